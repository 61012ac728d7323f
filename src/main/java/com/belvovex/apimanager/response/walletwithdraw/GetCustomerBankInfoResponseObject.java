/*
 * Turns a parsed response map into a new instance holding customer bank and withdrawal
 * information. getResponseModel reads "data" through parseDataNode and parseAccountDetail. These
 * fill four message and amount strings and build a one-element account list from the bank_accounts
 * object. Status, response and message are then copied from "meta". Amounts are kept as strings,
 * both raw and formatted, as sent.
 */
package com.belvovex.apimanager.response.walletwithdraw;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.BankAccountInfo;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GetCustomerBankInfoResponseObject extends BaseResponseObject {

    /**
     * Starts empty and is replaced only when bank_accounts is an object, so it holds zero or one
     * entry.
     */
    public ArrayList<BankAccountInfo> lisBankAccountInfo = new ArrayList<BankAccountInfo>();
      public String bankMessage;
       public String withDrawMessage;
         public String withDrawAmount;
          public String withDrawAmountFormatted;


    public String getBankMessage() {
        return bankMessage;
    }

    private void setBankMessage(String bankMessage) {
        this.bankMessage = bankMessage;
    }

    public ArrayList<BankAccountInfo> getLisBankAccountInfo() {
        return lisBankAccountInfo;
    }

    private void setLisBankAccountInfo(ArrayList<BankAccountInfo> lisBankAccountInfo) {
        this.lisBankAccountInfo = lisBankAccountInfo;
    }

    public String getWithDrawMessage() {
        return withDrawMessage;
    }

    private void setWithDrawMessage(String withDrawMessage) {
        this.withDrawMessage = withDrawMessage;
    }

    public String getWithDrawAmount() {
        return withDrawAmount;
    }

    private void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }

    public String getWithDrawAmountFormatted() {
        return withDrawAmountFormatted;
    }

    private void setWithDrawAmountFormatted(String withDrawAmountFormatted) {
        this.withDrawAmountFormatted = withDrawAmountFormatted;
    }

    private void parseAccountDetail( GetCustomerBankInfoResponseObject target, JSONObject accountDetail ) {

        // These four strings are set before the bank_accounts check, so they are kept even when no
        // account is present. optString gives an empty string for a missing key.
        target.setBankMessage( accountDetail.optString("bank_msg") );
        target.setWithDrawMessage( accountDetail.optString("withdraw_msg") );
        target.setWithDrawAmount( accountDetail.optString("withdraw_amount") );
        target.setWithDrawAmountFormatted( accountDetail.optString("withdraw_amount_formatted"));

        // bank_accounts is read as a single object, not an array. If it is missing, parsing stops
        // here and the list stays empty.
        JSONObject jsonBankAccounts = accountDetail.optJSONObject("bank_accounts");
        if (jsonBankAccounts == null) {
            return;
        }

        ArrayList<BankAccountInfo> listAccount = new ArrayList<BankAccountInfo>();

         // A single account is filled. The plain and hashed forms of the holder, account number
         // and identifier value are stored side by side as received.
         BankAccountInfo accountInfo = new BankAccountInfo();


        accountInfo.setBankName(jsonBankAccounts.optString("name"));
        accountInfo.setBranchName(jsonBankAccounts.optString("branch_name"));
        accountInfo.setAccountHolder( jsonBankAccounts.optString("account_holder"));
        accountInfo.setAccountNumber( jsonBankAccounts.optString("account_no"));
        accountInfo.setBank_id( jsonBankAccounts.optString("bank_id"));
        // The nationality code is read from the outer account_details object, not from
        // bank_accounts. optInt gives 0 when it is absent.
        accountInfo.setNationality( accountDetail.optInt("nationality_code"));
        accountInfo.setCountry_identifier_label( jsonBankAccounts.optString("country_identifier_label") );
        accountInfo.setCountry_identifier_value( jsonBankAccounts.optString("country_identifier_value") );
        accountInfo.setAccountHolderHashed(jsonBankAccounts.optString("account_holder_hashed"));
        accountInfo.setAccountNumberHashed(jsonBankAccounts.optString("account_no_hashed"));
        accountInfo.setCountry_identifier_value_hashed( jsonBankAccounts.optString("country_identifier_value_hashed"));
        listAccount.add( accountInfo);

        target.setLisBankAccountInfo( listAccount);

    }

    /**
     *
     * @param target the class instance that will be returned by calling th method
     * @param data the data node
     */

    private void parseDataNode(GetCustomerBankInfoResponseObject target , JSONObject data) {

      // If account_details exists but is not an object, optJSONObject gives null and
      // parseAccountDetail throws on its first read.
      if( data.has("account_details"))
      {
          parseAccountDetail(target , data.optJSONObject("account_details"));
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


        GetCustomerBankInfoResponseObject target = new GetCustomerBankInfoResponseObject();

        try {

            // A missing key gives null, and that step is skipped. Because data is parsed before
            // meta, an exception while parsing data also skips setMeta, so status, response and
            // message stay unset.
            JSONObject meta = (JSONObject) jsonHM.get("meta");
            JSONObject dataNode = (JSONObject) jsonHM.get("data");

            if(dataNode != null){
                parseDataNode(target, dataNode );
            }

            if(meta != null ) {
                setMeta(target, meta );
            }

        } catch ( Exception e) {

        }

        return target;

    }

    /**
     * optString gives an empty string for any absent key.
     */
    private void setMeta(GetCustomerBankInfoResponseObject target, JSONObject meta) {
        target.setStatus(meta.optString("status"));
        target.setResponse(meta.optString("response"));
        target.setMessage(meta.optString("message"));
    }

}
