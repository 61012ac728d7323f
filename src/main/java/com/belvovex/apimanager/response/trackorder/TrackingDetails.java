/*
 * Serializable holder for one shipment's tracking link and AWB text, filled by the track-order
 * response parser from a shipment's tracking_details object.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

public class TrackingDetails implements Serializable {

    public String tracking_url;
    public String AWB;

    public String getTracking_url() {
        return tracking_url;
    }

    public void setTracking_url(String tracking_url) {
        this.tracking_url = tracking_url;
    }

    public String getAWB() {
        return AWB;
    }

    public void setAWB(String aWB) {
        this.AWB = aWB;
    }

}
