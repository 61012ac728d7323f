/*
 * Parses a channel settings response into a new instance. getResponseModel copies the "meta"
 * object's paging and status values into inherited fields, then maps each element of the "data"
 * array to a ChannelSetting with nested type, channel and frequency objects. The array is parsed
 * twice, giving two lists of distinct objects: one holds every element in order, the other keeps a
 * single setting per type id. Any exception during parsing, including a missing "meta" or a
 * malformed element, is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response.cpc;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelSettingsResponseObject  extends BaseResponseObject {

    /**
     * Holds one setting per type id, in the order each type id first appears.
     */
    public ArrayList<ChannelSetting> channelSettingArrayList;
    /**
     * Holds every element of the data array, duplicates included, in response order.
     */
    public ArrayList<ChannelSetting> completeChannelList;

    public ArrayList<ChannelSetting> getChannelSettingArrayList() {
        return channelSettingArrayList;
    }

    public ArrayList<ChannelSetting> getCompleteChannelList() {
        return completeChannelList;
    }

    public void setChannelSettingArrayList(ArrayList<ChannelSetting> channelSettingArrayList) {
        this.channelSettingArrayList = channelSettingArrayList;
    }

    public void setCompleteChannelList(ArrayList<ChannelSetting> completeChannelList) {
        this.completeChannelList = completeChannelList;
    }

    /**
     * The three nested parsers share one pattern: start from a new object and copy only the keys
     * present, so absent keys leave 0 or null. The argument must not be null, and it is null when
     * the parent key holds something other than a JSON object.
     */
    private Channel setChannelData(JSONObject jsonObject){
        Channel channel=new Channel();
        if(jsonObject.has("id")){
            channel.setChannelId(jsonObject.optInt("id"));
        }if(jsonObject.has("name")){
            channel.setChannelName(jsonObject.optString("name"));
        }if(jsonObject.has("name_ar")){
            channel.setChannelNameAr(jsonObject.optString("name_ar"));
        }if(jsonObject.has("slug")){
            channel.setChannelSlug(jsonObject.optString("slug"));
        }if(jsonObject.has("created_at")){
            channel.setChannelCreatedAt(jsonObject.optString("created_at"));
        }if(jsonObject.has("updated_at")){
            channel.setChannelUpdatedAt(jsonObject.optString("updated_at"));
        }
        return channel;
    }

    private Frequency setFrequencyData(JSONObject jsonObject){
        Frequency frequency=new Frequency();
        if(jsonObject.has("id")){
            frequency.setFrequencyId(jsonObject.optInt("id"));
        }if(jsonObject.has("name")){
            frequency.setFrequencyName(jsonObject.optString("name"));
        }if(jsonObject.has("name_ar")){
            frequency.setFrequencyNameAr(jsonObject.optString("name_ar"));
        }if(jsonObject.has("slug")){
            frequency.setFrequencySlug(jsonObject.optString("slug"));
        }if(jsonObject.has("created_at")){
            frequency.setFrequencyCreatedAt(jsonObject.optString("created_at"));
        }if(jsonObject.has("updated_at")){
            frequency.setFrequencyUpdatedAt(jsonObject.optString("updated_at"));
        }

        return frequency;
    }

    /**
     * Reads description and description_ar in addition to the keys the channel and frequency
     * parsers use.
     */
    private ChannelSettingType setTypeData(JSONObject jsonObject){
        ChannelSettingType channelSettingType=new ChannelSettingType();
        if(jsonObject.has("id")){
            channelSettingType.setTypeId(jsonObject.optInt("id"));
        }if(jsonObject.has("name")){
            channelSettingType.setTypeName(jsonObject.optString("name"));
        }if(jsonObject.has("name_ar")){
            channelSettingType.setTypeNameAr(jsonObject.optString("name_ar"));
        }if(jsonObject.has("description")){
            channelSettingType.setTypeDescription(jsonObject.optString("description"));
        }if(jsonObject.has("description_ar")){
            channelSettingType.setTypeDescriptionAr(jsonObject.optString("description_ar"));
        }if(jsonObject.has("slug")){
            channelSettingType.setTypeSlug(jsonObject.optString("slug"));
        }if(jsonObject.has("created_at")){
            channelSettingType.setTypeCreatedAt(jsonObject.optString("created_at"));
        }if(jsonObject.has("updated_at")){
            channelSettingType.setTypeUpdatedAt(jsonObject.optString("updated_at"));
        }
        return channelSettingType;
    }
    /**
     * Returns a new list with one ChannelSetting per array element, in array order, and an empty
     * array gives an empty list. Each call builds new objects, so the two lists set in
     * getResponseModel never share instances.
     */
    private  ArrayList<ChannelSetting> setChannelSettingData(JSONArray jsonArray){
        ArrayList<ChannelSetting> channelSettingArrayList=new ArrayList<ChannelSetting>();

        for (int i=0;i< jsonArray.length();i++){
            // optJSONObject returns null for an element that is not an object, which makes the has
            // call below throw and ends the whole parse.
            JSONObject j=  jsonArray.optJSONObject(i);
            ChannelSetting channelSetting=new ChannelSetting();

            if(j.has("id")){
                channelSetting.setChannelSettingId(j.optInt("id"));
            }if(j.has("type")){
                // If "type" is present but is not a JSON object, optJSONObject returns null and
                // setTypeData throws on it.
                channelSetting.setChannelSettingType(setTypeData(j.optJSONObject("type")));
            }if(j.has("channel")){
                channelSetting.setChannel(setChannelData(j.optJSONObject("channel")));
            }if(j.has("frequency")){
                channelSetting.setFrequency(setFrequencyData(j.optJSONObject("frequency")));
            }if(j.has("app_enabled")){
                channelSetting.setAppEnabled(j.optInt("app_enabled"));
            }if(j.has("default_value")){
                channelSetting.setDefaultValue(j.optInt("default_value"));
            }if(j.has("appboy_slug")){
                channelSetting.setAppBoySlug(j.optString("appboy_slug"));
            }if(j.has("created_at")){
                channelSetting.setChannelSettingCreatedAt(j.optString("created_at"));
            }if(j.has("updated_at")){
                channelSetting.setChannelSettingUpdatedAt(j.optString("updated_at"));
            }

            channelSettingArrayList.add(channelSetting);
        }
        return channelSettingArrayList;

    }

    // Keeps one setting per type id; a later entry replaces an earlier one with the same type.
    private  ArrayList<ChannelSetting> clearListFromDuplicateID(ArrayList<ChannelSetting> channelSettingArrayList){
        // A LinkedHashMap keeps each key at the position of its first insertion, even when put
        // later replaces the value. Example: entries A, B, C with type ids 3, 5, 3 give the list
        // C, B.
        Map<Integer, ChannelSetting> entryMap = new LinkedHashMap<>();

        for(int i=0;i<channelSettingArrayList.size();i++){
            // Every entry must carry a type. With a null type the getTypeId call throws, and
            // getResponseModel reports that as a parsing error.
            entryMap.put(channelSettingArrayList.get(i).getChannelSettingType().getTypeId(),channelSettingArrayList.get(i));
        }

        return new ArrayList<ChannelSetting>(entryMap.values());
    }
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseData,
                                               BaseResponseObject node) throws SQException {

        ChannelSettingsResponseObject channelSettingsResponseObject = new ChannelSettingsResponseObject();
        try {
            // A missing "meta" makes json null, and a value of another type fails the cast; both
            // throw inside the try.
            JSONObject json = (JSONObject) responseData.get("meta");

            if (json.has("page"))
                channelSettingsResponseObject.setPage(json.optString("page"));
            if (json.has("pages"))
                channelSettingsResponseObject.setPages(json.optString("pages"));
            if (json.has("response"))
                channelSettingsResponseObject.setResponse(json.optString("response"));
            if (json.has("showing"))
                channelSettingsResponseObject.setShowing(json.optString("showing"));
            if (json.has("total"))
                channelSettingsResponseObject.setTotal(json.optString("total"));          
            if (json.has("status"))
                channelSettingsResponseObject.setStatus(json.optString("status"));
            String message = json.optString("message");
            // optString returns an empty string for an absent "message", so error details are set
            // only when the response carries a non-empty one.
            if (!TextUtils.isEmpty(message))
                channelSettingsResponseObject.setErrorDetails(message);

            Object obj = responseData.get("data");
            // When "data" is missing or is not an array, both list fields remain null.
            if (obj instanceof JSONArray) {

                JSONArray jsonArray = (JSONArray) obj;
                if (jsonArray != null) {
                    // The full list is parsed first and kept unfiltered, and the filtered list
                    // comes from a second parse of the same array.
                    channelSettingsResponseObject.setCompleteChannelList(setChannelSettingData(jsonArray));
                    channelSettingsResponseObject.setChannelSettingArrayList(clearListFromDuplicateID(setChannelSettingData(jsonArray)));
                }
            }
            return channelSettingsResponseObject;

        } catch (Exception e) {
            throw new ApiParsingException(
                    e, "Parsing Error in" + ChannelSettingsResponseObject.class.getCanonicalName());
        }


    }
}
