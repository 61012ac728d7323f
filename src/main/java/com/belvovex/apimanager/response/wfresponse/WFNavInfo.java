/*
 * Holds one navigation entry's content, image and title strings, each with a getter and a setter
 * and null until set.
 */
package com.belvovex.apimanager.response.wfresponse;

import java.io.Serializable;

/**
 * A tab or drawer entry of the configured navigation.
 */
public class WFNavInfo implements Serializable {
    /**
     * The content is not interpreted here; it is stored as given.
     */
    public String content;
    public String image;
    public String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
