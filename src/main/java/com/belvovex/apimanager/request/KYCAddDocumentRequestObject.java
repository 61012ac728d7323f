/*
 * Holds one document submission as five strings, with plain getters and setters that store and
 * return the values unchanged.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * KYC document added to an address.
 */
public class KYCAddDocumentRequestObject extends BaseRequestV1Object {

    public String id_address;
    /**
     * The two images are plain strings, and no encoding, size check or conversion of image data
     * happens in this class, so they are kept exactly as the caller supplies them.
     */
    public String back_image;
    public String front_image;
    public String holder_name;
    /**
     * The national id is text, so leading zeros or letters are kept exactly as given.
     */
    public String national_id;

    public String getId_address() {
        return id_address;
    }

    public void setId_address(String id_address) {
        this.id_address = id_address;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getNational_id() {
        return national_id;
    }

    public void setNational_id(String national_id) {
        this.national_id = national_id;
    }
}
