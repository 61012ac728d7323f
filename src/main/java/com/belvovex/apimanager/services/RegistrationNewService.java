/*
 * Describes a POST call to the customers path of the versioned API. The form body comes from a
 * RegistrationNewRequestObject held by the service description. The base URL is read from the
 * shared manager's constant dictionary under "v1baseURL" on each call, and the path is a fixed
 * constant. The query string is empty, and "country" is added to the list inherited from the base
 * keysToBeTrimmed.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.RegistrationNewRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegistrationNewService extends ServiceBaseClassV1 {


    /**
     * Evaluated once, when the class is initialised, so it keeps whatever the static appVersion
     * held at that moment. For example, "v1" gives "v1/customers?".
     */
    public static final String API_PATH = String.format("%1$s/customers?", appVersion);


    public String baseURL;

    public int method = Request.Method.POST;

    public RegistrationNewService()

    {
        super();
        apiName = "RegistrationService";
    }




    @Override
    public HashMap<String, String> appSettingDict()
    {

        return null;
    }

    @Override
    public int getMethod() {
        return method;
    }


    @Override
    public String getPathForRequest() {

        pathForRequest = API_PATH;

        return pathForRequest;
    }

    @Override
    public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;

    }


    @Override
    public ArrayList<String> keysToBeTrimmed() {

        ArrayList<String> keysToTrim = super.keysToBeTrimmed(); //need to ignore only it needed.
        keysToTrim.add("country");
        return keysToTrim;
    }

    @Override
    public String getQueryString()
    {
        return "";
    }

    @Override
    public Map<String, String> bodyDataForRequest() {

        // The cast throws ClassCastException if the description carries another request type. When
        // the request object is null the method returns null rather than an empty map.
        RegistrationNewRequestObject registrationNewRequestObject = (RegistrationNewRequestObject) getServiceDescription().getRequestObject();

        Map<String, String> mapBody = null;

        if (registrationNewRequestObject != null) {
            return registrationNewRequestObject.getDictFromRequest(registrationNewRequestObject);
        }

        return mapBody;
        }



    }
