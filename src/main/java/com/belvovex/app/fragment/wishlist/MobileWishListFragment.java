/*
 * Shows the products of one wishlist group in a grid and handles taps on them: opening the product
 * page, moving an item to another group, deleting it after confirmation and sending it to the
 * cart. The group comes from the WISHLIST_GROUP_ID argument when it is above zero, otherwise from
 * the first group WishListManager returns for the mobile wishlist. onCreate registers the fragment
 * with WishListManager and CartManager, and onDestroy removes it. Their callbacks hide the loader,
 * update the cart state of the matching product and call populateUI to redraw the listing.
 * Tracking labels the list as custom or mobile wishlist using the same argument test.
 */
package com.belvovex.app.fragment.wishlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.WishListListingView;
import com.belvovex.app.customview.recyclerview.WishlistMoveItemRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.navigation.NavigationManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.WishList;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileWishListFragment extends BaseSouqFragment implements WishListObserver,
        WishListListingView.ProductClickListener, CartObserver, CartWarrantyObserver, View.OnClickListener {
    /**
     * Returned by getPageName and passed to the wishlist, cart and navigation calls as the page of
     * origin.
     */
    public final String page = "wishlist";
    public WishListListingView wishlistListing;
    public NestedScrollView emptyLayout;
    /**
     * Set in onAttach and used as the context for dialogs, toasts, navigation and cart calls, so
     * those paths need the fragment attached.
     */
    public FragmentActivity activity;
    /**
     * Bundle key for the group to show; a value above zero selects that group, while zero or a
     * missing key falls back to the mobile wishlist group.
     */
    public static final String WISHLIST_GROUP_ID = "wishlistGroupId";

    /**
     * Passing null leaves the fragment without arguments, which makes onCreateView start a
     * wishlist sync.
     */
    public static MobileWishListFragment getInstance(Bundle data) {
        MobileWishListFragment mobileWishListFragment = new MobileWishListFragment();
        mobileWishListFragment.setArguments(data);
        return mobileWishListFragment;
    }

    public static Bundle getBundle(long wishlistGroupId) {
        Bundle data = new Bundle();
        data.putLong(MobileWishListFragment.WISHLIST_GROUP_ID, wishlistGroupId);
        return data;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView is reused when the view is recreated, for example on return from the back
        // stack, so setup, the first populateUI and the sync run once per fragment instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.mobile_wishlist_layout,
                    container, false);

            // The grid's column count comes from Utility rather than being fixed here.
            int columnCount = Utility.getWishlistColumnCount();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(SQApplication
                    .getSqApplicationContext(), columnCount, RecyclerView.VERTICAL, false);
            emptyLayout = fragmentView.findViewById(R.id.emptyLayout);
            AppCompatButton emptyWishlistButton = fragmentView.findViewById(R.id.deals_offer_btn);
            wishlistListing = fragmentView.findViewById(R.id.wlv_wishlist_listing);
            wishlistListing.setLayoutManager(gridLayoutManager);
            wishlistListing.setClickListener(this);
            emptyWishlistButton.setOnClickListener(this);
            // Draws the listing from the data the manager already holds; later changes reported
            // through onStateUpdate draw it again.
            populateUI();
            // Only the fragment created without arguments asks WishListManager to sync.
            if (getArguments() == null) {
                WishListManager.getInstance().syncWishList();
            }
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {
    }


    @Override
    public String getScreenName() {
        return "wishlist";
    }

    @Override
    public void onEditClick(Product wishList) {


    }


    @Override
    public void onItemClick(View view, ArrayList<Product> wishlistProducts, Product wishList, int
            position) {

        // The finding-method map tags the product page visit with the Wish List channel and empty
        // secondary values.
        OmnitureHelper omnitureHelper = OmnitureHelper.getInstance();
        String channel = "Wish List";
        Map<String, String> additionalTrackingData = omnitureHelper.getFindingMethodMap(channel, "", "");

        String classSimpleName = VipHelper.getVipHelperKey(MobileWishListFragment.class.getSimpleName());
        // The whole product list and the tapped position are passed, so the product page opens on
        // this item within the list.
        VipHelper.getInstance(classSimpleName).launchVipPage(activity, wishlistProducts,
                classSimpleName, position, "", additionalTrackingData);
        trackWishlistClick(wishList);
    }


    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onMoveClick(Product wishList) {
        // Offline, nothing happens; a logged-out user gets a toast; otherwise every group except
        // the one on screen is offered in a dialog. Any exception is printed and swallowed.
        try {
            if (Utility.isOnline(activity)) {
                if (Utility.isUserLoggedIn(SQApplication.getSqApplicationContext())) {
                    List<WishListGroup> groupList = WishListManager.getInstance().getGroupList();

                    // The wishlist currently shown is left out of the move targets
                    int index = -1;
                    // A positive group id means a custom group is shown. Otherwise the group named
                    // "Mobile Wishlist", matched ignoring case, is the current one. With no match,
                    // no group is left out.
                    if (getArguments() != null && getArguments().getLong(WISHLIST_GROUP_ID) > 0) {
                        // This loop has no break, so if two groups share the id, the last one is
                        // left out.
                        long wishlistGroupId = getArguments().getLong(WISHLIST_GROUP_ID);
                        for (int i = 0; i < groupList.size(); i++) {
                            if (groupList.get(i).getGroupID() == wishlistGroupId) {
                                index = i;
                            }
                        }
                    } else {
                        for (int i = 0; i < groupList.size(); i++) {
                            if (groupList.get(i).getGroupWishlistName().equalsIgnoreCase("Mobile Wishlist")) {
                                index = i;
                                break;
                            }
                        }
                    }

                    // If index is still -1, every group stays in the choice. Example: groups
                    // [Mobile Wishlist, Gifts, Later] with no argument give index 0, so the dialog
                    // lists Gifts and Later.
                    if (index >= 0)
                        groupList.remove(index);

                    if (groupList != null && groupList.size() > 0) {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.move_item_wishlist_layout);
                        RecyclerView recyclerView = dialog.findViewById(R.id.my_recycler_view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        WishlistMoveItemRecyclerView wishlistMoveItemRecyclerView = new WishlistMoveItemRecyclerView(groupList);
                        wishlistMoveItemRecyclerView.setOnClickListen(new WishlistMoveItemRecyclerView.ClickListen() {
                            @Override
                            public void onclick(WishListGroup wishListGroup) {
                                // The loader is shown once the move has started; onStateUpdate
                                // hides it when the manager reports back.
                                moveWishItemToWishlist(wishListGroup, wishList);
                                dialog.dismiss();
                                showLoader();
                            }
                        });
                        recyclerView.setAdapter(wishlistMoveItemRecyclerView);
                        dialog.show();
                    } else {
                        // Reached when no other group is left, for example when the user has only
                        // the mobile wishlist.
                        Toast.makeText(activity, getResString(R.string.wishlist_no_custom_wishlist_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (activity != null && isAdded()) {
                        Toast.makeText(activity, getResString(R.string.please_login_move), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * moveItem takes the stored WishList entry, so it is looked up by the product's item id first.
     */
    private void moveWishItemToWishlist(WishListGroup wishListGroup, Product wishList) {
        WishList itemInfo = WishListManager.getInstance().getItemInfo(wishList.getIdItem());
        WishListManager.getInstance().moveItem(itemInfo, wishListGroup);
    }

    @Override
    public void onDeleteClick(final Product wishList) {

        // Nothing is removed until the user confirms; a failure in removeFromWishList is printed
        // and the dialog still closes.
        new AlertDialog.Builder(activity).setTitle(getResString(R.string.delete)).setMessage(getResString(R.string.are_you_sure_to_delete))
                .setPositiveButton(getResString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            WishListManager.getInstance().removeFromWishList(wishList, getPageName(), wishList.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public void onAddToCartClick(final Product product) {

        // If the offer is in the warranty cache, its warranty variants are removed from that
        // cache; otherwise the product goes through cartAddRemove with this page as origin.
        if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
            CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
        } else {
            CartManager.getInstance().cartAddRemove(activity, product, getPageName());
        }

    }

    @Override
    public void onStateUpdate(long wishListId, byte reqCode) {
        // Codes 2, 5, 9 and 10 hide the loader and redraw the listing, code 6 only hides the
        // loader, and any other code is ignored; wishListId is not read.
        switch (reqCode) {
            case 2:
            case 5:
            case 9:
            case 10:
                hideLoader();
                populateUI();
                break;
            case 6:
                hideLoader();
                break;
        }
    }

    @Override
    public void onCartUpdate(long offerId, byte status, Integer statusId) {
        // Each handled status is stored on the matching product; only status 1 also redraws the
        // whole listing, and any other status is ignored.
        switch (status) {
            case 1:
                changeCartState(offerId, (byte) 1);
                populateUI();
                break;
            case 2:
                changeCartState(offerId, (byte) 2);
                break;
            case 3:
                changeCartState(offerId, (byte) 3);
                break;
        }
    }

    /**
     * Marks the first product whose offer id parses to offerId and refreshes the adapter only when
     * one matched. Products with a null offer id are skipped; the rest must hold numeric strings.
     */
    private void changeCartState(long offerId, byte state) {
        boolean shouldNotify = false;
        if (wishlistListing.getData() != null) {
            for (Product product : wishlistListing.getData()) {
                if (product.getOffer_id() != null && Long.parseLong(product.getOffer_id()) == offerId) {
                    product.setCartState(state);
                    shouldNotify = true;
                    break;
                }
            }
        }
        if (shouldNotify) {
            wishlistListing.notifyDataSet();
        }
    }

    @Override
    public void onCartWarrantyUpdate(long offerId, byte cartState, String errorMsg) {
        // Same handling as onCartUpdate, but only for states 1 and 2; errorMsg is not read.
        switch (cartState) {
            case 1:
                changeCartState(offerId, (byte) 1);
                populateUI();
                break;
            case 2:
                changeCartState(offerId, (byte) 2);
                break;
        }
    }

    /**
     * The default group is the first one getGroupMobileWishlistGroupId returns, and a positive
     * argument overrides it. If no default group exists, the empty layout shows even when an
     * argument names a group. Example: argument 0 and a default group 42 that holds three items
     * make the listing load group 42.
     */
    private void populateUI() {
        List<WishListGroup> wishListGroups = WishListManager.getInstance().getGroupMobileWishlistGroupId();
        long groupId;
        if (wishListGroups != null && wishListGroups.size() > 0) {
            groupId = wishListGroups.get(0).getGroupID();
            if (getArguments() != null && getArguments().getLong(WISHLIST_GROUP_ID) > 0) {
                groupId = getArguments().getLong(WISHLIST_GROUP_ID);
            }

            if (WishlistHelper.shouldOpenEmptyWishlist(groupId)) {
                showEmptyWishlist();
            } else {
                emptyLayout.setVisibility(View.GONE);
                wishlistListing.setVisibility(View.VISIBLE);
                ArrayList<Long> groupIds = new ArrayList<>();
                groupIds.add(groupId);
                // The listing is given group ids, not products, and loads the group's items
                // itself.
                wishlistListing.setData(groupIds);
                wishlistListing.notifyDataSet();
            }
        } else {
            showEmptyWishlist();
        }
    }

    private void showEmptyWishlist() {
        emptyLayout.setVisibility(View.VISIBLE);
        wishlistListing.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return page;
    }



    public void onClick(View view) {
        if (view.getId() == R.id.deals_offer_btn) {
            NavigationManager.goToDealsPage(activity, getPageName());
        }
    }

    /**
     * The cast requires the host to be a FragmentActivity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }


    @Override
    public int getToolbarMenu() {
        return R.menu.menu_wishlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations pair with onDestroy, so callbacks can arrive while the view is off
        // screen but the fragment still exists.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
    }

    /**
     * The observers are removed with the fragment, not with its view: the view is kept for a return
     * from the back stack, and onCreate, which registers them, does not run again then.
     */
    @Override
    public void onDestroy() {
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        super.onDestroy();
    }

    private String getResString(int resId) {
        return SQApplication.getSqApplicationContext().getString(resId);
    }

    private void trackWishlistClick(Product wishList) {
        String listType = "";
        // The same positive-argument test as in populateUI chooses the list type.
        if (getArguments() != null && getArguments().getLong(WISHLIST_GROUP_ID) > 0) {
            listType = "customwishlist";
        } else {
            listType = "mobilewishlist";
        }
        GTMUtils.getInstance().trackWishlistProductClick(SQApplication.getSqApplicationContext(), wishList, listType);
    }

    @Override
    public void forTrackingImpression(List<Product> productList) {
        String listType = "";
        if (getArguments() != null && getArguments().getLong(WISHLIST_GROUP_ID) > 0) {
            listType = "customwishlist";
        } else {
            listType = "mobilewishlist";
        }
        GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
        gtmTrackerObject.setProductList(productList);
        // For the default list this gives "Android | Wishlist | Wishlist Page | Browse |
        // mobilewishlist | List".
        gtmTrackerObject.setListType("Android | Wishlist | Wishlist Page | Browse | " + listType + " | List");
        gtmTrackerObject.setListTypeName("Browse");
        gtmTrackerObject.setLabelName(listType);
        gtmTrackerObject.setPageName(getPageName());
        gtmTrackerObject.setPosition(0);
        gtmTrackerObject.setPageType("Wishlist");
        gtmTrackerObject.setSubType("Wishlist Page");
        gtmTrackerObject.setScreenName(getScreenName());
        GTMUtils.getInstance().trackWishlistProductImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
    }

}
