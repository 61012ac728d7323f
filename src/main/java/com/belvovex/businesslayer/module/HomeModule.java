/*
 * Builds and sends the home-screen related API calls. Each public method fills a request object,
 * pairs it with a response class, service class, serializer and parser through
 * getServiceDescription, gets a ServiceBase from the SqApiManager shared instance, and hands it to
 * performApiCall together with a RequestIdentifier from getIdentifier that carries the caller's
 * handler and a cache policy name such as "noPolicy", "etag" or "categoryBox". The module passes
 * itself as the last argument of each performApiCall. getHomeWidget and getSuperCategoriesEndpoint
 * build the Volley Request themselves so they can read its URL before, or instead of, sending it.
 * getHomeWidgetFromAsset makes no network call: it parses a bundled JSON file through
 * getModelForResponse, which then copies extra error texts onto the model with
 * setExtraErrorInResponseObject.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.GsonParser;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.AffiliatesDataRequestObject;
import com.belvovex.apimanager.request.Categories;
import com.belvovex.apimanager.request.HomeBulkRequestNewObject;
import com.belvovex.apimanager.request.HomePageBrandStoreRequestObject;
import com.belvovex.apimanager.request.HomePageDealsRequestObject;
import com.belvovex.apimanager.request.HomePersonalizedOffersRequestObject;
import com.belvovex.apimanager.request.HomePersonalizedProductsRequestObject;
import com.belvovex.apimanager.request.HomeWidgetRequestObject;
import com.belvovex.apimanager.request.KycNeededRequestNewObject;
import com.belvovex.apimanager.request.MarketingBoxRequestObject;
import com.belvovex.apimanager.request.NewCategoriesRequestObject;
import com.belvovex.apimanager.request.ProductRecommendationsRequestObject;
import com.belvovex.apimanager.request.RecentlyViewedRequestNewObject;
import com.belvovex.apimanager.request.SuperCategoryRequestObject;
import com.belvovex.apimanager.request.SystemBulkConfigRequestObject;
import com.belvovex.apimanager.request.facebookpasswordconfig.FacebookPasswordConfigRequestObject;
import com.belvovex.apimanager.response.AffiliatesGenerateClickResponseObject;
import com.belvovex.apimanager.response.BrandStoreResponseObject;
import com.belvovex.apimanager.response.CategoriesResponseObject;
import com.belvovex.apimanager.response.HomePageDealsResponseObject;
import com.belvovex.apimanager.response.HomePersonalizedOffersResponseObject;
import com.belvovex.apimanager.response.HomePersonalizedProductsResponseObject;
import com.belvovex.apimanager.response.HomeWidgetResponseObject;
import com.belvovex.apimanager.response.KycNeededResponseNewObject;
import com.belvovex.apimanager.response.MainCategoryNewResponseObject;
import com.belvovex.apimanager.response.MarketingResponseObject;
import com.belvovex.apimanager.response.NewAllCategoryResponseObject;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.SideMenuNewResponseObject;
import com.belvovex.apimanager.response.WFResponseObject;
import com.belvovex.apimanager.response.config.SystemBulkConfigResponseObject;
import com.belvovex.apimanager.response.facebookpasswordconfig.FacebookPasswordConfigResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkNewResponseObject;
import com.belvovex.apimanager.response.supercategory.SuperCategoryResponseObject;
import com.belvovex.apimanager.response.wfresponse.RecentlyViewedResponseNewObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AffiliatesGenerateClickNewService;
import com.belvovex.apimanager.services.AllCategoryNewService;
import com.belvovex.apimanager.services.BrandStoreBoxNewService;
import com.belvovex.apimanager.services.CategoriesLegacyService;
import com.belvovex.apimanager.services.HomeBulkNewService;
import com.belvovex.apimanager.services.HomePageDealsNewService;
import com.belvovex.apimanager.services.HomePersonalizedOffersNewService;
import com.belvovex.apimanager.services.HomePersonalizedProductsNewService;
import com.belvovex.apimanager.services.HomeWidgetNewService;
import com.belvovex.apimanager.services.KycNeededNewService;
import com.belvovex.apimanager.services.MarketingBoxLegacyService;
import com.belvovex.apimanager.services.ProductRecommendationsNewService;
import com.belvovex.apimanager.services.RecentlyViewedNewService;
import com.belvovex.apimanager.services.SideMenuNewService;
import com.belvovex.apimanager.services.SuperCategoryNewService;
import com.belvovex.apimanager.services.SystemBulkConfigNewService;
import com.belvovex.apimanager.services.WFHomeService;
import com.belvovex.apimanager.services.facebookpasswordconfig.FacebookPasswordConfigNewService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.cache.CacheManager;
import com.belvovex.businesslayer.cache.RequestIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * getServiceDescription, getIdentifier and performApiCall are inherited. The class has no instance
 * fields, so every request method builds all of its state on each call.
 */
public class HomeModule extends BaseModule {

    public static final String KEY_AUTHORIZATION = "Authorization";
    /**
     * Used as the page size ("show") of the personalized offer and product calls and as the
     * "limit" of the recommendation call, so those calls ask for 10 items.
     */
    public static final int numberOfPersonalizedProducts = 10;
    /**
     * Page number sent with the personalized offer and product calls. With a page size of 10, page
     * 1 asks for the first 10 items.
     */
    public static final int numberOfPersonalizedPages = 1;

    /**
     * Turns a raw JSON string into a response model. JsonParser first flattens the string into a
     * dictionary, and the passed object then builds the model from it. The extra error texts are
     * set on the passed object. An SQException from model building gives null, so callers must
     * check the result before using it.
     */
    private BaseResponseObject getModelForResponse(String json, HomeWidgetResponseObject object) {

        JsonParser jsonParser = new JsonParser();
        HashMap<String, Object> dictfromResponse = jsonParser.getDictfromResponse(json);
        try {
            BaseResponseObject responseModel = object.getResponseModel(dictfromResponse, object);
            setExtraErrorInResponseObject(object, dictfromResponse);
            return responseModel;
        } catch (SQException e) {
            return null;
        }
    }

    private void setExtraErrorInResponseObject(BaseResponseObject homeWidgetResponseObject, HashMap<String, Object> dictfromResponse) {
        if (homeWidgetResponseObject == null || dictfromResponse == null)
            return;

        try {
            // A value that is not a String throws ClassCastException here. The outer catch handles
            // it like any other failure.
            String response = (String) dictfromResponse.get("response");

            // A null or empty "response" entry means there is nothing to read, so nothing is
            // parsed.
            if (TextUtils.isEmpty(response))
                return;

            JSONObject responseJSON = new JSONObject(response);
            // The errors node is resolved before the error count is checked. A response without
            // this path therefore throws even when the error is 0, and still ends in the catch
            // with no texts set.
            JSONObject errors = responseJSON.optJSONObject("@nodes").optJSONArray("request")
                    .optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            // Extra texts are copied only when the response reports error 1 or more. An error
            // value of 0 leaves header and confirm text untouched.
            if (homeWidgetResponseObject.getError() >= 1) {
                // Path to the extra texts: errors[0] → "@nodes" → "extra_info"[0] → "@value" →
                // "@nodes". Each of the two keys below is copied only when it is present.
                JSONObject extra_info = errors.optJSONObject("@nodes").optJSONArray("extra_info").optJSONObject(0).optJSONObject("@value").optJSONObject("@nodes");
                if (extra_info.has("txt_mobile_header")) {
                    // optString returns an empty string when "@value" is missing, so the header
                    // can be set to "" rather than left alone.
                    String header = extra_info.optJSONArray("txt_mobile_header").optJSONObject(0).optString("@value");
                    homeWidgetResponseObject.setHeaderText(header);
                }
                if (extra_info.has("txt_mobile_confirm")) {
                    // If the header was already set and this lookup throws, the header stays set
                    // and the confirm text does not. The two copies are not all-or-nothing.
                    String confirm = extra_info.optJSONArray("txt_mobile_confirm").optJSONObject(0).optString("@value");
                    homeWidgetResponseObject.setConfirmText(confirm);
                }
            }
        } catch (Exception e) {
            // Every exception on the parse path stops here, so this method never fails its caller.
            e.printStackTrace();
        }
    }

    /**
     * enableDeeplink is sent as the enable_deeplink flag of the deals request.
     */
    public void getHomeDeal(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier, Integer enableDeeplink) {

        // The deals request asks for JSON and uses the "dealsBox" cache policy instead of
        // "noPolicy".
        HomePageDealsRequestObject requestObject = new HomePageDealsRequestObject();
        requestObject.setEnable_deeplink(enableDeeplink);
        requestObject.setFormat("json");
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, HomePageDealsResponseObject.class, HomePageDealsNewService.class, URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "dealsBox"), serviceBase, this);
    }

    /**
     * Unlike the other calls, this one builds the Volley Request here so its URL is known before
     * sending. It hands the finished Request to the performApiCall overload that takes one,
     * instead of letting performApiCall build it.
     */
    public void getHomeWidget(Object identifier, Context context, int limit, String abTesting, OnBusinessResponseHandler onBusinessResponseHandler) {

        HomeWidgetRequestObject homeWidgetRequestObject = new HomeWidgetRequestObject();
        homeWidgetRequestObject.setFormat("json");
        // userViews is always sent empty and bulks is always 1. The caller can only change
        // abTesting and, through limit, the personalization flag.
        homeWidgetRequestObject.setUserViews("");
        homeWidgetRequestObject.setBulks(1);
        homeWidgetRequestObject.setAbTesting(abTesting);

        // The limit only decides showNonPersonalized and is not sent itself. For example, limit 5
        // gives 0 and limit 3 gives 1, so the cut-off is anything above 3.
        if (limit > 3) {
            homeWidgetRequestObject.setShowNonPersonalized(0);
        } else {
            homeWidgetRequestObject.setShowNonPersonalized(1);
        }
        SQServiceDescription serviceDescription = getServiceDescription(homeWidgetRequestObject, HomeWidgetResponseObject.class, HomeWidgetNewService.class, URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        // The Request is created from the same service description that is passed to
        // performApiCall, so the URL read below is the one that gets called.
        Request requestForServiceDescription = serviceBase.createRequestForServiceDescription(serviceDescription);
        String url = requestForServiceDescription.getUrl();
        // Only a HomeApiRequestId identifier receives the URL. Any other identifier type is passed
        // on as it is.
        if (identifier instanceof HomeApiRequestId) {
            ((HomeApiRequestId) identifier).setRequestUrl(url);
        }
        // The URL is set on the RequestIdentifier as well, and the identifier is attached to the
        // Request itself, so both carry the same URI for the "etag" cache policy.
        RequestIdentifier requestIdentifier = getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "etag");
        requestIdentifier.setRequestUri(url);
        requestForServiceDescription.setRequestId(requestIdentifier);
        // The "etag" cache key is set on the Request object here. fetchWarehouseCategories sets it
        // on the ServiceBase instead.
        requestForServiceDescription.setSouqCacheKey("etag");
        performApiCall(context, requestIdentifier, serviceBase, requestForServiceDescription, this);
    }

    /**
     * Reads HomeConfig.json from the app assets through CacheManager and parses it synchronously
     * on the calling thread. There is no network call and no handler.
     */
    public BaseResponseObject getHomeWidgetFromAsset(Context context) {
        HomeWidgetResponseObject homeWidgetResponseObject = new HomeWidgetResponseObject();
        String objectStringFromAsset = CacheManager.getInstance().getObjectStringFromAsset(context, "HomeConfig.json");
        BaseResponseObject responseModel = getModelForResponse(objectStringFromAsset, homeWidgetResponseObject);
        // getModelForResponse returns null on a parse failure. The instanceof check skips the flag
        // in that case and also when the model is of another type. The null is then returned to
        // the caller.
        if (responseModel instanceof HomeWidgetResponseObject) {
            ((HomeWidgetResponseObject) responseModel).setIsFromAsset(true);
        }
        return responseModel;
    }

    /**
     * Builds the super-category request only to report its URL. Nothing is sent. A null Request
     * gives an empty string, so callers never get null back.
     */
    public String getSuperCategoriesEndpoint() {
        SuperCategoryRequestObject requestObject = new SuperCategoryRequestObject();
        requestObject.setFormat("json");
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, SuperCategoryResponseObject.class, SuperCategoryNewService.class, URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        Request requestForServiceDescription = serviceBase.createRequestForServiceDescription(serviceDescription);
        return requestForServiceDescription != null ? requestForServiceDescription.getUrl() : "";
    }

    public void facebookConfigRequest(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier) {

        // The Facebook config request is sent with a default request object and no fields set.
        SQServiceDescription serviceDescription = getServiceDescription(new FacebookPasswordConfigRequestObject(), FacebookPasswordConfigResponseObject.class, FacebookPasswordConfigNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * This is the only call here that parses with GsonParser. The keys list goes into the request,
     * and items is put on the identifier with setTag rather than into the request.
     */
    public void getSystemBulkConfig(Object identifier, Context context, List<String> keys, String items, OnBusinessResponseHandler onBusinessResponseHandler) {

        SystemBulkConfigRequestObject requestObject = new SystemBulkConfigRequestObject();
        requestObject.setKeys(keys);
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, SystemBulkConfigResponseObject.class, SystemBulkConfigNewService.class, URLSerializer.class, GsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy");
        requestIdentifier.setTag(items);
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    public void affiliatesGenerateClick(Object identifier, Context context, AffiliatesDataRequestObject requestObject, OnBusinessResponseHandler onBusinessResponseHandler) {

        // The caller's request object is changed in place: its format is set to "json" before the
        // description is built.
        requestObject.setFormat("json");
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, AffiliatesGenerateClickResponseObject.class, AffiliatesGenerateClickNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);

    }

    public void getMarketingBoxData(Object identifier, Context context, OnBusinessResponseHandler onBusinessResponseHandler, Integer enable_deeplink) {

        MarketingBoxRequestObject requestObject = new MarketingBoxRequestObject();
        // The legacy marketing box call uses version 0 and the legacy parameter serializer and
        // JSON parser, not the URL serializer.
        requestObject.setVersion(0);
        requestObject.setEnable_deeplink(enable_deeplink);
        String shipToCountryArgs = ApiManagerUtils.getShipToCountryArgs();
        // An empty or null ship-to value is sent as null instead of as an empty string.
        requestObject.setShip_to(TextUtils.isEmpty(shipToCountryArgs) ? null : shipToCountryArgs);

        SQServiceDescription serviceDescription = getServiceDescription(requestObject, MarketingResponseObject.class, MarketingBoxLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "marketingBox"), serviceBase, this);

    }

    public void getHomeKycData(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier) {

        // The KYC request is sent with a default request object and the "noPolicy" cache policy.
        KycNeededRequestNewObject requestObject = new KycNeededRequestNewObject();
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, KycNeededResponseNewObject.class, KycNeededNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    public void getHomePersonalizedOffers(Object identifier, Context context, ArrayList<Long> offerIds, boolean includeOutOfStock, OnBusinessResponseHandler onBusinessResponseHandler) {

        HomePersonalizedOffersRequestObject requestObject = new HomePersonalizedOffersRequestObject();
        requestObject.setShow(numberOfPersonalizedProducts);
        requestObject.setPage(numberOfPersonalizedPages);
        // Joins the ids by stripping ArrayList.toString formatting. For example, [12, 34, 56]
        // becomes "[12, 34, 56]" and then "12,34,56". An empty list gives "", and a null list
        // throws NullPointerException.
        requestObject.setOffersIds(offerIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
        // inclusive_ifd is set to 1 only when requested. Otherwise the request keeps its own
        // default.
        if (includeOutOfStock) {
            requestObject.setInclusive_ifd(1);
        }
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, HomePersonalizedOffersResponseObject.class, HomePersonalizedOffersNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * Same paging and id joining as getHomePersonalizedOffers. This one also has an optional
     * free_shipping flag, and both flags are only ever set to 1, never to 0.
     */
    public void getHomePersonalizedProducts(Object identifier, Context context, ArrayList<Long> productIds, boolean isFreeShipping, boolean inclusive, OnBusinessResponseHandler onBusinessResponseHandler) {

        HomePersonalizedProductsRequestObject homePersonalizedProductsRequestObject = new HomePersonalizedProductsRequestObject();
        homePersonalizedProductsRequestObject.setShow(numberOfPersonalizedProducts);
        homePersonalizedProductsRequestObject.setPage(numberOfPersonalizedPages);
        if (isFreeShipping) {
            homePersonalizedProductsRequestObject.setFree_shipping(1);
        }
        if (inclusive) {
            homePersonalizedProductsRequestObject.setInclusive_ifd(1);
        }
        // The ids are joined into a comma list without spaces, for example [7, 8] becomes "7,8". A
        // null list throws here.
        homePersonalizedProductsRequestObject.setProductsIds(productIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
        SQServiceDescription serviceDescription = getServiceDescription(homePersonalizedProductsRequestObject, HomePersonalizedProductsResponseObject.class, HomePersonalizedProductsNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    public void getMarketingBulkData(Object identifier, Context context, OnBusinessResponseHandler onBusinessResponseHandler, String type, String ab_etsting) {

        HomeBulkRequestNewObject requestObject = new HomeBulkRequestNewObject();
        requestObject.setBulkType(type);
        requestObject.setAbTesting(ab_etsting);

        SQServiceDescription serviceDescription = getServiceDescription(requestObject, HomeBulkNewResponseObject.class, HomeBulkNewService.class, URLSerializer.class, JsonParser.class);
        // This call gets the API manager through the Context overload of getSharedInstance, like
        // the category and side-menu calls below. The remaining calls use the overload with no
        // arguments.
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    public void getAllCategoryNewApi(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier) {

        // All-categories request: type "all", resolution "x2", version 3, no featured brand. It
        // goes through AllCategoryNewService, the same service getNewCategoriesData uses with type
        // "main".
        NewCategoriesRequestObject categoriesRequestObject = new NewCategoriesRequestObject();
        categoriesRequestObject.setDevice_resolution_category("x2");
        categoriesRequestObject.setDevice_type("android");
        categoriesRequestObject.setGet_featured_brand(0);
        categoriesRequestObject.setType("all");
        categoriesRequestObject.setVersion(3);

        SQServiceDescription serviceDescription = getServiceDescription(categoriesRequestObject, NewAllCategoryResponseObject.class, AllCategoryNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    public void getCategoriesData(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier) {

        // The legacy categories call asks for type "both" at "xhdpi". It applies the same
        // empty-to-null ship-to rule as the marketing box, and it shares the "categoryBox" cache
        // policy with getNewCategoriesData.
        Categories categoriesRequestObject = new Categories();
        categoriesRequestObject.setType("both");
        categoriesRequestObject.setVersion(3);
        categoriesRequestObject.setDevice_type("android");
        categoriesRequestObject.setDevice_resolution_category("xhdpi");
        String shipToCountryArgs = ApiManagerUtils.getShipToCountryArgs();
        categoriesRequestObject.setShip_to(TextUtils.isEmpty(shipToCountryArgs) ? null : shipToCountryArgs);

        SQServiceDescription serviceDescription = getServiceDescription(categoriesRequestObject, CategoriesResponseObject.class, CategoriesLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "categoryBox"), serviceBase, this);

    }

    public void getBrandStoreBoxData(Object identifier, Context context, OnBusinessResponseHandler onBusinessResponseHandler) {

        HomePageBrandStoreRequestObject requestObject = new HomePageBrandStoreRequestObject();
        // The brand store request asks for JSON and uses its own "brandsBox" cache policy.
        requestObject.setFormat("json");

        SQServiceDescription serviceDescription = getServiceDescription(requestObject, BrandStoreResponseObject.class, BrandStoreBoxNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "brandsBox"), serviceBase, this);
    }

    public void getSideMenuNewApi(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier) {

        // The side menu request is a bare base request with no fields set. It is identified by the
        // "sideMenuCategories" cache policy.
        BaseRequestV1Object requestObject = new BaseRequestV1Object();

        SQServiceDescription serviceDescription = getServiceDescription(requestObject, SideMenuNewResponseObject.class, SideMenuNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "sideMenuCategories"), serviceBase, this);
    }

    public void getNewCategoriesData(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier) {

        // Same service and fields as getAllCategoryNewApi except type "main" and resolution
        // "xhdpi". The result is parsed into MainCategoryNewResponseObject instead of
        // NewAllCategoryResponseObject.
        NewCategoriesRequestObject categoriesRequestObject = new NewCategoriesRequestObject();
        categoriesRequestObject.setDevice_resolution_category("xhdpi");
        categoriesRequestObject.setDevice_type("android");
        categoriesRequestObject.setGet_featured_brand(0);
        categoriesRequestObject.setType("main");
        categoriesRequestObject.setVersion(3);

        SQServiceDescription serviceDescription = getServiceDescription(categoriesRequestObject, MainCategoryNewResponseObject.class, AllCategoryNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "categoryBox"), serviceBase, this);
    }

    public void fetchWarehouseCategories(Object identifier, Context context, OnBusinessResponseHandler onBusinessResponseHandler) {

        // Sends the same super-category request whose URL getSuperCategoriesEndpoint reports, so
        // the two agree on the endpoint.
        SuperCategoryRequestObject superCategoryRequestObject = new SuperCategoryRequestObject();
        superCategoryRequestObject.setFormat("json");

        SQServiceDescription serviceDescription = getServiceDescription(superCategoryRequestObject, SuperCategoryResponseObject.class, SuperCategoryNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);
        // The "etag" cache key goes on the ServiceBase here because this call lets performApiCall
        // build the Request. It matches the "etag" policy on the identifier below.
        serviceBase.setSouqCacheKey("etag");

        RequestIdentifier requestIdentifier = getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "etag");
        performApiCall(context, requestIdentifier, serviceBase, this);
    }

    public void getRecommendation(Object identifier, Context context, String productsIds, boolean isFreeShipping, boolean inclusive, OnBusinessResponseHandler onBusinessResponseHandler) {


        // Unlike the personalized calls, the product ids come in as a ready string and are sent
        // unchanged. The result size is capped at numberOfPersonalizedProducts (10).
        ProductRecommendationsRequestObject requestObject = new ProductRecommendationsRequestObject();
        requestObject.setFormat("json");
        requestObject.setLimit(numberOfPersonalizedProducts);
        requestObject.setProducts_ids(productsIds);
        // Both flags are only ever set to 1 when true. A false flag leaves the request field at
        // its default.
        if (isFreeShipping) {
            requestObject.setFree_shipping(1);
        }
        if (inclusive) {
            requestObject.setInclusive_ifd(1);
        }

        SQServiceDescription serviceDescription = getServiceDescription(requestObject, ProductRecommendationResponseObject.class, ProductRecommendationsNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);

    }

    public void getRecentlyViewedData(Context context, OnBusinessResponseHandler onBusinessResponseHandler, Object identifier, int limit, boolean inclusiveIfd, String customerId) {


        // Limit and customer id come straight from the caller without checks. inclusive_ifd is set
        // to 1 only when requested.
        RecentlyViewedRequestNewObject recentlyViewedRequestNewObject = new RecentlyViewedRequestNewObject();
        recentlyViewedRequestNewObject.setLimit(limit);
        recentlyViewedRequestNewObject.setCustomerId(customerId);

        if (inclusiveIfd) {
            recentlyViewedRequestNewObject.setInclusive_ifd(1);
        }

        SQServiceDescription serviceDescription = getServiceDescription(recentlyViewedRequestNewObject, RecentlyViewedResponseNewObject.class, RecentlyViewedNewService.class, URLSerializer.class, JsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);


    }

    public void getWFHomeData(Object identifier, Context context, OnBusinessResponseHandler onBusinessResponseHandler) {

        // A null request object is passed, so the description carries no request parameters. It
        // uses the legacy serializer and parser with the "etag" policy.
        SQServiceDescription serviceDescription = getServiceDescription(null, WFResponseObject.class, WFHomeService.class, LegacyParamSerializer.class, LegacyJsonParser.class);

        SqApiManager sharedInstance = SqApiManager.getSharedInstance();
        ServiceBase serviceBase = sharedInstance.getServiceBase(serviceDescription);
        // This call goes out without the default headers and authorization
        serviceBase.setDisableHeaders(true);
        serviceBase.setDisableAuthorization(true);

        performApiCall(context, getIdentifier(identifier, serviceDescription, onBusinessResponseHandler, "etag"), serviceBase, this);
    }

    /**
     * Request id that also carries the URL of the home request.
     */
    public static class HomeApiRequestId {
        /**
         * Public fields that also have getters. requestUrl is overwritten by getHomeWidget with
         * the built URL, so the value given to the constructor only lasts until that call.
         */
        public int requestId;
        public String requestUrl;

        public HomeApiRequestId(int requestId, String requestUrl) {
            this.requestId = requestId;
            this.requestUrl = requestUrl;
        }

        public int getRequestId() {
            return requestId;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        /**
         * Called by getHomeWidget after the Request is built. The caller that kept this identifier
         * can then read the final URL through getRequestUrl.
         */
        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }
    }
}
