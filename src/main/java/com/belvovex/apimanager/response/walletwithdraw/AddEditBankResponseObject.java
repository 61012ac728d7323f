package com.belvovex.apimanager.response.walletwithdraw;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Add or Edit account
 */

public class AddEditBankResponseObject extends BaseResponseObject {


    public String message;
    public boolean success;

    /**
     * Spelled getMeassage/setMeassage, these handle this class's own message field taken from
     * data. The meta message goes through the inherited setMessage instead.
     */
    public String getMeassage() {
        return message;
    }

    private void setMeassage(String meassage) {
        this.message = meassage;
    }

    /**
     *
     * @param target the class instance that will be returned by calling th method
     * @param data the data node
     */
    private void parseDataNode(AddEditBankResponseObject target, JSONObject data) {

        // Only keys that are present are copied. An absent "message" leaves the field null instead
        // of the "" that optString would give.
        if (data.has("message")) {
            target.setMeassage(data.optString("message"));
        }
        if (data.has("success")) {
            target.setSuccess(data.optBoolean("success"));
        }

    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> jsonHM, BaseResponseObject bModel) throws SQException {

        AddEditBankResponseObject target = new AddEditBankResponseObject();

        // Any exception, such as a ClassCastException when meta or data is not a JSONObject, is
        // swallowed. The caller still gets target with whatever was set before the failure.
        try {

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
     *
     * @param target the class instance that will be returned by calling th method
     * @param meta the metaNode node
     */
    private void setMeta(AddEditBankResponseObject target, JSONObject meta) {
        target.setStatus(meta.optString("status"));
        target.setResponse(meta.optString("response"));
        target.setMessage(meta.optString("message"));
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
