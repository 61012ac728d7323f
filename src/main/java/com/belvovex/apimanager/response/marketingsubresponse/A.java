/*
 * Pairs a boxed Integer id with a name; the id is null rather than 0 when unset, so unboxing it
 * into an int throws NullPointerException.
 */
package com.belvovex.apimanager.response.marketingsubresponse;

import java.io.Serializable;

/**
 * Id and name of a marketing filter attribute.
 */
public class A implements Serializable {
    public Integer id;
    public String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
