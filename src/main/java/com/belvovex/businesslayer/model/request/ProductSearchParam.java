/*
 * Describes a product search request: a term, type, sort, page, seller, price range, EAN,
 * attribute and filter maps, and several extra options, all held in public mutable fields. equals
 * treats two requests as the same search by comparing a subset of these fields, and most of the
 * strings ignore case. toString builds a short term#type label. clone copies every field into a
 * new object, but the new object shares the original's maps and custom value.
 */
package com.belvovex.businesslayer.model.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductSearchParam implements Serializable,Cloneable {

    public String seller;
    /**
     * Maps a filter key to its selected values; equals compares these with HashMap and ArrayList
     * equality, so value order and letter case matter, unlike in the attribute map.
     */
    public HashMap<String,ArrayList<String>> filters;
    public HashMap<String,String> attribute;
    public String sort;
    public String page;
    /**
     * Boxed so that an unset bound stays null; equals treats null and any number as different, and
     * Float.equals also tells 0.0f and -0.0f apart.
     */
    public Float priceRangeFrom;
    public Float priceRangeTo;
    public String searchTerm;
    public String type;
    /**
     * This field is never read by equals, and neither are category, previousPage and winnerSeller,
     * so two params that differ only in these compare equal.
     */
    public int autoSelect;
    public String previousPage;
    public String ean;
    public String category;
    public String showOnly;
    public String winnerSeller;
    public Object customFilterValue;

    @Override
    public boolean equals(Object o) {
            // Precondition: the argument must be a ProductSearchParam, because another type throws
            // ClassCastException here and null throws NullPointerException at the first getter
            // call.
            ProductSearchParam instance = (ProductSearchParam) o;
            // Each string test has the same shape: they differ when this side is set and unequal
            // ignoring case, or when only the other side is set. For example, "Shoes" vs "shoes"
            // passes, null vs null passes, and null vs "shoes" fails.
            if (((getSearchTerm() != null && !getSearchTerm().equalsIgnoreCase(instance.getSearchTerm())) || (getSearchTerm() == null && instance.getSearchTerm() != null))
                    || (getType() != null && !getType().equalsIgnoreCase(instance.getType())) || (getType() == null && instance.getType() != null)) {
                return false;
            }
            // Both price bounds must match exactly, so a search with no lower bound never equals
            // one that starts from 0.
            if (((getPriceRangeFrom() != null && !getPriceRangeFrom().equals(instance.getPriceRangeFrom())) || (getPriceRangeFrom() == null && instance.getPriceRangeFrom() != null)) ||
                    ((getPriceRangeTo() != null && !getPriceRangeTo().equals(instance.getPriceRangeTo())) || (getPriceRangeTo() == null && instance.getPriceRangeTo() != null))) {
                return false;
            }
            if ((getSort() != null && !getSort().equalsIgnoreCase(instance.getSort())) || (getSort() == null && instance.getSort() != null)) {
                return false;
            }
            if ((getSeller() != null && !getSeller().equalsIgnoreCase(instance.getSeller())) || (getSeller() == null && instance.getSeller() != null)) {
                return false;
            }
            if ((getPage() != null && !getPage().equalsIgnoreCase(instance.getPage())) || (getPage() == null && instance.getPage() != null)) {
                return false;
            }
            if ((getEan() != null && !getEan().equalsIgnoreCase(instance.getEan())) || (getEan() == null && instance.getEan() != null)) {
                return false;
            }
            if ((getShowOnly() != null && !getShowOnly().equalsIgnoreCase(instance.getShowOnly())) || (getShowOnly() == null && instance.getShowOnly() != null)) {
                return false;
            }
            // The attribute maps must both be null, or both be present with the same size; that
            // size match lets the one-way key loop below prove the two key sets are identical.
            if (getAttribute() == null && instance.getAttribute() == null) {
                // no attributes on either side: the filters below decide
            } else if ((getAttribute()!= null && instance.getAttribute() == null) || (getAttribute()== null && instance.getAttribute() != null)) {
                return false;
            } else if (getAttribute().size() != instance.getAttribute().size()) {
                return false;
            }
            if (getAttribute() != null){
                // every key of the other map must be here with the same value, ignoring case
                for (String key:instance.getAttribute().keySet()){
                    // A null value matches only null, and a present value matches ignoring case;
                    // for example, {color=Red} equals {color=red} but not {size=Red}.
                    if (getAttribute().containsKey(key) && (getAttribute().get(key) == null ? instance.getAttribute().get(key) == null : getAttribute().get(key).equalsIgnoreCase(instance.getAttribute().get(key))))
                        continue;
                    else
                        return false;
                }
            }

            // Filters are compared by presence and by their keys and value lists, and the custom
            // filter value only by presence.
            if(getFilters() == null && instance.getFilters() == null)
                return true;
            else if ((getFilters()!=null && instance.getFilters() == null) || (getFilters()==null && instance.getFilters() != null))
                return false;
            else if (!getFilters().equals(instance.getFilters()))
                return false;
            else if((getCustomFilterValue() != null && instance.getCustomFilterValue() == null) || (getCustomFilterValue() == null && instance.getCustomFilterValue() != null))
                return false;
            // Reached only when both filter maps are present and equal and the custom values are
            // both set or both null; when both filter maps are null, the method has already
            // returned true without checking the custom value.
            return true;
    }

    public HashMap<String, String> getAttribute() {
        return attribute;
    }

    public int getAutoSelect() {
        return autoSelect;
    }

    public String getCategory() {
        return category;
    }

    public Object getCustomFilterValue() {
        return customFilterValue;
    }

    public String getEan() {
        return ean;
    }

    public HashMap<String, ArrayList<String>> getFilters() {
        return filters;
    }

    public String getPage() {
        return page;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    public Float getPriceRangeFrom() {
        return priceRangeFrom;
    }

    public Float getPriceRangeTo() {
        return priceRangeTo;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getSeller() {
        return seller;
    }

    public String getShowOnly() {
        return showOnly;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getWinnerSeller() {
        return winnerSeller;
    }

    public void setAttribute(HashMap<String, String> attribute) {
        this.attribute = attribute;
    }

    public void setAutoSelect(int autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomFilterValue(Object customFilterValue) {
        this.customFilterValue = customFilterValue;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setFilters(HashMap<String, ArrayList<String>> filters) {
        this.filters = filters;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }

    public void setPriceRangeFrom(Float priceRangeFrom) {
        this.priceRangeFrom = priceRangeFrom;
    }

    public void setPriceRangeTo(Float priceRangeTo) {
        this.priceRangeTo = priceRangeTo;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setShowOnly(String showOnly) {
        this.showOnly = showOnly;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWinnerSeller(String winnerSeller) {
        this.winnerSeller = winnerSeller;
    }

    @Override
    public String toString() {
        // Gives searchTerm#type, using hashCode() for either part that is null or empty; for
        // example, term "shoes" with a null type gives "shoes#" followed by a number.
        return(TextUtils.isEmpty(getSearchTerm())?hashCode():getSearchTerm())+ "#" +
                (TextUtils.isEmpty(getType())?hashCode():getType());
    }

    @Override
    public ProductSearchParam clone(){
        // Builds a new object through the setters rather than super.clone(). Strings and boxed
        // floats cannot change, but the attribute map, the filter map and customFilterValue are
        // the same objects as in the original, so editing a map's contents affects both.
        ProductSearchParam cloned = new ProductSearchParam();
        cloned.setSeller(this.getSeller());
        cloned.setAttribute(this.getAttribute());
        cloned.setPriceRangeFrom(this.getPriceRangeFrom());
        cloned.setPriceRangeTo(this.getPriceRangeTo());
        cloned.setSearchTerm(this.getSearchTerm());
        cloned.setSort(this.getSort());
        cloned.setType(this.getType());
        cloned.setPage(this.getPage());
        cloned.setEan(this.getEan());
        cloned.setShowOnly(this.getShowOnly());
        cloned.setWinnerSeller(this.getWinnerSeller());
        cloned.setFilters(this.getFilters());
        cloned.setCustomFilterValue(this.getCustomFilterValue());
        cloned.setPreviousPage(this.getPreviousPage());
        cloned.setCategory(this.getCategory());
        cloned.setAutoSelect(this.getAutoSelect());
        return cloned;
    }
}
