/*
 * Serializable holder for four installment strings (a detail label, a detail link, HTML and plain
 * text), each reachable directly or through its getter and setter.
 */
package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

public class InstallmentInfo implements Serializable{
    public String detailLabel;

    /**
     * html and text are separate fields, so setting one neither fills nor clears the other. Each
     * stays null until it is assigned.
     */
    public String html;
    public String detailLink;
    public String text;

    public String getDetailLabel() {
        return detailLabel;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getHtml() {
        return html;
    }

    public String getText() {
        return text;
    }

    public void setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setText(String text) {
        this.text = text;
    }
}
