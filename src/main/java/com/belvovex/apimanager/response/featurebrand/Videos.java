/*
 * Holds one video's thumbnail, provider and source as strings; there are only setters, so readers
 * use the public fields.
 */
package com.belvovex.apimanager.response.featurebrand;

import java.io.Serializable;

/**
 * A video of a featured item.
 */
public class Videos implements Serializable {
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
