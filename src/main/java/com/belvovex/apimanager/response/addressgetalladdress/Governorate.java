/*
 * Holds a governorate's id and name as strings; the fields are public, so the getters and setters
 * are an optional way to reach them.
 */
package com.belvovex.apimanager.response.addressgetalladdress;

import java.io.Serializable;

/**
 * A governorate an address can be in.
 */
public class Governorate implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
