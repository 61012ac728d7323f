/*
 * Drives the ValU installment steps: generating an OTP, verifying it and placing the order. The
 * two OTP calls send a Bearer token header and use URLSerializer with JsonParser. Placing the
 * order instead sends the session id from SqApiManager's constant dictionary as both a header and
 * a cookie, and parses with LegacyJsonParser. Nothing here enforces an order between the three
 * calls; each builds its request independently.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.valuotp.ValUVerifyOTPRequestObject;
import com.belvovex.apimanager.request.valuotp.ValuGenerateOTPRequestObject;
import com.belvovex.apimanager.request.valuotp.ValuPlaceOrderRequestObject;
import com.belvovex.apimanager.response.valuotp.ValUGenerateOTPResponseObject;
import com.belvovex.apimanager.response.valuotp.ValUVerifyOTPResponseObject;
import com.belvovex.apimanager.response.valuotp.ValuPlaceOrderResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.valuotp.ValUGenerateOTPService;
import com.belvovex.apimanager.services.valuotp.ValUVerifyOTPService;
import com.belvovex.apimanager.services.valuotp.ValuPlaceOrderLegacyService;

import java.net.URLEncoder;
import java.util.HashMap;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class ValUModule extends BaseModule {

    /**
     * Same value as the VAT constant; it is joined to the token with a single space.
     */
    public static final String ACCESS_TOKEN_TYPE = "Bearer";

    /**
     * Only customer_id goes into the request object; accessToken is used only for the
     * Authorization header.
     */
    public void generateOTP(Context context, Object tag, String customer_id, String accessToken,
                            OnBusinessResponseHandler handler) {

        ValuGenerateOTPRequestObject requestObject = new ValuGenerateOTPRequestObject();
        requestObject.setCustomerId(customer_id);
        SQServiceDescription serviceDescription = getServiceDescription(requestObject,
                ValUGenerateOTPResponseObject.class, ValUGenerateOTPService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", ACCESS_TOKEN_TYPE + " " + accessToken);
        serviceBase.setAdditionalHeaders(headerParams);

        RequestIdentifier id = getIdentifier(tag, serviceDescription, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    public void verifyOTP(Context context, Object tag, String customer_id, String otp, String accessToken,
                          OnBusinessResponseHandler handler) {

        ValUVerifyOTPRequestObject requestObject = new ValUVerifyOTPRequestObject();
        requestObject.setCustomerId(customer_id);
        // The OTP is passed through as given, with no format or length check here.
        requestObject.setOTP(otp);
        SQServiceDescription serviceDescription = getServiceDescription(requestObject,
                ValUVerifyOTPResponseObject.class, ValUVerifyOTPService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);

        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Authorization", ACCESS_TOKEN_TYPE + " " + accessToken);
        serviceBase.setAdditionalHeaders(headerParams);

        RequestIdentifier id = getIdentifier(tag, serviceDescription, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    public void placeOrderValuInstallment(Context context, Object tag, String tenure,
                                          OnBusinessResponseHandler handler) {

        SqApiManager sqApiManager = SqApiManager.getSharedInstance(context);

        ValuPlaceOrderRequestObject requestObject = new ValuPlaceOrderRequestObject();
        requestObject.setTenure(tenure);
        // The payment method is always "valu", and tenure is the caller's string unchanged.
        requestObject.setPm("valu");
        // The ident is URL-encoded here with the platform default charset before being set, so,
        // for example, a space in it becomes "+".
        requestObject.setIdent(URLEncoder.encode(sqApiManager.getValueFromConstantDict("ident")));
        SQServiceDescription serviceDescription = getServiceDescription(requestObject,
                ValuPlaceOrderResponseObject.class, ValuPlaceOrderLegacyService.class, URLSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = sqApiManager.getServiceBase(serviceDescription);

        // Marks the ServiceBase for extra cookie handling; this flag and the headers below must
        // both be set before performApiCall.
        serviceBase.setIsExtraCookie(true);
        HashMap<String, String> headerParams = new HashMap<>();
        // The session id is read from the constant dictionary at call time and sent twice: as its
        // own header here and inside the Cookie header below.
        headerParams.put("PHPSESSID", SqApiManager.getSharedInstance().getValueFromConstantDict("id_session"));
        headerParams.put("http.protocol.allow-circular-redirects", "true");

        // The stored cookie string is appended directly after the session id with no separator
        // added here: for id_session "s1" the value starts "PHPSESSID=s1", and whatever
        // getStoredCookie returns follows at once.
        headerParams.put("Cookie", "PHPSESSID=" +
                SqApiManager.getSharedInstance().getValueFromConstantDict("id_session") + SqApiManager.getSharedInstance().getStoredCookie());
        serviceBase.setAdditionalHeaders(headerParams);

        RequestIdentifier id = getIdentifier(tag, serviceDescription, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }
}
