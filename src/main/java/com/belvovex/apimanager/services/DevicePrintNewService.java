/*
 * Describes a POST that submits a device fingerprint for one customer to the v1 base URL, which is
 * read from the shared constant dictionary on every call. The path and the body both read the same
 * request object from the service description: the customer id goes into the path and the
 * fingerprint into a one-entry body map. The service returns true from isNoRetryService, null from
 * appSettingDict and an empty list of extra parameter keys, and adds both request fields to the
 * trimmed keys.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.DevicePrintRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DevicePrintNewService extends ServiceBaseClassV1 {

    public String queryString;
    public String baseURL;
    public String serviceName;
    public int method = Request.Method.POST;
    public String param;
    public static final String API_PATH = "fort/fingerprint?";


    public DevicePrintNewService(){
        apiName = "FingerPrintService";
    }

    /**
     * Returns the current base url
     *
     * @return base url
     */
    @Override
    public String getBaseURL() {
        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;
    }

    /**
     * Get method type for the request
     * @return int type of method is post
     */
    @Override
    public int getMethod(){
        return  this.method;
    }


    /**
     * Path for device print request
     *
     * @return device print request
     */
    @Override
    public String getPathForRequest() {
        String customerId = getCustomerId();
        // No leading slash here: appVersion v1 and customer 42 give
        // v1/payment/42/fort/fingerprint?.
        pathForRequest = String.format("%1$s/payment/%2$s/fort/fingerprint?", appVersion, customerId);
        return pathForRequest;
    }

    /**
     * Casts the request object on each call; a request object of another type throws
     * ClassCastException.
     */
    private String getCustomerId(){
        DevicePrintRequestObject devicePrintRequestObject = (DevicePrintRequestObject)getServiceDescription().getRequestObject();
        return devicePrintRequestObject.getId_customer();
    }

    @Override
    public Map<String, String> bodyDataForRequest() {
        DevicePrintRequestObject devicePrintRequestObject = (DevicePrintRequestObject)getServiceDescription().getRequestObject();
        Map<String, String> map = new HashMap<String, String>();
        // A null fingerprint is stored as a null value, since HashMap accepts null values.
        map.put("device_fingerprint", devicePrintRequestObject.getDevice_fingerprint() );
        return map;
    }

    @Override
    public boolean isNoRetryService() {
        return true;
    }

    @Override
    public ArrayList<String> keysToBeTrimmed() {
        ArrayList<String> list = super.keysToBeTrimmed();
        list.add("id_customer");
        list.add("device_fingerprint");
        return list;
    }

    @Override
    public HashMap<String, String> appSettingDict() {
        return null;
    }

    @Override
    public ArrayList<String> extraParamKeys() {
        // A new empty list on each call, so anything a caller adds does not carry over to later
        // requests.
        return new ArrayList<String>();
    }
}
