/*
 * Builds and sends the checkout payment requests: loading payment options, preparing a card
 * payment, loading the user account, sending a device fingerprint, fetching and choosing
 * installment plans, and the OTP, deposit and order steps of two points-redemption flows. Each
 * public method fills or receives a request object and wraps it with its response, service,
 * serializer and parser classes via getServiceDescription. It then gets a ServiceBase from the
 * shared SqApiManager and passes it to performApiCall, with an identifier built from the caller,
 * the handler and the "noPolicy" cache policy, and with this module as the listener. Customer id,
 * language, session id, ident and stored cookie are read from Utility and SqApiManager when each
 * call is made, not kept in the module. Legacy endpoints pair LegacyParamSerializer with
 * LegacyJsonParser, newer ones pair URLSerializer with JsonParser, and the two order-placement
 * calls use URLSerializer with LegacyJsonParser.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.CreditCardRequestObject;
import com.belvovex.apimanager.request.CreditCardWebRequestObject;
import com.belvovex.apimanager.request.DevicePrintRequestObject;
import com.belvovex.apimanager.request.InstallmentsRequestObject;
import com.belvovex.apimanager.request.PaymentOptionRequestObject;
import com.belvovex.apimanager.request.QitafGenerateOTPRequest;
import com.belvovex.apimanager.request.QitafPlaceOrderRequest;
import com.belvovex.apimanager.request.RedPointsDepositAmountRequest;
import com.belvovex.apimanager.request.RedPointsGenerateOTPRequest;
import com.belvovex.apimanager.request.RedPointsOrderPlaceRequest;
import com.belvovex.apimanager.request.SetUnsetRequestObject;
import com.belvovex.apimanager.request.UserAccountRequestObject;
import com.belvovex.apimanager.response.CreditCardResponseObject;
import com.belvovex.apimanager.response.CreditCardWebResponse;
import com.belvovex.apimanager.response.DevicePrintResponseObject;
import com.belvovex.apimanager.response.InstallmentsResponseObjects;
import com.belvovex.apimanager.response.PaymentOptionResponseObject;
import com.belvovex.apimanager.response.QitafGenerateOTPResponse;
import com.belvovex.apimanager.response.QitafPlaceOrderResponse;
import com.belvovex.apimanager.response.RedPointsDepositeAmountResponse;
import com.belvovex.apimanager.response.RedPointsGenerateOTPResponse;
import com.belvovex.apimanager.response.RedPointsPlaceOrderResponse;
import com.belvovex.apimanager.response.SetUnsetResponseObject;
import com.belvovex.apimanager.response.UserAccountResponse;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CreditCardLegacyService;
import com.belvovex.apimanager.services.CreditCardWebService;
import com.belvovex.apimanager.services.DevicePrintNewService;
import com.belvovex.apimanager.services.InstallmetsNewService;
import com.belvovex.apimanager.services.PaymentOptionLegacyService;
import com.belvovex.apimanager.services.QitafGenerateOTPService;
import com.belvovex.apimanager.services.QitafPlaceOrderService;
import com.belvovex.apimanager.services.RedPointsDepositeAmountService;
import com.belvovex.apimanager.services.RedPointsGenerateOTPService;
import com.belvovex.apimanager.services.RedPointsPlaceOrderService;
import com.belvovex.apimanager.services.SetUnsetNewService;
import com.belvovex.apimanager.services.UserAccountLegacyService;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The fields declared here hold no per-request data, and no method checks that an earlier step
 * ran. The caller therefore owns the order of calls, for example requesting an OTP before placing
 * an order with that OTP, and carries the msisdn and code between the calls.
 */
public class PaymentOptionModule extends BaseModule
{
    public static final String INSTALLMENT_TAG = "installment_bin";
    /**
     * Request codes numbered 1 to 7 and assigned in the constructor. They are public, non-final
     * instance fields, so each module instance has its own copy and any caller can overwrite them.
     */
    public int REQUEST_PREPAREPAYMENT ;
    public int REQUEST_CREDIT_CARD_WEB_REQUEST;
    public int REQUEST_USER_ACCOUNT ;
    public int REQUEST_DEVICEPRINT;
    public int REQUEST_INSTALLMENTS;
    public int REQUEST_SET_UNSET;
    public int REQUEST_PREPAREPAYMENT_SAVEDCC ;
    public static final String USER_AGENT = "Souq Handheld App";

    public PaymentOptionModule()
    {
        this.REQUEST_PREPAREPAYMENT = 1;
        this.REQUEST_CREDIT_CARD_WEB_REQUEST = 2;
        this.REQUEST_USER_ACCOUNT = 3;
        this.REQUEST_DEVICEPRINT = 4;
        this.REQUEST_INSTALLMENTS = 5;
        this.REQUEST_SET_UNSET = 6;
        this.REQUEST_PREPAREPAYMENT_SAVEDCC = 7;
    }

    private String getCountry(Context context) {
        return Utility.getDefaultCountry(context.getApplicationContext());
    }

    /**
     * Supplies the language field of preparePaymentMethod. Utility receives the application
     * context of whatever context the caller passed in.
     */
    private String getLanguage(Context context) {
        return Utility.getDefaultLocale(context.getApplicationContext());
    }

    /**
     * Sends the given fingerprint together with the current customer id to the device-print
     * service. Utility returns the id as an int, which String.valueOf turns into decimal text
     * (1234 becomes "1234"). The parameters go out as URL parameters, and the reply is parsed with
     * JsonParser into DevicePrintResponseObject.
     */
    public void devicePrintMethod(Object caller,  Context context, OnBusinessResponseHandler responseHandler, String fingerPrint){
        DevicePrintRequestObject devicePrintRequestObject = new DevicePrintRequestObject();
        int customerId = Utility.getCustomerId(context);
        devicePrintRequestObject.setId_customer(String.valueOf(customerId));
        devicePrintRequestObject.setDevice_fingerprint(fingerPrint);


        SQServiceDescription sqServiceDescription = getServiceDescription(devicePrintRequestObject,DevicePrintResponseObject.class ,DevicePrintNewService.class,URLSerializer.class,JsonParser.class);
        ServiceBase devicePrintServiceWithConstantParams = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, responseHandler, "noPolicy"), devicePrintServiceWithConstantParams, this);

    }
    /**
     * Requests the payment options for a customer and product with the fixed version string "47".
     * Here the customerId is taken from the caller as given, whereas the card, device-print and
     * OTP methods read it from Utility.
     */
    public void getPaymentOption(Object caller,Context context, String customerId, String prodcut, boolean isValu, OnBusinessResponseHandler onBusinessResponseHandler){
        PaymentOptionRequestObject paymentOptionRequestObject  = new PaymentOptionRequestObject();
        paymentOptionRequestObject.setId_customer(customerId);
        paymentOptionRequestObject.setProduct(prodcut);
        paymentOptionRequestObject.setVersion("47");
        // The include field is set to 1 only when the boolean argument is true. When it is false
        // the field is never touched and keeps whatever the request object holds by default.
        if(isValu){
            paymentOptionRequestObject.setIncludeValu(1);
        }
        SQServiceDescription sqServiceDescription = getServiceDescription(paymentOptionRequestObject,PaymentOptionResponseObject.class , PaymentOptionLegacyService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        ServiceBase paymentOptionServiceWithConstantParams =  SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), paymentOptionServiceWithConstantParams, this);


    }

    /**
     * Prepares a card payment for the customer id stored in Utility, under the fixed product
     * "checkout_api". It asks for the "iphone_html" response type in the app's current language.
     */
    public void preparePaymentMethod(Object caller, Context context,OnBusinessResponseHandler onBusinessResponseHandler,String publicExponent,String modulus,String binCard){
        CreditCardRequestObject creditCardRequestObject = new CreditCardRequestObject();
        int customerId = Utility.getCustomerId(context);
        creditCardRequestObject.setId_customer(String.valueOf(customerId));
        creditCardRequestObject.setProduct("checkout_api");
        creditCardRequestObject.setLanguage(getLanguage(context));
        // The publicExponent argument becomes serialized_params only when it is non-null. modulus
        // is stored as payment_method on every call, even when it is null.
        if(publicExponent!=null)
            creditCardRequestObject.setSerialized_params(publicExponent);
        creditCardRequestObject.setPayment_method(modulus);
        creditCardRequestObject.setResponse_type("iphone_html");

        // TextUtils.isEmpty is true for both null and "", so the card bin is attached only when it
        // has at least one character.
        if(!TextUtils.isEmpty(binCard))
            creditCardRequestObject.setBin_card(binCard);

        SQServiceDescription sqServiceDescription = getServiceDescription(creditCardRequestObject,CreditCardResponseObject.class , CreditCardLegacyService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        ServiceBase placeOrderWithConstantParams =  SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), placeOrderWithConstantParams, this);

    }
    /**
     * Places an order paid by redeeming points, confirmed by the msisdn and the OTP. The
     * payment-method code, type "redeempoints" and result "json" are fixed. ident is copied from
     * SqApiManager's constant dictionary at the moment of the call.
     */
    public void qitafPlaceOrder(Object caller, Context context, OnBusinessResponseHandler responseHandler, String msisdn, String otp){
        QitafPlaceOrderRequest placeOrderRequest = new QitafPlaceOrderRequest();
        placeOrderRequest.setMsisdn(msisdn);
        placeOrderRequest.setOtp(otp);
        placeOrderRequest.setPm("qitaf");
        placeOrderRequest.setType("redeempoints");
        placeOrderRequest.setResult("json");
        placeOrderRequest.setIdent(SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));

        // Parameters go out through URLSerializer, but the reply is read with LegacyJsonParser, as
        // in placeOrderVodafoneMethod.
        SQServiceDescription sqServiceDescription = getServiceDescription(placeOrderRequest, QitafPlaceOrderResponse.class , QitafPlaceOrderService.class,URLSerializer.class,LegacyJsonParser.class);

        ServiceBase placeOrderWithConstantParams =  SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(caller , sqServiceDescription, responseHandler, "noPolicy"), placeOrderWithConstantParams, this);
    }

    /**
     * Sends a request object built by the caller to the web card service, attaching the current
     * session through headers. Unlike the other methods, it fills no request fields itself.
     */
    public void creditCardWebRequest(Object caller, Context context,OnBusinessResponseHandler onBusinessResponseHandler,CreditCardWebRequestObject creditCardWebRequestObject,String userId){
        SQServiceDescription sqServiceDescription = getServiceDescription(creditCardWebRequestObject,CreditCardWebResponse.class ,CreditCardWebService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        ServiceBase creditCardWebServiceWithConstantParams =  SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        // Marks this ServiceBase to send an extra cookie. The explicit header map attached below
        // comes on top of that.
        creditCardWebServiceWithConstantParams.setIsExtraCookie(true);
        HashMap<String,String> headerParams  = new HashMap<>();
        headerParams.put("PHPSESSID",SqApiManager.getSharedInstance().getValueFromConstantDict("id_session"));
        // The userId argument is sent as the user-agent header value.
        headerParams.put("user-agent",userId);
        headerParams.put("http.protocol.allow-circular-redirects","true");
        // The Cookie value joins "PHPSESSID=", the session id and the stored cookie string with no
        // separator added. With session "abc" and stored cookie "; k=v" the header reads
        // "PHPSESSID=abc; k=v". Any further pairs therefore rely on the stored cookie starting
        // with its own separator.
        headerParams.put("Cookie","PHPSESSID="+ SqApiManager.getSharedInstance().getValueFromConstantDict("id_session")+SqApiManager.getSharedInstance().getStoredCookie());
        creditCardWebServiceWithConstantParams.setAdditionalHeaders(headerParams);

        performApiCall(context,getIdentifier(caller , sqServiceDescription, onBusinessResponseHandler, "noPolicy"), creditCardWebServiceWithConstantParams, this);

    }
    /**
     * Fetches the user account with a request object on which this module sets no fields. Nothing
     * here adds a customer id or any header.
     */
    public void userAccountRequest(Object caller,Context context,OnBusinessResponseHandler onBusinessResponseHandler){
        UserAccountRequestObject userAccountRequestObject = new UserAccountRequestObject();
        SQServiceDescription sqServiceDescription = getServiceDescription(userAccountRequestObject,UserAccountResponse.class ,UserAccountLegacyService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        ServiceBase serviceBase =  SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller , sqServiceDescription, onBusinessResponseHandler, "noPolicy"), serviceBase, this);

    }

    /**
     * First step of an OTP flow: asks the service to issue an OTP for the given msisdn, for the
     * customer id stored in Utility, under product "checkout_api". The reply is parsed into
     * QitafGenerateOTPResponse.
     */
    public void generateOTPMethod(Object caller,Context context,OnBusinessResponseHandler onBusinessResponseHandler,String msisdn){
        QitafGenerateOTPRequest qitafGenerateOTPRequest = new QitafGenerateOTPRequest();
        int customerId = Utility.getCustomerId(context);
        qitafGenerateOTPRequest.setId_customer(String.valueOf(customerId));
        qitafGenerateOTPRequest.setMsisdn(msisdn);
        qitafGenerateOTPRequest.setProduct("checkout_api");
        SQServiceDescription sqServiceDescription = getServiceDescription(qitafGenerateOTPRequest,QitafGenerateOTPResponse.class ,QitafGenerateOTPService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        ServiceBase generateOTPWithConstantParams =  SqApiManager.getSharedInstance(context).getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), generateOTPWithConstantParams, this);
    }

    /**
     * Loads the installment plans offered for the given card bin, sent as card_bin. The request
     * goes out as URL parameters and is parsed with JsonParser.
     */
    public void getInstallments(Object caller,Context context,String bin_card,OnBusinessResponseHandler onBusinessResponseHandler){
        InstallmentsRequestObject installmentsRequestObject = new InstallmentsRequestObject();
        installmentsRequestObject.setCard_bin(bin_card);
        SQServiceDescription sqServiceDescription = getServiceDescription(installmentsRequestObject,InstallmentsResponseObjects.class ,InstallmetsNewService.class,URLSerializer.class,JsonParser.class);
        ServiceBase generateOTPWithConstantParams =  SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context,getIdentifier(caller , sqServiceDescription, onBusinessResponseHandler, "noPolicy"), generateOTPWithConstantParams, this);
    }

    /**
     * Submits a points deposit. The msisdn, amount and OTP are stored exactly as given, with none
     * of the URL-encoding that generateRedPointsOTPMethod applies, and no customer id is attached.
     */
    public void depositAmountVodafoneMethod(Object caller,Context context,OnBusinessResponseHandler onBusinessResponseHandler,String msisdn,String depositAmount,String otp){
        RedPointsDepositAmountRequest redPointsDepositAmountRequest = new RedPointsDepositAmountRequest();
        redPointsDepositAmountRequest.setMsisdn(msisdn);
        redPointsDepositAmountRequest.setDeposit_amount(depositAmount);
        redPointsDepositAmountRequest.setOtp(otp);

        SQServiceDescription sqServiceDescription = getServiceDescription(redPointsDepositAmountRequest,RedPointsDepositeAmountResponse.class , RedPointsDepositeAmountService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        ServiceBase placeOrderWithConstantParams =  sharedInstance.getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), placeOrderWithConstantParams, this);

    }

    /**
     * Requests an OTP for depositing deposit_amount to msisdn for the current customer. Each value
     * is URL-encoded with UTF-8 before it is stored on the request, so "+20 1" becomes "%2B20+1".
     */
    public void generateRedPointsOTPMethod(Object caller,Context context,OnBusinessResponseHandler onBusinessResponseHandler,String msisdn,String deposit_amount) throws UnsupportedEncodingException {
        RedPointsGenerateOTPRequest redPointsGenerateOTPRequest = new RedPointsGenerateOTPRequest();
        int customerId = Utility.getCustomerId(context);
        // The Java platform always supports UTF-8, so the declared UnsupportedEncodingException
        // does not arise here. A null msisdn or deposit_amount makes URLEncoder.encode throw
        // NullPointerException before any request is built.
        redPointsGenerateOTPRequest.setId_customer(URLEncoder.encode(String.valueOf(customerId),"UTF-8"));
        redPointsGenerateOTPRequest.setMsisdn(URLEncoder.encode(msisdn,"UTF-8"));
        redPointsGenerateOTPRequest.setAmount(URLEncoder.encode(deposit_amount,"UTF-8"));

        SQServiceDescription sqServiceDescription = getServiceDescription(redPointsGenerateOTPRequest,RedPointsGenerateOTPResponse.class , RedPointsGenerateOTPService.class,LegacyParamSerializer.class,LegacyJsonParser.class);
        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        ServiceBase generateOTPWithConstantParams =  sharedInstance.getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(caller, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), generateOTPWithConstantParams, this);

    }

    /**
     * Places an order paid by redeeming points. The payment-method code, type "redeempoints" and
     * result "json" are fixed. The order is identified by msisdn, OTP and the ident taken from the
     * constant dictionary of the same SqApiManager instance that builds the service.
     */
    public void placeOrderVodafoneMethod(Object caller, Context context, OnBusinessResponseHandler responseHandler, String msisdn, String depoist_amount,String otp) throws UnsupportedEncodingException {
        SqApiManager sharedInstance = SqApiManager.getSharedInstance(context);
        RedPointsOrderPlaceRequest redPointsOrderPlaceRequest = new RedPointsOrderPlaceRequest();
        redPointsOrderPlaceRequest.setMsisdn(msisdn);
        redPointsOrderPlaceRequest.setOtp(otp);
        redPointsOrderPlaceRequest.setPm("vodafone");
        redPointsOrderPlaceRequest.setType("redeempoints");
        redPointsOrderPlaceRequest.setResult("json");
        String ident = sharedInstance.getValueFromConstantDict("ident");
        // The one-argument URLEncoder.encode uses the platform default charset. A null ident
        // throws NullPointerException here, so the call never reaches the network.
        redPointsOrderPlaceRequest.setIdent(URLEncoder.encode(ident));

        SQServiceDescription sqServiceDescription = getServiceDescription(redPointsOrderPlaceRequest, RedPointsPlaceOrderResponse.class , RedPointsPlaceOrderService.class,URLSerializer.class,LegacyJsonParser.class);
        ServiceBase placeOrderWithConstantParams =  sharedInstance.getServiceBase(sqServiceDescription);

        // Flags the ServiceBase for the extra cookie in the same way creditCardWebRequest does.
        placeOrderWithConstantParams.setIsExtraCookie(true);
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("PHPSESSID", SqApiManager.getSharedInstance().getValueFromConstantDict("id_session"));
        headerParams.put("http.protocol.allow-circular-redirects", "true");
        headerParams.put("Cookie", "PHPSESSID=" + SqApiManager.getSharedInstance().getValueFromConstantDict("id_session")+ SqApiManager.getSharedInstance().getStoredCookie());

        performApiCall(context, getIdentifier(caller, sqServiceDescription, responseHandler, "noPolicy"), placeOrderWithConstantParams, this);

    }
    /**
     * This method is used for installment set and unset
     */
    public void installmentSetUnset(Object caller,Context context,String selection,String plan_code,String issuerCode,OnBusinessResponseHandler responseHandler){
        // The selection is sent on every call. With "set" in any letter case, the plan and issuer
        // codes are each added only when non-empty. So "unset" sends the selection alone, and
        // "SET" with an empty issuer code sends the selection and plan code only.
        SetUnsetRequestObject setUnsetRequestObject = new SetUnsetRequestObject();
        setUnsetRequestObject.setSelection(selection);
        if(!TextUtils.isEmpty(plan_code) && "set".equalsIgnoreCase(selection))
        setUnsetRequestObject.setPlan_code(plan_code);
        if(!TextUtils.isEmpty(issuerCode) && "set".equalsIgnoreCase(selection))
        setUnsetRequestObject.setIssuer_code(issuerCode);
        SQServiceDescription sqServiceDescription = getServiceDescription(setUnsetRequestObject,SetUnsetResponseObject.class ,SetUnsetNewService.class,URLSerializer.class,JsonParser.class);
        ServiceBase manageWishListServiceWithConstantParams =  SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
        performApiCall(context, getIdentifier(caller, sqServiceDescription, responseHandler, "noPolicy"), manageWishListServiceWithConstantParams, this);
    }
}
