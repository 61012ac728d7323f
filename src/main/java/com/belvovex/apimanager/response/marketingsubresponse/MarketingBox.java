/*
 * Links a banner's type and image strings to an APIInfo and a Tracking object, each with accessors
 * that pass the value through unchanged.
 */
package com.belvovex.apimanager.response.marketingsubresponse;

import com.belvovex.apimanager.response.homemarketingbulk.Tracking;
import java.io.Serializable;

/**
 * A marketing banner and the search it opens.
 */
public class MarketingBox implements Serializable {
    public String type;
    public String image;
    /**
     * Stored by reference; serializing a MarketingBox also writes apiInfo and tracking, so both
     * classes must be Serializable.
     */
    public APIInfo apiInfo;
    public Tracking tracking;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public APIInfo getApiInfo() {
        return apiInfo;
    }

    public void setApiInfo(APIInfo apiInfo) {
        this.apiInfo = apiInfo;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }
}
