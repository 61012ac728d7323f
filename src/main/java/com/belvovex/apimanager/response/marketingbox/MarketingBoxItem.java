package com.belvovex.apimanager.response.marketingbox;

import java.io.Serializable;

/**
 * A banner of the marketing box pager.
 */
public class MarketingBoxItem implements Serializable {
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
