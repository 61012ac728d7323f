/*
 * Caches product-detail state per key in a static registry of instances, and opens the warranty,
 * bundle promotion and product pages as fragments. getInstance creates or returns the instance for
 * a key, such as one built by getVipHelperKey, and clearCache(key) empties that instance and
 * removes it from the registry. The launch methods copy the caller's product list into
 * productListCache, so the opened page can read items by position through getCacheProduct;
 * position and source key travel in the fragment arguments. Static tracking data, a map plus the
 * tapped index, is shared by all instances and is set by some launch overloads. The keyed setters
 * for products, offers, reviews, related items and bundle data lock productVipDataMapLock, and the
 * productList setters lock productListLock; the getters read without locking.
 */
package com.belvovex.app.cache;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.ProductGetReviewResponseObject;
import com.belvovex.apimanager.response.bogoItem.BogoItem;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.vip.BundlePromotionFragment;
import com.belvovex.app.fragment.vip.VipPagerFragment;
import com.belvovex.app.fragment.vip.WarrantyPlansFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VipHelper {
	/**
	 * Index of the item the tracking data refers to; clearTrackingData resets it to -1. It keeps
	 * the position exactly as the caller passed it, so it can be negative even when the launched
	 * page was clamped to 0.
	 */
	public static int indexOfPersonalizedTrackingProduct;
	public static HashMap<String,String> trackingHashMap;
	/**
	 * Registry of instances by key; an entry stays until clearCache(key) removes it.
	 */
	public static HashMap<String, VipHelper> instances = new HashMap<String, VipHelper>();
	public HashMap<String, Product> productVipDataMap;
	public HashMap<String, ProductOffer> vipSelectedOfferMap;
	public HashMap<String, ProductGetReviewResponseObject> productReviewMap;
	public HashMap<String, ArrayList<Product>> vipSponsoredItems;
	public HashMap<String, ArrayList<Product>> vipBoughtItems;
	public HashMap<String, ArrayList<Product>> vipViewedItems;
	/**
	 * Unlike the other maps, this one and selectedWarrantyMap are created eagerly. None of the
	 * clear methods empty them.
	 */
	public HashMap<String, String> productVariation = new HashMap<>();
	public HashMap<String, ProductOfferWarranty> selectedWarrantyMap = new HashMap<>();
	public HashMap<String, BundleUnits> vipBundleUnits;
	public HashMap<String, ArrayList<BogoItem>> vipBundleLevelItems;
	public HashMap<String, ArrayList<Promotions>> vipBundleLevelPromotionData;

	/**
	 * setProductList appends to this list and clearListingCache empties it; it is separate from
	 * productListCache, which each launch overwrites.
	 */
	public ArrayList<Product> productList;
	/**
	 * Copy of the list given to a launch method. Each launch replaces it wholesale, so only the
	 * most recent list for this instance is kept.
	 */
	public ArrayList<Product> productListCache;
	public final Object productListLock = new Object();
	public final Object productVipDataMapLock = new Object();
	public static final String VIP_CART_BUNDLE_ID ="cartbundleId";
	public static final String VIP_OFFER_ID ="vipofferId";
	public boolean shouldPruneCache = true;

	public static void clearTrackingData() {
		indexOfPersonalizedTrackingProduct = -1;
		trackingHashMap = null;
	}

	public static int getIndexOfPersonalizedTrackingProduct ( ) {
		return indexOfPersonalizedTrackingProduct;
	}

	public static HashMap<String,String> getTrackingHashMap () {
		return trackingHashMap;
	}

	public static void setTrackingData (HashMap<String,String> hashMap ,
										   int indexOfItem ) {
		indexOfPersonalizedTrackingProduct = indexOfItem;
		trackingHashMap = hashMap;
	}
	/**
	 * Returns the instance for the key, creating one on first use; a null key is also accepted,
	 * since HashMap allows one. Because the method is synchronized, concurrent first calls for the
	 * same key get the same instance.
	 */
	public static synchronized VipHelper getInstance(String VipHelperKey){
		if( instances.get( VipHelperKey ) == null) {
			synchronized (VipHelper.class) {
				if (instances.get(VipHelperKey) == null) {
					instances.put( VipHelperKey, new VipHelper() );
				}
			}
		}
		return instances.get( VipHelperKey );
	}

	public boolean isShouldPruneCache() {
		return shouldPruneCache;
	}

	public void setShouldPruneCache(boolean shouldPruneCache) {
		this.shouldPruneCache = shouldPruneCache;
	}

	/**
	 * Copies the elements into this instance's own list, so later changes to the caller's list do
	 * not alter the cache; the Product objects themselves are shared.
	 */
	private void setProductListCache( ArrayList<Product> products){
		if( productListCache == null ){
			productListCache = new ArrayList<Product>();
		}
		productListCache.clear();
		productListCache.addAll(products);
	}

	/**
	 * Builds a unique helper key from the source page key and the current time.
	 */
	public static String getVipHelperKey( String sourcePageKey){
		// The millisecond suffix makes keys differ between calls: "home" becomes "home@" followed
		// by the current time, and null is treated as "", so the key starts with "@". Two calls
		// within the same millisecond give the same key.
		if( sourcePageKey == null ){
			sourcePageKey = "";
		}
		return sourcePageKey+"@"+System.currentTimeMillis();
	}

	/**
	 * Acts on the registry rather than on this instance. The instance stored under key, which may
	 * be a different one, is emptied and unregistered, so a later getInstance(key) creates a fresh
	 * one. Unknown and null keys are ignored.
	 */
	public void clearCache( String key ){
		if( key != null){
			final VipHelper instance = instances.get( key );
			if( instance != null){
				instance.clearCache();
				instances.remove( key );
			}
		}
	}

	public void clearVipCache(){
		synchronized( productVipDataMapLock ){
			if ( productVipDataMap != null ){
				productVipDataMap.clear();
			}
		}
	}

	public void clearVipCacheList(){
		if( productListCache != null ){
			productListCache.clear();
		}
	}



	public void clearVipReviewsCache(){
		if( productReviewMap != null ){
			productReviewMap.clear();
		}
	}

	/**
	 * Empties the product map, both product lists, the reviews and the also-bought and also-viewed
	 * maps. It leaves sponsored items, selected offers, bundle data, variations and warranties in
	 * place. Only clearVipCache and clearListingCache take locks.
	 */
	public void clearCache(){
		clearVipCache();
		clearVipCacheList();
		clearListingCache();
		clearVipReviewsCache();
		clearAlsoBoughtItemCache();
		clearAlsoViewedItemCache();
	}

	public void clearListingCache(){
		synchronized( productListLock ){
			if ( productList != null ){
				productList.clear();
			}
		}
	}

	/**
	 * Each keyed setter below creates its map under productVipDataMapLock on first use, then
	 * replaces any earlier value for the key. A null value is stored as is, so the matching getter
	 * returns null.
	 */
	public void setVipBundleUnits(String key, BundleUnits bundleUnits){
		synchronized( productVipDataMapLock ){
			if ( vipBundleUnits == null ){
				vipBundleUnits = new HashMap<String, BundleUnits>();
			}
			vipBundleUnits.put(key,bundleUnits);
		}
	}

	public void setVipBundleLevelItems(String key, ArrayList<BogoItem> bundleLevelItems){
		synchronized( productVipDataMapLock ){
			if ( vipBundleLevelItems == null ){
				vipBundleLevelItems = new HashMap<String, ArrayList<BogoItem>>();
			}
			vipBundleLevelItems.put(key,bundleLevelItems);
		}
	}

	public void setVipBundleLevelPromotionData(String key, ArrayList<Promotions> bundleLevelItems){
		synchronized( productVipDataMapLock ){
			if ( vipBundleLevelPromotionData == null ){
				vipBundleLevelPromotionData = new HashMap<String, ArrayList<Promotions>>();
			}
			vipBundleLevelPromotionData.put(key,bundleLevelItems);
		}
	}

	public void setVipSponsoredItems(String key, ArrayList<Product> products){
		synchronized( productVipDataMapLock ){
			if ( vipSponsoredItems == null ){
				vipSponsoredItems = new HashMap<String, ArrayList<Product>>();
			}
			vipSponsoredItems.put(key,products);
		}
	}

	public void setVipBoughtItems(String key, ArrayList<Product> products){
		synchronized( productVipDataMapLock ){
			if ( vipBoughtItems == null ){
				vipBoughtItems = new HashMap<String, ArrayList<Product>>();
			}
			vipBoughtItems.put(key,products);
		}
	}

	public void setVipAlsoViewedItems(String key, ArrayList<Product> products){
		synchronized( productVipDataMapLock ){
			if ( vipViewedItems == null ){
				vipViewedItems = new HashMap<String, ArrayList<Product>>();
			}
			vipViewedItems.put(key,products);
		}
	}

	public void setProductVipData(String key, Product product){
		synchronized(productVipDataMapLock){
			if ( productVipDataMap == null ){
				productVipDataMap = new HashMap<String, Product>();
			}
			productVipDataMap.put(key,product);
		}
	}

	public void setProductOfferData(String key, ProductOffer productOffer){
		synchronized(productVipDataMapLock){
			if ( vipSelectedOfferMap == null ){
				vipSelectedOfferMap = new HashMap<String, ProductOffer>();
			}
			vipSelectedOfferMap.put(key,productOffer);
		}
	}

	public void setProductVipReviewData(String key, ProductGetReviewResponseObject reviewResponseObject){
		synchronized(productVipDataMapLock){
			if ( productReviewMap == null ){
				productReviewMap = new HashMap<String, ProductGetReviewResponseObject>();
			}
			productReviewMap.put(key,reviewResponseObject);
		}
	}

	/**
	 * The getters do not lock, and they return null both when the map was never created and when
	 * the key has no entry.
	 */
	public Product getProductVipData(String key){
		if ( productVipDataMap != null ){
			return productVipDataMap.get(key);
		}
		return null;
	}

	public ProductGetReviewResponseObject getProductVipReviewData(String key){
		if ( productReviewMap != null ){
			return productReviewMap.get(key);
		}
		return null;
	}

	public ProductOffer getProductOffer(String key){
		if ( vipSelectedOfferMap != null ){
			return vipSelectedOfferMap.get(key);
		}
		return null;
	}

	public ArrayList<Product> getVipSponsoredItems(String key){
		if ( vipSponsoredItems != null ){
			return vipSponsoredItems.get(key);
		}
		return null;
	}

	public ArrayList<Product> getVipBoughtItems(String key){
		if ( vipBoughtItems != null ){
			return vipBoughtItems.get(key);
		}
		return null;
	}

	public ArrayList<Product> getVipAlsoViewedItems(String key){
		if ( vipViewedItems != null ){
			return vipViewedItems.get(key);
		}
		return null;
	}

	public BundleUnits getVipBundleUnits(String key){
		if ( vipBundleUnits != null ){
			return vipBundleUnits.get(key);
		}
		return null;
	}

	public ArrayList<BogoItem> getVipBundleLevelItems(String key){
		if ( vipBundleLevelItems != null ){
			return vipBundleLevelItems.get(key);
		}
		return null;
	}
	public ArrayList<Promotions> getVipBundleLevelPromotionData(String key){
		if ( vipBundleLevelPromotionData != null ){
			return vipBundleLevelPromotionData.get(key);
		}
		return null;
	}


	/**
	 * Returns null instead of throwing. A null list is logged, and an index outside 0..size-1,
	 * negative included, is caught and logged; for example, a list of 3 gives null for index 3 or
	 * -1.
	 */
	private Product getProductFromList(ArrayList<Product> products, int index){
		Product product = null;
		if( products != null ){
			try{
				product = products.get( index );
			}catch( IndexOutOfBoundsException e ){
				SouqLog.e("Exception while getting product data from product in-memory cache, going to get you NULL", e);
			}
		}else{
			SouqLog.e("Product in-memory cache is not initialized, going to get you NULL");
		}
		return product;
	}

	/**
	 * Returns the cached product list set from the source page, or null if it is empty.
	 *
	 * Use {@link #getCacheProduct(int index)} to get a single item from the cached product list.
     */
	public ArrayList<Product> getProductListCache() {
		// An empty list is reported as null, so callers need only one check for "nothing cached";
		// a non-empty result is the live list, not a copy.
		return productListCache != null && productListCache.size() > 0 ? productListCache : null;
	}

	/**
	 * Returns the product list, or null if it is empty. Access is not synchronized.
	 *
	 * Use {@link #getProduct(int index)} to get a single item from the product list.
	 */
	public ArrayList<Product> getProductList() {
		return productList != null && productList.size() > 0 ? productList : null;
	}

	/**
	 * Appends rather than replaces: calling with [a,b] and then [c] leaves [a,b,c]. Null or empty
	 * input is ignored and does not create the list; clearListingCache starts over.
	 */
	public void setProductList(ArrayList<Product> products) {
		synchronized( productListLock ){
			if(products != null && products.size() > 0){
				if( productList == null){
					productList = new ArrayList<Product>();
				}
				productList.addAll(products);
			}
		}
	}

	/**
	 * Unlike the list overload, this appends a null product as an element.
	 */
	public void setProductList( Product product ){
		synchronized(productListLock){
			if( productList == null){
				productList = new ArrayList<Product>();
			}
			productList.add(product);
		}

	}

	/**
	 * @return the product if exists - null if not
     */
	public Product getProduct( int index ){
		return getProductFromList(productList, index);
	}

	/**
	 * @return the product if exists - null if not
	 */
	public Product getCacheProduct( int index ){
		return getProductFromList(productListCache, index);
	}

	public void clearAlsoViewedItemCache(){
		if( vipViewedItems != null ){
			vipViewedItems.clear();
		}
	}

	public void clearAlsoBoughtItemCache(){
		if( vipBoughtItems != null ){
			vipBoughtItems.clear();
		}
	}

	/**
	 * Takes no lock; the null check passes as long as the field keeps its initial map.
	 */
	public void setSelectedVariation(String key, String combination){
		if ( productVariation != null ){
			productVariation.put(key, combination);
		}
	}

	public void setSelectedWarranty(String key, ProductOfferWarranty warranty){
		if ( selectedWarrantyMap != null ){
			selectedWarrantyMap.put(key, warranty);
		}
	}

	/**
	 * Uses containsKey before get, so a key mapped to null and a missing key both give null.
	 */
	public String getSelectedVariation(String key ){
		if ( productVariation != null && productVariation.containsKey(key)){
			return productVariation.get(key);
		}
		return null;
	}

	public ProductOfferWarranty getSelectedWarranty(String key ){
		if ( selectedWarrantyMap != null && selectedWarrantyMap.containsKey(key)){
			return selectedWarrantyMap.get(key);
		}
		return null;
	}

	public void launchWarrantyPlansPage(FragmentActivity activity, ArrayList<Product> productList,
					 String sourcePageKey, int productPosition, Cart cartItem){
		// cartItem is dereferenced right away, and its selected warranty id decides which offered
		// warranty gets flagged.
		String offerId = cartItem.getSelectedIdWarranty();
		ArrayList<ProductOfferWarranty> offerWarranties = cartItem.getUnitOfferWarrantyList();
		// A negative position is clamped to 0 before it goes into the fragment arguments.
		if( productPosition < 0 ){
			productPosition = 0;
		}

		if( productList != null ){
			setProductListCache(productList);
		}

		Bundle params =  WarrantyPlansFragment.params( productPosition, sourcePageKey );
		WarrantyPlansFragment fragment = WarrantyPlansFragment.newInstance(params);
		fragment.setCartItem(cartItem);
		// Flags the warranty whose id equals the cart item's selected id. The others keep whatever
		// flag they already had, and these same list objects are then handed to the fragment.
		for (ProductOfferWarranty o : offerWarranties){
			if(o.getIdWarranty().equals(offerId))
				o.setIs_selected(true);
		}
		fragment.setCurrentShownOfferWarranties(offerWarranties);

		// The "ar" locale uses the left_to_right/right_to_left animation pair; every other locale
		// uses the open/close translate pair.
		if( Utility.getDefaultLocale(activity).equalsIgnoreCase("ar")){
			BaseSouqFragment.addToBackStack(activity, fragment, R.anim.left_to_right, R.anim.right_to_left);
		}else{
			BaseSouqFragment.addToBackStack(activity, fragment, R.anim.activity_open_translate, R.anim.activity_close_translate);
		}

	}

	public void launchBundlePromotionPage(FragmentActivity activity, ArrayList<Product> productList,
									   String sourcePageKey, int productPosition, long offerId,
									   String source, Bundle extrasBundle , HashMap<String,String> trackingHashMap) {
		// tracking keeps the position as passed in, before clamping
		if(trackingHashMap !=null ){
			VipHelper.setTrackingData(trackingHashMap, productPosition);
		}
		if( productPosition < 0 ){
			productPosition = 0;
		}
		if( productList != null ){
			setProductListCache(productList);
			// Long.MIN_VALUE means no offer id was given, so it is read from the product at the
			// clamped position. For example, position -2 with offer_id "42" on item 0 gives 42,
			// while an empty offer_id keeps Long.MIN_VALUE. A position past the end of the list
			// skips the lookup.
			if( offerId == Long.MIN_VALUE &&  productPosition < productList.size() ){
				final com.belvovex.apimanager.response.Product.Product product = productList.get(productPosition);
				if( product != null ){
					String cachedOfferId = product.getOffer_id();
					offerId = TextUtils.isEmpty(cachedOfferId) ? Long.MIN_VALUE : Long.parseLong(cachedOfferId);
				}
			}
		}

		Bundle params =  BundlePromotionFragment.params( productPosition, sourcePageKey, offerId, source );
		BundlePromotionFragment fragment = BundlePromotionFragment.newInstance(params);


		if( Utility.getDefaultLocale(activity).equalsIgnoreCase("ar")){
			BaseSouqFragment.addToBackStack(activity, fragment, R.anim.left_to_right, R.anim.right_to_left);
		}else{
			BaseSouqFragment.addToBackStack(activity, fragment, R.anim.activity_open_translate, R.anim.activity_close_translate);
		}

	}


	/**
	 * Shared implementation behind the public overloads. It clamps the position, caches the list,
	 * resolves a missing offer id, adds type-specific bundle and offer arguments, and pushes the
	 * page, passing false as the extra addToBackStack argument that the other launch methods do
	 * not pass.
	 */
	private void launchVipPage(FragmentActivity activity, ArrayList<Product> productList,
					 String sourcePageKey, int productPosition, long offerId, String vipType,
							  Bundle extraDeeplinkData,Map<String, String> trackingMap){
		if( productPosition < 0 ){
			productPosition = 0;
		}

		if( productList != null ){
			setProductListCache(productList);
			if( offerId == Long.MIN_VALUE &&  productPosition < productList.size() ){
				final com.belvovex.apimanager.response.Product.Product product = productList.get(productPosition);
				if( product != null ){
					String cachedOfferId = product.getOffer_id();
					offerId = TextUtils.isEmpty(cachedOfferId) ? Long.MIN_VALUE : Long.parseLong(cachedOfferId);
				}
			}
		}

		Bundle params =  VipPagerFragment.params( productPosition, sourcePageKey, offerId, vipType );
		// For "cart", the bundle id comes from the first product, not from the one at
		// productPosition, and an empty or "0" id is left out of the arguments. vipType must be
		// non-null, because equalsIgnoreCase is called on it.
		if (vipType.equalsIgnoreCase("cart")){
			if (productList != null && productList.size()>0){
				com.belvovex.apimanager.response.Product.Product product = productList.get(0);

				if (product != null && !TextUtils.isEmpty(product.getIdBundle()) && !product.getIdBundle().equalsIgnoreCase("0")) {
					final String productIdBundle = product.getIdBundle();
					params.putString(VIP_CART_BUNDLE_ID, productIdBundle);
				}
			}

		}else if (vipType.equalsIgnoreCase("orderDetail")){
			// For "orderDetail", the bundle and offer ids come from the extras. The offer id is
			// read only when a "bundleId" key is present, and either value is skipped if it is
			// empty or "0".
			if(extraDeeplinkData != null && extraDeeplinkData.containsKey("bundleId")){
				String bundleId = extraDeeplinkData.getString("bundleId");

				if (!TextUtils.isEmpty(bundleId) && !bundleId.equalsIgnoreCase("0")) {
					params.putString(VIP_CART_BUNDLE_ID, bundleId);
				}

				if(extraDeeplinkData.containsKey("vipofferId")){
					String vipofferId = extraDeeplinkData.getString("vipofferId");

					if (!TextUtils.isEmpty(vipofferId) && !vipofferId.equalsIgnoreCase("0")) {
						params.putString(VIP_OFFER_ID, vipofferId);
					}
				}
			}
		}

		VipPagerFragment fragment = VipPagerFragment.newInstance(params);
		if(extraDeeplinkData != null){
			fragment.setExtraDeeplinkData(extraDeeplinkData);
		}
		// A null map and an empty map are treated alike: in both cases no tracking map is set on
		// the fragment.
		if(trackingMap != null && !trackingMap.isEmpty()){
			fragment.setTrackingMap(trackingMap);
		}

		if( Utility.getDefaultLocale(activity).equalsIgnoreCase("ar")){
			BaseSouqFragment.addToBackStack(activity, fragment, R.anim.left_to_right, R.anim.right_to_left,false);
		}else{
			BaseSouqFragment.addToBackStack(activity, fragment, R.anim.activity_open_translate, R.anim.activity_close_translate,false);
		}

	}

	public void launchVipPage(FragmentActivity activity,
							  String sourcePageKey, long offerId, String vipType,Map<String, String> trackingMap){
		// Passes no list and position 0, so the cached list stays as it was and the given offerId
		// is used unchanged.
		launchVipPage(activity,null, sourcePageKey, 0, offerId, vipType,null,trackingMap );
	}
	public void launchVipPage(FragmentActivity activity, ArrayList<Product> productList,
					 String sourcePageKey, int productPosition, String vipType,Map<String, String> trackingMap){
		// Passes Long.MIN_VALUE, so the offer id is taken from the product at productPosition.
		launchVipPage(activity,productList, sourcePageKey, productPosition, Long.MIN_VALUE, vipType,null,trackingMap );
	}
	public void launchVipPage(FragmentActivity activity,
							  String sourcePageKey, long offerId, String vipType ,Bundle extraDeeplinkData,Map<String, String> trackingMap){
		launchVipPage(activity,null, sourcePageKey, 0, offerId, vipType,extraDeeplinkData,trackingMap );
	}
	public void launchVipPage(FragmentActivity activity,
							  ArrayList<Product> productList,
							  String sourcePageKey,
							  int productPosition,
							  String vipType,
							  HashMap<String,String> trackingHashMap,
							  Map<String, String> trackingMap){
		// Tracking data is recorded with the position before the delegate clamps it, and only when
		// a tracking map is given; a null map leaves earlier tracking data in place.
		if(trackingHashMap !=null ){
			VipHelper.setTrackingData(trackingHashMap, productPosition);
		}
		launchVipPage(activity,productList, sourcePageKey, productPosition, Long.MIN_VALUE, vipType,null,trackingMap );
	}

}
