/*
 * Turns a parsed API response, given as a map holding "meta" and "data" JSON objects, into a new
 * instance carrying bank details: a list of nationalities, a list of banks, an IBAN format and
 * several note and contact strings. getResponseModel builds a fresh target and passes data through
 * parsedataNode to parseBankDetail. It then copies status, response and message from meta. Any
 * exception raised along the way is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response.walletwithdraw;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.modal.BankInfo;
import com.belvovex.apimanager.response.walletwithdraw.modal.Nationality;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBankDetailsResponseObject extends BaseResponseObject {

   /**
    * Both lists start empty, so a response without bank_details leaves them empty rather than
    * null. Parsing replaces them with new lists instead of adding to these.
    */
   public ArrayList<Nationality> listNationality =  new ArrayList<Nationality>();
   public ArrayList<BankInfo> listBankName = new ArrayList<BankInfo>();
       /**
        * These strings stay null unless bank_details is parsed. After parsing, a missing key
        * yields an empty string from optString.
        */
       public String  ibanFormat;
        public String bank_info_note;
        public String iban_note;
        public String contact_us_note;
        public String contact_us_mobile;

    public ArrayList<Nationality> getListNationality() {
        return listNationality;
    }

    private void setListNationality(ArrayList<Nationality> listNationality) {
        this.listNationality = listNationality;
    }

    public ArrayList<BankInfo> getListBankName() {
        return listBankName;
    }

    private void setListBankName(ArrayList<BankInfo> listBankName) {
        this.listBankName = listBankName;
    }

    public String getIbanFormat() {
        return ibanFormat;
    }

    private void setIbanFormat(String ibanFormat) {
        this.ibanFormat = ibanFormat;
    }

    public String getBank_info_note() {
        return bank_info_note;
    }

    private void setBank_info_note(String bank_info_note) {
        this.bank_info_note = bank_info_note;
    }

    public String getIban_note() {
        return iban_note;
    }

    private void setIban_note(String iban_note) {
        this.iban_note = iban_note;
    }

    public String getContact_us_note() {
        return contact_us_note;
    }

    private void setContact_us_note(String contact_us_note) {
        this.contact_us_note = contact_us_note;
    }

    public String getContact_us_mobile() {
        return contact_us_mobile;
    }

    private void setContact_us_mobile(String contact_us_mobile) {
        this.contact_us_mobile = contact_us_mobile;
    }

    /**
     * Both lists are fully built before either is assigned, and only then are the IBAN format and
     * notes read. Each array element must be a JSON object. For a non-object entry, optJSONObject
     * returns null and the next read on jsonInfo throws.
     */
    private void parseBankDetail(GetBankDetailsResponseObject target , JSONObject jsonBankDetails ) {


        //capture all nationalities and banks
        JSONArray jsonArrayNationality = jsonBankDetails.optJSONArray("nationality");
        JSONArray jsonArrayBanks = jsonBankDetails.optJSONArray("banks");
        JSONObject jsonInfo;
        Nationality tempNationality;
        BankInfo tempBank;

        ArrayList<Nationality> nationalityList = new ArrayList<Nationality>();
        ArrayList<BankInfo> bankList = new ArrayList<BankInfo>();

            // optJSONArray returns null for a missing key, so a response without "nationality" or
            // "banks" throws here, and getResponseModel reports it as a parsing error.
            for (int index = 0; index < jsonArrayNationality.length(); index++) {

                jsonInfo = jsonArrayNationality.optJSONObject(index);

                tempNationality = new Nationality();
                 // optInt gives 0 when country_code is missing or not a number.
                 tempNationality.setCountry_code( jsonInfo.optInt("country_code") );
                 tempNationality.setName( jsonInfo.optString("name"));

                nationalityList.add(tempNationality);
            }

        for ( int index = 0; index < jsonArrayBanks.length(); index++) {

            jsonInfo = jsonArrayBanks.optJSONObject(index);

            tempBank = new BankInfo();
            // bank_id is kept as a string. The bank's display name comes from the key "name".
            tempBank.setBank_id( jsonInfo.optString("bank_id") );
            tempBank.setBank_name( jsonInfo.optString("name") );

            bankList.add(tempBank);

        }
         target.setListNationality(nationalityList);
         target.setListBankName(bankList);

        // The regex \\/ matches a literal slash, so every "/" is removed: "AB/12/CD" becomes
        // "AB12CD". A missing key gives an empty string, which stays empty.
        target.setIbanFormat( jsonBankDetails.optString("iban_format").replaceAll("\\/","") );

        JSONObject jsonNotes = jsonBankDetails.optJSONObject("info");

        // "info" and its nested "contact_us" must both be objects. If either is missing, this
        // throws and getResponseModel reports a parsing error.
        target.setBank_info_note( jsonNotes.optString("bank_info_note"));
        target.setIban_note( jsonNotes.optString("iban_note" ));
        // jsonNotes is reused for the nested contact_us object, whose note and mobile fill the
        // last two fields.
        jsonNotes = jsonNotes.optJSONObject("contact_us");
        target.setContact_us_note(jsonNotes.optString("note"));
        target.setContact_us_mobile( jsonNotes.optString("mobile"));


    }


    private void parsedataNode( GetBankDetailsResponseObject target , JSONObject data) {

        // Without bank_details nothing is parsed, and the lists stay empty. If the key exists but
        // is not an object, optJSONObject passes null and parseBankDetail throws, which becomes a
        // parsing error.
        if (data.has("bank_details")) {
            parseBankDetail(target, data.optJSONObject("bank_details"));
        }

    }


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHM, BaseResponseObject bModel) throws SQException{

        // A new instance is filled and returned; the object this method is called on is left
        // unchanged.
        GetBankDetailsResponseObject target = new GetBankDetailsResponseObject();

        try {

            // A missing key gives null, and that part is skipped. An entry that is not a
            // JSONObject throws ClassCastException, which is also reported as ApiParsingException.
            JSONObject meta = (JSONObject) jsonHM.get("meta");
            JSONObject dataNode = (JSONObject) jsonHM.get("data");

            if(dataNode != null){
                parsedataNode(target, dataNode );
            }

            // Meta is read after data; an exception during data parsing is reported as a parsing
            // error, so a partly parsed response never reaches the caller.
            if(meta != null ) {
                setMeta(target, meta );
            }

        } catch ( Exception e) {
            throw new ApiParsingException(e, "Parsing Error in" + GetBankDetailsResponseObject.class.getCanonicalName());
        }

        return target;

    }


    /**
     * optString gives an empty string for any of the three keys that is absent.
     */
    private void setMeta(GetBankDetailsResponseObject target, JSONObject meta) {
        target.setStatus(meta.optString("status"));
        target.setResponse(meta.optString("response"));
        target.setMessage(meta.optString("message"));
    }
}
