/*
 * Holds one image URL for each of five sizes, xs through xl.
 */
package com.belvovex.apimanager.response.dealcampaigns;

import java.io.Serializable;

/**
 * One image URL per size.
 */
public class CommonImages implements Serializable {
    public String xs;
    public String s;
    public String m;
    public String l;
    public String xl;

    public void setXs(String xs) {
        this.xs = xs;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setL(String l) {
        this.l = l;
    }

    /**
     * xl is the only size with a getter; the other sizes are read from the public fields.
     */
    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }
}
