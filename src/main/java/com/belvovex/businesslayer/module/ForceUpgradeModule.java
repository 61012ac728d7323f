/*
 * Requests the force-upgrade configuration with a null request, a legacy parameter serializer and
 * a legacy JSON parser. Headers and authorization are switched off on the shared service base
 * before the call is issued with an "etag" identifier and this module as the callback.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.ForceUpgradeRequestObject;
import com.belvovex.apimanager.response.ForceUpgradeResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.ForceUpgradeNewService;

public class ForceUpgradeModule extends BaseModule {

    public void getForceUpgradeConfig(Object clientRequester, Context context, OnBusinessResponseHandler onBusinessResponseHandler) {
        new ForceUpgradeRequestObject();
        SQServiceDescription sqServiceDescription = getServiceDescription(null, ForceUpgradeResponseObject.class, ForceUpgradeNewService.class, LegacyParamSerializer.class, LegacyJsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // These flags must be set before performApiCall so that the call goes out without headers
        // or authorization.
        serviceBase.setDisableHeaders(true);
        serviceBase.setDisableAuthorization(true);
        performApiCall(context, getIdentifier(clientRequester, sqServiceDescription, onBusinessResponseHandler, "etag"), serviceBase, this);

    }

}
