/*
 * Shared network constants: pool size, preference keys, a header name, a pinning host and a
 * mutable flag for the HTTP stack.
 */
package com.belvovex.apimanager.utils;

/**
 * Base URL Specific constants
 */
public class Constants {
    public static final int DEFAULT_THREAD_POOL_SIZE = 4;
    public static final String BACKEND_TRACKING = "backend_tracking";
    public static String PINING_DOMAIN = "service.pinned.example";
    public static final String PREF_NETWORKTYPE_TIMEOUT_FORMAT = "networktype_timeout_%s";
    public static final String PREF_CID = "pref_cid";
    public static final String X_CID = "x-cid";
    public static final String PREF_IS_BACKEND_TRACKING = "backend_tracking";

    /**
     * Not final, so it can be switched at runtime, like PINING_DOMAIN.
     */
    public static boolean IS_HURL_STACK_ACTIVE = false;
}
