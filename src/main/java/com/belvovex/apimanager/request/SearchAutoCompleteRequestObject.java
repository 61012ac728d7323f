/*
 * Same single q field as the legacy autocomplete holder, but extending BaseRequestV1Object
 * instead.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class SearchAutoCompleteRequestObject extends BaseRequestV1Object{

    public String  q;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
