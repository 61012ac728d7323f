package com.belvovex.apimanager.response.brandmarketingbox;

import java.io.Serializable;

/**
 * Time window of a brand marketing box.
 */
public class Cp implements Serializable {
    public long start;
    public long end;

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
