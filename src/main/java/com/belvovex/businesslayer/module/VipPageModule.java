/*
 * Builds the network calls behind a product detail page: the product itself, its offers, reviews,
 * bought and viewed recommendations, delivery estimates, seller info, one-click checkout
 * eligibility and order placement, and review submission. Most methods follow one sequence. They
 * fill a request object, then bundle it with its response class, service class, serializer and
 * parser through the inherited getServiceDescription. Next they fetch the matching ServiceBase
 * from the shared SqApiManager, wrap tag, description and handler in a RequestIdentifier under the
 * "noPolicy" name, and pass everything to performApiCall with this module as the last argument.
 * Every method returns void, so results reach the caller only through the
 * OnBusinessResponseHandler, while promotions and seller product lists are handed to CartApiModule
 * and ProductListModule instead.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.GetEstimationTimeRequestObject;
import com.belvovex.apimanager.request.OccEligibilityRequestNewObject;
import com.belvovex.apimanager.request.OneClickPlaceOrderRequestObject;
import com.belvovex.apimanager.request.ProductGetReviewRequestObject;
import com.belvovex.apimanager.request.ProductOffersRequestObject;
import com.belvovex.apimanager.request.ProductsByOfferIdRequestObject;
import com.belvovex.apimanager.request.ProductsVipRequestObject;
import com.belvovex.apimanager.request.PurchasedItemsRequestObject;
import com.belvovex.apimanager.request.SellerInfoNewRequestObject;
import com.belvovex.apimanager.request.SellerInfoRequestObject;
import com.belvovex.apimanager.request.SubmitReviewRequestObject;
import com.belvovex.apimanager.request.ViewedItemRequestObject;
import com.belvovex.apimanager.response.GetEstimationTimeResponseObject;
import com.belvovex.apimanager.response.OneClickPlaceOrderResponseObject;
import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.ProductOffersResponseObject;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.ProductsByOfferIdResponseObject;
import com.belvovex.apimanager.response.ProductsVipResponseObject;
import com.belvovex.apimanager.response.SellerInfoNewResponseObject;
import com.belvovex.apimanager.response.SellerInfoResponseObject;
import com.belvovex.apimanager.response.SubmitReviewResponseObject;
import com.belvovex.apimanager.response.oneclickcheckout.OccEligibilityResponseNewObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.GetEstimationTimeService;
import com.belvovex.apimanager.services.OccEligibilityNewService;
import com.belvovex.apimanager.services.OneClickPlaceOrderLegacyService;
import com.belvovex.apimanager.services.ProductGetReviewNewService;
import com.belvovex.apimanager.services.ProductOffersNewService;
import com.belvovex.apimanager.services.ProductsByOfferIdNewService;
import com.belvovex.apimanager.services.ProductsVipNewService;
import com.belvovex.apimanager.services.PurchasedItemNewService;
import com.belvovex.apimanager.services.SellerInfoLegacyService;
import com.belvovex.apimanager.services.SellerInfoNewService;
import com.belvovex.apimanager.services.SubmitReviewLegacyService;
import com.belvovex.apimanager.services.ViewedItemNewService;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.model.request.ProductSearchParam;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * vip page module API calls
 */

public class VipPageModule extends BaseModule {

    //This is used to return
    //the same instance (singleton) of the module each time
    public static VipPageModule vipPageModule;

    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call; the instance is kept in the public static field above.
     */
    public static VipPageModule getInstance() {
        if (vipPageModule == null) {
            vipPageModule = new VipPageModule();
        }
        return vipPageModule;
    }

    /**
     * Re-issues an already built Volley request instead of building a new request object. Its
     * request id must be a RequestIdentifier, or the cast throws ClassCastException, and that
     * identifier's description selects the ServiceBase.
     */
    public void autoLoginApiRequest(Context pContext, Request pRequest) {
        SqApiManager sqApiManager = SqApiManager.getSharedInstance();
        RequestIdentifier requestIdentifier = (RequestIdentifier) pRequest.getRequestId();
        ServiceBase base = sqApiManager.getServiceBase(requestIdentifier.getDescription());
        // Unlike every other call here, this uses the performApiCall overload that also receives
        // the original Request.
        performApiCall(pContext, requestIdentifier, base, pRequest, this);
    }


    /**
     * Asks whether an offer qualifies for one-click checkout. The request carries offerID,
     * idWarranty and enable3ds from the arguments, plus a fixed json format and a new-credit-card
     * flag of 1.
     */
    public void callIsUserOccEligible(Context context, Object tag, final String offerID, final String subTotalAmount,
                                      final String paymentMethod, final String idWarranty, final int enable3ds, final OnBusinessResponseHandler handler) {
        final OccEligibilityRequestNewObject reqObj = new OccEligibilityRequestNewObject();
        reqObj.setFormat("json");
        reqObj.setOfferId(offerID);
        reqObj.setWarrantyId(idWarranty);
        reqObj.setEnable3ds(enable3ds);
        reqObj.setIsNewCreditCardAllowed(1);

        // Uses the URL serializer and JSON parser pair, like most calls in this module; compare
        // the legacy pair used for placing the order below.
        SQServiceDescription sqServiceDescription = getServiceDescription(reqObj, OccEligibilityResponseNewObject.class, OccEligibilityNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * Places a one-click order through the legacy service. The request is therefore serialized by
     * LegacyParamSerializer and the reply is parsed by LegacyJsonParser.
     */
    public void callOneClickPlaceOrder(Context context, Object tag, final String language, final String customerId,
                                       final String id, final String paymentMethod, final String idUnit,
                                       final String warrantyId, final String cvc, final int saveNewCreditCard,
                                       final String tokenReference, final OnBusinessResponseHandler handler) {
        final OneClickPlaceOrderRequestObject reqObj = new OneClickPlaceOrderRequestObject();
        reqObj.setLanguage(language);
        reqObj.setIdCustomer(customerId);
        reqObj.setIdCustomerAddress(id);
        reqObj.setPaymentMethod(paymentMethod);
        reqObj.setIdUnit(idUnit);
        reqObj.setSaveNewCreditCard(saveNewCreditCard);

        /* Add warranty if available */
        if (warrantyId.length() > 0 && !warrantyId.equals("0")) {
            // The warranty id is sent only when it is non-empty and not "0", so "" and "0" both
            // leave it out. warrantyId must not be null, because length() is called on it first.
            reqObj.setIdWarranty(warrantyId);
        }

        /* Add one click checkout card related details */
        reqObj.setCVC(cvc);
        // The same cvc value fills both setCVC above and this security code field, so the request
        // carries it under both names.
        reqObj.setCard_security_code(cvc);
        // The token reference is passed through unchanged, together with the saveNewCreditCard
        // flag set earlier.
        reqObj.setToken_reference(tokenReference);

        SQServiceDescription sqServiceDescription = getServiceDescription(reqObj, OneClickPlaceOrderResponseObject.class, OneClickPlaceOrderLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);

    }

    /**
     * Fetches all offers for one product. Each of the two flags adds its parameter as 1 only when
     * true; when it is false the setter is not called at all.
     */
    public void getAllOffers(Object tag, Context context, String mProductId, boolean free_shipping, boolean inclusive_ifd, OnBusinessResponseHandler handler) {
        /** request Object for Get All Offers */
        ProductOffersRequestObject offerRequestObj = new ProductOffersRequestObject();
        offerRequestObj.setProduct_id(mProductId);
        if (free_shipping)
            offerRequestObj.setFree_shipping(1);
        if (inclusive_ifd)
            offerRequestObj.setInclusive_ifd(1);

        SQServiceDescription sqServiceDescription = getServiceDescription(offerRequestObj, ProductOffersResponseObject.class, ProductOffersNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * Requests one page of reviews for a product in the given sort order, with show fixed at 10
     * and format fixed to json.
     */
    public void getAllReview(Object tag, Context context, String mProductId, String sortBy, String mSource, int page, OnBusinessResponseHandler handler) {
        /** request Object for Get All Reviews */
        ProductGetReviewRequestObject allReiewRequestObject = new ProductGetReviewRequestObject();
        allReiewRequestObject.setProduct_id(mProductId);
        allReiewRequestObject.setPage(page);
        allReiewRequestObject.setShow(10);
        allReiewRequestObject.setSortBy(sortBy);
        allReiewRequestObject.setFormat("json");
        // TextUtils.isEmpty treats null and "" alike, so a null or empty mSource is simply left
        // out of the request.
        if (!TextUtils.isEmpty(mSource)) {
            allReiewRequestObject.setSource(mSource);
        }


        SQServiceDescription sqServiceDescription = getServiceDescription(allReiewRequestObject, ProductGetReviewResponseObject.class, ProductGetReviewNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * Requests recommendations for the product id string as passed in, with limit fixed at 10. The
     * reply is parsed into ProductRecommendationResponseObject, the same type getViewedItems uses.
     */
    public void getBoughtItems(Object tag, Context context, String product_ids, boolean free_shipping, boolean inclusive_ifd, final OnBusinessResponseHandler handler) {
        /** request Object for Bought Items */
        PurchasedItemsRequestObject boughtItemRequestObject = new PurchasedItemsRequestObject();
        boughtItemRequestObject.setProducts_ids(product_ids);
        boughtItemRequestObject.setLimit(10);

        if (free_shipping)
            boughtItemRequestObject.setFree_shipping(1);

        if (inclusive_ifd)
            boughtItemRequestObject.setInclusive_ifd(1);


        SQServiceDescription sqServiceDescription = getServiceDescription(boughtItemRequestObject, ProductRecommendationResponseObject.class, PurchasedItemNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    public void getEstimatedTime(Object tag, Context context, String cityId, String OfferId, boolean inclusive_ifd, OnBusinessResponseHandler handler) {
        // The ship country is read from the constant dictionary under "shipping_country". If that
        // is null or empty, "country" is used instead, so an empty shipping_country with country
        // set sends the country value.
        String country = SqApiManager.getSharedInstance().getValueFromConstantDict("shipping_country");
        if (TextUtils.isEmpty(country)) {
            country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
        }

        // The city and offer ids are sent as given, together with the resolved country and, when
        // inclusive_ifd is true, an inclusive_ifd value of 1.
        GetEstimationTimeRequestObject getEstimationTimeRequestObject = new GetEstimationTimeRequestObject();
        getEstimationTimeRequestObject.setCityId(cityId);
        getEstimationTimeRequestObject.setOfferId(OfferId);
        getEstimationTimeRequestObject.setShipcountry(country);
        if (inclusive_ifd)
            getEstimationTimeRequestObject.setInclusive_ifd(1);

        SQServiceDescription sqServiceDescription = getServiceDescription(getEstimationTimeRequestObject, GetEstimationTimeResponseObject.class, GetEstimationTimeService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * @param context  context
     * @param mUnitId  String
     * @param mProdId  Object
     * @param mCouName String
     * @param pValue   String
     * @param vipPage  boolean
     * @param handler  OnbusinessResponseHandler
     */
    public void getItemPromotions(Context context, String mUnitId, Object mProdId, String mCouName, String pValue, String additionalValues, boolean vipPage, boolean inclusive_ifd, OnBusinessResponseHandler handler) {
        // Delegates to the CartApiModule singleton, inserting two empty strings between pValue and
        // additionalValues. No request object is built here, and no tag is passed.
        CartApiModule.getInstance().getPromotion(context, mUnitId, mProdId, mCouName, pValue, "", "", additionalValues, vipPage, inclusive_ifd, handler);
    }

    public void getMoreFromSeller(Object tag, Context context, String mSellerName, String page, ProductSearchParam param, boolean recommended, boolean free_shipping, boolean inclusive_ifd, OnBusinessResponseHandler handler) {
        // Overwrites the seller and page on the caller's ProductSearchParam before the list call,
        // so the caller's object keeps these values afterwards.
        param.setSeller(mSellerName);
        param.setPage(page);
        // Each call builds a fresh ProductListModule instead of using a shared instance.
        new ProductListModule().getProductListV1(tag, context, param, recommended, free_shipping, inclusive_ifd, handler);
    }

    public void getProductIdByOfferId(Object tag, Context context, String offer_id, OnBusinessResponseHandler handler) {


        // Looks up product data by one offer id, which is the only parameter the request carries.
        ProductsByOfferIdRequestObject productsByOfferIdRequestObject = new ProductsByOfferIdRequestObject();
        productsByOfferIdRequestObject.setOfferId(offer_id);

        SQServiceDescription sqServiceDescription = getServiceDescription(productsByOfferIdRequestObject, ProductsByOfferIdResponseObject.class, ProductsByOfferIdNewService.class, URLSerializer.class, JsonParser.class);

        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    public void getProductVipPage(Object tag, Context context, String productId, String offerId, String ignored, boolean show_offers, boolean bundle, boolean free_shipping, boolean inclusive_ifd, OnBusinessResponseHandler handler) {

        /**  API param */
        ProductsVipRequestObject requestObject = new ProductsVipRequestObject();
        // Attributes, offers and variations are always requested, each with a value of 1, and the
        // format is fixed to json, whatever the flags say.
        requestObject.setProductId(productId);
        requestObject.setFormat("json");
        requestObject.setShow_attributes(1);
        requestObject.setShow_offers(1);

        // With show_offers true, the offer list is capped at one, and a non-empty offerId selects
        // that offer. With show_offers false, neither is sent, so an offerId passed in is then
        // dropped.
        if (show_offers) {
            requestObject.setOffer_limit(1);
            if (!TextUtils.isEmpty(offerId)) {
                requestObject.setOffer_id(offerId);
            }
        }

        requestObject.setShow_variations(1);

        if (free_shipping)
            requestObject.setFree_shipping(1);

        // The bundle flag is added only when true, like the free_shipping and inclusive_ifd flags
        // around it.
        if (bundle)
            requestObject.setBundle(1);

        if (inclusive_ifd)
            requestObject.setInclusive_ifd(1);

        /** GET PRODUCT VIP API CALL */

        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, ProductsVipResponseObject.class, ProductsVipNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * Seller Info List api call
     *
     * @param handler   : Handler
     * @param seller_id : Seller id
     * @param page_id   : page id
     */
    public void getSellerInfo(Context context, Object mTag, String seller_id, int page_id, OnBusinessResponseHandler handler) {
        // Pages through seller info using the legacy serializer and parser. The seller id goes
        // into the pseudonym field, with the limit fixed at 10 per page and page_id passed through
        // unchanged.
        SellerInfoRequestObject mSellerInfoRequestObject = new SellerInfoRequestObject();
        mSellerInfoRequestObject.setPseudonym(seller_id);
        mSellerInfoRequestObject.setPage(page_id);
        mSellerInfoRequestObject.setLimit(10);

        SQServiceDescription sqServiceDescription = getServiceDescription(mSellerInfoRequestObject, SellerInfoResponseObject.class, SellerInfoLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(mTag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * Seller Info List api call
     *
     * @param handler    : Handler
     * @param pSellerId : pSeller id
     */

    public void getSellerInfoNew(Object pTag, Context context, String pSellerId, OnBusinessResponseHandler handler) {
        SellerInfoNewRequestObject mSellerInfoRequestObject = new SellerInfoNewRequestObject();
        // The seller id argument is sent as the seller name. Unlike getSellerInfo, there is no
        // paging, and the URL serializer with the JSON parser is used.
        mSellerInfoRequestObject.setSellerName(pSellerId);

        SQServiceDescription sqServiceDescription = getServiceDescription(mSellerInfoRequestObject, SellerInfoNewResponseObject.class, SellerInfoNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(pTag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

    /**
     * Viewed Items api call
     *
     * @param handler      : Handler
     * @param product_ids : Products Ids
     */
    public void getViewedItems(Object tag, Context context, String product_ids, boolean free_shipping, boolean inclusive_ifd, OnBusinessResponseHandler handler) {
        // Has the same shape as getBoughtItems: limit 10, optional flags set only when true, and
        // the same response type. It differs only in being sent to the viewed-items service.
        final ViewedItemRequestObject boughtItemRequestObject = new ViewedItemRequestObject();
        boughtItemRequestObject.setProducts_ids(product_ids);
        boughtItemRequestObject.setLimit(10);

        if (free_shipping)
            boughtItemRequestObject.setFree_shipping(1);

        if (inclusive_ifd)
            boughtItemRequestObject.setInclusive_ifd(1);

        SQServiceDescription sqServiceDescription = getServiceDescription(boughtItemRequestObject, ProductRecommendationResponseObject.class, ViewedItemNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }


    /**
     * Submit the product review rating api call
     *
     * @param tag    : request tag
     * @param values : hashmap
     */
    public void postReviewRating(int tag, Context context, HashMap<String, String> values, final OnBusinessResponseHandler handler) {

        /** Create submit Review Object */
        SubmitReviewRequestObject submitReviewRequestObject = new SubmitReviewRequestObject();
        // Fields are set in this order. Missing advantages or disadvantages are sent empty. Any
        // other missing map entry (URLEncoder.encode throws on null) or a non-numeric rating stops
        // the filling at that point, and the exception is printed. The call then returns without
        // sending a partly filled request.
        try {
            submitReviewRequestObject.setId_item(values.get("productId"));
            submitReviewRequestObject.setId_customer(values.get("customerId"));
            // URLEncoder.encode with UTF-8 turns spaces into "+" and percent-escapes other
            // reserved characters, so a title of "Good value" is stored as "Good+value".
            submitReviewRequestObject.setReview_title(URLEncoder.encode(values.get("title"), "UTF-8"));
            submitReviewRequestObject.setReview_text(URLEncoder.encode(values.get("reviewDetails"), "UTF-8"));
            submitReviewRequestObject.setRecommended(URLEncoder.encode(values.get("recommended"), "UTF-8"));
            // An absent or empty advantage becomes "", which encodes to "", so the field is still
            // set rather than skipped.
            submitReviewRequestObject.setAdvantages(URLEncoder.encode(TextUtils.isEmpty(values.get("reviewAdvantage")) ? "" : values.get("reviewAdvantage"), "UTF-8"));
            submitReviewRequestObject.setDisadvantages(URLEncoder.encode(TextUtils.isEmpty(values.get("reviewDisadvantage")) ? "" : values.get("reviewDisadvantage"), "UTF-8"));
            submitReviewRequestObject.setItem_rating(Integer.valueOf(values.get("rating")));
            // format is set last, so any exception above leaves it unset, but such a request is
            // never sent.
            submitReviewRequestObject.setFormat("json");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Review submission goes through the legacy service, with LegacyParamSerializer and
        // LegacyJsonParser.
        SQServiceDescription sqServiceDescription = getServiceDescription(submitReviewRequestObject, SubmitReviewResponseObject.class, SubmitReviewLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase base = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

        // The tag here is an int, where the other calls in this module take an Object tag.
        RequestIdentifier requestIdentifier = getIdentifier(tag, sqServiceDescription, handler, "noPolicy");

        performApiCall(context, requestIdentifier, base, this);
    }

}
