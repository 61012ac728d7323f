/*
 * Holds one sellerName String on top of BaseRequestV1Object, exposed as a public field and through
 * a plain getter and setter.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

public class SellerInfoNewRequestObject extends BaseRequestV1Object {

    public String  sellerName;

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
}
