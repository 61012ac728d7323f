/*
 * Deserializes a two-level JSON object (outer keys, then inner keys, then WFNavInfo) and wraps the
 * map in a WFResponseObject. A JSON null yields null. A parse failure also yields null, because
 * the wrapper has not been created yet at that point.
 */
package com.belvovex.apimanager.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belvovex.apimanager.response.WFResponseObject;
import com.belvovex.apimanager.response.wfresponse.WFNavInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TabSectionDeserializer implements JsonDeserializer<WFResponseObject> {
    @Override // com.google.gson.JsonDeserializer
    public WFResponseObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext contex) throws JsonParseException {
        WFResponseObject wfResponseObject = null;
        try {
            Type typeToken = new TypeToken<HashMap<String, HashMap<String, WFNavInfo>>>() {
            }.getType();
            // new Gson() has none of the caller's registered adapters, so WFNavInfo and its fields
            // are read with Gson's defaults.
            HashMap<String, HashMap<String, WFNavInfo>> wfHomeSectionMap = new Gson().fromJson(json, typeToken);
            if (wfHomeSectionMap == null) {
                return null;
            }
            wfResponseObject = new WFResponseObject();
            try {
                wfResponseObject.setWfHomeData(wfHomeSectionMap);
                return wfResponseObject;
            } catch (Exception e) {
                return wfResponseObject;
            }
        } catch (Exception e2) {
            return wfResponseObject;
        }
    }
}
