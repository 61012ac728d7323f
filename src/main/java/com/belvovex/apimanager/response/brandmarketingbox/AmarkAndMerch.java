package com.belvovex.apimanager.response.brandmarketingbox;

import java.io.Serializable;

/**
 * A brand marketing key and its name.
 */
public class AmarkAndMerch implements Serializable {
    public String id;
    public String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
