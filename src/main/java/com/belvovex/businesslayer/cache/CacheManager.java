/*
 * Stores API responses as serialized Java objects in a Souq folder under the app cache directory,
 * one file per request URI, named by the URI's hash code. On each read it decides whether the
 * cached response may be served. PolicyManager supplies a CachePolicy per cache key:
 * writeIntoCache stamps the response with the write time, and getFromCache compares that stamp
 * plus the policy expiry with the current time, or hands back the stored etag with shouldCallApi
 * set. Home widget responses also rebuild expiry policies per widget, merge them into
 * PolicyManager and save the whole map as server.policy.json. PolicyManager reads that file back
 * when it is created.
 */
package com.belvovex.businesslayer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.HomeWidgetResponseObject;
import com.belvovex.apimanager.response.homewidget.ApiParam;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.businesslayer.utils.Utility;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

public class CacheManager {

    /**
     * Created lazily with double-checked locking; volatile makes sure other threads see a fully
     * built instance.
     */
    public static volatile CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The response is cached only when PolicyManager has a policy for the request's cache key; its
     * expiry field gets the write time in milliseconds, to which getFromCache later adds the
     * policy expiry.
     */
    public void writeIntoCache(Context context, RequestIdentifier identifier, BaseResponseObject object) {
        try {
            CachePolicy policy = PolicyManager.getInstance(context).getPolicy(identifier.getCacheKey());
            if (policy != null) {
                Calendar currTime;
                long currentTimeLong = 0;
                currTime = Calendar.getInstance(Utility.getCurrentLocale(context));
                currentTimeLong = currTime.getTimeInMillis();
                object.setExpiry(currentTimeLong);
                // The file name is built the same way as in getFromCache, so a later read for the
                // same URI finds this file.
                writeCache(context, object, String.valueOf(identifier.getRequestUri().hashCode()));
            }

            // Runs even when the key has no policy, so widget policies are refreshed whether or
            // not the response itself was cached.
            if (object instanceof HomeWidgetResponseObject) {
                updatePolicyForHomeWidget(context, object);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds one expiry policy for each recognized widget, merges these over the current policies
     * and saves the merged map; widgets of other types, and product widgets whose subtype is not
     * deals, add nothing.
     */
    private void updatePolicyForHomeWidget(Context context, BaseResponseObject object) {

        if (object instanceof HomeWidgetResponseObject) {
            LinkedList<Widget> homeWidgetList = ((HomeWidgetResponseObject) object).getWidgets();

            HashMap<String, CachePolicy> widgetListPolicy = new HashMap<String, CachePolicy>();

            for (Widget homeWidget : homeWidgetList) {

                if (homeWidget == null) {
                    continue;
                }

                String widgetType = homeWidget.getType();
                String policyKey = null;

                // Deals product widgets get one key per category, so each category keeps its own
                // lifetime; for example, category 12 gives homeProductDealsWidgets@12.
                if ("product".equalsIgnoreCase(widgetType)) {
                    String widgetSubType = homeWidget.getSubType();
                    if ("deals".equalsIgnoreCase(widgetSubType)) {

                        int id = getHomeWidgetCatId(homeWidget.getApiParam());
                        policyKey = "homeProductDealsWidgets@" + id;

                    } else {
                        continue;
                    }
                } else if (CacheKeys.MARKETING_BOX_KEY.equalsIgnoreCase(widgetType)) {
                    policyKey = CacheKeys.MARKETING_BOX_KEY;
                } else if (CacheKeys.ALL_CATEGORIES_KEY.equalsIgnoreCase(widgetType)) {
                    policyKey = CacheKeys.ALL_CATEGORIES_KEY;
                } else if (CacheKeys.DEAL_CATEGORIES_KEY.equalsIgnoreCase(widgetType)) {
                    policyKey = CacheKeys.DEAL_CATEGORIES_KEY;
                } else if (CacheKeys.BRAND_BOX_KEY.equalsIgnoreCase(widgetType)) {
                    policyKey = CacheKeys.BRAND_BOX_KEY;
                }

                if (policyKey != null) {

                    CachePolicy policy = new CachePolicy();
                    // 0: expiry based policy
                    policy.setPolicy(0);
                    String maxAge = homeWidget.getCacheMaxAge();
                    // cacheMaxAge is in seconds, so "300" becomes 300000 ms; a blank value gives
                    // 0. A non-numeric value throws NumberFormatException, which writeIntoCache's
                    // catch swallows, so later widgets and the policy save are skipped.
                    long expiry = TextUtils.isEmpty(maxAge) ? 0 : (Long.parseLong(maxAge) * 1000);
                    policy.setExpiry(expiry);

                    // If a later widget has the same key, its policy replaces the earlier one in
                    // this map.
                    widgetListPolicy.put(policyKey, policy);
                }
            }

            // putAll overwrites existing keys, so these widget lifetimes replace any asset or
            // saved policy for the same key.
            PolicyManager.getInstance(context).updatePolicies(widgetListPolicy);

            HashMap<String, CachePolicy> policyMap = PolicyManager.getInstance(context)
                    .getPolicyMap();

            if (policyMap != null) {
                // The whole merged map is written, not only the widget entries, so a newly
                // constructed PolicyManager reads every policy from this file instead of from the
                // asset.
                writeCache(context, policyMap, "server.policy.json");
            }

        }
    }

    /**
     * Returns 0 for a null ApiParam and falls back to the parent id when the category id is 0; for
     * example, categoryId 0 with parentId 12 gives 12.
     */
    private int getHomeWidgetCatId(ApiParam apiParam) {
        int catId = 0;
        if (apiParam == null) {
            return catId;
        }

        catId = apiParam.getCategoryId();

        if (catId == 0) {
            catId = apiParam.getParentId();
        }

        return catId;
    }

    /**
     * Always returns a CacheResponse. responseObject is set only on an unexpired hit under policy
     * 0 or when the key has no policy, and shouldCallApi is false only in the first case.
     */
    public CacheResponse getFromCache(Context context, RequestIdentifier identifier) {

        CacheResponse cacheResponse = new CacheResponse();
        String fileName = String.valueOf(identifier.getRequestUri().hashCode());

        boolean isCacheExist = isCacheExist(context, fileName);

        PolicyManager policyManager = PolicyManager.getInstance(context);

        // The policy is looked up by cache key while the file is found by URI hash, so several
        // URIs can share one policy.
        CachePolicy policy = policyManager.getPolicy(identifier.getCacheKey());

        if (isCacheExist) {//cache file is available

            BaseResponseObject responseObject = readCache(context, fileName);

            if (policy != null) {

                switch (policy.getPolicy()) {

                    case 0: { // expiry based: serve cache until it expires
                        Calendar currTime;
                        long currentTimeLong = 0;
                        currTime = Calendar.getInstance(Utility.getCurrentLocale(context));
                        currentTimeLong = currTime.getTimeInMillis();
                        boolean shouldCallApi = true;
                        // For example, a response written at time T under a 300000 ms policy is
                        // served up to T + 300000 inclusive; an unreadable file gives a null
                        // object and forces the API call.
                        if (null != responseObject && (currentTimeLong <= (responseObject.getExpiry() + policy.getExpiry()))) {
                            shouldCallApi = false;
                        }

                        cacheResponse.setResponseObject(!shouldCallApi ? responseObject : null);
                        cacheResponse.setShouldCallApi(shouldCallApi);
                        break;
                    }

                    case 1: { // etag based: always call the api with the cached etag
                        // The cached body is not returned under this policy; if the file could not
                        // be read, the etag is set to an empty string.
                        String etag = responseObject != null ? responseObject.getEtag() : "";
                        cacheResponse.setEtag(etag);
                        cacheResponse.setResponseObject(null);
                        cacheResponse.setShouldCallApi(true);
                        break;
                    }

                    // For any other policy value, such as -1 from the asset default, the result
                    // has a null object and the API is called.
                    default:
                        cacheResponse.setResponseObject(null);
                        cacheResponse.setShouldCallApi(true);
                        break;
                }

            } else {

                // Without a policy, both the cached object and its etag are returned, but the API
                // is still called.
                if (responseObject != null) {
                    String etag = responseObject.getEtag();
                    cacheResponse.setEtag(etag);
                    cacheResponse.setResponseObject(responseObject);
                }

                cacheResponse.setShouldCallApi(true);
            }


        } else {//no cache file for the api
            cacheResponse.setResponseObject(null);
            cacheResponse.setShouldCallApi(true);
        }

        return cacheResponse;
    }

    /**
     * Returns null when the file is missing, cannot be read, or holds something other than a
     * BaseResponseObject.
     */
    public BaseResponseObject readCache(Context context, String fileName) {
        BaseResponseObject responseObject = null;
        Object object = readObjectFromCache(context, fileName);

        if (object != null && object instanceof BaseResponseObject) {
            responseObject = (BaseResponseObject) object;
        }
        return responseObject;
    }

    private Object readObjectFromCache(Context context, String fileName) {
        ObjectInputStream in = null;
        FileInputStream fis = null;
        Object object = null;
        try {
            // Every cache path resolves under this Souq folder, which pruneCache deletes as a
            // whole.
            File dir = new File(context.getCacheDir(), "Souq");
            if (dir.exists()) {
                File file = new File(dir, fileName);
                if (file.exists()) {
                    // Any exception while opening or deserializing is caught below, leaving object
                    // null.
                    fis = new FileInputStream(file);
                    in = new ObjectInputStream(fis);
                    object = in.readObject();
                }
            }
        } catch (Exception ex) {
            // unreadable cache is treated as missing
        } finally {
            // Closing the object stream also closes the file stream under it, so the second close
            // has nothing left to release.
            closeStream(in);
            closeStream(fis);
        }
        return object;
    }

    private boolean isCacheExist(Context context, String fileName) {
        // A null context or cache directory reports the file as missing instead of throwing.
        if (context != null && context.getCacheDir() != null) {
            File dir = new File(context.getCacheDir(), "Souq");
            if (dir.exists()) {
                File file = new File(dir, fileName);
                if (file.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the asset's lines with '\n' and adds no trailing newline, so lines a and b give
     * "a\nb"; returns null if the asset cannot be opened or read.
     */
    public String getObjectStringFromAsset(Context context, String fileName) {
        String text = null;
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            InputStream is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            boolean start = true;
            while ((line = reader.readLine()) != null) {
                if(!start)
                    builder.append('\n');
                builder.append(line);
                start = false;
            }
            text=builder.toString();
        } catch (IOException e) {
        } finally {
            closeStream(reader);
        }
        return text;
    }

    /**
     * The cast is unchecked, and its entries are used as String to CachePolicy as written by
     * updatePolicyForHomeWidget; returns null when the file is missing or holds another type.
     */
    public HashMap<String, CachePolicy> readServerPolicy(Context context) {
        HashMap<String, CachePolicy> policyMap = null;
        String policyFile = "server.policy.json";

        if (isCacheExist(context, policyFile)) {
            Object object = readObjectFromCache(context, policyFile);

            if (object != null && object instanceof HashMap<?, ?>) {
                policyMap = (HashMap<String, CachePolicy>) object;
            }
        }

        return policyMap;
    }

    // Save the object to persistent storage
    private void writeCache(Context context, Object object, String fileName) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(context.getCacheDir(), "Souq");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            oos.flush();
        } catch (Exception ex) {
            // write failures are ignored
        } finally {
            closeStream(oos);
            closeStream(fos);
        }
    }

    /**
     * Reads the file named by the key's hashCode, or "0" for a null or empty key; returns null
     * when no readable response is there.
     */
    public BaseResponseObject getCachedHomeWidgets(Context context, String key) {
        String seed = TextUtils.isEmpty(key) ? "0" : key.hashCode() + "";
        String fileName = String.valueOf(seed);
        return readCache(context, fileName);
    }


    /**
     * Clear the cache directory
     *
     * @param context
     *            - application context
     */
     static public void pruneCache(Context context) {
        try {
            File dir = new File(context.getCacheDir(), "Souq");
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delete the given file or directory recursively.
     *
     * @param dir
     */
    public static boolean deleteDir(File dir) {
        // Deletes children depth-first; the first failure stops the walk and returns false,
        // leaving the rest in place, while a plain file is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Null-safe close that ignores errors, so cleanup in finally blocks does not throw.
     */
    private void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {

        }
    }

}
