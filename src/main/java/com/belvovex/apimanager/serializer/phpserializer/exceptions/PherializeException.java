/*
 * Abstract unchecked base for the serializer's exceptions, so callers need not declare it; its
 * four constructors forward the message and cause unchanged to RuntimeException.
 */
package com.belvovex.apimanager.serializer.phpserializer.exceptions;

public abstract class PherializeException extends RuntimeException {

    public static final long serialVersionUID = 1479169743443565173L;

    public PherializeException() {
    }

    public PherializeException(String message) {
        super(message);
    }

    public PherializeException(Throwable cause) {
        super(cause);
    }

    public PherializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
