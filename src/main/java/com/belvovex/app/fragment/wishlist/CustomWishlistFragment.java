/*
 * Shows the user's wishlist groups in a grid, or a login prompt when nobody is logged in. The
 * fragment observes WishListManager from onCreate to onDestroy. Group actions from the grid show
 * the loader and call the manager, and onStateUpdate reloads the grid and hides the loader.
 * Tapping a group opens a MobileWishListFragment inside rlGroupContainer, and arguments carrying a
 * group id and a tab index open one group directly when the view is built. Logging in through the
 * prompt swaps the layouts and syncs the wishlist.
 */
package com.belvovex.app.fragment.wishlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.WishListGroupListingView;
import com.belvovex.app.customview.recyclerview.WishListListingView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.WishListGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomWishlistFragment extends BaseSouqFragment implements View.OnClickListener,
        WishListListingView.ProductClickListener, WishListGroupListingView.GroupClickListener, WishListObserver,
        SocialLoginFragment.OnLoginCallBackListener {

    /**
     * Argument key for the index, in WishListManager's group list, of the group to open at start.
     * It is read only when a positive groupId is also present.
     */
    public static final String SELECTED_TAB_INDEX = "selectedTabIndex";

    /**
     * Set in onAttach. The view fields below stay null until onCreateView runs for the first time.
     */
    public BaseContentActivity activity;
    public WishListGroupListingView wlgv_groupview;
    public RelativeLayout userNotLoggedInLayout;
    public RelativeLayout rlGroupContainer;

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_wishlist;
    }

    @Override
    public String getScreenName() {
        return "wishlist";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Also used as the key passed to VipHelper when a product is opened.
     */
    @Override
    public String getPageName() {
        return CustomWishlistFragment.class.getSimpleName();
    }

    @Override
    public void onNetworkConnected() {
    }

    /**
     * The cast requires the host to be a BaseContentActivity, and any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseContentActivity) activity;

    }

    public static CustomWishlistFragment getInstance(Bundle bundle) {
        CustomWishlistFragment fragment = new CustomWishlistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so state updates can arrive while view fields are
        // still null. Unregistered in onDestroy.
        WishListManager.getInstance().registerObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so the login check and the direct group open run only
        // on the first call.
        if (fragmentView == null) {
            fragmentView = populateCustomWishlistView(inflater);
            // Must come after fragmentView is assigned, since it looks up the login button inside
            // it.
            populateWithoutLoginView(inflater);
            if (!Utility.isUserLoggedIn(SQApplication.getSqApplicationContext())) {
                userNotLoggedInLayout.setVisibility(View.VISIBLE);
            } else {
                rlGroupContainer.setVisibility(View.VISIBLE);
            }
        }
        return fragmentView;
    }

    /**
     * The grid's column count comes from Utility.getColumnCountAccordingToView for the current
     * activity. setData fills the grid before the activity reference and listeners are attached.
     */
    private View populateCustomWishlistView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_custom_wishlist_layout, null);
        userNotLoggedInLayout = view.findViewById(R.id.userNotLoggedInLayout);
        rlGroupContainer = view.findViewById(R.id.rlGroupContainer);
        wlgv_groupview = view.findViewById(R.id.wlgv_groupview);
        FloatingActionButton ib_create_group = view.findViewById(R.id.ib_create_group);
        int columnNo = Utility.getColumnCountAccordingToView(activity);
        GridLayoutManager grid = new GridLayoutManager(SQApplication.getSqApplicationContext(), columnNo, GridLayoutManager.VERTICAL, false);
        wlgv_groupview.setLayoutManager(grid);
        wlgv_groupview.setData();
        wlgv_groupview.setActivityRef(activity);
        wlgv_groupview.setClickListener(this);
        ib_create_group.setOnClickListener(this);

        try {
            Bundle arguments = getArguments();
            // The group id only gates this step, and the group actually opened is the one at
            // selectedTabIndex in the manager's list. An index outside the list throws, and the
            // catch logs it instead of failing view creation.
            if (arguments != null && arguments.containsKey("groupId") &&
                    arguments.getLong("groupId") > 0 &&
                    arguments.containsKey(SELECTED_TAB_INDEX)) {
                int selectedTabIndex = arguments.getInt(SELECTED_TAB_INDEX);
                List<WishListGroup> groupList = WishListManager.getInstance().getGroupList();
                if (groupList != null && groupList.size() > 0) {
                    onItemClick(groupList.get(selectedTabIndex));
                }
            }
        }catch (Exception e) {
            SouqLog.e("exception in custom wishlist", e);
        }

        return view;
    }

    private void populateWithoutLoginView(LayoutInflater inflater) {
        Button login_button = fragmentView.findViewById(R.id.login);
        login_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Passes this as the login callback, so a successful login arrives in
                // onSuccessLogin.
                AppUtil.getInstance().openLoginFragment(activity, 3, true, this, null);
                break;
            case R.id.ib_create_group:
                wlgv_groupview.addGroup();
        }
    }

    /**
     * Product-level actions do nothing on this screen, and only the item click below acts.
     */
    @Override
    public void forTrackingImpression(List<Product> productList) {}

    @Override
    public void onAddToCartClick(Product product) {
    }

    @Override
    public void onEditClick(Product product) {
    }

    @Override
    public void onMoveClick(Product product) {
    }

    @Override
    public void onDeleteClick(Product product) {
    }

    /**
     * Opens the product page with the whole product list and the tapped position, tagged with
     * "Wish List" as the finding method.
     */
    @Override
    public void onItemClick(View view, ArrayList<Product> productArrayList, Product product, int position) {
        OmnitureHelper omnitureInstance = OmnitureHelper.getInstance();
        Map<String, String> trackingData = omnitureInstance.getFindingMethodMap("Wish List", "", "");
        String vipKey = VipHelper.getVipHelperKey(CustomWishlistFragment.class.getSimpleName());
        VipHelper.getInstance(vipKey).launchVipPage(activity, productArrayList, vipKey, position, "", trackingData);
    }

    /**
     * Opens the tapped group's list as a MobileWishListFragment built from its group id, placed in
     * rlGroupContainer by the base addToBackStack helper.
     */
    @Override
    public void onItemClick(WishListGroup group) {
        FragmentManager fm = activity.getSupportFragmentManager();
        MobileWishListFragment mobileWishListFragment = MobileWishListFragment.getInstance(MobileWishListFragment.getBundle(group.getGroupID()));
        addToBackStack(fm, mobileWishListFragment, R.id.rlGroupContainer, false);
    }

    /**
     * Each group action shows the loader and hands the group to WishListManager. The loader is
     * hidden when onStateUpdate next runs, whatever the state.
     */
    @Override
    public void onCreateGroupClick(WishListGroup group) {
        showLoader();
        WishListManager.getInstance().addWishListGroup(activity, group);
    }

    @Override
    public void onDeleteGroupClick(WishListGroup group) {
        showLoader();
        WishListManager.getInstance().deleteGroup(SQApplication.getSqApplicationContext(), group);
    }

    @Override
    public void onRenameClick(WishListGroup group) {
        showLoader();
        WishListManager.getInstance().editGroup(SQApplication.getSqApplicationContext(), group);
    }

    @Override
    public void onAddWishListClick(WishListGroup group) {
        showLoader();
        WishListManager.getInstance().addWishListGroup(activity, group);
    }

    @Override
    public void onChangePrivacyClick(WishListGroup group) {
        showLoader();
        WishListManager.getInstance().changePrivacy(SQApplication.getSqApplicationContext(), group);
    }

    /**
     * The listed states reload the grid from the manager, and state 19 swaps back to the login
     * prompt. Every state, including unlisted ones, hides the loader.
     */
    @Override
    public void onStateUpdate(long groupId, byte state) {
        switch (state) {
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 13:
            case 15:
            case 17:
                if (wlgv_groupview != null)
                    wlgv_groupview.setData();
                hideLoader();
                break;
            case 19:
                if (userNotLoggedInLayout != null) {
                    userNotLoggedInLayout.setVisibility(View.VISIBLE);
                    // rlGroupContainer is assigned in the same method as userNotLoggedInLayout, so
                    // checking the latter stands for both.
                    rlGroupContainer.setVisibility(View.GONE);
                }
                hideLoader();
                break;
            default:
                hideLoader();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered with the fragment, matching the registration in onCreate.
        WishListManager.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }

    /**
     * Shows the group grid right away and asks WishListManager to sync. The grid data itself is
     * reloaded only when onStateUpdate runs.
     */
    @Override
    public void onSuccessLogin() {
        userNotLoggedInLayout.setVisibility(View.GONE);
        rlGroupContainer.setVisibility(View.VISIBLE);
        WishListManager.getInstance().syncWishList();
    }

    /**
     * A failed login leaves the prompt visible and changes nothing.
     */
    @Override
    public void onErrorLogin() {

    }
}
