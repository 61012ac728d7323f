/*
 * Builds and dispatches category-page requests for best sellers, category and subcategory
 * listings, featured-brand data and the marketing box. Each method fills a request object and
 * passes it to getServiceDescription with a response class, service class, serializer and parser.
 * It then gets a ServiceBase from the shared SqApiManager, wraps the caller's request id and
 * handler with getIdentifier, and hands both to performApiCall with this module as the last
 * argument. Legacy services use LegacyParamSerializer with LegacyJsonParser and set a ship_to
 * value; the New services use URLSerializer with JsonParser and set no ship_to.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.AllCategorySubCategoryRequestObject;
import com.belvovex.apimanager.request.AllSubCategoryRequestObject;
import com.belvovex.apimanager.request.BestSellerRequestObject;
import com.belvovex.apimanager.request.CategoriesWithFeatureBrandRequestObject;
import com.belvovex.apimanager.request.CategoryPageMarketingBoxRequestObject;
import com.belvovex.apimanager.request.NewCategoriesWithFeatureBrandRequestObject;
import com.belvovex.apimanager.response.AllCategorySubCategoryResponseObject;
import com.belvovex.apimanager.response.AllSubCategoryResponseObject;
import com.belvovex.apimanager.response.BestSellerResponseObject;
import com.belvovex.apimanager.response.CategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.MarketingResponseObject;
import com.belvovex.apimanager.response.NewCategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AllCategorySubCategoryLegacyService;
import com.belvovex.apimanager.services.AllSubCategoryNewService;
import com.belvovex.apimanager.services.BestSellerLegacyService;
import com.belvovex.apimanager.services.CategoriesWithFeatureBrandLegacyService;
import com.belvovex.apimanager.services.CategoriesWithFeatureBrandNewService;
import com.belvovex.apimanager.services.CategoryPageMarketingBoxLegacyService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.cache.RequestIdentifier;

/**
 * Argument order differs between methods: getBestSeller and both all-categories methods take
 * requestId first, while every getFeatureData and getNewFeatureData overload takes it last, so a
 * swapped int still compiles.
 */
public class SubHomeModule extends BaseModule {



    /**
     * cmsIdent goes into the request unchanged. isInclusiveIfd can only add inclusive_ifd=1, so
     * false leaves that field at whatever BestSellerRequestObject holds by default.
     */
    public void getBestSeller(int requestId, Context context, OnBusinessResponseHandler handler, final String cmsIdent, boolean isInclusiveIfd) {
        BestSellerRequestObject object = new BestSellerRequestObject();
        object.setCms_ident(cmsIdent);
        // TextUtils.isEmpty is true for both null and "", so either value becomes null rather than
        // an empty string is set; "" becomes null, while a non-empty value is kept as is.
        String ship_to = ApiManagerUtils.getShipToCountryArgs();
        object.setShip_to(TextUtils.isEmpty(ship_to) ? null : ship_to);
        if(isInclusiveIfd){
            object.setInclusive_ifd(1);
        }
        SQServiceDescription description = getServiceDescription(object, BestSellerResponseObject.class, BestSellerLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        // Every request in this module passes the same "noPolicy" string to getIdentifier; only
        // the request id and handler vary from call to call.
        RequestIdentifier id = getIdentifier(requestId, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * Does no work of its own: a new ProductListModule is created on each call and receives every
     * argument unchanged, so the result is whatever getProductListV1 produces.
     */
    public void getBestsellerAlternative(Object sentAs, Context context, ProductSearchParam param, boolean useGetMethod, boolean isFromBuyAgainReview, boolean is_first_call, OnBusinessResponseHandler handler){
        new ProductListModule().getProductListV1(sentAs, context, param, useGetMethod, isFromBuyAgainReview, is_first_call, handler);
    }

    /**
     * Delegates to the five-argument overload, which hands the empty string to setChild as it is.
     */
    public void getFeatureData(int catId, Context context, OnBusinessResponseHandler handler, int requestId) {
        getFeatureData(catId, context, "", handler, requestId);  // Empty child_category_id
    }

    /**
     * Asks the legacy service for type "all" under catId, with ship_to normalised to null when
     * empty, as in getBestSeller.
     */
    public void getAllCategoriesForSubCategories(int requestId, Context context, OnBusinessResponseHandler handler, int catId) {
        AllCategorySubCategoryRequestObject object = new AllCategorySubCategoryRequestObject();
        object.setType("all");
        object.setCat_id(catId);
        String ship_to = ApiManagerUtils.getShipToCountryArgs();
        object.setShip_to(TextUtils.isEmpty(ship_to) ? null : ship_to);
        SQServiceDescription description = getServiceDescription(object, AllCategorySubCategoryResponseObject.class, AllCategorySubCategoryLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(requestId, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * The marketing box is looked up by category name rather than by id, and version is always set
     * to 0.
     */
    public void getAllDataForMarketingBox(int requestId, Context context, OnBusinessResponseHandler handler, String category_name) {
        CategoryPageMarketingBoxRequestObject object = new CategoryPageMarketingBoxRequestObject();
        object.setVersion(0);
        object.setCategory_name(category_name);
        String ship_to = ApiManagerUtils.getShipToCountryArgs();
        object.setShip_to(TextUtils.isEmpty(ship_to) ? null : ship_to);
        SQServiceDescription description = getServiceDescription(object, MarketingResponseObject.class, CategoryPageMarketingBoxLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(requestId, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * New-service counterpart of getAllCategoriesForSubCategories: it sets category_id instead of
     * cat_id, also sets get_featured_brand to 1, and sets no ship_to.
     */
    public void getNewAllCategoriesForSubCategories(int requestId, Context context, OnBusinessResponseHandler handler, int catId) {
        AllSubCategoryRequestObject object = new AllSubCategoryRequestObject();
        object.setType("all");
        object.setCategory_id(catId);
        object.setGet_featured_brand(1);
        SQServiceDescription description = getServiceDescription(object, AllSubCategoryResponseObject.class, AllSubCategoryNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(requestId, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * Same delegation as the short getFeatureData, but to the new-service overload, so "" reaches
     * setChild there.
     */
    public void getNewFeatureData(int catId, Context context, OnBusinessResponseHandler handler, int requestId) {
        getNewFeatureData(catId, context, "", handler, requestId);
    }

    /**
     * Requests type "main" with get_featured_brand 1. child_category_id goes to setChild
     * untouched, so "" from the short overload and a null from a direct caller both end up in the
     * request as given.
     */
    public void getFeatureData(int catId, Context context, String child_category_id, OnBusinessResponseHandler handler, int requestId) {
        CategoriesWithFeatureBrandRequestObject object = new CategoriesWithFeatureBrandRequestObject();
        object.setType("main");
        object.setCat_id(catId);
        object.setGet_featured_brand(1);
        String ship_to = ApiManagerUtils.getShipToCountryArgs();
        object.setShip_to(TextUtils.isEmpty(ship_to) ? null : ship_to);
        object.setChild(child_category_id);
        SQServiceDescription description = getServiceDescription(object, CategoriesWithFeatureBrandResponseObject.class, CategoriesWithFeatureBrandLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(requestId, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * Mirrors the legacy getFeatureData field for field, except that cat_id becomes category_id
     * and ship_to is not set; the response is parsed into
     * NewCategoriesWithFeatureBrandResponseObject.
     */
    public void getNewFeatureData(int catId, Context context, String child_category_id, OnBusinessResponseHandler handler, int requestId) {
        NewCategoriesWithFeatureBrandRequestObject object = new NewCategoriesWithFeatureBrandRequestObject();
        object.setType("main");
        object.setCategory_id(catId);
        object.setGet_featured_brand(1);
        object.setChild(child_category_id);
        SQServiceDescription description = getServiceDescription(object, NewCategoriesWithFeatureBrandResponseObject.class, CategoriesWithFeatureBrandNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(requestId, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

}
