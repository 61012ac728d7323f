/*
 * Reads affiliate and campaign tracking values from a URL's query string, reports them to the
 * backend as a click, then stores the click id the server returns as an API-wide constant.
 * hitDataToApi drives the flow: getAffiliatesVariable turns the URL into a request object, a
 * HomeModule sends it, and the success handler passes the click id to SqApiManager.setConstantDict
 * under the key affiliates_id. One shared instance is available from getInstance.
 */
package com.belvovex.businesslayer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.request.AffiliatesDataRequestObject;
import com.belvovex.apimanager.response.AffiliatesGenerateClickResponseObject;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.HomeModule;

import java.util.HashMap;

public class AffiliatesUtil {
    /**
     * Passed as the first argument of affiliatesGenerateClick when the click is sent.
     */
    public static final int AFFILIATES_GENERATE_CLICK = 8008;

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile AffiliatesUtil affiliatesUtil;

    /**
     * Query parameter names that getAffiliatesVariable looks up in the incoming URL.
     */
    public static final String PHGID = "phgid";
    public static final String PUBREF = "pubref";
    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_MEDIUM = "utm_medium";
    public static final String UTM_CONTENT = "utm_content";
    public static final String UTM_CAMPAIGN = "utm_campaign";
    public static final String UTM_GCLID = "gclid";

    public static final String U_TYPE = "u_type";
    public static final String U_TITLE = "u_title";
    public static final String U_C = "u_c";
    public static final String U_FMT = "u_fmt";
    public static final String U_A = "u_a";
    public static final String U_AS = "u_as";


    public static final String UTM_CAMPAIGN_KEY = "&cn";
    public static final String UTM_MEDIUM_KEY = "&cm";
    public static final String UTM_SOURCE_KEY = "&cs";
    public static final String UTM_GCLID_KEY = "&gclid";
    public static final String UTM_REFERRER_KEY = "&dr";


    /**
     * The first, unsynchronized check skips the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static AffiliatesUtil getInstance() {
        if (affiliatesUtil == null) {
            synchronized (AffiliatesUtil.class) {
                if (affiliatesUtil == null) {
                    affiliatesUtil = new AffiliatesUtil();
                }
            }
        }
        return affiliatesUtil;
    }

    /**
     * Copies each known parameter that is present and non-empty into a new request object and
     * leaves absent or empty ones unset. Uri.getQueryParameter returns decoded values, so for the
     * query ?utm_source=mail&utm_medium=&u_c=a%20b, utm_source becomes "mail", u_c becomes "a b"
     * and utm_medium is skipped. The method never returns null.
     */
    public AffiliatesDataRequestObject getAffiliatesVariable(final String url) {
        AffiliatesDataRequestObject affiliatesDataRequestObject = new AffiliatesDataRequestObject();
        try {

            Uri uri = Uri.parse(url);
            String phgid = uri.getQueryParameter(PHGID);
            if (!TextUtils.isEmpty(phgid)) {
                affiliatesDataRequestObject.setPhgid(phgid);
            }
            String pubref = uri.getQueryParameter(PUBREF);
            if (!TextUtils.isEmpty(pubref)) {
                affiliatesDataRequestObject.setPubref(pubref);
            }
            String utm_source = uri.getQueryParameter(UTM_SOURCE);
            if (!TextUtils.isEmpty(utm_source)) {
                affiliatesDataRequestObject.setUtm_source(utm_source);
            }
            String utm_medium = uri.getQueryParameter(UTM_MEDIUM);
            if (!TextUtils.isEmpty(utm_medium)) {
                affiliatesDataRequestObject.setUtm_medium(utm_medium);
            }
            String utm_content = uri.getQueryParameter(UTM_CONTENT);
            if (!TextUtils.isEmpty(utm_content)) {
                affiliatesDataRequestObject.setUtm_content(utm_content);
            }
            String utm_campaign = uri.getQueryParameter(UTM_CAMPAIGN);
            if (!TextUtils.isEmpty(utm_campaign)) {
                affiliatesDataRequestObject.setUtm_campaign(utm_campaign);
            }
            String u_type = uri.getQueryParameter(U_TYPE);
            if (!TextUtils.isEmpty(u_type)) {
                affiliatesDataRequestObject.setU_type(u_type);
            }
            String u_title = uri.getQueryParameter(U_TITLE);
            if (!TextUtils.isEmpty(u_title)) {
                affiliatesDataRequestObject.setU_title(u_title);
            }
            String u_c = uri.getQueryParameter(U_C);
            if (!TextUtils.isEmpty(u_c)) {
                affiliatesDataRequestObject.setU_c(u_c);
            }
            String u_fmt = uri.getQueryParameter(U_FMT);
            if (!TextUtils.isEmpty(u_fmt)) {
                affiliatesDataRequestObject.setU_fmt(u_fmt);
            }
            String u_a = uri.getQueryParameter(U_A);
            if (!TextUtils.isEmpty(u_a)) {
                affiliatesDataRequestObject.setU_a(u_a);
            }
            String u_as = uri.getQueryParameter(U_AS);
            if (!TextUtils.isEmpty(u_as)) {
                affiliatesDataRequestObject.setU_as(u_as);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return affiliatesDataRequestObject;
    }

    public void hitDataToApi(final String url, final Context context) {
        AffiliatesDataRequestObject affiliatesDataRequestObject = getAffiliatesVariable(url);
        // A new HomeModule is created for each call.
        HomeModule homeModule = new HomeModule();
        homeModule.affiliatesGenerateClick(AFFILIATES_GENERATE_CLICK, context, affiliatesDataRequestObject, new BaseModule.OnBusinessResponseHandler() {
            @Override
            public void onComplete(Object tag, Request request, BaseResponseObject response) {
                // The instanceof test also rules out null. Any other response type, or an empty
                // click id, leaves the constants unchanged.
                if (response != null && response instanceof AffiliatesGenerateClickResponseObject) {
                    AffiliatesGenerateClickResponseObject generateClickResponseObject = (AffiliatesGenerateClickResponseObject) response;
                    if (generateClickResponseObject != null) {
                        String click_id = generateClickResponseObject.getClick_id();
                        if (!TextUtils.isEmpty(click_id)) {
                            // A one-entry map keyed affiliates_id is handed to setConstantDict
                            // each time a non-empty click id arrives.
                            HashMap<String, String> affiliatesConstants = new HashMap<>();
                            affiliatesConstants.put("affiliates_id", click_id);
                            SqApiManager.getSharedInstance().setConstantDict(affiliatesConstants);
                        }
                    }
                }


            }

            @Override
            public void onError(Object tag, Request request, SQException error) {

            }
        });
    }


}
