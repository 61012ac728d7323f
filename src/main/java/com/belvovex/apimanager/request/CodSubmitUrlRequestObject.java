/*
 * Carries seven string fields: an ident, an action, user input, error details, a submit URL, a
 * request type and a request method. Each is public, starts null and is stored by its setter
 * exactly as given.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CodSubmitUrlRequestObject extends BaseRequestLegacyObject {

    public String ident;
    public String action;
    public String userInputParam;
    public String errorDetails;
    /**
     * Held as a plain String rather than a URL type, so nothing is parsed or checked when it is
     * set.
     */
    public String submitUrl;
    public String requestType;
    /**
     * Any text is accepted here, and nothing in this class ties it to requestType or limits it to
     * a fixed set of methods.
     */
    public String requestMethod;

    /**
     * Getters
     */
    public String getIdent() {
        return ident;
    }

    public String getAction() {
        return action;
    }

    public String getUserInputParam() {
        return userInputParam;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * Setters
     */

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserInputParam(String userInputParam) {
        this.userInputParam = userInputParam;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }
}
