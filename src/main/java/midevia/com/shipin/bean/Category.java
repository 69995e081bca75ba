package midevia.com.shipin.bean;

/**
 * One category of the content lists: its name and its items, one space-separated string.
 */
public class Category {
    private String name;
    private String items;

    public Category() {
    }

    public Category(String name, String items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getItems() {
        return items;
    }
}
