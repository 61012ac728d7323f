/*
 * Parses the older autocomplete reply, nested as @nodes and one-element arrays holding @value,
 * into two parallel lists: each suggestion's raw @value string and that string split on the bar
 * character. getResponseModel reads the raw text under "response", checks the request's error
 * count, and then copies either the error type and details or the result node's autocomplete
 * array. The result it returns is a SearchAutoCompleteResponseObject, not an instance of this
 * class. The two private helpers build the lists, and any exception is printed and rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAutoCompleteLegacyResponseObject extends BaseResponseObject
{
    /**
     * Each element is one suggestion split on the bar character; the next field holds the same
     * suggestions unsplit, in the same order.
     */
    public ArrayList<String[]> autoCompletes;
    public ArrayList<String> withoutSplitValueofAutoCompletes;

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException
    {
        SearchAutoCompleteResponseObject responseModel = new SearchAutoCompleteResponseObject();
        try
        {
            String response = (String) responseHashmap.get("response");

            JSONObject jsonObject = new JSONObject(response);
            
            JSONObject errors = jsonObject.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0).optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);
            // Only a count of 1 or more is treated as an error. A count of 0 parses the result
            // node.
            responseModel.setError(errors.optJSONObject("@attributes").optInt("count"));
            if (responseModel.getError() >= 1)
            {
                responseModel.setErrorType((String) errors.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value"));
                responseModel.setErrorDetails((String) errors.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));
            }
            else
            {
                    JSONArray autoCompletes = jsonObject.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes").optJSONArray("autocomplete");
                    // A result without an autocomplete array becomes an empty array, so both lists
                    // come out empty rather than null.
                    autoCompletes =  autoCompletes!=null?autoCompletes: new JSONArray();

                    responseModel.setAutoCompletes(getSplitArraylist(autoCompletes));
                    responseModel.setWithoutSplitValueofAutoCompletes(getValueWithoutSplit(autoCompletes==null?new JSONArray():autoCompletes));

            }
            responseModel.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + SearchAutoCompleteResponseObject.class.getCanonicalName());
        }
        return responseModel;
    }

    private ArrayList<String[]> getSplitArraylist(JSONArray jsonArray) throws Exception
    {
        ArrayList<String[]> autoCompletes = new ArrayList<String[]>();
        String[] arrayString = null;
        for (int i = 0; i < jsonArray.length(); i++)
        {
            // The limit -1 keeps trailing empty fields: "shoes|12||" splits into "shoes", "12", ""
            // and "", where a plain split would drop the last two.
            arrayString = String.valueOf(jsonArray.optJSONObject(i).optString("@value")).split("\\|", -1);
            autoCompletes.add(arrayString);
        }
        return autoCompletes;
    }

    private ArrayList<String> getValueWithoutSplit(JSONArray jsonArray) throws Exception
    {
        ArrayList<String> autoCompletes = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++)
        {
            // Entries are added in the same loop order as in getSplitArraylist, so index i of both
            // lists refers to the same suggestion.
            autoCompletes.add(String.valueOf(jsonArray.optJSONObject(i).optString("@value")));
        }
        return autoCompletes;
    }

    public ArrayList<String[]> getAutoCompletes()
    {
        return autoCompletes;
    }

    public ArrayList<String> getWithoutSplitValueofAutoCompletes()
    {
        return withoutSplitValueofAutoCompletes;
    }

    public void setAutoCompletes(ArrayList<String[]> autoCompletes)
    {
        this.autoCompletes = autoCompletes;
    }

    public void setWithoutSplitValueofAutoCompletes(ArrayList<String> withoutSplitValueofAutoCompletes)
    {
        this.withoutSplitValueofAutoCompletes = withoutSplitValueofAutoCompletes;
    }
}
