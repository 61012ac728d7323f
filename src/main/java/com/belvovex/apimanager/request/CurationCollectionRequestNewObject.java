package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * One curation collection; its id goes in the path.
 */
public class CurationCollectionRequestNewObject extends BaseRequestV1Object {

    public int collectionId;

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }
}
