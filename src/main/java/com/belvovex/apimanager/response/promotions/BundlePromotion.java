/*
 * Holds one bundle promotion's details as seven public strings: item, offer and seller ids, an
 * icon url, a message text, a bundle name and a tag. Getters and setters read and overwrite the
 * same fields without checks.
 */
package com.belvovex.apimanager.response.promotions;

public class BundlePromotion {
    /**
     * The ids are strings, so numeric ids stay as text and are compared by string value.
     */
    public String item_id;
    public String icon_url;
    public String offer_id;
    public String seller_id;
    public String message_text;
    public String bundle_name;
    public String bundle_tag;

    public String getBundle_name() {
        return bundle_name;
    }

    public String getBundle_tag() {
        return bundle_tag;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getMessage_text() {
        return message_text;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setBundle_name(String bundle_name) {
        this.bundle_name = bundle_name;
    }

    public void setBundle_tag(String bundle_tag) {
        this.bundle_tag = bundle_tag;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }
}
