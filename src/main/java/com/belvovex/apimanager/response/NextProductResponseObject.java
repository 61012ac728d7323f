/*
 * Builds a NextProductResponseObject from the API reply map. Paging, status, response and message
 * fields are copied from "meta". Then, when "data" is a JSONArray and the status string is "200",
 * each array entry becomes a RateExpNextProduct gathered into a RateExpNextProductList.
 * getResponseModel drives getNextProductList, which uses setImagesData and getImageArrayList for
 * the per-size image URL lists, and all results go on a new instance.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.listsubresponse.Images;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProduct;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProductList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NextProductResponseObject extends BaseResponseObject {

	/**
	 * These timing, cache and success fields are set only through their setters; getResponseModel
	 * does not fill them.
	 */
	public int success;
	public double callTime;
	public boolean cached;
	public double serviceProcessingTime;
	public double totalProcessingTime;
	public RateExpNextProductList rateExpNextProductList;

	@Override
	public double getCallTime() {
		return callTime;
	}

	public RateExpNextProductList getRateExpNextProductList() {
		return rateExpNextProductList;
	}

	/**
	 * Meta must already be a JSONObject instance: a missing meta or one of another type throws,
	 * and the exception is rethrown as ApiParsingException. Each meta field is copied only when
	 * its key exists.
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashMap, BaseResponseObject responseObject) throws SQException {
		BaseResponseObject responseModelObject;
		NextProductResponseObject rateExpNextProductResponseObj = new NextProductResponseObject();
		responseModelObject = rateExpNextProductResponseObj;
		try {
			JSONObject metaObject = (JSONObject) responseHashMap.get("meta");

			if (metaObject.has("page")) {
				rateExpNextProductResponseObj.setPage(metaObject.optString("page"));
			}

			if (metaObject.has("pages")) {
				rateExpNextProductResponseObj.setPages(metaObject.optString("pages"));
			}

			if (metaObject.has("response")) {
				rateExpNextProductResponseObj.setResponse(metaObject.optString("response"));
			}

			if (metaObject.has("showing")) {
				rateExpNextProductResponseObj.setShowing(metaObject.optString("showing"));
			}

			if (metaObject.has("total")) {
				rateExpNextProductResponseObj.setTotal(metaObject.optString("total"));
			}

			if (metaObject.has("status")) {
				rateExpNextProductResponseObj.setStatus(metaObject.optString("status"));
			}

			// optString gives an empty string for a missing message, so errorDetails is set only
			// for a non-empty message.
			String error = metaObject.optString("message");
			if (!TextUtils.isEmpty(error)) {
				rateExpNextProductResponseObj.setErrorDetails(error);
			}

			Object dataObj = responseHashMap.get("data");
			JSONArray jsonArrayData = null;
			if (dataObj instanceof JSONArray) {
				jsonArrayData = (JSONArray) dataObj;
				// Status is compared as a string, so the list is parsed only when meta status
				// reads exactly "200"; any other status leaves rateExpNextProductList null.
				if ("200".equals(rateExpNextProductResponseObj.getStatus())) {
					if (jsonArrayData != null){
						getNextProductList(jsonArrayData, rateExpNextProductResponseObj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + NextProductResponseObject.class.getCanonicalName());
		}
		return responseModelObject;
	}

	@Override
	public double getServiceProcessingTime() {
		return serviceProcessingTime;
	}

	public int getSuccess() {
		return success;
	}

	@Override
	public double getTotalProcessingTime() {
		return totalProcessingTime;
	}

	@Override
	public boolean isCached() {
		return cached;
	}

	@Override
	public void setCached(boolean cached) {
		this.cached = cached;
	}

	@Override
	public void setCallTime(double callTime) {
		this.callTime = callTime;
	}

	public void setRateExpNextProductList(RateExpNextProductList rateExpNextProductList) {
		this.rateExpNextProductList = rateExpNextProductList;
	}

	@Override
	public void setServiceProcessingTime(double serviceProcessingTime) {
		this.serviceProcessingTime = serviceProcessingTime;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	@Override
	public void setTotalProcessingTime(double totalProcessingTime) {
		this.totalProcessingTime = totalProcessingTime;
	}

	/**
	 * A null array yields an empty list.
	 */
	private ArrayList<String> getImageArrayList(JSONArray jsonArray) {
		ArrayList<String> list = new ArrayList<>();
		if (jsonArray == null) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonArray.optString(i));
		}
		return list;
	}

	/**
	 * Exceptions are caught and printed here rather than propagated. The list is attached only
	 * after the whole loop finishes, so one bad entry leaves rateExpNextProductList null while the
	 * response still returns normally.
	 */
	private void getNextProductList(JSONArray jsonArray, NextProductResponseObject rateExpNextProductResponseObj) {
		try {
			List<RateExpNextProduct> rateExpNextProducts = new ArrayList<>();
			RateExpNextProductList expNextProductList = new RateExpNextProductList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject nextProductObject = jsonArray.getJSONObject(i);
				RateExpNextProduct rateExpNextProduct = new RateExpNextProduct();

				if (nextProductObject.has("product_price_formated")) {
					rateExpNextProduct.setProductPriceFormatted(nextProductObject.optString("product_price_formated"));
				}

				if (nextProductObject.has("product_price_unformated")) {
					// optInt truncates a fractional price, for example 19.99 becomes 19.
					rateExpNextProduct.setProductPriceUnformatted(nextProductObject.optInt("product_price_unformated"));
				}

				if (nextProductObject.has("product_title")) {
					rateExpNextProduct.setProductTitle(nextProductObject.optString("product_title"));
				}

				if (nextProductObject.has("product_id")) {
					rateExpNextProduct.setProductId(nextProductObject.optString("product_id"));
				}

				if (nextProductObject.has("order_id")) {
					rateExpNextProduct.setOrderId(nextProductObject.optString("order_id"));
				}

				if (nextProductObject.has("product_images")) {
					rateExpNextProduct.setImage(setImagesData(nextProductObject.optJSONObject("product_images")));
				}
				rateExpNextProducts.add(rateExpNextProduct);
			}
			expNextProductList.setNextProductList(rateExpNextProducts);
			rateExpNextProductResponseObj.setRateExpNextProductList(expNextProductList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null image object gives an Images with no size lists set; otherwise each of the five sizes
	 * gets a list, empty when its key is missing.
	 */
	private Images setImagesData(JSONObject imageObject) {
		Images images = new Images();
		if (imageObject != null) {
			images.setXS(getImageArrayList(imageObject.optJSONArray("XS")));
			images.setL(getImageArrayList(imageObject.optJSONArray("L")));
			images.setM(getImageArrayList(imageObject.optJSONArray("M")));
			images.setS(getImageArrayList(imageObject.optJSONArray("S")));
			images.setXL(getImageArrayList(imageObject.optJSONArray("XL")));
		}
		return images;
	}
}
