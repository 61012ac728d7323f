/*
 * Business-level error carrying an Error object. getMessage returns detailMessage, an empty string
 * unless the public field is reassigned.
 */
package com.belvovex.apimanager.exception;

public class BusinessError extends SQException {
    public Error Error;
    public String detailMessage;

    public BusinessError() {
        this.detailMessage = "";
    }

    public Error getError() {
        return this.Error;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.detailMessage;
    }

    public void setError(Error Error) {
        this.Error = Error;
    }
}
