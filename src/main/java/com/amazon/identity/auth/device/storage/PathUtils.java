/*
 * Builds slash-separated storage paths from string segments; a null left part or a matching device
 * type leaves only the right-hand key.
 */
package com.amazon.identity.auth.device.storage;

import android.content.Context;

import com.amazon.identity.auth.device.utils.DeviceTypeUtils;

public final class PathUtils {

    public static String joinPath(final String leftPath, final String rightPath) {
        if (leftPath == null) {
            return rightPath;
        }
        // For example, "a" and "b" give "a/b", and a null rightPath is formatted as the text
        // "null".
        return String.format("%s/%s", leftPath, rightPath);
    }

    public static String buildStoragePath(final Context context, final String key1, final String key2) {
        // Matching device types use the bare key without a prefix.
        if (DeviceTypeUtils.isDeviceType(context, key1)) {
            return key2;
        }
        return key1 + "/" + key2;
    }
}
