/*
 * Builds and sends wishlist requests for the current customer: adding and removing items,
 * creating, editing and deleting lists, and fetching lists and their items. Each public method
 * fills one request object, pairs it with its response, service, serializer and parser classes
 * through getServiceDescription, gets a ServiceBase for that description from the shared
 * SqApiManager and hands it to performApiCall with an identifier built from the caller's tag and
 * handler. Results reach the caller only through the OnBusinessResponseHandler passed in; no
 * method returns or keeps a result.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.AddWishlistGroupRequestObject;
import com.belvovex.apimanager.request.AddtoWishlistRequestObject;
import com.belvovex.apimanager.request.DeleteWishListRequestObject;
import com.belvovex.apimanager.request.EditWishListRequestObject;
import com.belvovex.apimanager.request.GetWishlistGroupRequestObject;
import com.belvovex.apimanager.request.GetWishlistItemsparamsRequestObject;
import com.belvovex.apimanager.request.RemovefromwishlistRequestObject;
import com.belvovex.apimanager.response.AddWishlistGroupResponseObject;
import com.belvovex.apimanager.response.AddtoWishlistResponseObject;
import com.belvovex.apimanager.response.DeleteWishListResponseObject;
import com.belvovex.apimanager.response.GetWishlistGroupResponseObject;
import com.belvovex.apimanager.response.GetWishlistItemsparamsResponseObject;
import com.belvovex.apimanager.response.RemovefromwishlistResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.AddWishlistGroupLegacyService;
import com.belvovex.apimanager.services.AddtoWishlistLegacyService;
import com.belvovex.apimanager.services.DeleteWishListLegacyService;
import com.belvovex.apimanager.services.EditWishListLegacyService;
import com.belvovex.apimanager.services.GetWishlistGroupLegacyService;
import com.belvovex.apimanager.services.GetWishlistItemsparamsLegacyService;
import com.belvovex.apimanager.services.RemovefromwishlistLegacyService;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.WishListGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WishListModule extends BaseModule {

    /**
     * Public request ids, 201 through 212, for callers to pass as tags and match in their
     * handlers; the methods here pass the tag through without checking it.
     */
    public static final int REQUEST_ID_GET_WISHLIST = 201;
    public static final int REQUEST_ID_GET_GROUPS = 202;
    public static final int REQUEST_ID_ADD_ITEM_TO_WISHLIST = 203;
    public static final int REQUEST_ID_ADD_GROUP_TO_WISHLIST = 204;
    public static final int REQUEST_ID_REMOVE_ITEM_FROM_WISHLIST = 205;
    public static final int REQUEST_ID_MOVE_ITEM_WITH_DELETE = 206;
    public static final int REQUEST_ID_MOVE_ITEM_WITH_ADD = 207;
    public static final int REQUEST_ID_EDIT_WISHLIST = 208;
    public static final int REQUEST_ID_DELETE_WISHLIST_GROUP = 209;
    public static final int REQUEST_ID_CHANGE_PRIVARY_GROUP = 210;
    public static final int REQUEST_ID_ADD_ITEM_TO_WISHLIST_FOR_SYNC = 211;
    public static final int REQUEST_ID_ADD_GROUP_TO_WISHLIST_FOR_SYNC = 212;
    /**
     * Lazily created shared instance, the field that getInstance fills and returns.
     */
    public static WishListModule wishListModule;

    /**
     * Creates the module on the first call and returns that same object on every later call.
     */
    public static WishListModule getInstance() {
        if (wishListModule == null) {
            wishListModule = new WishListModule();
        }
        return wishListModule;
    }

    /**
     * Used by requestRemoveFromWishList. The entry is keyed by the current customer, the list id
     * and the value passed as productId, which is sent as id_list_entry.
     */
    private SQServiceDescription getRemoveFromWishListServiceDescription(Context context, long groupId, long productId) {
        RemovefromwishlistRequestObject object = new RemovefromwishlistRequestObject();
        object.setId_customer(Utility.getCustomerId(context));
        object.setId_customer_list(groupId);
        object.setId_list_entry(productId);
        return getServiceDescription(object, RemovefromwishlistResponseObject.class, RemovefromwishlistLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
    }

    /**
     * Adds one item to a customer list. The comment is URL-encoded as UTF-8 before it is stored,
     * so "a b&c" is sent as "a+b%26c"; comment must be non-null, since URLEncoder.encode throws
     * NullPointerException on null.
     */
    public void requestAddToWishList(Context context, Object tag, long id_item, int id_customer_list, String comment,
                                     int position_in_list, OnBusinessResponseHandler handler) {
        AddtoWishlistRequestObject object = new AddtoWishlistRequestObject();
        object.setId_customer(Utility.getCustomerId(context));
        object.setId_item(id_item);
        object.setId_customer_list(id_customer_list);
        try {
            object.setComment(URLEncoder.encode(comment, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        object.setPosition_in_list(position_in_list);
        SQServiceDescription description = getServiceDescription(object, AddtoWishlistResponseObject.class,
                AddtoWishlistLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(description);
        // All seven requests in this class pass the same "noPolicy" value to getIdentifier and
        // pass this module as the last argument of performApiCall.
        performApiCall(context, getIdentifier(tag, description, handler, "noPolicy"), service, this);
    }

    /**
     * Creates a new named list. Unlike requestWishListEdit, the name and description are sent as
     * given, without URL encoding, and privacy is copied across as a string.
     */
    public void requestAddToWishlistGroup(Context context, Object tag, String list, String description, String privacy,
                                          OnBusinessResponseHandler handler) {
        AddWishlistGroupRequestObject object = new AddWishlistGroupRequestObject();
        object.setId_customer(Utility.getCustomerId(context));
        object.setList_description(description);
        object.setList_name(list);
        object.setList_privacy(privacy);
        // Named description1 because the parameter description already holds the list's text.
        SQServiceDescription description1 = getServiceDescription(object, AddWishlistGroupResponseObject.class,
                AddWishlistGroupLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(description1);
        performApiCall(context, getIdentifier(tag, description1, handler, "noPolicy"), service, this);
    }

    /**
     * Removes one entry from a list, with wishListId as the list and productId as the entry.
     */
    public void requestRemoveFromWishList(Context context, Object tag, long wishListId, long productId, OnBusinessResponseHandler handler) {
        SQServiceDescription description = getRemoveFromWishListServiceDescription(context, wishListId, productId);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(description);
        performApiCall(context, getIdentifier(tag, description, handler, "noPolicy"), service, this);
    }

    /**
     * Deletes a whole list, identified only by the group's id and the current customer; group must
     * be non-null.
     */
    public void requestWishListDelete(Context context, Object tag, WishListGroup group, OnBusinessResponseHandler handler) {
        DeleteWishListRequestObject delete = new DeleteWishListRequestObject();
        delete.setId_customer(Utility.getCustomerId(context));
        delete.setId_customer_list(group.getGroupID());
        SQServiceDescription description = getServiceDescription(delete, DeleteWishListResponseObject.class,
                DeleteWishListLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        performApiCall(context, getIdentifier(tag, description, handler, "noPolicy"), serviceBase, this);
    }

    /**
     * Sends the group's current name, description and privacy as the new values for the list with
     * the group's id. Name and description are URL-encoded, so "Gifts & toys" becomes
     * "Gifts+%26+toys", and both must be non-null; privacy is sent unencoded.
     */
    public void requestWishListEdit(Context context, Object tag, WishListGroup group, OnBusinessResponseHandler handler) {
        EditWishListRequestObject edit = new EditWishListRequestObject();
        edit.setId_customer(Utility.getCustomerId(context));
        edit.setId_customer_list(group.getGroupID());
        try {
            edit.setList_description(URLEncoder.encode(group.getGroupWishlistDescription(), "UTF-8"));
            edit.setList_name(URLEncoder.encode(group.getGroupWishlistName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        edit.setList_privacy(group.getGroupWishlistPrivacy());
        SQServiceDescription description = getServiceDescription(edit, DeleteWishListResponseObject.class,
                EditWishListLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        performApiCall(context, getIdentifier(tag, description, handler, "noPolicy"), serviceBase, this);
    }

    /**
     * Fetches the customer's lists. Unlike the add, remove, edit and delete calls, the customer id
     * comes from the caller, not from Utility.getCustomerId.
     */
    public void requestWishListGroup(Context context, Object tag, int customerId, OnBusinessResponseHandler handler) {
        GetWishlistGroupRequestObject getWishlistGroupRequestObject = new GetWishlistGroupRequestObject();
        getWishlistGroupRequestObject.setId_customer(customerId);
        SQServiceDescription description =
                getServiceDescription(getWishlistGroupRequestObject, GetWishlistGroupResponseObject.class,
                        GetWishlistGroupLegacyService.class, LegacyParamSerializer.class,
                        LegacyJsonParser.class);
        ServiceBase service = SqApiManager.getSharedInstance().getServiceBase(description);
        performApiCall(context, getIdentifier(tag, description, handler, "noPolicy"), service, this);
    }

    /**
     * Fetches the items of one list. When getImages is false, inclusive_ifd is not set to 0 but
     * left untouched, so the request object's own default is sent.
     */
    public void requestWishListItemParams(Context context, Object tag, int customerId, int wishlistId, boolean
            getImages, OnBusinessResponseHandler handler) {
        GetWishlistItemsparamsRequestObject getWishlistItemsparamsRequestObject = new GetWishlistItemsparamsRequestObject();
        getWishlistItemsparamsRequestObject.setId_customer(customerId);
        getWishlistItemsparamsRequestObject.setId_customer_list(wishlistId);
        if (getImages) {
            getWishlistItemsparamsRequestObject.setInclusive_ifd(1);
        }
        SQServiceDescription description = getServiceDescription(getWishlistItemsparamsRequestObject, GetWishlistItemsparamsResponseObject.class,
                GetWishlistItemsparamsLegacyService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        performApiCall(context, getIdentifier(tag, description, handler, "noPolicy"), serviceBase, this);
    }
}
