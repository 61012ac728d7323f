/*
 * Builds and sends account API requests: logins by password or by tokens, sign-up, token refresh,
 * forced and forgotten password, profile edit, feedback, customer info and login count. Each
 * public method fills a request object and pairs it with a response type, service class,
 * serializer and parser through getServiceDescription. It then obtains a ServiceBase from the
 * shared SqApiManager, wraps tag and callback in a RequestIdentifier, and passes everything to
 * performApiCall. The new login and sign-up calls, token refresh, forced reset, customer info and
 * login count use URLSerializer with JsonParser; forgot-password, the older login and sign-up,
 * profile edit and feedback use LegacyParamSerializer with LegacyJsonParser. No method returns a
 * value, and the class declares no fields, so the callback is the caller's only handle on the
 * outcome.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.CustomerLoginCountRequestNewObject;
import com.belvovex.apimanager.request.CustomerRequestNewObject;
import com.belvovex.apimanager.request.ForceResetPasswordRequestObject;
import com.belvovex.apimanager.request.ForgotPasswordRequestObject;
import com.belvovex.apimanager.request.LeaveFeedbackRequestObject;
import com.belvovex.apimanager.request.LoginFbRequestObject;
import com.belvovex.apimanager.request.LoginRequestNewObject;
import com.belvovex.apimanager.request.LoginRequestObject;
import com.belvovex.apimanager.request.MorePageEditProfileRequestObject;
import com.belvovex.apimanager.request.RefreshTokenRequest;
import com.belvovex.apimanager.request.RegistrationNewRequestObject;
import com.belvovex.apimanager.request.RegistrationRequestObject;
import com.belvovex.apimanager.response.CustomerLoginCountResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.ForceResetPasswordResponseObject;
import com.belvovex.apimanager.response.ForgotPasswordResponseObject;
import com.belvovex.apimanager.response.LeaveFeedbackResponseObject;
import com.belvovex.apimanager.response.LoginResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseObject;
import com.belvovex.apimanager.response.MorePageEditProfileResponseObject;
import com.belvovex.apimanager.response.PrepareAmazonLoginResponseNewObject;
import com.belvovex.apimanager.response.RefreshTokenResponseObject;
import com.belvovex.apimanager.response.RegisterNewResponseObject;
import com.belvovex.apimanager.response.RegisterResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CustomerLoginCountService;
import com.belvovex.apimanager.services.CustomerNewService;
import com.belvovex.apimanager.services.ForceResetPasswordService;
import com.belvovex.apimanager.services.ForgotPasswordLegacyService;
import com.belvovex.apimanager.services.LeaveFeedbackLegacyService;
import com.belvovex.apimanager.services.LoginNewService;
import com.belvovex.apimanager.services.LoginService;
import com.belvovex.apimanager.services.MorePageEditProfileLegacyService;
import com.belvovex.apimanager.services.RefreshTokenService;
import com.belvovex.apimanager.services.RegisterationLegacyService;
import com.belvovex.apimanager.services.RegistrationNewService;
import com.belvovex.businesslayer.utils.Utility;

import java.net.URLEncoder;
import java.util.HashMap;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class LoginModule extends BaseModule {

    /**
     * Differs from createNewLogInAmazon in two ways: it sets the prepare flag instead of a scope,
     * and the reply is parsed into PrepareAmazonLoginResponseNewObject rather than
     * LoginResponseNewObject.
     */
    public void prepareLogInAmazon(Context context, Object tag, String client, String token, String format,
                                   OnBusinessResponseHandler callback) {
        LoginRequestNewObject requestObject = new LoginRequestNewObject();
        // The client argument goes into the request's type field; every new-endpoint login in this
        // class does the same.
        requestObject.setType(client);
        requestObject.setAmazonToken(token);
        requestObject.setPrepare(true);
        requestObject.setFormat(format);

        // The arguments are, in order, the request, the class the reply is parsed into, the
        // service class, the serializer that encodes the request and the parser that decodes the
        // reply; every method here keeps this order.
        SQServiceDescription serviceDesc = getServiceDescription(requestObject, PrepareAmazonLoginResponseNewObject.class, LoginNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        // Every call in this module passes the same "noPolicy" string; tag and callback travel
        // with the request inside the RequestIdentifier.
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        // The module passes itself as the last argument; nothing is returned, so results reach the
        // caller through the callback it supplied.
        performApiCall(context, data, service, this);
    }

    /**
     * Token login on the new endpoint: it sends the token together with a scope, leaves the
     * prepare flag unset and expects a full LoginResponseNewObject.
     */
    public void createNewLogInAmazon(Context context, Object tag, String client, String token, String scope,
                                     String format, OnBusinessResponseHandler callback) {
        LoginRequestNewObject requestObject = new LoginRequestNewObject();
        requestObject.setType(client);
        requestObject.setAmazonToken(token);
        requestObject.setScope(scope);
        requestObject.setFormat(format);

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, LoginResponseNewObject.class, LoginNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Password login on the new endpoint; the email becomes the username. The password is stored
     * as given, whereas createNewSignUp URL-encodes its password first.
     */
    public void createNewLogIn(Context context, Object tag, String client, String email, String pass, String scope,
                               String format, OnBusinessResponseHandler callback) {
        LoginRequestNewObject requestObject = new LoginRequestNewObject();
        requestObject.setType(client);
        requestObject.setUsername(email);
        requestObject.setPassword(pass);
        requestObject.setScope(scope);
        requestObject.setFormat(format);

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, LoginResponseNewObject.class, LoginNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Sets all seven request fields at once: credentials, the verification token and the provider
     * token are sent in one request alongside scope and format.
     */
    public void createNewLogInAmazonWithVerificationToken(Context context, Object tag, String client, String username,
                                                          String password, String verification_token, String token, String scope, String format, OnBusinessResponseHandler callback) {
        LoginRequestNewObject requestObject = new LoginRequestNewObject();
        requestObject.setType(client);
        requestObject.setUsername(username);
        requestObject.setPassword(password);
        requestObject.setVerification_token(verification_token);
        requestObject.setAmazonToken(token);
        requestObject.setScope(scope);
        requestObject.setFormat(format);

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, LoginResponseNewObject.class, LoginNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Same flow as createNewLogIn, except that the credential is a token placed in the FbToken
     * field instead of a username and password.
     */
    public void createNewLogInFB(Context context, Object tag, String client, String token, String scope, String format,
                                 OnBusinessResponseHandler callback) {
        LoginRequestNewObject requestObject = new LoginRequestNewObject();
        requestObject.setType(client);
        requestObject.setFbToken(token);
        requestObject.setScope(scope);
        requestObject.setFormat(format);

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, LoginResponseNewObject.class, LoginNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Fetches one customer's record as JSON. The access token is attached to the ServiceBase
     * rather than to the request object.
     */
    public void getCustomerInfo(Context context, Object tag, String accessToken, String etag_value, String customerID,
                                OnBusinessResponseHandler callback) {
        CustomerRequestNewObject requestObject = new CustomerRequestNewObject();
        requestObject.setCustomerId(customerID);
        requestObject.setFormat("json");

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, CustomerResponseNewObject.class, CustomerNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        // Authorization lives on the service, so it can only be set after getServiceBase returns
        // and must be set before performApiCall.
        service.setAccessToken(accessToken);
        // The literal "etag" is given to the service as its cache key; no other method in this
        // module sets one.
        service.setSouqCacheKey("etag");
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * New-endpoint sign-up. The opt-in flags are passed as ints, unlike createSignUp, which takes
     * booleans.
     */
    public void createNewSignUp(Context context, Object tag, String path_contry_id, String fname, String lname,
                                String email, String pass, String gender, String scope, int subscribe, int subscribeDod, int acceptTermsOfService, OnBusinessResponseHandler callback) {
        RegistrationNewRequestObject requestObject = new RegistrationNewRequestObject();
        requestObject.setFirstName(fname);
        requestObject.setLastName(lname);
        requestObject.setEmail(email);
        // The password is URL-encoded as UTF-8 before it is stored, e.g. "p@ss word" becomes
        // "p%40ss+word".
        try {
            String passEnc = URLEncoder.encode(pass, "UTF-8");
            requestObject.setPassword(passEnc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The country id argument fills the residence-country field.
        requestObject.setResidenceCountry(path_contry_id);
        requestObject.setAcceptTermsOfService(acceptTermsOfService);
        requestObject.setSubscribe(subscribe);
        requestObject.setSubscribeDod(subscribeDod);
        requestObject.setGender(gender);
        // ident is read from SqApiManager's constant dictionary at call time, so it reflects the
        // manager's current value under "ident".
        requestObject.setIdent(SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
        requestObject.setFormat("json");

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, RegisterNewResponseObject.class, RegistrationNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Requests new tokens with grant type fixed to "refresh_token", the OAuth 2.0 refresh grant;
     * only the refresh token and scope vary per call.
     */
    public void refreshToken(Context context, Object tag, String refreshToken, String scope, OnBusinessResponseHandler callback) {
        RefreshTokenRequest requestObject = new RefreshTokenRequest();
        requestObject.setGrant_type("refresh_token");
        requestObject.setRefresh_token(refreshToken);
        requestObject.setScope(scope);

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, RefreshTokenResponseObject.class, RefreshTokenService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Sends the new password and customer id to the reset service; the password is stored without
     * encoding.
     */
    public void forceResetPassword(Context context, Object tag, String customerId, String password, OnBusinessResponseHandler callback) {
        ForceResetPasswordRequestObject requestObject = new ForceResetPasswordRequestObject();
        requestObject.setPassword(password);
        requestObject.setCustomerId(customerId);

        SQServiceDescription serviceDesc = getServiceDescription(requestObject, ForceResetPasswordResponseObject.class, ForceResetPasswordService.class, URLSerializer.class, JsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Takes no tag: the int customerId is boxed and passed to getIdentifier where the other
     * methods pass their tag. The request body itself carries only the email and the fixed source
     * "AndroidApp".
     */
    public void forgetPassword(Context context, int customerId, String email, OnBusinessResponseHandler callback) {
        ForgotPasswordRequestObject forgotPasswordRequestObject = new ForgotPasswordRequestObject();
        forgotPasswordRequestObject.setEmail(email);
        forgotPasswordRequestObject.setSource("AndroidApp");

        SQServiceDescription serviceDesc = getServiceDescription(forgotPasswordRequestObject,
                ForgotPasswordResponseObject.class, ForgotPasswordLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(customerId, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Legacy email-and-password login, serialized with LegacyParamSerializer and parsed with
     * LegacyJsonParser.
     */
    public void createLogIn(Context context, Object tag, String email, String pass, OnBusinessResponseHandler callback) {
        LoginRequestObject loginRequestObject = new LoginRequestObject();
        loginRequestObject.setEmail(email);
        loginRequestObject.setPassword(pass);

        SQServiceDescription serviceDesc = getServiceDescription(loginRequestObject,
                LoginResponseObject.class, LoginService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Shares LoginService and LoginResponseObject with createLogIn; the request type and its
     * single token field are what set the two apart.
     */
    public void createLogInFB(Context context, Object tag, String token, OnBusinessResponseHandler callback) {
        LoginFbRequestObject loginFbRequestObject = new LoginFbRequestObject();
        loginFbRequestObject.setFb_access_token(token);

        SQServiceDescription serviceDesc = getServiceDescription(loginFbRequestObject,
                LoginResponseObject.class, LoginService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Legacy sign-up. Unlike createNewSignUp, it sends confirmation copies of email and password
     * and boolean opt-ins. The country is taken from country_code as an ISO code.
     */
    public void createSignUp(Context context, Object tag, String path_contry_id, String fname, String lname, String email,
                             String email_confirm, String pass, String confirm_pass,
                             String gender, boolean subscribe, boolean accept_terms_service, boolean subscribe_dod, String country_code, OnBusinessResponseHandler callback) {
        RegistrationRequestObject registrationRequestObject = new RegistrationRequestObject();
        registrationRequestObject.setFirstname(fname);
        registrationRequestObject.setLastname(lname);
        registrationRequestObject.setEmail(email);
        registrationRequestObject.setEmail_confirmation(email_confirm);
        registrationRequestObject.setPassword(pass);
        registrationRequestObject.setPassword_confirmation(confirm_pass);
        // The booleans are stored directly; the legacy request takes them as flags, not as ints.
        registrationRequestObject.setAccept_terms_of_service(accept_terms_service);
        registrationRequestObject.setCountry_iso_code(country_code);
        registrationRequestObject.setSubscribe_newsletters(subscribe);
        registrationRequestObject.setSubscribe_dod(subscribe_dod);
        registrationRequestObject.setGender(gender);

        SQServiceDescription serviceDesc = getServiceDescription(registrationRequestObject,
                RegisterResponseObject.class, RegisterationLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Updates name, gender and optionally birth date for the customer id given.
     */
    public void createEditAccount(Context context, Object tag, int customerId, String fname, String lname,
                                  String gender, String dob, OnBusinessResponseHandler callback) {
        MorePageEditProfileRequestObject moreRequestObject = new MorePageEditProfileRequestObject();
        moreRequestObject.setId_customer(customerId);
        moreRequestObject.setFirstname(fname);
        moreRequestObject.setLastname(lname);
        moreRequestObject.setGender(gender);
        // When dob is null the setter is skipped, so the request keeps whatever default its date
        // field has.
        if (dob != null) {
            moreRequestObject.setDate_of_birth(dob);
        }

        SQServiceDescription serviceDesc = getServiceDescription(moreRequestObject,
                MorePageEditProfileResponseObject.class, MorePageEditProfileLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, service, this);
    }

    /**
     * Builds a feedback request from five ratings read out of params by fixed keys.
     */
    public void leaveFeedbackMethod(Context context, Object tag, HashMap<String, Integer> params, OnBusinessResponseHandler callback) {
        LeaveFeedbackRequestObject leaveFeedbackRequestObject = new LeaveFeedbackRequestObject();

        // The customer id comes from Utility.getCustomerId(context), not from the caller.
        int customerId = Utility.getCustomerId(context);
        leaveFeedbackRequestObject.setId_customer(customerId);
        // A key missing from params yields null from HashMap.get, and that null is what reaches
        // the setter.
        leaveFeedbackRequestObject.setEasiness_of_application(params.get("productEasinessRating"));
        leaveFeedbackRequestObject.setEasiness_of_purchase(params.get("purchaseEasinessRating"));
        leaveFeedbackRequestObject.setOverall_experience(params.get("overallExpRating"));
        leaveFeedbackRequestObject.setProduct_information(params.get("productInfoRating"));
        leaveFeedbackRequestObject.setLook_and_feel_rating(params.get("lookAndFeelRating"));

        SQServiceDescription serviceDesc = getServiceDescription(leaveFeedbackRequestObject,
                LeaveFeedbackResponseObject.class, LeaveFeedbackLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, serviceBase, this);
    }

    /**
     * Asks for the customer's login count; the id is passed as a String to the new-endpoint
     * service.
     */
    public void hitForCustomerLoginCount(Context context, Object tag, String customerId, OnBusinessResponseHandler callback) {
        CustomerLoginCountRequestNewObject customerLoginCountRequestObject = new CustomerLoginCountRequestNewObject();
        customerLoginCountRequestObject.setCustomerId(customerId);

        SQServiceDescription serviceDesc = getServiceDescription(customerLoginCountRequestObject,
                CustomerLoginCountResponseObject.class, CustomerLoginCountService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDesc);
        RequestIdentifier data = getIdentifier(tag, serviceDesc, callback, "noPolicy");
        performApiCall(context, data, serviceBase, this);
    }

    /**
     * Maps true to 1 and false to 0.
     */
    private int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

}
