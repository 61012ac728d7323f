/*
 * Describes a high-priority DELETE call on the versioned API that cancels one order. The order id
 * is read from the CancelOrderRequestObject attached to the service description. That object must
 * therefore be set before the path is built, and id_order is appended to the inherited trim list.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.request.CancelOrderRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;

public class CancelOrderNewService extends ServiceBaseClassV1 {


    public int method = Request.Method.DELETE;
    public String baseURL;
    public String queryString;

    public CancelOrderNewService() {
        super();
        apiName = "CancelOrderService";
        priority = Request.Priority.HIGH;
    }

    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> listOfKeys = super.keysToBeTrimmed();
        listOfKeys.add("id_order");
        return listOfKeys;
    }

    @Override
    public String getPathForRequest() {
        CancelOrderRequestObject object=(CancelOrderRequestObject)this.getServiceDescription().getRequestObject();
        String idOrder= object.getIdOrder();
        // For example, with appVersion "v1" and order id "42" the path becomes
        // "v1/orders/42/units?".
        pathForRequest=String.format("%1$s"+ "/orders" + "/"+"%2$s" + "/units?", appVersion,idOrder);
        return pathForRequest;
    }


    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }
}
