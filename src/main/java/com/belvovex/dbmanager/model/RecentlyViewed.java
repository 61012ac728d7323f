/*
 * Represents one viewed-item row of RECENTLY_VIEWED_TABLE, holding prices both as raw values and
 * as display strings, plus a visit time and a language. The nested interface names the columns and
 * builds the CREATE statement and an ALTER statement for ITEM_COUNTRY. getContentValue copies all
 * fourteen fields into one ContentValues, which BaseDBModal's inherited helpers write under
 * getTableName.
 */
package com.belvovex.dbmanager.model;

import android.content.ContentValues;

public class RecentlyViewed extends BaseDBModal
{
    public interface RecentlyViewedUniversal extends DBInterfaceCommon
    {
        String RecentlyViewedTable          =   "RECENTLY_VIEWED_TABLE";
        String idUnit                       =   "ID_UNIT";
        String idItem                       =   "ID_ITEM";
        String imageUrl                     =   "IMAGEURL";
        String msrpFormatted                =   "MARKET_PRICE_FORMATTED";
        String msrp                         =   "MARKET_PRICE";
        String startingPriceFormatted       =   "PRICE_FORMATTED";
        String startingPrice                =   "PRICE";
        String sellerName                   =   "SELLER_NAME";
        String quantity                     =   "QUANTITY";
        String itemTitle                    =   "NAME";
        String description                  =   "DESCRIPTION";
        String itemCountry                  =   "ITEM_COUNTRY";
        String timeVisited                  =   "TIME_VISITED";
        /**
         * SQLite matches column names case-insensitively, so this lowercase spelling makes no
         * difference to queries.
         */
        String language                     =   "language";
        /**
         * Adds ITEM_COUNTRY to a table created without it; the CREATE statement below already has
         * that column, so running this after it makes SQLite reject a duplicate column.
         */
        String addItemCountryText           =   ALTER_TABLE + RecentlyViewedTable + " ADD COLUMN " + itemCountry + " TEXT";
        /**
         * Makes ID_UNIT the primary key, so no two rows may share an idUnit and saving a unit that
         * is already stored conflicts with the existing row. There is no IF NOT EXISTS form, so
         * this statement fails when the table already exists.
         */
        String RecentlyViewedStatement      =   CREATE_TABLE + RecentlyViewedTable + OPENBRACES + idUnit + " INTEGER(12)" + PRIMARY_KEY + COMMA +
                                                idItem + " INTEGER(10)" + COMMA + imageUrl + " TEXT" + COMMA +
                                                msrpFormatted + " TEXT" + COMMA + msrp + " INTEGER" + COMMA +
                                                startingPriceFormatted + " TEXT" + COMMA + startingPrice + " INTEGER" + COMMA +
                                                sellerName + " TEXT" + COMMA + quantity + " INTEGER" + COMMA +
                                                itemTitle + " TEXT" + COMMA + description + " TEXT" + COMMA + itemCountry + " TEXT" + COMMA +
                                                timeVisited + " TIMESTAMP" + COMMA + language + " TEXT" + CLOSEBRACES;
    }

    /**
     * Held as a String but written to an INTEGER column; SQLite's integer affinity stores numeric
     * text such as "1042" as the integer 1042 and keeps non-numeric text as text.
     */
    public String idUnit;
    public String idItem;
    public String imageUrl;
    public String msrpFormatted;
    /**
     * Also text written to an INTEGER column, as is startingPrice: "1999" is stored as 1999,
     * "19.99" as the real 19.99, and text with symbols stays text, so reads may return mixed
     * types.
     */
    public String msrp;
    public String startingPriceFormatted;
    public String startingPrice;
    public String sellerName;
    /**
     * Being an int, a quantity never filled in writes 0 rather than null into QUANTITY, and
     * timeVisited likewise writes 0.
     */
    public int quantity;
    public String itemTitle;
    public String description;
    public String itemCountry;
    /**
     * Written as a long into the TIMESTAMP column, which SQLite stores as a plain integer; the
     * code sets no unit or format for it.
     */
    public long timeVisited;
    public String language;

    @Override
    public ContentValues getContentValue()
    {
        ContentValues values = new ContentValues();
        values.put(RecentlyViewedUniversal.idUnit, getIdUnit());
        values.put(RecentlyViewedUniversal.idItem, getIdItem());
        values.put(RecentlyViewedUniversal.imageUrl, getImageUrl());
        values.put(RecentlyViewedUniversal.msrpFormatted, getMsrpFormatted());
        values.put(RecentlyViewedUniversal.msrp, getMsrp());
        values.put(RecentlyViewedUniversal.startingPriceFormatted, getStartingPriceFormatted());
        values.put(RecentlyViewedUniversal.startingPrice, getStartingPrice());
        values.put(RecentlyViewedUniversal.sellerName, getSellerName());
        values.put(RecentlyViewedUniversal.quantity, getQuantity());
        values.put(RecentlyViewedUniversal.itemTitle, getItemTitle());
        values.put(RecentlyViewedUniversal.description, getDescription());
        values.put(RecentlyViewedUniversal.itemCountry, getItemCountry());
        values.put(RecentlyViewedUniversal.timeVisited, getTimeVisited());
        values.put(RecentlyViewedUniversal.language,getLanguage());
        return values;
    }

    public String getDescription() {
        return description;
    }

    public String getIdItem() {
        return idItem;
    }

    public String getIdUnit() {
        return idUnit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemCountry() {
        return itemCountry;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getLanguage() {
        return language;
    }

    public String getMsrp() {
        return msrp;
    }

    public String getMsrpFormatted() {
        return msrpFormatted;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public String getStartingPriceFormatted() {
        return startingPriceFormatted;
    }

    public long getTimeVisited() {
        return timeVisited;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public void setIdUnit(String idUnit) {
        this.idUnit = idUnit;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemCountry(String itemCountry) {
        this.itemCountry = itemCountry;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMsrp(String msrp) {
        this.msrp = msrp;
    }

    public void setMsrpFormatted(String msrpFormatted) {
        this.msrpFormatted = msrpFormatted;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setStartingPrice(String startingPrice) {
        this.startingPrice = startingPrice;
    }

    public void setStartingPriceFormatted(String startingPriceFormatted) {
        this.startingPriceFormatted = startingPriceFormatted;
    }

    public void setTimeVisited(long timeVisited) {
        this.timeVisited = timeVisited;
    }

    @Override
    public String getTableName() {
        return RecentlyViewedUniversal.RecentlyViewedTable;
    }
}
