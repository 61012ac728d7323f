/*
 * Builds the cart requests: adding units or bundles, reading the cart, fetching promotions,
 * removing items and changing quantities. Each public method fills one request object from its
 * arguments. It then pairs that object with a response type, service, serializer and parser
 * through getServiceDescription, takes a ServiceBase from SqApiManager, and hands it to
 * performApiCall with this module as listener. Results come back asynchronously through the
 * supplied OnBusinessResponseHandler, tagged with the caller's request identifier. Legacy services
 * use the legacy param serializer and parser, while the promotion and quantity calls use URL
 * serialization and JSON parsing.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.AddToCartRequestObject;
import com.belvovex.apimanager.request.CartPageAddToCartRequestObject;
import com.belvovex.apimanager.request.GetCartRequestObject;
import com.belvovex.apimanager.request.PromotionRequestObject;
import com.belvovex.apimanager.request.RemoveFromCartRequestObject;
import com.belvovex.apimanager.request.UpdateProductQuantityRequest;
import com.belvovex.apimanager.response.AuthVerificationCodeResponseObject;
import com.belvovex.apimanager.response.GetCartResponseObject;
import com.belvovex.apimanager.response.PromotionsResponseObject;
import com.belvovex.apimanager.response.UpdateProductQuantityResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AddToCartLegacyService;
import com.belvovex.apimanager.services.CartPageAddToCarLegacyService;
import com.belvovex.apimanager.services.GetCartLegacyService;
import com.belvovex.apimanager.services.PromotionsService;
import com.belvovex.apimanager.services.RemoveFromCartLegacyService;
import com.belvovex.apimanager.services.UpdateProductQuantityService;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

public class CartApiModule extends BaseModule {
    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the
     * instance fully constructed; the double-checked locking in getInstance depends on it.
     */
    public static volatile CartApiModule instance = null;
    public final static String ACCESS_TOKEN_TYPE = "Bearer";

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each building their own instance.
     */
    public static CartApiModule getInstance() {
        if (instance == null) {
            synchronized (CartApiModule.class) {
                if (instance == null) {
                    instance = new CartApiModule();
                }
            }
        }

        return instance;
    }

    /**
     * Numeric values such as qty and unit ids travel as strings. The request starts at version 2
     * and is raised to version 3 only when addServices is true. Only in that case are bundleId and
     * bundleQty attached, each only when non-empty. For example, addServices false with bundleId
     * "7" sends version 2 with no bundle fields.
     */
    public void addCart(Context ctx, Object requestIdentifier, String qty, String idUnit, String currentIdWarranty, String selectedIdWarranty, String bundleId, String bundleQty, boolean addServices, OnBusinessResponseHandler onOnBusinessResponseHandler) {
        CartPageAddToCartRequestObject cartPageAddToCartRequestObject = new CartPageAddToCartRequestObject();
        cartPageAddToCartRequestObject.setQty(qty);
        cartPageAddToCartRequestObject.setId_unit(idUnit);
        cartPageAddToCartRequestObject.setCurrent_id_warranty(currentIdWarranty);
        cartPageAddToCartRequestObject.setSelected_id_warranty(selectedIdWarranty);
        cartPageAddToCartRequestObject.setVersion(2);
        // Concatenating with an empty string turns the stored customer id into the string form the
        // request setter takes.
        cartPageAddToCartRequestObject.setId_customer("" + Utility.getCustomerId(ctx));
        if (addServices) {
            cartPageAddToCartRequestObject.setVersion(3);
            if (!TextUtils.isEmpty(bundleId)) {
                cartPageAddToCartRequestObject.setId_bundle(bundleId);
            }
            if (!TextUtils.isEmpty(bundleQty)) {
                cartPageAddToCartRequestObject.setBundle_qty(bundleQty);
            }
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(cartPageAddToCartRequestObject, AuthVerificationCodeResponseObject.class, CartPageAddToCarLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler,
                "noPolicy"), service, this);
    }

    /**
     * A bundle id of "0" marks a plain unit add, so the unit and warranty are sent and no bundle.
     * Any other value sends only the bundle id and drops idUnit and idWarranty. Because
     * equalsIgnoreCase returns false for null, a null id_bundle also takes the bundle branch.
     */
    public void addSingleItemToCart(Context ctx, Object requestIdentifier, String idUnit, String idWarranty,
                                    String id_bundle, OnBusinessResponseHandler onOnBusinessResponseHandler) {
        AddToCartRequestObject addToCartRequestObject = new AddToCartRequestObject();
        addToCartRequestObject.setIdCustomer("" + Utility.getCustomerId(ctx));
        if ("0".equalsIgnoreCase(id_bundle)) {
            addToCartRequestObject.setIdUnit(idUnit);
            addToCartRequestObject.setIdWarranty(idWarranty);
        } else {
            addToCartRequestObject.setId_bundle(id_bundle);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(addToCartRequestObject, AuthVerificationCodeResponseObject.class, AddToCartLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler,
                "noPolicy"), service, this);
    }

    /**
     * Unit and item details are always requested with flag 1, and the version is fixed at 3.
     * Inclusive IFD is added only when isIncludeIFD is true; otherwise the field is left unset
     * rather than sent as 0.
     */
    public void getCart(Context ctx, Object identifier, boolean isAddServices, boolean isIncludeIFD,
                        OnBusinessResponseHandler onOnBusinessResponseHandler) {
        GetCartRequestObject getCartRequestObject = new GetCartRequestObject();
        getCartRequestObject.setId_customer("" + Utility.getCustomerId(ctx));
        getCartRequestObject.setUnits_details(1);
        getCartRequestObject.setItems_details(1);

        if (isIncludeIFD) {
            getCartRequestObject.setInclusive_ifd(1);
        }
        getCartRequestObject.setVersion(3);
        SQServiceDescription sqServiceDescription = getServiceDescription(getCartRequestObject, GetCartResponseObject.class, GetCartLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(ctx, getIdentifier(identifier, sqServiceDescription, onOnBusinessResponseHandler,
                "noPolicy"), service, this);
    }

    /**
     * Offer ids and quantities are sent only as a pair, when both are non-empty, and bundle ids
     * and bundle quantities follow the same rule. If either value of a pair is missing, both are
     * omitted.
     */
    public void getPromotion(Context ctx, String customerId, Object requestIdentifier, String offer_id, String quantity, String bundle_id, String quantities, String page, boolean free_shipping, boolean include_ifd, OnBusinessResponseHandler onOnBusinessResponseHandler) {
        PromotionRequestObject promotionRequestObject = new PromotionRequestObject();
        if (!TextUtils.isEmpty(offer_id) && !TextUtils.isEmpty(quantity)) {
            promotionRequestObject.setOffer_ids(offer_id);
            promotionRequestObject.setQuantities(quantity);
        }
        // page must not be null, since equalsIgnoreCase is called on it. For the "vip" page,
        // compared case-insensitively, the customer id is left out. Every other page sends it.
        if (!page.equalsIgnoreCase("vip")) {
            promotionRequestObject.setCustomer_id(customerId);
        }
        promotionRequestObject.setPage(page);
        if (free_shipping)
            promotionRequestObject.setFree_shipping(1);

        if (!TextUtils.isEmpty(bundle_id) && !TextUtils.isEmpty(quantities)) {
            promotionRequestObject.setBundle_ids(bundle_id);
            promotionRequestObject.setBundle_quantities(quantities);
        }

        if (include_ifd) {
            promotionRequestObject.setInclusive_ifd(1);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(promotionRequestObject, PromotionsResponseObject.class, PromotionsService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance(ctx).getServiceBase(sqServiceDescription);
        // Caching etag ids against ServiceBase class
        service.setSouqCacheKey("etag");
        performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler,
                "noPolicy"), service, this);
    }

    /**
     * The limit and the customer id are always sent.
     */
    public void removeSingleItemFromCart(Context ctx, Object requestIdentifier, String idUnit, String idBundle,
                                         int limit, OnBusinessResponseHandler onOnBusinessResponseHandler) {
        RemoveFromCartRequestObject removeFromCartRequestObject = new RemoveFromCartRequestObject();
        removeFromCartRequestObject.setLimit(limit);
        removeFromCartRequestObject.setIdCustomer("" + Utility.getCustomerId(ctx));
        // A bundle id wins when it is non-empty and not "0"; otherwise the unit id is sent. For
        // example, idBundle "0" with idUnit "55" removes by unit 55, while idBundle "12" removes
        // bundle 12 and ignores idUnit.
        if (!TextUtils.isEmpty(idBundle) && !"0".equalsIgnoreCase(idBundle)) {
            removeFromCartRequestObject.setId_bundle(idBundle);
        } else {
            removeFromCartRequestObject.setIdUnit(idUnit);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(removeFromCartRequestObject, AuthVerificationCodeResponseObject.class, RemoveFromCartLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler,
                "noPolicy"), service, this);
    }

    /**
     * Unlike the other methods here, the request identifier comes before the context. The quantity
     * is sent unchanged, and the call carries an Authorization header built from the stored access
     * token.
     */
    public void updateProductQuantity(Object requestIdentifier, Context ctx, Integer quantity,
                                      String productId, String idUnit, String warrantyId,
                                      OnBusinessResponseHandler responseHandler) {
        UpdateProductQuantityRequest updateProductQuantityRequest = new UpdateProductQuantityRequest();
        updateProductQuantityRequest.setQuantity(quantity);
        // When idUnit is "0", productId fills the product field; any other idUnit, null included,
        // is sent in that field instead. For example, idUnit "0" with productId "900" sends 900,
        // while idUnit "31" sends 31.
        if ("0".equalsIgnoreCase(idUnit)) {
            updateProductQuantityRequest.setProductId(productId);
        } else {
            updateProductQuantityRequest.setProductId(idUnit);
        }
        // The warranty is attached only when it is non-empty and not exactly "0". Here the "0"
        // check is case-sensitive equals, unlike the idUnit check above.
        if (!(TextUtils.isEmpty(warrantyId) || "0".equals(warrantyId))) {
            updateProductQuantityRequest.setId_warranty(warrantyId);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(updateProductQuantityRequest,
                UpdateProductQuantityResponseObject.class, UpdateProductQuantityService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // The token is read from the manager's constant dictionary on every call, so each request
        // carries whatever value is stored at that moment. That value is placed into the
        // Authorization header as it is.
        String access_token = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", access_token);
        service.setAdditionalHeaders(header);
        service.setIsExtraCookie(true);
        performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, responseHandler, "noPolicy"),
                service, this);
    }
}
