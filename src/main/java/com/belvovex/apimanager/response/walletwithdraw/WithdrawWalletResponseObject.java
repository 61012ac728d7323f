/*
 * Turns a parsed response map into a new instance describing the outcome of a wallet withdrawal.
 * getResponseModel checks the success flag in data. On success, parseDataNode fills the thank-you
 * message, transferred amounts, withdraw message and an optional bank account. On failure, only
 * success, error_code and error_message are set. Status, response and message are then copied from
 * meta, and fields of the branch not taken keep their Java defaults.
 */
package com.belvovex.apimanager.response.walletwithdraw;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.BankAccountInfo;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

public class WithdrawWalletResponseObject extends BaseResponseObject {

    /**
     * Defaults to false, so a response with no data node reads as unsuccessful, while a data node
     * lacking "success" counts as successful.
     */
    public boolean success;
    public String thankYouMessage;
    public String amountTransferred;
    public String amountTransferredFormatted;
    public String withdrawMessage;
    /**
     * Null unless data.account_details.bank_accounts is a JSON object.
     */
    public BankAccountInfo bankAccountInfo;
    /**
     * Stays 0 on the success path; it is written only in the failure branch.
     */
    public int error_code;
    public String error_message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getThankYouMessage() {
        return thankYouMessage;
    }

    private void setThankYouMessage(String thankYouMessage) {
        this.thankYouMessage = thankYouMessage;
    }

    public String getAmountTransferred() {
        return amountTransferred;
    }

    private void setAmountTransferred(String amountTransferred) {
        this.amountTransferred = amountTransferred;
    }

    public String getAmountTransferredFormatted() {
        return amountTransferredFormatted;
    }

    private void setAmountTransferredFormatted(String amountTransferredFormatted) {
        this.amountTransferredFormatted = amountTransferredFormatted;
    }

    public String getWithdrawMessage() {
        return withdrawMessage;
    }

    private void setWithdrawMessage(String withdrawMessage) {
        this.withdrawMessage = withdrawMessage;
    }

    public BankAccountInfo getBankAccountInfo() {
        return bankAccountInfo;
    }

    private void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    /**
     * @param target the class instance that will be returned by calling th method
     * @param data   the data node
     */
    private void parseDataNode(WithdrawWalletResponseObject target, JSONObject data) {

        JSONObject accountDetails;
        JSONObject bankAccounts;

        // When "success" is absent this stores true, as getResponseModel took that response as
        // successful.
        target.setSuccess(data.optBoolean("success", true));
        target.setThankYouMessage(data.optString("thankYouMessage"));
        target.setAmountTransferred(data.optString("amount_transfered"));
        target.setAmountTransferredFormatted(data.optString("amount_transfered_formatted"));
        target.setWithdrawMessage(data.optString("withdraw_msg"));

        // Created up front but stored only when bank_accounts is found. Otherwise it is dropped
        // and the field stays null.
        BankAccountInfo bankAccountInfo = new BankAccountInfo();

        accountDetails = data.optJSONObject("account_details");
        // A missing or non-object account_details short-circuits to null instead of throwing.
        bankAccounts = accountDetails != null ? accountDetails.optJSONObject("bank_accounts") : null;

        if (bankAccounts != null) {
            bankAccountInfo.setBankName(bankAccounts.optString("name"));
            bankAccountInfo.setBank_id(bankAccounts.optString("bank_id"));
            bankAccountInfo.setBranchName(bankAccounts.optString("branch_name"));
            bankAccountInfo.setAccountHolder(bankAccounts.optString("account_holder"));
            bankAccountInfo.setAccountNumber(bankAccounts.optString("account_no"));
            bankAccountInfo.setCountry_identifier_label(bankAccounts.optString("country_identifier_label"));
            bankAccountInfo.setCountry_identifier_value(bankAccounts.optString("country_identifier_value"));

            target.setBankAccountInfo(bankAccountInfo);
        }

    }

    /**
     * this method is used so that each response model has its own implementation to take values
     * from the response json
     *
     * @param jsonHM
     * @param bModel
     * @return
     * @throws SQException
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHM, BaseResponseObject bModel) throws SQException {

        WithdrawWalletResponseObject target = new WithdrawWalletResponseObject();

        try {

            // A missing key gives null, and that part is skipped.
            JSONObject meta = (JSONObject) jsonHM.get("meta");
            JSONObject dataNode = (JSONObject) jsonHM.get("data");

            if (dataNode != null) {
                // treated as success unless "success" is present and false
                boolean isSuccess = dataNode.has("success") && (!dataNode.has("success") || !dataNode.optBoolean("success"))? false:true;

                if(isSuccess) {
                    parseDataNode(target, dataNode);
                }
                // failed withdrawal: data carries an error code and message
                else if(dataNode.has("success") && !dataNode.optBoolean("success") ) {
                    // Always stores false here. error_code becomes 0 when absent, and
                    // error_message becomes an empty string.
                    target.setSuccess( dataNode.optBoolean("success"));
                    target.setError_code( dataNode.optInt("error_code"));
                    target.setError_message( dataNode.optString("error_message"));
                }

            }

            // Meta is read whether or not data is present.
            if (meta != null) {
                setMeta(target, meta);
            }

        } catch (Exception e) {

        }

        return target;

    }

    /**
     * @param target the class instance that will be returned by calling th method
     * @param meta   the metaNode node
     */
    private void setMeta(WithdrawWalletResponseObject target, JSONObject meta) {
        // optString gives an empty string for any of the three keys that is absent.
        target.setStatus(meta.optString("status"));
        target.setResponse(meta.optString("response"));
        target.setMessage(meta.optString("message"));
    }

    public int getError_code() {
        return error_code;
    }

    private void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    private void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
