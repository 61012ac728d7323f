/*
 * Splits a delimited string into a set and joins a collection back into one delimited string.
 */
package com.amazon.identity.auth.device.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class StringListUtils
{
    public static Set<String> splitToSet(final String s, final String separator) {
        String[] split;
        // Null or empty input gives an empty set rather than a set holding one empty string; the
        // result keeps neither order nor duplicates.
        if (TextUtils.isEmpty(s)) {
            split = new String[0];
        }
        else {
            split = TextUtils.split(s, separator);
        }
        return new HashSet<>(Arrays.asList(split));
    }
    
    public static String join(final String separator, final Collection<String> collection) {
        if (collection == null) {
            return null;
        }
        return TextUtils.join(separator, collection);
    }
}
