/*
 * Holds one product's data, including identity, prices, images, ratings, list and cart state,
 * shipping, bundle, VAT and installment details, and lets it cross Android component boundaries as
 * a Parcelable. writeToParcel writes a fixed subset of fields in a strict order, and the Parcel
 * constructor reads them back in that same order; CREATOR connects Android to that constructor.
 * The copy constructor copies the same subset through the getters, so lazily built values such as
 * the formatted prices and the discount are computed at copy time, which also writes them into the
 * source. Fields outside that subset, such as seller data, videos, offers, variations, coupon and
 * quantity, keep their defaults after unparcelling or copying.
 */
package com.belvovex.apimanager.response.Product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belvovex.apimanager.response.featurebrand.AdditionalAttributes;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.listsubresponse.ProductOffer;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.apimanager.response.listsubresponse.VariationProducts;
import com.belvovex.apimanager.response.listsubresponse.Video;
import com.belvovex.apimanager.response.productrecommendations.Links;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarPromotion;
import com.belvovex.apimanager.response.vat.VatItem;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product class holds the product related information for a single product
 */
public class Product implements Serializable, Parcelable {


    /**
     * Kept only in memory: neither writeToParcel nor the copy constructor carries it, so a product
     * rebuilt either way starts with 0.
     */
    public int quantity;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public boolean isFbs() {
        return isFbs;
    }

    public String getFbsBadge() {
        return fbsBadge;
    }

    public String getSellerBadge() {
        return sellerBadge;
    }

    public String getBadge() {
        return badge;
    }

    /**
     * The seller fields and badge strings are not in the parcel or the copy constructor, so they
     * are lost when a product crosses a Parcel or is copied.
     */
    public String sellerId;
    public String sellerName;
    public boolean isFbs;
    public String fbsBadge;
    public String sellerBadge;
    public String badge;
    public String categoryName;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Product Name
     */

    public String label;

    /**
     * Product price
     */
    public double offer_price;
    /**
     * Product formatted price
     */
    public String offer_price_formatted;
    /**
     * Works with offer_price in getDiscount. msrp_formatted is built lazily by getMsrp_formatted
     * only while it is empty.
     */
    public double msrp;
    public String msrp_formatted;

    /**
     * Product star ratings
     */
    public String rating;

    /**
     * Rating item object
     */
    public RatingItem ratingItem;

    /**
     * Number of people rated product
     */
    public String ratings_count="0";

    public String getStarting_price_formatted() {
        return starting_price_formatted;
    }

    public void setStarting_price_formatted(String starting_price_formatted) {
        this.starting_price_formatted = starting_price_formatted;
    }

    public double getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(double starting_price) {
        this.starting_price = starting_price;
    }

    /**
     * The sale date strings are stored exactly as given, with no parsing. Like starting_price and
     * starting_price_formatted, they are not parcelled or copied.
     */
    public String starting_price_formatted,salePriceStartDate,salePriceEndDate;


    public ArrayList<Video> getVideoArrayList() {
        return videoArrayList;
    }

    public void setVideoArrayList(ArrayList<Video> videoArrayList) {
        this.videoArrayList = videoArrayList;
    }

    public ArrayList<Video> videoArrayList;
    public double starting_price;
    /**
     * Product image urls
     */
    public ArrayList<String> largeImages;

    /**
     * Product Thumb image urls
     */
    public ArrayList<String> thumbNails;


    /**
     * Product ID
     */
    public String idItem;
    /**
     * Product link or Url
     */
    public String link;
    /**
     * Product Currency
     */
    public String currency;

    public String getSalePriceStartDate() {
        return salePriceStartDate;
    }

    public String getSalePriceEndDate() {
        return salePriceEndDate;
    }

    public void setSalePriceStartDate(String salePriceStartDate) {
        this.salePriceStartDate = salePriceStartDate;
    }

    public void setSalePriceEndDate(String salePriceEndDate) {
        this.salePriceEndDate = salePriceEndDate;
    }

    /**
     * product Discount
     */
    public String discount;
    /**
     * layout Setting
     */
    public LayoutSettings layoutSettings;
    /**
     * Offer id
     */
    public String offer_id;

    public ArrayList<String> getEan() {
        return ean;
    }

    public void setEan(ArrayList<String> ean) {
        this.ean = ean;
    }

    /**
     * Parcelled with writeStringList and createStringArrayList, so a null list comes back null and
     * an empty list comes back empty.
     */
    public ArrayList<String> ean;
    public AdditionalAttributes additionalAttributes;

    /**
     * Offer Available quantity
     */
    public int availableQuantity;

    public String connection_attributes;

    /**
     * Product type
     */
    public String product_type_id;

    /**
     * product is wow deal
     */
    public int is_wow_deal;

    /**
     * Product Description
     */
    public String snippet_of_description;
    /**
     * JSON list of variations related to product
     */
    public ArrayList<Values> variations;
    /**
     * Json List of attributes releated to product
     */
    public ArrayList<Values> attributes;

    /**
     * Filled only through setSnippetsHashMap or by direct field access. It is not parcelled or
     * copied.
     */
    public HashMap<String,Values> snippetsHashMap;
    public Waffar waffar;

    public Waffar getWaffar() {
        return waffar;
    }

    public void setWaffar(Waffar waffar) {
        this.waffar = waffar;
    }

    public ArrayList<Values> attributes_groups;

    public FreeShipping freeShipping;

    public String getSelectedWarranty() {
        return selectedWarranty;
    }

    public void setSelectedWarranty(String selectedWarranty) {
        this.selectedWarranty = selectedWarranty;
    }

    /**
     * rest parameter for all offer free shipping
     */
    public FreeShipping allOfferFreeShipping;

    /**
     * Selected Warranty
     */
    public String selectedWarranty;
    public String destinationUrl;
    /**
     * Parcelled and copied. The flag fields on the next lines are not, so they reset to 0 or false
     * on unparcelling or copying.
     */
    public int position;
    public int isReportAbuse;
    public int isFashionItem;
    public boolean isSelected, isSponsoredProduct;
    /**
     * A plain flag that is separate from the freeShipping object. The two are set through
     * different overloads of setFreeShipping.
     */
    public boolean isFreeShipping;

    public ImportFeedDeposit getImportFeedDeposit() {
        return importFeedDeposit;
    }

    public void setImportFeedDeposit(ImportFeedDeposit importFeedDeposit) {
        this.importFeedDeposit = importFeedDeposit;
    }

    public ImportFeedDeposit importFeedDeposit;

    public Links links;
    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String coverImage;
    public String productType;

    public String getIdItem() {
        return (idItem);
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public ArrayList<String> getSellingPoints() {
        return sellingPoints;
    }

    public void setSellingPoints(ArrayList<String> sellingPoints) {
        this.sellingPoints = sellingPoints;
    }

    public ArrayList<String> sellingPoints;

    /**
     * Byte-sized state codes that are carried through the parcel with writeByte and readByte and
     * copied as they are. This class gives their values no meaning.
     */
    public byte wishListState;
    public byte cartState;


    /**
     * coupon and oldQuantity live only in memory. Neither is parcelled or copied.
     */
    public Coupon coupon;
    public int oldQuantity;

    public long getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(long idGroup) {
        this.idGroup = idGroup;
    }



    public long idGroup;

    public long getItemListEntry() {
        return itemListEntry;
    }

    public void setItemListEntry(long idItemListEntry) {
        this.itemListEntry = idItemListEntry;
    }

    public long itemListEntry;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Carried unchanged through the parcel as a long and through the copy. This class does not
     * interpret its unit.
     */
    public long date;
    public String groupName;
    public String comment;
    public int syncStatus;

    public BundleUnits getBundleUnits() {
        return bundleUnits;
    }

    public void setBundleUnits(BundleUnits bundleUnits) {
        this.bundleUnits = bundleUnits;
    }

    /**
     * Separate from productBundle. Only productBundle is parcelled and copied, so a value set here
     * does not survive either path.
     */
    public BundleUnits bundleUnits;

    public int getOldQuantity() {
        return oldQuantity;
    }

    public void setOldQuantity(int oldQuantity) {
        this.oldQuantity = oldQuantity;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSnippet_of_description() {
        return snippet_of_description;
    }

    public void setReportAbuse(int isReportAbuse) {
        this.isReportAbuse = isReportAbuse;
    }

    public int isReportAbuse() {
        return this.isReportAbuse;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    /**
     * Returns the int field boxed, so the result is never null. The copy constructor unboxes it
     * straight back.
     */
    public Integer getIs_wow_deal() {
        return is_wow_deal;
    }

    public int getIsFashionItem() {
        return isFashionItem;
    }

    public void setIsFashionItem(int isFashionItem) {
        this.isFashionItem = isFashionItem;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIs_wow_deal(int is_wow_deal) {
        this.is_wow_deal = is_wow_deal;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * flag. A primitive int argument resolves to the int overload above.
     */
    public void setIs_wow_deal(Integer is_wow_deal) {
        this.is_wow_deal = is_wow_deal;
    }

    public String getLabel() {
        return (label);
    }

    /**
     * Only this setter strips HTML. The Parcel and copy constructors assign label directly, and
     * writing the public field also goes around it.
     */
    public void setLabel(String label) {

        this.label = ApiManagerUtils.removeHtmlChars(label); // setting label without html characters.
    }

    public double getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(double offer_price) {
        this.offer_price = offer_price;
    }

    /**
     * Builds the text once and caches it in the field. This happens only when the stored text is
     * empty, the price is above 0 and a currency is set. For example, offer_price 50 with currency
     * "EUR" gives "50.0 EUR", because the double is concatenated with Java's default formatting.
     * Later calls to setOffer_price do not refresh the cached text unless setOffer_price_formatted
     * clears it first. With a price of 0, the result stays null or empty.
     */
    public String getOffer_price_formatted() {
        if (TextUtils.isEmpty(offer_price_formatted) && getOffer_price() > 0 && !TextUtils.isEmpty(getCurrency()))
            offer_price_formatted = offer_price + " " + getCurrency();
        return offer_price_formatted;
    }

    public void setOffer_price_formatted(String offer_price_formatted) {
        this.offer_price_formatted = offer_price_formatted;
    }

    public double getMsrp() {
        return msrp;
    }

    public void setMsrp(double msrp) {
        this.msrp = msrp;
    }

    /**
     * Builds and caches the text under the same rule as getOffer_price_formatted. For example,
     * msrp 120.5 with currency "EUR" becomes "120.5 EUR". An msrp of 0 or an empty currency leaves
     * it unset.
     */
    public String getMsrp_formatted() {
        if (TextUtils.isEmpty(msrp_formatted) && getMsrp() > 0 && !TextUtils.isEmpty(getCurrency()))
            msrp_formatted = msrp + " " + getCurrency();
        return msrp_formatted;
    }

    public void setMsrp_formatted(String msrp_formatted) {
        this.msrp_formatted = msrp_formatted;
    }

    public String getRating() {
        return (rating);
    }

    public String getRatings_count() {
        return (ratings_count);
    }

    public void setRatings_count(String ratings_count) {
        this.ratings_count = ratings_count;
    }

    public RatingItem getRatingItem() {
        return ratingItem;
    }

    public void setRatingItem(RatingItem ratingItem) {
        this.ratingItem = ratingItem;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public FreeShipping getFreeShipping() {
        return freeShipping;
    }

    /**
     * Overloaded with the boolean setFreeShipping below. This one stores the object in
     * freeShipping, the boolean one only sets isFreeShipping, and neither touches the other's
     * field.
     */
    public void setFreeShipping(FreeShipping freeShavipping) {
        this.freeShipping = freeShavipping;
    }

    public boolean isFreeShipping() {
        return isFreeShipping;
    }

    public boolean isSponsoredProduct() {
        return isSponsoredProduct;
    }

    public void setSponsoredProduct(boolean isSponsoredProduct) {
        this.isSponsoredProduct = isSponsoredProduct;
    }


    public void setFreeShipping(boolean isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }


    public void setIdBundle(String idBundle) {
        this.idBundle = idBundle;
    }

    public String getIdBundle() {
        return idBundle;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Ignores the field's current value. Each call recomputes the discount from the current offer
     * and msrp prices through ApiManagerUtils.getDiscount and overwrites the field, so a value
     * given to setDiscount or read from a parcel is replaced on the next call.
     */
    public String getDiscount() {
        discount=String.valueOf(ApiManagerUtils.getDiscount(getOffer_price(), getMsrp()));
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * offers and offers_count are set independently, and nothing here keeps the count matched to
     * the list size. Neither is parcelled or copied, and neither is brand_en.
     */
    public ArrayList<ProductOffer> offers;
    public int offers_count;
    public String brand_en;

    public String getBrand_en() {
        return brand_en;
    }

    public void setBrand_en(String brand_en) {
        this.brand_en = brand_en;
    }

    /**
     * Defaults to "0". Both non-default constructors set it to "0" again, because it does not
     * travel through the parcel or the copy.
     */
    public String idBundle = "0";

    public VatItem vatItem;

    public boolean isUseVipCachedData() {
        return useVipCachedData;
    }

    public void setUseVipCachedData(boolean useVipCachedData) {
        this.useVipCachedData = useVipCachedData;
    }

    public String getDeliveryPriceText() {
        return deliveryPriceText;
    }

    public void setDeliveryPriceText(String deliveryPriceText) {
        this.deliveryPriceText = deliveryPriceText;
    }

    public String deliveryPriceText;

    /**
     * Starts true. The Parcel and copy constructors set it to true again, so a false value never
     * survives unparcelling or copying.
     */
    public boolean useVipCachedData = true;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public double getOld_offer_price() {
        return old_offer_price;
    }

    public String getOld_offer_price_formatted() {
        return old_offer_price_formatted;
    }

    public void setOld_offer_price(double old_offer_price) {
        this.old_offer_price = old_offer_price;
    }

    public void setOld_offer_price_formatted(String old_offer_price_formatted) {
        this.old_offer_price_formatted = old_offer_price_formatted;
    }

    /**
     * Unlike offer_price, this has no lazy formatting: old_offer_price_formatted is returned
     * exactly as it was set or unparcelled.
     */
    public double old_offer_price;
    public String old_offer_price_formatted;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
    public VariationProducts getVariationProduct() {
        return variationProduct;
    }

    public void setVariationProduct(VariationProducts variationProduct) {
        this.variationProduct = variationProduct;
    }
    public VariationProducts variationProduct;

    public boolean isSelected() {
        return isSelected;
    }

    public String getConnection_attributes() {
        return connection_attributes;
    }

    public HashMap<String,Values> getSnippetsHashMap() {
        return snippetsHashMap;
    }

    public void setSnippetsHashMap(HashMap<String,Values> snippetsHashMap) {
        this.snippetsHashMap = snippetsHashMap;
    }



    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public void setSnippet_of_description(String snippet_of_description) {
        this.snippet_of_description = snippet_of_description;
    }

    public void setConnection_attributes(String connection_attributes) {
        this.connection_attributes = connection_attributes;
    }


    public ArrayList<Values> getVariations() {
        return variations;
    }

    public void setVariations(ArrayList<Values> variations) {
        this.variations = variations;
    }

    public ArrayList<Values> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<Values> attributes) {
        this.attributes = attributes;
    }

    public ArrayList<Values> getAttributes_groups() {
        return attributes_groups;
    }

    public void setAttributes_groups(ArrayList<Values> attributes_groups) {
        this.attributes_groups = attributes_groups;
    }

    /**
     * Leaves every field at its declared default. Callers then fill it through setters or the
     * public fields.
     */
    public Product() {
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public byte getWishListState() {
        return wishListState;
    }

    public void setWishListState(byte wishListState) {
        this.wishListState = wishListState;
    }

    public byte getCartState() {
        return cartState;
    }

    public void setCartState(byte cartState) {
        this.cartState = cartState;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getRank() {
        return rank;
    }

    /**
     * rank and soldPercentage are kept only in memory and are not parcelled or copied.
     */
    public long rank;

    public int getSoldPercentage() {
        return soldPercentage;
    }

    public void setSoldPercentage(int soldPercentage) {
        this.soldPercentage = soldPercentage;
    }

    public int soldPercentage;

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int available_quantity) {
        this.availableQuantity = available_quantity;
    }

    /**
     * Writes the same field as setAvailableQuantity. Either name sets availableQuantity, which is
     * parcelled and copied.
     */
    public void setAvailable_quantity(int available_quantity) {
        this.availableQuantity = available_quantity;
    }

    public ArrayList<String> getThumbNails() {
        return thumbNails;
    }

    public void setThumbNails(ArrayList<String> thumbNails) {
        this.thumbNails = thumbNails;
    }

    public AdditionalAttributes getAdditionalAttributes() {
        return additionalAttributes;
    }

    public void setAdditionalAttributes(AdditionalAttributes additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {

        this.offer_id = offer_id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so adding, removing or reordering a read on one side without the matching write shifts every
     * later value into the wrong field, or makes it fail with a type mismatch.
     */
    public Product(Parcel in) {
        useVipCachedData = true;
        idBundle = "0";
        idItem = in.readString();
        offer_id = in.readString();
        msrp = in.readDouble();
        msrp_formatted = in.readString();
        link = in.readString();
        label = in.readString();
        categoryName = in.readString();
        product_type_id = in.readString();
        offer_price = in.readDouble();
        offer_price_formatted = in.readString();
        // createStringArrayList returns null when writeStringList was given null. The three image
        // and EAN lists can therefore be null after unparcelling.
        largeImages = in.createStringArrayList();
        thumbNails = in.createStringArrayList();
        ean = in.createStringArrayList();
        connection_attributes = in.readString();
        connected_items = in.readString();
        availableQuantity = in.readInt();
        is_wow_deal = in.readInt();
        snippet_of_description = in.readString();
        ratings_count = in.readString();
        rating = in.readString();
        currency = in.readString();
        // Stores whatever discount text was written. A later call to getDiscount replaces it with
        // a value recomputed from the unparcelled prices.
        discount = in.readString();
        wishListState = in.readByte();
        cartState = in.readByte();
        idGroup = in.readLong();
        itemListEntry = in.readLong();
        groupName = in.readString();
        date = in.readLong();
        comment = in.readString();
        position = in.readInt();
        syncStatus = in.readInt();
        marketingShipPriceFormatted = in.readString();
        startingShipPriceFormatted = in.readString();
        priceShip = in.readString();
        priceShipFormatted = in.readString();
        tagType = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any byte other than 1
        // reads as false.
        isSouqGold = in.readByte() == 1;
        isAgs = in.readByte() == 1;
        // The value at this position was written from productBundle, not bundleUnits.
        // readSerializable returns null if null was written, and otherwise returns the
        // deserialized object for this cast.
        productBundle = (BundleUnits) in.readSerializable();
        importFeedDeposit = (ImportFeedDeposit) in.readSerializable();
        shipsFrom = in.readString();
        old_offer_price = in.readDouble();
        old_offer_price_formatted = in.readString();
        originCountry = in.readString();
        vatItem = (VatItem) in.readSerializable();
        kindleText = in.readString();
        kindleTextHtml = in.readString();
        // This is the last value in the parcel, matching the final writeSerializable in
        // writeToParcel. Anything added later must be appended on both sides in the same position.
        installmentInfo = (InstallmentInfo) in.readSerializable();
        }


    public FreeShipping getAllOfferFreeShipping() {
        return allOfferFreeShipping;
    }

    public void setAllOfferFreeShipping(FreeShipping allOfferFreeShipping) {
        this.allOfferFreeShipping = allOfferFreeShipping;
    }

    public ArrayList<String> getLargeImages() {
        return largeImages;
    }

    public void setLargeImages(ArrayList<String> largeImages) {
        this.largeImages = largeImages;
    }

    public void setFbs(boolean fbs) {
        isFbs = fbs;
    }

    public void setFbsBadge(String fbsBadge) {
        this.fbsBadge = fbsBadge;
    }

    public void setSellerBadge(String sellerBadge) {
        this.sellerBadge = sellerBadge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Returns the decimal form of a 32-bit hash of idItem, offer_id and label joined with "#", for
     * example the hash of "12#34#Shoe". A null part becomes the text "null". Two different
     * products can share the same text, and changing any of the three fields changes the result.
     */
    @Override
    public String toString() {
        return String.valueOf((getIdItem() + "#" + getOffer_id() + "#" + getLabel()).hashCode());
    }

    public void setConnected_items(String connected_items) {
        this.connected_items = connected_items;
    }

    public String getConnected_items() {
        return connected_items;
    }

    public String connected_items;

    public String getPriceShip() {
        return priceShip;
    }

    public String getPriceShipFormatted() {
        return priceShipFormatted;
    }

    public void setPriceShip(String priceShip) {
        this.priceShip = priceShip;
    }

    public void setPriceShipFormatted(String priceShipFormatted) {
        this.priceShipFormatted = priceShipFormatted;
    }

    public boolean isSouqGold() {
        return isSouqGold;
    }

    public void setSouqGold(boolean isSouqGold) {
        this.isSouqGold = isSouqGold;
    }

    public boolean isSouqGold;

    public int getOffers_count() {
        return offers_count;
    }

    public void setOffers_count(int offers_count) {
        this.offers_count = offers_count;
    }

    public boolean isAgs() {
        return isAgs;
    }

    public void setAgs(boolean isAgs) {
        this.isAgs = isAgs;

    }

    public boolean isAgs;

    public ArrayList<ProductOffer> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<ProductOffer> offers) {
        this.offers = offers;
    }

    public String getStartingShipPriceFormatted() {
        return startingShipPriceFormatted;
    }

    public String getMarketingShipPriceFormatted() {
        return marketingShipPriceFormatted;
    }

    public void setMarketingShipPriceFormatted(String marketingShipPriceFormatted) {
        this.marketingShipPriceFormatted = marketingShipPriceFormatted;
    }

    public void setStartingShipPriceFormatted(String startingShipPriceFormatted) {
        this.startingShipPriceFormatted = startingShipPriceFormatted;
    }

    public String startingShipPriceFormatted;
    public String priceShipFormatted;
    public String priceShip;
    public String marketingShipPriceFormatted;
    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType=tagType;
    }

    public String tagType;


    public String shipsFrom;

    public String getOriginCountry() {
        return originCountry;
    }

    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }

    public String originCountry;

    public String getKindleText() {
        return kindleText;
    }

    public void setKindleText(String kindleText) {
        this.kindleText = kindleText;
    }

    public String kindleText;

    public String getKindleTextHtml() {
        return kindleTextHtml;
    }

    public void setKindleTextHtml(String kindleTextHtml) {
        this.kindleTextHtml = kindleTextHtml;
    }

    public String kindleTextHtml;

    public String getShipsFrom() {
        return shipsFrom;
    }

    public void setShipsFrom(String shipsFrom) {
        this.shipsFrom = shipsFrom;
    }

    public LayoutSettings getLayoutSettings() {
        return layoutSettings;
    }

    public void setLayoutSettings(LayoutSettings layoutSettings) {
        this.layoutSettings = layoutSettings;
    }

    public String getBundleLabel() {
        return bundleLabel;
    }

    public void setBundleLabel(String bundleLabel) {
        this.bundleLabel = bundleLabel;
    }

    /**
     * Kept only in memory. bundleLabel is not parcelled or copied.
     */
    public String bundleLabel;

    public BundleUnits getProductBundle() {
        return productBundle;
    }

    public void setProductBundle(BundleUnits productBundle) {
        this.productBundle = productBundle;
    }

    public BundleUnits productBundle;

    public VatItem getVatItem() {
        return vatItem;
    }

    /**
     * Unlike the other setters, this returns the same product so that calls can be chained.
     */
    public Product setVatItem(VatItem vatItem) {
        this.vatItem = vatItem;

        return this;
    }

    public InstallmentInfo getInstallmentInfo() {
        return installmentInfo;
    }

    public void setInstallmentInfo(InstallmentInfo installmentInfo) {
        this.installmentInfo = installmentInfo;
    }

    public InstallmentInfo installmentInfo;

    /**
     * Neither waffarPromotion nor waffar is parcelled or copied.
     */
    public WaffarPromotion waffarPromotion;

    public WaffarPromotion getWaffarPromotion() {
        return waffarPromotion;
    }

    public void setWaffarPromotion(WaffarPromotion waffarPromotion) {
        this.waffarPromotion = waffarPromotion;
    }

    /**
     * Returns 0 because no field is written as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Writes the parcelled subset in a fixed order that the Parcel constructor mirrors read for
     * read. The flags argument is not used. Strings go through writeString, so null strings come
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idItem);
        dest.writeString(offer_id);
        dest.writeDouble(msrp);
        dest.writeString(msrp_formatted);
        dest.writeString(link);
        dest.writeString(label);
        dest.writeString(categoryName);
        dest.writeString(product_type_id);
        dest.writeDouble(offer_price);
        dest.writeString(offer_price_formatted);
        dest.writeStringList(largeImages);
        dest.writeStringList(thumbNails);
        dest.writeStringList(ean);
        dest.writeString(connection_attributes);
        dest.writeString(connected_items);
        dest.writeInt(availableQuantity);
        dest.writeInt(is_wow_deal);
        dest.writeString(snippet_of_description);
        dest.writeString(ratings_count);
        dest.writeString(rating);
        dest.writeString(currency);
        // Writes the stored discount field directly, without calling getDiscount. Whatever text
        // was last set or computed is what travels.
        dest.writeString(discount);
        dest.writeByte(wishListState);
        dest.writeByte(cartState);
        dest.writeLong(idGroup);
        dest.writeLong(itemListEntry);
        dest.writeString(groupName);
        dest.writeLong(date);
        dest.writeString(comment);
        dest.writeInt(position);
        dest.writeInt(syncStatus);
        dest.writeString(marketingShipPriceFormatted);
        dest.writeString(startingShipPriceFormatted);
        dest.writeString(priceShip);
        dest.writeString(priceShipFormatted);
        dest.writeString(tagType);
        // Encodes each boolean as 1 or 0, matching the == 1 checks in the Parcel constructor.
        dest.writeByte((byte) (isSouqGold ? 1 : 0));
        dest.writeByte((byte) (isAgs ? 1 : 0));
        // Nested objects go through Java serialization, so everything they reference must also be
        // serializable, or writing fails with a RuntimeException.
        dest.writeSerializable(productBundle);
        dest.writeSerializable(importFeedDeposit);
        dest.writeString(shipsFrom);
        dest.writeDouble(old_offer_price);
        dest.writeString(old_offer_price_formatted);
        dest.writeString(originCountry);
        dest.writeSerializable(vatItem);
        dest.writeString(kindleText);
        dest.writeString(kindleTextHtml);
        dest.writeSerializable(installmentInfo);
    }


    /**
     * Android finds this static field by name when it rebuilds a Product from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * for the caller to fill.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Makes a shallow copy of the same fields that writeToParcel carries. It reads them through
     * the getters, so any getter with side effects runs on the source.
     */
    public Product(Product product) {
        useVipCachedData = true;
        idBundle = "0";
        idItem = product.getIdItem();
        offer_id = product.getOffer_id();
        msrp = product.getMsrp();
        // Calling getMsrp_formatted can build and store the text in the source, so after the copy
        // the source and the copy hold the same built string.
        msrp_formatted = product.getMsrp_formatted();
        link = product.getLink();
        // Copies the label as it already is, with no second HTML stripping, because it skips
        // setLabel.
        label = product.getLabel();
        categoryName = product.getCategoryName();
        product_type_id = product.getProduct_type_id();
        offer_price = product.getOffer_price();
        offer_price_formatted = product.getOffer_price_formatted();
        // Lists and nested objects are shared references, not duplicates. For example, adding an
        // image to the copy's largeImages also adds it to the source's list.
        largeImages = product.getLargeImages();
        thumbNails = product.getThumbNails();
        ean = product.getEan();
        connection_attributes = product.getConnection_attributes();
        connected_items = product.getConnected_items();
        availableQuantity = product.getAvailableQuantity();
        // Unboxes the Integer returned by getIs_wow_deal. That Integer always boxes the source's
        // int field, so this cannot be null.
        is_wow_deal = product.getIs_wow_deal();
        snippet_of_description = product.getSnippet_of_description();
        ratings_count = product.getRatings_count();
        rating = product.getRating();
        currency = product.getCurrency();
        // getDiscount recomputes the discount from the source's prices and overwrites the source's
        // discount field before the value is copied here.
        discount = product.getDiscount();
        wishListState = product.getWishListState();
        cartState = product.getCartState();
        idGroup = product.getIdGroup();
        itemListEntry = product.getItemListEntry();
        groupName = product.getGroupName();
        date = product.getDate();
        comment = product.getComment();
        position = product.getPosition();
        syncStatus = product.getSyncStatus();
        marketingShipPriceFormatted = product.getMarketingShipPriceFormatted();
        startingShipPriceFormatted = product.getStartingShipPriceFormatted();
        priceShip = product.getPriceShip();
        priceShipFormatted = product.getPriceShipFormatted();
        tagType = product.getTagType();
        isSouqGold = product.isSouqGold();
        isAgs = product.isAgs();
        // Only productBundle is copied. The source's bundleUnits, coupon and quantity stay behind.
        productBundle = product.getProductBundle();
        importFeedDeposit = product.getImportFeedDeposit();
        shipsFrom = product.getShipsFrom();
        old_offer_price = product.getOld_offer_price();
        old_offer_price_formatted = product.getOld_offer_price_formatted();
        originCountry = product.getOriginCountry();
        vatItem = product.getVatItem();
        kindleText = product.getKindleText();
        kindleTextHtml = product.getKindleTextHtml();
        // Ends at installmentInfo, the same last field as the parcel. The copy therefore keeps
        // exactly the data that a parcel round trip would keep, apart from the defaults reset at
        // the top.
        installmentInfo = product.getInstallmentInfo();
    }

}
