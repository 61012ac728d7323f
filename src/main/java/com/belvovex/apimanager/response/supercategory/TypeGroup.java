/*
 * Pairs a group name with a list of strings, both exposed through a getter and a setter.
 */
package com.belvovex.apimanager.response.supercategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of product types of a super category.
 */
public class TypeGroup implements Serializable {
    public String name;
    /**
     * Null until set; the getter returns the stored list itself, so callers that edit it change
     * this object.
     */
    public ArrayList<String> stringArrayList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getStringArrayList() {
        return stringArrayList;
    }

    public void setStringArrayList(ArrayList<String> stringArrayList) {
        this.stringArrayList = stringArrayList;
    }
}
