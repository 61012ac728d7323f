/*
 * Holds one product review with its title, text, advantages and disadvantages, author, date and
 * rating. It also counts how many people rated the review and how many found it helpful. Several
 * yes/no-looking values are strings or ints rather than booleans, so their meaning depends on what
 * the source sends. Only some fields have getters; the rest are read through the public fields.
 */
package com.belvovex.apimanager.response.productgetreview;

import java.io.Serializable;

/**
 * A customer review of a product.
 */
public class Review implements Serializable {
    public int id;
    public int productId;
    public String reviewTitle;
    public String reviewText;
    /**
     * A string, not a boolean, so tests on it must compare text.
     */
    public String recommend;
    public String advantages;
    public String disadvantages;
    /**
     * Like recommend, a string rather than a boolean.
     */
    public String verifiedPurchase;
    public boolean ags;
    public String reviewSourceLabel;
    /**
     * The date stays an unparsed string, so sorting by it is textual unless it is parsed first.
     */
    public String reviewDate;
    /**
     * A plain int with no range check here, so any value the source sends is kept.
     */
    public int productRating;
    public int peopleRatedThisReview;
    /**
     * Kept apart from peopleRatedThisReview; nothing here checks that it does not exceed that
     * count.
     */
    public int peopleFoundItHelpful;
    public String authorName;
    /**
     * An int, not a boolean; it defaults to 0 when unset.
     */
    public int published;

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getAdvantages() {
        return advantages;
    }

    public void setAdvantages(String advantages) {
        this.advantages = advantages;
    }

    public String getDisadvantages() {
        return disadvantages;
    }

    public void setDisadvantages(String disadvantages) {
        this.disadvantages = disadvantages;
    }

    public void setVerifiedPurchase(String verifiedPurchase) {
        this.verifiedPurchase = verifiedPurchase;
    }

    public boolean isAgs() {
        return ags;
    }

    public void setAgs(boolean ags) {
        this.ags = ags;
    }

    public String getReviewSourceLabel() {
        return reviewSourceLabel;
    }

    public void setReviewSourceLabel(String reviewSourceLabel) {
        this.reviewSourceLabel = reviewSourceLabel;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public int getProductRating() {
        return productRating;
    }

    public void setProductRating(int productRating) {
        this.productRating = productRating;
    }

    public void setPeopleRatedThisReview(int peopleRatedThisReview) {
        this.peopleRatedThisReview = peopleRatedThisReview;
    }

    public int getPeopleFoundItHelpful() {
        return peopleFoundItHelpful;
    }

    public void setPeopleFoundItHelpful(int peopleFoundItHelpful) {
        this.peopleFoundItHelpful = peopleFoundItHelpful;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setPublished(int published) {
        this.published = published;
    }
}
