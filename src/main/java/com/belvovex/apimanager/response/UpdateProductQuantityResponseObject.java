/*
 * Builds an UpdateProductQuantityResponseObject from the "meta" and "data" JSON objects that
 * responseMap already holds. A meta status other than 200 stores only the meta message. Status 200
 * copies every meta field that is present, then the data object's success flag, quantities and
 * optional promotion. Any exception is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.promotions.WaffarPromotion;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is used for binding API response of product update response.
 *
 */

public class UpdateProductQuantityResponseObject extends BaseResponseObject {

    public boolean isSuccess;
    public WaffarPromotion waffarPromotion;
    public int maxQuantity, qty, responseStatus;


    /**
     * Copies each meta field only when its key exists, so absent fields keep their inherited
     * defaults.
     */
    private void setMetaValues(UpdateProductQuantityResponseObject updateProductModel, JSONObject jsonObjectMeta) throws Exception {
        if (jsonObjectMeta.has("message"))
            updateProductModel.setMessage(jsonObjectMeta.optString("message"));

        if (jsonObjectMeta.has("page"))
            updateProductModel.setPage(jsonObjectMeta.optString("page"));

        if (jsonObjectMeta.has("pages"))
            updateProductModel.setPages(jsonObjectMeta.optString("pages"));

        if (jsonObjectMeta.has("response"))
            updateProductModel.setResponse(jsonObjectMeta.optString("response"));

        if (jsonObjectMeta.has("showing"))
            updateProductModel.setShowing(jsonObjectMeta.optString("showing"));

        if (jsonObjectMeta.has("total"))
            updateProductModel.setTotal(jsonObjectMeta.optString("total"));

        if (jsonObjectMeta.has("status"))
            updateProductModel.setStatus(jsonObjectMeta.optString("status"));
    }

    private void obtainData(JSONObject dataObj, UpdateProductQuantityResponseObject updateProductModel) {
        updateProductModel.setSuccess(dataObj.optBoolean("success"));
        // Missing max_quantity or qty default to 0.
        updateProductModel.setMaxQuantity(dataObj.optInt("max_quantity", 0));
        updateProductModel.setQty(dataObj.optInt("qty", 0));
        if (dataObj.has("waffar_promotion")) {
            // The parser is given the whole data object, not the waffar_promotion node itself.
            final WaffarPromotion waffarPromotionNode = ApiManagerUtils.getInstance().parseWaffarPromotionNode(dataObj);
            updateProductModel.setWaffarPromotion(waffarPromotionNode);
        }
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public int getQty() {
        return qty;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
        UpdateProductQuantityResponseObject updateProductModel = new UpdateProductQuantityResponseObject();
        try {
            // Meta is dereferenced before any null check. An absent meta raises a
            // NullPointerException, which the catch wraps.
            JSONObject jsonObjectMeta = (JSONObject) responseMap.get("meta");

            updateProductModel.setResponseStatus(jsonObjectMeta.optInt("status"));
            // Any status other than 200 counts as an error. Data is then ignored, and the message
            // is cast straight from the raw meta value.
            if (updateProductModel.getResponseStatus() != 200) {//error case
                updateProductModel.setMessage((String) jsonObjectMeta.opt("message"));
            } else {
                // On success, meta is first copied in full by setMetaValues, and then data fills
                // the quantity fields.
                JSONObject dataObj = (JSONObject) responseMap.get("data");
                if (jsonObjectMeta != null)
                    setMetaValues(updateProductModel, jsonObjectMeta);
                if (dataObj != null)
                    obtainData(dataObj, updateProductModel);
            }
            return updateProductModel;
        } catch (Exception e) {
            // Cast failures and other exceptions during parsing are wrapped with the class name.
            throw new ApiParsingException(e, "Parsing Error in" + UpdateProductQuantityResponseObject.class.getCanonicalName());
        }
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public WaffarPromotion getWaffarPromotion() {
        return waffarPromotion;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setWaffarPromotion(WaffarPromotion waffarPromotion) {
        this.waffarPromotion = waffarPromotion;
    }

}
