package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

/**
 * Link to the size chart of a product.
 */
public class SizeChart implements Serializable {
    public boolean show;
    public String link;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
