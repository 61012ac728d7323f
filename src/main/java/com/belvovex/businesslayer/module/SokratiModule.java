/*
 * Sends tracking requests for funnel steps: product view, add to cart, cart view, checkout and
 * completed sale. Each public tracking method copies product fields into a request object and adds
 * the step keyword and a per-country client id. It also adds a fresh random value, currency,
 * screen resolution and fixed device, OS and app fields, then describes the call with the URL
 * serializer and JSON parser. Authorization and headers are disabled and the extra cookie is
 * enabled on the ServiceBase before performApiCall. The cart, checkout and sale methods first
 * flatten a product list into pipe-separated strings. Exceptions are caught and ignored.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.SokratiProduct;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.sokrati.SokratiCartRequestObject;
import com.belvovex.apimanager.request.sokrati.SokratiPostSaleRequestObject;
import com.belvovex.apimanager.request.sokrati.SokratiViewProductRequestObject;
import com.belvovex.apimanager.response.SokratiResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.SokratiTrackingService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

public class SokratiModule extends BaseModule
{

	/**
	 * Holds the single instance once getInstance has created it.
	 */
	public static SokratiModule sokratModule;
	/**
	 * Lead step for a product view. This is the only step sent with path "site"; the funnel steps
	 * below use path "lead".
	 */
	public static final String keySocratiVIPLog = "viewproduct";
	// Shopping Cart Event.
	public static final String keySocratiCartLog = "funnel_viewcart";
	// Order Summary Keywords.
	public static final String keySocratiOSLog = "funnel_checkout";
	// Thank You Page Keywords.
	public static final String keySocratiThankYouLog = "funnel_salecomplete";
	// Add to Cart Keywords.
	public static final String keySocratiAdd2Cart = "funnel_add2cart";
	/**
	 * Exclusive bound for Random.nextInt, so the random value ranges from 0 to 2147483599, just
	 * under Integer.MAX_VALUE.
	 */
	public static final int MAX_RANDOM_INT = 2147483600;

	/**
	 * Default client id. getSokratiClientidForCountry picks it for any country code other than
	 * "sa" or "eg".
	 */
	public static final String SOKRATI_CLIENTID = "20065";
	public static final String SOKRATI_CLIENTID_EGY = "20104";
	public static final String SOKRATI_CLIENTID_KSA = "20142";

	/**
	 * 
	 * @param context
	 * @return The base country name in English, used as currency.
	 */
	private String getCurrency(Context context) {		
		return Utility.getBaseCountry(context, "en");
	}

	/**
	 * To get Screen Resolution of the mobile
	 * 
	 * @param context
	 * @return String
	 */
	private String getDeviceResolutionInPixel(Context context) {
		// Stays empty when the preferences object is null or has no "resolutionDevice" entry, and
		// is then sent as an empty resolution.
		String res = "";
		SecuredSharedPreferences sharedPrefs = SecuredSharedPreferences.getSharedPrefs(context, "souq_prefs");
		if (sharedPrefs != null) {

			if (sharedPrefs.contains("resolutionDevice"))
				res = sharedPrefs.getString("resolutionDevice", "");
		}
		return res;
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized SokratiModule getInstance() {
		if (sokratModule == null) {
			sokratModule = new SokratiModule();
		}
		return sokratModule;
	}

	/**
	 * Joins each field of every product with "|" into one product. For example, EANs 111 and 222
	 * become "111|222". An empty list gives empty strings for every field, and a null list throws,
	 * which the calling method's catch swallows.
	 */
	private SokratiProduct getPipedSokratiProduct(ArrayList<SokratiProduct> mSokratiProductList){

		SokratiProduct sokratiProduct = new SokratiProduct();
		StringBuilder eans = new StringBuilder();
		StringBuilder itemIds = new StringBuilder();
		StringBuilder sellerIds = new StringBuilder();
		StringBuilder unitIds = new StringBuilder();
		StringBuilder productPrices = new StringBuilder();
		StringBuilder titlesOfProduct = new StringBuilder();
		StringBuilder quantities = new StringBuilder();
		StringBuilder skuUrls =  new StringBuilder();

		for(int i = 0; i < mSokratiProductList.size(); i++){
			SokratiProduct product = mSokratiProductList.get(i);
			String sellerId = product.getSeller_id();
			// The first product is appended without a separator, and every later one is preceded
			// by "|". So n products give n-1 separators in each field.
			if(i == 0){
				eans.append(product.getEan());
				itemIds.append(product.getItem_id());
				// A seller id that is empty or the text "null" is skipped, but its separator is
				// still written in the else branch. This keeps positions aligned: sellers "null"
				// and "S2" give "|S2".
				if(!TextUtils.isEmpty(sellerId) && !"null".equalsIgnoreCase(sellerId)){
					sellerIds.append(product.getSeller_id());
				}
				unitIds.append(product.getUnit_id());
				productPrices.append(product.getProductPrices());
				quantities.append(product.getQuantity());
				titlesOfProduct.append(product.getProductName());
				skuUrls.append(product.getSkuUrl());
			}
			else{
				eans.append("|");
				itemIds.append("|");
				sellerIds.append("|");
				unitIds.append("|");
				productPrices.append("|");
				quantities.append("|");
				titlesOfProduct.append("|");
				skuUrls.append("|");
				
				eans.append(product.getEan());
				itemIds.append(product.getItem_id());
				if(!TextUtils.isEmpty(sellerId) && !"null".equalsIgnoreCase(sellerId)){
					sellerIds.append(product.getSeller_id());
				}
				unitIds.append(product.getUnit_id());
				productPrices.append(product.getProductPrices());
				quantities.append(product.getQuantity());
				titlesOfProduct.append(product.getProductName());
				skuUrls.append(product.getSkuUrl());
			}

		}

		sokratiProduct.setEan(eans.toString());
		sokratiProduct.setItem_id(itemIds.toString());
		sokratiProduct.setSeller_id(sellerIds.toString());
		sokratiProduct.setUnit_id(unitIds.toString());
		sokratiProduct.setProductPrices(productPrices.toString());
		sokratiProduct.setQuantity(quantities.toString());
		try {

			// Only the joined titles are URL-encoded here, so their separators go out as %7C. If
			// encoding throws, the product name stays unset.
			sokratiProduct.setProductName(URLEncoder.encode(titlesOfProduct.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sokratiProduct.setSkuUrl(skuUrls.toString());

		return sokratiProduct;
	}

	/**
	 * Uses a new Random on each call and returns the number as decimal text.
	 */
	private String getRandomInteger() {
		final Random r = new Random();
		int random_int = r.nextInt(MAX_RANDOM_INT);
		return String.valueOf(random_int);

	}

	/**
	 * Matching ignores case: "SA" gives the KSA id, "eg" the EGY id, and "ae" the default. A null
	 * code throws a NullPointerException, which stops the calling tracking method inside its
	 * catch.
	 */
	public static String getSokratiClientidForCountry(String countryCode){
		String sokratiClientId = SOKRATI_CLIENTID;
		if(countryCode.equalsIgnoreCase("sa")){
			sokratiClientId = SOKRATI_CLIENTID_KSA;
		}else if(countryCode.equalsIgnoreCase("eg")){
			sokratiClientId = SOKRATI_CLIENTID_EGY;
		}
		return sokratiClientId;

	}



	/**
	 * Add-to-cart tracking for one product, sent without flattening. Product name and category are
	 * encoded here, and the SKU URL is sent as given.
	 */
	public void trackingRequestAddToCart(Context context,Object identifier,SokratiProduct sokratiProduct,final OnBusinessResponseHandler onBusinessResponseHandler){
		try{

			SokratiViewProductRequestObject sokratiTrackingRequestObject = new SokratiViewProductRequestObject();
			sokratiTrackingRequestObject.setEan(sokratiProduct.getEan());
			sokratiTrackingRequestObject.setItem_id(sokratiProduct.getItem_id());
			sokratiTrackingRequestObject.setSeller_id(sokratiProduct.getSeller_id());
			sokratiTrackingRequestObject.setUnit_id(sokratiProduct.getUnit_id());
			// sku_id takes the unit id, as in every tracking method.
			sokratiTrackingRequestObject.setSku_id(sokratiProduct.getUnit_id());

			sokratiTrackingRequestObject.setLead_step(keySocratiAdd2Cart);
			sokratiTrackingRequestObject.setClient_id(getSokratiClientidForCountry(ApiManagerUtils.getUserSelectedCountry()));
			sokratiTrackingRequestObject.setPath("lead");
			// A new random value is drawn for every request.
			sokratiTrackingRequestObject.set_ur(getRandomInteger());
			sokratiTrackingRequestObject.setCurrency(getCurrency(context));
			sokratiTrackingRequestObject.setRes(getDeviceResolutionInPixel(context));
			String version = ApiManagerUtils.getOSVersion();
			// The app version is read through the API manager's own context, not through the
			// context passed in.
			String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

			sokratiTrackingRequestObject.setDevice("smartphone_app");
			sokratiTrackingRequestObject.setOs_name("android");
			sokratiTrackingRequestObject.setOs_version(version);
			sokratiTrackingRequestObject.setApp_name("Souq.Com");
			sokratiTrackingRequestObject.setApp_version(appVersion);
			sokratiTrackingRequestObject.setProduct_names(URLEncoder.encode(sokratiProduct.getProductName(), "UTF-8"));
			sokratiTrackingRequestObject.setSku_url(sokratiProduct.getSkuUrl());
			sokratiTrackingRequestObject.setProduct_prices(sokratiProduct.getProductPrices());
			sokratiTrackingRequestObject.setProduct_image_url(sokratiProduct.getProductImageUrl());
			sokratiTrackingRequestObject.setProduct_quantities(sokratiProduct.getQuantity());

			// The category is encoded and sent only when it is non-empty; otherwise the field is
			// left unset.
			if (!TextUtils.isEmpty(sokratiProduct.getProductCategory())) {
				sokratiTrackingRequestObject.setProduct_category(URLEncoder.encode(sokratiProduct.getProductCategory(), "UTF-8"));
			}

			// Add-to-cart parses its reply as BaseResponseObject, while the other tracking methods
			// use SokratiResponseObject.
			SQServiceDescription sqServiceDescription = getServiceDescription(sokratiTrackingRequestObject, BaseResponseObject.class, SokratiTrackingService.class, URLSerializer.class, JsonParser.class);
			ServiceBase mSocialCategoriesSubscribeBuilder = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
			// These three flags must be set before performApiCall, which sends this ServiceBase.
			mSocialCategoriesSubscribeBuilder.setDisableAuthorization(true);
			mSocialCategoriesSubscribeBuilder.setDisableHeaders(true);
			mSocialCategoriesSubscribeBuilder.setIsExtraCookie(true);
			performApiCall(context, getIdentifier(identifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), mSocialCategoriesSubscribeBuilder, this);
		}catch (Exception e){

		}
	}

	/**
	 * Cart-view tracking for a whole cart. cartAmount and dCartQty are passed through unchanged,
	 * and product fields come from the flattened list.
	 */
	public void trackingRequestCart(Context context,Object identifier,String cartAmount,String dCartQty,ArrayList<SokratiProduct> mSokratiProductList,final OnBusinessResponseHandler onBusinessResponseHandler){
		try{
			SokratiProduct pipedSokratiProduct = getPipedSokratiProduct(mSokratiProductList);

			SokratiCartRequestObject sokratiTrackingRequestObject = new SokratiCartRequestObject();
			sokratiTrackingRequestObject.setEan(pipedSokratiProduct.getEan());
			sokratiTrackingRequestObject.setItem_id(pipedSokratiProduct.getItem_id());
			sokratiTrackingRequestObject.setSeller_id(pipedSokratiProduct.getSeller_id());
			sokratiTrackingRequestObject.setUnit_id(pipedSokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setProduct_prices(pipedSokratiProduct.getProductPrices());
			sokratiTrackingRequestObject.setProduct_quantities(pipedSokratiProduct.getQuantity());
			sokratiTrackingRequestObject.setCart_amount(cartAmount);
			sokratiTrackingRequestObject.setSku_id(pipedSokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setQty(dCartQty);

			sokratiTrackingRequestObject.setLead_step(keySocratiCartLog);
			sokratiTrackingRequestObject.setClient_id(getSokratiClientidForCountry(ApiManagerUtils.getUserSelectedCountry()));
			sokratiTrackingRequestObject.setPath("lead");
			sokratiTrackingRequestObject.set_ur(getRandomInteger());
			sokratiTrackingRequestObject.setCurrency(getCurrency(context));
			sokratiTrackingRequestObject.setRes(getDeviceResolutionInPixel(context));
			String version = ApiManagerUtils.getOSVersion();
			String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

			sokratiTrackingRequestObject.setDevice("smartphone_app");
			sokratiTrackingRequestObject.setOs_name("android");
			sokratiTrackingRequestObject.setOs_version(version);
			sokratiTrackingRequestObject.setApp_name("Souq.Com");
			sokratiTrackingRequestObject.setApp_version(appVersion);
			// Product names are sent as is because getPipedSokratiProduct has already encoded
			// them. The joined SKU URLs are encoded here, so their pipes become %7C.
			sokratiTrackingRequestObject.setProduct_names(pipedSokratiProduct.getProductName());
			sokratiTrackingRequestObject.setSku_url(URLEncoder.encode(pipedSokratiProduct.getSkuUrl(), "UTF-8"));

			SQServiceDescription sqServiceDescription = getServiceDescription(sokratiTrackingRequestObject, SokratiResponseObject.class, SokratiTrackingService.class, URLSerializer.class, JsonParser.class);
			ServiceBase mSocialCategoriesSubscribeBuilder = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
			mSocialCategoriesSubscribeBuilder.setDisableAuthorization(true);
			mSocialCategoriesSubscribeBuilder.setDisableHeaders(true);
			mSocialCategoriesSubscribeBuilder.setIsExtraCookie(true);
			performApiCall(context, getIdentifier(identifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), mSocialCategoriesSubscribeBuilder, this);
		}catch (Exception e){

		}
	}

	/**
	 * Checkout tracking. It sends the same product and cart fields as cart view under the checkout
	 * step, but no product names or SKU URLs.
	 */
	public void trackingRequestOS(Context context,Object identifier,String cartAmount,String dCartQty,ArrayList<SokratiProduct> mSokratiProductList,final OnBusinessResponseHandler onBusinessResponseHandler){
		try{
			SokratiProduct pipedSokratiProduct = getPipedSokratiProduct(mSokratiProductList);
			SokratiCartRequestObject sokratiTrackingRequestObject = new SokratiCartRequestObject();
			sokratiTrackingRequestObject.setEan(pipedSokratiProduct.getEan());
			sokratiTrackingRequestObject.setItem_id(pipedSokratiProduct.getItem_id());
			sokratiTrackingRequestObject.setSeller_id(pipedSokratiProduct.getSeller_id());
			sokratiTrackingRequestObject.setUnit_id(pipedSokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setProduct_prices(pipedSokratiProduct.getProductPrices());
			sokratiTrackingRequestObject.setSku_id(pipedSokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setProduct_quantities(pipedSokratiProduct.getQuantity());
			sokratiTrackingRequestObject.setCart_amount(cartAmount);
			sokratiTrackingRequestObject.setQty(dCartQty);


			sokratiTrackingRequestObject.setLead_step(keySocratiOSLog);
			sokratiTrackingRequestObject.setClient_id(getSokratiClientidForCountry(ApiManagerUtils.getUserSelectedCountry()));
			sokratiTrackingRequestObject.setPath("lead");
			sokratiTrackingRequestObject.set_ur(getRandomInteger());
			sokratiTrackingRequestObject.setCurrency(getCurrency(context));
			sokratiTrackingRequestObject.setRes(getDeviceResolutionInPixel(context));
			String version = ApiManagerUtils.getOSVersion();
			String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

			sokratiTrackingRequestObject.setDevice("smartphone_app");
			sokratiTrackingRequestObject.setOs_name("android");
			sokratiTrackingRequestObject.setOs_version(version);
			sokratiTrackingRequestObject.setApp_name("Souq.Com");
			sokratiTrackingRequestObject.setApp_version(appVersion);


			SQServiceDescription sqServiceDescription = getServiceDescription(sokratiTrackingRequestObject, SokratiResponseObject.class, SokratiTrackingService.class, URLSerializer.class, JsonParser.class);
			ServiceBase mSocialCategoriesSubscribeBuilder = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);

			mSocialCategoriesSubscribeBuilder.setDisableAuthorization(true);
			mSocialCategoriesSubscribeBuilder.setDisableHeaders(true);
			mSocialCategoriesSubscribeBuilder.setIsExtraCookie(true);
			performApiCall(context, getIdentifier(identifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), mSocialCategoriesSubscribeBuilder, this);
		}catch (Exception e){

		}
	}

	/**
	 * Completed-sale tracking. It uses the post-sale request object, and sales, item_identifire
	 * and qty are passed through unchanged with the flattened product fields.
	 */
	public void trackingRequestThankYou(Context context,Object identifier,String sales,String item_identifire,String qty,ArrayList<SokratiProduct> mSokratiProductList,final OnBusinessResponseHandler onBusinessResponseHandler){
		try{

			SokratiProduct pipedSokratiProduct = getPipedSokratiProduct(mSokratiProductList);

			SokratiPostSaleRequestObject sokratiTrackingRequestObject = new SokratiPostSaleRequestObject();
			sokratiTrackingRequestObject.setEan(pipedSokratiProduct.getEan());
			sokratiTrackingRequestObject.setItem_id(pipedSokratiProduct.getItem_id());
			sokratiTrackingRequestObject.setSeller_id(pipedSokratiProduct.getSeller_id());
			sokratiTrackingRequestObject.setUnit_id(pipedSokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setSku_id(pipedSokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setProduct_prices(pipedSokratiProduct.getProductPrices());
			sokratiTrackingRequestObject.setProduct_quantities(pipedSokratiProduct.getQuantity());
			sokratiTrackingRequestObject.setSales(sales);
			sokratiTrackingRequestObject.setItem_identifier(item_identifire);
			sokratiTrackingRequestObject.setQty(qty);


			sokratiTrackingRequestObject.setLead_step(keySocratiThankYouLog);
			sokratiTrackingRequestObject.setClient_id(getSokratiClientidForCountry(ApiManagerUtils.getUserSelectedCountry()));
			sokratiTrackingRequestObject.setPath("lead");
			sokratiTrackingRequestObject.set_ur(getRandomInteger());
			sokratiTrackingRequestObject.setCurrency(getCurrency(context));
			sokratiTrackingRequestObject.setRes(getDeviceResolutionInPixel(context));
			String version = ApiManagerUtils.getOSVersion();
			String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

			sokratiTrackingRequestObject.setDevice("smartphone_app");
			sokratiTrackingRequestObject.setOs_name("android");
			sokratiTrackingRequestObject.setOs_version(version);
			sokratiTrackingRequestObject.setApp_name("Souq.Com");
			sokratiTrackingRequestObject.setApp_version(appVersion);


			SQServiceDescription sqServiceDescription = getServiceDescription(sokratiTrackingRequestObject, SokratiResponseObject.class, SokratiTrackingService.class, URLSerializer.class, JsonParser.class);
			ServiceBase mSocialCategoriesSubscribeBuilder = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
			mSocialCategoriesSubscribeBuilder.setDisableAuthorization(true);
			mSocialCategoriesSubscribeBuilder.setDisableHeaders(true);
			mSocialCategoriesSubscribeBuilder.setIsExtraCookie(true);
			performApiCall(context, getIdentifier(identifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), mSocialCategoriesSubscribeBuilder, this);
		}catch (Exception e){

		}
	}


	/**
	 * Product-view tracking for one product under path "site". Like add to cart, it encodes the
	 * name and category here and sends the SKU URL unencoded.
	 */
	public void trackingRequestViewProduct(Context context,Object identifier,SokratiProduct sokratiProduct,final OnBusinessResponseHandler onBusinessResponseHandler){
		try{

			SokratiViewProductRequestObject sokratiTrackingRequestObject = new SokratiViewProductRequestObject();
			sokratiTrackingRequestObject.setEan(sokratiProduct.getEan());
			sokratiTrackingRequestObject.setItem_id(sokratiProduct.getItem_id());
			sokratiTrackingRequestObject.setSeller_id(sokratiProduct.getSeller_id());
			sokratiTrackingRequestObject.setUnit_id(sokratiProduct.getUnit_id());
			sokratiTrackingRequestObject.setSku_id(sokratiProduct.getUnit_id());

			sokratiTrackingRequestObject.setLead_step(keySocratiVIPLog);
			sokratiTrackingRequestObject.setClient_id(getSokratiClientidForCountry(ApiManagerUtils.getUserSelectedCountry()));
			sokratiTrackingRequestObject.setPath("site");
			sokratiTrackingRequestObject.set_ur(getRandomInteger());
			sokratiTrackingRequestObject.setCurrency(getCurrency(context));
			sokratiTrackingRequestObject.setRes(getDeviceResolutionInPixel(context));
			String version = ApiManagerUtils.getOSVersion();
			String appVersion = ApiManagerUtils.getAppVersion(SqApiManager.getSharedInstance().getContext());

			sokratiTrackingRequestObject.setDevice("smartphone_app");
			sokratiTrackingRequestObject.setOs_name("android");
			sokratiTrackingRequestObject.setOs_version(version);
			sokratiTrackingRequestObject.setApp_name("Souq.Com");
			sokratiTrackingRequestObject.setApp_version(appVersion);
			sokratiTrackingRequestObject.setProduct_names(URLEncoder.encode(sokratiProduct.getProductName(), "UTF-8"));
			sokratiTrackingRequestObject.setSku_url(sokratiProduct.getSkuUrl());
			sokratiTrackingRequestObject.setProduct_prices(sokratiProduct.getProductPrices());
			sokratiTrackingRequestObject.setProduct_image_url(sokratiProduct.getProductImageUrl());
			sokratiTrackingRequestObject.setProduct_quantities(sokratiProduct.getQuantity());

			if (!TextUtils.isEmpty(sokratiProduct.getProductCategory())) {
				sokratiTrackingRequestObject.setProduct_category(URLEncoder.encode(sokratiProduct.getProductCategory(), "UTF-8"));
			}

			SQServiceDescription sqServiceDescription = getServiceDescription(sokratiTrackingRequestObject, SokratiResponseObject.class, SokratiTrackingService.class, URLSerializer.class, JsonParser.class);
			ServiceBase mSocialCategoriesSubscribeBuilder = SqApiManager.getSharedInstance().getServiceBase(sqServiceDescription);
			mSocialCategoriesSubscribeBuilder.setDisableAuthorization(true);
			mSocialCategoriesSubscribeBuilder.setDisableHeaders(true);
			mSocialCategoriesSubscribeBuilder.setIsExtraCookie(true);
			performApiCall(context, getIdentifier(identifier, sqServiceDescription, onBusinessResponseHandler, "noPolicy"), mSocialCategoriesSubscribeBuilder, this);
		}catch (Exception e){

		}
	}
}
