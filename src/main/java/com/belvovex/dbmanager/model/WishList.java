/*
 * Holds one wishlist entry as public fields with getters and setters and turns it into a
 * ContentValues row for the WISHLIST_SYNC table. getContentValue copies each of the twenty-one
 * instance fields under a column constant from the nested WishlistInterface, and getTableName
 * returns that table's name; both override inherited methods. The interface also carries two
 * create statements over the same column list, one plain and one guarded with IF NOT EXISTS.
 * Renaming or adding a column therefore has to touch the field, its getter and setter, the put in
 * getContentValue and both statements together.
 */
package com.belvovex.dbmanager.model;

import android.content.ContentValues;

public class WishList extends BaseDBModal {
    public static final String TAG = "WishList";
    /**
     * Stored in ID_GROUP next to groupName in GROUP_NAME, so each row repeats its group's name
     * along with the id.
     */
    public long idGroup;
    public long itemListEntry;
    public String groupName;
    public long idItem;
    public String itemTitle;
    /**
     * The numeric price and its formatted text are separate fields with separate columns; nothing
     * here derives one from the other, so setting one leaves the other unchanged.
     */
    public double marketPrice;
    public String marketPriceFormatted;
    /**
     * Kept apart from startingPriceFormatted in the same way as the market price pair above.
     */
    public double startingPrice;
    public String startingPriceFormatted;
    public long idUnit;
    public float rating;
    public String imageUrl;
    /**
     * Copied as a long into DATE_INSERTED.
     */
    public long date;
    public String comment;
    /**
     * Copied into POSITION_IN_LIST; no range is checked.
     */
    public int position;
    public long idItemType;
    public String itemLink;
    public String titleTypeItem;
    /**
     * This and the two status fields below are copied unchanged into ADD_REMOVE_STATUS,
     * SYNC_STATUS and STATUS; the class defines and checks no values for them.
     */
    public int addRemoveStatus;
    public int syncStatus;
    public int wishlistStatus;


    public int getAddRemoveStatus() {
        return addRemoveStatus;
    }

    public void setAddRemoveStatus(int addRemoveStatus) {
        this.addRemoveStatus = addRemoveStatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public ContentValues getContentValue() {
        // A new ContentValues is built on each call, so later setter calls do not change a map
        // already returned, and edits to the returned map do not reach this object.
        final ContentValues values = new ContentValues();

        // Values are read through the getters rather than the fields, so a subclass that overrides
        // a getter changes what is written; the keys are the WishlistInterface constants, one per
        // instance field.
        values.put(WishlistInterface.WISHLIST_ID_GROUP, getIdGroup());
        values.put(WishlistInterface.WISHLIST_ITEM_LIST_ENTRY, getItemListEntry());
        values.put(WishlistInterface.WISHLIST_GROUP_NAME, getGroupName());
        values.put(WishlistInterface.WISHLIST_ID_ITEM, getIdItem());
        values.put(WishlistInterface.WISHLIST_ITEM_TITLE, getItemTitle());
        // The doubles, the float rating and the long ids and date are autoboxed into the matching
        // ContentValues put overloads, so they keep their Java types in the map.
        values.put(WishlistInterface.WISHLIST_MARKETING_PRICE, getMarketPrice());
        values.put(WishlistInterface.WISHLIST_MARKETING_PRICE_FORMATTED, getMarketPriceFormatted());
        values.put(WishlistInterface.WISHLIST_STARTING_PRICE, getStartingPrice());
        values.put(WishlistInterface.WISHLIST_STARTING_PRICE_FORMATTED, getStartingPriceFormatted());
        values.put(WishlistInterface.WISHLIST_ID_UNIT, getIdUnit());
        values.put(WishlistInterface.WISHLIST_RATING, getRating());
        values.put(WishlistInterface.WISHLIST_IMAGE_URI, getImageUrl());
        values.put(WishlistInterface.WISHLIST_DATE_INSERTED, getDate());
        // A null comment, like any null String field, is put as a key with a null value rather
        // than left out.
        values.put(WishlistInterface.WISHLIST_COMMENT, getComment());
        values.put(WishlistInterface.WISHLIST_POSITION_IN_LIST, getPosition());
        values.put(WishlistInterface.WISHLIST_ID_TYPE_ITEM, getIdItemType());
        values.put(WishlistInterface.WISHLIST_ITEM_LINK, getItemLink());
        values.put(WishlistInterface.WISHLIST_TITLE_TYPE_ITEM, getTitleTypeItem());
        // The three statuses go last, matching the last three columns of the create statements.
        values.put(WishlistInterface.WISHLIST_ADD_REMOVE_STATUS, getAddRemoveStatus());
        values.put(WishlistInterface.WISHLIST_SYNC_STATUS, getSyncStatus());
        values.put(WishlistInterface.WISHLIST_STATUS, getWishlistStatus());

        return values;
    }

    @Override
    public String getTableName() {
        // Same constant the create statements use, so the map from getContentValue is keyed for
        // the table they create.
        return WishlistInterface.WISHLIST_SYNC_TABLE;
    }

    public long getDate() {
        return date;
    }


    public void setDate(long date) {
        this.date = date;
    }

    public long getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(long idGroup) {
        this.idGroup = idGroup;
    }

    public long getItemListEntry() {
        return itemListEntry;
    }

    public void setItemListEntry(long itemListEntry) {
        this.itemListEntry = itemListEntry;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getIdItem() {
        return idItem;
    }

    public void setIdItem(long idItem) {
        this.idItem = idItem;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPriceFormatted() {
        return marketPriceFormatted;
    }

    public void setMarketPriceFormatted(String marketPriceFormatted) {
        this.marketPriceFormatted = marketPriceFormatted;
    }

    public double getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(double startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getStartingPriceFormatted() {
        return startingPriceFormatted;
    }

    public void setStartingPriceFormatted(String startingPriceFormatted) {
        this.startingPriceFormatted = startingPriceFormatted;
    }

    public long getIdUnit() {
        return idUnit;
    }

    public void setIdUnit(long idUnit) {
        this.idUnit = idUnit;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public long getIdItemType() {
        return idItemType;
    }

    public void setIdItemType(long idItemType) {
        this.idItemType = idItemType;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public String getTitleTypeItem() {
        return titleTypeItem;
    }

    public void setTitleTypeItem(String titleTypeItem) {
        this.titleTypeItem = titleTypeItem;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getWishlistStatus() {
        return wishlistStatus;
    }

    public void setWishlistStatus(int wishlistStatus) {
        this.wishlistStatus = wishlistStatus;
    }

    /**
     * Gathers the table name, the column names used as ContentValues keys and the create SQL, so
     * the Java field list and the schema can be matched in one place.
     */
    public interface WishlistInterface extends DBInterfaceCommon {

        //table
        public static final String WISHLIST_SYNC_TABLE = "WISHLIST_SYNC";
        // columns
        public static final String WISHLIST_ID_GROUP = "ID_GROUP";
        public static final String WISHLIST_ITEM_LIST_ENTRY = "ITEM_LIST_ENTRY";
        public static final String WISHLIST_GROUP_NAME = "GROUP_NAME";
        public static final String WISHLIST_ID_ITEM = "ID_ITEM";
        public static final String WISHLIST_ITEM_TITLE = "ITEM_TITLE";
        /**
         * The MARKETING_ pair holds the marketPrice and marketPriceFormatted fields.
         */
        public static final String WISHLIST_MARKETING_PRICE = "MARKETING_PRICE";
        public static final String WISHLIST_MARKETING_PRICE_FORMATTED = "MARKETING_PRICE_FORMATTED";
        public static final String WISHLIST_STARTING_PRICE = "STARTING_PRICE";
        public static final String WISHLIST_STARTING_PRICE_FORMATTED = "STARTING_PRICE_FORMATTED";
        public static final String WISHLIST_ID_UNIT = "ID_UNIT";
        public static final String WISHLIST_RATING = "RATING";
        /**
         * IMAGE_URI holds imageUrl, and DATE_INSERTED below holds date.
         */
        public static final String WISHLIST_IMAGE_URI = "IMAGE_URI";
        public static final String WISHLIST_DATE_INSERTED = "DATE_INSERTED";
        public static final String WISHLIST_COMMENT = "COMMENT";
        public static final String WISHLIST_POSITION_IN_LIST = "POSITION_IN_LIST";
        /**
         * ID_TYPE_ITEM and TITLE_TYPE_ITEM hold idItemType and titleTypeItem.
         */
        public static final String WISHLIST_ID_TYPE_ITEM = "ID_TYPE_ITEM";
        public static final String WISHLIST_ITEM_LINK = "ITEM_LINK";
        public static final String WISHLIST_TITLE_TYPE_ITEM = "TITLE_TYPE_ITEM";
        public static final String WISHLIST_ADD_REMOVE_STATUS = "ADD_REMOVE_STATUS";
        /**
         * SYNC_STATUS and STATUS are also column names in WishListGroupInterface; each interface
         * applies them to its own table.
         */
        public static final String WISHLIST_SYNC_STATUS = "SYNC_STATUS";
        public static final String WISHLIST_STATUS = "STATUS";

        //table create statements
        public static final String TABLE_CREATE_WISHLIST_SYNC_STATEMENT = "CREATE TABLE  " + WISHLIST_SYNC_TABLE + "("
                + WISHLIST_ID_GROUP + " INTEGER(10),"
                + WISHLIST_ITEM_LIST_ENTRY + " INTEGER(10),"
                + WISHLIST_GROUP_NAME + " TEXT,"
                + WISHLIST_ID_ITEM + " INTEGER(10),"
                + WISHLIST_ITEM_TITLE + " TEXT,"
                + WISHLIST_MARKETING_PRICE + " INTEGER(10),"
                + WISHLIST_MARKETING_PRICE_FORMATTED + " TEXT,"
                + WISHLIST_STARTING_PRICE + " INTEGER(10),"
                + WISHLIST_STARTING_PRICE_FORMATTED + " TEXT ,"
                + WISHLIST_ID_UNIT + " INTEGER(10),"
                + WISHLIST_RATING + " INTEGER(10),"
                + WISHLIST_IMAGE_URI + " TEXT,"
                + WISHLIST_DATE_INSERTED + " TEXT,"
                + WISHLIST_COMMENT + " TEXT,"
                + WISHLIST_POSITION_IN_LIST + " INTEGER,"
                + WISHLIST_ID_TYPE_ITEM + " INTEGER(10),"
                + WISHLIST_ITEM_LINK + " TEXT,"
                + WISHLIST_TITLE_TYPE_ITEM + " TEXT,"
                + WISHLIST_ADD_REMOVE_STATUS + " INTEGER,"
                + WISHLIST_SYNC_STATUS + " INTEGER,"
                + WISHLIST_STATUS + " INTEGER)";

        /**
         * Same columns as the plain statement but with IF NOT EXISTS: run against a database that
         * already has WISHLIST_SYNC it does nothing instead of failing, and it leaves the existing
         * table's columns as they are even when they differ from this list. A column added to
         * either statement must be added to the other and to getContentValue.
         */
        public static final String TABLE_CREATE_WISHLIST_SYNC_STATEMENT_IFNOTEXIST = "CREATE TABLE IF NOT EXISTS  " + WISHLIST_SYNC_TABLE + "("
                + WISHLIST_ID_GROUP + " INTEGER(10),"
                + WISHLIST_ITEM_LIST_ENTRY + " INTEGER(10),"
                + WISHLIST_GROUP_NAME + " TEXT,"
                + WISHLIST_ID_ITEM + " INTEGER(10),"
                + WISHLIST_ITEM_TITLE + " TEXT,"
                + WISHLIST_MARKETING_PRICE + " INTEGER(10),"
                + WISHLIST_MARKETING_PRICE_FORMATTED + " TEXT,"
                + WISHLIST_STARTING_PRICE + " INTEGER(10),"
                + WISHLIST_STARTING_PRICE_FORMATTED + " TEXT ,"
                + WISHLIST_ID_UNIT + " INTEGER(10),"
                + WISHLIST_RATING + " INTEGER(10),"
                + WISHLIST_IMAGE_URI + " TEXT,"
                + WISHLIST_DATE_INSERTED + " TEXT,"
                + WISHLIST_COMMENT + " TEXT,"
                + WISHLIST_POSITION_IN_LIST + " INTEGER,"
                + WISHLIST_ID_TYPE_ITEM + " INTEGER(10),"
                + WISHLIST_ITEM_LINK + " TEXT,"
                + WISHLIST_TITLE_TYPE_ITEM + " TEXT,"
                + WISHLIST_ADD_REMOVE_STATUS + " INTEGER,"
                + WISHLIST_SYNC_STATUS + " INTEGER,"
                + WISHLIST_STATUS + " INTEGER)";


    }
}
