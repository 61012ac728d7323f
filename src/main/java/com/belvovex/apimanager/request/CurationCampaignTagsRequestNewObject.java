/*
 * Asks for curation campaign tags by an int id, which reads 0 until set, and a tag parent type
 * string, which is null until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class CurationCampaignTagsRequestNewObject extends BaseRequestV1Object {

    public int id;
    public String tagParentType;

    public int getId() {
        return id;
    }

    public String getTagParentType() {
        return tagParentType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTagParentType(String tagParentType) {
        this.tagParentType = tagParentType;
    }
}
