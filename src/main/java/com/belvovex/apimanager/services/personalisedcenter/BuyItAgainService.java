/*
 * Describes a GET for recurring items to buy again. It takes the base URL from the shared constant
 * dictionary and builds a versioned path on each call without keeping it in pathForRequest.
 */
package com.belvovex.apimanager.services.personalisedcenter;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

public class BuyItAgainService extends ServiceBaseClassV1 {
    public int method = Request.Method.GET;
    public String baseURL;

    public BuyItAgainService()
    {
        apiName = "BuyItAgainService";
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    @Override
    public String getPathForRequest() {
        return String.format("%1$s/bia/recurring_items?", ServiceBaseClassV1.appVersion);
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        // Only this service adds "format" to its trim list; it goes in before "platform" and
        // "signature".
        list.add("format");
        list.add("platform");
        list.add("signature");
        return list;
    }
}
