/*
 * Sends api requests through a shared Volley queue, turns each reply into a success or an error
 * callback, and keeps constants and cookies in the secured "Constants" preferences. A caller gets
 * the singleton and supplies a Context through getSharedInstance(Context) before any call that
 * reads it. It may then build a ServiceBase and add ETag headers, and finally calls
 * sendAsynchronousRequest. That call checks connectivity, attaches listeners that sort each
 * response, and queues the request with the current SSL pinning flag. The instance, the Context,
 * the test network name and the density letter are static, so every caller shares them.
 */
package com.belvovex.apimanager.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.SouqRequest;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.NoConnectionError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.response.HomeWidgetResponseObject;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.VolleyRequestQueue;
import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SqApiManager {

    public String TAG = "SqApiManager";

    /**
     * Created on the first getSharedInstance call and reused by every later call.
     */
    public static SqApiManager instance;

    /**
     * Stays "default" unless initCurrentTestNetwork finds a non-empty "networktype" constant.
     */
    public static String CURRENT_TEST_NETWORK = "default";

    /**
     * One Context serves every caller, and only a non-null argument to getSharedInstance(Context)
     * replaces it. The preference, connectivity, tablet and density methods all read it.
     */
    public static Context context;

    /**
     * Display density factor cached by getDeviceDensity, where 0 means it has not been read yet.
     */
    public float densityDpi = 0;

    /**
     * Read each time a request is queued, so a change applies only to requests queued afterwards.
     */
    public boolean sslPinningRequired = true;

    public static SqApiManager getSharedInstance() {
        if (instance == null) {
            instance = new SqApiManager();
        }
        return instance;
    }

    public static SqApiManager getSharedInstance(Context con) {
        if (instance == null) {
            instance = new SqApiManager();
        }
        if (con != null) {
            context = con;
        }
        return instance;
    }

    public String getHash() {
        return hash;
    }

    public static String density = "L";

    /**
     * Computed once, when the singleton is constructed, and then returned unchanged by getHash.
     */
    public final String hash = ApiManagerUtils.getInstance().getHash();

    /**
     * Callback for api requests. A null response or a response carrying an error flag or a message
     * is reported through onError as a BusinessError; any other response goes to onComplete.
     */
    public interface OnApiResponseHandler {

        void onComplete(Context context, Request volleyRequest, Object requestId, BaseResponseObject response);

        void onError(Object requestId, Request request, SQException error);
    }

    /**
     * Needs a Context first. Without one, the lookup returns null, and a missing key returns "",
     * and in both cases the current value is kept.
     */
    public static void initCurrentTestNetwork() {
        String networkType = getSharedInstance().getValueFromConstantDict("networktype");
        if (!TextUtils.isEmpty(networkType)) {
            CURRENT_TEST_NETWORK = networkType;
        }
    }

    /**
     * Builds the service from description.getServiceObject() through ApiManagerUtils. A null
     * result is returned as null, without the description being attached.
     */
    public ServiceBase getServiceBase(SQServiceDescription description) {
        ServiceBase serviceBase = ApiManagerUtils.createClassAtRuntime(description.getServiceObject());
        if (serviceBase != null) {
            serviceBase.setServiceDescription(description);
        }
        return serviceBase;
    }

    /**
     * When offline, the handler gets a NoConnectionError at once, inside this call, and
     * performAsynchronous is skipped.
     */
    public void sendAsynchronousRequest(final ServiceBase serviceBase, SouqRequest request,
                                        final OnApiResponseHandler onApiResponseHandler) {
        if (isNetworkAvailable(getContext())) {
            performAsynchronous(serviceBase, request, onApiResponseHandler);
        } else {
            NoConnectionError connectionError = new NoConnectionError();
            onApiResponseHandler.onError(request.getRequestId(), request, connectionError);
        }
    }

    /**
     * This method is used to create async call for volley
     *
     * @param serviceBase          - the service the request belongs to
     * @param request              - it is a volley request
     * @param onApiResponseHandler - This is a callback handler
     */
    private void performAsynchronous(final ServiceBase serviceBase, SouqRequest request,
                                     final OnApiResponseHandler onApiResponseHandler) {
        if (isNetworkAvailable(getContext())) {
            request.setResponseListener(new Response.Listener<BaseResponseObject>() {

                @Override
                public void onResponse(Object requestId, Request request, BaseResponseObject response,
                                       String etagIdentifier) {
                    // Runs before the null check, which does no harm because a null response fails
                    // instanceof.
                    if (response instanceof HomeWidgetResponseObject) {
                        response.setEtag(etagIdentifier);
                    }
                    if (response == null) {
                        onApiResponseHandler.onError(requestId, request, new BusinessError());
                    } else {
                        // An error value of 1 or more, or any non-empty message, turns the response into a
                        // BusinessError, even if its other fields look valid.
                        if (response.getError() != null && response.getError() >= 1
                                || !TextUtils.isEmpty(response.getMessage())) {
                            BusinessError businessError = new BusinessError();
                            // The error flag takes precedence over the message. With error 1 and
                            // message "x", the details come from getErrorDetails, the key comes
                            // from getErrorType, and the message is dropped.
                            if (response.getError() != null
                                    && response.getError() >= 1) {
                                businessError.setErrorDetails(response.getErrorDetails());
                                businessError.setErrorKey(response.getErrorType());

                                setHeaderConfirmText(businessError, response);

                            } else if (!TextUtils.isEmpty(response.getMessage())) {
                                // With error null or 0 and message "Out of stock", that same text
                                // becomes both the details and the key.
                                businessError.setErrorDetails(response.getMessage());
                                businessError.setErrorKey(response.getMessage());
                                setHeaderConfirmText(businessError, response);
                            }
                            onApiResponseHandler.onError(requestId, request, businessError);

                        } else {
                            onApiResponseHandler.onComplete(getContext(), request, requestId, response);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(Object requestId, Request request, SQException error) {
                    // Transport failures reach the handler unchanged, unlike responses, which are
                    // sorted above.
                    onApiResponseHandler.onError(requestId, request, error);
                }
            });
        } else {
            NoConnectionError connectionError = new NoConnectionError();
            onApiResponseHandler.onError(request.getRequestId(), request, connectionError);
        }
        addToRequestQueue(request);
    }

    /**
     * Add request to the volley request queue
     *
     * @param request
     * @param <T>
     */
    private <T> void addToRequestQueue(Request<T> request) {
        // The queue is looked up on each call with the static context and the current pinning
        // flag.
        VolleyRequestQueue.getInstance().getRequestQueue(context, isSslPinningRequired()).add(request);
    }

    public void cancelTag(String cancelTag) {
        // Cancels every queued or running request tagged with cancelTag.
        VolleyRequestQueue.getInstance().cancelAll(cancelTag);
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that counts as
        // unavailable, as does a network that exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Adds the ETag to the request's existing ETag headers, creating the map if there is none, and
     * returns the same request for chaining.
     */
    public SouqRequest addEtag(SouqRequest request, String etag) {
        try {
            Map<String, String> requestHeaders = request.getEtagHeaders();
            if (requestHeaders == null) {
                requestHeaders = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(etag)) {
                // The standard conditional header and a custom header carry the same value. An
                // empty or null etag adds nothing, but the map is still set back on the request.
                requestHeaders.put("If-None-Match", etag);
                requestHeaders.put("xReqETag", etag);
            }
            request.setEtagHeaders(requestHeaders);
        } catch (Exception e) {
            // Any failure is swallowed, and the request is still returned.
            e.printStackTrace();
        }
        return request;
    }


    public void setConstantDict(HashMap<String, String> hashMap) {
        SecuredSharedPreferences.getSharedPrefs(context, "Constants").edit().putAllMapString(hashMap);
    }

    public HashMap<String, Object> getConstDict() {
        // Returns every entry in the Constants store, cast to a HashMap.
        return (HashMap<String, Object>) SecuredSharedPreferences.getSharedPrefs(context, "Constants").getAll();
    }

    public String getValueFromConstantDict(String key) {
        // Uses "" for a missing key but null when there is no context, so callers can tell the two
        // cases apart.
        return getContext() != null ? SecuredSharedPreferences.getSharedPrefs(context, "Constants").getString(key, "") : null;
    }

    /**
     * Get the stored cookie from the constant dict.
     *
     * @return String cookie.
     */
    public String getStoredCookie() {
        // The unkeyed cookie lives under "Set-Cookie" and is null when absent or when there is no
        // context.
        return getContext() != null ? SecuredSharedPreferences.getSharedPrefs(getContext(), "Constants").getString("Set-Cookie", null) : null;
    }

    public String getStoredCookie(String key) {
        // Cookies are stored per name: key "cart" reads "Set-Cookie:cart".
        return getContext() != null ? SecuredSharedPreferences.getSharedPrefs(getContext(), "Constants").getString("Set-Cookie:" + key, null) : null;
    }

    public void storeCookie(String str_cookie) {
        // Without a context, nothing is stored and no error is raised.
        if (getContext() != null)
            SecuredSharedPreferences.getSharedPrefs(context, "Constants").edit().putString("Set-Cookie", str_cookie).commit();
    }

    public void storeCookie(String key, String str_cookie) {
        if (getContext() != null)
            SecuredSharedPreferences.getSharedPrefs(context, "Constants").edit().putString("Set-Cookie:" + key, str_cookie).commit();
    }

    public void removeSharedPreference(String key) {
        // Declared outside the try so that the finally block can commit whatever edit was started.
        SecuredSharedPreferences.Editor editor = null;
        try {
            editor = SecuredSharedPreferences.getSharedPrefs(context, "Constants").edit();
            editor.remove(key);
        } catch (Exception e) {
            // failures are ignored; whatever was changed is still committed below
        } finally {
            if (editor != null) {
                editor.commit();
            }
        }
    }

    public boolean isSslPinningRequired() {
        return sslPinningRequired;
    }

    public void setSslPinningRequired(boolean sslPinningRequired) {
        this.sslPinningRequired = sslPinningRequired;
    }

    /**
     * Copies the header and confirm text only when they are non-empty, so otherwise the
     * BusinessError keeps its own values.
     */
    private void setHeaderConfirmText(BusinessError businessError, BaseResponseObject response) {

        String headerText = response.getHeaderText();
        if (!TextUtils.isEmpty(headerText)) {
            businessError.setHeaderText(headerText);
        }

        String confirmText = response.getConfirmText();
        if (!TextUtils.isEmpty(confirmText)) {
            businessError.setConfirmText(confirmText);
        }
    }

    public static boolean isTablet() {
        // Masks out the screen size bits, so both LARGE and XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceDensity(boolean... xxxHdpi) {
        // Reads the display density only on the first call, and later calls reuse the cached
        // factor.
        densityDpi = (densityDpi == 0) ? getContext().getResources().getDisplayMetrics().
                density : densityDpi;
        // A true first argument returns "XL" at once, without updating the static density field.
        if (xxxHdpi != null && xxxHdpi.length > 0 && xxxHdpi[0]) {
            return "XL";
        }
        // 4.0 and above gives XL, 1.0 up to just below 2.0 gives M, and anything else gives L,
        // e.g. 2.5 or 0.75. The letter is also stored in the static density field.
        if (densityDpi >= 4.0F) {
            density = "XL";
        } else if (densityDpi >= 3.0F && densityDpi < 4.0F) {
            density = "L";
        } else if (densityDpi >= 2.0F && densityDpi < 3.0F) {
            density = "L";
        } else if (densityDpi >= 1.5F && densityDpi < 2.0F) {
            density = "M";
        } else if (densityDpi >= 1.0F && densityDpi < 1.5F) {
            density = "M";
        } else {
            density = "L";
        }
        return density;
    }
}
