package com.belvovex.apimanager.exception;

import java.io.Serializable;

/**
 * The error block of a legacy response: the error count, the error text and its details, kept on
 * the response object through setErrorobj.
 */
public class Error implements Serializable {

    public String error;
    public String error_info;
    public String error_details;

    public void setError(String error) {
        this.error = error;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setError_details(String error_details) {
        this.error_details = error_details;
    }
}
