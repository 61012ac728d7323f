/*
 * Holds one offer for a product as plain serializable data: identity, price and stock, condition
 * and shipping flags, image lists, and nested seller, coupon, promotion and link objects, plus a
 * list of warranty options. Every field is public and also has a plain getter and setter, and no
 * setter validates or copies its argument. The only logic walks warranty_details, reading or
 * clearing the selected and default flags on each entry, while compareTo orders offers by price.
 */
package com.belvovex.apimanager.response.listsubresponse;

import com.belvovex.apimanager.response.Product.Coupon;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarPromotion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so writing an offer with Java serialization also writes every non-null nested
 * object, and each of those types must be Serializable for that to succeed.
 */
public class ProductOffer implements Serializable, Comparable<ProductOffer> {

    public String id;
	public String product_id;
	public String status;
	public boolean in_stock;

	public String currency;
	/**
	 * Compared with exact double equality in compareTo, so two prices differing only by rounding
	 * are not treated as equal.
	 */
	public double price;
	public int available_quantity; 
	public String condition; 
	public String condition_label; 
	public boolean free_shipping; 
	public boolean fulfilled_by_souq; 

	/**
	 * Set on its own; nothing in this class derives it from price or currency or keeps it in step
	 * with them.
	 */
	public String price_formatted; 
	public ArrayList<String> largeImages;
	public ArrayList<String> thumbNails;

	public String link;
	public String handling_time;
	public String date_inserted;
	public String location;
	public String ean;
	public String badge;
	public String note;
	public String reason;
	public boolean has_warranty;
	public boolean is_recommended;
	public boolean featured;
	public boolean has_cod_option;
	public boolean has_international_shipping;

	/**
	 * Kept apart from the per-entry default flags in warranty_details; none of the warranty
	 * helpers below read this id.
	 */
	public int default_warranty_id;
	
	public Waffar waffar;

	public ProductOfferSeller seller;
	public Coupon coupon;
	public Links links;
	public WaffarPromotion waffarPromotion;
	public FreeShipping freeShipping;
	public boolean souqGoldItem;
	public ImportFeedDeposit importFeedDeposit;
	/**
	 * May be null. deselectAllWarranties, hasExtendedWarranty and the two warranty getters treat
	 * null as no list, but noWarrantySelected and the two index methods iterate it directly, so
	 * the list must be set before calling them.
	 */
	public ArrayList<ProductOfferWarranty> warranty_details;

	// Getters
	public String getId() {
		return id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getStatus() {
		return status;
	}
	public boolean isIn_stock() {
		return in_stock;
	}
	public String getCurrency() {
		return currency;
	}
	public double getPrice() {
		return price;
	}
	public int getAvailable_quantity() {
		return available_quantity;
	}
	public String getCondition() {
		return condition;
	}
	public String getCondition_label() {
		return condition_label;
	}
	public boolean isFree_shipping() {
		return free_shipping;
	}
	public boolean isFulfilled_by_souq() {
		return fulfilled_by_souq;
	}

	public String getPrice_formatted() {
		return price_formatted;
	}
	public ArrayList<String> getLargeImages() {
		return largeImages;
	}

	public ArrayList<String> getThumbNails() {
		return thumbNails;
	}

	public String getLink() {
		return link;
	}
	public String getHandling_time() {
		return handling_time;
	}
	public String getDate_inserted() {
		return date_inserted;
	}
	public String getLocation() {
		return location;
	}
	public String getEan() {
		return ean;
	}
	public String getBadge() {
		return badge;
	}
	public String getNote() {
		return note;
	}
	public String getReason() {
		return reason;
	}
	public boolean has_warranty() {
		return has_warranty;
	}
	public boolean is_recommended() {
		return is_recommended;
	}
	public boolean isFeatured() {
		return featured;
	}
	public boolean isHas_cod_option() {
		return has_cod_option;
	}
	public boolean isHas_international_shipping() {
		return has_international_shipping;
	}
	public int default_warranty_id() {
		return default_warranty_id;
	}
	public ProductOfferSeller getSeller() {
		return seller;
	}

	public Waffar getWaffar(){
		return waffar;
	}

	public boolean isSouqGoldItem() {
		return souqGoldItem;
	}

	public FreeShipping getFreeShipping(){
		return freeShipping;
	}


	public WaffarPromotion getWaffarPromotion(){
		return waffarPromotion;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public ImportFeedDeposit getImportFeedDeposit(){ return importFeedDeposit; }

	public Links getLinks() {
		return links;
	}

    /**
     * Starts at true and clears it on any selected entry, scanning the whole list. With entries
     * [unselected, selected] it returns false, and an empty list returns true.
     */
    public boolean noWarrantySelected(){
        boolean isWarrantySelected = true;
        for(ProductOfferWarranty warranty:warranty_details){
            if(warranty.getIsSelected())
                isWarrantySelected = false;
        }
        return isWarrantySelected;
    }

	/**
	 * Clears the selected flag on every entry and does nothing when the list is null. Afterwards
	 * getSelectedWarrantyIndex returns 0 and getCurrentSelectedWarranty falls back to the first
	 * entry.
	 */
	public void deselectAllWarranties(){
	    if(warranty_details!=null){
	        for(ProductOfferWarranty warranty:warranty_details){
                warranty.setIs_selected(false);
            }
        }
    }

	/**
	 * Returns the position of the last entry flagged default, or 0 when none is. For [no, yes,
	 * yes] the result is 2, and for [no, no] it is 0, the same value as when only the first entry
	 * is default.
	 */
	public int getDefaultWarrantyIndex(){
		int index = 0;
		for(ProductOfferWarranty warranty:warranty_details){
			if(warranty.getIsDefault()){
				// indexOf rescans the list from the start on each match, and the loop keeps going,
				// so a later default entry overwrites an earlier index.
				index=warranty_details.indexOf(warranty);

			}
		}
		return index;
	}

	/**
	 * Same scheme as getDefaultWarrantyIndex, but for the selected flag. The last selected entry
	 * wins, and 0 is returned when nothing is selected.
	 */
	public int getSelectedWarrantyIndex(){
		int index = 0;
		for(ProductOfferWarranty warranty:warranty_details){
			if(warranty.getIsSelected()){
				index=warranty_details.indexOf(warranty);
			}
		}
		return index;
	}

    public ArrayList<ProductOfferWarranty> getWarrantyDetails() {
        return warranty_details;
    }

    /**
     * True as soon as any entry reports an extended warranty, though the loop still visits every
     * entry. A null or empty list gives false.
     */
    public boolean hasExtendedWarranty(){
        boolean isExtendedWarrantyAvailable = false;
        if(warranty_details!=null){
            for(ProductOfferWarranty warranty:warranty_details){
                if(warranty.isExtendedWarranty())
                    isExtendedWarrantyAvailable = true;
            }
        }
        return isExtendedWarrantyAvailable;
    }

    //get current config warranty
    public ProductOfferWarranty getCurrentSelectedWarranty() {
        ProductOfferWarranty selectedOne;
        if(warranty_details!=null){
            selectedOne = warranty_details.get(0);
            for(ProductOfferWarranty warranty:warranty_details) {
                if (warranty.getIsSelected())
                    selectedOne = warranty;
            }
        }else
            selectedOne = null;
        return selectedOne;
    }
    //get default warranty
    public ProductOfferWarranty getDefaultWarranty() {
        ProductOfferWarranty defaultOne;
        if(warranty_details!=null){
            defaultOne = warranty_details.get(0);
            for(ProductOfferWarranty warranty:warranty_details) {
                if (warranty.getIsDefault())
                    defaultOne = warranty;
            }
        }else
            defaultOne = null;
        return defaultOne;
    }

    // Setters
	public void setId(String id) {
		this.id = id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setIn_stock(boolean in_stock) {
		this.in_stock = in_stock;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setAvailable_quantity(int available_quantity) {
		this.available_quantity = available_quantity;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public void setCondition_label(String condition_label) {
		this.condition_label = condition_label;
	}
	public void setFree_shipping(boolean free_shipping) {
		this.free_shipping = free_shipping;
	}
	public void setFulfilled_by_souq(boolean fulfilled_by_souq) {
		this.fulfilled_by_souq = fulfilled_by_souq;
	}

	public void setPrice_formatted(String price_formatted) {
		this.price_formatted = price_formatted;
	}
	public void setLargeImages(ArrayList<String> images) {
		this.largeImages = images;
	}

	public void setThumbNails(ArrayList<String> images) {
		this.thumbNails = images;
	}

	public void setLink(String link) {
		this.link = link;
	}
	public void setHandling_time(String handling_time) {
		this.handling_time = handling_time;
	}
	public void setDate_inserted(String date_inserted) {
		this.date_inserted = date_inserted;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setEan(String ean) {
		this.ean = ean;
	}
	public void setBadge(String badge) {
		this.badge = badge;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setHas_warranty(boolean has_warranty) {
		this.has_warranty = has_warranty;
	}
	public void setIs_recommended(boolean is_recommended) {
		this.is_recommended = is_recommended;
	}
	public void setFeatured(boolean featured) {
		this.featured = featured;
	}
	public void setHas_cod_option(boolean has_cod_option) {
		this.has_cod_option = has_cod_option;
	}
	public void setHas_international_shipping(boolean has_international_shipping) {
		this.has_international_shipping = has_international_shipping;
	}
	public void setDefault_warranty_id(int default_warranty_id) {
		this.default_warranty_id = default_warranty_id;
	}
	public void setWarrantyDetails(ArrayList<ProductOfferWarranty> warranty_details) {
		this.warranty_details = warranty_details;
	}

	public void setSeller(ProductOfferSeller seller) {
		this.seller = seller;
	}

	public void setWaffar(Waffar waffar){
		this.waffar = waffar;
	}

	public void setSouqGoldItem(boolean souqGoldItem) {
		this.souqGoldItem = souqGoldItem;
	}

	public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit){
		this.importFeedDeposit = importFeedDeposit;
	}

	public void setWaffarPromotion(WaffarPromotion waffarPromotion){
		this.waffarPromotion = waffarPromotion;
	}

	public void setFreeShipping(FreeShipping freeShipping){
		this.freeShipping = freeShipping;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	@Override
	public int compareTo(ProductOffer another) {
		// Orders offers by ascending price. For example, 10.0 against 12.5 gives -1 and 12.5
		// against 10.0 gives 1, so sorting a list of offers puts the cheapest first and leaves
		// equal prices tied at 0.
		if(this.getPrice()< another.getPrice())
		{
			return -1;
		}
		else if(this.getPrice()==another.getPrice())
		{
			return 0;
		}
		else{
			return 1;
		}
	}


}
