/*
 * Wraps a single ident string in a legacy request; it is null until set.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CIdentRequest extends BaseRequestLegacyObject{

    public String ident;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }
}
