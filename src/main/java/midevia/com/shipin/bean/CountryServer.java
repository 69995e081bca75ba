package midevia.com.shipin.bean;

/**
 * A country (name) and its video server address, both encrypted.
 */
public class CountryServer {
    private String name;
    private String server;

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }
}
