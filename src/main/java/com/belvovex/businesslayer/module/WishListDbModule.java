/*
 * Static helpers that store, read and delete wishlist items and wishlist groups in the local
 * database through the BaseDBModal models WishList and WishListGroup. Each reader walks an Android
 * Cursor from the first row to past the last, copies named columns into fresh model objects and
 * closes the cursor. Writes go through the models' save, update and delete calls, through raw SQL,
 * or through DBAdapter. isItemAvailable is the existence check that deleteOrSave, delete and save
 * run before changing anything. deleteOrSave also needs getGroupMobileWishlistGroupId to find the
 * group named by GROUP_DEFAULT_WISHLIST, and getDBModel turns a Product or Cart into a WishList
 * row ready for those writers. The class holds no instance state: every member is static.
 */
package com.belvovex.businesslayer.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.manager.DBAdapter;
import com.belvovex.dbmanager.model.BaseDBModal;
import com.belvovex.dbmanager.model.Cart;
import com.belvovex.dbmanager.model.WishList;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishListDbModule {

	/**
	 * Group name that marks the default wishlist group. getMobileWishlistGroupList and
	 * getGroupMobileWishlistGroupId match WISHLIST_NAME against it exactly, with the text placed
	 * in the SQL as a quoted literal.
	 */
	public static final String GROUP_DEFAULT_WISHLIST = "Mobile Wishlist";

	/**
	 * Deletes the wishlist item if it is already stored, otherwise saves it
	 * into the mobile wishlist group.
	 * 
	 * @param item
	 * @return 0 if the item was deleted, 1 if it was saved, -1 otherwise
	 */
	public static byte deleteOrSave(WishList item) {
		// Stays -1 when the item is absent and no default group id comes back, or when any step
		// throws; the exception is printed and not rethrown.
		byte deleteOrSave = -1;
		try {
			// The id is passed as decimal text because isItemAvailable binds it as a string
			// selection argument, e.g. 42 becomes "42".
			if (isItemAvailable(Long.toString(item.getIdItem()))) {
				// The DELETE matches on ID_ITEM alone, so every row with that item id is removed,
				// whatever group it is in.
				item.executeSql("DELETE FROM WISHLIST_SYNC WHERE ID_ITEM=" + item.getIdItem());
				deleteOrSave = 0;
			} else {
				// getGroupMobileWishlistGroupId asks for MIN(ID_WISHLIST), and an aggregate
				// without GROUP BY yields a single row, so only the first entry matters. It
				// returns null on failure, which is why both null and empty are checked.
				List<WishListGroup> groupList = getGroupMobileWishlistGroupId();
				if (groupList != null && groupList.size() > 0) {
					// The item is attached to the default group before saving, replacing whatever
					// group id it carried.
					item.setIdGroup(groupList.get(0).getGroupID());
					item.save();
					deleteOrSave = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleteOrSave;
	}

	/**
	 * Deletes the wishlist item if it is stored.
	 * 
	 * @param item
	 * @return true if the item was deleted, false otherwise
	 */
	public static boolean delete(WishList item) {
		// Stays false when the item is not stored or when the check or the delete throws.
		boolean isDeleted = false;
		try {
			if (isItemAvailable(Long.toString(item.getIdItem()))) {
				item.executeSql("DELETE FROM WISHLIST_SYNC WHERE ID_ITEM=" + item.getIdItem());
				isDeleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDeleted;
	}

	/**
	 * Saves the wishlist item if it is not stored yet.
	 * 
	 * @param item
	 * @return true if the item was saved, false otherwise
	 */
	public static boolean save(WishList item) {
		boolean insertStatus = false;
		try {
			// Unlike deleteOrSave, this keeps the item's own group id and never looks up the
			// default group. An id already stored in any group blocks the insert.
			if (!isItemAvailable(Long.toString(item.getIdItem()))) {
				item.save();
				insertStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertStatus;
	}

	/**
	 * Returns every item of one group, newest DATE_INSERTED first, as fully filled WishList
	 * objects, or an empty list when the group has none.
	 */
	public static List<WishList> getWishlistItemList(String MobileWishlistGroup_id) {
		List<WishList> list = new ArrayList<WishList>();
		BaseDBModal dbModal = new WishList();
		Cursor cursor = dbModal.select(false, null, "ID_GROUP=?", new String[] { MobileWishlistGroup_id }, null, null,
				"DATE_INSERTED DESC", null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					WishList item = new WishList();
					// Column names must match the table; getColumnIndex returns -1 for an unknown
					// name.
					item.setIdItem(cursor.getLong(cursor.getColumnIndex("ID_ITEM")));
					item.setIdGroup(cursor.getLong(cursor.getColumnIndex("ID_GROUP")));
					item.setItemListEntry(cursor.getLong(cursor.getColumnIndex("ITEM_LIST_ENTRY")));
					item.setGroupName(cursor.getString(cursor.getColumnIndex("GROUP_NAME")));
					item.setItemTitle(cursor.getString(cursor.getColumnIndex("ITEM_TITLE")));
					item.setMarketPrice(cursor.getLong(cursor.getColumnIndex("MARKETING_PRICE")));
					item.setMarketPriceFormatted(cursor.getString(cursor.getColumnIndex("MARKETING_PRICE_FORMATTED")));
					item.setStartingPrice(cursor.getLong(cursor.getColumnIndex("STARTING_PRICE")));
					item.setStartingPriceFormatted(cursor.getString(cursor.getColumnIndex("STARTING_PRICE_FORMATTED")));
					item.setIdUnit(cursor.getLong(cursor.getColumnIndex("ID_UNIT")));
					item.setRating(cursor.getLong(cursor.getColumnIndex("RATING")));
					item.setImageUrl(cursor.getString(cursor.getColumnIndex("IMAGE_URI")));
					item.setDate(cursor.getLong(cursor.getColumnIndex("DATE_INSERTED")));
					item.setComment(cursor.getString(cursor.getColumnIndex("COMMENT")));
					item.setPosition(cursor.getInt(cursor.getColumnIndex("POSITION_IN_LIST")));
					item.setIdItemType(cursor.getLong(cursor.getColumnIndex("ID_TYPE_ITEM")));
					item.setItemLink(cursor.getString(cursor.getColumnIndex("ITEM_LINK")));
					item.setTitleTypeItem(cursor.getString(cursor.getColumnIndex("TITLE_TYPE_ITEM")));
					// The sync-status field is filled from ADD_REMOVE_STATUS here.
					// getUnsyncItemList fills it from SYNC_STATUS instead, so what getSyncStatus
					// means depends on which reader built the object.
					item.setSyncStatus(cursor.getInt(cursor.getColumnIndex("ADD_REMOVE_STATUS")));
					list.add(item);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Collects items whose SYNC_STATUS is "0", in table order with no sort. getDBModel gives new
	 * Product and Cart rows sync status 0, so they appear here once saved.
	 */
	public static List<WishList> getUnsyncItemList() {
		List<WishList> list = new ArrayList<WishList>();
		WishList mItem = new WishList();
		Cursor cursor = mItem.select(false, null, "SYNC_STATUS=?", new String[] { "0" }, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					WishList item = new WishList();
					item.setIdGroup(cursor.getLong(cursor.getColumnIndex("ID_GROUP")));
					item.setItemListEntry(cursor.getLong(cursor.getColumnIndex("ITEM_LIST_ENTRY")));
					item.setGroupName(cursor.getString(cursor.getColumnIndex("GROUP_NAME")));
					item.setIdItem(cursor.getLong(cursor.getColumnIndex("ID_ITEM")));
					item.setItemTitle(cursor.getString(cursor.getColumnIndex("ITEM_TITLE")));
					item.setMarketPrice(cursor.getLong(cursor.getColumnIndex("MARKETING_PRICE")));
					item.setMarketPriceFormatted(cursor.getString(cursor.getColumnIndex("MARKETING_PRICE_FORMATTED")));
					item.setStartingPrice(cursor.getLong(cursor.getColumnIndex("STARTING_PRICE")));
					item.setStartingPriceFormatted(cursor.getString(cursor.getColumnIndex("STARTING_PRICE_FORMATTED")));
					item.setIdUnit(cursor.getLong(cursor.getColumnIndex("ID_UNIT")));
					item.setRating(cursor.getLong(cursor.getColumnIndex("RATING")));
					item.setImageUrl(cursor.getString(cursor.getColumnIndex("IMAGE_URI")));
					item.setDate(cursor.getLong(cursor.getColumnIndex("DATE_INSERTED")));
					item.setComment(cursor.getString(cursor.getColumnIndex("COMMENT")));
					item.setPosition(cursor.getInt(cursor.getColumnIndex("POSITION_IN_LIST")));
					item.setIdItemType(cursor.getLong(cursor.getColumnIndex("ID_TYPE_ITEM")));
					item.setItemLink(cursor.getString(cursor.getColumnIndex("ITEM_LINK")));
					item.setTitleTypeItem(cursor.getString(cursor.getColumnIndex("TITLE_TYPE_ITEM")));
					// Unlike the other readers, this one takes the sync-status field from
					// SYNC_STATUS.
					item.setSyncStatus(cursor.getInt(cursor.getColumnIndex("SYNC_STATUS")));
					list.add(item);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns every item row whose ID_UNIT equals unitId across all groups, unsorted. The same
	 * unit stored in two groups gives two entries.
	 */
	public static List<WishList> getParticularUnitInfo(String unitId) {
		List<WishList> list = new ArrayList<WishList>();
		WishList mItem = new WishList();
		Cursor cursor = mItem.select(false, null, "ID_UNIT=?", new String[] { unitId }, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					WishList item = new WishList();
					item.setIdItem(cursor.getLong(cursor.getColumnIndex("ID_ITEM")));
					item.setIdGroup(cursor.getLong(cursor.getColumnIndex("ID_GROUP")));
					item.setItemListEntry(cursor.getLong(cursor.getColumnIndex("ITEM_LIST_ENTRY")));
					item.setGroupName(cursor.getString(cursor.getColumnIndex("GROUP_NAME")));
					item.setItemTitle(cursor.getString(cursor.getColumnIndex("ITEM_TITLE")));
					item.setMarketPrice(cursor.getLong(cursor.getColumnIndex("MARKETING_PRICE")));
					item.setMarketPriceFormatted(cursor.getString(cursor.getColumnIndex("MARKETING_PRICE_FORMATTED")));
					item.setStartingPrice(cursor.getLong(cursor.getColumnIndex("STARTING_PRICE")));
					item.setStartingPriceFormatted(cursor.getString(cursor.getColumnIndex("STARTING_PRICE_FORMATTED")));
					item.setIdUnit(cursor.getLong(cursor.getColumnIndex("ID_UNIT")));
					item.setRating(cursor.getLong(cursor.getColumnIndex("RATING")));
					item.setImageUrl(cursor.getString(cursor.getColumnIndex("IMAGE_URI")));
					// DATE_INSERTED is read as text and parsed, so a null or non-numeric value
					// makes Long.parseLong throw NumberFormatException out of this method. For
					// example, "12345" becomes 12345.
					item.setDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("DATE_INSERTED"))));
					item.setComment(cursor.getString(cursor.getColumnIndex("COMMENT")));
					item.setPosition(cursor.getInt(cursor.getColumnIndex("POSITION_IN_LIST")));
					item.setIdItemType(cursor.getLong(cursor.getColumnIndex("ID_TYPE_ITEM")));
					item.setItemLink(cursor.getString(cursor.getColumnIndex("ITEM_LINK")));
					item.setTitleTypeItem(cursor.getString(cursor.getColumnIndex("TITLE_TYPE_ITEM")));
					item.setSyncStatus(cursor.getInt(cursor.getColumnIndex("ADD_REMOVE_STATUS")));
					list.add(item);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * Overwrites group, list entry, add/remove status and sync status on the row matching both
	 * itemId and groupId. Because groupId appears in both the new values and the WHERE clause,
	 * this call cannot move an item to another group. The two statuses are stored as the strings
	 * given.
	 */
	public static void updatePerticularItem(long itemId, long groupId, String listEntry, String addRemoveStatus, String syncStatus) {
		BaseDBModal dbModal = new WishList();
		ContentValues value = new ContentValues();
		value.put("ID_GROUP", groupId);
		value.put("ITEM_LIST_ENTRY", listEntry);
		value.put("ADD_REMOVE_STATUS", addRemoveStatus);
		value.put("SYNC_STATUS", syncStatus);
		// The WHERE clause is built from the two longs; itemId 42 and groupId 7 give "ID_ITEM=42
		// and ID_GROUP =7".
		new DBAdapter().updateContentValue(value, dbModal.getTableName(), "ID_ITEM=" + itemId + " and ID_GROUP =" + groupId);
	}

	/**
	 * Reads the group's item count from the single COUNT(*) row. It returns 0 when that row cannot
	 * be read or the query throws.
	 */
	public static int getItemCount(String groupId) {
		int itemCount = 0;
		Cursor cursor = null;
		try {
			WishList item = new WishList();
			// count the items of the given group, with the group id bound as argument
			cursor = item.select(false, new String[] { "COUNT(*)" }, "ID_GROUP=?", new String[] { groupId }, null, null, null, null);

			// moveToFirst is tested before getCount, and COUNT(*) yields exactly one row, so once
			// moveToFirst succeeds the count check passes too.
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				itemCount = cursor.getInt(0);
				cursor.close();
			}
		} catch (Exception e) {
			// On an exception the cursor is closed and 0 is returned; nothing is logged or
			// rethrown.
			if (cursor != null) {
				cursor.close();
			}
		}
		return itemCount;
	}

	/**
	 * Removes only the group row. Items keep the group's ID_WISHLIST value in their ID_GROUP
	 * column, as deleteOrSave shows, so they stay stored unless deletePerticularGroupItem is
	 * called with the same id.
	 */
	public static void deletePerticularGroup(String wishListGroupId) {
		BaseDBModal dbModal = new WishListGroup();
		String[] whereArgs = { wishListGroupId };
		dbModal.delete("ID_WISHLIST=?", whereArgs);
	}

	/**
	 * Deletes every item whose ID_GROUP equals the argument, so the value passed is a group id.
	 */
	public static void deletePerticularGroupItem(String wishListId) {
		BaseDBModal dbModal = new WishList();
		String[] whereArgs = { wishListId };
		dbModal.delete("ID_GROUP=?", whereArgs);

	}

	/**
	 * Applies the group's values to rows whose ID_WISHLIST equals wishlistId. Which columns get
	 * written is decided by WishListGroup.update.
	 */
	public static void updateGroup(String wishlistId, WishListGroup group) {
		group.update("ID_WISHLIST=?", new String[] { wishlistId });
	}

	/**
	 * Returns the save result unchanged.
	 */
	public static boolean insertGroupWishlist(WishListGroup group) {
		return group.save();
	}

	/**
	 * Returns every group except the one whose ID_WISHLIST equals the argument. Passing the id
	 * from getGroupMobileWishlistGroupId lists all groups other than the default one.
	 */
	public static List<WishListGroup> getGroupWithoutMobileWishlistList(String wishlist_groupId) {
		List<WishListGroup> groupList = new ArrayList<WishListGroup>();
		WishListGroup mGroup = new WishListGroup();

		Cursor cursor = mGroup.select(false, null, "ID_WISHLIST!=?", new String[] { wishlist_groupId }, null, null, null, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					WishListGroup group = new WishListGroup();
					group.setGroupID(cursor.getLong(cursor.getColumnIndex("ID_WISHLIST")));
					group.setGroupWishlistName(cursor.getString(cursor.getColumnIndex("WISHLIST_NAME")));
					group.setGroupWishlistDescription(cursor.getString(cursor.getColumnIndex("WISHLIST_DESCRIPTION")));
					group.setGroupWishlistPrivacy(cursor.getString(cursor.getColumnIndex("WISHLIST_PRIVACY")));
					groupList.add(group);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return groupList;
	}

	/**
	 * Runs the same MIN query as getGroupMobileWishlistGroupId, but on an exception it prints the
	 * trace and returns the list built so far rather than null. Only the group id is filled.
	 */
	public static List<WishListGroup> getMobileWishlistGroupList() {
		List<WishListGroup> groupList = new ArrayList<WishListGroup>();
		BaseDBModal mBaseDBModal = new WishListGroup();
		Cursor cursor = mBaseDBModal.executeQuery("SELECT min(ID_WISHLIST) FROM WISHLIST_GROUP WHERE "
				+ "WISHLIST_NAME='" + GROUP_DEFAULT_WISHLIST + "'");
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						WishListGroup group = new WishListGroup();
						// Index 0 is used because the aggregate column has no alias to look up by
						// name.
						group.setGroupID(cursor.getLong(0));
						groupList.add(group);
						cursor.moveToNext();
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * Returns all groups, unsorted, with id, name, description and privacy filled. An exception
	 * prints its trace and returns the groups read so far.
	 */
	public static List<WishListGroup> getGroupList() {
		List<WishListGroup> groupList = new ArrayList<WishListGroup>();
		BaseDBModal mBaseDBModal = new WishListGroup();
		Cursor cursor = mBaseDBModal.executeQuery("SELECT * FROM WISHLIST_GROUP");
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						WishListGroup group = new WishListGroup();
						group.setGroupID(cursor.getLong(cursor.getColumnIndex("ID_WISHLIST")));
						group.setGroupWishlistName(cursor.getString(cursor.getColumnIndex("WISHLIST_NAME")));
						group.setGroupWishlistDescription(cursor.getString(cursor.getColumnIndex("WISHLIST_DESCRIPTION")));
						group.setGroupWishlistPrivacy(cursor.getString(cursor.getColumnIndex("WISHLIST_PRIVACY")));
						groupList.add(group);
						cursor.moveToNext();
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * Returns null only when an exception occurs, otherwise a list, and the finally block closes
	 * the cursor on both paths. deleteOrSave relies on the first entry's id being the default
	 * group's ID_WISHLIST.
	 */
	public static List<WishListGroup> getGroupMobileWishlistGroupId() {
		Cursor cursor = null;
		List<WishListGroup> groupList = null;
		try {
			groupList = new ArrayList<WishListGroup>();
			BaseDBModal mBaseDBModal = new WishListGroup();
			cursor = mBaseDBModal.executeQuery("SELECT MIN(ID_WISHLIST) FROM WISHLIST_GROUP"
					+ " WHERE WISHLIST_NAME = '" + GROUP_DEFAULT_WISHLIST + "'");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						WishListGroup group = new WishListGroup();
						group.setGroupID(cursor.getLong(0));
						groupList.add(group);
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return groupList;
	}

	/**
	 * Reads every row of the WishList table, whatever its sync status, and maps each ID_ITEM to a
	 * WishList with only that id set. Rows sharing an item id in different groups collapse to one
	 * key, and the last row read wins.
	 */
	public static HashMap<Long, WishList> getUnsyncItemItemIdList() {
		HashMap<Long, WishList> mMap = new HashMap<Long, WishList>();
		BaseDBModal dbModal = new WishList();
		String query = "SELECT * FROM " + dbModal.getTableName();
		Cursor cursor = dbModal.executeQuery(query);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						long item_id = cursor.getLong(cursor.getColumnIndex("ID_ITEM"));

						WishList mList = new WishList();
						mList.setIdItem(item_id);

						mMap.put(item_id, mList);
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			// On an exception the partly filled map is returned; the finally block still closes
			// the cursor.
			return mMap;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mMap;
	}

	/**
	 * True when at least one row in any group has this ID_ITEM. Only that column is fetched, since
	 * the row's contents are not needed.
	 */
	public static boolean isItemAvailable(String itemId) {
		WishList mItem = null;
		Cursor cursor = null;
		boolean availabel = false;
		try {
			mItem = new WishList();
			String[] projection = { "ID_ITEM" };
			cursor = mItem.select(false, projection, "ID_ITEM=?", new String[] { itemId }, null, null, null, null);

			// moveToFirst is false on an empty result, so availabel stays false and the finally
			// block closes the cursor. With no catch here, a failing select propagates to the
			// caller; deleteOrSave, delete and save catch it.
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst() && cursor.getCount() > 0) {
				availabel = true;
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return availabel;
	}

	/**
	 * Fills and returns one WishList and never returns null. If several groups hold the id, each
	 * row overwrites the fields and the last row read wins. With no match, the object comes back
	 * with none of these fields set.
	 */
	public static WishList getParticularItemInfo(String itemId) {
		WishList item = new WishList();
		Cursor cursor = item.select(false, null, "ID_ITEM=?", new String[] { itemId }, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					item.setIdItem(cursor.getLong(cursor.getColumnIndex("ID_ITEM")));
					item.setIdGroup(cursor.getLong(cursor.getColumnIndex("ID_GROUP")));
					item.setItemListEntry(cursor.getLong(cursor.getColumnIndex("ITEM_LIST_ENTRY")));
					item.setGroupName(cursor.getString(cursor.getColumnIndex("GROUP_NAME")));
					item.setItemTitle(cursor.getString(cursor.getColumnIndex("ITEM_TITLE")));
					item.setMarketPrice(cursor.getLong(cursor.getColumnIndex("MARKETING_PRICE")));
					item.setMarketPriceFormatted(cursor.getString(cursor.getColumnIndex("MARKETING_PRICE_FORMATTED")));
					item.setStartingPrice(cursor.getLong(cursor.getColumnIndex("STARTING_PRICE")));
					item.setStartingPriceFormatted(cursor.getString(cursor.getColumnIndex("STARTING_PRICE_FORMATTED")));
					item.setIdUnit(cursor.getLong(cursor.getColumnIndex("ID_UNIT")));
					item.setRating(cursor.getLong(cursor.getColumnIndex("RATING")));
					item.setImageUrl(cursor.getString(cursor.getColumnIndex("IMAGE_URI")));
					item.setDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("DATE_INSERTED"))));
					item.setComment(cursor.getString(cursor.getColumnIndex("COMMENT")));
					item.setPosition(cursor.getInt(cursor.getColumnIndex("POSITION_IN_LIST")));
					item.setIdItemType(cursor.getLong(cursor.getColumnIndex("ID_TYPE_ITEM")));
					item.setItemLink(cursor.getString(cursor.getColumnIndex("ITEM_LINK")));
					item.setTitleTypeItem(cursor.getString(cursor.getColumnIndex("TITLE_TYPE_ITEM")));
					item.setSyncStatus(cursor.getInt(cursor.getColumnIndex("ADD_REMOVE_STATUS")));
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return item;
	}

	/**
	 * Builds a WishList row from a Product or a Cart. A WishList argument is returned as the same
	 * object, and any other type, including null, gives an otherwise empty WishList. Every result
	 * gets position 1.
	 */
	public static WishList getDBModel(Object item) {
		WishList dbModel = new WishList();
		if (item instanceof Product) {
			Product mProduct = (Product) item;
			dbModel.setIdGroup(mProduct.getIdGroup());
			dbModel.setItemListEntry(mProduct.getItemListEntry());
			dbModel.setGroupName("");
			dbModel.setIdItem(Utility.tryParseLong(mProduct.getIdItem()));
			dbModel.setItemTitle(mProduct.getLabel());
			dbModel.setMarketPrice(mProduct.getMsrp());
			dbModel.setMarketPriceFormatted(mProduct.getMsrp_formatted());
			dbModel.setStartingPrice(mProduct.getOffer_price());
			dbModel.setStartingPriceFormatted(mProduct.getOffer_price_formatted());
			dbModel.setIdUnit(Utility.tryParseLong(mProduct.getOffer_id()));
			dbModel.setRating(Utility.tryParseFloat(mProduct.getRatings_count()));
			// The first large image becomes the stored image URI; a null or empty list stores an
			// empty string.
			ArrayList<String> largeImages = mProduct.getLargeImages();
			if (largeImages != null && largeImages.size() > 0) {
				dbModel.setImageUrl(largeImages.get(0));
			} else {
				dbModel.setImageUrl("");
			}
			dbModel.setDate(System.currentTimeMillis());
			dbModel.setComment("XYZ comment");
			dbModel.setIdItemType(Utility.tryParseLong(mProduct.getProduct_type_id()));
			dbModel.setItemLink(mProduct.getLink());
			dbModel.setTitleTypeItem("");
			// New rows start with add/remove status 1 and sync status 0, which is what
			// getUnsyncItemList selects on until something like updatePerticularItem changes
			// SYNC_STATUS.
			dbModel.setAddRemoveStatus(1);
			dbModel.setSyncStatus(0);
		} else if (item instanceof Cart) {
			Cart mCart = (Cart) item;
			// Cart rows start in group 0 with item type 2, and no rating or item link is set.
			dbModel.setIdGroup(0L);
			dbModel.setItemListEntry(0L);
			dbModel.setGroupName("");
			dbModel.setIdItem(mCart.getIdItem());
			dbModel.setItemTitle(mCart.getTittleItem());
			dbModel.setMarketPrice(mCart.getMarkettingPrice());
			dbModel.setMarketPriceFormatted(mCart.getMarketingItemPrice());
			dbModel.setStartingPrice(mCart.getStartingPrice());
			dbModel.setStartingPriceFormatted(mCart.getStarting_ItemPrice());
			dbModel.setIdUnit(mCart.getIdUnit());
			dbModel.setImageUrl(mCart.getImgUrl());
			dbModel.setDate(System.currentTimeMillis());
			dbModel.setComment("XYZ comment");
			dbModel.setIdItemType(2l);
			dbModel.setTitleTypeItem("");
			dbModel.setAddRemoveStatus(1);
			dbModel.setSyncStatus(0);

		} else if (item instanceof WishList) {
			// The argument itself is returned, not a copy, so the setPosition call below changes
			// the caller's object.
			dbModel = (WishList) item;
		}
		dbModel.setPosition(1);
		return dbModel;
	}

	/**
	 * Converts a group's stored items back into Product objects, newest first, for code that works
	 * with Product. Item, unit, rating and type ids are read as strings because Product holds them
	 * as text.
	 */
	public static List<Product> getWishlistItems(String groupId) {
		List<Product> list = new ArrayList<Product>();
		Cursor cursor = null;
		BaseDBModal dbModal = new WishList();
		cursor = dbModal.select(false, null, "ID_GROUP=?", new String[] { groupId }, "ID_ITEM", null,
				"DATE_INSERTED DESC", null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Product item = new Product();
					item.setIdItem(cursor.getString(cursor.getColumnIndex("ID_ITEM")));
					item.setIdGroup(cursor.getLong(cursor.getColumnIndex("ID_GROUP")));
					item.setItemListEntry(cursor.getLong(cursor.getColumnIndex("ITEM_LIST_ENTRY")));
					item.setGroupName(cursor.getString(cursor.getColumnIndex("GROUP_NAME")));
					item.setLabel(cursor.getString(cursor.getColumnIndex("ITEM_TITLE")));
					item.setMsrp(cursor.getLong(cursor.getColumnIndex("MARKETING_PRICE")));
					item.setMsrp_formatted(cursor.getString(cursor.getColumnIndex("MARKETING_PRICE_FORMATTED")));
					item.setOffer_price(cursor.getLong(cursor.getColumnIndex("STARTING_PRICE")));
					item.setOffer_price_formatted(cursor.getString(cursor.getColumnIndex("STARTING_PRICE_FORMATTED")));
					item.setOffer_id(cursor.getString(cursor.getColumnIndex("ID_UNIT")));
					item.setRating(cursor.getString(cursor.getColumnIndex("RATING")));
					// The large-image list always gets exactly one entry, even when IMAGE_URI is
					// null or empty.
					ArrayList<String> mImages = new ArrayList<String>();
					mImages.add(cursor.getString(cursor.getColumnIndex("IMAGE_URI")));
					item.setLargeImages(mImages);
					item.setDate(cursor.getLong(cursor.getColumnIndex("DATE_INSERTED")));
					item.setComment(cursor.getString(cursor.getColumnIndex("COMMENT")));
					item.setPosition(cursor.getInt(cursor.getColumnIndex("POSITION_IN_LIST")));
					item.setProduct_type_id(cursor.getString(cursor.getColumnIndex("ID_TYPE_ITEM")));
					item.setLink(cursor.getString(cursor.getColumnIndex("ITEM_LINK")));
					// As in getWishlistItemList, the sync-status field comes from
					// ADD_REMOVE_STATUS.
					item.setSyncStatus(cursor.getInt(cursor.getColumnIndex("ADD_REMOVE_STATUS")));
					item.setOffer_id(item.getOffer_id());
					list.add(item);
					cursor.moveToNext();
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return list;
	}
}
