/*
 * Keeps a wish list in step between a local database and a server, and reports each change to
 * registered observers as a one-byte state. Adding and removing an item write the database
 * directly for guests. Every other action, and every action by a logged-in user, sends a request
 * tagged with a WishListRequest. onComplete and onError pass each answer to handleResponse, which
 * switches on the tag's id, writes the database and then reloads the item cache from it, so the
 * cache is only a copy of stored rows. A sync and a move are chains of requests that
 * handleResponse drives one step at a time.
 */
package com.belvovex.app.manager.wishlist;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AddWishlistGroupResponseObject;
import com.belvovex.apimanager.response.AddtoWishlistResponseObject;
import com.belvovex.apimanager.response.GetWishlistGroupResponseObject;
import com.belvovex.apimanager.response.GetWishlistItemsparamsResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getwishlistitemsparams.List_items;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.FacebookAnalyticsHelper;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.WishListDbModule;
import com.belvovex.businesslayer.module.WishListModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.WishList;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the wish-list state: an item-id cache mirrored from the local WISHLIST_SYNC table, the
 * observer list, and the handlers for the wish-list API responses. Guests change only the local
 * database, in the mobile wish list group. Logged-in users call the server first and write
 * locally on the response. Observers get the item id (group id for group actions, 0 for sync and
 * logout) and one WishListObserver state.
 */
public class WishListManager implements BaseModule.OnBusinessResponseHandler {
    /**
     * Kept volatile for the double-checked locking in getInstance, so another thread never sees a
     * half-built instance; the field is public and not final.
     */
    public static volatile WishListManager instance;
    /**
     * Items of every group by item id. Rebuilt from the database after each change.
     */
    public HashMap<Long, WishList> wishListCache = new HashMap<>();
    /**
     * registerObserver keeps nulls and duplicates out, so each observer gets each event once, in
     * registration order.
     */
    public ArrayList<WishListObserver> wishListObservers = new ArrayList<>();
    /**
     * A sync runs as a chain: groups, then the items added as a guest, then the items of each
     * group. pendingSyncRequests counts the answers still expected in the current step.
     */
    public boolean isSyncInProgress;
    /**
     * Any failing step of the sync chain sets this, and finishSync reads it once to choose the
     * final state; only syncWishList resets it, at the start of a run.
     */
    public boolean isSyncFailed;
    /**
     * Set to the size of a batch just before its requests go out and decremented by each answer,
     * success or failure; example: three guest items give 3, and the third answer moves the chain
     * on to fetchGroupItems.
     */
    public int pendingSyncRequests;
    /**
     * Used as the privacy of the mobile wish list group that the sync creates when the server has
     * none.
     */
    public static final String PRIVACY_HIDDEN = "hidden";

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static WishListManager getInstance() {
        if (instance == null) {
            synchronized (WishListManager.class) {
                if (instance == null) {
                    instance = new WishListManager();
                }
            }
        }
        return instance;
    }

    public WishListManager() {
        // The first getInstance call therefore reads the database on the calling thread.
        loadWishListCache();
    }

    public void loadWishListCache() {
        // Reassigns the field to the map the database module returns, so a reference to the old
        // map held elsewhere keeps its old contents.
        wishListCache = WishListDbModule.getUnsyncItemItemIdList();
    }

    public void registerObserver(WishListObserver observer) {
        // contains compares with equals, so a second registration of the same observer is ignored.
        if (observer != null && !wishListObservers.contains(observer)) {
            wishListObservers.add(observer);
        }
    }

    public void unRegisterObserver(WishListObserver observer) {
        // Removing an observer that is not registered does nothing.
        wishListObservers.remove(observer);
    }

    /**
     * Observers may unregister while they are told, so a copy of the list is walked.
     */
    public void notifyObservers(long wishID, byte state) {
        // An observer removed during this walk still gets the current event, and one added during
        // it gets only later events.
        for (WishListObserver observer : new ArrayList<>(wishListObservers)) {
            observer.onStateUpdate(wishID, state);
        }
    }

    public WishList getCachedItem(long itemId) {
        // Returns null for an item that is in no group.
        return wishListCache.get(itemId);
    }

    public int getWishListSize() {
        // Counts distinct item ids, so an item stored in two groups counts once.
        return wishListCache.size();
    }

    public WishList getItemInfo(String itemId) {
        // Reads the database rather than the cache, so the row comes back with its stored group
        // and list entry; removeFromWishList uses the same call.
        return WishListDbModule.getParticularItemInfo(itemId);
    }

    public List<WishListGroup> getGroupList() {
        return WishListDbModule.getGroupList();
    }

    public List<WishListGroup> getGroupMobileWishlistGroupId() {
        return WishListDbModule.getGroupMobileWishlistGroupId();
    }

    public List<Product> getWishlistItemListCommon(String groupId) {
        return WishListDbModule.getWishlistItems(groupId);
    }

    /**
     * 0 while no group named "Mobile Wishlist" is stored, as for guests.
     */
    private long getMobileWishlistGroupId() {
        List<WishListGroup> groups = WishListDbModule.getGroupMobileWishlistGroupId();
        // Only the first matching group is used; a null or empty result gives 0, the group id
        // guest rows are saved under.
        return (groups != null && !groups.isEmpty()) ? groups.get(0).getGroupID() : 0;
    }

    /**
     * Heart tap: adds the product, or takes it out when it is already in the wish list.
     */
    public void addToWishList(Product product, String pageName, String title) {
        // Passes true, so a second tap on a product already in the list takes it out again.
        addToWishList(product, pageName, title, true);
    }

    /**
     * Adds the product to the mobile wish list. An item already there is removed when
     * removeIfExists is set, otherwise STATE_ALREADY_EXISTS is sent (moving cart items).
     */
    public void addToWishList(Product product, String pageName, String title, boolean removeIfExists) {
        Context context = SQApplication.getSqApplicationContext();
        long itemId = ApiManagerUtils.tryParseLong(product.getIdItem());
        // Presence is judged by the cache, which covers every group, so a product saved in any
        // group is removed by a tap, from the group named by the product or its stored row.
        if (wishListCache.containsKey(itemId)) {
            if (removeIfExists) {
                removeFromWishList(product, pageName, title);
            } else {
                notifyObservers(itemId, WishListObserver.STATE_ALREADY_EXISTS);
            }
            return;
        }
        // Looked up before the login check: guests save under this id, and logged-in users send it
        // to the server.
        long groupId = getMobileWishlistGroupId();
        if (Utility.isUserLoggedIn(context)) {
            // STATE_IN_PROCESS goes out before the request; handleResponse later sends STATE_ADDED
            // or STATE_NOT_ADDED for the same item.
            setState(product, itemId, WishListObserver.STATE_IN_PROCESS);
            // The tag carries product, page and title so the response handler can save the row and
            // send analytics without any other state.
            WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_ADD_ITEM_TO_WISHLIST);
            request.product = product;
            request.itemId = itemId;
            request.groupId = groupId;
            request.pageName = pageName;
            request.title = title;
            WishListModule.getInstance().requestAddToWishList(context, request, itemId, (int) groupId, "", 1, this);
        } else {
            // A guest row gets list entry 0 and sync status 0; fetchGroupItems deletes only status
            // 1 rows, so this row survives a sync until pushUnsyncedItems sends it.
            saveItem(product, groupId, 0, 0);
            // Same ending as the server path: cache reload, STATE_ADDED and analytics.
            onItemAdded(context, product, itemId, pageName, title);
        }
    }

    /**
     * The group and list entry come from the product when it was read from a wish list, otherwise
     * from the stored row of the item.
     */
    public void removeFromWishList(Product product, String pageName, String title) {
        Context context = SQApplication.getSqApplicationContext();
        long itemId = ApiManagerUtils.tryParseLong(product.getIdItem());
        long groupId = product.getIdGroup();
        long listEntry = product.getItemListEntry();
        // With an entry of 0 or less, both the group and the entry come from the stored row, so
        // the product's own group is not used either.
        if (listEntry <= 0) {
            WishList stored = WishListDbModule.getParticularItemInfo(String.valueOf(itemId));
            groupId = stored.getIdGroup();
            listEntry = stored.getItemListEntry();
        }
        if (Utility.isUserLoggedIn(context)) {
            // Followed on the answer by STATE_DELETED or STATE_DELETE_FAILED.
            setState(product, itemId, WishListObserver.STATE_IN_PROCESS);
            WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_REMOVE_ITEM_FROM_WISHLIST);
            request.product = product;
            request.itemId = itemId;
            request.groupId = groupId;
            request.pageName = pageName;
            request.title = title;
            // The server names the entry by group and list entry; the item id travels only in the
            // tag, for the local delete.
            WishListModule.getInstance().requestRemoveFromWishList(context, request, groupId, listEntry, this);
        } else {
            // Deletes only the row for this item in this group; rows of the same item in other
            // groups stay.
            deleteItem(itemId, groupId);
            onItemRemoved(context, product, itemId, pageName, title);
        }
    }

    /**
     * Adds the item to the target group first and then removes it from its own group, so a failed
     * step never loses the item.
     */
    public void moveItem(WishList item, WishListGroup targetGroup) {
        Context context = SQApplication.getSqApplicationContext();
        // No login check and no STATE_IN_PROCESS here; the same tag object later changes its id to
        // the delete step, with the item and target group riding along.
        WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_MOVE_ITEM_WITH_ADD);
        request.item = item;
        request.itemId = item.getIdItem();
        request.group = targetGroup;
        // The add to the target group goes first; the old entry is removed only after it succeeds.
        WishListModule.getInstance().requestAddToWishList(context, request, item.getIdItem(), (int) targetGroup.getGroupID(), "", 1, this);
    }

    public void addWishListGroup(Context context, WishListGroup group) {
        // Nothing is stored until the server answers, since the group id comes from the response.
        WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_ADD_GROUP_TO_WISHLIST);
        request.group = group;
        WishListModule.getInstance().requestAddToWishlistGroup(context, request, group.getGroupWishlistName(),
                group.getGroupWishlistDescription(), group.getGroupWishlistPrivacy(), this);
    }

    public void deleteGroup(Context context, WishListGroup group) {
        // The group's items and row are deleted locally only after the server confirms.
        WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_DELETE_WISHLIST_GROUP);
        request.group = group;
        WishListModule.getInstance().requestWishListDelete(context, request, group, this);
    }

    public void editGroup(Context context, WishListGroup group) {
        WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_EDIT_WISHLIST);
        request.group = group;
        WishListModule.getInstance().requestWishListEdit(context, request, group, this);
    }

    public void changePrivacy(Context context, WishListGroup group) {
        // Sends the same edit request as editGroup; only the tag id differs, and it picks
        // GROUP_PRIVACY_CHANGED instead of GROUP_EDITED as the observer state.
        WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_CHANGE_PRIVARY_GROUP);
        request.group = group;
        WishListModule.getInstance().requestWishListEdit(context, request, group, this);
    }

    /**
     * Guests only reload the local list. Logged-in users fetch their groups, push the items added
     * as a guest to the mobile wish list, and then reload every group's items from the server.
     * The end is sent as STATE_SYNC_SUCCESS or STATE_SYNC_FAIL.
     */
    public void syncWishList() {
        Context context = SQApplication.getSqApplicationContext();
        // The guest path reports success at once and never touches isSyncInProgress.
        if (!Utility.isUserLoggedIn(context)) {
            loadWishListCache();
            notifyObservers(0, WishListObserver.STATE_SYNC_SUCCESS);
            return;
        }
        // A call while a chain runs is dropped; observers still get that chain's final state.
        if (isSyncInProgress) {
            return;
        }
        isSyncInProgress = true;
        // Reset at the start rather than in finishSync, so the last result stays readable until
        // the next run.
        isSyncFailed = false;
        // First step; its answer arrives at the REQUEST_ID_GET_GROUPS case of handleResponse.
        WishListModule.getInstance().requestWishListGroup(context, new WishListRequest(WishListModule.REQUEST_ID_GET_GROUPS),
                Utility.getCustomerId(context), this);
    }

    /**
     * Clears the local items and groups on sign-out.
     */
    public void logoutWishlist() {
        new WishList().clearAll();
        new WishListGroup().clearAll();
        // Cleared here as well, so getCachedItem and getWishListSize match the emptied tables
        // without a reload.
        wishListCache.clear();
        // Lets the next logged-in sync start even if a chain was running.
        isSyncInProgress = false;
        // 0 stands for no particular item or group.
        notifyObservers(0, WishListObserver.STATE_USER_LOGOUT);
    }

    @Override
    public void onComplete(Object requestId, Request request, BaseResponseObject response) {
        // Answers whose tag is not a WishListRequest are ignored.
        if (requestId instanceof WishListRequest) {
            handleResponse((WishListRequest) requestId, response, isSuccess(response));
        }
    }

    @Override
    public void onError(Object requestId, Request request, SQException exception) {
        if (requestId instanceof WishListRequest) {
            // With no response and success false, every case takes its failure branch, and no
            // failure branch reads the response.
            handleResponse((WishListRequest) requestId, null, false);
        }
    }

    /**
     * The parsers set an error count of 1 for a server error; the add responses also need the
     * new list entry or list id.
     */
    private boolean isSuccess(BaseResponseObject response) {
        // A null error count counts as no error; example: an error of 1 gives false.
        if (response == null || (response.getError() != null && response.getError() != 0)) {
            return false;
        }
        if (response instanceof AddtoWishlistResponseObject) {
            // The add answers must carry the new list entry; handleResponse reads it only after
            // this check has passed.
            return ((AddtoWishlistResponseObject) response).getExtra_info() != null;
        }
        if (response instanceof AddWishlistGroupResponseObject) {
            // Likewise, a new group is accepted only with the server's list id.
            return ((AddWishlistGroupResponseObject) response).getId_customer_list() != null;
        }
        return true;
    }

    /**
     * A tag id not listed here falls through without any action.
     */
    private void handleResponse(WishListRequest tag, BaseResponseObject response, boolean success) {
        Context context = SQApplication.getSqApplicationContext();
        switch (tag.id) {
            case WishListModule.REQUEST_ID_ADD_ITEM_TO_WISHLIST:
                if (success) {
                    // Saved with the server's list entry and sync status 1, so the next
                    // fetchGroupItems clears this row and writes it again from the server.
                    saveItem(tag.product, tag.groupId, ((AddtoWishlistResponseObject) response).getExtra_info(), 1);
                    onItemAdded(context, tag.product, tag.itemId, tag.pageName, tag.title);
                } else {
                    // Nothing was written, so the cache still lacks the item and observers can
                    // show it as not added.
                    setState(tag.product, tag.itemId, WishListObserver.STATE_NOT_ADDED);
                }
                break;
            case WishListModule.REQUEST_ID_REMOVE_ITEM_FROM_WISHLIST:
                if (success) {
                    deleteItem(tag.itemId, tag.groupId);
                    onItemRemoved(context, tag.product, tag.itemId, tag.pageName, tag.title);
                } else {
                    setState(tag.product, tag.itemId, WishListObserver.STATE_DELETE_FAILED);
                }
                break;
            case WishListModule.REQUEST_ID_MOVE_ITEM_WITH_ADD:
                if (success) {
                    // Kept on the tag because the delete step needs the new entry to save the
                    // moved row.
                    tag.listEntry = ((AddtoWishlistResponseObject) response).getExtra_info();
                    // The same tag goes out again, so its answer lands in the
                    // MOVE_ITEM_WITH_DELETE case.
                    tag.id = WishListModule.REQUEST_ID_MOVE_ITEM_WITH_DELETE;
                    // The item still holds its old group and entry here, which name the server
                    // entry to remove.
                    WishListModule.getInstance().requestRemoveFromWishList(context, tag, tag.item.getIdGroup(),
                            tag.item.getItemListEntry(), this);
                } else {
                    // The add failed, so neither the server nor the database has changed.
                    notifyObservers(tag.itemId, WishListObserver.STATE_MOVE_FAILED);
                }
                break;
            case WishListModule.REQUEST_ID_MOVE_ITEM_WITH_DELETE:
                if (success) {
                    // Must run before setIdGroup, because afterwards getIdGroup returns the target
                    // group and the old row would be kept.
                    deleteItem(tag.itemId, tag.item.getIdGroup());
                    tag.item.setIdGroup(tag.group.getGroupID());
                    tag.item.setItemListEntry(tag.listEntry);
                    tag.item.setAddRemoveStatus(1);
                    tag.item.setSyncStatus(1);
                    // Written with the target group, the new entry and sync status 1, so it takes
                    // part in the next sync clear-and-refetch.
                    tag.item.save();
                    loadWishListCache();
                    notifyObservers(tag.itemId, WishListObserver.STATE_MOVED);
                } else {
                    // At this point the add has already succeeded on the server, while the local
                    // row stays in its old group.
                    notifyObservers(tag.itemId, WishListObserver.STATE_MOVE_FAILED);
                }
                break;
            case WishListModule.REQUEST_ID_ADD_GROUP_TO_WISHLIST:
                if (success) {
                    // The server's id replaces the group's id before the insert, so observers
                    // receive the new id.
                    tag.group.setGroupID(((AddWishlistGroupResponseObject) response).getId_customer_list());
                    tag.group.setGroupSyncStatus(1);
                    WishListDbModule.insertGroupWishlist(tag.group);
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_ADDED);
                } else {
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_NOT_ADDED);
                }
                break;
            case WishListModule.REQUEST_ID_DELETE_WISHLIST_GROUP:
                if (success) {
                    String groupId = String.valueOf(tag.group.getGroupID());
                    // Items go first, then the group row, both by the id as a string.
                    WishListDbModule.deletePerticularGroupItem(groupId);
                    WishListDbModule.deletePerticularGroup(groupId);
                    // Reloaded because the group's items left the database.
                    loadWishListCache();
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_DELETED);
                } else {
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_DELETE_FAILED);
                }
                break;
            case WishListModule.REQUEST_ID_EDIT_WISHLIST:
                if (success) {
                    // Writes whatever fields the caller set on the group object.
                    WishListDbModule.updateGroup(String.valueOf(tag.group.getGroupID()), tag.group);
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_EDITED);
                } else {
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_EDIT_FAILED);
                }
                break;
            case WishListModule.REQUEST_ID_CHANGE_PRIVARY_GROUP:
                if (success) {
                    WishListDbModule.updateGroup(String.valueOf(tag.group.getGroupID()), tag.group);
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_PRIVACY_CHANGED);
                } else {
                    notifyObservers(tag.group.getGroupID(), WishListObserver.STATE_GROUP_PRIVACY_CHANGED_FAILED);
                }
                break;
            case WishListModule.REQUEST_ID_GET_GROUPS:
                if (success) {
                    onGroupsReceived(context, (GetWishlistGroupResponseObject) response);
                } else {
                    // A failure at the first step ends the chain with STATE_SYNC_FAIL.
                    isSyncFailed = true;
                    finishSync();
                }
                break;
            case WishListModule.REQUEST_ID_ADD_GROUP_TO_WISHLIST_FOR_SYNC:
                if (success) {
                    tag.group.setGroupID(((AddWishlistGroupResponseObject) response).getId_customer_list());
                    tag.group.setGroupSyncStatus(1);
                    WishListDbModule.insertGroupWishlist(tag.group);
                    // Guest items are pushed to the newly created group.
                    pushUnsyncedItems(context, tag.group.getGroupID());
                } else {
                    // Without a mobile group the push is skipped; the guest rows keep status 0 and
                    // survive the fetch step.
                    isSyncFailed = true;
                    fetchGroupItems(context);
                }
                break;
            case WishListModule.REQUEST_ID_ADD_ITEM_TO_WISHLIST_FOR_SYNC:
                if (success) {
                    // The item comes back with the server's list entry when the groups are read.
                    deleteItem(tag.itemId, tag.groupId);
                } else {
                    // The failure is recorded but the chain goes on; the guest row stays in the
                    // database.
                    isSyncFailed = true;
                }
                // Every answer counts, so the step advances once the last of the batch returns,
                // whatever the results.
                if (--pendingSyncRequests <= 0) {
                    fetchGroupItems(context);
                }
                break;
            case WishListModule.REQUEST_ID_GET_WISHLIST:
                if (success) {
                    // Stored under the group named in the tag, not taken from the response.
                    saveGroupItems(tag.groupId, ((GetWishlistItemsparamsResponseObject) response).getList_itemses());
                } else {
                    isSyncFailed = true;
                }
                // The last group's answer ends the whole sync.
                if (--pendingSyncRequests <= 0) {
                    finishSync();
                }
                break;
        }
    }

    /**
     * Replaces the stored groups with the server's. Without a "Mobile Wishlist" group, one is
     * created first.
     */
    private void onGroupsReceived(Context context, GetWishlistGroupResponseObject response) {
        // Every stored group is dropped first, so a group missing from the answer is gone locally.
        new WishListGroup().clearAll();
        long mobileGroupId = 0;
        if (response.getWishListses() != null) {
            for (com.belvovex.apimanager.response.getwishlistgroup.List list : response.getWishListses()) {
                WishListGroup group = new WishListGroup();
                group.setGroupID(list.id_customer_items_list);
                group.setGroupWishlistName(list.list_name);
                group.setGroupWishlistDescription(list.list_description);
                group.setGroupWishlistPrivacy(list.privacy);
                group.setGroupSyncStatus(1);
                WishListDbModule.insertGroupWishlist(group);
                // Matched without regard to case; only the first match becomes the mobile group,
                // and later ones are stored as ordinary groups.
                if (mobileGroupId == 0 && WishListDbModule.GROUP_DEFAULT_WISHLIST.equalsIgnoreCase(list.list_name)) {
                    mobileGroupId = list.id_customer_items_list;
                }
            }
        }
        // Example: no group carries the default name, so one is created and the chain resumes at
        // the ADD_GROUP_TO_WISHLIST_FOR_SYNC case.
        if (mobileGroupId == 0) {
            WishListGroup group = new WishListGroup();
            group.setGroupWishlistName(WishListDbModule.GROUP_DEFAULT_WISHLIST);
            group.setGroupWishlistDescription("description");
            group.setGroupWishlistPrivacy(PRIVACY_HIDDEN);
            WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_ADD_GROUP_TO_WISHLIST_FOR_SYNC);
            request.group = group;
            WishListModule.getInstance().requestAddToWishlistGroup(context, request, group.getGroupWishlistName(),
                    group.getGroupWishlistDescription(), group.getGroupWishlistPrivacy(), this);
        } else {
            pushUnsyncedItems(context, mobileGroupId);
        }
    }

    private void pushUnsyncedItems(Context context, long mobileGroupId) {
        // Each guest item goes to the mobile group whatever group it was saved under; the tag
        // keeps its stored group for the local delete.
        List<WishList> unsyncedItems = WishListDbModule.getUnsyncItemList();
        if (unsyncedItems.isEmpty()) {
            fetchGroupItems(context);
            return;
        }
        pendingSyncRequests = unsyncedItems.size();
        for (WishList item : unsyncedItems) {
            WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_ADD_ITEM_TO_WISHLIST_FOR_SYNC);
            request.itemId = item.getIdItem();
            request.groupId = item.getIdGroup();
            WishListModule.getInstance().requestAddToWishList(context, request, item.getIdItem(), (int) mobileGroupId, "", 1, this);
        }
    }

    /**
     * The synced rows are dropped first; each group's answer writes its items again.
     */
    private void fetchGroupItems(Context context) {
        // Drops every synced row of every group; status 0 rows, guest items not yet pushed or
        // whose push failed, stay.
        new WishList().delete(WishList.WishlistInterface.WISHLIST_SYNC_STATUS + "=?", new String[]{"1"});
        List<WishListGroup> groups = WishListDbModule.getGroupList();
        // With no groups there is nothing to fetch, so the chain ends here.
        if (groups.isEmpty()) {
            finishSync();
            return;
        }
        // One answer is expected per group, counted down in the REQUEST_ID_GET_WISHLIST case.
        pendingSyncRequests = groups.size();
        int customerId = Utility.getCustomerId(context);
        for (WishListGroup group : groups) {
            WishListRequest request = new WishListRequest(WishListModule.REQUEST_ID_GET_WISHLIST);
            request.groupId = group.getGroupID();
            WishListModule.getInstance().requestWishListItemParams(context, request, customerId, (int) group.getGroupID(), true, this);
        }
    }

    /**
     * Rows keep the server's order: the first entry gets the latest insert time.
     */
    private void saveGroupItems(long groupId, ArrayList<List_items> listItems) {
        // Nothing is saved for this group; the caller still counts its answer.
        if (listItems == null) {
            return;
        }
        // Example: three entries saved at time T get T, T-1 and T-2, so sorting by date, newest
        // first, gives the server's order.
        long now = System.currentTimeMillis();
        for (int i = 0; i < listItems.size(); i++) {
            List_items listItem = listItems.get(i);
            // Entries without a product are skipped; the index still advances, so the dates keep
            // their order with gaps.
            if (listItem.getProducts() == null || listItem.getProducts().isEmpty()) {
                continue;
            }
            Product product = listItem.getProducts().get(0);
            // The row's item id comes from the list entry and is written into the product before
            // getDBModel builds the row from it.
            product.setIdItem(String.valueOf(listItem.getId_item()));
            WishList item = WishListDbModule.getDBModel(product);
            item.setIdGroup(groupId);
            item.setItemListEntry(listItem.getId_customer_items_list_entry());
            // Status 1 marks the row as server data, cleared again at the next fetch.
            item.setSyncStatus(1);
            item.setDate(now - i);
            item.save();
        }
    }

    private void finishSync() {
        // Flags are reset before the observers hear the result, so an observer can start a new
        // sync from its callback.
        isSyncInProgress = false;
        pendingSyncRequests = 0;
        loadWishListCache();
        // Any single failed step gives STATE_SYNC_FAIL, even though other steps may have written
        // data.
        notifyObservers(0, isSyncFailed ? WishListObserver.STATE_SYNC_FAIL : WishListObserver.STATE_SYNC_SUCCESS);
    }

    /**
     * Stores the product once; a row for the same item is kept as it is.
     */
    private void saveItem(Product product, long groupId, long listEntry, int syncStatus) {
        WishList item = WishListDbModule.getDBModel(product);
        item.setIdGroup(groupId);
        item.setItemListEntry(listEntry);
        item.setSyncStatus(syncStatus);
        WishListDbModule.save(item);
    }

    private void deleteItem(long itemId, long groupId) {
        // Only the row matching both item and group is removed; callers reload the cache
        // afterwards.
        new WishList().delete(WishList.WishlistInterface.WISHLIST_ID_ITEM + "=? AND "
                        + WishList.WishlistInterface.WISHLIST_ID_GROUP + "=?",
                new String[]{String.valueOf(itemId), String.valueOf(groupId)});
    }

    private void onItemAdded(Context context, Product product, long itemId, String pageName, String title) {
        // Reloaded before STATE_ADDED goes out, so an observer that calls getCachedItem already
        // sees the item.
        loadWishListCache();
        setState(product, itemId, WishListObserver.STATE_ADDED);
        // Analytics errors are caught and logged, so they cannot interrupt a change that has
        // already been saved and reported.
        try {
            AnalyticsTracker.wishListAddEventTracking(context, pageName, title, product, true, Utility.isUserLoggedIn(context));
            FacebookAnalyticsHelper.fbWishListAdd(context, product);
        } catch (Exception e) {
            SouqLog.e("Exception while tracking wishlist add", e);
        }
    }

    private void onItemRemoved(Context context, Product product, long itemId, String pageName, String title) {
        // Same order as onItemAdded: cache reload, then STATE_DELETED, then analytics.
        loadWishListCache();
        setState(product, itemId, WishListObserver.STATE_DELETED);
        try {
            AnalyticsTracker.wishListRemoveEventTracking(context, pageName, title, product, true);
        } catch (Exception e) {
            SouqLog.e("Exception while tracking wishlist remove", e);
        }
    }

    /**
     * The caller's product shows the state at once; the observers update their own copies.
     */
    private void setState(Product product, long itemId, byte state) {
        if (product != null) {
            // The product object is changed in place; a null product still lets the observers be
            // told.
            product.setWishListState(state);
        }
        notifyObservers(itemId, state);
    }

    /**
     * Travels as the request tag and brings back what the response handler needs.
     */
    public static class WishListRequest {
        /**
         * Mutable because the move chain switches it from the add step to the delete step.
         */
        public int id;
        public Product product;
        public String pageName;
        public String title;
        public long itemId;
        public long groupId;
        /**
         * Set only by the move chain, from the add answer.
         */
        public long listEntry;
        public WishList item;
        public WishListGroup group;

        public WishListRequest(int id) {
            this.id = id;
        }
    }
}
