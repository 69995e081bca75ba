package midevia.com.shipin.bean;

/**
 * A sound of the browser's lists ("id#count#Title.mp3"); the search matches its item string.
 */
public class SearchBean extends BaseSearchBean {
    private final String item;

    public SearchBean(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    @Override
    public String getTitle() {
        return item;
    }
}
