/*
 * Caches response objects in memory and on disk, serialising them with Java object streams into a
 * SouqLocal folder under the app cache directory. Each write goes through a fresh
 * PersistedCacheManagerExecutor. In the background it writes the object, then for the
 * exchange-rate and language-country jobs reads the file back into the matching field. On the main
 * thread it then calls the optional PersistedCacheCallback and AppUtil's updateVat. Disk reads
 * fall back to a same-named JSON file in the app assets when no cached file exists. Super
 * categories are loaded lazily from CacheManager and searched to map a subcategory id to its group
 * and category names.
 */
package com.belvovex.app.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CurrenciesResponseObject;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.apimanager.response.supercategory.Data;
import com.belvovex.apimanager.response.supercategory.SuperCategoryResponseObject;
import com.belvovex.apimanager.response.supercategory.TypeGroup;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LoggedInUser;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.cache.CacheManager;
import com.belvovex.businesslayer.module.HomeModule;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PersistedCacheManager {

    /**
     * Job ids for writePersistedCache. doInBackground reloads a field only for EXCHANGE_RATE_JOB
     * and LANGUAGE_COUNTRY_JOB; any other id, AUTO_LOGIN_JOB included, only writes.
     */
    public final static int EXCHANGE_RATE_JOB = 1;
    public final static int AUTO_LOGIN_JOB = 2;
    public final static int LANGUAGE_COUNTRY_JOB = 6;


    /**
     * In-memory copies read by callers. exchangeRateResponse and languageCountry are refreshed by
     * the executor after a write, and whSuperCategories is filled by initSuperCategoryData.
     */
    public BaseResponseObject wfHomeResponse;
    public BaseResponseObject exchangeRateResponse;
    public BaseResponseObject languageCountry;
    public BaseResponseObject whSuperCategories;

    public static volatile PersistedCacheManager instance;

    public static PersistedCacheManager getInstance() {
        if (instance == null) {
            synchronized (PersistedCacheManager.class) {
                if (instance == null) {
                    instance = new PersistedCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * readFromDisk already tries the asset when no cache file exists. This second asset read
     * covers a cache file that exists but can't be deserialised, or that holds something other
     * than a BaseResponseObject.
     */
    private BaseResponseObject getLanguageCountry(Context context, String textName) {
        Object object = readFromDisk(context, textName, new CountryLanguageCommon());
        if (object != null && object instanceof BaseResponseObject) {
            return (BaseResponseObject) object;
        } else {
            object = readFromAsset(context, textName, new CountryLanguageCommon());
            if (object != null && object instanceof BaseResponseObject) {
                return (BaseResponseObject) object;
            }
        }

        return null;
    }

    /**
     * There is no second asset attempt here, so a corrupt cache file yields null, while a missing
     * file still falls back to the asset inside readFromDisk.
     */
    private BaseResponseObject getExchangeRateResponse(Context context, String textName) {
        Object object = readFromDisk(context, textName, new CurrenciesResponseObject());
        if (object != null && object instanceof BaseResponseObject) {
            return (BaseResponseObject) object;
        }

        return null;
    }

    private Object readFromAsset(Context context, String name, BaseResponseObject baseResponseObject) {
        InputStream reader = null;
        try {
            reader = context.getAssets().open(name);

            // available() is taken as the full asset size and a single read fills the buffer; the
            // bytes are then decoded as UTF-8 JSON.
            int size = reader.available();
            byte[] buffer = new byte[size];
            reader.read(buffer);
            String json = new String(buffer, "UTF-8");

            JSONObject responseJson = new JSONObject(json);
            // The model builder gets "meta" and "data" as JSON objects when they are present;
            // optJSONObject gives null for a key whose value is not an object, such as an array. A
            // document with neither key is passed whole as a raw string under "response".
            HashMap<String, Object> hashMap = new HashMap<>();
            if (responseJson.has("meta")) {
                hashMap.put("meta", responseJson.optJSONObject("meta"));
            }

            if (responseJson.has("data")) {
                hashMap.put("data", responseJson.optJSONObject("data"));
            }

            if (!responseJson.has("data") && !responseJson.has("meta")) {
                hashMap.put("response", json);
            }

            return baseResponseObject.getResponseModel(hashMap, null);
        } catch (Exception e) {
            // Any IO or JSON error is logged and null is returned; the finally block closes the
            // stream either way.
            SouqLog.e("Error while reading/ parsing cached response in asset folder", e);
        } finally {
            closeStream(reader);
        }
        return null;
    }

    /**
     * Returns the deserialised object from SouqLocal/name. When the folder or file is missing and
     * a template is given, it returns the parsed asset of the same name instead. A failure during
     * deserialisation is swallowed and gives null, since object is assigned only after readObject
     * succeeds.
     */
    private Object readFromDisk(Context context, String name, BaseResponseObject baseResponseObject) {
        ObjectInputStream input = null;
        FileInputStream inputStream = null;
        Object object = null;
        try {
            File dir = new File(context.getCacheDir(), "SouqLocal");
            File file = null;
            boolean isExist = false;

            if (dir.exists()) {
                file = new File(dir, name);
                isExist = file.exists();
            }

            if (isExist) {
                inputStream = new FileInputStream(file);
                input = new ObjectInputStream(inputStream);
                object = input.readObject();
            } else if (null != baseResponseObject) {
                object = readFromAsset(context, name, baseResponseObject);
            }
        } catch (Exception ex) {
            // an unreadable cache file is treated as missing
        } finally {
            // The object stream is closed first. The separate close of the file stream covers the
            // case where the ObjectInputStream constructor threw and input is still null.
            closeStream(input);
            closeStream(inputStream);
        }
        return object;
    }

    /**
     * Accepts null and ignores close errors, so the cleanup in finally blocks never throws.
     */
    private void closeStream(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Looks up the super-categories response that CacheManager stored under the decimal hashCode
     * of the endpoint string. When found, it is kept in whSuperCategories, and the
     * getSuperCategory call that follows searches it instead of re-entering this method. That
     * call's result is discarded, so the caller that triggered the load still gets an empty pair.
     */
    private void initSuperCategoryData(String subCategoryId) {
        HomeModule homeModule = new HomeModule();
        String endPoint = homeModule.getSuperCategoriesEndpoint();

        if (!TextUtils.isEmpty(endPoint)) {
            Object object = CacheManager.getInstance().readCache(SQApplication.getSqApplicationContext(), String.valueOf(endPoint.hashCode()));
            if (null != object && object instanceof SuperCategoryResponseObject) {
                setWhSuperCategories((SuperCategoryResponseObject)object);
                getSuperCategory(subCategoryId);
            }
        }
    }

    /**
     * Returns {type-group name, category name} for the first TypeGroup whose id list contains
     * subCategoryId, scanning in list order; both entries stay null when nothing matches. For a
     * category "Electronics" with a group "Mobiles" listing "123", the result is ["Mobiles",
     * "Electronics"]. When the held response is missing or is not a SuperCategoryResponseObject,
     * this call only triggers the load and returns [null, null].
     */
    public String[] getSuperCategory(String subCategoryId) {
        String[] groupCategory = new String[2];
        BaseResponseObject baseResponseObject = getWhSuperCategories();
        if (baseResponseObject != null && baseResponseObject instanceof SuperCategoryResponseObject) {
            SuperCategoryResponseObject superCategoryResponseObject = (SuperCategoryResponseObject) baseResponseObject;
            if (superCategoryResponseObject != null) {
                ArrayList<Data> dataArrayList = superCategoryResponseObject.getDataArrayList();
                if (dataArrayList != null && dataArrayList.size() > 0) {

                    for (Data data : dataArrayList) {
                        String category = data.getName();
                        ArrayList<TypeGroup> typeGroupArrayList = data.getTypeGroupArrayList();
                        if (typeGroupArrayList != null && typeGroupArrayList.size() > 0) {
                            for (TypeGroup typeGroup : typeGroupArrayList) {
                                String subCategory = typeGroup.getName();
                                ArrayList<String> subCategoryArray = typeGroup.getStringArrayList();
                                if (subCategoryArray != null) {
                                    if (subCategoryArray.contains(subCategoryId)) {
                                        groupCategory[0] = subCategory;
                                        groupCategory[1] = category;
                                        return groupCategory;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // load super categories from the cached response for later lookups
            initSuperCategoryData(subCategoryId);
        }
        return groupCategory;
    }

    /**
     * The second lookup exists because the first may only have loaded the super categories and
     * returned an empty pair; once they are loaded, the retry searches them. Each id maps to its
     * type-group name or "NA", joined in input order, so ["123", "999"] with only "123" known
     * gives "Mobiles,NA". An empty list gives "", and a null list throws NullPointerException in
     * the loop.
     */
    public String getCategoryGroupWithCSV(ArrayList<String> cartItemCategoryArray) {
        ArrayList<String> supercatgoriesArray = new ArrayList<>();
        for (String categoryId : cartItemCategoryArray) {
            String [] data = getSuperCategory(categoryId);
            if (TextUtils.isEmpty(data[0]) && getWhSuperCategories() != null) {
                data = getSuperCategory(categoryId);
            }
            if (!TextUtils.isEmpty(data[0])) {
                supercatgoriesArray.add(data[0]);
            } else {
                supercatgoriesArray.add("NA");
            }
        }
        String supercatgoriesCSV = "";
        if (supercatgoriesArray.size() > 0)  {
            supercatgoriesCSV = getSuperCategoryAsString(supercatgoriesArray);
        }

        return supercatgoriesCSV;
    }

    /**
     * Same as getCategoryGroupWithCSV but takes the category name (index 1), so the same ids give
     * "Electronics,NA".
     */
    public String getSuperCategoryWithCSV(ArrayList<String> cartItemCategoryArray) {
        ArrayList<String> supercatgoriesArray = new ArrayList<>();
        for (String categoryId : cartItemCategoryArray) {
            String [] data = getSuperCategory(categoryId);
            if (TextUtils.isEmpty(data[1]) && getWhSuperCategories() != null) {
                data = getSuperCategory(categoryId);
            }
            if (!TextUtils.isEmpty(data[1])) {
                supercatgoriesArray.add(data[1]);
            } else {
                supercatgoriesArray.add("NA");
            }
        }
        String supercatgoriesCSV = "";
        if (supercatgoriesArray.size() > 0)  {
            supercatgoriesCSV = getSuperCategoryAsString(supercatgoriesArray);
        }

        return supercatgoriesCSV;
    }

    public String getSuperCategoryAsString(ArrayList<String> supercatgoriesArray) {
         return android.text.TextUtils.join(",", supercatgoriesArray);
    }

    /**
     * A stored or asset object counts as a logged-in user only when its job id is 9. Any other id,
     * a missing file or a read failure yields null.
     */
    public LoggedInUser getLoggedUser(Context context, String name) {
        Object object = readFromDisk(context, name, new LoggedInUser());
        if (object != null && object instanceof BaseResponseObject) {
            LoggedInUser loggedInUser = (LoggedInUser) object;
            if (loggedInUser.getJobId() == 9) {
                return loggedInUser;
            }
        }
        return null;
    }

    /**
     * Deletes only the file and leaves the in-memory fields untouched. Returns true only when the
     * file existed and File.delete succeeded.
     */
    public boolean invalidateLoggedInUser(Context context, String name) {
        File dir = new File(context.getCacheDir(), "SouqLocal");
        if (dir.exists()) {
            File file = new File(dir, name);
            if (file.exists()) {
                return file.delete();
            }
        }

        return false;
    }

    /**
     * Each call starts a new executor. AsyncTask.execute uses the serial executor, so tasks queued
     * from here run one after another in submission order. An exception thrown while starting the
     * task is logged rather than propagated.
     */
    public void writePersistedCache(Context context, final Object object, final String cacheName, int jobId) {
        try {
            PersistedCacheManagerExecutor persistedCacheManagerExecutor = new PersistedCacheManagerExecutor(context, this);
            persistedCacheManagerExecutor.execute(object, cacheName, jobId);
        } catch (Exception e) {
            SouqLog.e("Persisted Cache management executor failed", e);
        }
    }

    /**
     * Same as the overload above, plus a callback that onPostExecute invokes once the task
     * finishes, whether or not anything was written.
     */
    public void writePersistedCache(Context context, PersistedCacheManager.PersistedCacheCallback callback, final Object object, final String cacheName, int jobId) {
        try {
            PersistedCacheManagerExecutor persistedCacheManagerExecutor = new PersistedCacheManagerExecutor(context, callback, this);
            persistedCacheManagerExecutor.execute(object, cacheName, jobId);
        } catch (Exception e) {
            SouqLog.e("Persisted Cache management executor failed", e);
        }
    }

    /**
     * Holds the context, callback and manager through weak references, so a queued task keeps none
     * of them alive. If the context or manager has been collected by the time the task runs, the
     * write and the reload are skipped.
     */
    public static class PersistedCacheManagerExecutor extends AsyncTask<Object, Void, Void> {
        public WeakReference<Context> referenceContext;
        public WeakReference<PersistedCacheManager.PersistedCacheCallback> referencePersistedCacheCallback;
        public WeakReference<PersistedCacheManager> referencePersistedCacheManager;

        public PersistedCacheManagerExecutor(Context context, PersistedCacheManager persistedCacheManager) {
            this.referenceContext = new WeakReference(context);
            this.referencePersistedCacheManager = new WeakReference(persistedCacheManager);
        }

        public PersistedCacheManagerExecutor(Context context, PersistedCacheManager.PersistedCacheCallback callback, PersistedCacheManager persistedCacheManager) {
            this.referenceContext = new WeakReference(context);
            this.referencePersistedCacheCallback = new WeakReference(callback);
            this.referencePersistedCacheManager = new WeakReference(persistedCacheManager);
        }

        public PersistedCacheManager.PersistedCacheCallback getPersistedCacheCallback() {
            if (referencePersistedCacheCallback != null) {
                return referencePersistedCacheCallback.get();
            }
            return null;
        }

        @Override
        public Void doInBackground(Object... params) {
            // Parameters arrive by position as object, cache name and job id. The cast unboxes the
            // Integer job id, so a null or non-Integer third value throws.
            Object object = params[0];
            String cacheName = (String) params[1];
            int jobId = (int) params[2];
            Context context = null;
            PersistedCacheManager persistedCacheManager = null;

            if (referenceContext != null) {
                context = referenceContext.get();
            }

            if (referencePersistedCacheManager != null) {
                persistedCacheManager = referencePersistedCacheManager.get();
            }

            // The reload reads back the file just written, so the in-memory field mirrors the
            // disk. With a null object nothing is written, but the field is still reloaded from
            // any existing file or from the asset.
            if (persistedCacheManager != null) {
                if (context != null) {
                    if (object != null) {
                        persistedCacheManager.writeOnDisk(context, object, cacheName);
                    }

                    switch (jobId) {
                        case EXCHANGE_RATE_JOB:
                            persistedCacheManager.setExchangeRateResponse(persistedCacheManager.getExchangeRateResponse(context, cacheName));
                            break;
                        case LANGUAGE_COUNTRY_JOB:
                            persistedCacheManager.setLanguageCountry(persistedCacheManager.getLanguageCountry(context, cacheName));
                            break;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread. The callback is told the task finished if it is still
            // reachable, and updateVat runs after every task, even when the background work was
            // skipped.
            super.onPostExecute(aVoid);
            if (getPersistedCacheCallback() != null) {
                getPersistedCacheCallback().onPersistedCacheDone();
            }

            AppUtil.getInstance().updateVat();
        }
    }

    /**
     * Creates the SouqLocal folder on first use and replaces any file with the same name. The
     * object and everything it references must be Serializable; otherwise writeObject throws and
     * the error is swallowed. The file, already truncated when the FileOutputStream opened, is
     * then left incomplete, so later reads of it fail and return null.
     */
    public void writeOnDisk(Context context, Object object, String cacheName) {
        ObjectOutputStream output = null;
        FileOutputStream fileOutputStream = null;
        try {
            File dir = new File(context.getCacheDir(), "SouqLocal");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File file = new File(dir, cacheName);
            fileOutputStream = new FileOutputStream(file);
            output = new ObjectOutputStream(fileOutputStream);
            output.writeObject(object);
            output.close();
            output.flush();
        } catch (Exception e) {
            // a failed write leaves the cache entry missing
        } finally {
            closeStream(output);
            closeStream(fileOutputStream);
        }
    }

    public BaseResponseObject getExchangeRateResponse() {
        return exchangeRateResponse;
    }

    public void setExchangeRateResponse(BaseResponseObject exchangeRateResponse) {
        this.exchangeRateResponse = exchangeRateResponse;
    }

    public BaseResponseObject getLanguageCountry() {
        return languageCountry;
    }

    public void setLanguageCountry(BaseResponseObject languageCountry) {
        this.languageCountry = languageCountry;
    }

    public BaseResponseObject getWfHomeResponse() {
        return wfHomeResponse;
    }

    public void setWfHomeResponse(BaseResponseObject wfHomeResponse) {
        this.wfHomeResponse = wfHomeResponse;
    }

    /**
     * Null until initSuperCategoryData or a caller sets it.
     */
    public BaseResponseObject getWhSuperCategories() {
        return whSuperCategories;
    }

    public void setWhSuperCategories(BaseResponseObject whSuperCategories) {
        this.whSuperCategories = whSuperCategories;
    }

    /**
     * Implemented by callers of the callback overload of writePersistedCache, and invoked on the
     * main thread after the background write and reload.
     */
    public interface PersistedCacheCallback {
        void onPersistedCacheDone();
    }

}
