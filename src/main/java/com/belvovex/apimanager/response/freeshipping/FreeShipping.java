/*
 * Holds free-shipping display data as a Serializable bean: plain text, an HTML variant, a
 * green-tick flag and a terms link. The three string fields start as empty strings. Their setters
 * turn a case-insensitive literal "null" into an empty string and pass every other value through
 * unchanged, including a real null. The fields are public, so writing them directly skips that
 * filtering.
 */
package com.belvovex.apimanager.response.freeshipping;

import android.text.TextUtils;

import java.io.Serializable;

public class FreeShipping implements Serializable {
    /**
     * Starts empty, so a bean whose setText is never called returns "" rather than null.
     */
    public String text = "";
    public String html = "";
    public boolean showGreenTick;
    public String tncLink = "";

    public String getText() {
        return text;
    }

    public String getHtml() {
        return html;
    }

    public String getTncLink() {
        return tncLink;
    }

    public boolean isShowGreenTick() {
        return showGreenTick;
    }

    // A literal "null" string from the server is stored as empty
    public void setHtml(String html) {
        if (!TextUtils.isEmpty(html) && html.equalsIgnoreCase("null"))
            this.html = "";
        else
            this.html = html;
    }

    public void setShowGreenTick(boolean showGreenTick) {
        this.showGreenTick = showGreenTick;
    }

    public void setText(String text) {
        // For example, "NULL" or "Null" is stored as "", while "" and null fail the isEmpty check
        // and are stored as given.
        if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("null"))
            this.text = "";
        else
            this.text = text;
    }

    public void setTncLink(String tncLink) {
        if (!TextUtils.isEmpty(tncLink) && tncLink.equalsIgnoreCase("null"))
            this.tncLink = "";
        else
            this.tncLink = tncLink;
    }
}
