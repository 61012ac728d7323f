/*
 * Re-sends an existing request through the cache-aware path of BaseModule, refreshing its
 * Authorization header first. The request's id must be a RequestIdentifier, whose description
 * selects the service.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.businesslayer.cache.RequestIdentifier;

import java.util.Map;

public class AutoLoginModule extends BaseModule {

    public void autoLoginApiRequest(Context context, Request request){
        SqApiManager apiManager = SqApiManager.getSharedInstance();
        RequestIdentifier requestIdentifier = (RequestIdentifier) request.getRequestId();
        Map<String, String> header = request.getAdditionalHeaders();
        // Only a header that is already present is replaced with the current access_token value;
        // requests without it are sent with their headers unchanged.
        if(header != null && header.containsKey("Authorization")) {
            header.put("Authorization", SqApiManager.getSharedInstance().getValueFromConstantDict("access_token"));

            request.setAdditionalHeaders(header);
        }
        performApiCall(context, requestIdentifier, apiManager.getServiceBase(requestIdentifier.getDescription()), request, this);
    }
}
