package com.belvovex.app.module.curation;

import com.bumptech.glide.request.target.Target;

/**
 * Advertisement banner row of the curation page: the image URL and, once the image has been
 * measured, the height it is shown at. The load target is kept here so it lives as long as the
 * row.
 */
public class AdvertisementBanner {

    public String imageUrl;

    public int height;

    public boolean heightCalculated;

    public Target<?> target;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isHeightCalculated() {
        return heightCalculated;
    }

    public void setHeightCalculated(boolean heightCalculated) {
        this.heightCalculated = heightCalculated;
    }

    public void setTarget(Target<?> target) {
        this.target = target;
    }
}
