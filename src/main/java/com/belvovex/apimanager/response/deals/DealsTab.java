package com.belvovex.apimanager.response.deals;

import java.io.Serializable;

/**
 * A tab of the deals page.
 */
public class DealsTab implements Serializable {
    public String name;
    public String key;
    public String value;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
