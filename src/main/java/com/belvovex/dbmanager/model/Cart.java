/*
 * Models one row of the SHOPING_CART SQLite table: an item's ids, quantities, prices, seller text,
 * warranty choice, promotions, free-shipping and import-deposit details. getTableName and
 * getContentValue give the table and a ContentValues map built from the getters, flattening nested
 * objects into several columns and writing the warranty list as Gson JSON. The nested
 * CartUniversal interface holds the column names, the CREATE TABLE statement and, for most
 * columns, an ALTER TABLE ... ADD COLUMN string. The warranty helpers find the chosen plan by
 * matching selectedIdWarranty against ids in unitOfferWarrantyList.
 */
package com.belvovex.dbmanager.model;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because Cart is Serializable, Java serialization also writes waffar, bundle, the promotion lists
 * and the warranty list, and any non-null one whose class is not Serializable makes the write fail
 * with NotSerializableException. Fields are public and also have accessors, so assigning a field
 * directly skips whatever its setter does.
 */
public class Cart extends BaseDBModal implements Serializable {
	/**
	 * Backs the _ID column but is never put by getContentValue, so on insert SQLite assigns the
	 * row id itself as the INTEGER PRIMARY KEY alias.
	 */
	public int cartId;
	public long idItem;
	public int idTypeItem;
	public long idUnit;
	/**
	 * Starts as "0", the same value the ID_BUNDLE column defaults to, so a Cart with no bundle set
	 * is stored as "0" rather than NULL.
	 */
	public String idBundle = "0";
	public String sellerId;
	/**
	 * setTittleItem stores the output of ApiManagerUtils.removeHtmlChars, not the raw title;
	 * writing this public field directly stores the text unchanged.
	 */
	public String tittleItem;
	public int itemQuantity;
	public int oldQuantity;
	/**
	 * String price forms; startingPrice and markettingPrice below hold double forms,
	 * getContentValue writes both sets to separate columns, and nothing in this class derives one
	 * from the other.
	 */
	public String starting_ItemPrice;
	public String marketingItemPrice;
	public String imgUrl;
	public int isInWishlist;
	/**
	 * The create statement gives these three columns DEFAULT 0, but getContentValue always puts
	 * the int field, so that default only reaches rows written without these keys.
	 */
	public int isInLocalCart;
	public int isInServerCart;
	public int isFinallySync;
	public String promotionTittle;
	public String promotionMessage;
	public int promotionDiscount;
	public String promotionRestriction;
	public int promotionItemCount;
	public double startingPrice;
	public double markettingPrice;
	public String seller;
	public String sellerNote;
	public String itemColor;
	public String itemAttributes;
	public String currentIdWarranty;
	/**
	 * null and "0" both count as no plan: cartItemHasWarranty is false for either, and
	 * getContentValue stores null as "0". Matching against getIdWarranty() uses equals, so the id
	 * text must match exactly.
	 */
	public String selectedIdWarranty;
	public ArrayList<ProductOfferWarranty> unitOfferWarrantyList;
	/**
	 * waffar, disclaimerMsg, both promotion lists and bundle have no column in getContentValue, so
	 * storing a Cart through it keeps none of them.
	 */
	public Waffar waffar;
	public String disclaimerMsg;
	public int quantityChanged;
	public int warrantyPlanChanged;
	public ArrayList<Promotions> itemLevelPromotion;
	public ArrayList<Promotions> bundleLevelPromotion;
	public String ean;
	public Bundles bundle;

	public String brandEn;

	/**
	 * Flattened on save into three text columns from getText, getHtml and getTncLink.
	 */
	public FreeShipping freeShipping;
	public int isAgs;

	/**
	 * Both bundle offer doubles go into columns declared INTEGER; under SQLite integer affinity a
	 * value like 12.5 stays REAL while 12.0 is stored as the integer 12.
	 */
	public double offerDiscountBundle;

	public double offerPriceDiscountedBundle;
	/**
	 * Flattened on save into IFD_VALUE plus four text columns; getPriceWithIfd treats a null
	 * deposit as a value of 0.
	 */
	public ImportFeedDeposit importFeedDeposit;
	public double price_ifd;

	public String kindleText;

	public boolean isSelected() {
		return isSelected;
	}

	public int minOrderQuantity;

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Selection state lives only in memory; getContentValue writes no column for it.
	 */
	public boolean isSelected;

	public String sellerDisplayName;

	public int getIsAgs() {
		return isAgs;
	}

	public void setIsAgs(int isAgs) {
		this.isAgs = isAgs;
	}

	public FreeShipping getFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(FreeShipping freeShipping) {
		this.freeShipping = freeShipping;
	}

	public String getKindleText() {
		return kindleText;
	}

	public void setKindleText(String kindleText) {
		this.kindleText = kindleText;
	}

	public String getKindleTextHtml() {
		return kindleTextHtml;
	}

	public void setKindleTextHtml(String kindleTextHtml) {
		this.kindleTextHtml = kindleTextHtml;
	}

	public String kindleTextHtml;

	public int getMinOrderQuantity() {
		return minOrderQuantity;
	}

	public void setMinOrderQuantity(int minOrderQuantity) {
		this.minOrderQuantity = minOrderQuantity;
	}

	public ImportFeedDeposit getImportFeedDeposit() {
		return importFeedDeposit;
	}

	public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit) {
		this.importFeedDeposit = importFeedDeposit;
	}

	public double getPrice_ifd() {
		return price_ifd;
	}

	public void setPrice_ifd(double price_ifd) {
		this.price_ifd = price_ifd;
	}

	public String getDisclaimerMsg() {
		return disclaimerMsg;
	}

	public void setDisclaimerMsg(String disclaimerMsg) {
		this.disclaimerMsg = disclaimerMsg;
	}

	public String getBrandEn() {
		return brandEn;
	}

	public void setBrandEn(String brandEn) {
		this.brandEn = brandEn;
	}

	/**
	 * Leaves every field at its Java default (0, 0.0, false or null) except idBundle, which starts
	 * at "0".
	 */
	public Cart() {
	}

	@Override
	public String getTableName() {
		return CartUniversal.cartTable;
	}

	/**
	 * Builds one map keyed by CartUniversal column names, reading each value through its getter. A
	 * plain null string is put as SQL NULL, while a null selected warranty id, null kindle strings
	 * and null nested objects are replaced by "0", "" or 0 instead.
	 */
	@Override
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put(CartUniversal.idItem, getIdItem());
		values.put(CartUniversal.idTypeItem, getIdTypeItem());
		values.put(CartUniversal.idUnit, getIdUnit());
		values.put(CartUniversal.sellerId, getSellerId());
		values.put(CartUniversal.tittleItem, getTittleItem());
		values.put(CartUniversal.itemQuantity, getItemQuantity());
		values.put(CartUniversal.oldQuantity, getOldQuantity());
		values.put(CartUniversal.starting_ItemPrice, getStarting_ItemPrice());
		values.put(CartUniversal.marketingItemPrice, getMarketingItemPrice());
		values.put(CartUniversal.imgUrl, getImgUrl());
		values.put(CartUniversal.isInWishlist, getIsInWishlist());
		values.put(CartUniversal.isInLocalCart, getIsInLocalCart());
		values.put(CartUniversal.isInServerCart, getIsInServerCart());
		values.put(CartUniversal.isFinallySync, getIsFinallySync());
		values.put(CartUniversal.promotionTittle, getPromotionTittle());
		values.put(CartUniversal.promotionMessage, getPromotionMessage());
		values.put(CartUniversal.promotionDiscount, getPromotionDiscount());
		values.put(CartUniversal.promotionRestriction, getPromotionRestriction());
		values.put(CartUniversal.promotionItemCount, getPromotionItemCount());
		values.put(CartUniversal.startingPrice, getStartingPrice());
		values.put(CartUniversal.markettingPrice, getMarkettingPrice());
		values.put(CartUniversal.seller, getSeller());
		values.put(CartUniversal.sellerNote, getSellerNote());
		values.put(CartUniversal.itemColor, getItemColor());
		values.put(CartUniversal.itemAttributes, getItemAttributes());
		values.put(CartUniversal.currentIdWarranty, getCurrentIdWarranty());
		// Writing "0" for a null selection keeps the column in line with cartItemHasWarranty,
		// which treats "0" as no warranty.
		values.put(CartUniversal.selectedIdWarranty, getSelectedIdWarranty() != null ? getSelectedIdWarranty() : "0");
		values.put(CartUniversal.unitOfferWarrantyList, getUnitOfferWarrantyListAsString());
		values.put(CartUniversal.quantityChanged, isQuantityChanged());
		values.put(CartUniversal.warrantyPlanChanged, isWarrantyPlanChanged());
		values.put(CartUniversal.ean, getEan());
		values.put(CartUniversal.brandEn, getBrandEn());
		values.put(CartUniversal.idBundle, getId_bundle());
		// Each free-shipping column checks the object on its own; with a null FreeShipping all
		// three become "", otherwise they take what the getters return, null included.
		values.put(CartUniversal.textFreeShipping, getFreeShipping() != null ? getFreeShipping().getText() : "");
		values.put(CartUniversal.htmlFreeShipping, getFreeShipping() != null ? getFreeShipping().getHtml() : "");
		values.put(CartUniversal.TNCFreeShipping, getFreeShipping() != null ? getFreeShipping().getTncLink() : "");
		values.put(CartUniversal.sellerDisplayName, getSellerDisplayName());
		values.put(CartUniversal.isAgs, getIsAgs());
		values.put(CartUniversal.offerDiscountBundle, getOfferDiscountBundle());
		values.put(CartUniversal.offerPriceDiscountedBundle, getOfferPriceDiscountedBundle());
		values.put(CartUniversal.price_ifd, getPrice_ifd());
		// IFD_VALUE gets 0 when there is no deposit object, and the four text columns below fall
		// back to "" in the same case.
		values.put(CartUniversal.ifdValue, getImportFeedDeposit() != null ? getImportFeedDeposit()
				.getValue() : 0);
		values.put(CartUniversal.ifdFrmtValue, getImportFeedDeposit() != null ? getImportFeedDeposit()
				.getFormattedValue() : "");
		values.put(CartUniversal.ifdMsg, getImportFeedDeposit() != null ? getImportFeedDeposit()
				.getMessage() : "");
		values.put(CartUniversal.ifdReadMoreMessage, getImportFeedDeposit() != null ? getImportFeedDeposit()
				.getReadMoreMessage() : "");
		values.put(CartUniversal.ifdReadMoreTitle, getImportFeedDeposit() != null ? getImportFeedDeposit()
				.getReadMorePageTitle() : "");
		values.put(CartUniversal.kindleText, getKindleText() != null ? getKindleText() : "");
		values.put(CartUniversal.kindleTextHtml, getKindleTextHtml() != null ? getKindleTextHtml() : "");
		values.put(CartUniversal.minOrderQuantity, getMinOrderQuantity());
		return values;
	}

	/**
	 * Uses a new Gson instance per call. Gson writes a null list as the text "null" and an empty
	 * list as "[]", so a Cart without warranties can store either.
	 */
	private String getUnitOfferWarrantyListAsString() {
		Gson gson = new Gson();
		return gson.toJson(getUnitOfferWarrantyList());
	}

	/**
	 * True only when the list is non-null and non-empty, a selected id is set, and that id is not
	 * "0". It does not check that the id occurs in the list: with plans "11" and "12" and
	 * selection "99" this returns true, while getSelectedWarranty returns null and
	 * getSelectedWarrantyFee returns 0.
	 */
	public boolean cartItemHasWarranty() {
		if (this.unitOfferWarrantyList != null && this.unitOfferWarrantyList.size() > 0 && getSelectedIdWarranty() != null && !getSelectedIdWarranty().equals("0")) {
			return true;
		}
		return false;
	}

	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
	}

	public long getIdItem() {
		return idItem;
	}

	public void setIdItem(long idItem) {
		this.idItem = idItem;
	}

	public int getIdTypeItem() {
		return idTypeItem;
	}

	public void setIdTypeItem(int idTypeItem) {
		this.idTypeItem = idTypeItem;
	}

	public long getIdUnit() {
		return idUnit;
	}

	public void setIdUnit(long idUnit) {
		this.idUnit = idUnit;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getTittleItem() {
		return tittleItem;
	}

	public void setTittleItem(String title) {
		this.tittleItem = ApiManagerUtils.removeHtmlChars(title);
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public String getStarting_ItemPrice() {
		return starting_ItemPrice;
	}

	public void setStarting_ItemPrice(String starting_ItemPrice) {
		this.starting_ItemPrice = starting_ItemPrice;
	}

	public String getMarketingItemPrice() {
		return marketingItemPrice;
	}

	public void setMarketingItemPrice(String marketingItemPrice) {
		this.marketingItemPrice = marketingItemPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getIsInWishlist() {
		return isInWishlist;
	}

	public void setIsInWishlist(int isInWishlist) {
		this.isInWishlist = isInWishlist;
	}

	public int getIsInLocalCart() {
		return isInLocalCart;
	}

	public void setIsInLocalCart(int isInLocalCart) {
		this.isInLocalCart = isInLocalCart;
	}

	public int getIsInServerCart() {
		return isInServerCart;
	}

	public void setIsInServerCart(int isInServerCart) {
		this.isInServerCart = isInServerCart;
	}

	public int getIsFinallySync() {
		return isFinallySync;
	}

	public void setIsFinallySync(int isFinallySync) {
		this.isFinallySync = isFinallySync;
	}

	public String getPromotionTittle() {
		return promotionTittle;
	}

	public void setPromotionTittle(String promotionTittle) {
		this.promotionTittle = promotionTittle;
	}

	public String getPromotionMessage() {
		return promotionMessage;
	}

	public void setPromotionMessage(String promotionMessage) {
		this.promotionMessage = promotionMessage;
	}

	public int getPromotionDiscount() {
		return promotionDiscount;
	}

	public void setPromotionDiscount(int promotionDiscount) {
		this.promotionDiscount = promotionDiscount;
	}

	public String getPromotionRestriction() {
		return promotionRestriction;
	}

	public void setPromotionRestriction(String promotionRestriction) {
		this.promotionRestriction = promotionRestriction;
	}

	public int getPromotionItemCount() {
		return promotionItemCount;
	}

	public void setPromotionItemCount(int promotionItemCount) {
		this.promotionItemCount = promotionItemCount;
	}

	public double getStartingPrice() {
		return startingPrice;
	}

	public void setStartingPrice(double startingPrice) {
		this.startingPrice = startingPrice;
	}

	public double getMarkettingPrice() {
		return markettingPrice;
	}

	public void setMarkettingPrice(double markettingPrice) {
		this.markettingPrice = markettingPrice;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getSellerNote() {
		return sellerNote;
	}

	public void setSellerNote(String sellerNote) {
		this.sellerNote = sellerNote;
	}

	public String getItemColor() {
		return itemColor;
	}

	public void setItemColor(String itemColor) {
		this.itemColor = itemColor;
	}

	public String getItemAttributes() {
		return itemAttributes;
	}

	public void setItemAttributes(String itemAttributes) {
		this.itemAttributes = itemAttributes;
	}

	public String getCurrentIdWarranty() {
		return currentIdWarranty;
	}

	public void setCurrentIdWarranty(String currentIdWarranty) {
		this.currentIdWarranty = currentIdWarranty;
	}

	public String getSelectedIdWarranty() {
		return selectedIdWarranty;
	}

	public void setSelectedIdWarranty(String selectedIdWarranty) {
		this.selectedIdWarranty = selectedIdWarranty;
	}

	public ArrayList<ProductOfferWarranty> getUnitOfferWarrantyList() {
		return unitOfferWarrantyList;
	}

	public void setUnitOfferWarrantyList(ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
		this.unitOfferWarrantyList = unitOfferWarrantyList;
	}

	/**
	 * Scans in list order and returns the fee of the first plan whose id equals
	 * selectedIdWarranty, or 0 for a null list or no match. With plans "11" at fee 15 and "12" at
	 * fee 40 and selection "12", the loop passes "11" and returns 40; with selection "0" it
	 * returns 0 unless some plan has id "0".
	 */
	public double getSelectedWarrantyFee() {
		if (unitOfferWarrantyList == null)
			return 0;
		for (ProductOfferWarranty productOfferWarranty : unitOfferWarrantyList) {
			if (productOfferWarranty.getIdWarranty().equals(selectedIdWarranty)) {
				return productOfferWarranty.getFee();
			}
		}
		return 0;
	}

	// Returns the last warranty in the list matching the selected id.
	public ProductOfferWarranty getSelectedWarranty() {
		ProductOfferWarranty productOfferWarranty = null;
		// Unlike getSelectedWarrantyFee, the loop does not stop at a match, so when two plans
		// share the selected id the two methods use different entries. A null or empty list, or no
		// match, gives null.
		if (this.unitOfferWarrantyList != null && this.unitOfferWarrantyList.size() > 0) {
			for (ProductOfferWarranty warranty : this.unitOfferWarrantyList) {
				if (warranty.getIdWarranty().equals(selectedIdWarranty)) {
					productOfferWarranty = warranty;
				}
			}
		}
		return productOfferWarranty;
	}

	public Waffar getWaffar() {
		return waffar;
	}

	public void setWaffar(Waffar waffar) {
		this.waffar = waffar;
	}

	public int getOldQuantity() {
		return oldQuantity;
	}

	public void setOldQuantity(int oldQuantity) {
		this.oldQuantity = oldQuantity;
	}

	/**
	 * Reads like a boolean test but returns the raw int that getContentValue stores in
	 * QUANTITY_CHANGED; isWarrantyPlanChanged works the same way.
	 */
	public int isQuantityChanged() {
		return quantityChanged;
	}

	public void setQuantityChanged(int quantityChanged) {
		this.quantityChanged = quantityChanged;
	}

	public int isWarrantyPlanChanged() {
		return warrantyPlanChanged;
	}

	public void setWarrantyPlanChanged(int warrantyPlanChanged) {
		this.warrantyPlanChanged = warrantyPlanChanged;
	}

	public ArrayList<Promotions> getItemLevelPromotion() {
		return itemLevelPromotion;
	}

	public void setItemLevelPromotion(ArrayList<Promotions> itemLevelPromotion) {
		this.itemLevelPromotion = itemLevelPromotion;
	}

	public ArrayList<Promotions> getBundleLevelPromotion() {
		return bundleLevelPromotion;
	}

	public void setBundleLevelPromotion(ArrayList<Promotions> bundleLevelPromotion) {
		this.bundleLevelPromotion = bundleLevelPromotion;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	/**
	 * These accessors use the Id_bundle spelling but read and write idBundle, stored in ID_BUNDLE;
	 * passing null here replaces the "0" default and is stored as NULL.
	 */
	public void setId_bundle(String idBundle) {
		this.idBundle = idBundle;
	}

	public String getId_bundle() {
		return idBundle;
	}

	public String getSellerDisplayName() {
		return sellerDisplayName;
	}

	public void setSellerDisplayName(String sellerDisplayName) {
		this.sellerDisplayName = sellerDisplayName;
	}

	public void setBundle(Bundles bundle) {
		this.bundle = bundle;
	}

	public Bundles getBundle() {
		return bundle;
	}

	public double getOfferDiscountBundle() {
		return offerDiscountBundle;
	}

	public void setOfferDiscountBundle(double offerDiscountBundle) {
		this.offerDiscountBundle = offerDiscountBundle;
	}

	public double getOfferPriceDiscountedBundle() {
		return offerPriceDiscountedBundle;
	}

	public void setOfferPriceDiscountedBundle(double offerPriceDiscountedBundle) {
		this.offerPriceDiscountedBundle = offerPriceDiscountedBundle;
	}


	/**
	 * Adds startingPrice to what ApiManagerUtils.getUnFormattedPriceAccToCBTCountry returns for
	 * the deposit amount, taking 0 as the amount when importFeedDeposit is null. For startingPrice
	 * 100.0 and a deposit value of 5, the result is 100.0 plus that method's result for 5; the
	 * stored price_ifd field is not read.
	 */
	public double getPriceWithIfd() {
		double ifdDoubleValue = getImportFeedDeposit() != null ? getImportFeedDeposit().getValue() : 0;
		return (double) (startingPrice + (ApiManagerUtils.getUnFormattedPriceAccToCBTCountry(ifdDoubleValue)));

	}


	/**
	 * Interface fields are implicitly public static final, so these names and SQL strings are
	 * constants that other code reads as Cart.CartUniversal members.
	 */
	public interface CartUniversal extends DBInterfaceCommon {
		String cartTable = "SHOPING_CART";
		String cartId = BaseColumns._ID;
		String idItem = "ID_ITEM";
		String idTypeItem = "ID_TYPE_ITEM";
		String idUnit = "ID_UNIT";
		String sellerId = "SELLER_ID";
		String tittleItem = "TITTLE_ITEM";
		String itemQuantity = "ITEM_QUANTITY";
		String oldQuantity = "OLD_QUANTITY";
		String starting_ItemPrice = "STARTING_ITEM_PRICE";
		String marketingItemPrice = "MARKETING_ITEM_PRICE";
		String imgUrl = "IMG_URL";
		String isInWishlist = "IS_IN_WISHLIST";
		String isInLocalCart = "IS_IN_LOCAL_CART";
		String isInServerCart = "IS_IN_SERVER_CART";
		String isFinallySync = "IS_FINALLY_SYNC";
		String promotionTittle = "PROMOTION_TITLE";
		String promotionMessage = "PROMOTION_MESSAGE";
		String promotionDiscount = "PROMOTION_DISCOUNT";
		String promotionRestriction = "PROMOTION_RESTRICTION";
		String promotionItemCount = "PROMOTION_ITEM_COUNT";
		String startingPrice = "STARTING_PRICE";
		String markettingPrice = "MARKETTING_PRICE";
		String seller = "SELLER";
		String sellerNote = "SELLER_NOTE";
		String itemColor = "ITEM_COLOR";
		String itemAttributes = "ITEM_ATTRIBUTES";
		String currentIdWarranty = "CURRENT_ID_WARRANTY";
		String selectedIdWarranty = "SELECTED_ID_WARRANTY";
		String unitOfferWarrantyList = "UNIT_OFFER_WARRANTY_LIST";
		String quantityChanged = "QUANTITY_CHANGED";
		String warrantyPlanChanged = "WARRANTY_PLAN_CHANGED";
		String isGoldItem = "IS_GOLD";
		String ean = "EAN";
		String brandEn = "BRAND_EN";
		String idBundle = "ID_BUNDLE";
		String textFreeShipping = "FREE_SHIPPING_TEXT";
		String TNCFreeShipping = "FREE_SHIPPING_TNC";
		String htmlFreeShipping = "FREE_SHIPPING_HTML";
		String sellerDisplayName = "SELLER_DISPLAY_NAME";
		String isAgs = "IS_AGS";

		String offerDiscountBundle = "OFFER_DISCOUNT_BUNDLE";
		String offerPriceDiscountedBundle = "OFFER_PRICE_DISCOUNTED_BUNDLE";
		String price_ifd = "PRICE_IFD";
		String ifdValue = "IFD_VALUE";
		String ifdFrmtValue = "IFD_Formatted_VALUE";
		String ifdMsg = "IFD_MESSAGE";
		String ifdReadMoreMessage = "IFD_READ_MORE_Message";

		String ifdReadMoreTitle = "IFD_READ_MORE_Title";

		String minOrderQuantity = "MIN_ORDER_QUANTITY";

		String kindleText = "KINDLE_TEXT";
		String kindleTextHtml = "KINDLE_TEXT_HTML";

		/**
		 * Builds the full table for a fresh database. SQLite ignores sizes such as INTEGER(12),
		 * and every INTEGER-declared column gets integer affinity. Each column added by the ALTER
		 * strings below is already listed here, so running one of them on a table made from this
		 * statement fails with a duplicate column error.
		 */
		String cartTableStatement =
				"CREATE TABLE " + cartTable + "(" +
						cartId + " INTEGER PRIMARY KEY" +
						"," + idItem + " INTEGER(12)" +
						"," + idTypeItem + " INTEGER(3)" +
						"," + idUnit + " INTEGER(12)" +
						"," + sellerId + " INTEGER(10)" +
						"," + tittleItem + " TEXT" +
						"," + itemQuantity + " INTEGER" +
						"," + oldQuantity + " INTEGER" +
						"," + starting_ItemPrice + " TEXT" +
						"," + marketingItemPrice + " TEXT" +
						"," + imgUrl + " TEXT" +
						"," + isInWishlist + " INTEGER" +
						"," + isInLocalCart + " INTEGER DEFAULT 0" +
						"," + isInServerCart + " INTEGER DEFAULT 0" +
						"," + isFinallySync + " INTEGER DEFAULT 0" +
						"," + promotionTittle + " TEXT" +
						"," + promotionMessage + " TEXT" +
						"," + promotionDiscount + " INTEGER DEFAULT 0" +
						"," + promotionRestriction + " TEXT" +
						"," + promotionItemCount + " INTEGER DEFAULT 0" +
						"," + startingPrice + " INTEGER DEFAULT 0" +
						"," + markettingPrice + " INTEGER DEFAULT 0" +
						"," + seller + " TEXT" +
						"," + sellerNote + " TEXT" +
						"," + itemColor + " TEXT" +
						"," + itemAttributes + " TEXT" +
						"," + currentIdWarranty + " TEXT" +
						"," + selectedIdWarranty + " TEXT" +
						"," + unitOfferWarrantyList + " TEXT" +
						"," + quantityChanged + " INTEGER DEFAULT 0" +
						"," + warrantyPlanChanged + " INTEGER DEFAULT 0" +
						"," + isGoldItem + " INTEGER DEFAULT 0" +
						"," + ean + " TEXT" +
						"," + brandEn + " TEXT" +
						"," + idBundle + " TEXT DEFAULT \'0\'" +
						"," + textFreeShipping + " TEXT" +
						"," + TNCFreeShipping + " TEXT" +
						"," + htmlFreeShipping + " TEXT" +
						"," + sellerDisplayName + " TEXT" +
						"," + offerDiscountBundle + " INTEGER DEFAULT 0" +
						"," + offerPriceDiscountedBundle + " INTEGER DEFAULT 0" +
						"," + isAgs + " INTEGER" +
						"," + price_ifd + " INTEGER DEFAULT 0" +
						"," + ifdValue + " INTEGER DEFAULT 0" +
						"," + ifdFrmtValue + " TEXT" +
						"," + ifdMsg + " TEXT" +
						"," + ifdReadMoreMessage + " TEXT" +
						"," + ifdReadMoreTitle + " TEXT" +
						"," + minOrderQuantity + " INTEGER" +
						"," + kindleText + " TEXT" +
						"," + kindleTextHtml + " TEXT" +
						")";
		/**
		 * Each string adds one column to an existing SHOPING_CART table. SQLite rejects ADD COLUMN
		 * for a name the table already has, so each can succeed only once per table; existing rows
		 * get the DEFAULT where one is given and NULL otherwise.
		 */
		String addPromotionTitleText = "ALTER TABLE " + cartTable + " ADD COLUMN " + promotionTittle + " TEXT";
		String addPromotionMessage = "ALTER TABLE " + cartTable + " ADD COLUMN " + promotionMessage + " TEXT";
		String addPromotionDiscount = "ALTER TABLE " + cartTable + " ADD COLUMN " + promotionDiscount + " INTEGER DEFAULT 0";
		String addPromotionRestriction = "ALTER TABLE " + cartTable + " ADD COLUMN " + promotionRestriction + " TEXT";
		String addPromotionItemCount = "ALTER TABLE " + cartTable + " ADD COLUMN " + promotionItemCount + " INTEGER DEFAULT 0";
		String addStartingPrice = "ALTER TABLE " + cartTable + " ADD COLUMN " + startingPrice + " INTEGER DEFAULT 0";
		String addMarkettingPrice = "ALTER TABLE " + cartTable + " ADD COLUMN " + markettingPrice + " INTEGER DEFAULT 0";
		String addSeller = "ALTER TABLE " + cartTable + " ADD COLUMN " + seller + " TEXT";
		String addSellerNote = "ALTER TABLE " + cartTable + " ADD COLUMN " + sellerNote + " TEXT";
		String addItemColor = "ALTER TABLE " + cartTable + " ADD COLUMN " + itemColor + " TEXT";
		String addItemAttributes = "ALTER TABLE " + cartTable + " ADD COLUMN " + itemAttributes + " TEXT";
		String addCurrentIdWarranty = "ALTER TABLE " + cartTable + " ADD COLUMN " + currentIdWarranty + " TEXT";
		String addSelectedIdWarranty = "ALTER TABLE " + cartTable + " ADD COLUMN " + selectedIdWarranty + " TEXT";
		String addUnitOfferWarrantyList = "ALTER TABLE " + cartTable + " ADD COLUMN " + unitOfferWarrantyList + " TEXT";
		String addOldQuantity = "ALTER TABLE " + cartTable + " ADD COLUMN " + oldQuantity + " INTEGER DEFAULT 0";
		String addQuantityChanged = "ALTER TABLE " + cartTable + " ADD COLUMN " + quantityChanged + " INTEGER DEFAULT 0";
		String addWarrantyPlanChanged = "ALTER TABLE " + cartTable + " ADD COLUMN " + warrantyPlanChanged + " INTEGER DEFAULT 0";

		String addIsGoldItem = "ALTER TABLE " + cartTable + " ADD COLUMN " + isGoldItem + " INTEGER DEFAULT 0";
		String addEan = "ALTER TABLE " + cartTable + " ADD COLUMN " + ean + " TEXT";
		String addBrandEn = "ALTER TABLE " + cartTable + " ADD COLUMN " + brandEn + " TEXT";
		/**
		 * The quoted '0' default matches the create statement and the field's initial value, so
		 * rows that predate the column read back bundle id "0".
		 */
		String addIdBundle = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.idBundle + " TEXT DEFAULT \'0\'";
		String addFreeShippingText = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.textFreeShipping + " TEXT";
		String addFreeShippingHTML = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.htmlFreeShipping + " TEXT";
		String addFreeShippingTNC = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.TNCFreeShipping + " TEXT";
		String addSellerDisplayName = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.sellerDisplayName + " TEXT";
		String addIsAgs = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.isAgs + " INTEGER DEFAULT 0";

		String addOfferDiscountBundle = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.offerDiscountBundle + " INTEGER DEFAULT 0";
		String addOfferPriceDiscountedBundle = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.offerPriceDiscountedBundle + " INTEGER DEFAULT 0";
		String addPriceIfd = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.price_ifd + " INTEGER DEFAULT 0";
		String addIfdValue = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.ifdValue + " INTEGER DEFAULT 0";
		String addIfdFormattedValue = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.ifdFrmtValue + " TEXT";
		String addIfdMessage = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.ifdMsg + " TEXT";
		String addIfdReadMoreMessage = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.ifdReadMoreMessage + " TEXT";
		String addIfdReadMoreTitle = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.ifdReadMoreTitle + " TEXT";

		String addKindleText = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.kindleText + " TEXT";
		String addKindleTextHtml = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.kindleTextHtml + " TEXT";
		String addMinOrderQty = "ALTER TABLE " + cartTable + " ADD COLUMN " + CartUniversal.minOrderQuantity + " INTEGER DEFAULT 0";
	}

}
