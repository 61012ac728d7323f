/*
 * Describes the legacy POST for app feedback, sent to the "legacyBaseUrl" host. setQueryString
 * stores the caller's parameter string and fixes the query to name the service. bodyDataForRequest
 * then signs that stored string and sends it together with the "ident" and "result" constants and
 * the signature.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaveFeedbackLegacyService extends ServiceBaseClassLegacy {

        /**
         * Only baseURL, param and queryString are read or written in this class.
         */
        public String baseURL;
        public int method = Request.Method.POST;
        public String param;
        public String serviceName;

        public LeaveFeedbackLegacyService(){
            apiName = "AddMobileAppFeedback";
        }

        @Override
        public String getBaseURL() {
            this.baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("legacyBaseUrl");
            return this.baseURL;
        }

        public String queryString;

        @Override
        public int getMethod() {
            return this.method;
        }

        @Override
        public String getServiceName() {
            return "AddMobileAppFeedback";
        }

        @Override
        public void setQueryString(String param){
            // This call feeds two separate steps. The stored param becomes the body later, while
            // the incoming value does not affect the query. For example, the query is always
            // "service=AddMobileAppFeedback".
            this.param = param;
            this.queryString = "service=" + getServiceName();
        }

        @Override
        public String getQueryString() {
            return queryString;
        }

        @Override
        public ArrayList<String> extraParamKeys(){
            // An empty list means no extra parameter keys are declared for this service.
            return new ArrayList<>();
        }

        @Override public ArrayList<String> keysToBeTrimmed()
        {
            // Makes no change to the inherited trim list.
            return super.keysToBeTrimmed();
        }

        @Override
        public Map<String, String> bodyDataForRequest() {
            // Depends on setQueryString having run first. If it has not, param is still null, and
            // that null is both signed and sent.
            String signature  = getSignature(param);
            Map<String,String> params = new HashMap<String,String>();
            params.put("params", param);
            // Both constants are read from the shared manager's dictionary on every body build, so
            // the current values are sent.
            params.put("ident", SqApiManager.getSharedInstance().getValueFromConstantDict("ident"));
            params.put("result", SqApiManager.getSharedInstance().getValueFromConstantDict("result"));
            params.put("signature", signature);
            return params;
        }
    }
