/*
 * Turns a home personalized-products reply into a HomePersonalizedProductsResponseObject that
 * holds a list of Product models. getResponseModel reads status, response, message and showing
 * from the "meta" object. It then hands the "products" array of the "data" object to
 * getProductsData, which builds one Product per entry with help from getLinkMethods, getImagelist
 * and getEanlist. Exceptions from free shipping and waffar reading are caught inside the loop.
 * Every other exception reaches getResponseModel and is rethrown as ApiParsingException, so one
 * bad product fails the whole reply.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePersonalizedProductsResponseObject extends BaseResponseObject {

	public ArrayList<Product> products;

	private void setProducts(ArrayList<Product> products) {
		this.products = products;
	}

	public ArrayList<Product> getProducts() {
		return products;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> responseBundleHashMap,
			BaseResponseObject baseResponseObject) throws SQException {
		// Results go into a fresh instance, and neither the receiver nor baseResponseObject is
		// written to.
		HomePersonalizedProductsResponseObject responseObject = new HomePersonalizedProductsResponseObject();

		try {
			// Both casts need "data" and "meta" to hold JSONObjects; a missing key or another type
			// throws and ends in ApiParsingException. A "data" object without a "products" array
			// gives null here, and getProductsData needs a non-null array.
			JSONArray productsArray = ((JSONObject) responseBundleHashMap.get("data")).optJSONArray("products");
			JSONObject metaObject = (JSONObject) responseBundleHashMap.get("meta");

			responseObject.setStatus(metaObject.optString("status"));
			responseObject.setResponse(metaObject.optString("response"));
			responseObject.setMessage(metaObject.optString("message"));
			responseObject.setShowing(metaObject.optString("showing"));

			responseObject.setProducts(getProductsData(productsArray));

			responseObject.toString();
			return responseObject;
		} catch (Exception e) {
			throw new ApiParsingException(e, "Parsing Error in"
					+ HomePersonalizedProductsResponseObject.class.getCanonicalName());
		}
	}

	private ArrayList<Product> getProductsData(JSONArray productsArray) throws Exception {
		ArrayList<Product> productsList = new ArrayList<Product>();

		// Products keep the JSON order. Each entry must be an object, since a non-object entry
		// gives null from optJSONObject and the next read throws.
		for (int i = 0; i < productsArray.length(); i++) {
			Product productItem = new Product();

			JSONObject productsObject = productsArray.optJSONObject(i);
			productItem.setIdItem(productsObject.optString("id"));
			productItem.setProduct_type_id(productsObject.optString("product_type_id"));
			productItem.setCategoryName(productsObject.optString("product_type_label_plural"));

			productItem.setLink(productsObject.optString("link"));

			JSONObject linksObject = productsObject.optJSONObject("links");
			// getLinkMethods returns null when the product has no "links" object, so a Product can
			// carry null links.
			productItem.setLinks(getLinkMethods(linksObject));

			productItem.setLabel(productsObject.optString("label"));
			productItem.setSnippet_of_description(productsObject.optString("snippet_of_description"));
			JSONObject imagesObject = productsObject.optJSONObject("images");

			// Large images come from the array keyed by the device density that SqApiManager
			// reports, and thumbnails from the array keyed "S". Both arrays must be present in
			// "images", because getImagelist reads them directly.
			productItem.setLargeImages(getImagelist(false, imagesObject));
			productItem.setThumbNails(getImagelist(true, imagesObject));

			// optDouble yields NaN when a price is missing or not numeric, and that NaN is stored
			// and also passed to getDiscount.
			double offerPrice = productsObject.optDouble("offer_price");
			double msrpPrice = productsObject.optDouble("msrp");

			productItem.setOffer_price(offerPrice);
			productItem.setMsrp(msrpPrice);
			// The discount is stored as text, the String.valueOf of whatever getDiscount returns.
			productItem.setDiscount(String.valueOf(ApiManagerUtils.getDiscount(offerPrice, msrpPrice)));

			productItem.setMsrp_formatted(productsObject.optString("msrp_formatted"));
			productItem.setOffer_id(productsObject.optString("offer_id"));
			productItem.setOffer_price_formatted(productsObject.optString("offer_price_formatted"));

			JSONArray eansArray = productsObject.optJSONArray("ean");
			productItem.setEan(getEanlist(eansArray));

			productItem.setRating(productsObject.optString("rating"));
			productItem.setRatings_count(productsObject.optString("ratings_count"));
			
			productItem.setSouqGold(productsObject.optBoolean("souq_gold_item"));
            
			productItem.setSellerName(productsObject.optString("seller_name"));

			// Only products with a "bundle" key get bundle units. The bundle id falls back to "0"
			// when getBundle yields null, and products without the key keep Product's default
			// bundle id.
			if (productsObject.has("bundle")) {
				productItem.setBundleUnits(ApiManagerUtils.getBundle(productsObject.optJSONObject("bundle")));
				BundleUnits bundleUnitsTemp = productItem.getBundleUnits();
				productItem.setIdBundle(bundleUnitsTemp != null ? bundleUnitsTemp.getIdBundle() : "0");
			}
			// Free shipping and waffar are optional, so a failure in this block is swallowed. The
			// product is still added with whatever was set before the failure.
			try {
				if (productsObject.has("free_shipping")) {
					// Any "free_shipping" value, even a plain flag, marks the product as free
					// shipping; only an object value also supplies the text, html and terms link.
					productItem.setFreeShipping(true);

					Object freeShippingObject = productsObject.opt("free_shipping");

					if (freeShippingObject instanceof JSONObject) {
						JSONObject freeJobj = (JSONObject) freeShippingObject;
						FreeShipping free = new FreeShipping();
						free.setText(freeJobj.optString("text"));
						free.setHtml(freeJobj.optString("html"));
						free.setTncLink(freeJobj.optString("tnc_link"));
						productItem.setFreeShipping(free);
					}
				}

				if (productsObject.has("waffar")) {
					// parseWaffarNode receives the whole product object, not the "waffar" value
					// itself.
					productItem.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(productsObject));
				}

			} catch (Exception e) {
				// optional fields; a malformed value is ignored
			}

			productsList.add(productItem);

		}
		return productsList;
	}

	private Links getLinkMethods(JSONObject linkObject) throws Exception {
		if (linkObject != null) {
			Links linkItem = new Links();

			linkItem.setArabic_relative_link(linkObject.optString("arabic_relative_link"));
			linkItem.setEnglish_relative_link(linkObject.optString("english_relative_link"));
			return linkItem;
		}
		return null;

	}

	/**
	 * isThumbnail picks the key: "S" for thumbnails, the device density otherwise. Each element is
	 * cast to String, so a non-string entry throws ClassCastException. A missing array for the key
	 * throws in the loop condition before any element is read.
	 */
	private ArrayList<String> getImagelist(boolean isThumbnail, JSONObject imagesObject) throws Exception {
		ArrayList<String> imageslist = new ArrayList<String>();
		String density = "";
		if (isThumbnail) {
			density = "S";
		} else {
			density = SqApiManager.getSharedInstance().getDeviceDensity();
		}
		for (int i = 0; i < imagesObject.optJSONArray(density).length(); i++) {
			imageslist.add((String) imagesObject.optJSONArray(density).opt(i));
		}
		return imageslist;
	}

	/**
	 * The EAN array must be present and hold only strings; values are cast as they are and keep
	 * the array order.
	 */
	private ArrayList<String> getEanlist(JSONArray jsonArray) throws Exception {

		ArrayList<String> eanslist = new ArrayList<String>();

		for (int i = 0; i < jsonArray.length(); i++) {
			eanslist.add((String) jsonArray.opt(i));
		}
		return eanslist;
	}
}
