/*
 * Holds the three tracking strings of a bulk home item; getTrackingData sets only the keys present
 * in the JSON, so a null field means the key was missing. The fields are public, so the setters
 * are not the only way to write them.
 */
package com.belvovex.apimanager.response.homemarketingbulk;

import java.io.Serializable;

public class Tracking implements Serializable {

    public String campaign_name, marketing_category, label;

    public Tracking() {
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public String getLabel() {
        return label;
    }

    public String getMarketing_category() {
        return marketing_category;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMarketing_category(String marketing_category) {
        this.marketing_category = marketing_category;
    }
}
