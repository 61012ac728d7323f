/*
 * Contract for a rating-bar view: star count, current rating, spacing between stars, and the
 * filled and empty star images, given as a Drawable or a drawable resource id.
 */
package com.belvovex.app.customview.ratingbar;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

public interface SimpleRatingBar {

    void setNumStars(int numStars);

    void setRating(float rating);

    void setStarPadding(int padding);

    void setFilledDrawable(Drawable drawable);

    void setFilledDrawableRes(@DrawableRes int drawableRes);

    void setEmptyDrawable(Drawable drawable);

    void setEmptyDrawableRes(@DrawableRes int drawableRes);

    float getRating();

    int getStarPadding();

    int getNumStars();

}
