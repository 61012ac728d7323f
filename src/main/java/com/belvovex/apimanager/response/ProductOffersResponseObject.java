/*
 * Parses a product offers API response into a list of ProductOffer models. getResponseModel reads
 * "meta" as a JSON object and "data" as a JSON array, copies status, response and message from
 * meta, and turns each data element into a ProductOffer through getProductOffers. That method
 * passes the nested parts to helpers for images, seller, free shipping, warranties with their
 * selling points, and links. Any exception raised anywhere in this chain is wrapped in an
 * ApiParsingException, so callers get either a fully parsed object or that exception.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.productrecommendations.Links;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductOffersResponseObject extends BaseResponseObject {

    /**
     * Starts empty, but getResponseModel replaces it with the helper's result, which is null when
     * data holds no offers.
     */
    public ArrayList<ProductOffer> listProductOffers=new ArrayList<>();

    /**
     * Returns null for a missing links object. Otherwise both relative links are set, as empty
     * strings when their keys are absent.
     */
    private Links getLinkMethods(JSONObject jsonObject)throws Exception{
        Links links=null;
        if(jsonObject!=null){
            links=new Links();
            links.setArabic_relative_link(jsonObject.optString("arabic_relative_link"));
            links.setEnglish_relative_link(jsonObject.optString("english_relative_link"));
        }

        return links;
    }
    /**
     * Returns null when the offer has no seller object. Every seller field is read with optString,
     * so missing keys become empty strings and numeric values such as ratings_count become text.
     */
    private ProductOfferSeller getOfferSeller(JSONObject offerSellerJsonObject )throws Exception{
        ProductOfferSeller productOfferSeller=null;
        if(offerSellerJsonObject!=null){
            productOfferSeller=new ProductOfferSeller();
            productOfferSeller.setId(offerSellerJsonObject.optString("id"));
            productOfferSeller.setName(offerSellerJsonObject.optString("name"));
            productOfferSeller.setRating_percentage(offerSellerJsonObject.optString("rating_percentage"));
            productOfferSeller.setRatings_count(offerSellerJsonObject.optString("ratings_count"));
            productOfferSeller.setSellerNotes(offerSellerJsonObject.optString("note"));
            productOfferSeller.setNoteReadMoreURL(offerSellerJsonObject.optString("note_read_more_url"));
            productOfferSeller.setNoteReadMoreLabel(offerSellerJsonObject.optString("note_read_more_label"));
            productOfferSeller.setReadMorePageTitle(offerSellerJsonObject.optString("read_more_page_title"));
            productOfferSeller.setDisplayName(offerSellerJsonObject.optString("display_name"));
            productOfferSeller.setBadge(offerSellerJsonObject.optString("badge"));
        }
        return productOfferSeller;
    }
    /**
     * Returns null, not an empty list, when warranty_details is missing or empty. Elements that
     * are not objects are skipped, so the list can be shorter than the array.
     */
    private ArrayList<ProductOfferWarranty>getProductOfferWarranties(JSONArray jsonArray)throws Exception{
        ArrayList<ProductOfferWarranty> productOfferWarrantyArrayList=null;
        if((jsonArray!=null)&&(jsonArray.length()>0)){
            productOfferWarrantyArrayList=new ArrayList<>();
            for(int index=0;index<jsonArray.length();index++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                if (jsonObject != null) {
                    ProductOfferWarranty productOfferWarranty = new ProductOfferWarranty();
                    productOfferWarranty.setIdWarranty(jsonObject.optString("id_warranty"));
                    String fee = jsonObject.optString("fee");
                    // fee is read as text and parsed only when isValidStringValue accepts it;
                    // otherwise the fee is 0. If accepted text is not a number, parseDouble throws
                    // NumberFormatException and the whole response fails as ApiParsingException.
                    productOfferWarranty.setFee(isValidStringValue(fee) ? Double.parseDouble(fee) : 0);
                    productOfferWarranty.setDescription(jsonObject.optString("description"));
                    productOfferWarranty.setLabel(jsonObject.optString("label"));
                    productOfferWarranty.setUrl(jsonObject.optString("url"));
                    productOfferWarranty.setSellingPoints(getProductOfferWarrantySellingPoints(jsonObject.optJSONArray("selling_points")));
                    productOfferWarranty.setFeeFormatted(jsonObject.optString("fee_formatted"));
                    productOfferWarranty.setIs_default(jsonObject.optBoolean("is_default"));
                    productOfferWarrantyArrayList.add(productOfferWarranty);
                }
            }
        }
        return productOfferWarrantyArrayList;
    }
    /**
     * Collects selling points in order, or returns null for a missing or empty array. Each element
     * is cast to String, so a number or an object in the array throws ClassCastException and
     * aborts the whole parse.
     */
    private ArrayList<String>getProductOfferWarrantySellingPoints(JSONArray jsonArray)throws Exception{
        ArrayList<String>SellingPoints=null;
        if((jsonArray!=null)&&(jsonArray.length()>0)){
            SellingPoints = new ArrayList<>();
            for(int index=0;index<jsonArray.length();index++) {
                String SellingPoint = (String)jsonArray.get(index);
                if (SellingPoint != null) {
                    SellingPoints.add(SellingPoint);
                }
            }
        }
        return SellingPoints;
    }
    /**
     * free_shipping may arrive as an object or as a number. An object sets the flag and attaches
     * its text, html and terms link. A nonzero number such as 1 sets only the flag, because optInt
     * gives 0 for an object value. A value of 0 leaves the flag as ProductOffer already had it.
     */
    private void handleFreeShipping(JSONObject offerJsonObject,ProductOffer productOffer){
        if(offerJsonObject.has("free_shipping")){
            JSONObject freeShippingJsonObject=offerJsonObject.optJSONObject("free_shipping");
            int freeShippingJsonValue=offerJsonObject.optInt("free_shipping");
            if(freeShippingJsonObject!=null){
                productOffer.setFree_shipping(true);
                productOffer.setFreeShipping(returnFreeShipping(freeShippingJsonObject));
            }
            if(freeShippingJsonValue!=0)
                productOffer.setFree_shipping(true);
        }

    }
    /**
     * Returns null for a missing or empty offers array. Elements that are not objects are skipped,
     * so the list can be shorter than the array.
     */
    private ArrayList<ProductOffer>getProductOffers(JSONArray jsonArrayProductOffers)throws Exception{
        ArrayList<ProductOffer>arrayListProductOffers=null;
        if((jsonArrayProductOffers!=null)&&(jsonArrayProductOffers.length()>0)){
            arrayListProductOffers=new ArrayList<>();
            for(int index=0;index<jsonArrayProductOffers.length();index++){
                JSONObject offerJsonObject=jsonArrayProductOffers.optJSONObject(index);
                if(offerJsonObject!=null){
                    ProductOffer productOffer=new ProductOffer();
                    productOffer.setId(offerJsonObject.optString("id"));
                    productOffer.setProduct_id(offerJsonObject.optString("product_id"));
                    productOffer.setDate_inserted(offerJsonObject.optString("date_inserted"));
                    // optDouble gives NaN when price is missing or not numeric.
                    productOffer.setPrice(offerJsonObject.optDouble("price"));
                    productOffer.setPrice_formatted(offerJsonObject.optString("price_formatted"));
                    productOffer.setCurrency(offerJsonObject.optString("currency"));
                    productOffer.setCondition(offerJsonObject.optString("condition"));
                    productOffer.setCondition_label(offerJsonObject.optString("condition_label"));
                    productOffer.setAvailable_quantity(offerJsonObject.optInt("available_quantity"));
                    // Integer flags here count any nonzero value as true, so in_stock 2 is true. A
                    // missing key gives 0 and therefore false.
                    productOffer.setIn_stock(offerJsonObject.optInt("in_stock") != 0);
                    productOffer.setStatus(offerJsonObject.optString("status"));
                    // Both image lists read the same product_images object. Large images use the
                    // device density key and thumbnails use the key "S".
                    productOffer.setLargeImages(getImageList(false,offerJsonObject.optJSONObject("product_images")));
                    productOffer.setThumbNails(getImageList(true,offerJsonObject.optJSONObject("product_images")));
                    productOffer.setSeller(getOfferSeller(offerJsonObject.optJSONObject("seller")));
                    productOffer.setLocation(offerJsonObject.optString("location"));

                    handleFreeShipping(offerJsonObject,productOffer);

                    productOffer.setFeatured(offerJsonObject.optInt("featured") != 0);
                    productOffer.setNote(offerJsonObject.optString("note"));
                    productOffer.setHas_cod_option(offerJsonObject.optInt("has_cod_option") != 0);
                    productOffer.setHandling_time(offerJsonObject.optString("handling_time"));
                    productOffer.setFulfilled_by_souq(offerJsonObject.optInt("fulfilled_by_souq") != 0);
                    productOffer.setIs_recommended(offerJsonObject.optInt("is_recommended") != 0);
                    productOffer.setHas_warranty(offerJsonObject.optInt("has_warranty") != 0);
                    productOffer.setDefault_warranty_id(offerJsonObject.optInt("default_warranty_id"));
                    productOffer.setWarrantyDetails(getProductOfferWarranties(offerJsonObject.optJSONArray("warranty_details")));
                    productOffer.setHas_international_shipping(offerJsonObject.optInt("has_international_shipping") != 0 ? true : false);
                    productOffer.setLink(offerJsonObject.optString("link"));
                    productOffer.setLinks(getLinkMethods(offerJsonObject.optJSONObject("links")));
                    // Read as a boolean, so true or "true" enable it but the number 1 does not.
                    productOffer.setSouqGoldItem(offerJsonObject.optBoolean("souq_gold_item"));
                    productOffer.setEan(offerJsonObject.optString("ean"));
                    // Set only when present, so an absent badge keeps the ProductOffer default.
                    if (offerJsonObject.has("badge"))
                        productOffer.setBadge(offerJsonObject.optString("badge"));
                    arrayListProductOffers.add(productOffer);
                }
            }
        }
        return arrayListProductOffers;
    }
    /**
     * Copies text, html and tnc_link only when present, so absent keys leave FreeShipping's own
     * defaults.
     */
    private FreeShipping returnFreeShipping(JSONObject freeShippingJsonObject){
        FreeShipping freeShipping=new FreeShipping();
        if(freeShippingJsonObject.has("text"))
            freeShipping.setText(freeShippingJsonObject.optString("text"));
        if(freeShippingJsonObject.has("html"))
            freeShipping.setHtml(freeShippingJsonObject.optString("html"));
        if(freeShippingJsonObject.has("tnc_link"))
            freeShipping.setTncLink(freeShippingJsonObject.optString("tnc_link"));
        return freeShipping;
    }
    /**
     * Only status, response and message are copied; paging keys in meta are not read by this
     * class.
     */
    private void setMeta(ProductOffersResponseObject productOffersResponseObject, JSONObject metaData) {
        productOffersResponseObject.setStatus(metaData.optString("status"));
        productOffersResponseObject.setResponse(metaData.optString("response"));
        productOffersResponseObject.setMessage(metaData.optString("message"));
    }

    /**
     * Lists the strings stored under one key of the product_images object: "S" for thumbnails,
     * otherwise the density string from SqApiManager. That key must hold an array. If it or
     * product_images is missing, the call throws, and getResponseModel turns that into
     * ApiParsingException.
     */
    public ArrayList<String> getImageList(boolean isThumbNail,JSONObject productOfferJsonObject) throws Exception{
        ArrayList<String> imagesArrayList=new ArrayList<>();
        String Density=(isThumbNail)?"S":SqApiManager.getSharedInstance().getDeviceDensity(true);
        for (int j= 0; j < productOfferJsonObject.optJSONArray(Density).length(); j++) {
            imagesArrayList.add((String) productOfferJsonObject.optJSONArray(Density).opt(j));
        }
        return imagesArrayList;
    }
    public ArrayList<ProductOffer> getListProductOffers() {
        return listProductOffers;
    }
    /**
     * Builds a new object rather than filling instance. The casts expect meta to be a JSON object
     * and data a JSON array. A different shape throws inside the try and becomes an
     * ApiParsingException naming this class.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject instance) throws SQException {
        ProductOffersResponseObject productOffersResponseObject = new ProductOffersResponseObject();
        try {
            JSONObject metaJsonObject = (JSONObject) hashMap.get("meta");
            JSONArray JsonArrayProductOffers = (JSONArray) hashMap.get("data");
            setMeta(productOffersResponseObject, metaJsonObject);
            productOffersResponseObject.setListProductOffers(getProductOffers(JsonArrayProductOffers));
        }catch (Exception e){
            throw new ApiParsingException(e, "Parsing Error in" + ProductOffersResponseObject.class.getCanonicalName());
        }
        return productOffersResponseObject;
    }

    public void setListProductOffers(ArrayList<ProductOffer> listProductOffers) {
        this.listProductOffers = listProductOffers;
    }
}
