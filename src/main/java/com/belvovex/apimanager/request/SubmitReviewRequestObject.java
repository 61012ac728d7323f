/*
 * Holds the item and customer ids, review title and text, recommendation, advantages,
 * disadvantages and rating on the legacy base request; setters store values as given and do no
 * encoding or decoding.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "ItemReview" request; text values arrive URL-encoded.
 */
public class SubmitReviewRequestObject extends BaseRequestLegacyObject {

    public String id_item;
    public String id_customer;
    public String review_title;
    public String review_text;
    /**
     * recommended is a String rather than a boolean, so whatever text the caller sets is kept.
     */
    public String recommended;
    public String advantages;
    public String disadvantages;
    /**
     * The rating is a boxed Integer with no range check, so null or any int value can be stored.
     */
    public Integer item_rating;

    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public void setReview_title(String review_title) {
        this.review_title = review_title;
    }

    public void setReview_text(String review_text) {
        this.review_text = review_text;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public void setAdvantages(String advantages) {
        this.advantages = advantages;
    }

    public void setDisadvantages(String disadvantages) {
        this.disadvantages = disadvantages;
    }

    public void setItem_rating(Integer item_rating) {
        this.item_rating = item_rating;
    }
}
