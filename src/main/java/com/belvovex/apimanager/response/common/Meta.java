/*
 * Holds the status code, status response and status message of a response; there are only setters,
 * so the values are read from the public fields.
 */
package com.belvovex.apimanager.response.common;

import java.io.Serializable;

/**
 * Status part of a V1 response.
 */
public class Meta implements Serializable {
    /**
     * An int that is 0 until set.
     */
    public int statusCode;
    public String statusResponse;
    public String statusMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusResponse(String statusResponse) {
        this.statusResponse = statusResponse;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
