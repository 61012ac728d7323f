/*
 * Holds the error type that FirsErrorParser chose, in a field that is public and not final.
 */
package com.amazon.identity.kcpsdk.common;

public class FirsErrorResult {
    public FIRSErrorType errorType;

    public FirsErrorResult(FIRSErrorType fIRSErrorType) {
        errorType = fIRSErrorType;
    }

    public FIRSErrorType getErrorType() {
        return errorType;
    }
}
