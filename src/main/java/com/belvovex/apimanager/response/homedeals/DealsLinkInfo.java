/*
 * Holds the link target of a home deals box as five strings set through setters and read through
 * the public fields; ids kept as strings have to be parsed by callers before any numeric use.
 */
package com.belvovex.apimanager.response.homedeals;

import java.io.Serializable;

/**
 * Where a home deals box links to.
 */
public class DealsLinkInfo implements Serializable {
    public String co;
    public String ln;
    public String id_category;
    public String type;
    public String id_parent;

    public void setCo(String co) {
        this.co = co;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId_parent(String id_parent) {
        this.id_parent = id_parent;
    }
}
