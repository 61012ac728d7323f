/*
 * Builds and sends the order-related API requests: order lists and details, cancellation reasons
 * and cancels, cancellation and self-return tickets, product reviews and the rating config. Each
 * public method fills a request object and pairs it with a response class, service class,
 * serializer and parser through getServiceDescription. It then gets a ServiceBase for that
 * description from the shared SqApiManager and hands it to performApiCall. The identifier it
 * passes bundles the caller, the description, the caller's response handler and "noPolicy", with
 * this module as the last argument. Legacy endpoints use LegacyParamSerializer with
 * LegacyJsonParser, the others URLSerializer with JsonParser, and the list-taking methods share
 * convertListToString to send id lists as one comma-separated string.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.CancelOrderRequestObject;
import com.belvovex.apimanager.request.CancellationReasonsRequestObject;
import com.belvovex.apimanager.request.CancellationTicketRequestObject;
import com.belvovex.apimanager.request.GetOrderbyOderIDRequestObject;
import com.belvovex.apimanager.request.ProductReviewRateRequestObject;
import com.belvovex.apimanager.request.ProductReviewReasonsRequestObject;
import com.belvovex.apimanager.request.RateConfigRequestObject;
import com.belvovex.apimanager.request.ReviewNextProductRequestObject;
import com.belvovex.apimanager.request.TrackOrderRequestObject;
import com.belvovex.apimanager.request.selfreturn.SelfReturnTicketRequestObject;
import com.belvovex.apimanager.request.trackorder.AllOrderNewRequestObject;
import com.belvovex.apimanager.request.trackorder.OrderDetailRequestObject;
import com.belvovex.apimanager.response.CancelOrderResponseObject;
import com.belvovex.apimanager.response.NextProductResponseObject;
import com.belvovex.apimanager.response.ProductReviewRateResponseObject;
import com.belvovex.apimanager.response.ProductReviewReasonsResponseObject;
import com.belvovex.apimanager.response.TrackOrderResponseObject;
import com.belvovex.apimanager.response.cancellationreasons.CancellationReasonResponseObject;
import com.belvovex.apimanager.response.cancellationreasons.CancellationTicketResponseObject;
import com.belvovex.apimanager.response.rateexperience.RateConfigResponseObject;
import com.belvovex.apimanager.response.selfreturn.SelfReturnResponseObject;
import com.belvovex.apimanager.response.selfreturn.SelfReturnTicketResponseObject;
import com.belvovex.apimanager.response.trackorder.TrackOrderDetailResponseObject;
import com.belvovex.apimanager.response.trackorder.TrackOrderNewResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AllOrderNewService;
import com.belvovex.apimanager.services.CancelOrderNewService;
import com.belvovex.apimanager.services.CancellationReasonNewService;
import com.belvovex.apimanager.services.CancellationTicketNewService;
import com.belvovex.apimanager.services.GetOrderbyOderIDLegacyService;
import com.belvovex.apimanager.services.OrderDetailNewService;
import com.belvovex.apimanager.services.ProductReviewNextProductNewService;
import com.belvovex.apimanager.services.ProductReviewRateNewService;
import com.belvovex.apimanager.services.ProductReviewReasonsNewService;
import com.belvovex.apimanager.services.RateConfigNewService;
import com.belvovex.apimanager.services.TrackOrderLegacyService;
import com.belvovex.apimanager.services.selfreturn.SelfReturnReasonService;
import com.belvovex.apimanager.services.selfreturn.SelfReturnTicketNewService;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderModule extends BaseModule {
    public static final int RATE_CONFIG_REQUEST = 2431;

    /**
     * Holds the instance handed out by getInstance; it stays null until the first getInstance
     * call.
     */
    public static OrderModule orderModule;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OrderModule getInstance() {
        if (orderModule == null) {
            orderModule = new OrderModule();
        }
        return orderModule;
    }


    /**
     * Re-sends an existing Volley request: the request's id must be a RequestIdentifier (any other
     * type makes the cast throw ClassCastException), and its description selects the ServiceBase
     * passed on together with the original request.
     */
    public void autoLoginApiRequest(Context context, Request request) {
        SqApiManager manager = SqApiManager.getSharedInstance();
        RequestIdentifier requestIdentifier = (RequestIdentifier) request.getRequestId();
        ServiceBase serviceBase = manager.getServiceBase(requestIdentifier.getDescription());
        performApiCall(context, requestIdentifier, serviceBase, request, this);
    }


    /**
     * This block is being used in Cancel Order methods for convert array to string
     */
    private String convertListToString(ArrayList<String> bundleArray) {
        // Null or empty input gives "", which callers use as "nothing to send", for example
        // selfReturnTicketModule skips the bundle field when this returns empty.
        String idUnits = "";
        if (bundleArray != null && bundleArray.size() > 0) {
            // ArrayList.toString yields "[a, b]", so removing the brackets and every space leaves
            // a comma list, e.g. ["12", "34"] becomes "[12, 34]" and then "12,34"; spaces inside
            // an element are removed too.
            idUnits = bundleArray.toString();
            idUnits = idUnits.replace("[", "");
            idUnits = idUnits.replace("]", "");
            idUnits = idUnits.replace(" ", "");
            idUnits = idUnits.trim().trim();
        }
        return idUnits;

    }

    /**
     * This block is used to return all orders of the customer.
     */
    public void getAllOrders(Object objectCaller, Context context, String customerId, int page, final OnBusinessResponseHandler responseHandler) {
        // Legacy order list with a fixed page size of 10; the customer id is sent in the pseudonym
        // field.
        TrackOrderRequestObject trackOrderRequestObject = new TrackOrderRequestObject();
        trackOrderRequestObject.setPseudonym(customerId);
        trackOrderRequestObject.setPage(page);
        trackOrderRequestObject.setLimit(10);
        // The description ties the request to its response type, service, serializer and parser;
        // the ServiceBase below is looked up from it.
        SQServiceDescription serviceDescription = getServiceDescription(trackOrderRequestObject, TrackOrderResponseObject.class, TrackOrderLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        // Every call in this module passes the same "noPolicy" value when building the identifier.
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, responseHandler, "noPolicy"), serviceBase, this);
    }


    /**
     * This block is used to return List of all orders customer(+bundles orders)
     */
    public void getAllOrdersNew(Object objectCaller, Context context, String filterId, int page, String dateFrom, String dateTo, boolean isAddBundle, final OnBusinessResponseHandler responseHandler) {
        // Newer order list endpoint, 10 orders per page through the show field.
        AllOrderNewRequestObject trackOrderRequestObject = new AllOrderNewRequestObject();
        trackOrderRequestObject.setPage(page);
        trackOrderRequestObject.setShow(10);
        // The filterId argument is sent as the customer id, while the filter id field is always
        // sent as "".
        trackOrderRequestObject.setCustomerId(filterId);
        trackOrderRequestObject.setFilterId("");
        // The date range is sent only when both ends are non-empty; a single date on its own is
        // dropped.
        if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
            trackOrderRequestObject.setDate_from(dateFrom);
            trackOrderRequestObject.setDate_to(dateTo);
        }
        // Bundle orders are requested with "1"; when isAddBundle is false the field is left unset
        // rather than sent as "0".
        if (isAddBundle) {
            trackOrderRequestObject.setBundle("1");
        }
        SQServiceDescription serviceDescription = getServiceDescription(trackOrderRequestObject, TrackOrderNewResponseObject.class, AllOrderNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, responseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * This block  is to return order of particular customer by order id.
     */
    public void getOrdersById(Object objectCaller, Context context, String idOrder, String filterId, final OnBusinessResponseHandler responseHandler) {
        // Only the order id goes into this legacy request; the response is parsed into the same
        // TrackOrderResponseObject type used by getAllOrders.
        GetOrderbyOderIDRequestObject getOrderbyOderIDRequestObject = new GetOrderbyOderIDRequestObject();
        getOrderbyOderIDRequestObject.setId_order(idOrder);
        SQServiceDescription serviceDescription = getServiceDescription(getOrderbyOderIDRequestObject, TrackOrderResponseObject.class, GetOrderbyOderIDLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, responseHandler, "noPolicy"), serviceBase, this);
    }


    /**
     * This block is to return detail of particular order by orderid(+bundles unit).
     */
    public void getOrdersDetailNew(Object objectCaller, Context context, String ordderId, String filterId, boolean isAddBundle, final OnBusinessResponseHandler responseHandler) {
        // The order id is the only required field; bundle units are asked for with "1" in the same
        // way as in getAllOrdersNew.
        OrderDetailRequestObject trackOrderRequestObject = new OrderDetailRequestObject();
        trackOrderRequestObject.setOrdetId(ordderId);
        if (isAddBundle) {
            trackOrderRequestObject.setBundle("1");
        }
        SQServiceDescription serviceDescription = getServiceDescription(trackOrderRequestObject, TrackOrderDetailResponseObject.class, OrderDetailNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, responseHandler, "noPolicy"), serviceBase, this);
    }


    /**
     * This block gets the reasons for cancelling an item.
     */
    public void cancelAnItemModule(Object objectCaller, Context context, final OnBusinessResponseHandler bussinessResponseHandler) {
        // The request object gets no fields set; it only selects the cancellation-reasons service.
        CancellationReasonsRequestObject requestObject = new CancellationReasonsRequestObject();
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, CancellationReasonResponseObject.class, CancellationReasonNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, bussinessResponseHandler, "noPolicy"), serviceBase, this);
    }


    /**
     * This block cancels order units, and the bundle if one is given.
     */
    private void cancelOrderByIdUnit(final String cancelReasonId, final Object objectCaller, final Context context, final String idOrder, final String idUnit, final String idBundle, String data, final OnBusinessResponseHandler onBusinessResponseHandler) {
        // Receives already-joined id strings from cancelOrderByIdUnits; an empty idBundle leaves
        // the bundle field unset, so a units-only cancel sends no bundle id.
        CancelOrderRequestObject cancelOrderRequestObject = new CancelOrderRequestObject();
        cancelOrderRequestObject.setIdOrder(idOrder);
        if (!TextUtils.isEmpty(idBundle)) {
            cancelOrderRequestObject.setId_bundle(idBundle);
        }
        cancelOrderRequestObject.setUnitId(idUnit);
        cancelOrderRequestObject.setCancel_reason_id(cancelReasonId);
        SQServiceDescription serviceDescription = getServiceDescription(cancelOrderRequestObject, CancelOrderResponseObject.class, CancelOrderNewService.class, URLSerializer.class, JsonParser.class);
        // The ServiceBase is taken from the no-argument getSharedInstance here, unlike the
        // context-taking variant used by the list methods.
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * This method cancels Item package form customer order.
     */
    public void cancelOrderByIdUnits(String cancelReasonId, Object objectCaller, Context context, String idOrder, ArrayList<String> idUnitArray, ArrayList<String> bundleArray, String data, final OnBusinessResponseHandler onBusinessResponseHandler) {
        // Both lists non-empty sends units plus bundles; units alone sends "" as the bundle, which
        // cancelOrderByIdUnit skips; with a null or empty unit list no request is sent and the
        // handler is never called.
        if (null != bundleArray && bundleArray.size() > 0 && idUnitArray != null && idUnitArray.size() > 0) {
            cancelOrderByIdUnit(cancelReasonId, objectCaller, context, idOrder, convertListToString(idUnitArray), convertListToString(bundleArray), data, onBusinessResponseHandler);
        } else if (idUnitArray != null && idUnitArray.size() > 0) {
            cancelOrderByIdUnit(cancelReasonId, objectCaller, context, idOrder, convertListToString(idUnitArray), "", data, onBusinessResponseHandler);
        }
    }

    /**
     * This service creates a cancellation ticket for the given order units.
     */
    public void cancelTicketModule(Object objectCaller, ArrayList<String> arrayId, String reasonId, Context context, String data, final OnBusinessResponseHandler onBusinessResponseHandler) {
        // Unit ids are joined, e.g. ["5", "9"] becomes "5,9"; an empty or null list is sent as "".
        CancellationTicketRequestObject cancelledReturnedRequestObject = new CancellationTicketRequestObject();
        cancelledReturnedRequestObject.setId_order_unit(convertListToString(arrayId));
        cancelledReturnedRequestObject.setId_status_reason(reasonId);
        // The customer id comes from Utility.getCustomerId and is sent as its string form, not
        // taken from the caller.
        cancelledReturnedRequestObject.setCustomer_id(String.valueOf(Utility.getCustomerId(context)));

        SQServiceDescription serviceDescription = getServiceDescription(cancelledReturnedRequestObject, CancellationTicketResponseObject.class, CancellationTicketNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);

    }

    /**
     * This service returns the selfReturn reason to the UI .
     */
    public void selfReturnModule(Object objectCaller, Context context, final OnBusinessResponseHandler mBusinessResponseHandlerForApiManager) {
        // Reuses the empty cancellation-reasons request object; the self-return response and
        // service classes choose the endpoint.
        CancellationReasonsRequestObject selfReturnReasonRequestObject = new CancellationReasonsRequestObject();
        SQServiceDescription serviceDescription = getServiceDescription(selfReturnReasonRequestObject, SelfReturnResponseObject.class, SelfReturnReasonService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, mBusinessResponseHandlerForApiManager, "noPolicy"), serviceBase, this);

    }

    /**
     * This service returns the selfReturn Ticket to the UI.
     */
    public void selfReturnTicketModule(Object objectCaller, ArrayList<String> arrayIdOrderUnit, ArrayList<String> bundleList, String idstatusreason, String returnComment, Context context, String languageCode, final OnBusinessResponseHandler mBusinessResponseHandlerForApiManager) {
        SelfReturnTicketRequestObject selfReturnRequestObject = new SelfReturnTicketRequestObject();
        selfReturnRequestObject.setOrder_unit_id(convertListToString(arrayIdOrderUnit));
        // Bundle ids are joined first so that an empty or null list can be detected as "" and left
        // out of the request.
        String idBundle = convertListToString(bundleList);
        if (!TextUtils.isEmpty(idBundle)) {
            selfReturnRequestObject.setId_bundle(idBundle);
        }
        selfReturnRequestObject.setReturn_reason_id(idstatusreason);
        selfReturnRequestObject.setReturn_comment(returnComment);
        // The customer id is read from Utility, the same way cancelTicketModule does it.
        selfReturnRequestObject.setCustomer_id(String.valueOf(Utility.getCustomerId(context)));
        SQServiceDescription serviceDescription = getServiceDescription(selfReturnRequestObject, SelfReturnTicketResponseObject.class, SelfReturnTicketNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(serviceDescription);
        // The languageCode argument is sent as the value of the Authorization header on this
        // ServiceBase, set before the call is performed.
        HashMap<String, String> additionalHeaders = new HashMap<>();
        additionalHeaders.put("Authorization", languageCode);
        serviceBase.setAdditionalHeaders(additionalHeaders);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, mBusinessResponseHandlerForApiManager, "noPolicy"), serviceBase, this);
    }


    /**
     * This service call the Product Review Reason api call and pass data to ui .
     */
    public void getReviewReasonsByProductId(Object objectCaller, Context context, String productId, final OnBusinessResponseHandler mBusinessResponseHandlerForApiManager) {
        // Only the product id is sent; the reasons come back in
        // ProductReviewReasonsResponseObject.
        ProductReviewReasonsRequestObject requestObject = new ProductReviewReasonsRequestObject();
        requestObject.setProduct_id(productId);
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, ProductReviewReasonsResponseObject.class, ProductReviewReasonsNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, mBusinessResponseHandlerForApiManager, "noPolicy"), serviceBase, this);

    }

    /**
     * This service post the RatingBar Value  .
     */
    public void getReviewRating(Object objectCaller, Context context, String customerId, String productId, String idOrderCrypted, HashMap<Integer, String> selectedReason, int value, String review, final OnBusinessResponseHandler mBusinessResponseHandlerForApiManager) {
        // The customer id is read from PreferenceHandler; the customerId argument is not put into
        // the request.
        ProductReviewRateRequestObject requestObject = new ProductReviewRateRequestObject();
        try {
            requestObject.setCustomer_id(PreferenceHandler.getCustomerId(context));
            requestObject.setProduct_id(productId);
            requestObject.setId_order_crypted(idOrderCrypted);
            // The review text is URL-encoded as UTF-8, e.g. "great fit" becomes "great+fit"; a
            // null review makes encode throw, the exception is printed and the request is sent
            // without a review.
            requestObject.setReview(URLEncoder.encode(review, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the reason ids are the map's Integer keys; only their toString() is used
        ArrayList<String> idReasons = (selectedReason != null && selectedReason.size() > 0) ? new ArrayList(selectedReason.keySet()) : new ArrayList<String>();
        // Keys {3, 7} are sent as "3,7"; the order follows HashMap iteration, and a null or empty
        // map gives "".
        requestObject.setReasons(convertListToString(idReasons));
        // The rating is sent as the given int with no range check in this method.
        requestObject.setRating(value);
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, ProductReviewRateResponseObject.class, ProductReviewRateNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, mBusinessResponseHandlerForApiManager, "noPolicy"), serviceBase, this);

    }


    /**
     * This service gets the NextItem value from ReviewNextItem api   .
     */
    public void getReviewNextProduct(Object objectCaller, Context context, String customerId, int page, int limit, final OnBusinessResponseHandler mBusinessResponseHandlerForApiManager) {
        ReviewNextProductRequestObject requestObject = new ReviewNextProductRequestObject();
        // As in getReviewRating, the customer id comes from PreferenceHandler and the customerId
        // argument is not sent; page and limit map to page and show.
        requestObject.setCustomer_id(PreferenceHandler.getCustomerId(context));
        requestObject.setPage(page);
        requestObject.setShow(limit);
        SQServiceDescription serviceDescription = getServiceDescription(requestObject, NextProductResponseObject.class, ProductReviewNextProductNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, mBusinessResponseHandlerForApiManager, "noPolicy"), serviceBase, this);
    }

    /**
     * This service gets the rate config.
     */
    public void getRatingConfig(Object objectCaller, Context context, final OnBusinessResponseHandler onBusinessResponseHandler) {
        // The rate-config request carries no parameters; the service class alone selects the
        // endpoint.
        RateConfigRequestObject rateConfigRequestObject = new RateConfigRequestObject();
        SQServiceDescription serviceDescription = getServiceDescription(rateConfigRequestObject, RateConfigResponseObject.class, RateConfigNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        performApiCall(context, getIdentifier(objectCaller, serviceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);

    }


}
