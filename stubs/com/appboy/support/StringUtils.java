// Stand-in for Appboy's StringUtils helpers.
package com.appboy.support;

import java.util.Collection;

public class StringUtils {

    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static String join(Collection<String> values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }
}
