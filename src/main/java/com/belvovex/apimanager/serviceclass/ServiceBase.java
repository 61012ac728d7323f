/*
 * Builds a SouqRequest for a web service call from an SQServiceDescription.
 * createRequestForServiceDescription stores the description and turns its request object into a
 * parameter map. It trims and extends that map, serializes it with the description's serializer
 * class, may sign it, and hands the result to setQueryString. createURLRequest then joins
 * getBaseURL, getPathForRequest and getQueryString and adds priority, retry policy, headers,
 * cookie flag and cache key. The methods that return null, false or fixed values here are the
 * points that ServiceBaseClassLegacy and ServiceBaseClassV1 override for URL, path and query
 * string.
 */
package com.belvovex.apimanager.serviceclass;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.SouqRequest;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestObject;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.serializer.BaseSerializer;
import com.belvovex.apimanager.services.SokratiDestinationUrlService;
import com.belvovex.apimanager.services.SokratiTrackingService;
import com.belvovex.apimanager.services.SponsoredProductService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Super class for all services.
 * Contains all common parameters which will be used by all services when they will prepare Request for webservice call.
 *
 */

public class ServiceBase implements SQService {

    /**
     * Header name under which getAdditionalAuthHeaders puts the token string.
     */
    public static final String KEY_AUTHORIZATION = "Authorization";


    public String pathForRequest;

    public Request.Priority priority;
    /**
     * Form body handed to SouqRequest; it is refilled from bodyDataForRequest() on each build and,
     * for V1 requests with a body, gains a signature entry.
     */
    public HashMap<String, String> bodyDataForRequest;

    public boolean isExtraCookie;
    public String souqCacheKey;

    public SQServiceDescription serviceDescription;

    /**
     * An empty value means not loaded yet, and the getters then fetch it from the manager's
     * constant dictionary.
     */
    public String tokenType = "";
    public String accessToken = "";
    public boolean isDisableAuthorization = false;
    public boolean isDisableHeaders = false;


    /**
     * The authorization header is merged into this map, so a map given through
     * setAdditionalHeaders is changed in place.
     */
    public Map<String, String> additionalHeaders;

    public String baseURL;

    /**
     * When null, getApiName falls back to the simple class name.
     */
    public String apiName;


    /**
     * When false, keysToBeTrimmed drops c_ident from the parameters; ServiceBaseClassLegacy sets
     * it true to keep it.
     */
    public boolean isCIdentify;

    public ServiceBase() {
        priority = Request.Priority.NORMAL;
        isCIdentify = false;
    }

    /**
     * Passed to SouqRequest as its method type; subclasses override it.
     */
    public int getMethod() {
        return 10;
    }

    public String getBaseURL() {
        return this.baseURL;
    }

    public String getPathForRequest() {
        return this.pathForRequest;
    }

    /**
     * Keys copied from the request parameters into the serialized extra_params value; null or
     * empty skips that step. A subclass that returns keys must also return a serializer from
     * serializerForServiceDetails, which is then called.
     */
    public ArrayList<String> extraParamKeys() {
        return null;
    }

    /**
     * Does nothing here, although request building passes the finished query string to it;
     * subclasses that put a query in the URL override both this and getQueryString.
     */
    public void setQueryString(String queryString) {
    }

    public String getQueryString() {
        return null;
    }

    public void setPathForRequest(String path) {
        this.pathForRequest = path;
    }

    /**
     * URL-decodes the data and passes it with the manager's hash as key to getHmacSha512Signature,
     * so the signature covers the plain serialized text. The catch is never reached, because every
     * Java platform supports UTF-8.
     */
    private String getSignature(String signature_data) {
        String hashkey = SqApiManager.getSharedInstance().getHash();
        String decodedURL = "";
        try {
            decodedURL = URLDecoder.decode(signature_data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return ApiManagerUtils.getInstance().getHmacSha512Signature(hashkey,decodedURL);
    }

    /**
     * Body map for the request, or null for none; it is called on each build.
     */
    public Map<String, String> bodyDataForRequest() {
        return null;
    }

    public Map<String, String> setbodyDataForRequest(Map<String, String> bodyData) {
        return null;
    }

    public boolean isNoRetryService() {
        return false;
    }

    /**
     * Serializer for extra_params; it is called only when extraParamKeys returns keys.
     */
    public BaseSerializer serializerForServiceDetails() {
        return null;
    }

    public byte getCallOnNetworkType() {
        return -1;
    }

    public Request.Priority getPriority() {
        return priority;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    /**
     * Stores the description first, because createURLRequest later passes it to the SouqRequest.
     */
    @Override
    public SouqRequest createRequestForServiceDescription(final SQServiceDescription serviceDescription) {
        setServiceDescription(serviceDescription);
        return createRequestForRequestingModelAndSerializerClass(serviceDescription.getRequestObject(), serviceDescription.getSerializerClass());
    }

    /**
     * A null request skips all parameter work: the query string and body stay as already set on
     * this instance, and only headers and the URL are built.
     */
    private SouqRequest createRequestForRequestingModelAndSerializerClass(BaseRequestObject request, Class<? extends BaseSerializer> serializerClass) {

        if (request != null) {
            HashMap<String, String> requestParam = request.getDictFromRequest(request);

            ArrayList<String> extraParameter = extraParamKeys();
            // Gets only those extraParamKeys entries present in requestParam, so missing keys are
            // skipped, while the copied keys also stay in requestParam.
            HashMap newRequestParams = new HashMap<>();
            String paramString = null;
            if (extraParameter != null && extraParameter.size() > 0) {
                for (int i = 0; i < extraParameter.size(); i++) {
                    if(requestParam.containsKey(extraParameter.get(i))) {
                        newRequestParams.put(extraParameter.get(i), requestParam.get(extraParameter.get(i)));
                    }
                }

                BaseSerializer serailizerType = serializerForServiceDetails();

                try {
                    // The serialized extras are URL-encoded and sent as one extra_params value.
                    // Example: keys [a] and params {a=1, b=2} give extra_params holding the
                    // encoded serialization of {a=1}.
                    paramString = URLEncoder.encode(serailizerType.serializedStringFromRequestParams(newRequestParams), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

            }

            //keysToBeTrimmed returns the keys that need to be removed from the request for this service
            ArrayList<String> keyToBeTrimmed = keysToBeTrimmed();
            // Trimming runs after the extras are gathered, so a trimmed key can still appear
            // inside extra_params.
            if (keyToBeTrimmed != null && keyToBeTrimmed.size() > 0) {
                for (int i = 0; i < keyToBeTrimmed.size(); i++) {
                    requestParam.remove(keyToBeTrimmed.get(i));
                }
            }
            if (requestParam != null) {
                // Drops any serialVersionUID entry so it is not sent as a parameter.
                requestParam.remove("serialVersionUID");
            }
            if (paramString != null && paramString.length() > 0) {

                requestParam.put("extra_params", paramString);
            }
            // Creates the description's serializer class anew for each request and serializes
            // every remaining parameter, extra_params included.
            BaseSerializer serializerType = ApiManagerUtils.createClassAtRuntime(serializerClass);
            String queryStr = serializerType.serializedStringFromRequestParams(requestParam);
            // These three tracking services get no query-string signature when there is no body.
            boolean isTrackingServiceCall = this instanceof SponsoredProductService
                    || this instanceof SokratiTrackingService || this instanceof SokratiDestinationUrlService;

            // Only V1 requests are signed. With a non-empty body the signature goes into the body
            // map; otherwise "&signature=" is appended, computed over the query as it stood before
            // the append.
            if (request instanceof BaseRequestV1Object) {
                bodyDataForRequest = (HashMap<String, String>) bodyDataForRequest();
                if (bodyDataForRequest != null
                        && !bodyDataForRequest.isEmpty()) {
                    String bodyData = serializerType.serializedStringFromRequestParams(bodyDataForRequest);
                    try {
                        // Encoded here and decoded again in getSignature, so the signed text is
                        // the plain serialized body.
                        bodyData = URLEncoder.encode(bodyData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    bodyDataForRequest.put("signature", getSignature(bodyData));
                } else if (!isTrackingServiceCall) {
                    queryStr = queryStr + "&signature=" + getSignature(queryStr);
                }
                setQueryString(queryStr);
            } else {

                // Other requests are unsigned, and here the query is set before the body is read.
                setQueryString(queryStr);
                bodyDataForRequest = (HashMap<String, String>) bodyDataForRequest();
            }

        }

        // Calling getAccessToken here also loads the field that getAdditionalAuthHeaders reads
        // directly, so this check must come first.
        if(!TextUtils.isEmpty(getAccessToken()) && !isDisableAuthorization()) {
            HashMap<String, String> newAuthHeaders = getAdditionalAuthHeaders();

            if(additionalHeaders != null) {
                // Any Authorization entry already in the map is overwritten.
                additionalHeaders.putAll(newAuthHeaders);

            } else {
                additionalHeaders = newAuthHeaders;
            }
        }
        return createURLRequest();
    }


    private SouqRequest createURLRequest() {

        // Plain concatenation, so the base, path and query must carry their own separators, as the
        // V1 path ending in "?" does.
        String requestURL = getBaseURL() + getPathForRequest() + getQueryString();
        int methodType = getMethod();

        SouqRequest souqRequest = new SouqRequest(methodType, requestURL, bodyDataForRequest, getServiceDescription(), getApiName());
        souqRequest.setPriority(getPriority());
        souqRequest.setRetryPolicy(setManualRetryPolicy());
        souqRequest.setDisableDefaultAppHeaders(isDisableHeaders());
        souqRequest.setAdditionalHeaders(additionalHeaders);
        souqRequest.setIsExtraCookie(isExtraCookie);
        souqRequest.setSouqCacheKey(souqCacheKey);
        return souqRequest;
    }

    private String getApiName() {
        return apiName == null ? getClass().getSimpleName() : apiName;
    }

    /**
     * Returns a new list on each call; with isCIdentify false it is [c_ident], otherwise empty.
     */
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> trimmedKeyArr = new ArrayList<>();
        if (!isCIdentify) {
            trimmedKeyArr.add("c_ident");
        }
        return trimmedKeyArr;
    }

    /**
     * No-retry services get Volley's DefaultRetryPolicy defaults. Others get NETWORK_TIMEOUT per
     * attempt, 2 retries and a backoff multiplier of 0, so the timeout does not grow between
     * tries.
     */
    private DefaultRetryPolicy setManualRetryPolicy() {

        if (isNoRetryService()) {
            return new DefaultRetryPolicy();
        } else {
            return new DefaultRetryPolicy(NetworkUtils.NETWORK_TIMEOUT, 2, 0);
        }
    }


    public void setServiceDescription(SQServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public SQServiceDescription getServiceDescription() {
        return this.serviceDescription;
    }

    /**
     * Loaded from the constant dictionary while empty; once non-empty it stays cached for this
     * instance.
     */
    public String getTokenType() {
        if (TextUtils.isEmpty(this.tokenType)) {
            tokenType = SqApiManager.getSharedInstance().getValueFromConstantDict("token_type");
        }
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        if (TextUtils.isEmpty(this.accessToken)) {
            this.accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        }
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * ServiceBaseClassLegacy puts this canonical class name in the service= part of its query.
     */
    public String getServiceName() {
        return this.getClass().getCanonicalName();
    }

    public boolean isDisableAuthorization() {
        return isDisableAuthorization;
    }

    public void setDisableAuthorization(boolean isDisableAuthorization) {
        this.isDisableAuthorization = isDisableAuthorization;
    }

    public boolean isDisableHeaders() {
        return isDisableHeaders;
    }

    public void setDisableHeaders(boolean isDisableHeaders) {
        this.isDisableHeaders = isDisableHeaders;
    }

    public void setAdditionalHeaders(Map<String, String> additionalHeaders) {
        this.additionalHeaders = additionalHeaders;
    }

    /**
     * Example: an empty token type and token abc give "Bearer abc"; token type Token gives "Token
     * abc".
     */
    public HashMap<String, String> getAdditionalAuthHeaders() {
        String authString = TextUtils.isEmpty(getTokenType()) ? "Bearer " : getTokenType() + " ";
        HashMap<String, String> additionalAuthHeaders = new HashMap<>();
        authString += accessToken;
        additionalAuthHeaders.put(KEY_AUTHORIZATION, authString);
        return additionalAuthHeaders;
    }

    public void setIsExtraCookie(boolean isExtraCookie) {
        this.isExtraCookie = isExtraCookie;
    }

    public void setSouqCacheKey(String souqCacheKey) {
        this.souqCacheKey = souqCacheKey;
    }
}
