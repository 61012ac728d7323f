/*
 * Stores a batch of cookies for one URL in the WebView cookie store and pushes them to persistent
 * storage, creating the process-wide sync manager the first time it is needed.
 */
package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CookieUtils
{
    public static final AtomicBoolean cookieSyncStarted;

    static {
        cookieSyncStarted = new AtomicBoolean(false);
    }

    public static void setCookies(final Context context, final String s, final String[] array) {
        initCookieSync(context);
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        for (int length = array.length, i = 0; i < length; ++i) {
            instance.setCookie(s, array[i]);
        }
        CookieSyncManager.getInstance().sync();
    }

    public static void initCookieSync(final Context context) {
        // compareAndSet lets only the first caller across all threads create the sync manager, and
        // the getInstance call below depends on it already existing.
        if (CookieUtils.cookieSyncStarted.compareAndSet(false, true)) {
            CookieSyncManager.createInstance(context.getApplicationContext());
        }
        CookieSyncManager.getInstance().sync();
    }
}
