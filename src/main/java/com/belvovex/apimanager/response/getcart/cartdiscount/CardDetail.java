/*
 * Holds a card pattern as a regex string and a type; the regex is kept as text and is not compiled
 * here.
 */
package com.belvovex.apimanager.response.getcart.cartdiscount;

import java.io.Serializable;

/**
 * A card pattern of a cart discount.
 */
public class CardDetail implements Serializable {
    public String regex;
    public String type;

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setType(String type) {
        this.type = type;
    }
}
