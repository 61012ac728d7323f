package com.belvovex.apimanager.response.home;

import java.io.Serializable;

/**
 * A category tile of the home page.
 */
public class HomeCategory implements Serializable {
    public String title;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
