/*
 * Turns a parsed API reply into a fresh instance of this class; the reply is a map holding a
 * "meta" JSONObject and a "data" value. getResponseModel copies status, response and message from
 * meta. When data is a JSONObject, it then builds the sub category list and the featured brand
 * list through the private helpers. Each helper walks a JSONArray and maps one JSON object per
 * element onto a model object. Missing strings become "" and missing numbers become 0 through the
 * opt calls, and any exception during parsing is rethrown as ApiParsingException.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.ExtraParameters;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategoriesExtraFilter;
import com.belvovex.apimanager.response.marketingsubresponse.A;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response object holding sub categories and featured brands.
 */
public class NewCategoriesWithFeatureBrandResponseObject extends
		BaseResponseObject {

	/**
	 * Stays null until getResponseModel finds a "featured_brands" key in data; an empty list means
	 * the key was present but held no array or no entries.
	 */
	public ArrayList<FeaturedBrands> featuredBrands;
	public ArrayList<SubCategories> subCategories;
	public String categoryName;

	/**
	 * Replaces only the literal "&amp;", in a single pass: "Home &amp; Garden" becomes "Home &
	 * Garden", but "&amp;amp;" becomes "&amp;".
	 */
	private String filteremp(String value) throws Exception {
		if (value.contains("&amp;")) {
			return value.replace("&amp;", "&");
		} else {
			return value;
		}
	}

	/**
	 * Expects a non-null jsonObject, so a brand whose extra_parameters lacks an "a" object makes
	 * the first call throw, and getResponseModel wraps that exception.
	 */
	private A getFilterAttribute(JSONObject jsonObject)
			throws Exception {
		A filterAttribute = new A();
		filterAttribute.setName(jsonObject.optString("name"));
		filterAttribute.setId(jsonObject.optInt("id"));
		return filterAttribute;
	}

	private ExtraParameters getExtraParameter(JSONObject jsonObject)
			throws Exception {
		ExtraParameters extraParameters = new ExtraParameters();
		extraParameters
				.setA(getFilterAttribute(jsonObject.optJSONObject("a")));
		return extraParameters;
	}

	/**
	 * Each element must be a JSON object, or optJSONObject returns null and the next call throws;
	 * a null array yields an empty list, so callers never receive null.
	 */
	private ArrayList<SubCategoriesExtraFilter> getSubCategoryFilters(
			JSONArray jsonArray) {
		ArrayList<SubCategoriesExtraFilter> subCategoriesExtraFilters = new ArrayList<SubCategoriesExtraFilter>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				SubCategoriesExtraFilter filter = new SubCategoriesExtraFilter();
				filter.setKey(jsonArray.optJSONObject(i).optString("key"));
				filter.setValue(jsonArray.optJSONObject(i).optString("value"));
				subCategoriesExtraFilters.add(filter);
			}
		}
		return subCategoriesExtraFilters;
	}

	private ArrayList<SubCategories> getSubCategoryList(JSONArray jsonArray)
			throws Exception {
		ArrayList<SubCategories> subCategories = new ArrayList<SubCategories>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws on a non-object element, which aborts the whole parse
				// rather than skipping that entry.
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				SubCategories subCategory = new SubCategories();
				// Only the two name fields pass through filteremp; cms_name, link and the image
				// fields keep any "&amp;" as sent.
				subCategory
						.setSub_category_name(filteremp(jsonObject
								.optString("sub_category_name")));
				// The JSON key product_type_id is stored through setId_type_item.
				subCategory.setId_type_item(jsonObject
						.optInt("product_type_id"));
				subCategory.setCategory_id(jsonObject.optInt("category_id"));
				subCategory.setCategory_name(filteremp(jsonObject
						.optString("category_name")));
				subCategory.setCms_ident(jsonObject.optString("cms_ident"));
				subCategory.setCms_name(jsonObject.optString("cms_name"));
				subCategory.setHome_img(jsonObject.optString("home_img"));
				subCategory.setItem_img(jsonObject.optString("item_img"));
				subCategory.setLink(jsonObject.optString("link"));
				subCategory.setLogo_brand(jsonObject
						.optString("logo_brand"));
				subCategory
						.setExtraFilters(getSubCategoryFilters(jsonObject
								.optJSONArray("extra_filters")));
				subCategories.add(subCategory);

			}
		}
		return subCategories;
	}

	/**
	 * Keeps only entries parsed as Integer, so strings, decimals and values too large for an int
	 * are dropped; a null array gives an empty list.
	 */
	private ArrayList<Integer> getT(JSONArray jsonArray) throws Exception {
		ArrayList<Integer> integers = new ArrayList<Integer>();
		if (jsonArray == null) {
			return integers;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				if (jsonArray.opt(i) != null
						&& jsonArray.opt(i) instanceof Integer) {
					integers.add(jsonArray.optInt(i));
				}
			} catch (Exception e) {
				// A failure on one element is printed and skipped, so the remaining entries are
				// still read.
				e.printStackTrace();
			}

		}
		return integers;
	}

	public ArrayList<FeaturedBrands> getFeaturedBrandsList() {
		return featuredBrands;
	}

	@Override
	public BaseResponseObject getResponseModel(
			HashMap<String, Object> response_object, BaseResponseObject baseObject)
			throws SQException {
		// A new object is built and returned, and neither this instance nor baseObject is read or
		// changed, so the caller must use the return value.
		NewCategoriesWithFeatureBrandResponseObject categoriesWithFeatureBrandResponseObject = new NewCategoriesWithFeatureBrandResponseObject();
		try {
			// A missing meta entry leaves jObject null and a non-object value fails the cast; both
			// end in the catch below as ApiParsingException.
			JSONObject jObject = (JSONObject) response_object.get("meta");
			categoriesWithFeatureBrandResponseObject.setStatus(jObject
					.optString("status"));
			categoriesWithFeatureBrandResponseObject.setResponse(jObject
					.optString("response"));
			categoriesWithFeatureBrandResponseObject.setErrorDetails(jObject
					.optString("message"));

			Object objects = response_object.get("data");
			// When data is absent or not an object, for example an array, both lists stay null
			// rather than empty.
			if (objects instanceof JSONObject) {

				JSONObject subJobject = (JSONObject) objects;

				if (subJobject.has("sub_categories")) {
					categoriesWithFeatureBrandResponseObject
							.setSubCategories(getSubCategoryList(subJobject
									.optJSONArray("sub_categories")));
				}

				if (subJobject.has("featured_brands")) {
					categoriesWithFeatureBrandResponseObject
							.setFeaturedBrands(getFeaturedBrandsList(subJobject
									.optJSONArray("featured_brands")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The message is "Parsing Error in" joined directly to the canonical class name, with
			// no space between them.
			throw new ApiParsingException(e, "Parsing Error in"
					+ NewCategoriesWithFeatureBrandResponseObject.class
							.getCanonicalName());
		}
		return categoriesWithFeatureBrandResponseObject;
	}

	public ArrayList<SubCategories> getSubCategories() {
		return subCategories;
	}

	public void setFeaturedBrands(ArrayList<FeaturedBrands> featuredBrands) {
		this.featuredBrands = featuredBrands;
	}

	public void setSubCategories(ArrayList<SubCategories> subCategories) {
		this.subCategories = subCategories;
	}

	private ArrayList<FeaturedBrands> getFeaturedBrandsList(JSONArray jsonArray)
			throws Exception {
		ArrayList<FeaturedBrands> featuredBrandsArrayList = new ArrayList<FeaturedBrands>();
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element gives null here, and the next call throws, failing the
				// whole parse.
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				FeaturedBrands brands = new FeaturedBrands();
				brands.setLabel(jsonObject.optString("label"));
				brands.setLogo_brand(jsonObject.optString("logo_brand"));
				brands.setExtraParameters(getExtraParameter(jsonObject
						.optJSONObject("extra_parameters")));
				brands.setQ(jsonObject.optString("q"));
				// Only integer entries of "t" are kept by getT, so a "t" of [3, "4", 5.5] becomes
				// [3].
				brands.settArraylist(getT(jsonObject.optJSONArray("t")));

				featuredBrandsArrayList.add(brands);
			}
		}
		return featuredBrandsArrayList;
	}

}
