/*
 * Signals an expired session with an optional Error object. getMessage returns "Session timeout"
 * unless detailMessage is reassigned.
 */
package com.belvovex.apimanager.exception;

public class SessionTimeout extends SQException {
    public Error Error;
    public String detailMessage;

    public SessionTimeout() {
        this.detailMessage = "Session timeout";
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
