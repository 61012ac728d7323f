/*
 * Sends product-listing and sponsored-product requests. getProductListV1 copies the non-null
 * fields of a ProductSearchParam onto a ListRequestObject and pins condition "new", 10 results, no
 * attributes and JSON format. It also tags its ServiceBase with the "etag" cache key.
 * getSponsoredProductData and setDestinationUrlRequest build ad-service requests that carry
 * device, OS and app details. On their ServiceBase they turn off authorization and default headers
 * and turn on the extra cookie. All three end in the same getServiceDescription, getServiceBase,
 * getIdentifier("noPolicy") and performApiCall sequence.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.BaseParser;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.ListRequestObject;
import com.belvovex.apimanager.request.SponsoredProductRequest;
import com.belvovex.apimanager.request.sokrati.SokratiDestinationUrlRequest;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.SponsoredProductResponse;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.ListService;
import com.belvovex.apimanager.services.SokratiDestinationUrlService;
import com.belvovex.apimanager.services.SponsoredProductService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.model.request.ProductSearchParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductListModule extends BaseModule {

    public static String SPONSORED_PRODUCT = "sponsored_product";



    /**
     * productSearchParam must be non-null because its getters are called without a check. Each
     * optional field that comes back null is simply left unset on the request.
     */
    public void getProductListV1(Object caller, Context context, ProductSearchParam productSearchParam, boolean isBundle, boolean isFreeShipping, boolean isUserInclusive, OnBusinessResponseHandler onBusinessResponseHandler) {
        ListRequestObject requestObject = new ListRequestObject();
        if (productSearchParam.getSearchTerm() != null) {
            // If encoding throws, the error is only printed and q stays unset, so the listing is
            // requested without a search term.
            try {
                requestObject.setQ(URLEncoder.encode(productSearchParam.getSearchTerm(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Copied without a null check, unlike the optional fields that follow.
        requestObject.setAuto_select(productSearchParam.getAutoSelect());
        if (productSearchParam.getPriceRangeFrom() != null) {
            requestObject.setPrice_from(productSearchParam.getPriceRangeFrom());
        }
        if (productSearchParam.getPriceRangeTo() != null) {
            requestObject.setPrice_to(productSearchParam.getPriceRangeTo());
        }
        if (productSearchParam.getAttribute() != null) {
            requestObject.setAttribute(productSearchParam.getAttribute());
        }
        if (productSearchParam.getType() != null) {
            requestObject.setProduct_types(productSearchParam.getType());
        }
        if (productSearchParam.getSeller() != null) {
            requestObject.setSeller(productSearchParam.getSeller());
        }

        if (productSearchParam.getSort() != null) {
            requestObject.setSort_by(productSearchParam.getSort());
        }
        // Together with the next check, exactly one setPage call runs: the given page when
        // present, otherwise page 1.
        if (productSearchParam.getPage() != null) {
            requestObject.setPage(Integer.valueOf(productSearchParam.getPage()));
        }
        if (productSearchParam.getPage() == null) {
            requestObject.setPage(1);
        }
        if (productSearchParam.getEan() != null) {
            requestObject.setEan(productSearchParam.getEan());
        }
        if (productSearchParam.getShowOnly() != null) {
            requestObject.setShow_only(productSearchParam.getShowOnly());
        }
        if(productSearchParam.getWinnerSeller() != null) {
            requestObject.setWinner_seller(productSearchParam.getWinnerSeller());
        }

        // Bundle is sent as the string "1", while free_shipping and inclusive_ifd below take the
        // int 1.
        if (isBundle) {
            requestObject.setBundle("1");
        }
        requestObject.setCondition("new");
        requestObject.setShow(10);
        requestObject.setShow_attributes(0);
        if (isFreeShipping) {
            requestObject.setFree_shipping(1);
        }
        if (isUserInclusive) {
            requestObject.setInclusive_ifd(1);
        }

        requestObject.setFormat("json");
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, ListResponseObject.class, ListService.class, URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        // The cache key is set before the identifier is built and the call is made, so this
        // request goes out with it.
        serviceBase.setSouqCacheKey("etag");
        RequestIdentifier requestIdentifier = getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy");
        performApiCall(context, requestIdentifier, serviceBase,this);
    }

    /**
     * mSearchParam may be null; then only the ad slot, ad type, client id, currency, page type,
     * pcnt, optional sku and device details are sent. Keywords, categories and brand values are
     * UTF-8 percent-encoded, but skuId is passed as given.
     */
    public void getSponsoredProductData(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object caller, String paramAdType, String paramPageType, String paramPcnt, ProductSearchParam mSearchParam, String skuId) {
        SponsoredProductRequest sponsoredProductRequest = new SponsoredProductRequest();
        sponsoredProductRequest.setAd_slot("adSlot1");
        sponsoredProductRequest.setAd_type(paramAdType);
        // Client id and currency are both derived from this one country code, so they match each
        // other within a request.
        String cc = ApiManagerUtils.getUserSelectedCountry();
        sponsoredProductRequest.setClient_id(SokratiModule.getSokratiClientidForCountry(cc));
        sponsoredProductRequest.setCurrency(ApiManagerUtils.getCurrency(cc));
        sponsoredProductRequest.setPage_type(paramPageType);
        sponsoredProductRequest.setPcnt(paramPcnt);

        if (mSearchParam != null) {
            String searchTerm = mSearchParam.getSearchTerm();
            if (!TextUtils.isEmpty(searchTerm)) {
                try {
                    ArrayList<String> keywordArrayList = new ArrayList<>();
                    keywordArrayList.add(URLEncoder.encode(searchTerm,"UTF-8"));
                    sponsoredProductRequest.setKeywords(keywordArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String category = mSearchParam.getCategory();
            if (!TextUtils.isEmpty(category)) {
                try {
                    ArrayList<String> categories = new ArrayList<>();
                    categories.add(URLEncoder.encode(category, "UTF-8"));
                    sponsoredProductRequest.setCategories(categories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every non-empty attribute value goes into brands, whatever its key. setBrands is
            // called with that list after each append. E.g. {a=x, b=y} yields two entries, in
            // HashMap iteration order; a failed encode is printed and that value skipped.
            HashMap<String, String> filters = mSearchParam.getAttribute();
            if (filters != null && !filters.isEmpty()) {
                String value;
                ArrayList<String> brands = new ArrayList<>();
                for (Map.Entry<String, String> entry : filters.entrySet()) {
                    value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            brands.add(URLEncoder.encode(value, "UTF-8"));
                            sponsoredProductRequest.setBrands(brands);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(skuId)) {
            ArrayList<String> skuIds = new ArrayList<>();
            skuIds.add(skuId);
            sponsoredProductRequest.setSku_ids(skuIds);
        }

        String osversion = ApiManagerUtils.getOSVersion();
        // The app version is read with the API manager's stored context, not with the context
        // argument.
        String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

        sponsoredProductRequest.setDevice("smartphone_app");
        sponsoredProductRequest.setOs_name("android");
        sponsoredProductRequest.setOs_version(osversion);
        sponsoredProductRequest.setApp_name("Souq.Com");
        sponsoredProductRequest.setApp_version(appVersion);

        SQServiceDescription serviceDescription = getServiceDescription(sponsoredProductRequest, SponsoredProductResponse.class, SponsoredProductService.class, URLSerializer.class, BaseParser.class);
        // This method gets the manager through getSharedInstance(context); the others in this file
        // call getSharedInstance() with no argument.
        ServiceBase sokratiServiceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        // All three ServiceBase flags are set before performApiCall, so they apply to this
        // request.
        sokratiServiceBase.setDisableAuthorization(true);
        sokratiServiceBase.setDisableHeaders(true);
        sokratiServiceBase.setIsExtraCookie(true);
        performApiCall(context, getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy"), sokratiServiceBase, this);
    }

    /**
     * The whole body sits in a try with an empty catch, so an exception while building or
     * dispatching ends the method without any report to the caller.
     */
    public void setDestinationUrlRequest(Context context, Object caller, String destinationUrl,OnBusinessResponseHandler onBusinessResponseHandler){
        try {
            SokratiDestinationUrlRequest sokratiDestinationUrlRequest = new SokratiDestinationUrlRequest();
            sokratiDestinationUrlRequest.setDestination_url(destinationUrl);

            String osversion = ApiManagerUtils.getOSVersion();
            String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

            sokratiDestinationUrlRequest.setDevice("smartphone_app");
            sokratiDestinationUrlRequest.setOs_name("android");
            sokratiDestinationUrlRequest.setOs_version(osversion);
            sokratiDestinationUrlRequest.setApp_name("Souq.Com");
            sokratiDestinationUrlRequest.setApp_version(appVersion);
            // Expects only a BaseResponseObject back and parses it with JsonParser, where the
            // sponsored-product call uses BaseParser.
            SQServiceDescription serviceDescription = getServiceDescription(sokratiDestinationUrlRequest, BaseResponseObject.class, SokratiDestinationUrlService.class, URLSerializer.class, JsonParser.class);
            ServiceBase sokratiServiceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
            sokratiServiceBase.setDisableAuthorization(true);
            sokratiServiceBase.setDisableHeaders(true);
            sokratiServiceBase.setIsExtraCookie(true);
            performApiCall(context, getIdentifier(caller, serviceDescription, onBusinessResponseHandler, "noPolicy"), sokratiServiceBase, this);
        }catch (Exception e){}
    }
}
