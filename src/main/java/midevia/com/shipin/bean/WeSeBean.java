package midevia.com.shipin.bean;

/**
 * A weather service entry: the address head and the key, both encrypted.
 */
public class WeSeBean {
    private String head;
    private String key;

    public String getHead() {
        return head;
    }

    public String getKey() {
        return key;
    }
}
