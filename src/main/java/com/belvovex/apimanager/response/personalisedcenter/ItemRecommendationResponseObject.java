/*
 * Turns a recommendation API response, given as a map holding "meta" and "data" JSON values, into
 * a fresh ItemRecommendationResponseObject. getResponseModel copies the meta strings through
 * setMeta. It then builds one Brands entry per data.product_types element, and one FilterValues
 * per data.facets.general_facets.values element. Each entry's products pass through
 * getProductsData, which calls the helpers below for offers, warranties, variations, attributes,
 * videos, images, links, bundles and free shipping. Offer image lists depend on SqApiManager's
 * tablet flag and device density. Any exception at any depth is wrapped in ApiParsingException, so
 * one malformed node fails the whole response.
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

public class ItemRecommendationResponseObject extends BaseResponseObject {

	/**
	 * Filled from data.facets.general_facets.values; stays null when any step of that path is
	 * missing or of the wrong type.
	 */
	public ArrayList<FilterValues> filterValuesArrayList;
	/**
	 * One Brands per data.product_types element; stays null when that key is absent or not an
	 * array.
	 */
	public ArrayList<Brands> itemsTypeArrayList;

	/**
	 * Precondition: jsonArray is non-null and every element is an object, since optJSONObject
	 * returns null otherwise and the next call throws a NullPointerException that getResponseModel
	 * wraps. Missing keys give empty strings from optString.
	 */
	private ArrayList<Values> getAttrMethod(JSONArray jsonArray) throws Exception {
		ArrayList<Values> arrayList = new ArrayList<Values>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Values values = new Values();
			values.setName(jsonArray.optJSONObject(i).optString("name"));
			values.setLabel(jsonArray.optJSONObject(i).optString("label"));
			values.setValue(jsonArray.optJSONObject(i).optString("value"));
			arrayList.add(values);
		}
		return arrayList;
	}

	/**
	 * Builds a two-level list: each group keeps its name and label, and its nested "attributes"
	 * array becomes a Values list through getAttrMethod. Each group must carry an "attributes"
	 * array, or getAttrMethod receives null and throws.
	 */
	private ArrayList<Values> getAttributesGroup(JSONArray jsonArray) throws Exception {
		ArrayList<Values> arrayList = new ArrayList<Values>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Values values = new Values();
			values.setName(jsonArray.optJSONObject(i).optString("name"));
			values.setLabel(jsonArray.optJSONObject(i).optString("label"));
			values.setAttributes(getAttrMethod(jsonArray.optJSONObject(i).optJSONArray("attributes")));
			arrayList.add(values);
		}
		return arrayList;
	}

	/**
	 * Only position decides the header flag: for three values the flags are true, false, false.
	 * Keys that are absent leave that setter uncalled, so FilterValues keeps its own defaults for
	 * them.
	 */
	private ArrayList<FilterValues> getFilterData(JSONArray jsonArray) {
		ArrayList<FilterValues> filterValuesArrayList = new ArrayList<FilterValues>();
		for (int i = 0; i < jsonArray.length(); i++) {
			FilterValues filterValues = new FilterValues();
			if (i == 0) {
				filterValues.setHeader(true);
			} else {
				filterValues.setHeader(false);
			}
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject.has("value")) {
				filterValues.setValue(jsonObject.optInt("value"));
			}
			if (jsonObject.has("label")) {
				filterValues.setLabel(jsonObject.optString("label"));
			}
			if (jsonObject.has("count")) {
				filterValues.setCount(jsonObject.optInt("count"));
			}
			if (jsonObject.has("identifier")) {
				filterValues.setIdentifier(jsonObject.optString("identifier"));
			}
			filterValuesArrayList.add(filterValues);
		}
		return filterValuesArrayList;
	}

	/**
	 * The plural type label is stored as the brand. Products are parsed only when "products" holds
	 * an array; otherwise the entry's product list is never set.
	 */
	private ArrayList<Brands> getItemsData(JSONArray jsonArray) throws Exception {
		ArrayList<Brands> arrayList = new ArrayList<Brands>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Brands itemsType = new Brands();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject.has("product_type_label_plural")) {
				itemsType.setBrand(jsonObject.optString("product_type_label_plural"));
			}
			if (jsonObject.has("product_super_category")) {
				itemsType.setSuperCategory(jsonObject.optString("product_super_category"));
			}

			if (jsonObject.has("product_type_id")) {
				itemsType.setTypeId(jsonObject.optInt("product_type_id"));
			}
			if (jsonObject.has("products")) {
				if (jsonObject.optJSONArray("products") != null) {
					itemsType.setBrandRecommendArrayList(getProductsData(jsonObject.optJSONArray("products")));
				}
			}
			arrayList.add(itemsType);
		}
		return arrayList;
	}

	/**
	 * Returns null for a null object, so callers get a null Links rather than an empty one;
	 * missing keys become empty strings.
	 */
	private Links getLinkMethods(JSONObject jsonObject) throws Exception {
		Links links = null;
		if (jsonObject != null) {
			links = new Links();
			links.setArabic_relative_link(jsonObject.optString("arabic_relative_link"));
			links.setEnglish_relative_link(jsonObject.optString("english_relative_link"));
		}
		return links;
	}

	/**
	 * Follows the same null-in, null-out rule as getLinkMethods. The rating fields are kept as
	 * strings, as sent.
	 */
	private ProductOfferSeller getOfferSeller(JSONObject jsonObject) throws Exception {
		ProductOfferSeller productOfferSeller = null;
		if (jsonObject != null) {
			productOfferSeller = new ProductOfferSeller();
			productOfferSeller.setId(jsonObject.optString("id"));
			productOfferSeller.setName(jsonObject.optString("name"));
			productOfferSeller.setRating_percentage(jsonObject.optString("rating_percentage"));
			productOfferSeller.setRatings_count(jsonObject.optString("ratings_count"));
		}
		return productOfferSeller;
	}

	/**
	 * Returns null, not an empty list, for a null or empty array. Elements that are not objects
	 * are skipped, so the result may hold fewer entries than the input.
	 */
	private ArrayList<ProductOfferWarranty> getProductOfferWarranties(JSONArray warrantyDetails) throws Exception {
		ArrayList<ProductOfferWarranty> arrayWarranty = null;
		if (warrantyDetails != null && warrantyDetails.length() > 0) {
			arrayWarranty = new ArrayList<ProductOfferWarranty>();
			for (int i = 0; i < warrantyDetails.length(); i++) {
				JSONObject warrantyObj = warrantyDetails.optJSONObject(i);
				if (warrantyObj != null) {
					ProductOfferWarranty warrantyObject = new ProductOfferWarranty();
					warrantyObject.setIdWarranty(warrantyObj.optString("id_warranty"));
					String warFee = warrantyObj.optString("fee");
					// isValidStringValue is not declared in this class, so it comes from a
					// superclass. When it accepts the text, the fee is parsed (for example "12.5"
					// gives 12.5); otherwise the fee is 0.
					warrantyObject.setFee(isValidStringValue(warFee) ? Double.parseDouble(warFee) : 0);
					warrantyObject.setDescription(warrantyObj.optString("description"));
					warrantyObject.setLabel(warrantyObj.optString("label"));
					warrantyObject.setUrl(warrantyObj.optString("url"));
					warrantyObject.setSellingPoints(getProductOfferWarrantySellingPoints(warrantyObj.optJSONArray("selling_points")));
					warrantyObject.setFeeFormatted(warrantyObj.optString("fee_formatted"));
					warrantyObject.setIs_default(warrantyObj.optBoolean("is_default"));
					
					arrayWarranty.add(warrantyObject);
				}
			}
		}
		return arrayWarranty;
	}
	
	/**
	 * Returns null for a null or empty array. Each element is cast to String, so a number or JSON
	 * null element throws a ClassCastException and fails the parse.
	 */
	private ArrayList<String> getProductOfferWarrantySellingPoints(JSONArray sellingpoints) throws Exception {
		ArrayList<String> sellingPoints = null;
		if (sellingpoints != null && sellingpoints.length() > 0) {
			sellingPoints = new ArrayList<String>();
			for (int i = 0; i < sellingpoints.length(); i++) {
				String sellingPoint = (String) sellingpoints.get(i);
				if (sellingPoint != null)
					sellingPoints.add(sellingPoint);
			}
		}
		return sellingPoints;
	}

	/**
	 * Returns null for a null or empty array and skips elements that are not objects. Missing
	 * numeric fields take optInt's 0 and optDouble's NaN.
	 */
	private ArrayList<ProductOffer> getProductOffers(JSONArray jsonArray) throws Exception {
		ArrayList<ProductOffer> arrayList = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			arrayList = new ArrayList<ProductOffer>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				if (jsonObject != null) {
					ProductOffer productOffer = new ProductOffer();
					productOffer.setId(jsonObject.optString("id"));
					productOffer.setProduct_id(jsonObject.optString("product_id"));
					productOffer.setDate_inserted(jsonObject.optString("date_inserted"));
					productOffer.setPrice(jsonObject.optDouble("price"));
					productOffer.setPrice_formatted(jsonObject.optString("price_formatted"));
					productOffer.setCurrency(jsonObject.optString("currency"));
					productOffer.setCondition(jsonObject.optString("condition"));
					productOffer.setCondition_label(jsonObject.optString("condition_label"));
					productOffer.setAvailable_quantity(jsonObject.optInt("available_quantity"));
					// The int flags here and below treat any non-zero value as true and treat 0 or
					// a missing key as false; for example "in_stock": 2 gives true.
					productOffer.setIn_stock(jsonObject.optInt("in_stock") == 0 ? false : true);
					productOffer.setStatus(jsonObject.optString("status"));
					// Large images and thumbnails come from the same "product_images" object:
					// large images use the device-density key and thumbnails use "S", as chosen in
					// getImageList.
					productOffer.setLargeImages(getImageList(false, jsonObject.optJSONObject("product_images")));
					productOffer.setThumbNails(getImageList(true, jsonObject.optJSONObject("product_images")));
					productOffer.setSeller(getOfferSeller(jsonObject.optJSONObject("seller")));
					productOffer.setLocation(jsonObject.optString("location"));
					// Calls the ProductOffer overload, which sets the offer's flag and details.
					handleFreeShipping(jsonObject, productOffer);
					productOffer.setFeatured(jsonObject.optInt("featured") == 0 ? false : true);
					productOffer.setNote(jsonObject.optString("note"));
					productOffer.setHas_cod_option(jsonObject.optInt("has_cod_option") == 0 ? false : true);
					productOffer.setHandling_time(jsonObject.optString("handling_time"));
					productOffer.setFulfilled_by_souq(jsonObject.optInt("fulfilled_by_souq") == 0 ? false : true);
					productOffer.setIs_recommended(jsonObject.optInt("is_recommended") == 0 ? false : true);
					productOffer.setHas_warranty(jsonObject.optInt("has_warranty") == 0 ? false : true);
					productOffer.setDefault_warranty_id(jsonObject.optInt("default_warranty_id"));
					productOffer.setWarrantyDetails(getProductOfferWarranties(jsonObject.optJSONArray("warranty_details")));
					productOffer.setHas_international_shipping(jsonObject.optInt("has_international_shipping") == 0 ? false : true);
					productOffer.setLink(jsonObject.optString("link"));
					productOffer.setLinks(getLinkMethods(jsonObject.optJSONObject("links")));
					// Unlike the int flags above, this is read with optBoolean, which accepts a
					// JSON boolean or the strings "true"/"false"; a number such as 1 gives false.
					productOffer.setSouqGoldItem(jsonObject.optBoolean("souq_gold_item"));
					productOffer.setEan(jsonObject.optString("ean"));
					arrayList.add(productOffer);
				}
			}
		}
		return arrayList;
	}

	/**
	 * Every element must be a JSON object. Most fields are set only when their key is present, so
	 * absent keys keep Product's defaults instead of being overwritten with empty strings or NaN.
	 */
	private ArrayList<Product> getProductsData(JSONArray jsonArray) throws Exception {
		ArrayList<Product> arrayList = new ArrayList<Product>();
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject jsonObject = jsonArray.optJSONObject(j);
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
			// Snippets are keyed by name, so a repeated name keeps the last entry. getString
			// throws when name, label or value is missing, which fails the whole parse. The map is
			// set even when it is empty or the key is absent.
			HashMap<String, Values> valuesHashMap = new HashMap<String, Values>();
			if (jsonObject.has("snippets")) {
				JSONArray array = jsonObject.getJSONArray("snippets");
				for (int i = 0; i < array.length(); i++) {
					Values values = new Values();
					String name = array.getJSONObject(i).getString("name");
					String label = array.getJSONObject(i).getString("label");
					String value = array.getJSONObject(i).getString("value");
					values.setName(name);
					values.setLabel(label);
					values.setValue(value);
					valuesHashMap.put(name, values);
				}
			}
			product.setSnippetsHashMap(valuesHashMap);
			// Only the "XL" entry is kept, as a one-element list. A missing "XL" key adds an empty
			// string.
			if (jsonObject.has("images")) {
				if (jsonObject.optJSONObject("images") != null) {
					ArrayList<String> images = new ArrayList<String>();
					images.add(jsonObject.optJSONObject("images").optString("XL"));
					product.setLargeImages(images);
				}
			}
			if (jsonObject.has("msrp")) {
				product.setMsrp(jsonObject.optDouble("msrp"));
			}
			if (jsonObject.has("msrp_formatted")) {
				product.setMsrp_formatted(jsonObject.optString("msrp_formatted"));
			}
			if (jsonObject.has("offer_id")) {
				product.setOffer_id(jsonObject.optString("offer_id"));
			}
			if (jsonObject.has("offer_price")) {
				product.setOffer_price(jsonObject.optDouble("offer_price"));
			}
			if (jsonObject.has("offer_price_formatted")) {
				product.setOffer_price_formatted(jsonObject.optString("offer_price_formatted"));
			}
			if (jsonObject.has("ean")) {
				// "ean" must be an array here; any other value passes null to getEanList, which
				// then throws.
				product.setEan(getEanList(jsonObject.optJSONArray("ean")));
			}
			if (jsonObject.has("rating")) {
				product.setRating(jsonObject.optString("rating"));
			}
			if (jsonObject.has("ratings_count")) {
				product.setRatings_count(jsonObject.optString("ratings_count"));
			}
			if (jsonObject.has("variations")) {
				if (jsonObject.optJSONArray("variations") != null) {
					product.setVariations(getVariations(jsonObject.optJSONArray("variations")));
				}
			}
			// "video" must likewise be an array, or getVideo receives null and throws.
			if (jsonObject.has("video")) {
				product.setVideoArrayList(getVideo(jsonObject.optJSONArray("video")));
			}

			if (jsonObject.has("attributes_groups")) {
				if (jsonObject.optJSONArray("attributes_groups") != null) {
					product.setAttributes_groups(getAttributesGroup(jsonObject.optJSONArray("attributes_groups")));
				}
			}

			if (jsonObject.has("attributes")) {
				if (jsonObject.optJSONArray("attributes") != null) {
					product.setAttributes(getAttributes(jsonObject.optJSONArray("attributes")));
				}
			}

			if (jsonObject.has("offers")) {
				if (jsonObject.optJSONArray("offers") != null) {
					product.setOffers(getProductOffers(jsonObject.optJSONArray("offers")));
				}
			}

			// On Android, optString turns a JSON null into the text "null". That text, or an empty
			// string, is stored as a real null; for example "price_ship": null gives null rather
			// than "null".
			if (jsonObject.has("price_ship")) {
				String value = jsonObject.optString("price_ship");
				if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
					value = null;
				}
				product.setPriceShip(value);;
			}

			if (jsonObject.has("price_ship_formatted")) {
				String value = jsonObject.optString("price_ship_formatted");
				if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
					value = null;
				}
				product.setPriceShipFormatted(value);
			}

			if (jsonObject.has("ships_from")) {
				product.setShipsFrom(jsonObject.optString("ships_from"));
			}

			// The bundle may arrive as an array, in which case only its first element is used, or
			// as a single object. Any other type leaves the bundle unset.
			if (jsonObject.has("bundle")) {
				Object bundleObject = jsonObject.opt("bundle");
				if (bundleObject instanceof JSONArray) {
					JSONArray bundles = (JSONArray) bundleObject;
					if (bundles != null && bundles.length() > 0) {
						product.setProductBundle(ApiManagerUtils.getBundle(bundles.optJSONObject(0)));
					}
				} else if (bundleObject instanceof JSONObject) {
					product.setProductBundle(ApiManagerUtils.getBundle((JSONObject) bundleObject));
				}
			}
			
			// Defaults to 1 when the key is missing or not numeric.
			product.setAvailableQuantity(jsonObject.optInt("available_quantity", 1));
			// Free shipping, waffar and all-offers free shipping each read their own key and set
			// separate fields, so their order does not matter.
			handleFreeShipping(jsonObject, product);
			handleWaffarNode(jsonObject, product);
			handleAllOfferFreeShipping(jsonObject, product);
			arrayList.add(product);
		}
		return arrayList;
	}

	/**
	 * Empty strings are dropped, so the result can be shorter than the input. A null array, which
	 * arises when "order" is not an array, throws.
	 */
	private ArrayList<String> getVariationsOrder(JSONArray jsonArray) throws Exception {
		ArrayList<String> variationOrder = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			String order = jsonArray.optString(i);
			if (!TextUtils.isEmpty(order))
				variationOrder.add(order);
		}
		return variationOrder;
	}

	/**
	 * Each element must be an object. Keys that are absent leave the Video field unset.
	 */
	private ArrayList<Video> getVideo(JSONArray jsonArray) throws Exception {
		ArrayList<Video> videoArrayList = new ArrayList<Video>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Video video = new Video();
			if (jsonArray.optJSONObject(i).has("thumbnail")) {
				video.setThumbnail(jsonArray.optJSONObject(i).optString("thumbnail"));
			}
			if (jsonArray.optJSONObject(i).has("provider")) {
				video.setProvider(jsonArray.optJSONObject(i).optString("provider"));
			}
			if (jsonArray.optJSONObject(i).has("source")) {
				video.setSource(jsonArray.optJSONObject(i).optString("source"));
			}
			videoArrayList.add(video);
		}
		return videoArrayList;
	}
	
	/**
	 * Only an object value is used; any other type, or an absent key, leaves the field untouched.
	 */
	private void handleAllOfferFreeShipping(JSONObject jsonObject, Product product) {
        if (jsonObject.has("all_offers_free_shipping")) {
            JSONObject freeShippingObj = jsonObject.optJSONObject("all_offers_free_shipping");
            if (freeShippingObj != null) {
                product.setAllOfferFreeShipping(returnFreeShipping(freeShippingObj));
            }
        }
    }

    /**
     * Product variant: an array value is ignored. An object sets the flag and the details, and a
     * non-zero number sets only the flag.
     */
    private void handleFreeShipping(JSONObject jsonObject, Product product) {
        if (jsonObject.has("free_shipping")) {
            Object freeShippingObject = jsonObject.opt("free_shipping");
            if (freeShippingObject instanceof JSONArray) {
                // An array value is ignored
            } else {
                // The two reads exclude each other: an object gives 0 from optInt, and a number
                // gives null from optJSONObject. So {"text": ...} sets the flag and the details,
                // while 1 or "1" sets only the flag.
                JSONObject freeShippingObj = jsonObject.optJSONObject("free_shipping");
                int freeShipping = jsonObject.optInt("free_shipping");
                if (freeShippingObj != null) {
                    product.setFreeShipping(true);
                    product.setFreeShipping(returnFreeShipping(freeShippingObj));
                }
                if (freeShipping != 0) {
                    product.setFreeShipping(true);
                }

            }
        }
    }

    /**
     * This overload has no array check. An array yields null from optJSONObject and 0 from optInt,
     * so it sets nothing, the same as the Product overload.
     */
    private void handleFreeShipping(JSONObject jsonObject, ProductOffer productOffer) {
        if (jsonObject.has("free_shipping")) {
            JSONObject freeShippingObj = jsonObject.optJSONObject("free_shipping");
            int freeShipping = jsonObject.optInt("free_shipping");
            if (freeShippingObj != null) {
                productOffer.setFree_shipping(true);
                productOffer.setFreeShipping(returnFreeShipping(freeShippingObj));
            }
            if (freeShipping != 0) {
                productOffer.setFree_shipping(true);
            }
        }
    }

    /**
     * The whole product object is passed, not just the "waffar" node.
     */
    private void handleWaffarNode(JSONObject jsonObject, Product product) {
        if (jsonObject.has("waffar")) {
            product.setWaffar(ApiManagerUtils.getInstance().parseWaffarNode(jsonObject));
        }
    }
    
    /**
     * Always returns a new FreeShipping. Absent keys leave the matching field unset rather than
     * setting an empty string.
     */
    private FreeShipping returnFreeShipping(JSONObject freeShippingObj) {
        FreeShipping freeShippingValue = new FreeShipping();
        if (freeShippingObj.has("text")) {
            freeShippingValue.setText(freeShippingObj.optString("text"));
        }
        if (freeShippingObj.has("html")) {
            freeShippingValue.setHtml(freeShippingObj.optString("html"));
        }
        if (freeShippingObj.has("tnc_link")) {
            freeShippingValue.setTncLink(freeShippingObj.optString("tnc_link"));
        }
        return freeShippingValue;
    }
    
	/**
	 * Each value is stored as a string, so a numeric total of 42 becomes "42". Absent keys leave
	 * the object's value untouched.
	 */
	private void setMeta(ItemRecommendationResponseObject object, JSONObject objectMeta) {
		if (objectMeta.has("status")) {
			object.setStatus(objectMeta.optString("status"));
		}
		if (objectMeta.has("message")) {
			object.setMessage(objectMeta.optString("message"));
		}
		if (objectMeta.has("showing")) {
			object.setShowing(objectMeta.optString("showing"));
		}
		if (objectMeta.has("total")) {
			object.setTotal(objectMeta.optString("total"));
		}
		if (objectMeta.has("page")) {
			object.setPage(objectMeta.optString("page"));
		}
		if (objectMeta.has("pages")) {
			object.setPages(objectMeta.optString("pages"));
		}
	}

	/**
	 * Each element must be an object; keys that are absent leave that Values field unset.
	 */
	public ArrayList<Values> getAttributes(JSONArray jsonArray) throws Exception {
		ArrayList<Values> arrayList = new ArrayList<Values>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Values values = new Values();
			if (jsonArray.optJSONObject(i).has("value")) {
				values.setValue(jsonArray.optJSONObject(i).optString("value"));
			}
			if (jsonArray.optJSONObject(i).has("label")) {
				values.setLabel(jsonArray.optJSONObject(i).optString("label"));
			}
			if (jsonArray.optJSONObject(i).has("name")) {
				values.setName(jsonArray.optJSONObject(i).optString("name"));
			}
			arrayList.add(values);
		}
		return arrayList;
	}

	/**
	 * Each element is cast to String, so a numeric or JSON null entry throws a ClassCastException
	 * and fails the parse.
	 */
	public ArrayList<String> getEanList(JSONArray jsonArray) throws Exception {
		ArrayList<String> eanList = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {

			eanList.add((String) jsonArray.opt(i));
		}
		return eanList;
	}

	public ArrayList<FilterValues> getFilterValuesArrayList() {
		return filterValuesArrayList;
	}

	/**
	 * The key is "S" for thumbnails, and otherwise the device density string, with the tablet form
	 * on tablets. A null object, or one without an array under that key, gives an empty list.
	 * Elements are cast to String.
	 */
	public ArrayList<String> getImageList(boolean isThumbnail, JSONObject jsonObject) throws Exception {
		ArrayList<String> arrayList = new ArrayList<String>();
		String key = null;
		if (isThumbnail) {
			key = "S";
		} else {
			// The boolean overload asks SqApiManager for the tablet form of the density key.
			if (SqApiManager.isTablet()) {
				key = SqApiManager.getSharedInstance().getDeviceDensity(true);
			} else {
				key = SqApiManager.getSharedInstance().getDeviceDensity();
			}
		}
		if (jsonObject == null || jsonObject.optJSONArray(key) == null) {
			return arrayList;
		}
		// The array is looked up again under the key on each pass; the cast requires string
		// elements.
		for (int j = 0; j < jsonObject.optJSONArray(key).length(); j++) {
			arrayList.add((String) jsonObject.optJSONArray(key).opt(j));
		}
		return arrayList;
	}

	public ArrayList<Brands> getItemsTypeArrayList() {
		return itemsTypeArrayList;
	}

	@Override
	public BaseResponseObject getResponseModel(HashMap<String, Object> response, BaseResponseObject responseObject) throws SQException {
		ItemRecommendationResponseObject object = new ItemRecommendationResponseObject();
		try {

			// A meta value that is not a JSONObject throws a ClassCastException here, which the
			// catch below wraps.
			JSONObject objectMeta = (JSONObject) response.get("meta");
			JSONObject objectData = null;
			// A data value that is not an object, such as an array, is ignored, so both lists stay
			// null while meta is still copied.
			Object dataObject = response.get("data");
			if (dataObject instanceof JSONObject) {
				objectData = (JSONObject) dataObject;
			}

			if (objectMeta != null) {
				setMeta(object, objectMeta);

			}

			if (objectData != null) {

				if (objectData.has("product_types")) {
					if (objectData.optJSONArray("product_types") != null) {
						object.setItemsTypeArrayList(getItemsData(objectData.optJSONArray("product_types")));
					}
				}

				if (objectData.has("facets")) {
					if (objectData.optJSONObject("facets") != null) {
						JSONObject facets = objectData.optJSONObject("facets");
						if (facets.has("general_facets")) {
							if (facets.optJSONObject("general_facets") != null) {
								JSONObject jsonObject = facets.optJSONObject("general_facets");
								if (jsonObject.has("values")) {
									if (jsonObject.optJSONArray("values") != null) {
										object.setFilterValuesArrayList(getFilterData(jsonObject.optJSONArray("values")));
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Wraps every checked and runtime exception from the helpers, so callers see a single
			// exception type for any parsing failure.
			throw new ApiParsingException(e, "Parsing Error in" + ItemRecommendationResponseObject.class.getCanonicalName());
		}
		return object;
	}

	/**
	 * Each element must be an object. "code" and "thumb" are trimmed, and blank or "null" text
	 * becomes a real null; for example " red " gives "red" and "null" gives null. "products" and
	 * "order" must be arrays, or their helpers receive null and throw.
	 */
	public ArrayList<Values> getVariations(JSONArray jsonArray) throws Exception {
		ArrayList<Values> arrayList = new ArrayList<Values>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Values values = new Values();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject.has("label")) {
				values.setLabel(jsonObject.optString("label"));
			}
			if (jsonObject.has("name")) {
				values.setName(jsonObject.optString("name"));
			}
			if (jsonObject.has("value")) {
				values.setValue(jsonObject.optString("value"));
			}
			if (jsonObject.has("code")) {
			    String code = jsonObject.optString("code");
			    if(code != null && !"null".equalsIgnoreCase(code.trim()) && !"".equals(code.trim())) {
			        code = code.trim();
			    } else code = null;
				values.setCode(code);
			}

			if (jsonObject.has("is_default")) {
				// Any non-zero value marks the variation as the default one.
				values.setIsDefault(jsonObject.optInt("is_default") == 0 ? false : true);
			}
			if (jsonObject.has("thumb")) {
				 String thumb = jsonObject.optString("thumb");
				 if(thumb != null && !"null".equalsIgnoreCase(thumb.trim()) && !"".equals(thumb.trim())) {
				     thumb = thumb.trim();
				 } else thumb = null;
				values.setThumb(thumb);
			}

			if (jsonObject.has("products")) {
				values.setProducts(getVariationsProduct(jsonObject.optJSONArray("products")));
			}
			if (jsonObject.has("order")) {
				values.setOrder(getVariationsOrder(jsonObject.optJSONArray("order")));
			}
			arrayList.add(values);
		}
		return arrayList;
	}

	/**
	 * Each element must be an object. The variant code and thumbnail are cleaned the same way as
	 * in getVariations: trimmed, with blank or "null" text stored as null.
	 */
	public ArrayList<VariationProducts> getVariationsProduct(JSONArray jsonArray) throws Exception {
		ArrayList<VariationProducts> arrayList = new ArrayList<VariationProducts>();
		for (int i = 0; i < jsonArray.length(); i++) {
			VariationProducts variationProduct = new VariationProducts();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if (jsonObject.has("variant_attribute_value")) {
				variationProduct.setVariant_attribute_value(jsonObject.optString("variant_attribute_value"));
			}
			if (jsonObject.has("product_id")) {
				variationProduct.setProduct_id(jsonObject.optString("product_id"));
			}
			if (jsonObject.has("product_link")) {
				variationProduct.setProduct_link(jsonObject.optString("product_link"));
			}
			if (jsonObject.has("offer_id")) {
				variationProduct.setOffer_id(jsonObject.optString("offer_id"));
			}
			
			if (jsonObject.has("variant_attribute_code")) {
                String code = jsonObject.optString("variant_attribute_code");
                if(code != null && !"null".equalsIgnoreCase(code.trim()) && !"".equals(code.trim())) {
                    code = code.trim();
                } else code = null;
				variationProduct.setVariantAttributeCode(code);
			}

			if (jsonObject.has("variant_attribute_thumb")) {
				String codeThumb = jsonObject.optString("variant_attribute_thumb");
				if (codeThumb != null && !"null".equalsIgnoreCase(codeThumb.trim()) && !"".equals(codeThumb.trim())) {
					codeThumb = codeThumb.trim();
				} else
					codeThumb = null;
				variationProduct.setVariantAttributeThumb(codeThumb);
			}

			arrayList.add(variationProduct);
		}
		return arrayList;
	}

	public void setFilterValuesArrayList(ArrayList<FilterValues> filterValuesArrayList) {
		this.filterValuesArrayList = filterValuesArrayList;
	}

	public void setItemsTypeArrayList(ArrayList<Brands> itemsTypeArrayList) {
		this.itemsTypeArrayList = itemsTypeArrayList;
	}

}
