/*
 * Reads the meta-data Bundle an installed package declares, looked up by package name through the
 * PackageManager. getMetaData returns null when the package is not found, and the boolean, string
 * and list readers build on it, falling back to false, null or an empty list. getOwnMetaDataString
 * runs the string lookup against the calling app's own package.
 */
package com.amazon.identity.auth.device.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppMetaData
{
    public static final String TAG;
    
    static {
        TAG = "com.amazon.identity.auth.device.utils.ab";
    }
    
    /**
     * Returns false, not null, when there is no meta-data Bundle; a missing key or a non-boolean
     * value also yields false through the Bundle default.
     */
    public static Boolean getMetaDataBoolean(final Context context, final String packageName, final String key) {
        final Bundle metaData = getMetaData(context, packageName);
        if (metaData == null) {
            return false;
        }
        return metaData.getBoolean(key, false);
    }
    
    /**
     * An absent or empty string gives an empty list, and "a|b" gives ["a", "b"]. The bar is
     * escaped because split takes a regex, where a bare bar means alternation.
     */
    public static List<String> getMetaDataList(final Context context, final String packageName, final String key) {
        final List<String> list = new ArrayList<String>();
        final String metaDataString = getMetaDataString(context, packageName, key);
        if (!TextUtils.isEmpty(metaDataString)) {
            // Values are separated by '|'
            for (final String value : metaDataString.split("\\|")) {
                list.add(value);
            }
        }
        return list;
    }
    
    public static String getMetaDataString(final Context context, final String packageName, final String key) {
        final Bundle metaData = getMetaData(context, packageName);
        if (metaData == null) {
            return null;
        }
        return metaData.getString(key);
    }
    
    public static String getOwnMetaDataString(final Context context, final String key) {
        return getMetaDataString(context, context.getPackageName(), key);
    }
    
    public static Bundle getMetaData(final Context context, final String packageName) {
        try {
            // 128 is the PackageManager.GET_META_DATA flag; without it applicationInfo.metaData is
            // not filled in.
            final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
            if (applicationInfo == null) {
                AppLogger.logWarning(TAG, "Could not get application meta data for installed package " + packageName + ".");
                return null;
            }
            // Still null when the package declares no meta-data.
            return applicationInfo.metaData;
        }
        catch (PackageManager.NameNotFoundException e) {
            AppLogger.logError(TAG, "Could not get meta data for the application", e);
            return null;
        }
    }
}
