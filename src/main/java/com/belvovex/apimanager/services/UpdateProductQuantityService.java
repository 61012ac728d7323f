/*
 * Sends a PUT that sets a cart offer's quantity, naming the product by id in the path and in the
 * body. The body is the request object's map minus the trimmed keys, then quantity and productId
 * are written as strings, and id_warranty is added only when present.
 */
package com.belvovex.apimanager.services;

import android.text.TextUtils;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.UpdateProductQuantityRequest;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.Map;

public class UpdateProductQuantityService extends ServiceBaseClassV1 {

    public int method = Request.Method.PUT;

    public String baseURL;

    /**
     * Static, so it is fixed when the class loads, using the static appVersion.
     */
    public final static String API_PATH = String.format("%1$s/carts/offers", ServiceBaseClassV1.appVersion);

    public UpdateProductQuantityService() {
        apiName = "UpdateProductQuantityService";
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public Map<String, String> bodyDataForRequest() {

        UpdateProductQuantityRequest requestObject = (UpdateProductQuantityRequest) getServiceDescription().getRequestObject();
        Map<String, String> dictionary = requestObject.getDictFromRequest(requestObject);
        ArrayList<String> trimmedList = keysToBeTrimmed();
        // productId is among the trimmed keys, so it is removed here and re-added below as a
        // string.
        dictionary.keySet().removeAll(trimmedList);

        dictionary.put ("quantity", String.valueOf(requestObject.getQuantity()));
        String productId = requestObject.getProductId();
        // String.valueOf turns a null id into the text null rather than dropping the key.
        dictionary.put("productId", String.valueOf(productId));
        //add warranty id
        if (!TextUtils.isEmpty(requestObject.getId_warranty())) {
            dictionary.put("id_warranty", requestObject.getId_warranty());
        }

        return dictionary;
    }

    @Override
    public String getPathForRequest() {
        UpdateProductQuantityRequest requestObject = (UpdateProductQuantityRequest) getServiceDescription().getRequestObject();
        String productId = requestObject.getProductId();
        // API_PATH is joined into the format string, so with appVersion v1 and productId 42 the
        // path becomes v1/carts/offers/42?.
        pathForRequest = String.format(API_PATH+"/%1$s?", productId);
        return pathForRequest;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("productId");

        return list;
    }


}
