/*
 * Carries the per-unit detail of a cart entry: ids, seller and title text, prices with
 * preformatted strings, stock and rating counts, warranty options, shipping and condition data,
 * and boolean markers. Every field is public and every accessor is a pass-through, so values can
 * be read or written either way with no validation, conversion or derived values. snake_case
 * fields keep their underscores in accessor names, as in getOffer_price_discounted. Unset numbers
 * read as 0, booleans as false, and strings and objects as null.
 */
package com.belvovex.apimanager.response.getcart.cartV3;

import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.Attributes;
import com.belvovex.apimanager.response.getcart.LabelAndValue;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;

import java.util.ArrayList;

public class UnitsMeta {

    /**
     * idUnit, idCartUnit and idItem are separate ids stored independently. No code here checks
     * them against each other or against CartUnits.idUnit.
     */
    public String idUnit;

    public String idProduct;

    public String idSeller;

    /**
     * seller, sellerDisplayName and idSeller are separate fields with no fallback between them, so
     * an empty display name is returned as is.
     */
    public String seller;

    public String brandEn;

    /**
     * offer_price_discounted and offer_discount are plain doubles. No relation to offerPrice is
     * computed or enforced here.
     */
    public double offer_price_discounted;

    public double offer_discount;

    public String offerNote;

    public String sellerNote;

    /**
     * amountReserved, amount and amountSold are independent int counters defaulting to 0. No
     * setter compares them with each other.
     */
    public int amountReserved;

    public String title;

    public String idWarranty;

    /**
     * BundleUnits reads this for a bundle's first unit when told not to use qtyForCart. A value of
     * 2 or 3, with a matching discount of 50 or 33, marks buy-one-get-one or buy-two-get-one.
     */
    public int qty;

    public double offerPrice;

    public double marketingPrice;

    public double price_ifd;

    /**
     * Each formatted string sits beside its number but is never derived from it. After changing
     * offer_price_discounted, the matching string keeps its old value until it is set too.
     */
    public String offer_price_discounted_formatted;

    public String offerPriceFormatted;

    public String marketingPriceFormatted;

    public String offer_discount_formatted;

    /**
     * Defaults to 0 when absent. setQty does not compare against it, so any minimum is left to
     * callers.
     */
    public int minOrderQuantity;

    public String unitCondition;

    public ImportFeedDeposit importFeedDeposit;

    /**
     * manufacturer, colors and hard_disk_drive_capacity share the LabelAndValue type, and each may
     * be null independently.
     */
    public LabelAndValue manufacturer;

    public LabelAndValue colors;

    public LabelAndValue hard_disk_drive_capacity;

    public String image;

    /**
     * sellerRating is text while rating is a double. They are set separately, and nothing converts
     * one into the other.
     */
    public String sellerRating;

    /**
     * setWarranties keeps the caller's list reference, so later changes to that list show here.
     * idWarranty is not checked against this list.
     */
    public ArrayList<ProductOfferWarranty> warranties;

    public String unitStatus;

    /**
     * rating, rating_count and rating_percentage are stored side by side with no computation
     * linking them.
     */
    public double rating;

    public int rating_count;

    public int rating_percentage;

    public String deliveryTime;

    public String idTypeItem;

    public Attributes attributes;

    public String sellerDisplayName;

    /**
     * Held as an int, not a boolean. This class never interprets the value, so callers decide what
     * counts as set.
     */
    public int hasInternationalShipping;

    public String location;

    public int amount;

    public String ean;

    public int amountSold;

    public String idCartUnit;

    /**
     * BundleUnits has its own freeShipping and isFbs fields. Nothing copies or compares these
     * per-unit values with the bundle's.
     */
    public FreeShipping freeShipping;

    /**
     * isFbs, isGoldItem and isAgs default to false. Their setters drop the is prefix, as in
     * setFbs, while the getters keep it, as in isFbs.
     */
    public boolean isFbs;

    public boolean isGoldItem;

    public boolean isAgs;

    public String idItem;

    public String itemLink;

    /**
     * kindleText and kindleTextHtml are independent strings, so setting one leaves the other
     * unchanged.
     */
    public String kindleText;

    public String kindleTextHtml;

    public String getIdUnit() {
        return idUnit;
    }

    public void setIdUnit(String idUnit) {
        this.idUnit = idUnit;
    }

    public String getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(String idProduct) {
        this.idProduct = idProduct;
    }

    public String getIdSeller() {
        return idSeller;
    }

    public void setIdSeller(String idSeller) {
        this.idSeller = idSeller;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getBrandEn() {
        return brandEn;
    }

    public void setBrandEn(String brandEn) {
        this.brandEn = brandEn;
    }

    public double getOffer_price_discounted() {
        return offer_price_discounted;
    }

    public void setOffer_price_discounted(double offer_price_discounted) {
        this.offer_price_discounted = offer_price_discounted;
    }

    public double getOffer_discount() {
        return offer_discount;
    }

    public void setOffer_discount(double offer_discount) {
        this.offer_discount = offer_discount;
    }

    public String getOfferNote() {
        return offerNote;
    }

    public void setOfferNote(String offerNote) {
        this.offerNote = offerNote;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public void setSellerNote(String sellerNote) {
        this.sellerNote = sellerNote;
    }

    public int getAmountReserved() {
        return amountReserved;
    }

    public void setAmountReserved(int amountReserved) {
        this.amountReserved = amountReserved;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdWarranty() {
        return idWarranty;
    }

    public void setIdWarranty(String idWarranty) {
        this.idWarranty = idWarranty;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public double getMarketingPrice() {
        return marketingPrice;
    }

    public void setMarketingPrice(double marketingPrice) {
        this.marketingPrice = marketingPrice;
    }

    public double getPrice_ifd() {
        return price_ifd;
    }

    public void setPrice_ifd(double price_ifd) {
        this.price_ifd = price_ifd;
    }

    public String getOffer_price_discounted_formatted() {
        return offer_price_discounted_formatted;
    }

    public void setOffer_price_discounted_formatted(String offer_price_discounted_formatted) {
        this.offer_price_discounted_formatted = offer_price_discounted_formatted;
    }

    public String getOfferPriceFormatted() {
        return offerPriceFormatted;
    }

    public void setOfferPriceFormatted(String offerPriceFormatted) {
        this.offerPriceFormatted = offerPriceFormatted;
    }

    public String getMarketingPriceFormatted() {
        return marketingPriceFormatted;
    }

    public void setMarketingPriceFormatted(String marketingPriceFormatted) {
        this.marketingPriceFormatted = marketingPriceFormatted;
    }

    public String getOffer_discount_formatted() {
        return offer_discount_formatted;
    }

    public void setOffer_discount_formatted(String offer_discount_formatted) {
        this.offer_discount_formatted = offer_discount_formatted;
    }

    public int getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public void setMinOrderQuantity(int minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public String getUnitCondition() {
        return unitCondition;
    }

    public void setUnitCondition(String unitCondition) {
        this.unitCondition = unitCondition;
    }

    public ImportFeedDeposit getImportFeedDeposit() {
        return importFeedDeposit;
    }

    public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit) {
        this.importFeedDeposit = importFeedDeposit;
    }

    public LabelAndValue getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(LabelAndValue manufacturer) {
        this.manufacturer = manufacturer;
    }

    public LabelAndValue getColors() {
        return colors;
    }

    public void setColors(LabelAndValue colors) {
        this.colors = colors;
    }

    public LabelAndValue getHard_disk_drive_capacity() {
        return hard_disk_drive_capacity;
    }

    public void setHard_disk_drive_capacity(LabelAndValue hard_disk_drive_capacity) {
        this.hard_disk_drive_capacity = hard_disk_drive_capacity;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSellerRating() {
        return sellerRating;
    }

    public void setSellerRating(String sellerRating) {
        this.sellerRating = sellerRating;
    }

    public ArrayList<ProductOfferWarranty> getWarranties() {
        return warranties;
    }

    public void setWarranties(ArrayList<ProductOfferWarranty> warranties) {
        this.warranties = warranties;
    }

    public String getUnitStatus() {
        return unitStatus;
    }

    public void setUnitStatus(String unitStatus) {
        this.unitStatus = unitStatus;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getRating_count() {
        return rating_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public int getRating_percentage() {
        return rating_percentage;
    }

    public void setRating_percentage(int rating_percentage) {
        this.rating_percentage = rating_percentage;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getIdTypeItem() {
        return idTypeItem;
    }

    public void setIdTypeItem(String idTypeItem) {
        this.idTypeItem = idTypeItem;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getSellerDisplayName() {
        return sellerDisplayName;
    }

    public void setSellerDisplayName(String sellerDisplayName) {
        this.sellerDisplayName = sellerDisplayName;
    }

    public int getHasInternationalShipping() {
        return hasInternationalShipping;
    }

    public void setHasInternationalShipping(int hasInternationalShipping) {
        this.hasInternationalShipping = hasInternationalShipping;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public int getAmountSold() {
        return amountSold;
    }

    public void setAmountSold(int amountSold) {
        this.amountSold = amountSold;
    }

    public String getIdCartUnit() {
        return idCartUnit;
    }

    public void setIdCartUnit(String idCartUnit) {
        this.idCartUnit = idCartUnit;
    }

    public FreeShipping getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(FreeShipping freeShipping) {
        this.freeShipping = freeShipping;
    }

    public boolean isFbs() {
        return isFbs;
    }

    public void setFbs(boolean fbs) {
        isFbs = fbs;
    }

    public boolean isGoldItem() {
        return isGoldItem;
    }

    public void setGoldItem(boolean goldItem) {
        isGoldItem = goldItem;
    }

    public boolean isAgs() {
        return isAgs;
    }

    public void setAgs(boolean ags) {
        isAgs = ags;
    }

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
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
}
