/*
 * Runs on a background thread to move cached workflow data into preferences. It reads a serialized
 * object from a fixed file in a subdirectory of the cache directory. If that object is a
 * WFResponseObject, it keeps only the home-data entries for the user's selected country in the
 * "en" and "ar" variants. It writes those entries as JSON to secured shared preferences and only
 * then deletes the cache file. readFromDisk and deleteFromDisk look up the file in the same
 * directory by the same name.
 */
package com.belvovex.dbmanager.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.belvovex.apimanager.response.WFResponseObject;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.Set;

public class WFManagerExecutor extends AsyncTask<Void, Void, Void> {
    /**
     * Joins a country and a language, so a country C yields the keys "C-en" and "C-ar".
     */
    public final String format = "%s-%s";
    public final String fileName = "tab-sections-dev.json";
    public final Context mContext;

    public WFManagerExecutor(Context context) {
        mContext = context;
    }

    /**
     * Exceptions from close are swallowed, so cleanup in a finally block never throws.
     */
    private void closeStream(Closeable stream) {
        try {
            if (stream != null) stream.close();
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing when the directory or file is absent, and swallows any exception.
     */
    private void deleteFromDisk(Context context, String fileName) {
        try {
            File dir = new File(context.getCacheDir(), "SouqLocal");
            boolean doesExist = false;
            File file = null;
            if (dir.exists()) {
                file = new File(dir, fileName);
                doesExist = file.exists();
            }
            if (doesExist) {
                file.delete();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the deserialized object, or null when the directory or file is absent or reading
     * fails.
     */
    private Object readFromDisk(Context context, String fileName) {
        FileInputStream fis = null;
        ObjectInputStream is = null;
        Object returnValue = null;

        try {
            File dir = new File(context.getCacheDir(), "SouqLocal");

            boolean doesExist = false;
            File file = null;
            if (dir.exists()) {
                file = new File(dir, fileName);
                doesExist = file.exists();
            }

            if (doesExist) {
                fis = new FileInputStream(file);
                is = new ObjectInputStream(fis);
                returnValue = is.readObject();
            }

            return returnValue;
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the object stream before its underlying file stream.
            closeStream(is);
            closeStream(fis);
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        // Null or any other type skips all work and leaves the file on disk.
        final Object o = readFromDisk(mContext, fileName);
        if (o instanceof WFResponseObject) {
            final WFResponseObject wfResponseObject = (WFResponseObject) o;
            final Gson gson = new Gson();

            final String userSelectedCountry = ApiManagerUtils.getUserSelectedCountry();
            final Set<String> allowedKeys = new HashSet<>();
            allowedKeys.add(String.format(format, userSelectedCountry, "en"));
            allowedKeys.add(String.format(format, userSelectedCountry, "ar"));

            // retainAll on the key-set view removes the other entries from the backing map itself.
            wfResponseObject.getWfHomeData().keySet().retainAll(allowedKeys);
            // Serialized only after filtering, so the stored JSON holds at most the two allowed
            // keys.
            final String cachedTabs = gson.toJson(wfResponseObject.getWfHomeData());

            //save tabs from work flow to secured shared preferences
            SecuredSharedPreferences.getSharedPrefs(mContext, "souq_prefs").edit().putString("tab_section_config", cachedTabs).apply();

            //delete the work flow cache file
            deleteFromDisk(mContext, fileName);
        }
        // Returns null whether or not the cache was processed.
        return null;
    }

}
