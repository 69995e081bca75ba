package midevia.com.shipin.bean;

import java.util.List;

/** The weather service list served with the weather key (the entries' fields are encrypted). */
public class WeatherBean {
    private List<WeSeBean> items;

    public List<WeSeBean> getItems() {
        return items;
    }
}
