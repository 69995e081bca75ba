package midevia.com.shipin.bean;

import java.util.List;

/**
 * A category list as the content server serves it (videos, 4K images, sounds).
 */
public class Categorys {
    private List<Category> items;

    public Categorys() {
    }

    public Categorys(List<Category> items) {
        this.items = items;
    }

    public List<Category> getItems() {
        return items;
    }
}
