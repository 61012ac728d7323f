/*
 * Holds four string fields, co, ln, s and type, as a serializable value object with a plain getter
 * and setter for each; the fields are also public, so callers can read or write them directly.
 */
package com.belvovex.apimanager.response.brandwidget;

import java.io.Serializable;

public class LinkInfo implements Serializable {

    public String co;

    public String ln;

    public String s;

    public String type;

    public String getCo ()
    {
        return co;
    }

    public String getLn ()
    {
        return ln;
    }

    public String getS ()
    {
        return s;
    }

    public String getType ()
    {
        return type;
    }

    public void setCo (String co)
    {
        this.co = co;
    }

    public void setLn (String ln)
    {
        this.ln = ln;
    }

    public void setS (String s)
    {
        this.s = s;
    }

    public void setType (String type)
    {
        this.type = type;
    }
}
