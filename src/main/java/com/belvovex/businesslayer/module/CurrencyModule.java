package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.CurrenciesRequestObject;
import com.belvovex.apimanager.response.CurrenciesResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CurrenciesNewService;

/**
 * Description : This is the module class to specify the api call information to send request for
 * currency
 */
public class CurrencyModule extends BaseModule {

    /**
     * This is the method to specify the request object and response object followed by the service.
     */

    public void getCurrencies(Object requestIdentifier, Context context, OnBusinessResponseHandler onOnBusinessResponseHandler) {

        // No parameters are set here. The request object's defaults are serialized into the URL,
        // and the reply is parsed as JSON into CurrenciesResponseObject.
        CurrenciesRequestObject currenciesRequestObject = new CurrenciesRequestObject();
        SQServiceDescription sqServiceDescription = getServiceDescription(currenciesRequestObject,
                CurrenciesResponseObject.class, CurrenciesNewService.class, URLSerializer.class,
                JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler,
                "noPolicy"), service, this);
    }
}
