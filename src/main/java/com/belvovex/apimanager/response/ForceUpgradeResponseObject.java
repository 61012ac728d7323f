/*
 * Deserializes the JSON string under "response" into a new ForceUpgradeResponseObject with Gson,
 * which fills the two list fields from matching top-level JSON keys. Gson exceptions are printed
 * and rethrown as ApiParsingException, and the receiver is left unchanged.
 */
package com.belvovex.apimanager.response;

import com.google.gson.Gson;
import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ForceUpgradeResponseObject extends BaseResponseObject {


    /**
     * Filled by Gson from a JSON key named exactly "configs". It stays null when that key is
     * absent.
     */
    public ArrayList<MasterUpgradeConfig> configs;
    /**
     * Filled by Gson from a JSON key named exactly "relation".
     */
    public ArrayList<UpgradeEventConfig> relation;


    public ArrayList<MasterUpgradeConfig> getConfigs() {
        return configs;
    }

    public ArrayList<UpgradeEventConfig> getRelation() {
        return relation;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject baseResponseModel) throws SQException {

        // Stays null only if the assignment below does not run, and in that case the catch has
        // already thrown.
        ForceUpgradeResponseObject forceUpgradeResponseObject = null;
        try
        {
            Gson gson = new Gson();
            String jsonResponse = (String) response.get("response");
            // Gson maps JSON keys to fields by name and ignores keys that have no matching field.
            // A "response" entry that is not a String makes the cast throw ClassCastException,
            // which is wrapped below.
            forceUpgradeResponseObject = gson.fromJson(jsonResponse, ForceUpgradeResponseObject.class);
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + ForceUpgradeResponseObject.class.getCanonicalName());
        }
        return forceUpgradeResponseObject;
    }

    public void setConfigs(ArrayList<MasterUpgradeConfig> configs) {
        this.configs = configs;
    }

    public void setRelation(ArrayList<UpgradeEventConfig> relation) {
        this.relation = relation;
    }
}
