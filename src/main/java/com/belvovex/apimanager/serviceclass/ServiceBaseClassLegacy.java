/*
 * Builds requests in a legacy URL form. The base URL and a country-language/controller path are
 * read from the shared SqApiManager constant dictionary on each call. setQueryString wraps the
 * serialized parameters with the service's class name and the ident and result values. It keeps
 * c_ident in the parameters and offers an MD5 signature helper over the query, ident and hashkey.
 */
package com.belvovex.apimanager.serviceclass;

import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ServiceBaseClassLegacy extends ServiceBase {

    public HashMap<String, String> getSignature;
    public HashMap<String, String> serializedObject;
    /**
     * Set by setQueryString and returned by getQueryString, which createURLRequest appends to the
     * URL.
     */
    public String queryString;
    public String pathForRequest;
    public String baseURL;
    public String cIdent;

    public ServiceBaseClassLegacy() {
        super();
        // With this set, keysToBeTrimmed returns an empty list, so c_ident stays in the request
        // parameters.
        this.isCIdentify = true;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacysslBaseUrl");
        return baseURL;
    }

    @Override
    public String getPathForRequest() {
        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        String shipping_country = SqApiManager.getSharedInstance().getValueFromConstantDict("shipping_country");
        String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
        String legacyController = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyController");

        // A non-empty shipping_country replaces country. Example: country ae, shipping_country sa,
        // language en and controller api give "sa-en/api".
        country = TextUtils.isEmpty(shipping_country) ? country : shipping_country;

        pathForRequest =  country + "-" + language + "/" + legacyController;

        return pathForRequest;
    }

    public HashMap<String, String> getSerializedObject(HashMap<String, String> getParamsObj) {
        return serializedObject;
    }

    public HashMap<String, String> getGetSignature(String queryParams) {
        return getSignature;
    }

    /**
     * Builds "service=<canonical class name>[&params=...]&ident=...&result=...". The params part
     * is omitted when null or empty.
     */
    public void setQueryString(String params) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("service=");
        stringBuilder.append(getServiceName());

        if(params != null && params.length() > 0) {
            stringBuilder.append("&params=");
            stringBuilder.append(params);
        }
        stringBuilder.append("&ident=");
        stringBuilder.append(SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        stringBuilder.append("&result=");
        stringBuilder.append(SqApiManager.getSharedInstance().getValueFromConstantDict("result"));

        queryString = stringBuilder.toString();
    }

    public String getQueryString() {
        return queryString;
    }

    public String getcIdent() {
        return cIdent;
    }

    public void setcIdent(String ident) {
        this.cIdent = new SqApiManager().getValueFromConstantDict("ident");
    }

    public HashMap<String, String> getExtraParam(HashMap<String, String> getParamsObj) {
        return getParamsObj;
    }

    /**
     * This public helper is separate from ServiceBase's private signer, which request building
     * keeps calling. It returns the lowercase hex MD5 of query + ident + hashkey, taking bytes in
     * the platform default charset.
     */
    public String getSignature(String queryString) {

        StringBuilder str = null;
        try {
            String uriForSign = queryString + SqApiManager.getSharedInstance().getValueFromConstantDict("ident") + SqApiManager.getSharedInstance().getValueFromConstantDict("hashkey");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(uriForSign.getBytes());
            byte byteData[] = md.digest();
            //convert the bytes to hex format
            str = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two with
                // zero padding: byte 0x0a gives 266, "10a", "0a".
                str.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return  str.toString();
    }
}
