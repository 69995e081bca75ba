package midevia.com.shipin.bean;

/**
 * An item that the accent-insensitive search matches by its title.
 */
public abstract class BaseSearchBean {
    public abstract String getTitle();
}
