/*
 * Turns a response map holding a "meta" object and a "data" object into an
 * ItemComplimentaryResponseObject that carries paging metadata, a show-more flag and a list of
 * Product objects. getResponseModel builds a fresh instance, copies the meta fields through
 * setMeta, then hands the "products" array to getProductsData, which fills each Product field by
 * field and passes nested arrays and objects to helper methods for variations, videos, attribute
 * groups, links, offers and free shipping. Offers go one level deeper, into images, seller,
 * warranties and warranty selling points. The helpers keep no shared state and build new objects
 * on every call, and any Exception thrown while parsing surfaces as an ApiParsingException.
 */
package com.belvovex.apimanager.response.personalisedcenter;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferSeller;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.response.listsubresponse.Video;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response model that is also its own parser: getResponseModel returns a new instance and does not
 * fill the one it is called on.
 */
public class ItemComplimentaryResponseObject extends BaseResponseObject {

	/**
	 * Set only from the meta key of the same name through optBoolean, so it stays false when that
	 * key is absent or cannot be read as a boolean.
	 */
	public boolean bRenderShowMoreBtn;
	/**
	 * Holds the products parsed from data.products; it stays null when data has no products array,
	 * so readers must allow for null as well as an empty list.
	 */
	public ArrayList<Product> browseHistoryArrayList;

	public ArrayList<Product> getBrowseHistoryArrayList() {
		return browseHistoryArrayList;
	}

	public void setBrowseHistoryArrayList(
			ArrayList<Product> browseHistoryArrayList) {
		this.browseHistoryArrayList = browseHistoryArrayList;
	}

	public boolean isbRenderShowMoreBtn() {
		return bRenderShowMoreBtn;
	}

	public void setbRenderShowMoreBtn(boolean bRenderShowMoreBtn) {
		this.bRenderShowMoreBtn = bRenderShowMoreBtn;
	}

	/**
	 * method {getVideo} a JSON Array as an argument parses the array and returns.
	 * @param array
	 * @return From method {getProductsData}
	 * @throws Exception
	 */
	private ArrayList<Video> getVideo(JSONArray array) throws Exception {
		// Each element must be a JSON object, because the has calls run on optJSONObject's result
		// with no null check; any other element throws and fails the whole response.
		ArrayList<Video> videos = new ArrayList<Video>();
		for (int i = 0; i < array.length(); i++) {
			Video video = new Video();
			if (array.optJSONObject(i).has("thumbnail"))video.setThumbnail(array.optJSONObject(i).optString("thumbnail"));
			if (array.optJSONObject(i).has("provider"))video.setProvider(array.optJSONObject(i).optString("provider"));
			if (array.optJSONObject(i).has("source"))video.setSource(array.optJSONObject(i).optString("source"));
				// An element with none of the three keys still adds an empty Video, so the list
				// has one entry per array element.
				videos.add(video);
		}
		return videos;
	}


	/**
	 * method {getVariationsOrder} a JSON Array as an argument parses the array and returns.
	 * @param array
	 * @return From method {getVariations}
	 * @throws Exception
	 */
	private ArrayList<String> getVariationsOrder(JSONArray array)
			throws Exception {
		// Only non-empty strings are kept, so ["size", "", "color"] gives [size, color] and the
		// list can be shorter than the array.
		ArrayList<String> order = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			String value = array.optString(i);
			if(!TextUtils.isEmpty(value)){
				order.add(value);
			}
		}
		return order;
	}
	/**
	 * method {getVariations} a JSON Array as an argument parses the array and returns.
	 * @param array
	 * @return From method {getProductsData}
	 * @throws Exception
	 */
	public ArrayList<Values> getVariations(JSONArray array) throws Exception {
		// One Values per element, in array order; keys that are absent leave the matching property
		// unset rather than set to an empty string.
		ArrayList<Values> variations = new ArrayList<Values>();
		for (int i = 0; i < array.length(); i++) {
			Values variation = new Values();
			JSONObject jsonObject = array.optJSONObject(i);
			if (jsonObject.has("label")) {
				variation.setLabel(jsonObject.optString("label"));
			}
			if (jsonObject.has("name")) {
				variation.setName(jsonObject.optString("name"));
			}
			if (jsonObject.has("value")) {
				variation.setValue(jsonObject.optString("value"));
			}
			if (jsonObject.has("code")) {
				String value = jsonObject
						.optString("code");
				// The code is trimmed, and a blank value or the literal text null in any case
				// becomes null; for example " red " gives "red" and " NULL " gives null.
				variation.setCode((null != value
						&& !"null".equalsIgnoreCase(value.trim())
						&& !"".equals(value.trim())) ? value.trim() : null);
			}
			if (jsonObject.has("is_default")) {
				// Any nonzero integer counts as true; a value optInt cannot read as a number gives
				// 0 and so false.
				variation.setIsDefault(jsonObject
						.optInt("is_default") != 0 ? true : false);
			}
			if (jsonObject.has("thumb")) {
				String value = jsonObject
						.optString("thumb");
				variation.setThumb((null != value
						&& !"null".equalsIgnoreCase(value.trim())
						&& !"".equals(value.trim())) ? value.trim() : null);
			}
			if (jsonObject.has("products")) {
				// When present, the key must hold an array, because getVariationsProduct reads its
				// length without a null check.
				variation.setProducts((getVariationsProduct(jsonObject
						.optJSONArray("products"))));
			}
			if (jsonObject.has("order")) {
				variation.setOrder((getVariationsOrder(jsonObject
						.optJSONArray("order"))));
			}
			// Added even when none of the keys were found, keeping one entry per element.
			variations.add(variation);
		}
		return variations;
	}

	/**
	 * method {getVariationsProduct} a JSON Array as an argument parses the array and returns.
	 * @param array
	 * @return From method {getVariations}
	 * @throws Exception
	 */
	public ArrayList<VariationProducts> getVariationsProduct(JSONArray array)
			throws Exception {
		// Parses each variant the same way getVariations parses a variation, with the same
		// trimming and null rules for the attribute code and thumb.
		ArrayList<VariationProducts> variationProducts = new ArrayList<VariationProducts>();
		for (int i = 0; i < array.length(); i++) {
			VariationProducts variationProduct = new VariationProducts();
			JSONObject jsonObject = array.optJSONObject(i);
			if (jsonObject.has("variant_attribute_value")) {
				variationProduct.setVariant_attribute_value(jsonObject
						.optString("variant_attribute_value"));
			}
			if (jsonObject.has("product_id")) {
				variationProduct.setProduct_id(jsonObject
						.optString("product_id"));
			}
			if (jsonObject.has("product_link")) {
				variationProduct.setProduct_link(jsonObject
						.optString("product_link"));
			}
			if (jsonObject.has("offer_id")) {
				variationProduct.setOffer_id(jsonObject
						.optString("offer_id"));
			}
			if (jsonObject.has("variant_attribute_code")) {
				String value = jsonObject
						.optString("variant_attribute_code");
				// Same rule as in getVariations: trimmed, and blank or literal null text becomes
				// null.
				variationProduct
						.setVariantAttributeCode((null != value
								&& !"null".equalsIgnoreCase(value.trim())
								&& !"".equals(value.trim())) ? value.trim()
								: null);
			}
			if (jsonObject.has("variant_attribute_thumb")) {
				String value = jsonObject
						.optString("variant_attribute_thumb");
				variationProduct
						.setVariantAttributeThumb((null != value
								&& !"null".equalsIgnoreCase(value.trim())
								&& !"".equals(value.trim())) ? value.trim()
								: null);
			}
			variationProducts.add(variationProduct);
		}
		return variationProducts;
	}

	/**
	 * method {getAttributes} a JSON Array as an argument parses the array and returns.
	 * @param array
	 * @return From method {getProductsData}
	 * @throws Exception
	 */
	public ArrayList<Values> getAttributes(JSONArray array) throws Exception {
		// Only keys that are present are set, so a missing label stays unset instead of becoming
		// an empty string.
		ArrayList<Values> attributes = new ArrayList<Values>();
		for (int i = 0; i < array.length(); i++) {
			Values attribute = new Values();
			if (array.optJSONObject(i).has("value")) {
				attribute.setValue(array.optJSONObject(i).optString(
						("value")));
			}
			if (array.optJSONObject(i).has("label")) {
				attribute.setLabel(array.optJSONObject(i).optString(
						("label")));
			}
			if (array.optJSONObject(i).has("name")) {
				attribute.setName(array.optJSONObject(i).optString(
						("name")));
			}
			attributes.add(attribute);
		}
		return attributes;
	}

	/**
	 * method {getAttrMethod} a JSON Array as an argument parses the
	 * array and returns.
	 * @param attributes
	 * @return From method {getAttributesGroup}
	 * @throws Exception
	 */
	private ArrayList<Values> getAttrMethod(JSONArray attributes)
			throws Exception {
		// Unlike getAttributes, all three fields are always set; optString gives an empty string
		// for a missing key, so absent fields end up as "" rather than unset.
		ArrayList<Values> arrayListValues = new ArrayList<Values>();
		for (int j = 0; j < attributes.length(); j++) {
			Values valObj = new Values();
			valObj.setName(attributes.optJSONObject(j).optString(
					("name")));
			valObj.setLabel(attributes.optJSONObject(j).optString(
					("label")));
			valObj.setValue(attributes.optJSONObject(j).optString(
					("value")));
			arrayListValues.add(valObj);
		}
		return arrayListValues;
	}

	/**
	 * method {getLinkMethods} a JSON Object as an argument parses the
	 * JSON and returns Links object.
	 * @param linkObject
	 * @return From methods {getProductsData} and {getProductOffers}
	 * @throws Exception
	 */
	private Links getLinkMethods(JSONObject linkObject) throws Exception {
		// Returns null for a null object, which is what optJSONObject gives when "links" is
		// missing or not an object; a link key that is absent becomes an empty string.
		Links linksObject = null;
		if (null != linkObject) {
			linksObject = new Links();
			linksObject
					.setArabic_relative_link(linkObject
							.optString("arabic_relative_link"));
			linksObject
					.setEnglish_relative_link(linkObject
							.optString("english_relative_link"));
		}
		return linksObject;
	}

	/**
	 * method {getEanList} a JSON Array as an argument parses the
	 * array and returns.
	 * @param eanArray
	 * @return From method {getProductsData}
	 * @throws Exception
	 */
	public ArrayList<String> getEanList(JSONArray eanArray) throws Exception {
		// Each element is cast to String, so every EAN must be a JSON string; a number or JSON
		// null element throws ClassCastException and fails the whole response.
		ArrayList<String> eanList = new ArrayList<String>();
		for (int j = 0; j < eanArray.length(); j++) {
			eanList.add(((String) eanArray.opt(j)));
		}
		return eanList;
	}

	/**
	 * method {getImageList} a JSON Object as an argument parses the
	 * JSON and returns ArrayList.
	 * @param islist
	 * @param imageObject
	 * @return From method {getProductOffers}
	 * @throws Exception
	 */
	public ArrayList<String> getImageList(boolean islist, JSONObject imageObject)
			throws Exception {
		// Reads one array from the images object and returns its strings; the key chosen depends
		// on whether thumbnails or large images are wanted.
		ArrayList<String> imageList = new ArrayList<String>();
		String imageKey = null;
		// Thumbnails use the fixed key "S"; large images use a key taken from SqApiManager's
		// device density, with the tablet case calling the overload that takes true.
		if (islist) {
			imageKey = "S";
		} else {
			if (SqApiManager.isTablet()) {
				imageKey = SqApiManager.getSharedInstance().getDeviceDensity(
						true);
			} else {
				imageKey = SqApiManager.getSharedInstance().getDeviceDensity();
			}
		}

		// An offer without the images object, or without an array under the chosen key, gets an
		// empty list, so it does not fail the whole response.
		if (imageObject == null || imageObject.optJSONArray(imageKey) == null) {
			return imageList;
		}
		// optJSONArray is looked up again on each pass but always returns the same array, and each
		// element is cast to String, so it must be a JSON string.
		for (int j = 0; j < imageObject.optJSONArray(imageKey).length(); j++) {
			imageList.add(((String) imageObject.optJSONArray(imageKey).opt(j)));
		}
		return imageList;
	}

	/**
	 * method {getResponseModel} a JSON map as an argument parses the
	 * json object and returns ItemComplimentaryResponseObject object.
	 * @param responseMap
	 * @throws SQException
	 */
	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject cachedData)
			throws SQException {
		// The result is a new object; fields on the instance this method is called on are left as
		// they are.
		ItemComplimentaryResponseObject itemComplimentaryResponseObject = new ItemComplimentaryResponseObject();
		try {
			// The cast throws if meta is present but not an object, which the catch turns into an
			// ApiParsingException; data is checked with instanceof instead, so a non-object data
			// only leaves the product list unset.
			JSONObject header = (JSONObject) responseMap.get("meta");
			Object data = responseMap.get("data");
			JSONObject dataHeader = null;
			if (data instanceof JSONObject) {
				dataHeader = (JSONObject) data;
			}
			if (null != header) {
				setMeta(itemComplimentaryResponseObject, header);
			}
			// When data is missing, has no "products" key or holds something other than an array,
			// browseHistoryArrayList stays null on the returned object.
			if (dataHeader != null && dataHeader.has("products")
					&& dataHeader.optJSONArray("products") != null) {
				itemComplimentaryResponseObject
						.setBrowseHistoryArrayList(getProductsData(dataHeader
								.optJSONArray("products")));
			}
			return itemComplimentaryResponseObject;
		} catch (Exception e) {
			// Every Exception from parsing, including ones from the helpers, is wrapped here, so
			// callers only see SQException subtypes.
			throw new ApiParsingException(e, "Parsing Error in" //$NON-NLS-1$
					+ ItemRecommendationResponseObject.class.getCanonicalName());
		}
	}

	/**
	 * Builds one Product per element, in order; each element must be a JSON object, since has is
	 * called on it without a null check.
	 */
	private ArrayList<Product> getProductsData(JSONArray productArray) throws Exception {
		ArrayList<Product> products = new ArrayList<Product>();
		JSONObject jsonObject;

		for (int i = 0; i < productArray.length(); i++) {
			jsonObject = productArray.optJSONObject(i);
			Product product = new Product();

			if (jsonObject.has("id")) {
				product.setIdItem(jsonObject.optString("id"));
			}
			if (jsonObject.has("is_fashion")) {
				product.setIsFashionItem(jsonObject.optInt("is_fashion"));
			}
			if (jsonObject.has("brand_en")) {
				product.setBrand_en(jsonObject.optString("brand_en"));
			}
			if (jsonObject.has("product_type_id")) {
				product.setProduct_type_id(jsonObject.optString("product_type_id"));
			}
			if (jsonObject.has("product_type_label_plural")) {
				product.setCategoryName(jsonObject.optString("product_type_label_plural"));
			}
			if (jsonObject.has("link")) {
				product.setLink(jsonObject.optString("link"));
			}
			if (jsonObject.has("links")) {
				product.setLinks(getLinkMethods(jsonObject.optJSONObject("links")));
			}
			if (jsonObject.has("label")) {
				product.setLabel(jsonObject.optString("label"));
			}
			if (jsonObject.has("snippet_of_description")) {
				product.setSnippet_of_description(jsonObject.optString("snippet_of_description"));
			}
			// Snippets are read with the strict get methods, so a snippet missing name, label or
			// value throws and fails the whole response, unlike the optional fields around it.
			Values snippetObject;
			HashMap<String, Values> snippetsHashMap = new HashMap<String, Values>();
			if (jsonObject.has("snippets")) {
				JSONArray jSnippetArray = jsonObject
						.getJSONArray("snippets");
				for (int j = 0; j < jSnippetArray.length(); j++) {
					snippetObject = new Values();
					String name = jSnippetArray.getJSONObject(j).getString("name");
					String label = jSnippetArray.getJSONObject(j).getString("label");
					String value = jSnippetArray.getJSONObject(j).getString("value");
					snippetObject.setName(name);
					snippetObject.setLabel(label);
					snippetObject.setValue(value);
					// The map is keyed by name, so two snippets with the same name keep only the
					// last; the map is always set, empty when there are no snippets.
					snippetsHashMap.put(name, snippetObject);
				}
			}
			product.setSnippetsHashMap(snippetsHashMap);


			// Only the XL image is kept, as a one-element list; an images object without XL gives
			// a list holding an empty string.
			if (jsonObject.has("images") && jsonObject.optJSONObject("images") != null)
			{ArrayList<String> largeImageList = new ArrayList<String>();
				largeImageList.add(jsonObject.optJSONObject("images").optString("XL"));
				product.setLargeImages(largeImageList);
			}
			// optDouble gives NaN when the value cannot be read as a number.
			if (jsonObject.has("msrp")) {
				product.setMsrp(jsonObject.optDouble("msrp"));
			}
			if (jsonObject.has("msrp_formatted")) {
				product.setMsrp_formatted(jsonObject
						.optString("msrp_formatted"));
			}
			if (jsonObject.has("offer_id")) {
				product.setOffer_id(jsonObject.optString("offer_id"));
			}
			if (jsonObject.has("offer_price")) {
				product.setOffer_price(jsonObject
						.optDouble("offer_price"));
			}
			if (jsonObject.has("offer_price_formatted")) {
				product
						.setOffer_price_formatted(jsonObject
								.optString("offer_price_formatted"));
			}
			if (jsonObject.has("old_offer_price")) {
				product.setOld_offer_price(jsonObject
						.optInt("old_offer_price"));
			}
			if (jsonObject.has("old_offer_price_formatted")) {
				product
						.setOld_offer_price_formatted(jsonObject
								.optString("old_offer_price_formatted"));
			}
			// No null check on the array here: "ean" must hold an array when present, or
			// getEanList throws.
			if (jsonObject.has("ean")) {
				product.setEan(getEanList(jsonObject.optJSONArray("ean")));
			}
			if (jsonObject.has("rating")) {
				product.setRating(jsonObject.optString("rating"));
			}
			if (jsonObject.has("ratings_count")) {
				product.setRatings_count(jsonObject.optString("ratings_count"));
			}
			// variations, video, attributes_groups, attributes and offers are each parsed only
			// when the key holds an array, so any other value type leaves the field unset instead
			// of failing.
			if (jsonObject.has("variations") && jsonObject.optJSONArray("variations")!=null) {
				product.setVariations((getVariations(jsonObject.optJSONArray("variations"))));
			}
			if (jsonObject.has("video") && jsonObject.optJSONArray("video")!=null) {
				product.setVideoArrayList((getVideo(jsonObject.optJSONArray("video"))));
			}
			if (jsonObject.has("attributes_groups") && jsonObject.optJSONArray("attributes_groups")!=null) {
				product.setAttributes_groups((getAttributesGroup(jsonObject
						.optJSONArray("attributes_groups"))));
			}
			if (jsonObject.has("attributes") && jsonObject.optJSONArray("attributes")!=null) {
				product.setAttributes((getAttributes(jsonObject.optJSONArray("attributes"))));
			}
			if (jsonObject.has("offers") && jsonObject.optJSONArray("offers")!=null) {
				product.setOffers(
						(getProductOffers(jsonObject.optJSONArray("offers"))));
			}
			if (jsonObject.has("price_ship")) {
				String priceShp = jsonObject.optString("price_ship");
				// An empty value or the literal text null in any case is stored as null, so for
				// example "NULL" gives null while "5" stays "5".
				product.setPriceShip(TextUtils.isEmpty(priceShp)||"null".equalsIgnoreCase(priceShp) ? null : priceShp);
			}
			if (jsonObject.has("price_ship_formatted")) {
				String priceShpFormatted = jsonObject.optString("price_ship_formatted");
				product.setPriceShipFormatted(TextUtils.isEmpty(priceShpFormatted)||"null".equalsIgnoreCase(priceShpFormatted) ? null : priceShpFormatted);
			}
			if (jsonObject.has("ships_from")) {
				product.setShipsFrom(jsonObject.optString("ships_from"));
			}
			// An array bundle uses only its first element and an empty array is skipped; an object
			// is used directly; any other value type leaves the bundle unset.
			if (jsonObject.has("bundle")) {
				Object bundleOject = jsonObject.opt("bundle");
				if (bundleOject instanceof JSONArray) {
					JSONArray bundleArray = (JSONArray) bundleOject;
					if (null != bundleArray && bundleArray.length() > 0) {
						product.setProductBundle(ApiManagerUtils.getBundle(bundleArray.optJSONObject(0)));
					}
				} else if (bundleOject instanceof JSONObject) {
					JSONObject bundleObject = (JSONObject) bundleOject;
					product.setProductBundle(ApiManagerUtils.getBundle(bundleObject));
				}
			}
			// The shipping and waffar handlers run after all plain fields; each reads the same
			// JSON object and only sets fields when its key is present.
			handleFreeShipping(jsonObject, product);
			handleWaffarNode(jsonObject, product);
			handleAllOfferFreeShipping(jsonObject, product);
			products.add(product);
		}
		return products;
	}
	/**
	 * Returns null, not an empty list, for a null or empty array, so a product whose offers array
	 * is empty gets null offers; elements that are not objects are skipped.
	 */
	private ArrayList<ProductOffer> getProductOffers(JSONArray array)
			throws Exception {
		ArrayList<ProductOffer> arrayProductOffers = null;
		if(null!=array && array.length()>0) {
			arrayProductOffers = new ArrayList<ProductOffer>();
			ProductOffer productOffer = null;
			JSONObject jsonObject = null;
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.optJSONObject(i);
				if(null!=jsonObject) {
					productOffer = new ProductOffer();
					productOffer.setId(jsonObject.optString("id"));
					productOffer.setProduct_id(jsonObject.optString("product_id"));
					productOffer.setDate_inserted(
							jsonObject.optString("date_inserted"));
					// A missing or non-numeric price gives NaN here, while the integer flags below
					// give 0 and therefore false.
					productOffer.setPrice(jsonObject.optDouble("price"));
					productOffer.setPrice_formatted(
							jsonObject.optString("price_formatted"));
					productOffer.setCurrency(jsonObject.optString("currency"));
					productOffer.setCondition(jsonObject.optString("condition"));
					productOffer.setCondition_label(
							jsonObject.optString("condition_label"));
					productOffer.setAvailable_quantity(
							jsonObject.optInt("available_quantity"));
					productOffer.setIn_stock(
							jsonObject.optInt("in_stock")!=0?true:false);
					productOffer.setStatus(jsonObject.optString("status"));

					// The same product_images object feeds both lists: large images through the
					// density key and thumbnails through "S"; a missing object gives two empty
					// lists.
					productOffer.setLargeImages(
							getImageList(false, jsonObject.optJSONObject("product_images")));
					productOffer.setThumbNails(
							getImageList(true, jsonObject.optJSONObject("product_images")));
					productOffer.setSeller(
							getOfferSeller(jsonObject.optJSONObject("seller")));
					productOffer.setLocation(jsonObject.optString("location"));
					// The ProductOffer overload is chosen by the argument's static type, so this
					// runs the offer version, which has no array check.
					handleFreeShipping(jsonObject, productOffer);
					productOffer.setFeatured(
							jsonObject.optInt("featured")!=0?true:false);
					productOffer.setNote(jsonObject.optString("note"));
					
					productOffer.setHas_cod_option(
							jsonObject.optInt("has_cod_option")!=0?true:false);
					productOffer.setHandling_time(
							jsonObject.optString("handling_time"));
					productOffer.setFulfilled_by_souq(
							jsonObject.optInt("fulfilled_by_souq")!=0?true:false);

					productOffer.setIs_recommended(
							jsonObject.optInt("is_recommended")!=0?true:false);
					productOffer.setHas_warranty(
							jsonObject.optInt("has_warranty")!=0?true:false);

					productOffer.setDefault_warranty_id(
							jsonObject.optInt("default_warranty_id"));
					// Null when warranty_details is absent, not an array, or empty.
					productOffer.setWarrantyDetails(
							getProductOfferWarranties(jsonObject.optJSONArray(
									"warranty_details")));
					productOffer.setHas_international_shipping(
							jsonObject.optInt("has_international_shipping")!=0?true:false);
					
					productOffer.setLink(jsonObject.optString("link"));
					productOffer.setLinks(
							getLinkMethods(jsonObject.optJSONObject("links")));
					
					// optBoolean gives false when the key is missing.
					productOffer.setSouqGoldItem(jsonObject.optBoolean("souq_gold_item"));
					productOffer.setEan(jsonObject.optString("ean"));
					arrayProductOffers.add(productOffer);
				}
			}
		}
		
		return arrayProductOffers;
	}

	
	/**
	 * Returns null for a null or empty array; elements that are not objects are skipped.
	 */
	private ArrayList<ProductOfferWarranty> getProductOfferWarranties(JSONArray array)
			throws Exception {
		ArrayList<ProductOfferWarranty> arrayOfferWarranties = null;
		if(null!=array && array.length()>0) {
			arrayOfferWarranties = new ArrayList<ProductOfferWarranty>();
			ProductOfferWarranty productOfferWarranty = null;
			JSONObject jsonObject = null;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.optJSONObject(i);
					if(null!=jsonObject) {
						productOfferWarranty = new ProductOfferWarranty();
						productOfferWarranty.setIdWarranty(jsonObject.optString(
								"id_warranty"));
						String fee = jsonObject.optString("fee");
						// The fee string is parsed only when isValidStringValue accepts it,
						// otherwise 0.0 is stored; for example "15.5" gives 15.5.
						productOfferWarranty.setFee(isValidStringValue(fee)?Double.parseDouble(fee):0.0);
						productOfferWarranty.setDescription(
								jsonObject.optString("description"));
						productOfferWarranty.setLabel(
								jsonObject.optString("label"));
						productOfferWarranty.setUrl(jsonObject.optString("url"));
						productOfferWarranty.setSellingPoints(getProductOfferWarrantySellingPoints(
								jsonObject.optJSONArray("selling_points")));
						productOfferWarranty.setFeeFormatted(
								jsonObject.optString("fee_formatted"));
						productOfferWarranty.setIs_default(
								jsonObject.optBoolean("is_default"));
						arrayOfferWarranties.add(productOfferWarranty);
					}
				}
		}
		
		return arrayOfferWarranties;
	}

	/**
	 * Returns null for a null or empty array; each element is cast to String, so an element that
	 * is a number or JSON null throws and fails the whole response.
	 */
	private ArrayList<String> getProductOfferWarrantySellingPoints(JSONArray array)
			throws Exception {
		ArrayList<String> arraySellingPoints = null;
		if(null!=array && array.length()>0) {
			arraySellingPoints = new ArrayList<String>();
			String sellingPoint = null;
			Object object = null;
			
				for (int i = 0; i < array.length(); i++) {
					object = array.get(i);
					if(null!=object) {
						sellingPoint = (String)object;
						if(null!=sellingPoint) {
							arraySellingPoints.add(sellingPoint);
						}
					}
				}
			
		}
		
		return arraySellingPoints;
	}

	/**
	 * The whole product object, not the waffar value, is passed to parseWaffarNode, and the field
	 * is set only when the key exists.
	 */
	private void handleWaffarNode(JSONObject jsonObject,
			Product product) {
		if(jsonObject.has("waffar")) {
			product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(jsonObject));
		}
		
	}

	/**
	 * Sets the free shipping flag and, for an object value, its details; a value of 0 or false
	 * never clears a flag that is already set.
	 */
	private void handleFreeShipping(JSONObject jsonObject,
			Product product) {
		if(jsonObject.has("free_shipping")) {
			Object freeShippigObj = jsonObject.opt("free_shipping");
			// An array value returns early, leaving both the flag and the details unset.
			if(freeShippigObj instanceof JSONArray) {
				// an array node carries no free shipping details
				return;
			} else {
				JSONObject freeShipping = jsonObject.optJSONObject("free_shipping");
				// An object value sets the flag and the details. A nonzero number such as 1
				// sets only the flag.
				int freeShippingValue = jsonObject.optInt("free_shipping");
				if (freeShipping != null) {
					// setFreeShipping is called twice through two overloads, one taking the flag
					// and one taking the parsed FreeShipping details.
					product.setFreeShipping(true);
					product.setFreeShipping(returnFreeShipping(freeShipping));
				}
				// optInt gives 0 for an object value, so this only fires for numeric values; a
				// string "1" also counts, as optInt coerces it.
				if (freeShippingValue != 0) {
					product.setFreeShipping(true);
				}
			}
		}
		
	}

    private void handleAllOfferFreeShipping(JSONObject jsonObject,
                                    Product product) {
    // Only an object value is parsed; there is no flag to set here, so a numeric or array value is
    // ignored.
    if(jsonObject.has("all_offers_free_shipping")) {
        JSONObject freeShipping = jsonObject.optJSONObject("all_offers_free_shipping");
        if (freeShipping != null) {
            product.setAllOfferFreeShipping(returnFreeShipping(freeShipping));
        }
        }
    }

	/**
	 * With no array check, an array value still sets nothing: optJSONObject gives null and optInt
	 * gives 0.
	 */
	private void handleFreeShipping(JSONObject jsonObject,
			ProductOffer productOffer) {
		if(jsonObject.has("free_shipping")) {
			JSONObject freeShipping = jsonObject.optJSONObject("free_shipping");
			int freeShippingValue = jsonObject.optInt("free_shipping");
			if (freeShipping != null) {
				productOffer.setFree_shipping(true);
				productOffer.setFreeShipping(returnFreeShipping(freeShipping));
			}
			if (freeShippingValue != 0) {
				productOffer.setFree_shipping(true);
			}
		}
	}

	/**
	 * Returns null for a missing seller; each field is read as a string, so a number such as 87
	 * becomes "87" and a missing key becomes an empty string.
	 */
	private ProductOfferSeller getOfferSeller(JSONObject sellerObject)
			throws Exception {
		ProductOfferSeller productOfferSeller = null;
		if(null!=sellerObject) {
			productOfferSeller = new ProductOfferSeller();
			productOfferSeller.setId(sellerObject.optString("id"));
			productOfferSeller.setName(sellerObject.optString("name"));
			productOfferSeller.setRating_percentage(
					sellerObject.optString("rating_percentage"));
			productOfferSeller.setRatings_count(
					sellerObject.optString("ratings_count"));
		}
		
		return productOfferSeller;
	}

	/**
	 * Builds a new FreeShipping each call; only text, html and tnc_link keys that are present are
	 * copied.
	 */
	private FreeShipping returnFreeShipping(JSONObject freeShipping) {
		FreeShipping objFreeShipping = new FreeShipping();
		if(freeShipping.has("text")) {
			objFreeShipping.setText(freeShipping.optString("text"));
		}
		if(freeShipping.has("html")) {
			objFreeShipping.setHtml(freeShipping.optString("html"));
		}
		if(freeShipping.has("tnc_link")) {
			objFreeShipping.setTncLink(freeShipping.optString("tnc_link"));
		}
		return objFreeShipping;
	}

	/**
	 * Every paging value is read as a string, so a numeric total of 42 is stored as "42"; keys
	 * that are absent leave the field at its default.
	 */
	private void setMeta(
			ItemComplimentaryResponseObject itemComplimentaryResponseObject,
			JSONObject header) {
		if (header.has("status")) {
			itemComplimentaryResponseObject.setStatus(header
					.optString("status"));
		}
		if (header.has("message")) {
			itemComplimentaryResponseObject.setMessage(header
					.optString("message"));
		}
		if (header.has("showing")) {
			itemComplimentaryResponseObject.setShowing(header
					.optString("showing"));
		}
		if (header.has("total")) {
			itemComplimentaryResponseObject.setTotal(header
					.optString("total"));
		}
		if (header.has("page")) {
			itemComplimentaryResponseObject.setPage(header
					.optString("page"));
		}
		if (header.has("pages")) {
			itemComplimentaryResponseObject.setPages(header
					.optString("pages"));
		}
		if(header.has("bRenderShowMoreBtn")){
			itemComplimentaryResponseObject.setbRenderShowMoreBtn(header.optBoolean("bRenderShowMoreBtn"));
		}
	}
	/**
	 * Parses groups on two levels: each group's name and label, then its nested "attributes" array
	 * through getAttrMethod; each element must be an object and each group must hold an attributes
	 * array, or the loop throws.
	 */
	private ArrayList<Values> getAttributesGroup(JSONArray jArrayForAttri)
			throws Exception {
		ArrayList<Values> arrayListValues = new ArrayList<Values>();
		for (int i = 0; i < jArrayForAttri.length(); i++) {
			Values valObj = new Values();
			valObj.setName(jArrayForAttri.optJSONObject(i).optString(
					("name")));
			valObj.setLabel(jArrayForAttri.optJSONObject(i).optString(
					("label")));
			JSONArray jArray = jArrayForAttri.optJSONObject(i).optJSONArray(
					("attributes"));
			valObj.setAttributes(getAttrMethod(jArray));
			arrayListValues.add(valObj);
		}
		return arrayListValues;
	}
}
