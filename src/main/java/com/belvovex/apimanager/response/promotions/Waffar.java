/*
 * Holds a message as text and HTML, with an id, link, detail message and a green tick flag; only
 * the HTML and the flag can be read through methods.
 */
package com.belvovex.apimanager.response.promotions;

import java.io.Serializable;

/**
 * A savings message shown on a product or the cart.
 */
public class Waffar implements Serializable {
    /**
     * A boxed Long, so it is null when never set.
     */
    public Long id;
    public String text;
    public String html;
    public String link;
    public String detailMessage;
    /**
     * Written by setIfGreenTick and read by hasGreenTick, not by an isGreenTick/setGreenTick pair;
     * it is false by default.
     */
    public boolean greenTick;

    public void setId(Long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public boolean hasGreenTick() {
        return greenTick;
    }

    public void setIfGreenTick(boolean greenTick) {
        this.greenTick = greenTick;
    }
}
