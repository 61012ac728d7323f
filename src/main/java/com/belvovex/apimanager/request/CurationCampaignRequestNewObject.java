package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * One curation campaign; its id goes in the path.
 */
public class CurationCampaignRequestNewObject extends BaseRequestV1Object {

    public int campaignId;

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }
}
