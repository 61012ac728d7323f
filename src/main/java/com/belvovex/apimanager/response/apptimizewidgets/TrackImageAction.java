/*
 * Holds one experiment widget image: its image string, an action string and a Track object.
 */
package com.belvovex.apimanager.response.apptimizewidgets;

import java.io.Serializable;

/**
 * An image of an experiment widget with its action and tracking.
 */
public class TrackImageAction implements Serializable {
    public String action;
    public String img;
    public Track track;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Track has a setter but no getter, so it can be read only through the public field.
     */
    public void setTrack(Track track) {
        this.track = track;
    }
}
