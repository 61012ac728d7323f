/*
 * Compile-time analytics switches; only APPBOY_ENABLE is true, and readers inline them, so changes
 * need recompiling.
 */
package com.belvovex.businesslayer.analyticsRefactor;

public class Config {
    public static final boolean OMNITURE_ENABLE = false;
    public static final boolean APSALAR_ENABLE = false;
    public static final boolean APPBOY_ENABLE = true;
    public static final boolean GTM_ENABLE = false;
    public static final boolean FACEBOOK_ENABLE = false;
}
