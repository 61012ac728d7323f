/*
 * Parses the JSON reply of the newer cart API into a GetCartV3Response. Its CartV3 carries a
 * coupon plus the units-meta, cart-units and bundle-units data built by ApiManagerUtils. Fields
 * here are plain JSON values with no "@value" or "@nodes" wrappers, and any parsing exception is
 * rethrown as ApiParsingException tagged with this class's canonical name.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcart.cartV3.CartV3;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * For response for new get cart API
 */

public class GetCartV3Response extends BaseResponseObject {

    public CartV3 cart;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject baseResponseObj) throws SQException {
        GetCartV3Response obj = new GetCartV3Response();
        try {
            String response = hashMap.get("response").toString();
            JSONObject res = new JSONObject(response);
            // Without a "cart" key cart stays null, while a "cart" value that is not an object
            // yields an empty CartV3.
            if(res.has("cart")) {
                JSONObject result = res.optJSONObject("cart");
                CartV3 cart = new CartV3();
                if (result != null) {
                    // The coupon object may be absent; getCoupon then returns an empty Coupon.
                    cart.setCoupon(getCoupon(result.optJSONObject("coupon")));
                    cart.setUnitsMeta(ApiManagerUtils.getUnitMetaMap(result.optJSONArray("units_meta")));
                    cart.setCartUnits(ApiManagerUtils.getcartUnits(result.optJSONArray("cart_units")));
                    cart.setBundleUnits(ApiManagerUtils.getBundleUnits(result.optJSONArray("bundle_units"), true));
                }
                obj.setCart(cart);
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, GetCartV3Response.class.getCanonicalName());
        }
    }

    /**
     * Only keys that are present are copied, so an absent code or discount leaves that Coupon
     * field at its default.
     */
    private Coupon getCoupon(JSONObject jsonObject) {
        Coupon coupon = new Coupon();
        if(jsonObject == null) {
            return coupon;
        }
        if(jsonObject.has("code")) {
            coupon.setCouponCode(jsonObject.optString("code"));
        }
        if(jsonObject.has("discount")) {
            coupon.setCouponValue(jsonObject.optString("discount"));
        }
        return coupon;
    }

    public CartV3 getCart() {
        return cart;
    }

    public void setCart(CartV3 cart) {
        this.cart = cart;
    }

}
