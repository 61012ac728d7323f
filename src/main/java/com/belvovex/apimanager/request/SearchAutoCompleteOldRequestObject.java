/*
 * Holds a single query string q on top of BaseRequestLegacyObject, set and read either directly or
 * via its accessors.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class SearchAutoCompleteOldRequestObject extends BaseRequestLegacyObject {

    public String q             ;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
