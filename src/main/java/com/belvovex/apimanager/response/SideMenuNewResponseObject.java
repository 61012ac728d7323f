/*
 * Turns a meta/data side-menu reply into a list of BulkItem entries, each holding a deep link, a
 * layout type, and a BulkItemViewModel with label and icon. getResponseModel copies meta's status
 * and response onto a fresh instance and stores meta's message through setErrorDetails. The
 * category list is built only when data is a JSONArray and otherwise stays null. A missing meta
 * ends in the catch and is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItemViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SideMenuNewResponseObject extends BaseResponseObject {

    public ArrayList<BulkItem> categories;


    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException {
        SideMenuNewResponseObject responseModel = new SideMenuNewResponseObject();
        try {
            JSONObject meta = (JSONObject) responseHashmap.get("meta");
            responseModel.setStatus(meta.optString("status"));
            responseModel.setResponse(meta.optString("response"));
            responseModel.setErrorDetails(meta.optString("message"));
            Object data = responseHashmap.get("data");
            if (data instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) data;
                responseModel.setCategories(getCategories(jsonArray));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + SideMenuNewResponseObject.class.getCanonicalName());
        }
        return responseModel;
    }


    public ArrayList<BulkItem> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<BulkItem> categories) {
        this.categories = categories;
    }

    private ArrayList<BulkItem> getCategories(JSONArray jsonArray) {
        ArrayList<BulkItem> bulkItems = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry has its own try, so an element that is not a JSON object is printed
                // and skipped while the rest are still added; an array of four with one such
                // element gives three items.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final BulkItem bulkItem = new BulkItem();
                    bulkItem.setDeepLink(jsonObject.optString("deep_link"));
                    bulkItem.setType(jsonObject.optString("layout_type"));
                    final BulkItemViewModel sideMenuViewModel = new BulkItemViewModel();
                    JSONObject view_model = jsonObject.optJSONObject("view_model");
                    // Without view_model the item still gets an empty view model, so every
                    // BulkItem built here has a non-null view model.
                    if (null != view_model) {
                        sideMenuViewModel.setDisplayName(view_model.optString("label"));
                        sideMenuViewModel.setImage(view_model.optString("icon"));
                    }
                    bulkItem.setViewModel(sideMenuViewModel);
                    bulkItems.add(bulkItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bulkItems;
    }
}
