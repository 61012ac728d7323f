/*
 * Describes one form field by name, type, hints and a default that may come as a single string or
 * as a list of strings; values are read through the public fields, since the class defines only
 * setters.
 */
package com.belvovex.apimanager.response.getuploaddocument;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A field of a required document form.
 */
public class CommonRequiredDocument implements Serializable {
    public String filedName;
    public String filedType;
    public String defaultValue;
    /**
     * Kept apart from defaultValue; both can be set together, and neither setter clears the other.
     */
    public ArrayList<String> defaultValueArrayList;
    public String hints;

    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public void setFiledType(String filedType) {
        this.filedType = filedType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDefaultValueArrayList(ArrayList<String> defaultValueArrayList) {
        this.defaultValueArrayList = defaultValueArrayList;
    }

    public void setHints(String hints) {
        this.hints = hints;
    }
}
