/*
 * Extends the fashion row with three image URL strings and three image resource ids, each readable
 * and writable on its own. A row can carry a URL, a resource id or both for each of the three
 * images, and this class neither checks nor chooses between them.
 */
package com.belvovex.app.module;

public class FashionComplexCampaign extends FashionBaseRow {

    public String imageUrl1;
    public String imageUrl2;
    public String imageUr3l;
    /**
     * The int ids default to 0 when never set, while unset URL fields stay null, so "no id" and
     * "no URL" look different to a reader.
     */
    public int imageResourceId1;
    public int imageResourceId2;
    public int imageResourceId3;

    public int getImageResourceId1() {
        return imageResourceId1;
    }

    public int getImageResourceId2() {
        return imageResourceId2;
    }

    public int getImageResourceId3() {
        return imageResourceId3;
    }

    public String getImageUr3l() {
        return imageUr3l;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageResourceId1(int imageResourceId1) {
        this.imageResourceId1 = imageResourceId1;
    }

    public void setImageResourceId2(int imageResourceId2) {
        this.imageResourceId2 = imageResourceId2;
    }

    public void setImageResourceId3(int imageResourceId3) {
        this.imageResourceId3 = imageResourceId3;
    }

    public void setImageUr3l(String imageUr3l) {
        this.imageUr3l = imageUr3l;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

}
