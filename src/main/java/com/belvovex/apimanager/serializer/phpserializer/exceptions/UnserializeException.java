/*
 * A concrete subclass that can be caught as UnserializeException, PherializeException or
 * RuntimeException. Each constructor forwards its message and cause unchanged to the matching
 * parent constructor.
 */
package com.belvovex.apimanager.serializer.phpserializer.exceptions;

/** 
 * An exception thrown during unserialization.
 */
public class UnserializeException extends PherializeException {

    public static final long serialVersionUID = -7127648595193318947L;

    public UnserializeException() {
    }

    public UnserializeException(String message) {
        super(message);
    }

    public UnserializeException(Throwable cause) {
        super(cause);
    }

    public UnserializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
