/*
 * Turns an API response map into a brand page model. getResponseModel reads status, response and
 * message from the meta object and hands the data array to convertBrandPageBulkSections, which
 * builds one section per entry and its items through getHomeSectionItems. Items whose type is item
 * get a Product from getProduct, which in turn calls the EAN, image, variation and attribute
 * parsers. A failure inside a section or item is printed and that entry is dropped, while a
 * failure at the top level becomes an ApiParsingException.
 */
package com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItemViewModel;
import com.belvovex.apimanager.response.homemarketingbulk.HomeBulkNewResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.Tracking;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is response object class to parse API response
 */

public class BrandPageWidgetsResponseObject extends BaseResponseObject {
	/**
	 * Fixed so that serialized instances stay readable across changes to the class.
	 */
	public static final long serialVersionUID = 8243921585250309603L;
	public ArrayList<BrandPageBulkSection> brandPageBulkSections;

	/**
	 * Parses the brand page sections from the given JSONArray
	 * 
	 * @param jsonArray
	 *            JSONArray to be parse
	 * @return ArrayList
	 */
	private ArrayList<BrandPageBulkSection> convertBrandPageBulkSections(JSONArray jsonArray) {
		ArrayList<BrandPageBulkSection> brandPageBulkSections = new ArrayList<>();
		// A null array fails here, outside the per-section try, so the error reaches
		// getResponseModel and becomes an ApiParsingException.
		for (int k = 0; k < jsonArray.length(); k++) {
			JSONObject sectionObj = null;
			// An entry that is not a JSON object makes getJSONObject throw; it is caught below and
			// only that section is skipped, so the result can be shorter than the input.
			try {
				sectionObj = jsonArray.getJSONObject(k);
				BrandPageBulkSection brandPageBulkSection = new BrandPageBulkSection();
				brandPageBulkSection.setLabel(sectionObj.optString("label"));
				brandPageBulkSection.setMaxCacheAge(sectionObj.optString("cache_max_age"));
				brandPageBulkSection.setLayoutType(sectionObj.optString("layout_type"));
				brandPageBulkSection.setDeepLink(sectionObj.optString("deep_link"));
				// optJSONArray gives null when data is absent or not an array, and
				// getHomeSectionItems turns that null into an empty list.
				brandPageBulkSection.setItems(getHomeSectionItems(sectionObj.optJSONArray("data")));
				brandPageBulkSections.add(brandPageBulkSection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return brandPageBulkSections;
	}

	private ArrayList<String> getEanlist(JSONArray jsonEanarray) throws Exception {
		ArrayList<String> ean = new ArrayList<>();
		for (int i = 0; i < jsonEanarray.length(); i++) {
			// opt keeps the JSON type, so any element that is not a string makes the cast throw,
			// which fails the whole product.
			ean.add((String) jsonEanarray.opt(i));
		}
		return ean;
	}

	private ArrayList<BulkItem> getHomeSectionItems(JSONArray jsonarray) {
		ArrayList<BulkItem> bulkItems = new ArrayList<>();
		if (jsonarray != null) {
			for (int j = 0; j < jsonarray.length(); j++) {
				try {
					BulkItem bulkItem = null;
					// Any exception in this block, including one from getProduct, drops just this
					// item; the rest of the section is still parsed.
					JSONObject bulkobjnode = jsonarray.getJSONObject(j);
					bulkItem = new BulkItem();
					bulkItem.setDeepLink(bulkobjnode.optString("deep_link"));
					bulkItem.setType(bulkobjnode.optString("type"));
					BulkItemViewModel bulkItemViewModel = new BulkItemViewModel();
					JSONObject jsonviewmodel = bulkobjnode.optJSONObject("view_model");
					// Without a view_model the item is still added, carrying an empty view model.
					if (jsonviewmodel != null) {
						bulkItemViewModel.setDisplayName(jsonviewmodel.optString("display_name"));
						bulkItemViewModel.setImage(jsonviewmodel.optString("image"));
						// These optional keys are set only when present, whereas display_name and
						// image above become empty strings when absent.
						if (jsonviewmodel.has("fill_mode")) {
							bulkItemViewModel.setFillMode(jsonviewmodel.optString("fill_mode"));
						}
						if (jsonviewmodel.has("text")) {
							bulkItemViewModel.setText(jsonviewmodel.optString("text"));
						}
						if (jsonviewmodel.has("link_label")) {
							bulkItemViewModel.setLinkLabel(jsonviewmodel.optString("link_label"));
						}
						if (jsonviewmodel.has("link_url")) {
							bulkItemViewModel.setLinkUrl(jsonviewmodel.optString("link_url"));
						}
						// The type match ignores case, so item, Item and ITEM all get a product;
						// other types never do.
						if ("item".equalsIgnoreCase(bulkItem.getType())) {
							Product product = getProduct(jsonviewmodel);
							bulkItemViewModel.setProduct(product);
						}
						// Tracking has its own try, so a failure here keeps the item and its
						// product.
						try {
							if (jsonviewmodel.has("tracking_title")) {
								bulkItem.setTracking(getTrackingData(jsonviewmodel.optString("tracking_title")));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					bulkItem.setViewModel(bulkItemViewModel);
					bulkItems.add(bulkItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bulkItems;
	}

	/**
	 * ean and images are read without presence checks: if either is missing, the null passed to
	 * getEanlist or getImagelist throws and the caller drops the item.
	 */
	private Product getProduct(JSONObject jsonobject) throws Exception {
		Product product = new Product();
		product.setEan(getEanlist(jsonobject.optJSONArray("ean")));
		// A missing id gives null, which the cast accepts, but a numeric id makes the cast throw.
		product.setIdItem((String) jsonobject.opt("id"));
		product.setLargeImages(getImagelist(false, jsonobject.optJSONObject("images")));
		product.setThumbNails(getImagelist(true, jsonobject.optJSONObject("images")));
		product.setLabel((String) jsonobject.opt("label"));
		product.setLink((String) jsonobject.opt("link"));
		product.setMsrp_formatted(jsonobject.optString("msrp_formatted"));
		product.setOffer_price_formatted(jsonobject.optString("offer_price_formatted"));
		product.setCurrency(jsonobject.optString("currency"));
		// optDouble returns NaN for a missing or non-numeric price, and that NaN is stored and
		// passed to getDiscount unchanged.
		double offer_price = jsonobject.optDouble("offer_price");
		double msrp = jsonobject.optDouble("msrp");
		product.setOffer_price(offer_price);
		product.setMsrp(msrp);
		product.setDiscount(String.valueOf(ApiManagerUtils.getDiscount(offer_price,msrp)));
		if (jsonobject.has("offer_id"))
			product.setOffer_id((String) jsonobject.opt("offer_id"));
		product.setProduct_type_id((String) jsonobject.opt("product_type_id"));
		product.setCategoryName((String) jsonobject.opt("product_type_label_plural"));
		if (jsonobject.has("variations")) {
			product.setVariations(getVariations(jsonobject.optJSONArray("variations")));
		}
		if (jsonobject.has("attributes")) {
			product.setAttributes(getAttributes(jsonobject.optJSONArray("attributes")));
		}
		if (jsonobject.has("marketing_ship_price_formatted")) {
			product.setMarketingShipPriceFormatted(jsonobject.optString("marketing_ship_price_formatted"));
		}
		if (jsonobject.has("starting_ship_price_formatted")) {
			product.setStartingShipPriceFormatted(jsonobject.optString("starting_ship_price_formatted"));
		}
		if (jsonobject.has("souq_gold_item")) {
			boolean isSouqGoldItem = jsonobject.optBoolean("souq_gold_item");
			product.setSouqGold(isSouqGoldItem);
		}
		if (jsonobject.has("bundle")) {
			JSONObject bundle = jsonobject.optJSONObject("bundle");
			product.setBundleUnits(ApiManagerUtils.getBundle(bundle));
			BundleUnits bundleUnits = product.getBundleUnits();
			// When getBundle returns null, the bundle id falls back to the string 0.
			product.setIdBundle(bundleUnits != null ? bundleUnits.getIdBundle() : "0");
		}
		if (jsonobject.has("free_shipping")) {
			// The key's presence alone sets the flag, whatever its value; only an object value
			// adds the text, html and terms link.
			product.setFreeShipping(true);
			Object freeShippingObj = jsonobject.opt("free_shipping");
			if (freeShippingObj instanceof JSONObject) {
				JSONObject freeShippingJsonObj = (JSONObject) freeShippingObj;
				FreeShipping freeShipping = new FreeShipping();
				freeShipping.setText(freeShippingJsonObj.optString("text"));
				freeShipping.setHtml(freeShippingJsonObj.optString("html"));
				freeShipping.setTncLink(freeShippingJsonObj.optString("tnc_link"));
				product.setFreeShipping(freeShipping);
			}
		}
		if (jsonobject.has("waffar")) {
			// The whole product object is passed, not only its waffar node.
			product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(jsonobject));
		}
		return product;
	}

	/**
	 * Always returns a Tracking; an empty or null title leaves its label unset.
	 */
	private Tracking getTrackingData(String value) {
		Tracking tracking = new Tracking();
		if (!TextUtils.isEmpty(value))
			tracking.setLabel(value);
		return tracking;
	}

	public ArrayList<BrandPageBulkSection> getBrandPageBulkSections() {
		return brandPageBulkSections;
	}

	/**
	 * Thumbnails use the S array of the images object and large images use the array named by the
	 * device density, so for images S: [a, b] a thumbnail call returns [a, b]. An empty object
	 * gives an empty list, but a non-empty one without the chosen key throws, because optJSONArray
	 * returns null.
	 */
	public ArrayList<String> getImagelist(boolean thumbNails, JSONObject imagesobject) throws Exception {
		ArrayList<String> al_images = new ArrayList<>();
		String densityFactor = "";
		if (thumbNails) {
			densityFactor = "S";
		} else {
			densityFactor = SqApiManager.getSharedInstance().getDeviceDensity();
		}
		if (imagesobject.length() > 0) {
			// The array is looked up again on each pass, and each element must be a string for the
			// cast to succeed.
			for (int i = 0; i < imagesobject.optJSONArray(densityFactor).length(); i++) {
				al_images.add((String) imagesobject.optJSONArray(densityFactor).opt(i));
			}
		}
		return al_images;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> dataHashMap, BaseResponseObject responseObject) throws SQException {
		// Results go into a fresh object, which is what the caller receives.
		BrandPageWidgetsResponseObject bulkHomeResponseObject = new BrandPageWidgetsResponseObject();
		try {
			// A missing meta, or a data value of the wrong type, throws here or below and is
			// rethrown as ApiParsingException; no partial object is returned.
			JSONArray jsonarray = (JSONArray) dataHashMap.get("data");
			JSONObject jsonMeta = (JSONObject) dataHashMap.get("meta");
			bulkHomeResponseObject.setStatus(jsonMeta.optString("status"));
			bulkHomeResponseObject.setResponse(jsonMeta.optString("response"));
			bulkHomeResponseObject.setMessage(jsonMeta.optString("message"));
			bulkHomeResponseObject.setBrandPageBulkSections(convertBrandPageBulkSections(jsonarray));
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiParsingException(e, "Parsing Error in" + HomeBulkNewResponseObject.class.getCanonicalName());
		}
		return bulkHomeResponseObject;
	}

	//Variants parsing
	public ArrayList<Values> getVariations(JSONArray jsonVariations) throws Exception {
		ArrayList<Values> al_variations = new ArrayList<>();
		for (int i = 0; i < jsonVariations.length(); i++) {
			Values values = new Values();
			if (jsonVariations.optJSONObject(i).has("label"))
				values.setLabel(jsonVariations.optJSONObject(i).optString("label"));
			if (jsonVariations.optJSONObject(i).has("name"))
				values.setName(jsonVariations.optJSONObject(i).optString("name"));
			if (jsonVariations.optJSONObject(i).has("value"))
				values.setValue(jsonVariations.optJSONObject(i).optString("value"));
			if (jsonVariations.optJSONObject(i).has("products")) {
				ArrayList<VariationProducts> al_products = getVariationsProduct(jsonVariations.optJSONObject(i).optJSONArray("products"));
				values.setProducts(al_products);
			}
			if (jsonVariations.optJSONObject(i).has("order")) {
				values.setOrder(getVariationsOrder(jsonVariations.optJSONObject(i).optJSONArray("order")));
			}
			al_variations.add(values);
		}
		return al_variations;
	}

	/**
	 * Empty entries are dropped: an order of M, an empty string and L yields [M, L].
	 */
	private ArrayList<String> getVariationsOrder(JSONArray jsonOrder) throws Exception {
		ArrayList<String> al_order = new ArrayList<>();
		for (int i = 0; i < jsonOrder.length(); i++) {
			String order = jsonOrder.optString(i);
			if (!TextUtils.isEmpty(order))
				al_order.add(order);
		}
		return al_order;
	}

	/**
	 * Copies whichever of the four variant keys are present; like getVariations, it throws on any
	 * element that is not a JSON object.
	 */
	private ArrayList<VariationProducts> getVariationsProduct(JSONArray products) throws Exception {
		ArrayList<VariationProducts> al_products = new ArrayList<>();
		for (int i = 0; i < products.length(); i++) {
			VariationProducts variationProducts = new VariationProducts();
			if (products.optJSONObject(i).has("variant_attribute_value"))
				variationProducts.setVariant_attribute_value(products.optJSONObject(i).optString("variant_attribute_value"));
			if (products.optJSONObject(i).has("product_id"))
				variationProducts.setProduct_id(products.optJSONObject(i).optString("product_id"));
			if (products.optJSONObject(i).has("product_link"))
				variationProducts.setProduct_link(products.optJSONObject(i).optString("product_link"));
			if (products.optJSONObject(i).has("offer_id"))
				variationProducts.setOffer_id(products.optJSONObject(i).optString("offer_id"));
			al_products.add(variationProducts);
		}
		return al_products;
	}

	/**
	 * Reads value, label and name the same way getVariations does, without products or order.
	 */
	public ArrayList<Values> getAttributes(JSONArray jsonArray) throws Exception {
		ArrayList<Values> al_attributes = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Values attributes = new Values();
			if (jsonArray.optJSONObject(i).has("value"))
				attributes.setValue(jsonArray.optJSONObject(i).optString("value"));
			if (jsonArray.optJSONObject(i).has("label"))
				attributes.setLabel(jsonArray.optJSONObject(i).optString("label"));
			if (jsonArray.optJSONObject(i).has("name"))
				attributes.setName(jsonArray.optJSONObject(i).optString("name"));
			al_attributes.add(attributes);
		}
		return al_attributes;
	}

	public void setBrandPageBulkSections(ArrayList<BrandPageBulkSection> brandPageBulkSections) {
		this.brandPageBulkSections = brandPageBulkSections;
	}
}
