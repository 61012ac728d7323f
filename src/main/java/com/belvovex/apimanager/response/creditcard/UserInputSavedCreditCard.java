package com.belvovex.apimanager.response.creditcard;

import java.io.Serializable;

/**
 * The parts of a saved credit card as the card form shows them.
 */
public class UserInputSavedCreditCard implements Serializable {
    public String p1;
    public String p2;
    public String p3;
    public String p4;
    public String p5;

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }
}
