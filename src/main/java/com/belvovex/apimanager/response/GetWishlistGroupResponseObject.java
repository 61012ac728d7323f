/*
 * Parses the nested JSON text of a wish-list groups response into a list of wish lists and a total
 * count. The request node's error count decides the path: a positive count fills the error type,
 * details and Error object, while zero reads the result node. In the result, the wish_lists and
 * count nodes are optional and independent of each other; an absent one leaves its field null.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getwishlistgroup.List;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to parse the response for GetWishlistGroupResponseObject api.
 */
public class GetWishlistGroupResponseObject extends BaseResponseObject {

    /**
     * Wish lists in response order; null when there were errors or wish_lists is absent.
     */
    public ArrayList<List> wishListses;
    /**
     * Boxed, so a response without count leaves null, which is distinct from a count of 0.
     */
    public Integer count;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> bundle, BaseResponseObject
            extra) throws SQException {
        GetWishlistGroupResponseObject getWishlistGroupResponseObject = new
                GetWishlistGroupResponseObject();

        try {
            String mResponse = (String) bundle.get("response");
            JSONObject jsonResponse = new JSONObject(mResponse);
            JSONObject objRequest = jsonResponse.optJSONObject("@nodes").optJSONArray("request")
                    .optJSONObject(0);
            JSONObject objErrors = objRequest.optJSONObject("@nodes").optJSONArray("errors")
                    .optJSONObject(0);
            JSONObject objError = objErrors.optJSONObject("@attributes");
            // An absent or non-numeric count attribute reads as 0 and sends parsing down the
            // result path.
            getWishlistGroupResponseObject.setError(objError.optInt("count"));
            // The error branch runs when the error count is 1 or more.
            if (getWishlistGroupResponseObject.getError() >= 1) {
                //There is errors
                getWishlistGroupResponseObject.setErrorType((String) objErrors
                        .optJSONObject("@nodes").optJSONArray("error").optJSONObject(0)
                        .opt("@value"));
                getWishlistGroupResponseObject.setErrorDetails(((String) objErrors
                        .optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0)
                        .opt("@value")));
                com.belvovex.apimanager.exception.Error error = new com.belvovex.apimanager.exception.Error();
                // Both error and error_details must exist here; a missing one throws
                // NullPointerException, which ends as ApiParsingException.
                error.setError((objErrors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).optString("@value")));
                error.setError_details((objErrors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value")));
                getWishlistGroupResponseObject.setErrorobj(error);
            } else {
                JSONObject objResult = jsonResponse.optJSONObject("@nodes").optJSONArray("result")
                        .optJSONObject(0);
                JSONArray arraywishList = null;

                if(objResult.optJSONObject("@nodes").has("wish_lists")) {
                    // When wish_lists is present it must hold a list node, or arraywishList is
                    // null, the length call below throws and the whole parse fails.
                    arraywishList = objResult.optJSONObject("@nodes").optJSONArray("wish_lists")
                            .optJSONObject(0).optJSONObject("@nodes").optJSONArray("list");

                    ArrayList<List> wishListses = new ArrayList<List>();

                    for (int index = 0; index < arraywishList.length(); index++) {
                        List list = new List();

                        // All five fields are required in every entry, since a missing node
                        // throws; a present id that is not numeric gives 0 through optInt.
                        list.setId_customer_items_list(arraywishList.optJSONObject(index)
                                .optJSONObject("@nodes").
                                        optJSONArray("id_customer_items_list").optJSONObject(0).optInt("@value"));
                        list.setId_customer(arraywishList.optJSONObject(index)
                                .optJSONObject("@nodes").
                                        optJSONArray("id_customer").optJSONObject(0).optInt("@value"));
                        list.setList_name(arraywishList.optJSONObject(index)
                                .optJSONObject("@nodes").
                                        optJSONArray("list_name").optJSONObject(0).optString("@value"));

                        list.setList_description(arraywishList.optJSONObject(index)
                                .optJSONObject("@nodes").
                                        optJSONArray("list_description").optJSONObject(0).optString("@value"));

                        list.setPrivacy(arraywishList.optJSONObject(index)
                                .optJSONObject("@nodes").
                                        optJSONArray("privacy").optJSONObject(0).optString("@value"));

                        wishListses.add(list);
                    }

                    getWishlistGroupResponseObject.setWishListses(wishListses);
                }

                if(objResult.optJSONObject("@nodes").has("count")) {
                    JSONArray countArray = objResult.optJSONObject("@nodes")
                            .optJSONArray("count");
                    // Only the first element of count is read; non-numeric text gives 0.
                    getWishlistGroupResponseObject.setCount(countArray.optJSONObject(0).optInt("@value"));
                }
            }

            getWishlistGroupResponseObject.toString();


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the null dereferences above, is logged and rethrown as
            // ApiParsingException, so no partly filled object is returned.
            throw new ApiParsingException( e,"Parsing Error in" + GetWishlistGroupResponseObject.class.getCanonicalName());
        }
        return getWishlistGroupResponseObject;
    }

    public ArrayList<List> getWishListses() {
        return wishListses;
    }

    public void setWishListses(ArrayList<List> wishListses) {
        this.wishListses = wishListses;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }

}
