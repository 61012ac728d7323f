package com.belvovex.apimanager.services.selfreturn;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

/**
 * Class for getting reasons which needs to made with GET request with service name:
 * </br>ReturnReasonsService<br/>
 */

public class SelfReturnReasonService extends ServiceBaseClassV1 {

	public String baseURL;
	/**
	 * Reasons are only read, so this is a GET with no body override.
	 */
	public int method = Request.Method.GET;

	/**
	 * Instantiates a new SelfReturn service.
	 */
	public SelfReturnReasonService() {
		this.apiName = "ReturnReasonsService";
		this.priority = Request.Priority.HIGH;
	}

	@Override
	public String getBaseURL() {
		baseURL =  SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL");
		return baseURL;
	}

	@Override
	public int getMethod() {
		return method;
	}

	@Override
	public String getPathForRequest() {
		// Unlike the report-abuse paths, this path has no leading slash: version v1 gives
		// v1/returns/reasons?.
		pathForRequest = String.format("%1$s/returns/reasons?", appVersion);
		return pathForRequest;
	}

}
