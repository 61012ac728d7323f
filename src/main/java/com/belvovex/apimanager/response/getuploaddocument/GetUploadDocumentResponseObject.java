/*
 * Parses a document-upload API reply into AddressFields. The reply is a JSON tree whose children
 * sit in "@nodes" arrays and whose values sit under "@value" or "@attributes". getResponseModel
 * reads the error count, then either copies the error type and details or takes result[0]'s
 * address_fields array. getUploadMethod turns that array into AddressFields through
 * setCommonDocData and setDefaultData. Any exception on the way is rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response.getuploaddocument;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUploadDocumentResponseObject extends BaseResponseObject {
    /**
     * Stays null, not empty, when the reply carries an error or has no address_fields array.
     */
    public ArrayList<AddressFields> addressFieldsArrayList;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> hashMap, BaseResponseObject baseResponseObject) throws SQException {
        // The result is a fresh instance; the receiver and the baseResponseObject argument are
        // left untouched.
        GetUploadDocumentResponseObject getUploadDocumentResponseObject = new GetUploadDocumentResponseObject();
        try {
            // The raw reply must be a String under the "response" key; any other type fails the
            // cast and ends in ApiParsingException.
            String response = (String) hashMap.get("response");
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray;
            // Each opt call returns null on a missing key or index, so the next call in the chain
            // throws NullPointerException, which the catch block converts.
            JSONObject errorsObj = jsonObject.optJSONObject("@nodes")
                    .optJSONArray("request")
                    .optJSONObject(0)
                    .optJSONObject("@nodes")
                    .optJSONArray("errors")
                    .optJSONObject(0);
            // optInt yields 0 when count is absent or not numeric, which sends parsing down the
            // success branch.
            getUploadDocumentResponseObject.setError(errorsObj.optJSONObject("@attributes").optInt("count"));
            // Any count of 1 or more takes the error path; 0 falls through
            // to reading the result node.
            if (getUploadDocumentResponseObject.getError() >= 1) {
                getUploadDocumentResponseObject.setErrorType((String) errorsObj.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                getUploadDocumentResponseObject.setErrorDetails((String) errorsObj.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            } else {
                 // The result node is read from the root's "@nodes", beside request rather than
                 // inside it.
                 jsonArray = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("address_fields");
                if (jsonArray != null) {
                    getUploadDocumentResponseObject.setAddressFieldsArrayList(getUploadMethod(jsonArray));
                }
            }
            getUploadDocumentResponseObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + GetUploadDocumentResponseObject.class.getCanonicalName());
        }
        return getUploadDocumentResponseObject;

    }

    private ArrayList<AddressFields> getUploadMethod(JSONArray jsonArray) {
        ArrayList<AddressFields> addressFieldsArrayList = new ArrayList<>();
        for(int j =0; j <jsonArray.length(); j++){
            JSONObject jsonObject = jsonArray.optJSONObject(j);
            AddressFields addressFields = new AddressFields();
            // An element that is not an object, or that has no "@value" object, throws
            // NullPointerException here and aborts the whole parse.
            if(jsonObject.optJSONObject("@value").has("id_customer_address"))
                addressFields.setIdCustomerAddress(setCommonDocData(jsonObject.optJSONObject("@value").optJSONObject("id_customer_address")));
            if(jsonObject.optJSONObject("@value").has("required_document_type"))
                addressFields.setRequiredDocumentType(setCommonDocData(jsonObject.optJSONObject("@value").optJSONObject("required_document_type")));
            if(jsonObject.optJSONObject("@value").has("document_type"))
                addressFields.setDocumentType(setCommonDocData(jsonObject.optJSONObject("@value").optJSONObject("document_type")));
            if(jsonObject.optJSONObject("@value").has("document_size"))
                addressFields.setDocumentSize(setCommonDocData(jsonObject.optJSONObject("@value").optJSONObject("document_size")));
            if(jsonObject.optJSONObject("@value").has("document_content"))
                addressFields.setDocumentContent(setCommonDocData(jsonObject.optJSONObject("@value").optJSONObject("document_content")));
            addressFieldsArrayList.add(addressFields);
        }

        return addressFieldsArrayList;
    }

    /**
     * Copies filed_name and filed_type when present, then sorts default_value by JSON type: a
     * String becomes defaultValue, an array becomes defaultValueArrayList, and other scalars such
     * as numbers are dropped.
     */
    private CommonRequiredDocument setCommonDocData(JSONObject jsonObject1) {
        CommonRequiredDocument commonRequiredDocument = new CommonRequiredDocument();
        if(jsonObject1.has("filed_name")) commonRequiredDocument.setFiledName(jsonObject1.optString("filed_name"));
        if(jsonObject1.has("filed_type")) commonRequiredDocument.setFiledType(jsonObject1.optString("filed_type"));
        if(jsonObject1.has("default_value")){
            Object obj = jsonObject1.opt("default_value");
            if(obj instanceof JSONObject){
                // The nested object replaces jsonObject1, so hints is then read from the inner
                // object: for {"default_value":{"hints":"a"},"hints":"b"} the result gets "a", and
                // with no inner hints none is set.
                jsonObject1 = (JSONObject) obj;
            } else if (obj instanceof String){
                commonRequiredDocument.setDefaultValue((String) obj);
            } else if(obj instanceof JSONArray){
                commonRequiredDocument.setDefaultValueArrayList(setDefaultData((JSONArray)obj));
            }
        }
        if(jsonObject1.has("hints")) commonRequiredDocument.setHints(jsonObject1.optString("hints"));
        return commonRequiredDocument;
    }

    private ArrayList<String> setDefaultData(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList<>();
        for(int i =0; i < jsonArray.length(); i++){
            // optString turns each element into text, so [5,"pdf"] gives ["5","pdf"].
            arrayList.add(jsonArray.optString(i));
        }
        return arrayList;
    }

    public ArrayList<AddressFields> getAddressFieldsArrayList() {
        return addressFieldsArrayList;
    }

    public void setAddressFieldsArrayList(ArrayList<AddressFields> addressFieldsArrayList) {
        this.addressFieldsArrayList = addressFieldsArrayList;
    }
}
