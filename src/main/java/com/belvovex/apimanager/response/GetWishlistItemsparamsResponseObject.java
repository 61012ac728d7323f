/*
 * Parses a wishlist-items reply, held as a JSON string under the "response" key, into a new model
 * that holds the wishlist entries and a count. The JSON is a node tree: each field sits in an
 * "@nodes" map as an array whose first object carries the real data under "@value".
 * getResponseModel reads the request error count first. With no errors it walks result, then
 * wish_lists, then list_item, and builds one List_items per entry. Each entry gets a one-product
 * list from getItemDetails, whose image URLs getImage rewrites per size. Failures outside the
 * per-entry loop are rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getwishlistitemsparams.List_items;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWishlistItemsparamsResponseObject extends BaseResponseObject {
    /**
     * Stays null when result[0] has no wish_lists node, so callers must check for null as well as
     * for an empty list.
     */
    public ArrayList<List_items> list_itemses;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Set from the result count node on every error-free parse, even when the wishlist branch is
     * skipped.
     */
    public Integer count;

    /**
     * Removes every comma from each EAN, so "1,234" becomes "1234"; the list has one entry per
     * array element, in order.
     */
    private ArrayList<String> getEan(JSONArray ean) throws Exception {
        ArrayList<String> eanList = new ArrayList<>();
        for (int i = 0; i < ean.length(); i++) {
            String str = ean.optString(i).replace(",", "");
            eanList.add(str);
        }
        return eanList;
    }

    /**
     * Swaps the "item_M" size token in each URL for "item_S" when isThumbnail is true, or for
     * "item_" plus the device density otherwise. With density D, ".../item_M/x.jpg" becomes
     * ".../item_D/x.jpg". URLs without "item_M" are kept as they are.
     */
    private ArrayList<String> getImage(boolean
                                               isThumbnail, JSONArray topNode) throws Exception {
        ArrayList<String> imageList = new ArrayList<>();
        String dpi = "S";
        if (!isThumbnail) {
            dpi = SqApiManager.getSharedInstance().getDeviceDensity();
        }
        for (int i = 0; i < topNode.length(); i++) {
            imageList.add(String.valueOf(topNode.opt(i)).replace("item_M", "item_" + dpi));
        }
        return imageList;
    }

    private ArrayList<Product> getItemDetails(JSONArray result) throws Exception {
        ArrayList<Product> products = new ArrayList<>();
        Product litem = new Product();
        if (result.optJSONObject(0).optJSONObject("@value").has("title_item")) {
            litem.setLabel(result.optJSONObject(0).optJSONObject("@value").optString("title_item"));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("images")) {
            // The same images array is read twice, once per size, so the large and thumbnail lists
            // match in length and order.
            litem.setLargeImages(getImage(false, result.optJSONObject(0).optJSONObject("@value").optJSONArray("images")));
            litem.setThumbNails(getImage(true, result.optJSONObject(0).optJSONObject("@value").optJSONArray("images")));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("marketing_price")) {
            litem.setMsrp(result.optJSONObject(0).optJSONObject("@value").optDouble("marketing_price"));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("marketing_price_formatted")) {
            litem.setMsrp_formatted(result.optJSONObject(0).optJSONObject("@value").optString("marketing_price_formatted"));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("rating")) {
            litem.setRating(result.optJSONObject(0).optJSONObject("@value").optString("rating"));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("ean")) {
            litem.setEan(getEan(result.optJSONObject(0).optJSONObject("@value").optJSONArray("ean")));
        }

        if (result.optJSONObject(0).optJSONObject("@value").has("starting_price")) {
            litem.setOffer_price(result.optJSONObject(0).optJSONObject("@value").optDouble("starting_price"));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("starting_price_formatted")) {
            litem.setOffer_price_formatted(result.optJSONObject(0).optJSONObject("@value").optString("starting_price_formatted"));
        }
        if (result.optJSONObject(0).optJSONObject("@value").has("id_unit_winner")) {
            litem.setOffer_id(result.optJSONObject(0).optJSONObject("@value").optString("id_unit_winner"));
        }
        products.add(litem);
        return products;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject responseObject) throws SQException {
        // A new instance is filled and returned; neither this object nor the responseObject
        // argument is changed.
        GetWishlistItemsparamsResponseObject responseModel = new GetWishlistItemsparamsResponseObject();
        try {
            String resp = (String) response.get("response");
            JSONObject rootObject = new JSONObject(resp);
            // The path runs from root @nodes to request[0], then @nodes, then errors[0]; any
            // missing link throws NullPointerException, which is rethrown below as
            // ApiParsingException.
            JSONObject errorNode = rootObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            responseModel.setError(errorNode.optJSONObject("@attributes").optInt("count"));
            // Only an error count of 1 or more takes the error branch. A count of 0 is parsed
            // as a result.
            if (responseModel.getError() >= 1) {

                // The casts need string values; any other "@value" type throws ClassCastException,
                // which ends as ApiParsingException.
                responseModel.setErrorType((String) errorNode.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseModel.setErrorDetails((String) errorNode.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));

            } else {
                // The guard checks only the root @nodes, the result array and a wish_lists key on
                // result[0]; deeper nodes such as list_item are not checked and can still throw.
                if (rootObject.optJSONObject("@nodes") != null && rootObject.optJSONObject("@nodes").optJSONArray("result") != null &&
                        rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").has("wish_lists")) {
                    JSONArray wishlisthead = rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("wish_lists").optJSONObject(0).optJSONObject("@nodes").optJSONArray("list_item");

                    ArrayList<List_items> listitems = new ArrayList<>();
                    for (int i = 0; i < wishlisthead.length(); i++) {
                        // Each entry is parsed in its own try, so a malformed entry is silently
                        // dropped and the list can end up shorter than list_item.
                        try {
                            List_items listitem = new List_items();
                            // optInt yields 0 when "@value" is missing or not numeric, so an
                            // absent sold-out flag reads as 0.
                            listitem.setIs_soldout(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("is_soldout").optJSONObject(0).optInt("@value"));
                            listitem.setId_customer_items_list_entry(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("id_customer_items_list_entry").optJSONObject(0).optInt("@value"));
                            listitem.setId_customer_items_list(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("id_customer_items_list").optJSONObject(0).optInt("@value"));
                            listitem.setId_item(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("id_item").optJSONObject(0).optInt("@value"));
                            listitem.setDate_inserted(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("date_inserted").optJSONObject(0).optString("@value"));
                            listitem.setComment(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("comment").optJSONObject(0).optString("@value"));
                            listitem.setPosition_in_list(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("position_in_list").optJSONObject(0).optInt("@value"));
                            listitem.setProducts(getItemDetails(wishlisthead.optJSONObject(i).optJSONObject("@nodes").optJSONArray("item_detail")));
                            listitems.add(listitem);
                        }catch(Exception e){}
                    }
                    responseModel.setList_itemses(listitems);

                }
                // Read outside the guard above, so a reply without a result node or count node
                // throws here and fails the whole parse, even if it has no wishlist data.
                responseModel.setCount(rootObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("count").optJSONObject(0).optInt("@value"));


            }
        } catch (Exception e) {

            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + GetWishlistItemsparamsResponseObject.class.getCanonicalName());
        }
        return responseModel;

    }

    public ArrayList<List_items> getList_itemses() {
        return list_itemses;
    }

    public void setList_itemses(ArrayList<List_items> list_itemses) {
        this.list_itemses = list_itemses;
    }
}
