/*
 * Serializable holder for a single int status flag. AuthPortalStatusResponseNewObject fills it
 * from the "value" field of a response's data object.
 */
package com.belvovex.apimanager.response;

import java.io.Serializable;

public class AuthPortalStatus implements Serializable {
   public int amazonAuthPortalActiveStatus;

    public int getAmazonAuthPortalActiveStatus() {
        return amazonAuthPortalActiveStatus;
    }

    public void setAmazonAuthPortalActiveStatus(int amazonAuthPortalActiveStatus) {
        this.amazonAuthPortalActiveStatus = amazonAuthPortalActiveStatus;
    }
}
