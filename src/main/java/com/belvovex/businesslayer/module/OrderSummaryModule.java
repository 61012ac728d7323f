/*
 * Builds and sends the checkout-step API requests: customer addresses, shipping options through a
 * legacy and a newer endpoint, coupon apply and remove, and the final checkout. Each request
 * method uses the same steps as the other modules: fill a request object, get a description from
 * getServiceDescription, get a ServiceBase from the shared SqApiManager, and call performApiCall
 * with the caller, the handler and "noPolicy". The customer id is read from
 * Utility.getCustomerId(context) in each request method, not taken from arguments. The static
 * getShippingError turns the shipping errors of a response into one message, using cart titles for
 * the matching units, and onComplete only delegates to BaseModule.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.AddressGetAllAddressRequestObject;
import com.belvovex.apimanager.request.ApplyCouponRequestObject;
import com.belvovex.apimanager.request.CheckoutRequestObject;
import com.belvovex.apimanager.request.NewOrderSummaryShippingRequestObject;
import com.belvovex.apimanager.request.OrderSummaryGetShipingRequestObject;
import com.belvovex.apimanager.request.RemoveCouponRequestObject;
import com.belvovex.apimanager.response.AddressGetAllAddressResponseObject;
import com.belvovex.apimanager.response.ApplyCouponResponseObject;
import com.belvovex.apimanager.response.CheckOutResponseObject;
import com.belvovex.apimanager.response.NewOrderSummaryShippingResponse;
import com.belvovex.apimanager.response.OrderSummaryGetShipingResponseObject;
import com.belvovex.apimanager.response.RemoveCouponResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.ordersummarygetshipping.ShippingError;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AddressGetAllAddressLegacyService;
import com.belvovex.apimanager.services.ApplyCouponLegacySevice;
import com.belvovex.apimanager.services.CheckoutLegacyService;
import com.belvovex.apimanager.services.NewOrderSummaryShippingService;
import com.belvovex.apimanager.services.OrderSummaryGetShipingLegacyService;
import com.belvovex.apimanager.services.RemoveCouponLegacyService;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.util.List;

/**
 * OrderSummaryModule
 */

public class OrderSummaryModule extends BaseModule {
    /**
     * Request id constants with distinct values 100 to 105, one per request kind of this module.
     */
    public static final int REQUEST_ID_GETALLADDRESS = 100;
    public static final int REQUEST_ID_GETSHIPPING = 101;
    public static final int REQUEST_ID_APPLYCOUPON = 102;
    public static final int REQUEST_ID_REMOVECOUPON = 103;
    public static final int REQUEST_ID_CHECKOUTADDRESS = 104;
    public static final int REQUEST_ID_NEWGETSHIPPING = 105;

    /**
     * Builds one message from the shipping errors, each prefixed with the title of the matching
     * cart item when it can be found; returns null when there are no errors.
     */
    public static String getShippingError(final OrderSummaryGetShipingResponseObject ordersummarygetshipingresponseobject, final List<Cart> carts) {
        // The response must be non-null, since getShippingError is called on it before any check.
        final ShippingError shippingError = ordersummarygetshipingresponseobject.getShippingError();

        StringBuilder sb = new StringBuilder();
        String itemTitle;

        // Messages drive the loop and unit ids are read by the same index, so message i is paired
        // with unit i; messages beyond the end of the unit list get no title.
        if (null != shippingError && null != shippingError.getErrorMessageList() && shippingError.getErrorMessageList().size() > 0) {
            for (int i = 0; i < shippingError.getErrorMessageList().size(); i++) {
                try {
                    if (null != shippingError.getIdUnitList() && shippingError.getIdUnitList().size() > i) {
                        // The unit id is parsed with Long.valueOf; a non-numeric id throws, the
                        // exception is printed, and the message is still appended without a title.
                        // Example: ids ["55"], messages ["Out of area"], cart item 55 titled
                        // "Lamp" gives "Lamp  Out of area\n\n".
                        itemTitle = Utility.getItemTitleFromCartList(Long.valueOf(shippingError.getIdUnitList().get(i)), carts);
                        if (null != itemTitle) {
                            sb.append(itemTitle + "  ");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sb.append(shippingError.getErrorMessageList().get(i));
                sb.append("\n\n");
            }
        }
        // Returns null rather than "" when there was no message, so callers can test for null.
        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * Adds nothing to BaseModule's handling of completed calls.
     */
    @Override
    public void onComplete(Context context, Request apiRequest, Object identifier, BaseResponseObject response) {
        super.onComplete(context, apiRequest, identifier, response);
    }

    /**
     * This method will be used for getting all address of customer.
     */
    public void requestAllAddress(Context context, Object callerIdentifier, String customerId, final OnBusinessResponseHandler onBusinessResponseHandler) {
        AddressGetAllAddressRequestObject addressGetAllAddressRequestObject = new AddressGetAllAddressRequestObject();
        // The customerId argument is not sent; the id comes from Utility and is wrapped with
        // Integer.valueOf.
        addressGetAllAddressRequestObject.setId_customer(Integer.valueOf(Utility.getCustomerId(context)));
        SQServiceDescription sqServiceDescription = getServiceDescription(addressGetAllAddressRequestObject, AddressGetAllAddressResponseObject.class, AddressGetAllAddressLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(callerIdentifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * This method will be used for getting Order Summary Shipping Details.
     */
    public void requestGetShipping(Context context, Object callerIdentifier, Address address, final OnBusinessResponseHandler onBusinessResponseHandler, int id_pickup_city) {
        // The address must be non-null, since its id is read without a check;
        // new_service_structure is always sent as 1.
        OrderSummaryGetShipingRequestObject ordersummarygetshipingrequestobject = new OrderSummaryGetShipingRequestObject();
        ordersummarygetshipingrequestobject.setLanguage(Utility.getLanguage(context));
        ordersummarygetshipingrequestobject.setId_customer(String.valueOf(Utility.getCustomerId(context)));
        ordersummarygetshipingrequestobject.setId_customer_address(String.valueOf(address.getId_customer_address()));
        ordersummarygetshipingrequestobject.setNew_service_structure(1);
        // A pickup city of 0 is treated as "none" and the field is left unset.
        if (id_pickup_city != 0)

        {
            ordersummarygetshipingrequestobject.setId_pickup_city(String.valueOf(id_pickup_city));
        }

        SQServiceDescription sqServiceDescription = getServiceDescription(ordersummarygetshipingrequestobject, OrderSummaryGetShipingResponseObject.class, OrderSummaryGetShipingLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(callerIdentifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * This method will be used for getting Order Summary Shipping Details.
     */
    public void requestNewShipping(Context context, Object callerIdentifier, final Address address, final OnBusinessResponseHandler onBusinessResponseHandler, int cityId, int isPickup, int stationId, boolean kycNeeded) {
        // Sends the newer shipping request, which takes the city, pickup flag, station and KYC
        // flag from the caller.
        NewOrderSummaryShippingRequestObject requestObject = new NewOrderSummaryShippingRequestObject();
        final int customer_id = Utility.getCustomerId(context);
        // A null address gives addressId 0, which is sent as address "0" with primary set to 1;
        // any other id sends primary 0.
        final int addressId = null != address ? address.getId_customer_address() : 0;
        requestObject.setPrimary(0 == addressId ? 1 : 0);//if addressId = 0 , this is primary address
        requestObject.setCustomer_id(String.valueOf(customer_id));
        requestObject.setCustomer_address_id(String.valueOf(addressId));
        requestObject.setCity_id(cityId);
        requestObject.setStation_id(stationId);
        requestObject.setIs_pickup(isPickup);
        requestObject.setKyc_needed(kycNeeded);
        SQServiceDescription sqServiceDescription = getServiceDescription(requestObject, NewOrderSummaryShippingResponse.class, NewOrderSummaryShippingService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(callerIdentifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * a request to add a coupon .
     */
    public void requestApplyCoupon(final Context context, Object callerIdentifier, final String coupon_code, final OnBusinessResponseHandler onBusinessResponseHandler) {
        // The coupon code is sent as given, with no trimming or empty check here.
        ApplyCouponRequestObject applyCouponRequestObject = new ApplyCouponRequestObject();
        applyCouponRequestObject.setId_customer(String.valueOf(Utility.getCustomerId(context)));
        applyCouponRequestObject.setCoupon_code(coupon_code);
        SQServiceDescription sqServiceDescription = getServiceDescription(applyCouponRequestObject, ApplyCouponResponseObject.class, ApplyCouponLegacySevice.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(callerIdentifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * a request to remove an existing coupon from content
     */
    public void requestRemoveCoupon(final Context context, Object callerIdentifier, final OnBusinessResponseHandler onBusinessResponseHandler) {
        // Only the customer id is sent, so the coupon removed is picked by the server side from
        // that customer.
        RemoveCouponRequestObject removeCouponRequestObject = new RemoveCouponRequestObject();
        removeCouponRequestObject.setId_customer(String.valueOf(Utility.getCustomerId(context)));
        SQServiceDescription sqServiceDescription = getServiceDescription(removeCouponRequestObject, RemoveCouponResponseObject.class, RemoveCouponLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(callerIdentifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }

    /**
     * Checkout Api request
     */
    public void requestCheckoutAddress(Context context, Object callerIdentifier, final String service_type, final int addressIndex, final OnBusinessResponseHandler onBusinessResponseHandler, String addressId, Station station, boolean isPickup) {
        // addressIndex is sent as the shipping-service array key, and new shipping services are
        // always flagged with 1.
        CheckoutRequestObject checkoutRequestObject = new CheckoutRequestObject();
        checkoutRequestObject.setId_customer(String.valueOf(Utility.getCustomerId(context)));
        checkoutRequestObject.setShipping_service(service_type);
        checkoutRequestObject.setShipping_service_array_key(addressIndex);
        checkoutRequestObject.setId_customer_address(addressId);
        checkoutRequestObject.setIs_new_shipping_services(1);
        // Pickup fields are added only when isPickup is true and a station is given; otherwise the
        // request is a plain delivery checkout.
        if (isPickup && null != station) {
            checkoutRequestObject.setIs_pickup("1");
            // parseInt throws NumberFormatException on a non-numeric station id, and nothing here
            // catches it, so the call is not sent.
            int idPickupStation = Integer.parseInt(station.getIdStation());
            // A station id of 0 or below still marks is_pickup "1" but sends no station or city.
            if (idPickupStation > 0) {
                checkoutRequestObject.setId_pickup_station(idPickupStation);
                checkoutRequestObject.setId_pickup_city(String.valueOf(station.getIdCity()));
            }
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(checkoutRequestObject, CheckOutResponseObject.class, CheckoutLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(callerIdentifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);
    }
}
