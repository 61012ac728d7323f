/*
 * Parses the newer meta/data autocomplete reply into three parallel lists built from the data
 * object's suggestions array: Suggestions objects, one bar-joined string per suggestion, and that
 * string split back into fields. Status, response and showing come from meta. The lists are built
 * only when data is a JSONObject and the status string equals "200"; otherwise they stay null. A
 * fresh instance carries the results, and any exception, including one from a missing meta or
 * suggestions array, is printed and rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.autocomplete.Suggestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAutoCompleteResponseObject extends BaseResponseObject
{
    /**
     * Each split array holds suggestion, product type id, product type and level at indexes 0 to 3
     * when no field contains a bar.
     */
    public ArrayList<String[]> autoCompletes;
    public ArrayList<String> withoutSplitValueofAutoCompletes;
    public List<Suggestions> suggestionsList;


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException
    {
        SearchAutoCompleteResponseObject response = new SearchAutoCompleteResponseObject();
        try
        {
            JSONObject meta = (JSONObject) responseHashmap.get("meta");
            response.setStatus(meta.optString("status"));
            response.setResponse(meta.optString("response"));
            response.setShowing(meta.optString("showing"));
            Object data = responseHashmap.get("data");
            if (data instanceof JSONObject)
            {
                JSONObject jsonObject = (JSONObject) data;
                if ("200".equals(response.getStatus()))
                {
                    if (jsonObject != null)
                    {
                        JSONArray results = jsonObject.optJSONArray("suggestions");
                        List<Suggestions> suggestionsList = new ArrayList<>();
                        ArrayList<String> withoutSplitValueAutoCompletes = new ArrayList<>();
                        ArrayList<String[]> autoCompletes = new ArrayList<>();
                        for (int i = 0; i < results.length(); i++)
                        {
                            JSONObject jsonResultObject = results.optJSONObject(i);
                            Suggestions mViewModel = new Suggestions();

                            // optString gives an empty string for a missing key, so every
                            // Suggestions field set here is a non-null string.
                            String suggestion = jsonResultObject.optString("suggestion");
                            mViewModel.setSuggestion(suggestion);

                            String product_type_id = jsonResultObject.optString("product_type_id");
                            mViewModel.setProduct_type_id(product_type_id);

                            String product_type = jsonResultObject.optString("product_type");
                            mViewModel.setProduct_type(product_type);

                            String level = jsonResultObject.optString("level");
                            mViewModel.setLevel(level);

                            // Fields are joined in the order suggestion, product type id, product
                            // type, level, which is the index order of each split array. For
                            // example, "shoes", "12", "" and "3" join to "shoes|12||3" and split
                            // back into four elements; a field that itself contains a bar adds
                            // extra elements.
                            String combineValue = String.format("%s|%s|%s|%s", suggestion, product_type_id, product_type, level);
                            mViewModel.setCombineAll(combineValue);

                            withoutSplitValueAutoCompletes.add(mViewModel.getCombineAll());

                            // Each pass appends to all three lists together, so index i in each
                            // list refers to the same suggestion.
                            autoCompletes.add(getSplitArraylist(mViewModel.getCombineAll()));
                            suggestionsList.add(mViewModel);
                        }

                        // An empty suggestions array sets three new empty lists, so after a 200
                        // reply the getters return empty lists rather than null.
                        if(suggestionsList.size()>0)
                        {
                            response.setAutoCompletes(autoCompletes);
                            response.setWithoutSplitValueofAutoCompletes(withoutSplitValueAutoCompletes);
                            response.setSuggestionsList(suggestionsList);
                        }
                        else
                        {
                            response.setAutoCompletes(new ArrayList<>());
                            response.setWithoutSplitValueofAutoCompletes(new ArrayList<>());
                            response.setSuggestionsList(new ArrayList<>());
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + SearchAutoCompleteResponseObject.class.getCanonicalName());
        }
        return response;
    }

    private String[] getSplitArraylist(String val) throws Exception
    {
        // The -1 limit keeps trailing empty fields, so a suggestion with an empty level still
        // yields four elements.
        return val.split("\\|", -1);
    }

    public ArrayList<String[]> getAutoCompletes()
    {
        return autoCompletes;
    }

    public List<Suggestions> getSuggestionsList() {
        return suggestionsList;
    }

    public ArrayList<String> getWithoutSplitValueofAutoCompletes()
    {
        return withoutSplitValueofAutoCompletes;
    }

    public void setAutoCompletes(ArrayList<String[]> autoCompletes)
    {
        this.autoCompletes = autoCompletes;
    }

    public void setSuggestionsList(List<Suggestions> suggestionsList) {
        this.suggestionsList = suggestionsList;
    }

    public void setWithoutSplitValueofAutoCompletes(ArrayList<String> withoutSplitValueofAutoCompletes)
    {
        this.withoutSplitValueofAutoCompletes = withoutSplitValueofAutoCompletes;
    }
}
