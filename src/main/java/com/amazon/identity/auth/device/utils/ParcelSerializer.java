/*
 * Converts a Bundle, or a collection of string maps, to a Base64 string by writing it into an
 * Android Parcel and marshalling the bytes. Deserializing reverses this by unmarshalling the
 * decoded bytes into a fresh Parcel and reading the value back. The serialize and deserialize
 * methods return null for null input and recycle the Parcel they use in a finally block.
 */
package com.amazon.identity.auth.device.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public final class ParcelSerializer
{
    public static final String TAG;
    
    static {
        TAG = "com.amazon.identity.auth.device.utils.af";
    }
    
    public static String serializeBundle(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        final Parcel obtain = Parcel.obtain();
        try {
            obtain.writeBundle(bundle);
            return encodeParcel(obtain);
        }
        finally {
            obtain.recycle();
        }
    }
    
    public static Collection<Map<String, String>> deserializeCollection(final String s) {
        if (s == null) {
            return null;
        }
        final Parcel decodeParcel = decodeParcel(s);
        if (decodeParcel == null) {
            return null;
        }
        try {
            return (Collection<Map<String, String>>)decodeParcel.readSerializable();
        }
        finally {
            decodeParcel.recycle();
        }
    }
    
    /**
     * Any exception while decoding or reading, such as malformed Base64, is logged and turned into
     * null.
     */
    public static Bundle deserializeBundle(final String s) {
        if (s == null) {
            return null;
        }
        try {
            final Parcel decodeParcel = decodeParcel(s);
            if (decodeParcel != null) {
                try {
                    return decodeParcel.readBundle();
                }
                finally {
                    decodeParcel.recycle();
                }
            }
        }
        catch (Exception ex) {
            AppLogger.logException(ParcelSerializer.TAG, "Failed to deserialize parcel", ex);
            return null;
        }
        return null;
    }
    
    /**
     * The caller owns the returned Parcel and must recycle it.
     */
    public static Parcel decodeParcel(final String s) {
        final byte[] decode = Base64.decode(s, 0);
        if (decode == null) {
            return null;
        }
        final Parcel obtain = Parcel.obtain();
        obtain.unmarshall(decode, 0, decode.length);
        // unmarshall leaves the position at the end of the data, so it is rewound before any read.
        obtain.setDataPosition(0);
        return obtain;
    }
    
    public static Serializable deserializeSerializable(final String s) {
        if (s == null) {
            return null;
        }
        final Parcel decodeParcel = decodeParcel(s);
        try {
            return decodeParcel.readSerializable();
        }
        finally {
            decodeParcel.recycle();
        }
    }
    
    public static String encodeParcel(final Parcel parcel) {
        // Flag 0 is Base64.DEFAULT, which wraps lines every 76 characters; decodeParcel decodes
        // with the same flag.
        return Base64.encodeToString(parcel.marshall(), 0);
    }
    
    public static String serializeCollection(final Collection<Map<String, String>> collection) {
        if (collection == null) {
            return null;
        }
        final Parcel obtain = Parcel.obtain();
        try {
            // Each map is copied into a HashMap inside an ArrayList, so the written value is
            // Serializable whatever Map and Collection types the caller passed.
            // deserializeCollection therefore gets back an ArrayList of HashMaps.
            final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            final Iterator<Map<String, String>> iterator = collection.iterator();
            while (iterator.hasNext()) {
                list.add(new HashMap<String, String>(iterator.next()));
            }
            obtain.writeSerializable(list);
            return encodeParcel(obtain);
        }
        finally {
            obtain.recycle();
        }
    }
}
