/*
 * Reads and updates a customer's VAT registration through two token-authenticated services. Both
 * methods build a VatRequestObject with the customer id and a country code derived from the stored
 * id_country preference, then send it with URLSerializer and JsonParser. Each adds an
 * Authorization header built from ACCESS_TOKEN_TYPE and the caller's token before performApiCall.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.VatRequestObject;
import com.belvovex.apimanager.response.VatGetResponseObject;
import com.belvovex.apimanager.response.VatPostResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.vat.VatGetNewService;
import com.belvovex.apimanager.services.vat.VatPostNewService;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;

import java.util.HashMap;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class VATModule extends BaseModule {

    /**
     * Prefix for the Authorization header value: a token "abc" is sent as "Bearer abc".
     */
    public static final String ACCESS_TOKEN_TYPE = "Bearer";


    public void getVATRegistration(Context context,Object tag, String customer_id, String accessToken,
                                   OnBusinessResponseHandler handler) {

        VatRequestObject requestObject = new VatRequestObject();
        requestObject.setCustomerId(customer_id);
        // The stored id_country string is parsed to an int and mapped by Util.getCountryCode; when
        // the preference is absent the default "0" is parsed. A non-numeric stored value makes
        // Integer.parseInt throw NumberFormatException before any request is built.
        requestObject.setUserCountry(Util.getCountryCode(Integer.parseInt(PreferenceHandler.getString(context,"id_country","0"))));

        SQServiceDescription serviceDescription = getServiceDescription(requestObject,
                VatGetResponseObject.class, VatGetNewService.class, URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);

        HashMap<String, String> headerParams = new HashMap<>();
        // accessToken is concatenated without a check, so a null token yields the text "Bearer
        // null".
        headerParams.put("Authorization", ACCESS_TOKEN_TYPE + " " + accessToken);
        serviceBase.setAdditionalHeaders(headerParams);

        RequestIdentifier id = getIdentifier(tag, serviceDescription, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * Differs from getVATRegistration only in adding vat_number and date, both passed through
     * unchanged, and in parsing into VatPostResponseObject.
     */
    public void updateVATRegistration(Context context,Object tag, String customer_id,
                                      String vatNumber, String date, String accessToken,
                                      OnBusinessResponseHandler handler) {

        VatRequestObject requestObject = new VatRequestObject();
        requestObject.setCustomerId(customer_id);
        requestObject.setVat_number(vatNumber);
        requestObject.setDate(date);
        requestObject.setUserCountry(Util.getCountryCode(Integer.parseInt(PreferenceHandler.getString(context,"id_country","0"))));

        SQServiceDescription serviceDescription = getServiceDescription(requestObject,
                VatPostResponseObject.class, VatPostNewService.class, URLSerializer.class, JsonParser.class);

        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", ACCESS_TOKEN_TYPE + " " + accessToken);
        serviceBase.setAdditionalHeaders(headerParams);

        RequestIdentifier id = getIdentifier(tag, serviceDescription, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }


}
