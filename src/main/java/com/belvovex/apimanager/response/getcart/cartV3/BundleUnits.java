/*
 * Holds one cart bundle as parsed response data: identity, display text, price and discount
 * values, the cart units it contains, and client-side flags for selection, sync and image state.
 * Most members are accessors over public fields, so a direct field write and a setter have the
 * same effect, and nothing is validated. The logic is in the deal checks: the type string decides
 * identical or non-identical, and the parsed discount percent plus a quantity decides
 * buy-one-get-one or buy-two-get-one. The class is Serializable, and its bitmap fields are marked
 * transient.
 */
package com.belvovex.apimanager.response.getcart.cartV3;

import android.graphics.Bitmap;

import com.belvovex.apimanager.response.freeshipping.FreeShipping;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleUnits implements Serializable{

    /**
     * Compared case-insensitively by isIdenticalBundle and isNonIdenticalBundle, so a type of
     * "iden" also counts as identical. Any other type, including null, matches neither.
     */
    public static final String BUNDLE_TYPE_INDENTICAL = "IDEN";
    public static final String BUNDLE_TYPE_NON_INDENTICAL = "NON-IDEN";
    /**
     * idBundle and discount start as "0", and title, label and titleHtml start as empty strings,
     * so reading them before population gives these values rather than null. type, image,
     * discountPercent and the formatted strings stay null until set.
     */
    public String idBundle = "0";
    public String title = "";
    public String discount = "0";
    public String label = "";
    public String titleHtml = "";
    public String type;
    public double price;
    public String image;
    public String discountPercent;
    public String priceFormatted;
    public String discountFormatted;
    /**
     * The deal checks look only at index 0, and only when they are told not to use qtyForCart. A
     * null or empty list gives no match there.
     */
    public ArrayList<CartUnits> units;
    public FreeShipping freeShipping;

    public boolean isSelected;
    public boolean isHasCod;
    public boolean isFbs;

    // Flag to mark bundle is finally synced
    public int isFinallySync;
    /**
     * qtyForCart and qty are separate counters. Only qtyForCart feeds the no-argument deal checks,
     * and nothing here keeps the two equal.
     */
    public int qtyForCart;
    public int qty;
    public int bundlesCount;
    public byte bundleState;

    public  String getType() {
        return type;
    }

    public boolean isIdenticalBundle() {
        return BUNDLE_TYPE_INDENTICAL.equalsIgnoreCase(getType());
    }

    public boolean isNonIdenticalBundle()
    {
        return BUNDLE_TYPE_NON_INDENTICAL.equalsIgnoreCase(getType());
    }

    public void setType(String type) {
        this.type = type;
    }

    public  double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public  FreeShipping getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(FreeShipping freeShipping) {
        this.freeShipping = freeShipping;
    }

    public  byte getBundleState() {
        return bundleState;
    }

    public void setBundleState(byte state) {
        this.bundleState = state;
    }

    public  int getIsFinallySync() {
        return isFinallySync;
    }

    public void setIsFinallySync(int isFinallySync) {
        this.isFinallySync = isFinallySync;
    }

    public void setQtyForCart(int qty) {
        this.qtyForCart = qty;
    }

    public  int getQtyForCart() {
        return qtyForCart;
    }

    public  int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public  boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selection) {
        this.isSelected = selection;
    }

    public  int getBundlesCount() {

        return bundlesCount;
    }

    public void setBundlesCount(int count) {
        this.bundlesCount = count;
    }

    public  boolean isHasCod() {
        return isHasCod;
    }

    public void setHasCod(boolean hasCod) {
        this.isHasCod = hasCod;
    }

    public  boolean isFbs() {
        return isFbs;
    }

    public void setFbs(boolean isFbs) {
        this.isFbs = isFbs;
    }

    /**
     * Requires a parsed discount of exactly 50 and an identical bundle, then compares a quantity
     * with 2: qtyForCart when useQtyForCart is true, otherwise the qty of the first unit's meta.
     * For example, discountPercent "50", type "IDEN" and qtyForCart 2 give true, while qtyForCart
     * 4 gives false.
     */
    public boolean isBuyOneGetOne(boolean useQtyForCart)
    {
        if(!useQtyForCart)
        {
            // The null and empty checks short-circuit from left to right, so a missing list, first
            // unit or meta yields false instead of throwing.
            if( getDiscountAmount()==50 && isIdenticalBundle() && getUnits() != null && !getUnits().isEmpty() && getUnits().get(0)!=null && getUnits().get(0).getUnitsMeta() != null && getUnits().get(0).getUnitsMeta().getQty() == 2)
                return true;
            return false;
        }
        else {
            if (getDiscountAmount() == 50 && isIdenticalBundle() && getQtyForCart() == 2)
                return true;
            return false;
        }
    }

    public boolean isBuyOneGetOne()
    {
        return isBuyOneGetOne(true);
    }

    /**
     * Same shape as isBuyOneGetOne, but with 33 and 3. discountPercent "33" passes, while "33.33"
     * parses to 33.33 and fails the exact comparison.
     */
    public boolean isBuyTwoGetOne(boolean useQtyForCart)
    {

        if(!useQtyForCart)
        {
            if(getDiscountAmount()==33 && isIdenticalBundle() && getUnits() != null && !getUnits().isEmpty() && getUnits().get(0)!=null && getUnits().get(0).getUnitsMeta() != null && getUnits().get(0).getUnitsMeta().getQty() == 3)
                return true;
            return false;
        }
        else {
            if (getDiscountAmount() == 33 && isIdenticalBundle() && getQtyForCart() == 3)
                return true;
            return false;
        }
    }

    public boolean isBuyTwoGetOne()
    {
        return isBuyTwoGetOne(true);
    }

    /**
     * Parses discountPercent, not the discount field. A null value or text such as "50%" throws
     * inside the try, and the method returns 0, which matches neither deal check.
     */
    public  double getDiscountAmount() {
        try {
            return Double.parseDouble(getDiscountPercent());
        }catch(Exception e){
            return 0;
        }
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public  Bitmap getNonIdentBundleImage() {
        return nonIdentBundleImage;
    }

    public void setNonIdentBundleImage(Bitmap bitmap) {
        this.nonIdentBundleImage = bitmap;
    }

    /**
     * transient keeps both bitmaps out of Java serialization, so a restored copy has them null.
     */
    public transient Bitmap[] bitmapObjects;
    public transient Bitmap nonIdentBundleImage;

    public boolean isImageInProcess() {
        return isImageInProcess;
    }

    public void setImageInProcess(boolean imageInProcess) {
        isImageInProcess = imageInProcess;
    }

    /**
     * Nothing in this class clears this flag, so it stays true until a caller sets it false.
     */
    public boolean isImageInProcess;

    public  String getIdBundle() {
        return idBundle;
    }

    public void setIdBundle(String id) {
        this.idBundle = id;
    }

    public  String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public  String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }


    public  String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public  String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitleHtml() {
        return titleHtml;
    }

    public void setTitleHtml(String titleHtml) {
        this.titleHtml = titleHtml;
    }


    public ArrayList<CartUnits> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<CartUnits> units) {
        this.units = units;
    }

    public  String getPriceFormatted() {
        return priceFormatted;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public  String getDiscountFormatted() {
        return discountFormatted;
    }

    public void setDiscountFormatted(String discountFormatted) {
        this.discountFormatted = discountFormatted;
    }
}
