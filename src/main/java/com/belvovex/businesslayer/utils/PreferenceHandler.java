/*
 * Wraps one SecuredSharedPreferences file with typed static getters and setters keyed by string.
 * Every accessor reaches that file through getSharedPrefs, and most of them return the supplied
 * default, or do nothing, when the context is null. Writes finish with apply, except putMapAll,
 * which commits. A few helpers read fixed keys for customer id, login state, country and language,
 * and two reset helpers overwrite config keys with empty values.
 */
package com.belvovex.businesslayer.utils;

import android.content.Context;

import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PreferenceHandler {


    /**
     * Writes the whole map through one editor and finishes with commit, whereas the single-value
     * setters finish with apply.
     */
    public static void putMapAll(Context context, HashMap<String, Object> map) {
        if (context != null) {
            SecuredSharedPreferences.Editor sharedPrefsEditor = getSharedPrefs(context).edit();
            sharedPrefsEditor.putAll(map);
            sharedPrefsEditor.commit();
        }
    }
    
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            getSharedPrefs(context).edit().putString(key, value).apply();
        }
    }

    /**
     * getApplicationContext is called before the lookup, so a null context throws here instead of
     * returning the default as getString would; an unset id yields an empty string.
     */
    public static String getCustomerId(Context context) {
        return getString(context.getApplicationContext(), "id_customer", "");
    }

    public static boolean getLoginStatus(Context context) {
        return getBoolean(context.getApplicationContext(), Constants.IS_LOGGED_IN, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            getSharedPrefs(context).edit().putBoolean(key, value).apply();
        }
    }

    public static void putInteger(Context context, String key, int value) {
        if (context != null) {
            getSharedPrefs(context).edit().putInt(key, value).apply();
        }
    }

    /**
     * The third argument is the default, returned when the key is absent or the context is null.
     */
    public static boolean getBoolean(Context context, String key, boolean value) {
        if (context != null) {
            return getSharedPrefs(context).getBoolean(key, value);
        }
        return value;
    }

    public static int getInteger(Context context, String key, int value) {
        if (context != null) {
            return getSharedPrefs(context).getInt(key, value);
        }
        return value;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context != null) {
            return getSharedPrefs(context).getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns null when the key is absent, since null is the default passed.
     */
    public static Set<String> getSet(Context context, String key) {
        return getSharedPrefs(context).getStringSet(key, null);
    }

    public static void putSet(Context context, String key, Set<String> set) {
        if (context != null) {
            SecuredSharedPreferences.Editor sharedPrefsEditor = getSharedPrefs(context).edit();
            sharedPrefsEditor.putStringSet(key, set);
            sharedPrefsEditor.apply();
        }
    }

    /**
     * Reads the same key as GAUtility but with default ae, so with no stored country this returns
     * ae while the analytics dimension gets sa.
     */
    public static String getSelectedCountry(Context context) {
        return getString(context.getApplicationContext(), "app_country", "ae");
    }

    /**
     * Defaults to en here, while the analytics dimension uses ar for the same unset key.
     */
    public static String getSelectedLanguage(Context context) {
        return getString(context.getApplicationContext(), "app_language", "en");
    }
    
    public static void putLongValue(Context context, String key, long value) {
        if (context != null) {
            getSharedPrefs(context).edit().putLong(key, value).apply();
        }
    }
    
    public static long getLongValue(Context context, String key, long defaultValue) {
        if (context != null) {
            return getSharedPrefs(context).getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static void putFloat(Context context, String key, float value) {
        getSharedPrefs(context).edit().putFloat(key, value).apply();
    }
    
    public static float getFloat(Context context, String key, float defaultValue) {
        if (context != null) {
            return getSharedPrefs(context).getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Stores empty strings and empty sets rather than removing the keys, so later reads get those
     * empty values instead of the caller's default. Each call is a separate edit, applied on its
     * own.
     */
    public static void clearForceUpgradeData(Context context) {
        putString(context, "c_master_upgrade_app_config", "");
        putString(context, "c_event_upgrade_app_config", "");
        putSet(context, "c_ignore_upgrade_set_login", new HashSet<String>());
        putSet(context, "c_ignore_upgrade_set_launch", new HashSet<String>());
        putSet(context, "c_ignore_upgrade_set_foreground", new HashSet<String>());
    }

    public static void clearTabSectionConfig(Context context) {
        putString(context, "tab_section_config", "");
    }

    /**
     * Every accessor opens the preference file under this fixed name through
     * SecuredSharedPreferences, so changing the name would leave previously stored values unread.
     */
    public static SecuredSharedPreferences getSharedPrefs(Context context) {
        return SecuredSharedPreferences.getSharedPrefs(context, "souq_prefs");
    }
}
