package com.belvovex.apimanager.services.valuotp;

import com.android.volley.Request;
import com.belvovex.apimanager.request.valuotp.ValuGenerateOTPRequestObject;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;

import java.util.ArrayList;

/**
 * Service class which will let you hit the ValU Generate OTP api with GET method
 */
public class ValUGenerateOTPService extends ServiceBaseClassV1 {

	public final int method = Request.Method.GET;

	/**
	 * Instantiates a new ValU Generate Otp Service
	 */
	public ValUGenerateOTPService() {
		this.apiName = "valUGenerateOTP";
	}

	@Override
	public int getMethod() {
		return method;
	}

	@Override
	public String getPathForRequest() {
		ValuGenerateOTPRequestObject valuGenerateOTPRequestObject = (ValuGenerateOTPRequestObject) getServiceDescription()
				.getRequestObject();
		// String.valueOf writes the id into the path whatever its type, e.g. customer 12345 and
		// version v1 give /v1/payment/valu/12345/generate_otp?.
		String customerId = String.valueOf(valuGenerateOTPRequestObject.getCustomerId());
		return String.format("/%1$s/payment/valu/%2$s/generate_otp?", appVersion, customerId);
	}

	@Override
	public ArrayList<String> keysToBeTrimmed() {

		ArrayList<String> arrayList = super.keysToBeTrimmed();
		// customer_id already sits in the path, so it is added to the trimmed keys.
		arrayList.add("customer_id");
		return arrayList;
	}
}
