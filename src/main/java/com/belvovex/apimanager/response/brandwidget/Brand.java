/*
 * Holds one brand of the carousel: a URL, an image, a name, a display name and link info. name and
 * display_name are separate fields, and nothing here falls back from one to the other.
 */
package com.belvovex.apimanager.response.brandwidget;

import java.io.Serializable;

/**
 * A brand of the brand store carousel.
 */
public class Brand implements Serializable {
    /**
     * url and link_info have setters but no getters, so they are read through the public fields.
     */
    public String url;
    public String image;
    public String name;
    public String display_name;
    public LinkInfo link_info;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setLink_info(LinkInfo link_info) {
        this.link_info = link_info;
    }
}
