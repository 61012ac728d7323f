/*
 * Turns a parsed map into a verify result. Status and response come from "meta", and the message
 * is kept only for a 400 status. Installment plans come from "data.plans", and `term_text` comes
 * from "data.terms_text". Parsing failures never propagate. A bad plan entry is skipped, and any
 * other failure returns whatever had been filled in up to that point.
 */
package com.belvovex.apimanager.response.valuotp;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValUVerifyOTPResponseObject extends BaseResponseObject {

    /**
     * `listValU` stays null unless "data" is an object with a "plans" array. An empty array gives
     * an empty list instead.
     */
    public ArrayList<ValUInstallment> listValU = null;
    public String term_text;
    /**
     * This flag is only ever turned on during parsing, so it ends up true if any plan is marked
     * selected.
     */
    public boolean isPlanSelectedFromApi;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map,
            BaseResponseObject baseObject) throws SQException {
        ValUVerifyOTPResponseObject baseResponseObject = new ValUVerifyOTPResponseObject();
        try {
            JSONObject jsonObjectMeta = (JSONObject) map.get("meta");
            Object jsonObjectData = map.get("data");
            if(jsonObjectMeta != null){
                String status = jsonObjectMeta.optString("status");
                baseResponseObject.setStatus(status);
                baseResponseObject.setResponse(jsonObjectMeta.optString("response"));
                // The parse is done on the status string itself, so a numeric status such as "400"
                // can be compared with `HTTP_BAD_REQUEST`.
                int statusCode = ApiManagerUtils.tryParseInt(status);
                String message = jsonObjectMeta.optString("message");
                if(statusCode==HttpURLConnection.HTTP_BAD_REQUEST){
                    // For any other status the message is dropped.
                    baseResponseObject.setMessage(message);
                }
            }
            // When "plans" is missing or "data" is not an object, this block is skipped, leaving
            // both the plan list and `term_text` unset.
            if(jsonObjectData instanceof JSONObject && ((JSONObject) jsonObjectData).has("plans")){
                JSONObject jsonObjectdata = (JSONObject) jsonObjectData;
                JSONArray jsonArray = jsonObjectdata.optJSONArray("plans");
                // `term_text` is set even when "plans" turns out not to be an array.
                baseResponseObject.setTerm_text(jsonObjectdata.optString("terms_text"));
                if (jsonArray != null) {
                    ArrayList<ValUInstallment> valUInstallmentArrayList = new ArrayList<>();
                    for (int i = 0, size = jsonArray.length(); i < size; i++) {
                        try {
                            // For an entry that is not an object, `optJSONObject` gives null and
                            // the next call throws. The inner catch then skips only that entry,
                            // and the loop moves on to the next one.
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            ValUInstallment installment = new ValUInstallment();
                            // Missing numeric keys fall back to org.json defaults: NaN from
                            // `optDouble` and 0 from `optInt`.
                            installment.setInstallmentAmount(jsonObject.optDouble("installment_amount"));
                            installment.setInstallmentAmountFormatted(jsonObject.optString("installment_amount_formatted"));
                            installment.setInstallmentsNo(jsonObject.optInt("installments_no"));
                            installment.setInterestRate(jsonObject.optDouble("interest_rate"));
                            installment.setCurrency(jsonObject.optString("currency"));
                            installment.setInstallmentNumberFormatted(jsonObject.optString("installment_number_formatted"));
                            boolean isSelected = jsonObject.optBoolean("is_selected");
                            // Only a true value is written, so a later unselected plan cannot
                            // clear an earlier selection. For example, `is_selected` values of
                            // false and then true leave the flag set to true.
                            if(isSelected) {
                                baseResponseObject.setPlanSelectedFromApi(isSelected);
                            }
                            installment.setSelected(isSelected);
                            valUInstallmentArrayList.add(installment);
                        } catch (Exception e) {
                            // entries that are not objects are skipped
                        }
                    }
                    baseResponseObject.setListValU(valUInstallmentArrayList);
                }
            }
        }catch(Exception e){
            // a malformed response leaves the fields unset
        }
        return baseResponseObject;
    }

    public ArrayList<ValUInstallment> getListValU(){
        return listValU;
    }

    private void setListValU(ArrayList<ValUInstallment> value){
        listValU = value;
    }

    private void setTerm_text(String value){
        term_text = value;
    }

    public String getTerm_text() {
        return term_text;
    }

    public boolean isPlanSelectedFromApi() {
        return isPlanSelectedFromApi;
    }

    public void setPlanSelectedFromApi(boolean planSelectedFromApi) {
        isPlanSelectedFromApi = planSelectedFromApi;
    }
}
