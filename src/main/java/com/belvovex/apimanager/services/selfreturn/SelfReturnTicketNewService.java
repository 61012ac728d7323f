/*
 * Describes the POST request that creates a self-return ticket. The base URL comes from the shared
 * manager's constants, the path holds only appVersion, and the query string is always empty. The
 * body is the dictionary of the SelfReturnTicketRequestObject taken from the service description,
 * and signature is added to the inherited trim list.
 */
package com.belvovex.apimanager.services.selfreturn;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.request.selfreturn.SelfReturnTicketRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for posting selfreturn ticket which needs to made with POST request with service name:
 * </br>SelfReturnService<br/>
 */

public class SelfReturnTicketNewService extends ServiceBaseClassV1 {

	public String baseURL;
	public String queryString;
	public int method = Request.Method.POST;

	/**
	 * Instantiates a new SelfReturn service.
	 */
	public SelfReturnTicketNewService() {
		this.apiName = "SelfReturnService";
		this.priority = Request.Priority.HIGH;
	}

	@Override
	public String getQueryString() {
		return "";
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
		// Unlike the report-abuse paths, this format has no leading slash; with appVersion "v1" it
		// gives "v1/returns?".
		pathForRequest = String.format("%1$s/returns?", appVersion);
		return pathForRequest;
	}

	@Override
	public HashMap<String, String> appSettingDict() {
		return null;
	}

	@Override
	public ArrayList<String> keysToBeTrimmed() {
		ArrayList<String> arrayList = super.keysToBeTrimmed();
		arrayList.add("signature");
		return arrayList;
	}

	@Override
	public Map<String, String> bodyDataForRequest() {

		SelfReturnTicketRequestObject selfReturnTicketRequestObject = (SelfReturnTicketRequestObject) getServiceDescription()
				.getRequestObject();
		// When no request object is set, the body is null instead of an exception being thrown.
		if (selfReturnTicketRequestObject != null) {
			return selfReturnTicketRequestObject.getDictFromRequest(selfReturnTicketRequestObject);
		}
		return null;
	}
}
