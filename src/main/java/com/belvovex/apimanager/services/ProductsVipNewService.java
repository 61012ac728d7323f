/*
 * Describes a high-priority GET for one product's details, with isCIdentify set. The path is
 * rebuilt on each call from appVersion and the productId of the ProductsVipRequestObject in the
 * service description, so that object must be set first. productId is also added to the inherited
 * trimming list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.ProductsVipRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * For PDP Details
 *
 */
public class ProductsVipNewService extends ServiceBaseClassV1 {


    public String baseURL;
    public String queryString;
    public int method = Request.Method.GET;

    public ProductsVipNewService() {
        apiName = "ItemDetailsService";
        priority = Request.Priority.HIGH;
        isCIdentify = true;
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
    public String getPathForRequest() {
        ProductsVipRequestObject _requestObject = (ProductsVipRequestObject) getServiceDescription().getRequestObject();
        String productId = _requestObject.getProductId();
        // Example: productId "123" gives "/<appVersion>/products/123?"; the id is inserted as it
        // stands, with no encoding.
        pathForRequest = String.format("/%1$s/products/%2$s?", appVersion, productId);
        return pathForRequest;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> keysList = super.keysToBeTrimmed();
        keysList.add("productId");
        return keysList;
    }

}
