/*
 * Holds one String, ident, on top of BaseRequestLegacyObject, readable and writable directly or
 * through its getter and setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class NonceRequestObject extends BaseRequestLegacyObject {

    public String ident;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }
}
