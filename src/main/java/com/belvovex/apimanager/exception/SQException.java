/*
 * Base exception for the API layer. It carries optional display texts (header, confirm, error key,
 * details), a status code, the Volley request and network time, and flags for whether the error
 * was handled and for auto-login. Several subclasses fix their code by overriding getStatusCode,
 * so read it through that method and not the field.
 */
package com.belvovex.apimanager.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

public class SQException extends Exception {
    public String confirmText;
    public String errorDetails;
    public String errorKey;
    public String headerText;
    public long networkTimeMs;
    public Request request;
    /**
     * Zero unless set by the three-argument constructor or setStatusCode. Subclasses that override
     * getStatusCode ignore it.
     */
    public int statusCode;
    public boolean isHandeled = false;
    public boolean isAutoLogin = false;
    /**
     * Assigned in every constructor. It is non-null only when built from a NetworkResponse.
     */
    public final NetworkResponse networkResponse;

    public SQException() {
        this.networkResponse = null;
    }

    public SQException(String message) {
        super(message);
        this.networkResponse = null;
    }

    public SQException(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public SQException(String message, Throwable cause) {
        super(message, cause);
        this.networkResponse = null;
    }

    public SQException(String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.networkResponse = null;
        this.statusCode = statusCode;
    }

    /**
     * Keeps the response without message or cause, so getMessage is null unless a subclass
     * overrides it.
     */
    public SQException(NetworkResponse response) {
        this.networkResponse = response;
    }

    public SQException(Throwable cause, NetworkResponse response) {
        super(cause);
        this.networkResponse = response;
    }

    public boolean isHandeled() {
        return this.isHandeled;
    }

    public void setIsHandeled(boolean isHandeled) {
        this.isHandeled = isHandeled;
    }

    public String getErrorKey() {
        return this.errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorDetails() {
        return this.errorDetails;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public String getConfirmText() {
        return this.confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getHeaderText() {
        return this.headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isAutoLogin() {
        return this.isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.isAutoLogin = autoLogin;
    }

    public long getNetworkTimeMs() {
        return this.networkTimeMs;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
