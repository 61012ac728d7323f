package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

/**
 * Link to the perfume guide of a product.
 */
public class PerfumeGuide implements Serializable {
    public boolean show;
    public String link;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
