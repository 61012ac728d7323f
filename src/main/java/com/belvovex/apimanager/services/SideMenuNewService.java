/*
 * Describes a high-priority GET call to the side menu path, on the host read under "v1baseURL",
 * with null app settings.
 */
package com.belvovex.apimanager.services;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.HashMap;

public class SideMenuNewService extends ServiceBaseClassV1 {

public String queryString;

public String baseURL;

public int method = Request.Method.GET;



public SideMenuNewService()

        {
        super();
        apiName = "SideMenuService";
        priority= Request.Priority.HIGH;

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

        // Hard-coded with "v2" instead of being built from appVersion, so changing appVersion does
        // not change this path.
        pathForRequest = "v2/menus/side?";
        return pathForRequest;
        }


@Override
public String getBaseURL() {

        baseURL = SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
        return baseURL;

        }
}
