/*
 * Extends the product V1 base request with a campaign tag, a maximum item count and a customer id,
 * all stored as strings that the setters pass through unchanged.
 */
package com.belvovex.apimanager.request.personalisedcenter;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Request object related to PC Recommendation cetegory related api
 */
public class PcRecommendationCategoryRequestObject extends BaseProductRequestV1Object {
    public String utm_campaign;
    /**
     * Held as text rather than a number, so the caller supplies the count already formatted, for
     * example "10", and no range is checked here.
     */
    public String max_items;
    public String customer_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getMax_items() {
        return max_items;
    }

    public String getUtm_campaign() {
        return utm_campaign;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setMax_items(String max_items) {
        this.max_items = max_items;
    }

    public void setUtm_campaign(String utm_campaign) {
        this.utm_campaign = utm_campaign;
    }
}
