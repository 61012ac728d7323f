package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.CodRequestObject;
import com.belvovex.apimanager.request.CodSubmitUrlRequestObject;
import com.belvovex.apimanager.response.trackorder.CodPaymentSuccessResponseObject;
import com.belvovex.apimanager.response.trackorder.CodResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CodLegacyService;
import com.belvovex.apimanager.services.CodService;
import com.belvovex.businesslayer.utils.Utility;

/**
 * Cash-on-delivery flow in two calls. preparePaymentMethod asks the server for submit details,
 * then codSubmitUrlRequest posts to the URL returned in that response. The second call depends on
 * the first call's response.
 */
public class CodModule extends BaseModule {

    /**
     * GET DEFAULT LANGUAGE
     * @param ctx : necessary param app context
     * @return : default locale of the app
     */
    private String getLanguage(Context ctx){
        return Utility.getDefaultLocale(ctx.getApplicationContext());
    }

    /**
     * GET COUNTRY ISO
     * @param ctx : necessary param app context
     * @return : ISO of current country
     */
    private String getCountry(Context ctx){
        return Utility.getDefaultCountry(ctx.getApplicationContext());
    }

    /**
     * INTIMATE COD REQUEST TO SERVER
     * @param requestIdentifier : Identifier used for filtering the response. Will be returned as object in OnBusinessResponseHandler, and one can typecast accordingly.
     * @param ctx : necessary param app context
     * @param customerId : id of the customer
     * @param onOnBusinessResponseHandler : callback handlers for the api request
     */
    public void preparePaymentMethod(Object requestIdentifier, Context ctx, String customerId, OnBusinessResponseHandler onOnBusinessResponseHandler) {

        final CodRequestObject codRequestObject = new CodRequestObject();

        //set parameters in Codrequest service

        codRequestObject.setId_customer(customerId);
        // Fixed product and payment method values mark this request as a cash-on-delivery
        // checkout. Only the customer id and the language vary between calls.
        codRequestObject.setProduct("checkout_api");
        codRequestObject.setPayment_method("cash_on_delivery");
        // The language comes from the app's default locale, looked up through the application
        // context, so any Context passed in gives the same result.
        codRequestObject.setLanguage(getLanguage(ctx));

        SQServiceDescription sqServiceDescription = getServiceDescription(codRequestObject,
                CodResponseObject.class, CodLegacyService.class, LegacyParamSerializer.class,
                LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance(ctx).getServiceBase(sqServiceDescription);

        //requesting the  volley request
        performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler, "noPolicy"), service, this);
    }

    /**
     * SUBMIT THE COD REQUEST TO THE SUBMIT URL GIVEN IN THE COD RESPONSE
     * @param requestIdentifier : Identifier used for filtering the response. Will be returned as object in OnBusinessResponseHandler, and one can typecast accordingly.
     * @param ctx : necessary param app context
     * @param customerId : id of the customer
     * @param onOnBusinessResponseHandler : callback handlers for the api request
     * @param codResponseObject : response of the prepare payment method request; nothing is sent when null
     */
    public void codSubmitUrlRequest(Object requestIdentifier, Context ctx, String customerId, OnBusinessResponseHandler onOnBusinessResponseHandler, CodResponseObject codResponseObject) {

        //checking the response object is not null for getting proper values
        if (codResponseObject != null) {
            // Every field of the submit request is copied from the prepare response, including the
            // submit URL. The endpoint and method of this call are therefore decided by the
            // server's earlier reply. With a null response nothing is sent and the handler is
            // never called.
            final CodSubmitUrlRequestObject codSubmitUrlRequestObject = new CodSubmitUrlRequestObject();

            //set all the values using getter methods
            codSubmitUrlRequestObject.setRequestType(codResponseObject.getRequestType());
            codSubmitUrlRequestObject.setRequestMethod(codResponseObject.getRequestMethod());
            codSubmitUrlRequestObject.setAction(codResponseObject.getAction());
            codSubmitUrlRequestObject.setIdent(codResponseObject.getIdent());
            codSubmitUrlRequestObject.setSubmitUrl(codResponseObject.getSubmitUrl());

            SQServiceDescription sqServiceDescription = getServiceDescription(codSubmitUrlRequestObject, CodPaymentSuccessResponseObject.class, CodService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
            ServiceBase service = SqApiManager.getSharedInstance(ctx).getServiceBase(sqServiceDescription);

            //Requesting the volley request to server
            performApiCall(ctx, getIdentifier(requestIdentifier, sqServiceDescription, onOnBusinessResponseHandler, "noPolicy"), service, this);
        }
    }

}
