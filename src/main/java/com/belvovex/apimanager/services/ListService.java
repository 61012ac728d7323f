/*
 * Describes a high-priority GET named "SearchService" with isCIdentify set. Only the constructor
 * and the method are set here, and the rest comes from the base class.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

public class ListService extends ServiceBaseClassV1 {

        public int method = Request.Method.GET;

        /**
         * Sets the three inherited fields that the base class reads: the API name, the isCIdentify
         * flag and HIGH priority.
         */
        public ListService() {
            apiName = "SearchService";
            isCIdentify = true;
            priority = Request.Priority.HIGH;
        }

        @Override
        public int getMethod() {
            return this.method;
        }

    }
