/*
 * Issues a single request through the legacy service, serializer and parser, using a request
 * object with no fields set here and the noPolicy cache key. Results reach the given handler under
 * requestId. The service base comes from the manager instance obtained with the context.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.CIdentRequest;
import com.belvovex.apimanager.response.trackorder.CIdentResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CIdentLegacyService;

public class CIdentModule extends BaseModule {

    public void getCIdentAndSend(Object requestId, Context context,
                                 OnBusinessResponseHandler handler ){
        CIdentRequest cIdentRequest = new CIdentRequest();
        SQServiceDescription description = getServiceDescription(cIdentRequest, CIdentResponseObject.class, CIdentLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase  serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(description);
        performApiCall(context, getIdentifier(requestId, description, handler, "noPolicy"), serviceBase, this);
    }
}
