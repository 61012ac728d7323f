/*
 * String constants for cache policy keys; CacheManager matches home widget types against the box
 * keys without regard to case and uses the matching constant as the policy key.
 */
package com.belvovex.businesslayer.cache;

public class CacheKeys {

    public final static String NONE = "noPolicy";

    public final static String ETAG_KEY = "etag";

    public final static String ALL_CATEGORIES_KEY = "categoryBox";
    public final static String BRAND_BOX_KEY = "brandsBox";
    public final static String DEAL_CATEGORIES_KEY = "dealsBox";
    public final static String SIDE_MENU_CATEGORIES_KEY = "sideMenuCategories";
    public final static String MARKETING_BOX_KEY = "marketingBox";

}
