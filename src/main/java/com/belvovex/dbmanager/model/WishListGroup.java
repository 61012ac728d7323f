/*
 * Holds one wishlist group as fields with getters and setters and turns it into a ContentValues
 * row for the WISHLIST_GROUP table, keyed by the column constants of the nested
 * WishListGroupInterface. Identity rests on the group id alone: equals accepts another group or a
 * Long with the same id, and hashCode is built from that id only. The interface carries a plain
 * and an IF NOT EXISTS create statement for the same six columns.
 */
package com.belvovex.dbmanager.model;

import android.content.ContentValues;

public class WishListGroup extends BaseDBModal {
    public static final String TAG = "WishListGroup";
    /**
     * Sole input to equals and hashCode, so changing it while the object is held in a hash-based
     * set or as a map key leaves it filed under its old hash.
     */
    public long groupID;
    public String groupWishlistName;
    public String groupWishlistDescription;
    public String groupWishlistPrivacy;
    /**
     * Both statuses are copied unchanged into SYNC_STATUS and STATUS; no values for them are
     * defined or checked here.
     */
    public int groupSyncStatus;
    public int groupStatus;

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public String getGroupWishlistName() {
        return groupWishlistName;
    }

    public void setGroupWishlistName(String groupWishlistName) {
        this.groupWishlistName = groupWishlistName;
    }


    public String getGroupWishlistDescription() {
        return groupWishlistDescription;
    }

    public void setGroupWishlistDescription(String groupWishlistDescription) {
        this.groupWishlistDescription = groupWishlistDescription;
    }

    public String getGroupWishlistPrivacy() {
        return groupWishlistPrivacy;
    }

    public void setGroupWishlistPrivacy(String groupWishlistPrivacy) {
        this.groupWishlistPrivacy = groupWishlistPrivacy;
    }


    public int getGroupSyncStatus() {
        return groupSyncStatus;
    }

    public void setGroupSyncStatus(int groupSyncStatus) {
        this.groupSyncStatus = groupSyncStatus;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    // Equal to another group with the same ID, or to a Long holding that ID
    @Override
    public boolean equals(Object obj) {
        // Only the ids are compared; name, description, privacy and statuses are ignored, so two
        // groups with the same id but different names are equal.
        if (obj instanceof WishListGroup) {
            WishListGroup wishListGroup = (WishListGroup) obj;
            if (this.getGroupID() == wishListGroup.getGroupID()) {
                return true;
            }
        } else if (obj instanceof Long) {
            long groupId = (Long) obj;
            if (this.getGroupID() == groupId) {
                return true;
            }
        }
        return false;
    }

    // Consistent with equals: depends on groupID alone, matching the hash of a Long with that ID
    @Override
    public int hashCode() {
        // XOR folds the high 32 bits onto the low ones: groupID 5 gives 5 ^ 0 = 5, while
        // 4294967297 (2^32 + 1) XORs its low word 1 with the shifted 1 to 0, and the int cast
        // drops the high word, giving hash 0.
        return (int) (groupID ^ (groupID >>> 32));
    }

    @Override
    public ContentValues getContentValue() {
        // A new map on each call, holding all six fields read through their getters under the
        // interface's column names.
        final ContentValues values = new ContentValues();
        values.put(WishListGroupInterface.WISHLIST_GROUP_ID_WISHLIST, getGroupID());
        values.put(WishListGroupInterface.WISHLIST_GROUP_WISHLIST_NAME, getGroupWishlistName());
        values.put(WishListGroupInterface.WISHLIST_GROUP_WISHLIST_DESCRIPTION, getGroupWishlistDescription());
        values.put(WishListGroupInterface.WISHLIST_GROUP_WISHLIST_PRIVACY, getGroupWishlistPrivacy());
        values.put(WishListGroupInterface.WISHLIST_GROUP_SYNC_STATUS, getGroupSyncStatus());
        values.put(WishListGroupInterface.WISHLIST_GROUP_STATUS, getGroupStatus());

        return values;
    }

    @Override
    public String getTableName() {
        // Same constant the create statements use.
        return WishListGroupInterface.WISHLIST_GROUP_TABLE;
    }

    public interface WishListGroupInterface extends DBInterfaceCommon {
        public static final String WISHLIST_GROUP_TABLE = "WISHLIST_GROUP";

        // columns
        public static final String WISHLIST_GROUP_ID_WISHLIST = "ID_WISHLIST";
        public static final String WISHLIST_GROUP_WISHLIST_NAME = "WISHLIST_NAME";
        public static final String WISHLIST_GROUP_WISHLIST_DESCRIPTION = "WISHLIST_DESCRIPTION";
        public static final String WISHLIST_GROUP_WISHLIST_PRIVACY = "WISHLIST_PRIVACY";
        public static final String WISHLIST_GROUP_SYNC_STATUS = "SYNC_STATUS";
        public static final String WISHLIST_GROUP_STATUS = "STATUS";

        //table create statements
        public static final String TABLE_INSERT_WISHLIST_GROUP_STATEMENT = "CREATE TABLE  " + WISHLIST_GROUP_TABLE + "("
                + WISHLIST_GROUP_ID_WISHLIST + " INTEGER(10),"
                + WISHLIST_GROUP_WISHLIST_NAME + " TEXT,"
                + WISHLIST_GROUP_WISHLIST_DESCRIPTION + " TEXT,"
                + WISHLIST_GROUP_WISHLIST_PRIVACY + " TEXT,"
                + WISHLIST_GROUP_SYNC_STATUS + " INTEGER,"
                + WISHLIST_GROUP_STATUS + " INTEGER)";

        /**
         * Same six columns as the plain statement with IF NOT EXISTS added, so it does nothing
         * when WISHLIST_GROUP already exists, even if that table's columns differ.
         */
        public static final String TABLE_INSERT_WISHLIST_GROUP_STATEMENT_IFNOTEXIST = "CREATE TABLE IF NOT EXISTS  " + WISHLIST_GROUP_TABLE + "("
                + WISHLIST_GROUP_ID_WISHLIST + " INTEGER(10),"
                + WISHLIST_GROUP_WISHLIST_NAME + " TEXT,"
                + WISHLIST_GROUP_WISHLIST_DESCRIPTION + " TEXT,"
                + WISHLIST_GROUP_WISHLIST_PRIVACY + " TEXT,"
                + WISHLIST_GROUP_SYNC_STATUS + " INTEGER,"
                + WISHLIST_GROUP_STATUS + " INTEGER)";


    }
}
