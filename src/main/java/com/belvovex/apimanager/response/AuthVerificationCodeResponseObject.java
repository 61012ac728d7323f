/*
 * Parses the raw JSON response of a verification-code request that lists added units and bundles.
 * When request[0] reports no errors, the result node gives the added unit ids, added bundle ids,
 * the session id and a success flag. A top-level errors node is scanned twice, for entries keyed
 * by id_unit and by id_bundle, to map each unadded id to its message. When errors are reported,
 * only the error type and details are kept.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthVerificationCodeResponseObject extends BaseResponseObject {
    /**
     * Fields stay null, and success stays 0, when their nodes are absent or the response reports
     * an error.
     */
    public ArrayList<String> addedUnits, addedBundles;
    public HashMap<String, String> errorInUnitObj, errorInBundleObj;
    public int success;
    /**
     * The overridden getErrorDetails and setErrorDetails read and write this errorDetails field.
     */
    public String idSession, errorDetails;

    /**
     * The loop reads each entry's id_bundle array and adds every id in it. Nothing is added when
     * id_bundle is absent or empty.
     */
    public ArrayList<String> getAddedBundleItems(JSONArray resultArray) throws Exception{
        ArrayList<String> addedBundleIDsList = new ArrayList<>();
        for(int i = 0; i < resultArray.length(); i++) {
            JSONArray value;
            try {
                // getJSONObject throws JSONException for a non-object entry; it is printed and
                // that entry is skipped. A null @nodes causes a NullPointerException on has(),
                // which escapes to the caller instead.
                JSONObject resultObj = resultArray.getJSONObject(i).optJSONObject("@nodes");
                String id = "";
                if (resultObj.has("id_bundle")) {
                    value = resultObj.optJSONArray("id_bundle");
                    for (int j = 0; j < value.length(); j++) {
                        id = value.optJSONObject(j).optString("@value");
                        addedBundleIDsList.add(id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return addedBundleIDsList;
    }

    public ArrayList<String> getAddedBundles() {
        return addedBundles;
    }

    public ArrayList<String> getAddedItems(JSONArray resultArray) throws Exception{
        ArrayList<String> addedItems = new ArrayList<>();

        for(int i = 0; i < resultArray.length(); i++) {
            JSONArray value;
            try {
                JSONObject resultObj = resultArray.getJSONObject(i).optJSONObject("@nodes");
                String IDS = "";
                if (resultObj.has("id_unit")) {
                    value = resultObj.optJSONArray("id_unit");
                    if (value.length() > 0) {
                        for (int j = 0; j < value.length(); j++) {
                            IDS = value.optJSONObject(j).optString("@value");
                            addedItems.add(IDS);
                        }
                    } else {
                        addedItems.add(IDS);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return addedItems;
    }

    public ArrayList<String> getAddedUnits() {
        return addedUnits;
    }

    @Override
    public String getErrorDetails() {
        return errorDetails;
    }


    public HashMap<String, String> getErrorInBundleObj() {
        return errorInBundleObj;
    }

    public HashMap<String, String> getErrorInUnitObj() {
        return errorInUnitObj;
    }

    public String getIdSession() {
        return idSession;
    }

    public HashMap<String, String> getNotAddedBundleList(JSONArray errorArray) throws Exception {
        HashMap<String, String> notAddedBundleList = new HashMap<>();

        for (int j = 0; j < errorArray.length(); j++) {
            JSONObject errorObj = errorArray.optJSONObject(j);
            JSONObject attributesObj = errorObj.optJSONObject("@attributes");
            if (attributesObj.has("id_bundle")) {
                notAddedBundleList.put(attributesObj.optString("id_bundle"), errorArray.optJSONObject(j).optString("@value"));
            }
        }

        return notAddedBundleList;
    }

      public HashMap<String, String> getNotAddedUnitsList(JSONArray errorArray) throws Exception{
        HashMap<String, String> notAddedUnitsList = new HashMap<>();

        for (int j = 0; j < errorArray.length(); j++) {
            JSONObject errorObj = errorArray.optJSONObject(j);
            JSONObject attributesObj = errorObj.optJSONObject("@attributes");
            if (attributesObj.has("id_unit")) {
                notAddedUnitsList.put(attributesObj.optString("id_unit"), errorArray.optJSONObject(j).optString("@value"));
            }
        }

        return notAddedUnitsList;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData, BaseResponseObject baseModel) throws SQException {

        AuthVerificationCodeResponseObject authResponseObject = new AuthVerificationCodeResponseObject();
        try{
            String response = (String) responseData.get("response");
            JSONObject responseObject = new JSONObject(response);

            JSONObject request, errorObject, result;
            request = responseObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes");
            errorObject = request.optJSONArray("errors").optJSONObject(0);

            authResponseObject.setError(errorObject.optJSONObject("@attributes").optInt("count"));
            // Only a count of exactly 0 counts as success; any other count goes to the else
            // branch.
            if(authResponseObject.getError() == 0){
                result = responseObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

                if(result.has("added_units")){
                    authResponseObject.setAddedUnits(getAddedItems(result.optJSONArray("added_units")));
                }
                if(result.has("added_bundles")){
                    authResponseObject.setAddedBundles(getAddedBundleItems(result.optJSONArray("added_bundles")));
                }

                // id_session is required on success. If it is missing, the chain hits null and the
                // parse fails as ApiParsingException.
                authResponseObject.setIdSession(result.optJSONArray("id_session").optJSONObject(0).optString("@value"));

                // This errors node sits at the top level beside request and result, separate from
                // the request's error count. So a successful response can still list units or
                // bundles that were not added.
                if(responseObject.optJSONObject("@nodes").has("errors")){
                    JSONObject unpurchasedErrorObject = (responseObject.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0)).optJSONObject("@nodes");
                    // Both maps scan the same error array, and each entry lands in either map or
                    // both, depending on its id attributes. If the node has no error array, null
                    // is passed and length() throws.
                    authResponseObject.setErrorInUnitObj(getNotAddedUnitsList(unpurchasedErrorObject.optJSONArray("error")));
                    authResponseObject.setErrorInBundleObj(getNotAddedBundleList(unpurchasedErrorObject.optJSONArray("error")));
                }

                if(result.has("success")){
                    // success is left at 0 when the node is absent.
                    authResponseObject.setSuccess(result.optJSONArray("success").optJSONObject(0).optInt("@value"));
                }
            }
            else{
                // optString gives "" rather than null for a missing @value, but a missing error or
                // error_details node still throws.
                authResponseObject.setErrorType(errorObject.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).optString("@value"));
                authResponseObject.setErrorDetails(errorObject.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).optString("@value"));
            }

        }catch(Exception e){
            e.printStackTrace();

            throw new ApiParsingException(e,"Parsing Error in"+ AuthVerificationCodeResponseObject.class.getCanonicalName());
        }

        return authResponseObject;
    }

    public int getSuccess() {
        return success;
    }

    public void setAddedBundles(ArrayList<String> addedBundles) {
        this.addedBundles = addedBundles;
    }

    public void setAddedUnits(ArrayList<String> addedUnits) {
        this.addedUnits = addedUnits;
    }

    @Override
    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    public void setErrorInBundleObj(HashMap<String, String> errorInBundleObj) {
        this.errorInBundleObj = errorInBundleObj;
    }

    public void setErrorInUnitObj(HashMap<String, String> errorInUnitObj) {
        this.errorInUnitObj = errorInUnitObj;
    }

    public void setIdSession(String idSession) {
        this.idSession = idSession;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
