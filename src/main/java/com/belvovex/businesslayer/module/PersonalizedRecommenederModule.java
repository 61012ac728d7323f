/*
 * Builds three kinds of product-recommendation request and sends each through the shared API
 * manager: picks for a customer, picks for a search keyword, and items trending in recent views.
 * Every method runs the same sequence. It fills a request object, then describes it with
 * ProductRecommendationResponseObject, a service class, URLSerializer and JsonParser. It takes a
 * ServiceBase from the SqApiManager singleton, wraps caller and handler in a RequestIdentifier,
 * and hands everything to performApiCall with this module. The methods keep no fields and return
 * nothing, so they can run in any order and results can only come back through the handler given
 * to getIdentifier.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.PersonalizedRecommenederRequest;
import com.belvovex.apimanager.request.RecommenderRequestObject;
import com.belvovex.apimanager.request.TrendingNowRequest;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.PersonalizedRecommenderService;
import com.belvovex.apimanager.services.RecommenderNewService;
import com.belvovex.apimanager.services.TrendingNowService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.cache.RequestIdentifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonalizedRecommenederModule extends BaseModule {


    /**
     * Asks for at most 10 recommendations in JSON; unlike the two methods below, the site comes
     * from the request object's own country value, not from ApiManagerUtils.
     */
    public void getRecommendedForYou(Object caller, Context context, String customerUniqueNumber,boolean includeIfd,OnBusinessResponseHandler onBusinessResponseHandler) {
        RecommenderRequestObject requestObject = new RecommenderRequestObject();
        requestObject.setFormat("json");
        requestObject.setLimit(10);
        requestObject.setSite(requestObject.getCountry());

        // A null or empty customer number leaves id_cust unset, so the request goes out without a
        // customer id.
        if (!TextUtils.isEmpty(customerUniqueNumber)) {
            requestObject.setId_cust(customerUniqueNumber);
        }
        // The flag is only ever set to 1; when includeIfd is false the field keeps whatever value
        // the request object starts with.
        if (includeIfd) {
            requestObject.setInclusive_ifd(1);
        }
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, ProductRecommendationResponseObject.class, RecommenderNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        // Each request in this class passes the same "noPolicy" name.
        RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase,this);
    }

    /**
     * Sends the user-selected country as the site, plus the encoded keyword when one is given.
     */
    public void getSearchPurchaseRecommender(Object caller, String keyword, Context context,boolean includeIfd, OnBusinessResponseHandler onBusinessResponseHandler) {
        PersonalizedRecommenederRequest recommenderRequest = new PersonalizedRecommenederRequest();
        recommenderRequest.setSite(ApiManagerUtils.getUserSelectedCountry());
        // Without braces this if covers the whole try/catch, so a null or empty keyword skips it
        // and no keyword is set. Encoding is UTF-8 percent-encoding, e.g. "red shoes" becomes
        // "red+shoes"; if encoding throws, the raw keyword is sent instead.
        if (!TextUtils.isEmpty(keyword))
            try {
                recommenderRequest.setKeyword(URLEncoder.encode(keyword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                recommenderRequest.setKeyword(keyword);
            }
        if (includeIfd) {
            recommenderRequest.setInclusive_ifd(1);
        }

        SQServiceDescription serviceDescription = getServiceDescription(recommenderRequest, ProductRecommendationResponseObject.class, PersonalizedRecommenderService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase,this);
    }

    /**
     * The window is fixed to the last 7 days of the "views" log, with item metadata requested
     * through show_items_meta_data = 1.
     */
    public void getTrendingNow(Object caller, Context context,boolean includeIfd, OnBusinessResponseHandler onBusinessResponseHandler) {
        TrendingNowRequest recommenderRequest = new TrendingNowRequest();
        recommenderRequest.setSite(ApiManagerUtils.getUserSelectedCountry());
        recommenderRequest.setFor_last_n_days(7);
        recommenderRequest.setShow_items_meta_data(1);
        recommenderRequest.setWhich_log("views");
        if (includeIfd) {
            recommenderRequest.setInclusive_ifd(1);
        }
        SQServiceDescription serviceDescription = getServiceDescription(recommenderRequest, ProductRecommendationResponseObject.class, TrendingNowService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase,this);
    }


}
