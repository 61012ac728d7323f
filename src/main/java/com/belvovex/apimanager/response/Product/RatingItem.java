/*
 * Holds a product's average rating and how many ratings it has; the fields are public, so the
 * getters and setters are a second way to reach the same values.
 */
package com.belvovex.apimanager.response.Product;

import java.io.Serializable;

/**
 * Average rating and rating count of a product.
 */
public class RatingItem implements Serializable {
    /**
     * A string, not a number, so it keeps whatever formatting it arrived with.
     */
    public String averageRating;
    public int ratingCount;

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }
}
