package midevia.com.shipin.bean;

import java.util.List;

/**
 * The video servers per country, as the content server lists them (stored as pref "SLMap").
 */
public class CountryServers {
    private List<CountryServer> items;

    public List<CountryServer> getItems() {
        return items;
    }
}
