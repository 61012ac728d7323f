package com.belvovex.businesslayer.utils;

import android.widget.EditText;

/**
 * Address form checks; BaseAddressFragment imports this class and runs its own checks.
 */
public class Validation {

    /**
     * Whether the field holds text other than blanks. An empty field gets the message as its
     * error; a filled one has its error cleared.
     */
    public static boolean hasText(EditText editText, String errorMessage) {
        String text = editText.getText() == null ? "" : editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(errorMessage);
            return false;
        }
        return true;
    }
}
