package com.belvovex.apimanager.response.deal;

import java.io.Serializable;

/**
 * A deal category tile.
 */
public class DealCategory implements Serializable {
    public String title;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
