/*
 * Checked exception carrying only a caller-supplied message, so callers must handle it.
 */
package com.amazon.identity.auth.device.framework;

public class InvalidEnumValueException extends Exception {
    public static final long serialVersionUID = 1L;

    public InvalidEnumValueException(String error) {
        super(error);
    }
}
