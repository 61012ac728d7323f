/*
 * Holds one web-service error type, set once in the constructor and read back through
 * getErrorType.
 */
package com.amazon.identity.kcpsdk.common;

public class KindleWebserviceError {
    public final KindleWebserviceErrorType errorType;

    public KindleWebserviceError(KindleWebserviceErrorType kindleWebserviceErrorType) {
        errorType = kindleWebserviceErrorType;
    }

    public KindleWebserviceErrorType getErrorType() {
        return errorType;
    }
}
