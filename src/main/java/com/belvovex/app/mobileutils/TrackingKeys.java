/*
 * Public static constant strings used as page names, recommendation-click keys and section titles,
 * so every caller uses identical literals.
 */
package com.belvovex.app.mobileutils;

public class TrackingKeys {

    /**
     * Page names are short codes, except the thank-you page, which uses the full word.
     */
    public final static String PAGE_NAME_THANKYOU = "THANKYOU";
    public final static String PAGE_NAME_PRODUCT="VIP";
    public final static String PAGE_NAME_BROWSE="BRP";
    public final static String PAGE_NAME_SEARCH="SRP";
    public final static String PAGE_NAME_HOME="HP" ;


    public final static String MER_RECOMMENDATION_CLICKED_KEY = "MerRecommendationClicked";

    public final static String RECOMMENDATION_CLICKED_KEY = "RecommendationClicked";

    public final static String RECOMMENDATION_CLICKS_KEY="RecommendationClicks";
    public final static String RECOMMENDATION_CLICKS_VALUE="Yes";


    /**
     * These are display titles rather than short keys; the also-viewed title ends with a space, so
     * exact comparisons must keep it.
     */
    public final static String VIP_CUSTOMERS_WHO_BOUGHT ="Customers who bought this have also bought";
    public final static String VIP_CUSTOMERS_ALSO_VIEWED = "Customers also viewed ";
    public final static String VIP_MORE_ITEMS = "More Items";
}
