package com.belvovex.app.cookieSyncing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the customer registration endpoint: a code ("200" on success) and a status text.
 */
public class ServiceOutput {
    @SerializedName("code")
    public String code = null;
    @SerializedName("status")
    public String status = null;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
