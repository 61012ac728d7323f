/*
 * Turns a parsed super-category API response into a tree of Data entries, each holding TypeGroup
 * entries that carry string product type ids. getResponseModel reads the meta block for status and
 * timing, then walks data.super_categories through getListOfData, getTypeGroupListData and
 * getTypeList, one nesting level per method. Any exception raised while parsing is rethrown as
 * ApiParsingException.
 */
package com.belvovex.apimanager.response.supercategory;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class for Super Category response object
 */

public class SuperCategoryResponseObject extends BaseResponseObject implements Serializable {

  /**
   * Timing and cache values are copied from meta only when its status is "200". Otherwise they
   * keep their defaults of 0.0 and false.
   */
  public double callTime;
  public boolean cached;
  public double serviceProcessingTime;
  public double totalProcessingTime;

  /**
   * Null when the response has no data.super_categories key.
   */
  public ArrayList<Data> dataArrayList;

  /**
   * Builds one Data for each array element that is a JSON object and skips any other element. A
   * missing name gives the empty string from optString, and a type_group that is absent or not an
   * array leaves that Data's list null.
   */
  private ArrayList<Data> getListOfData(JSONArray jsonArray) {
    ArrayList<Data> dataArrayList = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject childObject = jsonArray.optJSONObject(i);
      if (childObject != null) {
        Data data = new Data();
        data.setName(childObject.optString("name"));
        if (childObject.has("type_group") && childObject.optJSONArray("type_group") != null)
          data.setTypeGroupArrayList(getTypeGroupListData(childObject.optJSONArray("type_group")));
        dataArrayList.add(data);
      }

    }
    return dataArrayList;
  }

  /**
   * Does the same walk one level down: elements that are not objects are skipped, and
   * product_type_id is read only when it is an array.
   */
  private ArrayList<TypeGroup> getTypeGroupListData(JSONArray jsonArray) {
    ArrayList<TypeGroup> typeGroupArrayList = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      TypeGroup typeGroup = new TypeGroup();
      JSONObject groupJsonObject = jsonArray.optJSONObject(i);
      if (groupJsonObject == null)
        continue;
      typeGroup.setName(groupJsonObject.optString("name"));
      if (groupJsonObject.has("product_type_id") && groupJsonObject.optJSONArray("product_type_id") != null)
        typeGroup.setStringArrayList(getTypeList(groupJsonObject.optJSONArray("product_type_id")));
      typeGroupArrayList.add(typeGroup);

    }
    return typeGroupArrayList;
  }

  /**
   * Copies every element as text through optString, so numeric ids become their string form and
   * the result has the same length as the array.
   */
  private ArrayList<String> getTypeList(JSONArray jsonArray) {
    ArrayList<String> stringArrayList = new ArrayList<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      stringArrayList.add(jsonArray.optString(i));
    }
    return stringArrayList;
  }

  /**
   * Function to return the time taken by api
   */
  @Override
  public double getCallTime() {
    return callTime;
  }

  public ArrayList<Data> getDataArrayList() {
    return dataArrayList;
  }

  /**
   * Builds a fresh instance and returns it instead of filling this one or the passed object. A
   * data or meta value that is not a JSONObject makes the cast throw, and that error is wrapped
   * like any other failure.
   */
  @Override
  public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
    SuperCategoryResponseObject superCategoryResponseObject = new SuperCategoryResponseObject();
    try {
      JSONObject jsonObjectData = (JSONObject) responseMap.get("data");
      JSONObject jsonObjectMeta = (JSONObject) responseMap.get("meta");
      if (jsonObjectMeta != null) {
        superCategoryResponseObject.setStatus(jsonObjectMeta.optString("status"));
        // Status is compared as the string "200". A missing status reads as the empty string, so
        // it takes the error branch and only the message is stored.
        if (!"200".equals(superCategoryResponseObject.getStatus())) {
          superCategoryResponseObject.setMessage(jsonObjectMeta.optString("message"));
        } else {
          superCategoryResponseObject.setResponse(jsonObjectMeta.optString("response"));
          superCategoryResponseObject.setCached(jsonObjectMeta.optBoolean("cached"));
          superCategoryResponseObject.setServiceProcessingTime(jsonObjectMeta.optDouble("service_processing_time"));
          superCategoryResponseObject.setCallTime(jsonObjectMeta.optDouble("call_time"));
          superCategoryResponseObject.setTotalProcessingTime(jsonObjectMeta.optDouble("total_processing_time"));

        }
      }
      // Categories are parsed whatever the status was, as long as data is present and carries the
      // super_categories key.
      if (jsonObjectData != null && jsonObjectData.has("super_categories")) {
        JSONArray jsonArray = jsonObjectData.optJSONArray("super_categories");
        superCategoryResponseObject.setDataArrayList(getListOfData(jsonArray));
      }
    } catch (Exception exception) {
      throw new ApiParsingException(exception, "Parsing Error in" + SuperCategoryResponseObject.class.getCanonicalName());
    }
    return superCategoryResponseObject;
  }

  /**
   * Function to set the api call time
   */
  @Override
  public void setCallTime(double callTime) {
    this.callTime = callTime;
  }

  /**
   * function to check is response is cached
   */
  @Override
  public boolean isCached() {
    return cached;
  }

  /**
   * Function to set response cached
   */
  @Override
  public void setCached(boolean cached) {
    this.cached = cached;
  }

  public void setDataArrayList(ArrayList<Data> dataArrayList) {
    this.dataArrayList = dataArrayList;
  }

  /**
   * Function to set processing time
   */
  @Override
  public void setServiceProcessingTime(double serviceProcessingTime) {
    this.serviceProcessingTime = serviceProcessingTime;
  }

  /**
   * Function to set total processing Time
   */
  @Override
  public void setTotalProcessingTime(double totalProcessingTime) {
    this.totalProcessingTime = totalProcessingTime;
  }

  @Override
  public double getServiceProcessingTime() {
    return serviceProcessingTime;
  }

  @Override
  public double getTotalProcessingTime() {
    return totalProcessingTime;
  }
}
