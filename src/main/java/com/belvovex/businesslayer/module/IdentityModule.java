package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.EmailVerificationRequestObject;
import com.belvovex.apimanager.request.InterstitialStatusRequestObject;
import com.belvovex.apimanager.request.MessageAPIRequestObject;
import com.belvovex.apimanager.request.ResendVerificationRequestObject;
import com.belvovex.apimanager.request.VerifyCodeRequestObject;
import com.belvovex.apimanager.response.EmailVerificationResponseNewObject;
import com.belvovex.apimanager.response.InterstitialStatusResponseNewObject;
import com.belvovex.apimanager.response.MessagesResponseNewObject;
import com.belvovex.apimanager.response.ResendVerificationResponseNewObject;
import com.belvovex.apimanager.response.VerifyCodeResponseNewObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.EmailVerificationNewService;
import com.belvovex.apimanager.services.InterstitialNewService;
import com.belvovex.apimanager.services.InterstitialNewServiceInCaseEmailChanged;
import com.belvovex.apimanager.services.MessageNewService;
import com.belvovex.apimanager.services.ResendVerificationNewService;
import com.belvovex.apimanager.services.VerifyCodeNewService;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.utils.PreferenceHandler;

/**
 * Each call here follows the same order: fill a request object, build the service description from
 * the response, service, serializer and parser classes, get a ServiceBase for that description,
 * and wrap the tag and handler in an Identifier. The result is then handed to performApiCall
 * together with this module. The Identifier takes the description, so the description has to be
 * built first.
 */
public class IdentityModule extends BaseModule {
    /**
     * This Method is  used to get email verification status.
     *
     * @param referenceTag
     * @param activity     Context of current activity
     * @param hander       Business response handler
     * @param email        Email Address.
     * @param action       Action requested by user.
     */
    public void getEmailVerificationStatus(Object referenceTag, Context activity, OnBusinessResponseHandler hander, String email, String action) {
        EmailVerificationRequestObject request = new EmailVerificationRequestObject();
        request.setEmail(email);
        request.setAction(action);
        // The customer id is read from stored preferences under "ID_CUSTOMER". When nothing is
        // stored, the request carries the empty-string default given here rather than null.
        request.setCustomerId(PreferenceHandler.getString(activity, "ID_CUSTOMER", ""));
        SQServiceDescription serviceDescription = getServiceDescription(request, EmailVerificationResponseNewObject.class, EmailVerificationNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        // Every request in this class uses the "noPolicy" identifier policy, unlike the "etag"
        // policy used for the language and country call.
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, hander, "noPolicy");
        performApiCall(activity, identifier, serviceBase, this);
    }
    /**
     * This Method is  used to get interstitial status for the given email.
     *
     * @param referenceTag
     * @param activity     Context of current activity
     * @param hander       Business response handler
     * @param email        Email Address.
     */
    public void getInterstitialStatus(Object referenceTag, Context activity, OnBusinessResponseHandler hander, String email) {
        // Only the email is sent here. No stored customer id, action or token is attached, unlike
        // the verification calls.
        InterstitialStatusRequestObject request = new InterstitialStatusRequestObject();
        request.setEmail(email);
        SQServiceDescription serviceDescription = getServiceDescription(request, InterstitialStatusResponseNewObject.class, InterstitialNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, hander, "noPolicy");
        performApiCall(activity, identifier, serviceBase, this);
    }

    /**
     * This Method is  used to get interstitial status when the email has changed.
     *
     * @param referenceTag
     * @param activity     Context of current activity
     * @param hander       Business response handler
     * @param email        Email Address.
     * @param accessToken  access token of the user.
     */
    public void getInterstitialStatusInCaseEmailChanged(Object referenceTag, Context activity, OnBusinessResponseHandler hander, String email, String accessToken) {
        InterstitialStatusRequestObject request = new InterstitialStatusRequestObject();
        request.setEmail(email);
        // The access token and the separate service class are what set this request apart from
        // getInterstitialStatus. Both methods use the same request and response types.
        request.setAtz_token(accessToken);
        SQServiceDescription serviceDescription = getServiceDescription(request, InterstitialStatusResponseNewObject.class, InterstitialNewServiceInCaseEmailChanged.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, hander, "noPolicy");
        performApiCall(activity, identifier, serviceBase, this);
    }
    /**
     * This Method is  used to get messages for the given key.
     *
     * @param referenceTag
     * @param activity     Context of current activity
     * @param hander       Business response handler
     * @param registrationKey       Registration key.
     */
    public void getMessages(Object referenceTag, Context activity, OnBusinessResponseHandler hander, String registrationKey) {
        MessageAPIRequestObject request = new MessageAPIRequestObject();
        // The registration key is the only field set, and no stored customer id is read for this
        // call.
        request.setKey(registrationKey);
        SQServiceDescription serviceDescription = getServiceDescription(request, MessagesResponseNewObject.class, MessageNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, hander, "noPolicy");
        performApiCall(activity, identifier, serviceBase, this);
    }

    /**
     * This Method is  used to Resend email verification code  to user.
     *
     * @param referenceTag
     * @param activity     Context of current activity
     * @param hander       Business response handler
     * @param email        Email Address.
     * @param action       Action requested by user.
     * @param isResend     Whether this is a resend.
     */
    public void resendVerificationCode(Object referenceTag, Context activity, OnBusinessResponseHandler hander, String email, String action, boolean isResend) {
        ResendVerificationRequestObject request = new ResendVerificationRequestObject();
        request.setEmail(email);
        request.setAction(action);
        request.setCustomerId(PreferenceHandler.getString(activity, "ID_CUSTOMER", ""));
        // isResend is passed through unchanged. Email, action and customer id are filled the same
        // way as in getEmailVerificationStatus.
        request.setIs_resend(isResend);


        SQServiceDescription serviceDescription = getServiceDescription(request, ResendVerificationResponseNewObject.class, ResendVerificationNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, hander, "noPolicy");
        performApiCall(activity, identifier, serviceBase, this);

    }

    /**
     * This Method is  used to Verify code from user to confirm email.
     *
     * @param referenceTag
     * @param activity     Context of current activity
     * @param hander       Business response handler
     * @param email        Email Address.
     * @param action       Action requested by user.
     * @param code         Code of verification send by user.
     */
    public void verifyCodeStatus(Object referenceTag, Context activity, OnBusinessResponseHandler hander, String email, String action, String code) {
        VerifyCodeRequestObject request = new VerifyCodeRequestObject();
        request.setEmail(email);
        request.setAction(action);
        request.setCode(code);
        // No trimming or format check is done on the code here before it is sent, and the customer
        // id falls back to the same empty default as the other calls.
        request.setCustomerId(PreferenceHandler.getString(activity, "ID_CUSTOMER", ""));
        SQServiceDescription serviceDescription = getServiceDescription(request, VerifyCodeResponseNewObject.class, VerifyCodeNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, hander, "noPolicy");
        performApiCall(activity, identifier, serviceBase, this);
    }

}
