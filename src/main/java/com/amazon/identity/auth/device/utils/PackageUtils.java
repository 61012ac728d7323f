/*
 * Looks up an installed package's version code through the package manager and answers null when
 * the package is absent.
 */
package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils
{
    public static final String TAG;
    
    static {
        TAG = "com.amazon.identity.auth.device.utils.av";
    }
    
    public static Integer getVersionCode(final Context context, final String packageName) {
        try {
            // Flags value 0 asks for no optional package details; only versionCode is read, and it
            // is boxed to Integer.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {
            final String tag = PackageUtils.TAG;
            String.format("%s cannot be found because it is not installed", packageName);
            AppLogger.error(tag);
            return null;
        }
    }
}
