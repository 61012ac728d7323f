package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

/**
 * How the colour variations of a product are shown.
 */
public class ColorVariance implements Serializable {
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
