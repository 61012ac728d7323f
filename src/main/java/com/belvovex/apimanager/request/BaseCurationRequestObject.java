/*
 * Adds a single curation type string to the V1 base request; it is null until set and is stored as
 * given.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Curation Request Object
 */
public class BaseCurationRequestObject extends BaseRequestV1Object {

    public String curationType;

    public String getCurationType() {
        return curationType;
    }

    public void setCurationType(String curationType) {
        this.curationType = curationType;
    }
}
