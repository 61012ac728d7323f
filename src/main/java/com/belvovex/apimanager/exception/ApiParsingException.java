/*
 * Exception for responses that could not be parsed. The status code is fixed at
 * SQ_PARSING_EXCEPTION (1004) by both the constructor and getStatusCode, and getMessage returns
 * the message passed in.
 */
package com.belvovex.apimanager.exception;

public class ApiParsingException extends SQException {
    public String detailMessage;

    public ApiParsingException(Throwable cause, String message) {
        super(message, cause, SQExceptionCodes.SQ_PARSING_EXCEPTION);
        this.detailMessage = message;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.detailMessage;
    }

    @Override // com.belvovex.apimanager.exception.SQException
    public int getStatusCode() {
        return SQExceptionCodes.SQ_PARSING_EXCEPTION;
    }
}
