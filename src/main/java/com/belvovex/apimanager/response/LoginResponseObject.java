/*
 * Turns a login reply, held as a JSON string under the "response" key of the input map, into a new
 * LoginResponseObject. The JSON mirrors a markup tree: each element is an array whose first object
 * carries "@nodes" for children, "@attributes" or "@value". The count attribute under
 * request/errors picks the branch. One branch copies the error type and details; the other copies
 * the customer fields, wishlist, cart, order and optional residence code from the result node.
 * setWishListAttr and setCartAttr flatten the wishlist and cart payloads into string maps, and any
 * exception during parsing is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.login.WishListAndCartList;
import com.belvovex.apimanager.utils.DateUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LoginResponseObject extends BaseResponseObject {
   
    public String id_session;
    public String id_customer;
    public String pseudonym;
    public String firstname;
    public String lastname;
    public String date_of_birth;
    public String gender;
    public String email;
    public String cart_deleted_items;
    public String cart_deleted_items_count;
    /**
     * Kept as text; getResponseModel parses it to an int only to compare the residence code
     * against getCountryCode.
     */
    public String id_country;
    /**
     * Set on every successful result parse, to an empty list when the reply's wishList value is
     * not a JSON object; left null after an error reply.
     */
    public WishListAndCartList wishList;
    /**
     * Unlike wishList, stays null when the reply's cart value is not a JSON object.
     */
    public WishListAndCartList cart;
    public String order;
    /**
     * Null when the reply has no residence_country_code node, and empty when the code equals the
     * one derived from id_country.
     */
    public String residenceCountryCode;
    

    public LoginResponseObject() {

    }
    /**
     * Parsing Responce and Error
     * @param mdata
     * @throws SQException
     */
   
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> mdata, BaseResponseObject mobject) throws SQException {
        // Results are written to this new instance, not to the receiver, so callers must use the
        // returned object.
        LoginResponseObject loginResponseObject = new LoginResponseObject();
        try {
            String response = (String) mdata.get("response");
            JSONObject rootObject = new JSONObject(response);
            JSONObject errorsEntry = (rootObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0)).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            // optInt yields 0 when count is absent or not numeric, so such a reply is parsed as a
            // success.
            int count = errorsEntry.optJSONObject("@attributes").optInt("count");
            loginResponseObject.setError(count);
            // Only a count of 1 or more is treated as an error. A count of 0 goes to result
            // parsing.
            if (loginResponseObject.getError() >= 1) {
                //error parsing
                JSONObject mobjectError = errorsEntry.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0);
                // The cast throws ClassCastException if @value is not a string, and the whole
                // parse then fails as ApiParsingException.
                loginResponseObject.setErrorType((String) mobjectError.opt("@value"));
                JSONObject mobjectErrorDetails = errorsEntry.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0);
                loginResponseObject.setErrorDetails((String) mobjectErrorDetails.opt("@value"));
            } else {
                //result parsing
                JSONObject resultNode = ((rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0)).optJSONObject("@nodes").optJSONArray("results").optJSONObject(0)).optJSONObject("@nodes");
                // Each scalar follows the same pattern: first element of the named array, its
                // @value as a string. optString gives an empty string when @value is missing, but
                // a missing array makes the chain throw.
                String id_session = resultNode.optJSONArray("id_session").optJSONObject(0).optString("@value");
                String id_customer = resultNode.optJSONArray("id_customer").optJSONObject(0).optString("@value");
                String pseudonym = resultNode.optJSONArray("pseudonym").optJSONObject(0).optString("@value");
                String firstname = resultNode.optJSONArray("firstname").optJSONObject(0).optString("@value");
                String lastname = resultNode.optJSONArray("lastname").optJSONObject(0).optString("@value");
                //sanitizeDOBString
                String date_of_birth = resultNode.optJSONArray("date_of_birth").optJSONObject(0).optString("@value");
                date_of_birth = DateUtils.sanitizeDOBString(date_of_birth);
                String gender = resultNode.optJSONArray("gender").optJSONObject(0).optString("@value");
                String email = resultNode.optJSONArray("email").optJSONObject(0).optString("@value");
                String cart_deleted_items = resultNode.optJSONArray("cart_deleted_items").optJSONObject(0).optString("@value");
                String cart_deleted_items_count = resultNode.optJSONArray("cart_deleted_items_count").optJSONObject(0).optString("@value");
                String id_country = resultNode.optJSONArray("id_country").optJSONObject(0).optString("@value");
                loginResponseObject.setId_session(id_session);
                loginResponseObject.setId_customer(id_customer);
                loginResponseObject.setPseudonym(pseudonym);
                loginResponseObject.setFirstname(firstname);
                loginResponseObject.setLastname(lastname);
                loginResponseObject.setDate_of_birth(date_of_birth);
                loginResponseObject.setGender(gender);
                loginResponseObject.setEmail(email);
                loginResponseObject.setCart_deleted_items(cart_deleted_items);
                loginResponseObject.setCart_deleted_items_count(cart_deleted_items_count);
                loginResponseObject.setId_country(id_country);
                if (resultNode.has("residence_country_code")) {
                    String residence_country_code = resultNode.optJSONArray("residence_country_code").optJSONObject(0).optString("@value");
                    // An empty id_country maps to -1 and so to the default code. Example:
                    // id_country "3" gives "sa", so a residence code of "SA" matches
                    // case-insensitively and is stored as "". A non-numeric id_country throws
                    // NumberFormatException and fails the parse.
                    if (residence_country_code.equalsIgnoreCase(getCountryCode(TextUtils.isEmpty(id_country) ? -1 : Integer.parseInt(id_country)))) {
                        residence_country_code = "";
                    }
                    loginResponseObject.setResidenceCountryCode(residence_country_code);
                }

                JSONObject wishListValue = resultNode.optJSONArray("wishList").optJSONObject(0).optJSONObject("@value");
                // optJSONObject returns null when @value is absent or not an object, such as a
                // string, and an empty list is used instead.
                WishListAndCartList wishList2 = wishListValue != null ? setWishListAttr(wishListValue) : new WishListAndCartList();
                loginResponseObject.setWishList(wishList2);
                // The cart path is read twice. setCartAttr only runs when @value is an object, so
                // otherwise cart is never set.
                if (resultNode.optJSONArray("cart").optJSONObject(0).optJSONObject("@value") != null) {
                    WishListAndCartList cart2 = setCartAttr(resultNode.optJSONArray("cart").optJSONObject(0).optJSONObject("@value"));
                    loginResponseObject.setCart(cart2);
                }
                loginResponseObject.setOrder(resultNode.optJSONArray("order").optJSONObject(0).optString("@value"));
            }
            return loginResponseObject;
        } catch (Exception e) {
            e.printStackTrace();
            // The caught exception is kept as the cause; the message names this class.
            throw new ApiParsingException(e, "Parsing Error in" + LoginResponseObject.class.getCanonicalName());
        }
    }
    public String getId_session() {
        return id_session;
    }
   public String getId_customer() {
        return id_customer;
    }
   public String getPseudonym() {
        return pseudonym;
    }
    public String getFirstname() {
        return firstname;
    }
    public String getLastname() {
        return lastname;
    }
    public String getDate_of_birth() {
        return date_of_birth;
    }
    public String getGender() {
        return gender;
    }
    public String getEmail() {
        return email;
    }
    public String getCart_deleted_items() {
        return cart_deleted_items;
    }
    public String getCart_deleted_items_count() {
        return cart_deleted_items_count;
    }
    public String getId_country() {
        return id_country;
    }
    public String getOrder() {
        return order;
    }
    public String getResidenceCountryCode() {
        return residenceCountryCode;
    }
   /**
     * Getting wishlist object
     */
    public WishListAndCartList getWishList() {
        return wishList;
    }

    /**
     * Getting cart object
     */
    public WishListAndCartList getCart() {
        return cart;
    }

    public void setId_session(String id_session) {
        this.id_session = id_session;
    }
    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }
    public void setPseudonym(String pseudonym) {
        this.pseudonym = pseudonym;
    }
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setCart_deleted_items(String cart_deleted_items) {
        this.cart_deleted_items = cart_deleted_items;
    }
    public void setCart_deleted_items_count(String cart_deleted_items_count) {
        this.cart_deleted_items_count = cart_deleted_items_count;
    }
    public void setId_country(String id_country) {
        this.id_country = id_country;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public void setResidenceCountryCode(String residenceCountryCode) {
        this.residenceCountryCode = residenceCountryCode;
    }
    /**
     * Setting Carts Object
     * 
     * @param cart
     */
    public void setCart(WishListAndCartList cart) {
        this.cart = cart;
    }

    /**
     * Setting WishList Object
     * 
     * @param wishList
     */
    public void setWishList(WishListAndCartList wishList) {
        this.wishList = wishList;
    }
    /**
     * Copies every key of "wishList_group" into a string map, turning nested values into their
     * JSON text. Example: {"wishList_group":{"12":"3"},"total_items":1} gives {12=3} and a total
     * of 1. Without a group object neither the map nor total_items is set, so an empty list comes
     * back.
     */
    public WishListAndCartList setWishListAttr(JSONObject objWishListAttr) throws Exception {
        WishListAndCartList wishListResponse = new WishListAndCartList();
        HashMap<String, String> mGroup = new HashMap<>();
        JSONObject objWishList = objWishListAttr.optJSONObject("wishList_group");
        if (objWishList != null) {
            Iterator<String> iterator = objWishList.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = objWishList.optString(key);
                mGroup.put(key, value);
            }
            wishListResponse.setTotal_items(objWishListAttr.optInt("total_items"));
            wishListResponse.setWishList_group(mGroup);
        }
        return wishListResponse;
    }
    public WishListAndCartList setCartAttr(JSONObject objCartListAttr) throws Exception {
        WishListAndCartList cartResponse = new WishListAndCartList();
        // A null argument returns an empty list. A missing "carts" object makes keys() throw,
        // which fails the caller's whole parse.
        if (objCartListAttr != null) {
            HashMap<String, String> updatedCartHashmap = new HashMap<>();
            JSONObject objCarts = objCartListAttr.optJSONObject("carts");
            // Copy each cart entry into the map
            Iterator<String> iterator = objCarts.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = objCarts.optString(key);
                updatedCartHashmap.put(key, value);
            }
            // optInt falls back to 0 when total_units is absent.
            cartResponse.setTotal_units(objCartListAttr.optInt("total_units"));
            cartResponse.setCarts(updatedCartHashmap);
        }
        return cartResponse;
    }
    /**
     * Ids 3, 5 and 4 map to their own codes. Every other id, including the -1 used for an empty
     * id_country, returns "ae".
     */
    private String getCountryCode(int countryId) {
        switch (countryId) {
            case 3:
                return "sa";
            case 5:
                return "kw";
            case 4:
                return "eg";
        }
        return "ae";
    }
}
