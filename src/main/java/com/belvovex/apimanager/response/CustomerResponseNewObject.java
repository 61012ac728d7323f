/*
 * Reads a customer profile from a response's "data" object, along with the message from "meta",
 * into a new CustomerResponseNewObject exposed through getters and setters. Most fields use
 * org.json opt* reads, which fall back to "" or 0 or false when a key is missing. customer_orders
 * and fb_reset use strict reads, so either key being missing makes the parse fail. Residence
 * values are blanked when they match the home country. Any exception is printed and rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.utils.DateUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerResponseNewObject extends BaseResponseObject {

	public String customer_id;
	public String firstname;
	public String lastname;
	public String username;
	public String email;
	public int is_email_verified;
	public String gender;
	public String date_of_birth;
	public String country_id;
	public String country_code;
	public String withdraw_amount;
	public String withdraw_amount_formatted;
	/**
	 * Filled from the has_bank_account key.
	 */
	public boolean isWalletBankAdded;
	public String pendingAmount;
	public String pendingAmountFormatted;
	/**
	 * Filled from the pending_info key.
	 */
	public String pendingMessage;

	public String customer_type;
	public String residence_country_id;
	public String residence_country_code;
	public int cart_total_count;
	public int customer_orders;
	public int fb_reset;
	public int is_retail;

	public int getCartTotalCount() {
		return cart_total_count;
	}

	public String getCountryCode() {
		return country_code;
	}

	public String getCountryId() {
		return country_id;
	}

	public String getCustomerId() {
		return customer_id;
	}

	public String getCustomerType() {
		return customer_type;
	}

	public int getCustomer_orders() {
		return customer_orders;
	}

	public String getDateOfBirth() {
		return date_of_birth;
	}

	public String getEmail() {
		return email;
	}

	public int getFb_reset() {
		return fb_reset;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getGender() {
		return gender;
	}

	public int getIsEmailVerified() {
		return is_email_verified;
	}

	public int getIsRetail() {
		return is_retail;
	}

	public String getLastname() {
		return lastname;
	}

	public String getPendingAmount() {
		return pendingAmount;
	}

	public String getPendingAmountFormatted() {
		return pendingAmountFormatted;
	}

	public String getPendingMessage() {
		return pendingMessage;
	}

	public String getResidenceCountryCode() {
		return residence_country_code;
	}

	public String getResidenceCountryId() {
		return residence_country_id;
	}

	/**
	 * Fills a new instance rather than the receiver. A missing data or meta object causes a
	 * NullPointerException, which ends in ApiParsingException.
	 */
	@Override
	public BaseResponseObject getResponseModel(
			HashMap<String, Object> params, BaseResponseObject baseResponseObject)
			throws SQException {
		CustomerResponseNewObject customerResponseNewObject=new CustomerResponseNewObject();

		try{


			JSONObject jsonObjectData = (JSONObject) params
					.get("data");
			JSONObject jsonObjectMeta = (JSONObject) params
					.get("meta");
			// The message is cast straight to String: an absent key gives null, while a non-string
			// value throws ClassCastException and so fails the parse.
			customerResponseNewObject.setMessage((String) jsonObjectMeta.opt("message"));
			customerResponseNewObject.setCustomerId(jsonObjectData.optString("customer_id"));
			customerResponseNewObject.setFirstname(jsonObjectData.optString("firstname"));
			customerResponseNewObject.setLastname(jsonObjectData.optString("lastname"));
			customerResponseNewObject.setUsername(jsonObjectData.optString("username"));
			customerResponseNewObject.setEmail(jsonObjectData.optString("email"));
			customerResponseNewObject.setIsEmailVerified(jsonObjectData.optInt("is_email_verified"));
			customerResponseNewObject.setGender(jsonObjectData.optString("gender"));
			// The raw date_of_birth string, or "" when absent, passes through
			// DateUtils.sanitizeDOBString before it is stored.
			customerResponseNewObject.setDateOfBirth(DateUtils.sanitizeDOBString(jsonObjectData.optString("date_of_birth")));
			customerResponseNewObject.setCountryId(jsonObjectData.optString("country_id"));
			customerResponseNewObject.setCustomerType(jsonObjectData.optString("customer_type"));
			customerResponseNewObject.setIsRetail(jsonObjectData.optInt("is_retail"));
			String countryCode = jsonObjectData.optString("country_code");
			String residenceCode = jsonObjectData.optString("residence_country_id");
			String residenceCountryCode = jsonObjectData.optString("residence_country_code");
			// This line must run before the next one, because the next line overwrites
			// residenceCountryCode, which this comparison reads. The comparison ignores case:
			// country_code "AE" with residence_country_code "ae" blanks both the residence id and
			// the residence code.
			residenceCode = countryCode.equalsIgnoreCase(residenceCountryCode)? "" : residenceCode;
			residenceCountryCode = countryCode.equalsIgnoreCase(residenceCountryCode)? "" : residenceCountryCode;
			customerResponseNewObject.setCountryCode(countryCode);
			customerResponseNewObject.setResidenceCountryId(residenceCode);
			customerResponseNewObject.setResidenceCountryCode(residenceCountryCode);
			customerResponseNewObject.setCartTotalCount(jsonObjectData.optInt("cart_total_count"));
			// getInt throws JSONException when customer_orders or fb_reset is missing or not
			// numeric, which aborts the whole parse. A numeric string such as "3" is still
			// accepted.
			customerResponseNewObject.setCustomer_orders(jsonObjectData.getInt("customer_orders"));
			customerResponseNewObject.setFb_reset(jsonObjectData.getInt("fb_reset"));
			customerResponseNewObject.setWithdraw_amount(jsonObjectData.optString("withdraw_amount"));
			customerResponseNewObject.setWithdraw_amount_formatted(jsonObjectData.optString("withdraw_amount_formatted"));
			// optBoolean accepts true or the string "true" and gives false for a missing key or
			// any other value.
			customerResponseNewObject.setWalletBankAdded(jsonObjectData.optBoolean("has_bank_account"));
			customerResponseNewObject.setPendingAmount(jsonObjectData.optString("pending_amount"));
			customerResponseNewObject.setPendingAmountFormatted(jsonObjectData.optString("pending_amount_formatted"));
			customerResponseNewObject.setPendingMessage(jsonObjectData.optString("pending_info"));
		}

		catch (Exception e) {

			e.printStackTrace();

			throw new ApiParsingException(e, "Parsing Error in"
					+ LoginResponseNewObject.class.getCanonicalName());

		}

		return customerResponseNewObject;
	}

	public String getUsername() {
		return username;
	}

	public String getWithdraw_amount() {
		return withdraw_amount;
	}

	public String getWithdraw_amount_formatted() {
		return withdraw_amount_formatted;
	}

	public boolean isWalletBankAdded() {
		return isWalletBankAdded;
	}

	public void setCartTotalCount(int cart_total_count) {
		this.cart_total_count = cart_total_count;
	}

	public void setCountryCode(String country_code) {
		this.country_code = country_code;
	}

	public void setCountryId(String country_id) {
		this.country_id = country_id;
	}

	public void setCustomerId(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setCustomerType(String customer_type) {
		this.customer_type = customer_type;
	}

	public void setCustomer_orders(int customer_orders) {
		this.customer_orders = customer_orders;
	}

	public void setDateOfBirth(String date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFb_reset(int fb_reset) {
		this.fb_reset = fb_reset;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIsEmailVerified(int is_email_verified) {
		this.is_email_verified = is_email_verified;
	}

	public void setIsRetail(int is_retail) {
		this.is_retail = is_retail;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setPendingAmount(String pendingAmount) {
		this.pendingAmount = pendingAmount;
	}

	public void setPendingAmountFormatted(String pendingAmountFormatted) {
		this.pendingAmountFormatted = pendingAmountFormatted;
	}

	public void setPendingMessage(String pendingMessage) {
		this.pendingMessage = pendingMessage;
	}

	public void setResidenceCountryCode(String residence_country_code) {
		this.residence_country_code = residence_country_code;
	}

	public void setResidenceCountryId(String residence_country_id) {
		this.residence_country_id = residence_country_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWalletBankAdded(boolean isWalletBankAdded) {
		this.isWalletBankAdded = isWalletBankAdded;
	}

	public void setWithdraw_amount(String withdraw_amount) {
		this.withdraw_amount = withdraw_amount;
	}

	public void setWithdraw_amount_formatted(String withdraw_amount_formatted) {
		this.withdraw_amount_formatted = withdraw_amount_formatted;
	}
}
