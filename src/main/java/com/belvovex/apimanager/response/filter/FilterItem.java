package com.belvovex.apimanager.response.filter;

import java.io.Serializable;

/**
 * A filter entry of the deals filter list.
 */
public class FilterItem implements Serializable {
    public String id;
    public String name;

    public String getName() {
        return name;
    }
}
