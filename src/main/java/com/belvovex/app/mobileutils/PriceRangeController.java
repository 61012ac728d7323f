package com.belvovex.app.mobileutils;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.businesslayer.utils.PreferenceHandler;

/**
 * A utility class to maintain the price range of the filters for search queries.
 * This class will do following:
 *
 * Mantain the base price and user entered price for the last searched keyword.
 * The basic requirement is as follows
 * 1. If User searches for books, applies a filter of price 100-400. Now he changes the filter to apply brand vendor
 * In this scenario previous filter price range shouldn't get reset.
 */

public class PriceRangeController {
    public String searchKeyword;
    public float baseMin;
    public float baseMax;
    public float userMin;
    public float userMax;
    public static final String SEARCH_KEYWORD = "searchKeyword";
    public static final String BASE_MIN = "baseMin";
    public static final String BASE_MAX = "baseMax";
    public static final String USER_MIN = "userMin";
    public static final String USER_MAX = "userMax";

    /**
     * Check if the key word is changed.
     * 1. If the keyword is changed, then return true
     * 2. If current keyword is same as prev keyword then, return false.
     *
     * @param context
     * @param searchKeyword
     * @return
     */
    private boolean isSearchKeywordChanged(Context context, String searchKeyword) {
        // An empty keyword, or no stored keyword yet, counts as changed, so the ranges are reset.
        if (TextUtils.isEmpty(searchKeyword) ||
                TextUtils.isEmpty(PreferenceHandler.getString(context,SEARCH_KEYWORD,"")))
            return true;
        return !searchKeyword.equals(PreferenceHandler.getString(context,SEARCH_KEYWORD,""));
    }

    public float getBaseMax() {
        return baseMax;
    }

    public float getBaseMin() {
        return baseMin;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public float getUserMax() {
        return userMax;
    }

    public float getUserMin() {
        return userMin;
    }

    /**
     * Returns a new controller. On a new keyword, both ranges start at the given base values and
     * are saved. On the same keyword, the saved values are returned and the given base values are
     * ignored. The keyword is saved last in both cases.
     */
    public PriceRangeController getValidPriceRange(Context context, String searchKeyword, float baseMin, float baseMax) {
        PriceRangeController controller = new PriceRangeController();
        if (isSearchKeywordChanged(context, searchKeyword)) {
            controller.setBaseMax(baseMax);
            controller.setBaseMin(baseMin);
            controller.setUserMax(baseMax);
            controller.setUserMin(baseMin);
            PreferenceHandler.putFloat(context, BASE_MIN, baseMin);
            PreferenceHandler.putFloat(context, BASE_MAX,baseMax);
            PreferenceHandler.putFloat(context, USER_MIN,baseMin);
            PreferenceHandler.putFloat(context, USER_MAX,baseMax);
        } else {
            // Any value that was never saved comes back as -1.
            controller.setBaseMax(PreferenceHandler.getFloat(context,BASE_MAX, -1));
            controller.setBaseMin(PreferenceHandler.getFloat(context,BASE_MIN, -1));
            controller.setUserMax(PreferenceHandler.getFloat(context,USER_MAX, -1));
            controller.setUserMin(PreferenceHandler.getFloat(context,USER_MIN, -1));
        }
        PreferenceHandler.putString(context, SEARCH_KEYWORD,searchKeyword);
        return controller;
    }

    public void setBaseMax(float baseMax) {
        this.baseMax = baseMax;
    }

    public void setBaseMin(float baseMin) {
        this.baseMin = baseMin;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setUserMax(float userMax) {
        this.userMax = userMax;
    }

    public void setUserMin(float userMin) {
        this.userMin = userMin;
    }

    /**
     * For the same keyword, the saved base range only widens and never narrows. The user range is
     * clamped to the given base range, not the widened one. For example, with saved base 100-400,
     * given base 50-300 and user 20-350, the base becomes 50-400 and the user range 50-300.
     */
    public void setValidPriceRange(Context context, String searchKeyword, float baseMinPrice, float baseMaxPrice, float userMinPrice, float userMaxPrice) {
        if (!isSearchKeywordChanged(context, searchKeyword)) {
            if (PreferenceHandler.getFloat(context,BASE_MAX, -1) < baseMaxPrice) {
                PreferenceHandler.putFloat(context, BASE_MAX,baseMaxPrice);
            }
            if (PreferenceHandler.getFloat(context,BASE_MIN, -1) > baseMinPrice) {
                PreferenceHandler.putFloat(context, BASE_MIN,baseMinPrice);
            }
            userMaxPrice = userMaxPrice > baseMaxPrice? baseMaxPrice : userMaxPrice;
            userMinPrice = userMinPrice < baseMinPrice? baseMinPrice : userMinPrice;
            PreferenceHandler.putFloat(context, USER_MIN,userMinPrice);
            PreferenceHandler.putFloat(context, USER_MAX,userMaxPrice);
        } else {
            // On a new keyword, the given user values are dropped and the user range is set equal
            // to the base range.
            PreferenceHandler.putFloat(context, BASE_MIN,baseMinPrice);
            PreferenceHandler.putFloat(context, BASE_MAX,baseMaxPrice);
            PreferenceHandler.putFloat(context, USER_MIN,baseMinPrice);
            PreferenceHandler.putFloat(context, USER_MAX,baseMaxPrice);
        }
        PreferenceHandler.putString(context, SEARCH_KEYWORD,searchKeyword);
    }
}
