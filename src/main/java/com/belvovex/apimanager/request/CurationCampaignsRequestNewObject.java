package com.belvovex.apimanager.request;

/**
 * Campaigns of a curation type, or of one collection when collectionId is set.
 */
public class CurationCampaignsRequestNewObject extends BaseCurationRequestObject {

    public Integer collectionId;
    public Integer page;
    public Integer show;

    public Integer getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShow(Integer show) {
        this.show = show;
    }
}
