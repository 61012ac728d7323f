/*
 * Requests the cities and pickup locations for a customer address through the legacy API.
 * getCitiesAndPickupLocation fills a request with the app language, the stored customer id, the
 * address id and the governorate id. It describes the call with the legacy serializer and parser,
 * and passes the built ServiceBase to performApiCall with the caller's identifier and handler.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.GetCitiesAndPickupLocationParamRequestObject;
import com.belvovex.apimanager.response.GetPickupLocationAndParamResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.GetPickupLocationandparamLegacyService;
import com.belvovex.businesslayer.utils.Utility;

public class StationModule extends BaseModule {
    public final static int REQUEST_ID_GET_PICKUPLOCATION= 1 ;

    /**
     * The customer id is turned into text with String.valueOf, so 42 is sent as "42". governateId
     * is passed through as given, null included.
     */
    public void getCitiesAndPickupLocation(Context context , Object identifire , String addressId , Integer governateId,final OnBusinessResponseHandler onBusinessResponseHandler) {
        GetCitiesAndPickupLocationParamRequestObject requestObject = new GetCitiesAndPickupLocationParamRequestObject();
        requestObject.setLanguage(Utility.getLanguage(context));
        requestObject.setId_customer(String.valueOf(Utility.getCustomerId(context)));
        requestObject.setId_customer_address(addressId);
        requestObject.setGovernorateId(governateId);

        SQServiceDescription getPickupLocationServiceDescription = getServiceDescription(requestObject, GetPickupLocationAndParamResponseObject.class, GetPickupLocationandparamLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase mEditWishListBuilder = SqApiManager.getSharedInstance().getServiceBase(getPickupLocationServiceDescription);
        performApiCall(context, getIdentifier(identifire, getPickupLocationServiceDescription, onBusinessResponseHandler, "noPolicy"), mEditWishListBuilder, this);
    }
}
