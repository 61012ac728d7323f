/*
 * Parses a product offer lookup reply into the current instance. It copies the meta status fields
 * and the offer's id and product id.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * this for get products offer response
 */
public class ProductsByOfferIdResponseObject extends BaseResponseObject {

    /**
     * Stays null when the reply holds no data JSONObject.
     */
    public ProductOffer productOffer;


    /**
     * A null node yields an empty ProductOffer instead of null.
     */
    private ProductOffer getProductOffers(JSONObject dataproductoffer) throws Exception {

        ProductOffer productOffer = new ProductOffer();
        if (dataproductoffer != null) {
            productOffer.setId(dataproductoffer.optString("id"));
            productOffer.setProduct_id(dataproductoffer.optString("product_id"));

        }
        return productOffer;
    }

    private void setData(JSONObject data) throws Exception {
        ProductOffer productOffers = getProductOffers(data);
        setProductsOffer(productOffers);
    }

    /**
     * Copies status, response and message; each read falls back to an empty string when its key is
     * absent.
     */
    private void setMeta(JSONObject meta) {
        setStatus(meta.optString("status"));
        setResponse(meta.optString("response"));
        setMessage(meta.optString("message"));
    }

    public ProductOffer getProductsOffer() {
        return productOffer;
    }


    /**
     * Unlike the other parsers here, this fills and returns the receiver itself. Meta and data are
     * each applied only when present and a JSONObject, so either one may be missing.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> data, BaseResponseObject baseResponseObject) throws SQException {

        try {

            Object response = data.get("meta");
            Object dataObj = data.get("data");
            if (response != null && response instanceof JSONObject) {
                setMeta((JSONObject) response);
            }

            if (dataObj != null && dataObj instanceof JSONObject) {
                setData((JSONObject) dataObj);
            }


        } catch (Exception e) {
        }

        return this;
    }

    public void setProductsOffer(ProductOffer productOffer) {
        this.productOffer = productOffer;
    }
}
