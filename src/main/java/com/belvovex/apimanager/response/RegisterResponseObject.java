/*
 * Parses a response string into a RegisterResponseObject that carries a session id and a customer
 * profile. The error count under request/@nodes/errors picks the branch. Error responses fill
 * errorType and errorDetails and an Error object attached with setErrorobj. Success responses copy
 * each profile field present under the first result node. Absent profile fields keep their
 * defaults: null for text and 0 for the two ids. Parse or lookup failures are wrapped in
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterResponseObject extends BaseResponseObject {

	public String idSession;
	public String firstName;
	public String lastName;
	public String email;
	public String userName;
	public String gender;
    /**
     * errors and errorsDetails are not written by getResponseModel; error text goes to the
     * inherited errorType and errorDetails instead.
     */
    public String errors;
	public String errorsDetails;
	public int idCustomer;


	/**
	 * Read the same way as idCustomer, so an absent or non-numeric country value leaves 0.
	 */
	public int idCountry;

	public String getIdSession() {
		return idSession;
	}

	public void setIdSession(String idSession) {
		this.idSession = idSession;
	}

	public int getIdCustomer() {
		return idCustomer;
	}

	public void setIdCustomer(int idCustomer) {
		this.idCustomer = idCustomer;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getIdCountry() {
		return idCountry;
	}

	public void setIdCountry(int idCountry) {
		this.idCountry = idCountry;
	}

	public String getErrors() {
		return errors;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}

	public String getErrorsDetails() {
		return errorsDetails;
	}

	public void setErrorsDetails(String errorsDetails) {
		this.errorsDetails = errorsDetails;
	}


	/**
	 * Builds a new model and leaves this instance and baseResponseObject untouched. The JSON text
	 * must be a String under the map's "response" key, or the cast or parse fails into the catch
	 * block.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseObject) throws SQException {
		RegisterResponseObject model = new RegisterResponseObject();
		// Filled and attached to the model only when the error count is 1 or more.
		com.belvovex.apimanager.exception.Error error=new com.belvovex.apimanager.exception.Error();
		try {
			String responseText = (String) response.get("response");
			JSONObject root = new JSONObject(responseText);
			JSONObject nodes = root.optJSONObject("@nodes");
			JSONObject request = nodes.optJSONArray("request").optJSONObject(0);
			JSONObject requestNodes = request.optJSONObject("@nodes");
			JSONObject node = requestNodes.optJSONArray("errors").optJSONObject(0);
			// A missing errors array or @attributes object makes this chain throw before any
			// branch runs.
			model.setError(node.optJSONObject("@attributes").optInt("count"));
					// Only an error count of 1 or more is an error; a count of 0, including
					// when absent, reads the profile.
					if(model.getError()>=1){
						// Kept because node is repointed to @nodes next, while the count
						// attribute is on this outer node.
						JSONObject errors = node;
						node = node.optJSONObject("@nodes");
						model.setErrorType((String) node.optJSONArray("error").optJSONObject(0).opt("@value"));
						model.setErrorDetails((String)  node.optJSONArray("error_details").optJSONObject(0).opt("@value"));

						if(errors.optJSONObject("@attributes").has("count")) {
							// The count goes in as text, for example "1".
							error.setError(errors.optJSONObject("@attributes").optString("count"));
						}

						if(node.has("error")){
							// Uses optString, so a missing @value gives "" here, while errorType
							// above, read through opt, gets null.
							error.setError_info(node.optJSONArray("error").optJSONObject(0).optString("@value"));
						}

						if(node.has("error_details")){
							error.setError_details(node.optJSONArray("error_details").optJSONObject(0).optString("@value"));
						}
						model.setErrorobj(error);
					}else {
						nodes = root.optJSONObject("@nodes");
						// The profile lives in the @nodes of the first result element. Each field
						// is its own array whose first element's @value holds the value.
						node = nodes.optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");
						// A field that is present but has an empty array makes optJSONObject(0)
						// return null. The call then throws and ends in ApiParsingException.
						if (node.has("id_session")) {
							model.setIdSession(node.optJSONArray("id_session").optJSONObject(0).optString("@value"));
						}
						if (node.has("id_customer")) {
							// optInt parses numeric text, so "42" becomes 42, while a non-numeric
							// value gives 0.
							model.setIdCustomer(node.optJSONArray("id_customer").optJSONObject(0).optInt("@value"));
						}
						if (node.has("firstname")) {
							model.setFirstName(node.optJSONArray("firstname").optJSONObject(0).optString("@value"));
						}
						if (node.has("lastname")) {
							model.setLastName(node.optJSONArray("lastname").optJSONObject(0).optString("@value"));
						}
						if (node.has("email")) {
							model.setEmail(node.optJSONArray("email").optJSONObject(0).optString("@value"));
						}
						if (node.has("username")) {
							model.setUserName(node.optJSONArray("username").optJSONObject(0).optString("@value"));
						}
						if (node.has("gender")) {
							model.setGender(node.optJSONArray("gender").optJSONObject(0).optString("@value"));
						}
						if (node.has("id_country")) {
							model.setIdCountry(node.optJSONArray("id_country").optJSONObject(0).optInt("@value"));
						}
					}
				     model.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// The exception carries the original cause together with this class's name.
			throw new ApiParsingException(e, "Parsing Error in" + RegisterResponseObject.class.getCanonicalName());
		}
		return model;
	}

}
