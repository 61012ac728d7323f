/*
 * Stores a product video's thumbnail, provider and source as public strings set by setters and
 * read through the fields; none is checked, so each may be null.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;

/**
 * A video of a product.
 */
public class Video implements Serializable {
    public String thumbnail;
    public String provider;
    public String source;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
