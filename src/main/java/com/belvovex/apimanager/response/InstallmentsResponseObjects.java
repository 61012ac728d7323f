/*
 * Parses an installment-plan reply into InstallmentsResponseObjects. getResponseModel reads
 * issuer, bank system, details, plans, the prohibited-card flag and a message from "data", and the
 * status and timing values from "meta". Each field is set only when its key is present, so absent
 * keys keep their defaults. getDetails builds the Details model and getPlansArrayList builds the
 * plan list. getPlansArrayList also writes to the response object it is given, raising
 * isPlanSelectedFromApi when a plan comes marked as selected. Exceptions are rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.installment.Details;
import com.belvovex.apimanager.response.installment.Plans;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallmentsResponseObjects extends BaseResponseObject {

	public String issuerCode;
	public String bankSystem;
	public Details details;
	public ArrayList<Plans> planList;
    /**
     * True only when at least one plan in the reply had is_selected set; nothing in the parse
     * resets it to false.
     */
    public boolean isPlanSelectedFromApi;
	/**
	 * Set from data.prohibited_card when that key is present; otherwise it stays false.
	 */
	public boolean prohibited_card;
	/**
	 * Holds the "message" from "data", kept apart from the meta message stored through setMessage.
	 */
	public String binErrorMessage;
	
	public String getBankSystem() {
		return bankSystem;
	}

	public void setBankSystem(String bankSystem) {
		this.bankSystem = bankSystem;
	}

	

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public String getIssuerCode() {
		return issuerCode;
	}

	public void setIssuerCode(String issuerCode) {
		this.issuerCode = issuerCode;
	}

	public ArrayList<Plans> getPlanList() {
		return planList;
	}

	public void setPlanList(ArrayList<Plans> planList) {
		this.planList = planList;
	}
	
	public void setPlanSelectedFromApi(boolean isPlanSelectedFromApi) {
		this.isPlanSelectedFromApi = isPlanSelectedFromApi;
	}

	public boolean isPlanSelectedFromApi() {
		return isPlanSelectedFromApi;
	}

	@Override
	public BaseResponseObject getResponseModel(
			HashMap<String, Object> responseBundleHashMap,
			BaseResponseObject baseResponseObject) throws SQException {
		InstallmentsResponseObjects installmentsResponseObjects = new InstallmentsResponseObjects();
		
		try {
			// "data" may be missing or hold something other than an object; then data stays null
			// and only meta is read, without error.
			Object dataObj = responseBundleHashMap.get("data");
			JSONObject data = null;
			
			if(dataObj instanceof JSONObject){
				data = (JSONObject) dataObj;
			}
			
			// The cast still needs "meta" to be a JSONObject or absent; any other type throws and
			// ends in ApiParsingException. A missing "meta" leaves the base status fields unset.
			JSONObject metaObject = (JSONObject) responseBundleHashMap.get("meta");
			
			if(data != null){
				if(data.has("issuer_code")){
					installmentsResponseObjects.setIssuerCode(data.optString("issuer_code"));
				}
				
				if(data.has("bank_system")){
					installmentsResponseObjects.setBankSystem(data.optString("bank_system"));
				}
				
				if(data.has("details")){
					JSONObject detailsObj = data.optJSONObject("details");
					
					// A "details" value that is not an object gives null here, and getDetails then
					// returns null.
					installmentsResponseObjects.setDetails(getDetails(detailsObj));
				}
				
				if(data.has("plans")){
					JSONArray plansList = data.optJSONArray("plans");
					
					// Passing the response object lets getPlansArrayList set isPlanSelectedFromApi
					// on it while building the list. A "plans" value that is not an array gives a
					// null plan list.
					installmentsResponseObjects.setPlanList(getPlansArrayList(plansList, installmentsResponseObjects));
				}
				
				if(data.has("prohibited_card")){
					boolean isProhibited = data.optBoolean("prohibited_card");
					
					installmentsResponseObjects.setProhibited_card(isProhibited);
				}
				
				if(data.has("message")){
					installmentsResponseObjects.setBinErrorMessage(data.optString("message"));
				}
			}
			
			if(metaObject!= null){
				if(metaObject.has("message")){
					installmentsResponseObjects.setMessage(metaObject.optString("message"));
				}
				
				if(metaObject.has("response")){
					installmentsResponseObjects.setResponse(metaObject.optString("response"));
				}
				
				if(metaObject.has("status")){
					installmentsResponseObjects.setStatus(metaObject.optString("status"));
				}
				
				if(metaObject.has("cached")){
					installmentsResponseObjects.setCached(metaObject.optBoolean("cached"));
				}
				
				if(metaObject.has("call_time")){
					// optDouble returns NaN for a timing that is present but not numeric.
					installmentsResponseObjects.setCallTime(metaObject.optDouble("call_time"));
				}
				
				if(metaObject.has("service_processing_time")){
					installmentsResponseObjects.setServiceProcessingTime(metaObject.optDouble("service_processing_time"));
				}
				
				if(metaObject.has("total_processing_time")){
					installmentsResponseObjects.setTotalProcessingTime(metaObject.optDouble("total_processing_time"));
				}
			}
			
		} catch (Exception e) {
			
			throw new ApiParsingException(e, "Parsing Error in"
					+ InstallmentsResponseObjects.class.getCanonicalName());
		}
		
		return installmentsResponseObjects;
	}

	/**
	 * Returns null for null input. Otherwise it returns a Details in which only the keys present
	 * are filled in.
	 */
	private Details getDetails(JSONObject detailsObj) throws Exception {
		
		Details details = null;
		
		if(detailsObj != null){
			details = new Details();
			
			if(detailsObj.has("confirmation_message")){
				details.setConfirmationMessage(detailsObj.optString("confirmation_message"));
			}
			
			if(detailsObj.has("disclaimer_message")){
				details.setDisclaimerMessage(detailsObj.optString("disclaimer_message"));
			}
			
			if(detailsObj.has("issuer_logo")){
				details.setIssuerLogo(detailsObj.optString("issuer_logo"));
			}
			
			if(detailsObj.has("issuer_name")){
				details.setIssuerName(detailsObj.optString("issuer_name"));
			}
			
			if(detailsObj.has("processing_fees_message")){
				details.setProcessingFeesMessage(detailsObj.optString("processing_fees_message"));
			}
			
			if(detailsObj.has("terms_and_condition")){
				details.setTermsAndCondition(detailsObj.optString("terms_and_condition"));
			}
			
			if(detailsObj.has("installment_message")){
				details.setInstallmentMessage(detailsObj.optString("installment_message"));
			}
			
			if(detailsObj.has("full_payment_text")){
				details.setFullPaymentText(detailsObj.optString("full_payment_text"));
			}
			
			if(detailsObj.has("interest_text")){
				details.setInterestText(detailsObj.optString("interest_text"));
			}
			
			if(detailsObj.has("terms_text")){
				details.setTermsText(detailsObj.optString("terms_text"));
			}
			if(detailsObj.has("plans_header")){
				details.setPlansHeader(detailsObj.optString("plans_header"));
			}
			if(detailsObj.has("month")){
				details.setMonth(detailsObj.optString("month"));
			}
			if(detailsObj.has("months")){
				details.setMonths(detailsObj.optString("months"));
			}
			
		}
		
		return details;
	}

	private ArrayList<Plans> getPlansArrayList(JSONArray plansList,
			InstallmentsResponseObjects installmentsResponseObjects) throws Exception {
		
		// Null input returns null, while an empty array returns an empty list.
		ArrayList<Plans> plansArrayList = null;
		
		if (plansList != null) {
			plansArrayList = new ArrayList<Plans>();
			
			for (int i = 0; i < plansList.length(); i++) {
				JSONObject planItem = plansList.optJSONObject(i);
				
				// Entries that are not objects are skipped, so the list can be shorter than the
				// array.
				if(planItem != null){
					Plans plansModel = new Plans();
					
					// Missing numeric fields take the opt defaults: NaN for the doubles and 0 for
					// installments_no.
					plansModel.setInstallmentAmount(planItem.optDouble("installment_amount"));
					
					plansModel.setInstallmentAmountFormatted(planItem.optString("installment_amount_formatted"));
					
					plansModel.setInstallmentsNo(planItem.optInt("installments_no"));
					
					plansModel.setInterestRate(planItem.optDouble("interest_rate"));
					
					plansModel.setPlanCode(planItem.optString("plan_code"));
					
					plansModel.setPlanType(planItem.optString("plan_type"));
					
					plansModel.setInstallmentNumberFormatted(planItem.optString("installment_number_formatted"));
					
					boolean isSelected = planItem.optBoolean("is_selected");
					
					// Only true values are written, so a later unselected plan cannot clear an
					// earlier selection; with plans [false, true, false] the flag ends true.
					if(isSelected){
						installmentsResponseObjects.setPlanSelectedFromApi(isSelected);
					}
					
					plansModel.setSelected(isSelected);
					
					plansArrayList.add(plansModel);
				}
			}
		}
		
		return plansArrayList;
	}

	public boolean isProhibited_card() {
		return prohibited_card;
	}

	public void setProhibited_card(boolean isProhibited_card) {
		this.prohibited_card = isProhibited_card;
	}

	public String getBinErrorMessage() {
		return binErrorMessage;
	}

	public void setBinErrorMessage(String binErrorMessage) {
		this.binErrorMessage = binErrorMessage;
	}

}
