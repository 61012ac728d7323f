/*
 * Shows the shopping cart, keeps it in step with the server and with promotions, and leads the
 * user into checkout. Each refresh first rebuilds the list from the local cart database through
 * loadFromLocalDB, so the screen fills before any network reply. A logged-in user's pending
 * changes go out through syncServer as addCart, or as getCart when nothing is pending. An addCart
 * reply requests getCart, and a getCart reply saves the server cart and requests promotions. The
 * promotions reply stores its discounts in the shared CartPromotions singleton, reloads the list,
 * and then shows any collected error or opens the order summary. The fields errorMessage,
 * isCheckOutClicked and shouldSyncTwice carry state across these asynchronous replies, and each is
 * reset at a fixed point in that chain.
 */
package com.belvovex.app.fragment.cart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AuthVerificationCodeResponseObject;
import com.belvovex.apimanager.response.GetCartResponseObject;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.PromotionsResponseObject;
import com.belvovex.apimanager.response.freeshipping.CartAGSFreeShipping;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.CartRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.PopUpWebViewDialog;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.app.fragment.vip.VipPagerFragment;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.manager.WarrantySelectionManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.navigation.NavigationManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SokratiHelper;
import com.belvovex.app.mobileutils.SouqLinkMovementMethod;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.module.CartApiModule;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.businesslayer.warranty.WarrantySelectionObserver;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Callback target for cart rows, wishlist state changes, warranty selection changes, login results
 * and network replies (onComplete and onError). The inherited activity, loader, toolbar and dialog
 * helpers come from BaseSouqFragment.
 */
public class CartFragment extends BaseSouqFragment implements WishListObserver, CartRecyclerView.CartItemListener, WarrantySelectionObserver ,SocialLoginFragment.OnLoginCallBackListener{
    public FrameLayout emptyLayout;
    public AppCompatButton exploreDeals;
    public Button btnCheckout;
    public TextView totalPriceView, shippingCountryPrice, tvFreeShippingCart, tvAgsFreeShippingCart, tvWaffarPromoCart, tvApplyCoupon, tvWaffarSavingTitle, tvTotalWaffarSaving;

    public RelativeLayout waffarSavingLayout;
    public CheckBox itemSelectCheckBox;
    /**
     * Running grand total. getTotalPrice sets it each time loadFromLocalDB runs, and the quantity
     * listeners change it right away before the server replies.
     */
    public Double totalprice = 0.0;
    /**
     * Passed to the recycler as its layout manager type when init runs.
     */
    public String currentViewState = GenericRecyclerView.LIST;
    /**
     * True while the user is in edit mode. getToolbarMenu reads it to offer the delete/wishlist
     * menu instead of the normal one.
     */
    public boolean showDeleteToolbar = false;
    /**
     * Set by emptyCart whenever the list is empty. While true, getToolbarMenu returns 0 and no
     * menu is shown.
     */
    public boolean showEmptyLayout = false;
    /**
     * Marks a pending checkout. openCheckout and onSuccessLogin set it. The next promotion reply
     * or promotion error reads it to open the order summary, and onStop clears it when no account
     * is signed in.
     */
    public boolean isCheckOutClicked = false;
    /**
     * Cached login state, taken from the customer id in init and openCheckout and set to true in
     * onSuccessLogin. It decides whether a change goes through syncServer or only asks for
     * promotions.
     */
    public boolean islogin;

    public View viewLine;
    public List<Cart> cartList;
    public AppUtil appUtil;
    public RelativeLayout rlFreeShippingCartToolTip;
    /**
     * Created fresh in openOrderSummary and handed to the order summary so it can report errors
     * back here.
     */
    public CartCallBack cartCallBack;

    /**
     * Collects error text across the addCart and getCart replies. It is shown once when the
     * promotion reply or error arrives and then cleared; init also clears it.
     */
    public String errorMessage="";
    /**
     * The three feature flags are read once in onCreate and passed to every cart, promotion and
     * recycler call that needs them.
     */
    public boolean isBundleActiveOnApptimize;
    public boolean isIfdInclusiveOnApptimize;
    public boolean isFreeShippingOnApptimize;

    /**
     * Set by syncServer when an item changed both quantity and warranty. The next string-tagged
     * reply clears it and runs syncServer again.
     */
    public boolean shouldSyncTwice = false;
    public RelativeLayout bottomLayout;

    public CartRecyclerView cartRecyclerView;
    public CartDbModule cartDbModule;

    /**
     * The navigation icon doubles as a state marker: the back arrow navigates, the empty checkbox
     * selects every row, and the filled checkbox clears every selection.
     */
    public View.OnClickListener toolbarNavigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getNavigationIcon() == R.drawable.ic_arrow_back_white) {
                if (getNavigationIcon() == R.drawable.ic_arrow_back_white) {
                    // A back-stack count of one or less means the cart is the only fragment.
                    // Inside CheckoutActivity the activity's own back handling runs; elsewhere the
                    // activity is finished.
                    boolean isHomePage = activity.getSupportFragmentManager().getBackStackEntryCount() <= 1;
                    if (isHomePage) {
                        if (activity instanceof CheckoutActivity) {
                            activity.onBackPressed();
                        } else {
                            activity.finish();
                        }
                    } else {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                }
            } else if (getNavigationIcon() == R.drawable.ic_check_box_white) {
                //Select all items
                for (Cart cart : cartList) {
                    cart.setIsSelected(true);
                }
                // After select-all, the title shows the count. For example, 3 rows give "3 " plus
                // the plural string. The icon switches to the filled box, so the next tap
                // deselects.
                refreshToolbar(returnItemSelected(getSelecttedItemCount()), R.drawable.ic_check_box_selected);
                cartRecyclerView.notifyDataSet();
            } else if (getNavigationIcon() == R.drawable.ic_check_box_selected) {
                //De Select all items
                for (Cart cart : cartList) {
                    cart.setIsSelected(false);
                }
                // With nothing selected, the plain title and empty checkbox come back.
                refreshToolbar(cartPageTitle, R.drawable.ic_check_box_white);
                cartRecyclerView.notifyDataSet();
            }
        }
    };

    /**
     * Filled in onCreate and reused whenever the toolbar goes back to its normal title.
     */
    public String cartPageTitle = "";
    /**
     * True when any row is flagged as ags. It is worked out again in loadFromLocalDB and from each
     * getCart reply. It hides the coupon link, is passed to the order summary, and adds an extra
     * event to the tracking map.
     */
    public boolean isMixedOrAgsCart = false;

    public static CartFragment newInstance(Bundle bundle) {
        CartFragment fragment = new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//For Apptimize Flag
        callApptimizeVariables();
        // The title is kept in a field because refreshToolbar puts it back after edit mode and
        // selection changes.
        cartPageTitle = activity.getString(R.string.cart_title);
        setToolbarTitle(cartPageTitle);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The wishlist observer stays registered until onDestroy. The warranty observer, by
        // contrast, only lives between onResume and onPause.
        WishListManager.getInstance().registerObserver(this);
        appUtil = new AppUtil();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in fragmentView and returned again when the fragment comes
        // back from the back stack. isFreshFragment records which case happened so
        // onActivityCreated only sets up touch handling on a new view.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.cart_layout, container, false);
            cartRecyclerView = (CartRecyclerView) fragmentView.findViewById(R.id.cartRecyclerView);
            totalPriceView = (TextView) fragmentView.findViewById(R.id.total_price);
            shippingCountryPrice = (TextView) fragmentView.findViewById(R.id.shippingCountryPrice);
            emptyLayout = (FrameLayout) fragmentView.findViewById(R.id.ll_emptycart);
            exploreDeals = (AppCompatButton) fragmentView.findViewById(R.id.btn_exploreDeals);
            viewLine = fragmentView.findViewById(R.id.view);
            bottomLayout = (RelativeLayout) fragmentView.findViewById(R.id.bottom_layout);
            tvFreeShippingCart = (TextView) fragmentView.findViewById(R.id.tvFreeShippingCart);
            tvAgsFreeShippingCart = (TextView) fragmentView.findViewById(R.id.tvAgsFreeShippingCart);
            tvWaffarPromoCart = (TextView) fragmentView.findViewById(R.id.tvWaffarPromoCart);
            tvApplyCoupon = (TextView) fragmentView.findViewById(R.id.tvApplyCoupon);

            waffarSavingLayout = (RelativeLayout) fragmentView.findViewById(R.id.waffar_promo);
            tvWaffarSavingTitle = (TextView) fragmentView.findViewById(R.id.you_saved);
            tvTotalWaffarSaving = (TextView) fragmentView.findViewById(R.id.total_waffarsaved);
            btnCheckout = (Button) fragmentView.findViewById(R.id.btn_checkout);
            // The checkout label is shown in upper case.
            btnCheckout.setText(getString(R.string.cart_checkout_btn).toUpperCase());
            rlFreeShippingCartToolTip = (RelativeLayout) fragmentView.findViewById(R.id.rlFreeShippingCartToolTip);
            // to load cart data For First Time
            if (getArguments() != null && getArguments().getBoolean("isDeeplink")) {
                init();
            }
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    private void callApptimizeVariables() {
        isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
        isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();
        isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs only for a newly inflated view that is not being restored from saved state.
        if (isFreshFragment && emptyLayout != null && savedInstanceState == null) {
            itemSelectCheckBox = (CheckBox) cartRecyclerView.findViewById(R.id.item_checked);
            if (emptyLayout != null && savedInstanceState == null) {
                emptyLayout.requestDisallowInterceptTouchEvent(true);
                // Keeps parent views from taking touch events away from the empty-cart layout.
                disableTouchTheft(emptyLayout);
            }
        }
    }

    /**
     * Refresh entry point. The local list is shown first, then the loader appears while a
     * logged-in user's cart syncs. A guest gets promotions only, and goes to login first when the
     * frcl argument is "1". The checkout and explore buttons are wired last.
     */
    public void init() {
        errorMessage = "";
        cartDbModule = CartDbModule.newInstance();
        cartRecyclerView.setOnCartItemClick(this);
        // Login state is read again on every init, so a login or logout between starts is picked
        // up.
        islogin = isLoggedInCart();

        setLayoutManager();
        loadFromLocalDB();
        showLoader();
        if (islogin) {
            syncServer();
        } else {
            String frcl = null;
            if (getArguments() != null) {
                frcl = getArguments().getString("frcl");
            }
            // The isEmpty check covers a missing argument before equals runs. Login type 3 is the
            // same value that openCheckout passes.
            if (!TextUtils.isEmpty(frcl) && frcl.equals("1")) {
                hideLoader();
                doLogin(3);
            }
            // Guests skip syncServer, so cart tracking and the promotion request are started here
            // directly.
            singularCartTrackingForSync();

            hitPromotionApi();
        }
        listener();
    }

    /**
     * Builds the selection title from the count: 1 gives "1 " plus the singular string, and 4
     * gives "4 " plus the plural string.
     */
    private String returnItemSelected(int selectedItemCount) {
        return selectedItemCount == 1 ? selectedItemCount + " " + getString(R.string.item_selected_cart_single) : selectedItemCount + " " + getString(R.string.item_selected_cart);

    }

    private void setLayoutManager() {
        cartRecyclerView.setLayoutManagerType(currentViewState);
    }

    @Override
    public void onBundleProductClick(Cart cart, int viewId) {
        String pageName = CartFragment.class.getSimpleName();
        String keyGuid = VipHelper.getVipHelperKey(pageName);
        VipHelper.getInstance(keyGuid).launchVipPage(activity, keyGuid, cart.getIdItem(), "cart", null);
    }

    /**
     * Wraps the row at the given position in a one-element product list, the form the product and
     * warranty page launchers take.
     */
    public ArrayList<Product> getProduct(int position) {
        Cart cart = cartList.get(position);
        ArrayList<Product> products = new ArrayList<>();
        Product product = AppUtil.convertCartIntoProduct(cart);
        products.add(product);
        return products;
    }

    @Override
    public void attachNavigationIconListener(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(toolbarNavigationListener);
    }

    /**
     * Menu choice order: an empty cart gets no menu (0), edit mode gets the edit menu, and
     * everything else gets the normal cart menu.
     */
    @Override
    public int getToolbarMenu() {
        if (showEmptyLayout) {
            return 0;
        } else if (showDeleteToolbar) {
            return R.menu.menu_cart_edit;
        }
        return R.menu.menu_cart;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Edit mode only starts while no loader is showing. showCheckbox is static, so
                // every CartRecyclerView shows checkboxes until refreshCartUI clears it.
                if (!isLoaderShowing()) {
                    CartRecyclerView.showCheckbox = true;
                    cartRecyclerView.notifyDataSet();
                    showDeleteToolbar = true;
                    refreshToolbar(cartPageTitle, R.drawable.ic_check_box_white);
                    // The bottom total and checkout bar slides away while rows are being selected.
                    setAnimation(bottomLayout, slideAnimationFromBottom());
                    bottomLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.action_delete:
                // Removal runs on an UpdateDB task over the full list, where only selected rows
                // are acted on. The toolbar and edit mode reset right away without waiting for
                // that task.
                deleteCartItem();
                refreshToolbar(cartPageTitle, R.drawable.ic_arrow_back_white);
                refreshCartUI();
                break;

            case R.id.ic_wishList:
                // Non-identical bundle rows are left out of the wishlist move. Each remaining row
                // is added to the wishlist, and its offer id is appended with a leading separator,
                // giving for example ";101;202".
                ArrayList<Cart> selectedCartList = getSelectedCartForWishList();
                Product product;
                StringBuilder sb = new StringBuilder();
                for (Cart cart : selectedCartList) {
                    product = AppUtil.convertCartIntoProduct(cart);
                    WishListManager.getInstance().addToWishList(product, getPageName(), cart.getTittleItem(), false);
                    try {
                        sb.append(";");
                        sb.append(product.getOffer_id());
                    } catch (Exception e) {
                    }
                    try {
                        // Inside the loop, each selected row starts another UpdateDB task over the
                        // selected identical-bundle rows. Exceptions from starting it are
                        // swallowed.
                        ArrayList<Cart> selectedCartListInd = getSelectedCartIdentForWishList();
                        new UpdateDB(CartFragment.this, selectedCartListInd, islogin).execute();
                    } catch (Exception e) {
                    }

                }
                // A product that only carries the joined offer ids is used as the payload of the
                // wishlist tracking event.
                product = new Product();
                product.setOffer_id(sb.toString());
                AnalyticsTracker.wishListTrackEventAddAction(getPageName());
                AnalyticsTracker.wishlistEventTracking(activity, "AddtoWishlistClicked", getPageName(), "Yes", null, product, true);
                refreshToolbar(cartPageTitle, R.drawable.ic_arrow_back_white);
                // The list is reloaded from the database so rows changed by the wishlist move are
                // shown again.
                loadFromLocalDB();
                refreshCartUI();

                break;

            default:
                return super.onMenuItemClick(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Warranty updates are only received while the fragment is resumed.
        WarrantySelectionManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WarrantySelectionManager.getInstance().registerObserver(this);
    }

    /**
     * Linear search by unit id. Returns an empty string when no row matches.
     */
    public String getCartTittle(long id) {
        for (Cart tempCart : cartList) {
            if (tempCart.getIdUnit() == id) {
                return tempCart.getTittleItem();
            }
        }
        return "";
    }

    /**
     * Turns a map of error entries into one text block. An empty key adds just the reason and a
     * newline. A numeric key is looked up as a unit id and its cart title goes first. For example,
     * key "55" with title "Phone" and reason " is unavailable" gives "Phone is unavailable\n".
     * Non-empty keys must be decimal numbers, or parseLong throws. A null map gives "".
     */
    private String getErrorMessage(HashMap<String, String> errorObject) {
        if (errorObject != null) {
            String errorMessage = "";
            Set<Map.Entry<String, String>> pairs = errorObject.entrySet();
            String errorKey;
            String errorReason;

            for (Map.Entry<String, String> pair : pairs) {
                errorKey = pair.getKey();
                errorReason = pair.getValue();
                String fMessage = "";

                if (TextUtils.isEmpty(errorKey)) {
                    fMessage = errorReason + "\n";
                } else {
                    fMessage = getCartTittle(Long.parseLong(errorKey));
                    if (!TextUtils.isEmpty(errorReason)) {
                        fMessage = fMessage + errorReason + "\n";
                    } else {
                        fMessage = errorReason;
                    }
                }
                // Entries are joined in HashMap iteration order, which does not follow insertion
                // order.
                errorMessage = (TextUtils.isEmpty(errorMessage) ? "" : errorMessage) + fMessage;
            }
            return errorMessage;
        } else {
            return "";
        }
    }

    /**
     * Compares each row's item id with the argument and returns the first match, or null.
     */
    public Cart getCartByIdItem(long id_unit) {
        for (Cart cart1 : cartList) {
            if (cart1.getIdItem() == id_unit) {
                return cart1;
            }
        }
        return null;
    }

    public void deleteCartItem() {
        // The task starts before tracking reads the selection. Tracking joins the unit ids of
        // selected rows with leading semicolons and skips id 0, so units 7 and 9 give ";7;9". A
        // tracking failure is only logged.
        new UpdateDB(CartFragment.this, cartList, islogin).execute();
        try {
            StringBuilder sb = new StringBuilder();
            if (cartList != null && cartList.size() > 0) {
                for (Cart cart : cartList) {
                    if (cart != null && cart.isSelected()) {
                        if (cart.getIdUnit() != 0) {
                            sb.append(";");
                            sb.append(cart.getIdUnit());
                        }
                    }
                }
            }
            Product product = new Product();
            product.setOffer_id(sb.toString());
            AnalyticsTracker.cartRemoveEventTracking(activity, getPageName(), null, product);
        } catch (Exception e) {
            SouqLog.e("Tracking error while cart item delete", e);
        }
    }

    /**
     * Shows or hides the empty layout by list size; the list must not be null. An empty list also
     * rebuilds the menu (now none) and sets the title with icon 0, which leaves the navigation
     * icon as it was.
     */
    public void emptyCart() {
        if (cartList.size() == 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                showEmptyLayout = true;
            }
            invalidateOptionMenu();
            refreshToolbar(cartPageTitle, 0);
        } else {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
                showEmptyLayout = false;
            }

        }

    }

    @Override
    public void onCheckListener(Boolean isChecked) {

        // No rows selected restores the plain title with the empty checkbox, and all selected
        // shows the count with the filled checkbox. Partial selection shows the count with icon 0,
        // keeping the current icon. For example, 2 of 5 rows gives "2 " plus the plural string.
        int selectedItemCount = getSelecttedItemCount();
        if (selectedItemCount == 0) {
            refreshToolbar(cartPageTitle, R.drawable.ic_check_box_white);
        } else {
            if (selectedItemCount == cartList.size()) {
                refreshToolbar(returnItemSelected(getSelecttedItemCount()), R.drawable.ic_check_box_selected);
            } else {
                refreshToolbar(returnItemSelected(getSelecttedItemCount()), 0);
            }
        }
    }

    public int getSelecttedItemCount() {
        int selectCount = 0;
        for (Cart cart : cartList) {
            if (cart.isSelected()) selectCount++;
        }
        return selectCount;
    }

    /**
     * Selected rows, minus non-identical bundles, go to the wishlist.
     */
    public ArrayList<Cart> getSelectedCartForWishList() {
        ArrayList<Cart> selectedCartList = new ArrayList<>();
        for (Cart cart : cartList) {
            if (cart.isSelected()) {
                Bundles bundle = cart.getBundle();
                if (bundle != null && bundle.isNonIdenticalBundle()) {
                    continue;
                }
                selectedCartList.add(cart);
            }
        }

        return selectedCartList;
    }

    /**
     * Only selected rows that belong to an identical bundle are collected. These are the rows the
     * wishlist path removes from the cart through UpdateDB.
     */
    public ArrayList<Cart> getSelectedCartIdentForWishList() {
        ArrayList<Cart> selectedCartList = new ArrayList<>();
        for (Cart cart : cartList) {
            if (cart.isSelected()) {
                Bundles bundle = cart.getBundle();
                if (bundle != null && bundle.isIdenticalBundle()) {
                    selectedCartList.add(cart);
                }
            }
        }
        return selectedCartList;
    }

    @Override
    public String getPageName() {
        return "Cart";
    }

    @Override
    public String getPageNameForDCM() {
        // The page name for this tracker depends on the cached login state.
        if (islogin) {
            return "CartPage";
        } else {
            return "CartLoggedOutPage";

        }
    }

    @Override
    public byte getDeepLinkPageId() {
        Bundle args = getArguments();
        // Returns 0 when the CHECKOUT argument key exists, whatever its value, and 4 otherwise.
        if (args != null && args.containsKey("CHECKOUT")) {
            return 0;
        }
        return 4;
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingBaseContextDataMap = super.getTrackingBaseMap();
        try {
            // Reads a fresh list from the database rather than cartList, so the tracking map also
            // works before the screen has loaded.
            List<Cart> cartItemList = CartDbModule.newInstance().getCartItemList();
            String ids = "";
            if (cartItemList.size() > 0) {
                // Unit ids are joined with commas and no trailing comma, so units 11, 12 and 13
                // give "11,12,13". With an empty cart the products key is left out.
                for (int i = 0; i < cartItemList.size(); i++) {
                    if (i != cartItemList.size() - 1) {
                        ids = ids + String.valueOf(cartItemList.get(i).getIdUnit()) + ",";
                    } else {
                        ids = ids + String.valueOf(cartItemList.get(i).getIdUnit());
                    }
                }
                trackingBaseContextDataMap.put("products", ids);
            }
            trackingBaseContextDataMap.put("scview", 1);
            trackingBaseContextDataMap.put("scopen", 1);

            Bundle bundle = getArguments();
            // A buyNowClick argument adds the add-to-cart marker to the same page view.
            if (bundle != null && bundle.getBoolean("buyNowClick", false)) {
                trackingBaseContextDataMap.put("scAdd", "scadd");
            }
            if (isMixedOrAgsCart) {
                trackingBaseContextDataMap.put("event110", 1);
            }

            // Campaign data from the arguments is merged last. Any exception is logged and the map
            // built so far is returned.
            trackingBaseContextDataMap = AppUtil.getCampaignData(bundle, trackingBaseContextDataMap);

        } catch (Exception e) {
            SouqLog.d("Error during getTrackingBaseMap for Cart Fragment", e);
        }
        return trackingBaseContextDataMap;
    }

    @Override
    public String getScreenName() {
        return "cart";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WishListManager.getInstance().unRegisterObserver(this);
        WarrantySelectionManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void addQtyListener(Double itemCost) {
        HashMap<String, Object> baseContextDataMap = AppUtil.getTrackingBaseContextDataMap(activity);
        baseContextDataMap.put("IncreaseinQtyClicked", "Yes");
        baseContextDataMap.put("pagename", getPageName());
        baseContextDataMap.put("a.action", "IncreaseinQty");
        baseContextDataMap.put("userengagement", "IncreaseQtyClicked");
        AnalyticsTracker.productByKeyValue(getPageName(), baseContextDataMap);
        // The total changes before the server answers. For example, 100.0 plus an item cost of
        // 25.0 shows 125.0 at once. Logged-in users then sync, guests only ask for promotions, and
        // both paths later replace the figure in loadFromLocalDB.
        totalprice = totalprice + itemCost;
        totalPriceView.setText(Utility.getFormattedPrice(activity, totalprice));
        if (islogin) {
            showLoader();
            syncServer();
        } else {
            hitPromotionApi();
        }
        showCBTPrice(shippingCountryPrice, totalprice);
    }

    @Override
    public void subQtyListener(Double itemCost) {
        HashMap<String, Object> baseContextDataMap = AppUtil.getTrackingBaseContextDataMap(activity);
        baseContextDataMap.put("DecreaseinQtyClicked", "Yes");
        baseContextDataMap.put("pagename", getPageName());
        baseContextDataMap.put("a.action", "DecreaseinQty");
        baseContextDataMap.put("userengagement", "DecreaseQtyClicked");
        AnalyticsTracker.productByKeyValue(getPageName(), baseContextDataMap);
        // Mirrors the increase path: 125.0 minus 25.0 shows 100.0 until the server result reloads
        // the list.
        totalprice = totalprice - itemCost;
        totalPriceView.setText(Utility.getFormattedPrice(activity, totalprice));
        if (islogin) {
            showLoader();
            syncServer();
        } else {
            hitPromotionApi();
        }
        showCBTPrice(shippingCountryPrice, totalprice);
    }

    @Override
    public void addQtyWarrantyListener(Double itemCost, Double warrantyCost) {
        HashMap<String, Object> baseContextDataMap = new HashMap<>();
        baseContextDataMap.put("IncreaseinQtyClicked", "Yes");
        baseContextDataMap.put("pagename", getPageName());
        AnalyticsTracker.productByKeyValue(getPageName(), baseContextDataMap);
        AnalyticsTracker.increaseQtyEvent(getPageName());
        // Warranty rows add both costs. For example, 100.0 + 25.0 + 5.0 gives 130.0.
        totalprice = totalprice + itemCost + warrantyCost;
        totalPriceView.setText(Utility.getFormattedPrice(activity, totalprice));
        if (islogin) {
            showLoader();
            syncServer();
        } else {
            hitPromotionApi();
        }
        showCBTPrice(shippingCountryPrice, totalprice);
    }

    @Override
    public void subQtyWarrantyListener(Double itemCost, Double warrantyCost) {
        HashMap<String, Object> baseContextDataMap = new HashMap<>();
        baseContextDataMap.put("DecreaseinQtyClicked", "Yes");
        baseContextDataMap.put("pagename", getPageName());
        AnalyticsTracker.productByKeyValue(getPageName(), baseContextDataMap);
        AnalyticsTracker.decreaseQtyEvent(getPageName());
        // The item and warranty costs are both removed from the running total.
        totalprice = totalprice - itemCost - warrantyCost;
        totalPriceView.setText(Utility.getFormattedPrice(activity, totalprice));
        if (islogin) {
            showLoader();
            syncServer();
        } else {
            hitPromotionApi();
        }
        showCBTPrice(shippingCountryPrice, totalprice);
    }

    @Override
    public void onStateUpdate(long itemId, byte state) {
        // A state 2 update is ignored while VipPagerFragment is on top. Otherwise the row with
        // that item id gets quantity 0, its observers are told state 2, and the cart cache and the
        // screen list are reloaded. A logged-in user then syncs.
        if (state == 2) {
            if (activity.getCurrentFragmentInStack() instanceof VipPagerFragment) {
                return;
            } else {
                ArrayList<Cart> cartSelectedItemList = new ArrayList<Cart>();
                Cart cart = getCartByIdItem(itemId);
                if (cart != null) {
                    cartSelectedItemList.add(cart);
                }
                CartManager.getInstance().updateQuantity(cartSelectedItemList, 0, 0, false, true);
                notifyObserver(cartSelectedItemList, (byte) 2);
                CartManager.loadCartList();
                loadFromLocalDB();
                if (islogin) {
                    showLoader();
                    syncServer();
                }
            }
        } else {
            try {
                // A state 4 update shows the "already in wishlist" dialog, but only when exactly
                // one row is selected.
                if (state == 4 && getSelecttedItemCount() == 1) {
                    SouqDialog.newInstance().showWithOkButton(this, R.string.item_already_exist_wl, R.string.ok);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(Object tag, SQException ex) {
        // The exception is marked handled before the base class sees it, and this method then
        // deals with it itself.
        ex.setIsHandeled(true);
        super.onError(tag, ex);
        if (ex instanceof BusinessError) {
            if(ex.getErrorKey().equalsIgnoreCase("SHOPPINGCART_IS_EMPTY"))
            {
                cartDbModule.clearCart();
                loadFromLocalDB();
            }
            if(ex.getErrorKey().equalsIgnoreCase("SHOPPINGCART_ALERT")){
                // On the alert key, the cart is fetched again and its reply goes through
                // onComplete.
                CartApiModule.getInstance().getCart(activity, "getCart", isBundleActiveOnApptimize, isIfdInclusiveOnApptimize,CartFragment.this);
            }
            // Because && binds before ||, a 401 status clears the local cart even when the error
            // key is null. The other two key checks assume a non-null key.
            if (ex.getErrorKey() != null && ex.getErrorKey().equalsIgnoreCase("SESSION_EXPIRED_EXCEPTION") || ex.getStatusCode() == 401) {
                cartDbModule.clearCart();
                loadFromLocalDB();
            }
        }

        // Cart caches are reloaded after every error so observers read current database state.
        CartManager.loadCartList();
        CartManager.loadCartWarrantyList();

        // The tag must be a String; every request here is tagged with its action name.
        String actionName = (String) tag;
        if("getCart".equalsIgnoreCase(actionName)){
            CartManager.getInstance().notifySyncedBundle();
            finishPageLoad();
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            showDialogForError(ApiManagerUtils.removeHtmlChars(errorMessage));
            setErrorTracking(ex, true);
        }
        // A failed promotion request leaves no item, order or bundle promotions, so the list is
        // not rebuilt with stale discounts.
        if ((actionName.equalsIgnoreCase(cartDbModule.promotionApi))) {
            CartPromotions.getInstance().setItem_level(new ArrayList<>());

            CartPromotions.getInstance().setOrder_level(new ArrayList<>());

            CartPromotions.getInstance().setBundle_level(new ArrayList<>());
        }
        if (cartRecyclerView != null) {
            cartRecyclerView.notifyDataSet();
            loadFromLocalDB();
        }

        // A promotion failure ends the chain the same way a success does. A second error dialog is
        // only shown when the dialog exists and is not already showing; otherwise a pending
        // checkout opens the order summary. The error text, badge count and checkout flag are then
        // reset.
        if ((actionName.equalsIgnoreCase(cartDbModule.promotionApi))) {
            if (!TextUtils.isEmpty(errorMessage) && dialog != null && !dialog.isShowing()) {
                showDialogForError(ApiManagerUtils.removeHtmlChars(errorMessage));
                setErrorTracking(ex, true);

            } else if (isCheckOutClicked) {
                openOrderSummary();
            }
            errorMessage = "";
            PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "cartCount", -1);
            activity.updateCartBadge(activity);
            isCheckOutClicked = false;
            sokratiCartTrack();
        }

    }

    @Override
    public void onSuccessLogin() {
        // After login the cart syncs at once. Checkout is only marked pending when the account
        // manager reports a non-empty account, so the promotion reply can open the order summary.
        islogin = true;
        String accountmanger = new MAPAccountManager(activity).getAccount();
        if (accountmanger != null && !accountmanger.isEmpty()) {
            isCheckOutClicked = true;
        }

        showLoader();
        syncServer();
    }

    @Override
    public void onErrorLogin() {

    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onLoginSuccess() {
        init();
    }

    /**
     * Icon 0 means keep the current navigation icon and skip rebuilding the menu. The title and
     * toolbar are always refreshed.
     */
    public void refreshToolbar(String title, int navIcon) {
        setToolbarTitle(title);
        if (navIcon != 0) {
            setNavigationIcon(navIcon);
            invalidateOptionMenu();
        }
        initializeToolBar();
    }


    public void onBackPress() {
        // Leaves edit mode first. Pending local item or bundle changes are then sent if the user
        // is logged in.
        if (CartRecyclerView.showCheckbox) {
            refreshCartUI();
        }
        List<Cart> addCartItemList = cartDbModule.getAddCartItemList();
        List<Bundles> addBundleItemList = cartDbModule.getAddBundleItemList();
        int addBundleSize = addBundleItemList.size();
        if ((addCartItemList.size() > 0 || addBundleSize > 0)) {
            if (islogin) {
                showLoader();
                syncServer();
            }
        }
    }

    /**
     * Rows with a warranty notify the warranty observer with their selected warranty id; other
     * rows notify the plain cart observer.
     */
    public void notifyObserver(List<Cart> list, byte state) {
        for (Cart cart : list) {
            if (cart.cartItemHasWarranty()) {
                CartManager.getInstance().notifyCartWarrantyObserver(cart.getIdUnit(), state, cart.getSelectedIdWarranty());
            } else {
                CartManager.getInstance().notifyCartObserver(cart.getIdUnit(), state, null);
            }
        }
    }

    /**
     * Makes observers agree with the synced list. Each row becomes a key: "unit" without a
     * warranty, "unit,warranty" with one. Cached plain units found in the list are reported as
     * state 1 with their quantity. Units not found are reported as state 2 with quantity 0.
     */
    public void notifyObserverAfterSync(List<Cart> list) {

        try {
            ArrayList<String> allCartStringList = new ArrayList();

            if (list != null) {

                for (Cart cart : list) {
                    if (cart.cartItemHasWarranty()) {
                        allCartStringList.add(cart.getIdUnit() + "," + cart.getSelectedIdWarranty());
                    } else {
                        allCartStringList.add(String.valueOf(cart.getIdUnit()));
                    }
                }
            }

            // Example: a cache of "501" and "502" against list keys "501" and "502,9". 501 gets
            // state 1 with its quantity. 502 first gets state 2, then state 1 with a null quantity
            // because the inner loop matches "502,9".
            if (CartManager.cartCache != null && CartManager.cartCache.size() > 0) {
                for (String cartUnit : CartManager.cartCache) {

                    if (allCartStringList.contains(cartUnit)) {
                        Cart descCart = null;

                        for (Cart tempCart : list) {
                            if (tempCart.getIdUnit() == Long.parseLong(cartUnit)) {
                                descCart = tempCart;
                                break;
                            }
                        }
                        Integer qty = null;
                        if (descCart != null) {
                            qty = descCart.getItemQuantity();
                        }
                        CartManager.getInstance().notifyCartObserver(Long.parseLong(cartUnit), (byte) 1, qty);
                    } else {
                        CartManager.getInstance().notifyCartObserver(Long.parseLong(cartUnit), (byte) 2, 0);
                    }

                    for (String unitPlusWarranty : allCartStringList) {

                        if (unitPlusWarranty.contains(",")) {
                            String idUnitWarr[] = unitPlusWarranty.split(",");
                            String warUnit = idUnitWarr[0];
                            if (warUnit.equals(cartUnit)) {
                                CartManager.getInstance().notifyCartObserver(Long.parseLong(cartUnit), (byte) 1, null);
                            }
                        }
                    }
                }
            }

            // Warranty cache entries hold "unit,warranty". Each one is reported as state 1 when
            // that exact pair is in the list and state 2 otherwise.
            if (CartManager.cartWarrantyCache != null && CartManager.cartWarrantyCache.size() > 0) {
                for (String cartWarUnit : CartManager.cartWarrantyCache) {

                    if (cartWarUnit.contains(",")) {

                        String idUnitWarr[] = cartWarUnit.split(",");
                        String idUnit = idUnitWarr[0];
                        String idWarranty = idUnitWarr[1];
                        if (allCartStringList.contains(cartWarUnit)) {
                            CartManager.getInstance().notifyCartWarrantyObserver(Long.parseLong(idUnit), (byte) 1, idWarranty);
                        } else {
                            CartManager.getInstance().notifyCartWarrantyObserver(Long.parseLong(idUnit), (byte) 2, idWarranty);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProductClick(int position) {
        String pageName = CartFragment.class.getSimpleName();
        String keyGuid = VipHelper.getVipHelperKey(pageName);
        // Opens the product page for the tapped row, using a helper key built from this class
        // name.
        VipHelper.getInstance(keyGuid).launchVipPage(activity, getProduct(position), keyGuid, position, "cart", null);
    }

    @Override
    public void onStart() {
        // When cart updates are not allowed, an empty list is shown and an OK/cancel dialog opens
        // with request code 4001 instead of loading the cart.
        if (CartManager.getInstance().isCartUpdateAllowed(activity)) {
            init();
        } else {
            cartList = new ArrayList<>();
            emptyCart();
            SouqDialog.newInstance().showWithOkCancelButton(this, R.string.located_outside_country_cart_synced, 4001);
        }

        // Registered in onResume and unregistered in onPause, so warranty updates only arrive
        // while the screen is visible.
        super.onStart();

        Bundle args = getArguments();
        if (args != null) {
            // A CHECKOUT argument of "1" starts checkout as soon as the screen starts.
            if (args.containsKey("CHECKOUT")) {
                String isBuyNow = args.getString("CHECKOUT");
                if (!TextUtils.isEmpty(isBuyNow) && isBuyNow.equalsIgnoreCase("1")) {
                    openCheckout();
                }
            }
        }
        // View tracking uses the list as it stands now, which may still be the local list from
        // before any sync.
        singularCartTrackingForView(cartList);
    }

    @Override
    public void onStop() {
        super.onStop();
        MAPAccountManager mapAccountManager = new MAPAccountManager(activity);
        // Without a signed-in account the pending checkout is dropped, so a later promotion reply
        // does not open the order summary.
        if (mapAccountManager.getAccount() == null) {
            isCheckOutClicked = false;
        }
    }

    private void listener() {
        btnCheckout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openCheckout();
            }

        });
        exploreDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.goToDealsPage(activity, getPageName());
            }
        });
    }

    /**
     * Rebuilds the screen from the database. Each promotion step takes the list from the step
     * before it. Bundle rows are added after item-level promotions, so only plain rows get
     * item-level promotions. A null list from the database changes nothing and leaves the loader
     * as it was.
     */
    private void loadFromLocalDB() {
        cartDbModule = CartDbModule.newInstance();
        cartList = cartDbModule.getCartItemList();
        if (cartList != null) {

            cartList = appUtil.insertItemLevelPromotionToCart(activity, cartList);
            //add bundle items to the list to handle add and update for them
            List<Cart> bundleItem = appUtil.getCartBundleItem();
            if (bundleItem != null && bundleItem.size() > 0) {
                cartList.addAll(bundleItem);
            }
            cartList = appUtil.insertBundleLevelPromotionToCart(activity, cartList);
            cartList = appUtil.insertItemLevelFreeShippingToCart(activity, cartList);
            cartList = appUtil.insertItemLevelWaffarPromotionToCart(activity, cartList);
            // The free-shipping state is updated from the merged list before the empty check and
            // the mixed-cart check.
            CartManager.getInstance().updateCartForFreeShipping(cartList);
            emptyCart();
            isMixedOrAgsCart = isMixedOrLocalCart(cartList);
            cartRecyclerView.setIsMixedOrAgsCart(isMixedOrAgsCart);
            cartRecyclerView.setData(cartList);
            cartRecyclerView.setApptimizeDataOnCart(isIfdInclusiveOnApptimize, isFreeShippingOnApptimize);
            // The grand total with discounts comes from getTotalPrice. The second figure uses the
            // two-argument cart total, which lacks the IFD flag getTotalPrice passes, plus
            // warranties, and takes away no discount.
            totalprice = getTotalPrice();
            double actualTotalWithoutIfd = Utility.getCartTotalPrice(cartList, true) + Utility.getCartTotalWarrantyPrice(activity, cartList);
            cartRecyclerView.setGrandTotal(totalprice);
            cartRecyclerView.setActualGrandTotal(actualTotalWithoutIfd);
            cartRecyclerView.notifyDataSet();

            // Observers are told what the list now holds, and the toolbar leaves any edit-mode
            // state.
            notifyObserverAfterSync(cartList);
            totalPriceView.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), totalprice));
            showCBTPrice(shippingCountryPrice, totalprice);
            refreshToolbar(cartPageTitle, R.drawable.ic_arrow_back_white);
            hideLoader();

        }
    }

    /**
     * Sends pending local changes as parallel comma-separated strings. Position i in every string
     * refers to the same item or bundle. For example, bundles B1×2 and B2×1 give "B1,B2" and
     * "2,1".
     */
    private void syncServer() {
        //sync list in db to make api call with them
        List<Cart> cartItems = cartDbModule.getAddCartItemList();
        List<Bundles> cartBundles = cartDbModule.getAddBundleItemList();
        StringBuilder bundleIdSB = new StringBuilder();
        StringBuilder bundleQtySB = new StringBuilder();
        if (cartBundles.size() > 0) {
            List<Bundles> bundles = cartBundles;
            int bundleCnt = bundles.size();
            Bundles bundle;
            for (int i = 0; i < bundleCnt; i++) {
                bundle = bundles.get(i);
                bundleIdSB.append(bundle.getIdBundle());
                bundleQtySB.append(bundle.getQtyForCart());
                if (i < bundleCnt - 1) {
                    bundleIdSB.append(",");
                    bundleQtySB.append(",");
                }
            }
        }
        StringBuilder warrantyId = new StringBuilder();
        StringBuilder idUnit = new StringBuilder();
        StringBuilder warrantyIdOld = new StringBuilder();
        StringBuilder quantity = new StringBuilder();
        if (cartItems.size() > 0) {
            String warrantyIdUsed;
            for (int i = 0; i < cartItems.size(); i++) {

                String idWarrantyOld = cartItems.get(i).getCurrentIdWarranty();
                warrantyIdUsed = cartItems.get(i).getSelectedIdWarranty();

                // When both quantity and warranty changed, this pass sends the old quantity with
                // the warranty switch, and the quantity is sent on a second pass started from
                // onComplete. Only items whose quantity and warranty both changed send their old
                // quantity in this pass.
                boolean sendOldQuantity = false;
                // When both quantity and warranty changed, this pass sends the old quantity with
                // the warranty switch. The quantity-changed flag is left set, so the second pass
                // picks up the new quantity.
                if (cartItems.get(i).isQuantityChanged() == 1 && cartItems.get(i).isWarrantyPlanChanged() == 1) {
                    //Quantity and warranty both changed: send the old quantity now and sync again afterwards
                    shouldSyncTwice = true;
                    sendOldQuantity = true;

                } else if (cartItems.get(i).isQuantityChanged() == 1 && cartItems.get(i).isWarrantyPlanChanged() == 0) {
                    CartManager.getInstance().updateCartItemQuantityChangedState(cartItems, i, false);
                    idWarrantyOld = warrantyIdUsed;
                }

                warrantyId.append(String.valueOf(warrantyIdUsed));
                idUnit.append(String.valueOf(cartItems.get(i).getIdUnit()));
                warrantyIdOld.append(String.valueOf(idWarrantyOld));

                if (sendOldQuantity) {
                    quantity.append(String.valueOf(cartItems.get(i).getOldQuantity()));
                } else {
                    quantity.append(String.valueOf(cartItems.get(i).getItemQuantity()));
                }


                // Separators go only between entries, so a single item gives strings with no
                // commas.
                if (i < cartItems.size() - 1) {
                    warrantyId.append(",");
                    idUnit.append(",");
                    warrantyIdOld.append(",");
                    quantity.append(",");
                }
            }
            CartApiModule.getInstance().addCart(activity, "addCart", quantity.toString(), idUnit.toString(), warrantyIdOld.toString(), warrantyId.toString(), bundleIdSB.toString(), bundleQtySB.toString(), isBundleActiveOnApptimize, CartFragment.this);

        }
        // With only bundles pending, addCart goes out with empty item strings. With nothing
        // pending, getCart is requested directly. Both paths end in a getCart reply.
        if (cartItems.size() == 0 && cartBundles.size() > 0) {

            CartApiModule.getInstance().addCart(activity, "addCart", quantity.toString(), idUnit.toString(), warrantyIdOld.toString(), warrantyId.toString(), bundleIdSB.toString(), bundleQtySB.toString(), isBundleActiveOnApptimize, CartFragment.this);
        } else if (cartItems.size() == 0 && cartBundles.size() == 0) {
            CartApiModule.getInstance().getCart(activity, "getCart", isBundleActiveOnApptimize, isIfdInclusiveOnApptimize, CartFragment.this);
        }

        // Clearing the warranty-changed flag on every pending item makes the second pass take the
        // quantity-only branch. Example: quantity 1 to 3 and warranty W1 to W2 first sends "1"
        // with W1 to W2, then "3" with W2 to W2.
        if (shouldSyncTwice) {
            for (int i = 0; i < cartItems.size(); i++) {

                CartManager.getInstance().updateCartItemWarrantyPlanChangedState(cartItems, i, false);
            }
        }
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject baseResponse) {
        // Cart caches are reloaded after every reply, whatever its tag.
        super.onComplete(tag, baseResponse);
        CartManager.loadCartList();
        CartManager.loadCartWarrantyList();
        // Replies without a String tag get nothing beyond the cache reload.
        if(tag instanceof String){
            String actionName = (String)tag;
            if (actionName.equalsIgnoreCase("addCart")) {
                // getCart is requested before this reply's errors are read, so the screen
                // refreshes even when addCart reported a problem.
                CartApiModule.getInstance().getCart(activity, "getCart", isBundleActiveOnApptimize, isIfdInclusiveOnApptimize, CartFragment.this);
                // An addCart reply must be an AuthVerificationCodeResponseObject, or the cast
                // throws.
                AuthVerificationCodeResponseObject response = (AuthVerificationCodeResponseObject) baseResponse;

                // An error flag of 1 or more carries one detail string; otherwise a non-success response
                // can carry per-unit and per-bundle error maps, which are turned into text with
                // cart titles.
                if (response.getError() >= 1) {
                    String serverErrorMessage = !TextUtils.isEmpty(response.getErrorDetails()) ? response.getErrorDetails() : "";
                    errorMessage = errorMessage+serverErrorMessage;
                } else if (response.getSuccess() != 1) {
                    String unitMsg = "";
                    String bundleMsg = "";
                    if (response.getErrorInUnitObj() != null) {
                        unitMsg = getErrorMessage(response.getErrorInUnitObj());

                    }
                    if (response.getErrorInBundleObj() != null) {
                        bundleMsg = getErrorMessage(response.getErrorInBundleObj());
                    }
                    errorMessage = (TextUtils.isEmpty(errorMessage) ? "" : errorMessage) + unitMsg + bundleMsg;
                }
            }

            else if (actionName.equalsIgnoreCase("getCart")) {
                // The server cart is saved before the list reloads, so loadFromLocalDB shows the
                // server's view.
                cartDbModule.saveGetCartV3Response(SQApplication.getSqApplicationContext(), baseResponse);
                GetCartResponseObject response = (GetCartResponseObject) baseResponse;
                saveDisclaimerData(response.getCart());
                populateCartWaffarsaving(response);

                // Coupon visibility follows the server's ags flags here; loadFromLocalDB sets it
                // again from the local rows.
                isMixedOrAgsCart = isMixedOrAgsCart(response.getCart());
                if (isMixedOrAgsCart) {
                    tvApplyCoupon.setVisibility(View.INVISIBLE);
                } else {
                    tvApplyCoupon.setVisibility(View.VISIBLE);
                }

                // The promotion campaign is cleared when the reply has no discount block. The
                // coupon is left as it was in that case and only replaced when a discount block
                // exists.
                if (response.getCart() != null && response.getCart().getCart_discount() != null) {
                    CartDiscount.getInstance().setPromotionCampaign(response.getCart().getCart_discount().getPromotionCampaign());
                } else {
                    CartDiscount.getInstance().setPromotionCampaign(null);
                }

                if (response.getCart() != null && response.getCart().getCart_discount() != null) {
                    CartDiscount.getInstance().setCoupon(response.getCart().getCart_discount().getCoupon());
                    CartPromotions.getInstance().setCoupon(response.getCart().getCart_discount().getCoupon());
                }
                loadFromLocalDB();

                singularCartTrackingForSync();
                CartManager.loadCartList();
                CartManager.loadCartWarrantyList();
                CartManager.getInstance().notifySyncedBundle();
                hideLoader();

                // The getCart error text is added to any addCart text, and promotions are still
                // requested after it.
                if (response.getError() >= 1) {
                    String serverErrorMessage = !TextUtils.isEmpty(response.getErrorDetails()) ? response.getErrorDetails() : "";
                    errorMessage = errorMessage+serverErrorMessage;
                } else {
                    String errorMessageDetails = "";
                    if (response.getErrorInObj() != null) {
                        errorMessageDetails = getErrorMessage(response.getErrorInObj());
                    }
                    errorMessage = (TextUtils.isEmpty(errorMessage) ? "" : errorMessage) + errorMessageDetails;
                }
                hitPromotionApi();
            }

            else if ((actionName.equalsIgnoreCase(cartDbModule.promotionApi))) {
                hideLoader();
                PromotionsResponseObject promotionResponseObject = (PromotionsResponseObject) baseResponse;
                // A missing or empty item, order or bundle list is replaced by a new empty list,
                // so earlier discounts do not carry over. Item free shipping and item waffar lists
                // are only replaced when the reply holds entries.
                if (promotionResponseObject.getItem_level() != null && promotionResponseObject.getItem_level().size() > 0) {
                    CartPromotions.getInstance().setItem_level(promotionResponseObject.getItem_level());
                } else {
                    CartPromotions.getInstance().setItem_level(new ArrayList<>());
                }
                if (promotionResponseObject.getOrder_level() != null && promotionResponseObject.getOrder_level().size() > 0) {
                    CartPromotions.getInstance().setOrder_level(promotionResponseObject.getOrder_level());
                } else {
                    CartPromotions.getInstance().setOrder_level(new ArrayList<>());
                }
                if (promotionResponseObject.getOrderLevelMeta() != null) {
                    CartPromotions.getInstance().setOrderLevelMeta(promotionResponseObject.getOrderLevelMeta());
                } else {
                    CartPromotions.getInstance().setOrderLevelMeta(null);
                }
                if (promotionResponseObject.getBundle_level() != null && promotionResponseObject.getBundle_level().size() > 0) {
                    CartPromotions.getInstance().setBundle_level(promotionResponseObject.getBundle_level());
                } else {
                    CartPromotions.getInstance().setBundle_level(new ArrayList<>());
                }
                if(promotionResponseObject.getCartUnitsFreeShipping() != null  && promotionResponseObject.getCartUnitsFreeShipping().size() > 0){
                    CartPromotions.getInstance().setItemLevelFreeShipping(promotionResponseObject.getCartUnitsFreeShipping());
                }

                populateFreeShipping(promotionResponseObject);
                populateCartLevelWaffarPromotion(promotionResponseObject);

                if (promotionResponseObject.getCarWaffarList() != null && !promotionResponseObject.getCarWaffarList().isEmpty()) {
                    CartPromotions.getInstance().setItemLevelWaffarPromotions(promotionResponseObject.getCarWaffarList());
                }
                populateIFDonCart(promotionResponseObject.getImportFeedDeposit());

                // The bundle map is keyed by bundle id and rebuilt from each reply before it is
                // handed to the recycler.
                HashMap<String, Bundles> bundleHashMap = new HashMap<>();
                List<BundleUnits> bundleUnits = promotionResponseObject.getBundleUnits();

                if (bundleUnits != null && bundleUnits.size() > 0) {
                    for (BundleUnits bundleUnitNew : bundleUnits) {
                        Bundles tempBundles = cartDbModule.getBundleDBModel(bundleUnitNew);
                        bundleHashMap.put(tempBundles.getIdBundle(), tempBundles);
                    }
                }

                cartRecyclerView.setBundleMap(bundleHashMap);
                if(cartRecyclerView != null && cartRecyclerView.getAdapter() !=null){
                    cartRecyclerView.notifyDataSet();
                }

                WaffarTransaction waffarTransaction = promotionResponseObject.getWaffarTransaction();
                double waffarDiscount = 0.0;
                if(waffarTransaction != null) {
                    waffarDiscount = waffarTransaction.getWaffarDiscount();
                }
                // The waffar transaction is only stored when it carries a positive discount; a
                // zero discount clears any earlier stored transaction.
                if(waffarDiscount > 0.0) {
                    CartPromotions.getInstance().setWaffarTransaction(waffarTransaction);
                } else {
                    CartPromotions.getInstance().setWaffarTransaction(null);
                }
                // The list is reloaded after the singleton is updated, so the promotion steps and
                // getTotalPrice use the new discounts.
                loadFromLocalDB();
                measurePageLoad(cartRecyclerView);
                // An error takes priority over checkout. The checkout flag is cleared either way,
                // so the user must tap checkout again after an error.
                if (!TextUtils.isEmpty(errorMessage)) {
                    finishPageLoad();
                    showDialogForError(ApiManagerUtils.removeHtmlChars(errorMessage));

                } else if (isCheckOutClicked) {
                    openOrderSummary();
                }
                errorMessage = "";
                // Stores -1 under cartCount before the badge is refreshed.
                PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "cartCount", -1);
                activity.updateCartBadge(activity);
                isCheckOutClicked = false;
                sokratiCartTrack();
            }
            //sync cart again because quantity and warranty both changed
            if (shouldSyncTwice) {
                shouldSyncTwice=false;
                syncServer();
            }
        }

    }

    /**
     * Populates the free shipping data onto the UI
     *
     * @param response Api response
     */
    private void populateFreeShipping(PromotionsResponseObject response) {
        try {
            // When the free-shipping flag is off, both free-shipping banners stay as they were.
            // Any exception is logged.
            if(isFreeShippingOnApptimize) {
                populateCartFreeShipping(response.getCartFreeShipping());
                populateCartAgsFreeShipping(response.getCartAgsFreeShipping());
            }
        } catch (Exception e) {
            SouqLog.e("exception incart freeshipping" , e);
        }
    }



    /**
     * Populates the cart level waffar promotion onto the UI
     *
     * @param waffarObj Api response
     */
    private void populateCartLevelWaffarPromotion(PromotionsResponseObject waffarObj) {
        try {
            // Any exception while filling the waffar row is logged, and the row keeps its earlier
            // state.
            Waffar waffar = waffarObj.getWaffar();
            AppUtil.getInstance().populateWaffarInline(activity.getSupportFragmentManager(),tvWaffarPromoCart,waffar);
            showGreenTick(tvWaffarPromoCart,waffar.hasGreenTick());
        } catch (Exception e) {
            SouqLog.e("exception incart Waffar" , e);
        }
    }

    /**
     * @param freeShippingObj freeShippingObj model followed by api
     */
    private void populateCartFreeShipping(FreeShipping freeShippingObj) {
        try {
            // The banner is shown only when the reply has html. A terms link adds an anchor with
            // the localized details text, for example "Free over 100 <a href=…>Details</a>".
            if (freeShippingObj != null && !TextUtils.isEmpty(freeShippingObj.getHtml())) {
                tvFreeShippingCart.setVisibility(View.VISIBLE);
                String message = freeShippingObj.getHtml();
                final String url = freeShippingObj.getTncLink();
                if (!TextUtils.isEmpty(url)) {
                    //Create an "Details" link
                    String ccLink = "<a href=\"" + url + "\">" + SQApplication.getSqApplicationContext().getString(R.string.details) + "</a>";
                    message = message + " " + ccLink;
                }
                tvFreeShippingCart.setText(Html.fromHtml(message));
                tvFreeShippingCart.setLinksClickable(true);
                // The movement method is set first. The TextView then holds its text as a
                // Spannable, which the cast on the next line relies on.
                tvFreeShippingCart.setMovementMethod(SouqLinkMovementMethod.getInstance());
                AppUtil.removeUnderlines((Spannable) tvFreeShippingCart.getText());
                SouqLinkMovementMethod method = SouqLinkMovementMethod.linkifyHtml(tvFreeShippingCart);

                method.setOnLinkClickListener(new SouqLinkMovementMethod.OnLinkClickListener() {
                    @Override
                    public boolean onClick(TextView textView, String clickedUrl) {
                        // Every link click opens the terms URL from the reply, not the clicked
                        // URL, and the click counts as handled.
                        openPopUpBrowser(url);
                        return true;
                    }
                });

                showGreenTick(tvFreeShippingCart,freeShippingObj.isShowGreenTick());

            } else {
                tvFreeShippingCart.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Populates AGS Free shippingdata onto the UI
     *
     * @param freeShippingObj freeShippingObj model requested by api
     */
    private void populateCartAgsFreeShipping(CartAGSFreeShipping freeShippingObj) {
        try {
            if (freeShippingObj != null && !TextUtils.isEmpty(freeShippingObj.getHtml())) {
                tvAgsFreeShippingCart.setVisibility(View.VISIBLE);
                String message = freeShippingObj.getHtml();
                // With the info icon, the text gets a clickable icon that opens the tooltip.
                // Without it, a terms anchor is added the same way as in the plain free-shipping
                // banner.
                if(freeShippingObj.isShowInfoIcon()) {
                    Spannable spannable = getSpannableForAgsFreeShipping(message, freeShippingObj.getToolTipContent());
                    tvAgsFreeShippingCart.setText(spannable);
                }
                else {
                    final String url = freeShippingObj.getTncLink();
                    if (!TextUtils.isEmpty(url)) {
                        //Create an "Details" link
                        String ccLink = "<a href=\"" + url + "\">" + SQApplication.getSqApplicationContext().getString(R.string.details) + "</a>";
                        message = message + " " + ccLink;
                    }
                    tvAgsFreeShippingCart.setText(Html.fromHtml(message));
                }
                tvAgsFreeShippingCart.setMovementMethod(SouqLinkMovementMethod.getInstance());
                AppUtil.removeUnderlines((Spannable) tvAgsFreeShippingCart.getText());
                SouqLinkMovementMethod method = SouqLinkMovementMethod.linkifyHtml(tvAgsFreeShippingCart);

                method.setOnLinkClickListener(new SouqLinkMovementMethod.OnLinkClickListener() {
                    @Override
                    public boolean onClick(TextView textView, String url) {
                        if(!TextUtils.isEmpty(url.trim())){
                            if (url.contains("amazonglobalstoreus")) {
                                if(!url.startsWith("http"))
                                    url = "https://" + url;
                                AppUtil.handleRedirection(activity, url, getPageName());
                            } else
                                openPopUpBrowser(url);

                        }
                        return false;
                    }
                });

            } else {
                tvAgsFreeShippingCart.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void openPopUpBrowser(String url) {
        String stitle = "";
        // The popup is shown with an empty title and tagged with this class name.
        PopUpWebViewDialog popUpDialog = PopUpWebViewDialog.newInstance(PopUpWebViewDialog.params(stitle, url));
        popUpDialog.show(activity.getSupportFragmentManager(), CartFragment.class.getSimpleName());
    }

    @Override
    public void onWarrantySelectionUpdate(){
        // A new warranty choice reloads the list, leaves edit mode and, for logged-in users, syncs
        // so the server sees the change.
        loadFromLocalDB();
        refreshCartUI();
        if (islogin) {
            showLoader();
            syncServer();
        }
    }

    private void refreshCartUI(){
        // Leaves edit mode: hides every checkbox, restores the back arrow and slides the bottom
        // bar and divider back in.
        CartRecyclerView.showCheckbox = false;
        cartRecyclerView.notifyDataSet();
        showDeleteToolbar = false;
        refreshToolbar(cartPageTitle, R.drawable.ic_arrow_back_white);
        if(bottomLayout != null) {
            setAnimation(viewLine, slideAnimationFromTop());
            setAnimation(bottomLayout, slideAnimationFromTop());
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWarrantyDetailsClick(int position) {

        // Position -1 is ignored. Otherwise the warranty plans page opens for that row and the
        // opening is tracked.
        if (position != -1) {
            String pageName = CartFragment.class.getSimpleName();
            String keyGuid = VipHelper.getVipHelperKey(pageName);
            Cart cart = cartList.get(position);
            VipHelper.getInstance(keyGuid).launchWarrantyPlansPage(activity, getProduct(position), keyGuid, position, cart);
            SingularHelper.trackWarrantyPlansOpenedEvent(activity, "Warranty plans opened", getPageName());
        }
    }

    /**
     * Removes selected rows off the main thread. Weak references let the fragment be collected
     * while the task runs, so each step checks them for null.
     */
    public static class UpdateDB extends AsyncTask<Void, Void, Void> {

        public WeakReference<List<Cart>> refCartList;
        public WeakReference<CartFragment> refCartFrag;
        public WeakReference<Boolean> refIsLogin;
        public int isDeleted = 0;

        public UpdateDB(CartFragment context, List<Cart> carList, boolean isLog) {
            refIsLogin = new WeakReference<>(isLog);
            refCartList = new WeakReference<>(carList);
            refCartFrag = new WeakReference<>(context);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            boolean localLogin = false;
            CartFragment cartFrag = null;

            if (refIsLogin != null)
                localLogin = refIsLogin.get();

            if (refCartFrag != null)
                cartFrag = refCartFrag.get();
            // The loader only appears for logged-in users, because only they wait for a server
            // sync afterward.
            if (localLogin && cartFrag != null) {
                cartFrag.showLoader();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            List<Cart> localCartList = null;
            CartFragment cartFrag = null;

            if (refCartList != null)
                localCartList = refCartList.get();

            if (refCartFrag != null)
                cartFrag = refCartFrag.get();
            if (localCartList != null && cartFrag != null) {

                for (int i = 0; i < localCartList.size(); i++) {

                    Cart cart = localCartList.get(i);

                    // Any selected row sets isDeleted, including a unit-id-0 row that neither
                    // branch changes.
                    if (cart.isSelected()) {

                        isDeleted = 1;
                        // A bundle id that is empty or "0" marks a plain row. Any other value sets
                        // the bundle quantity to 0 and removes the row from its bundle.
                        if (!TextUtils.isEmpty(cart.getId_bundle()) && !"0".equalsIgnoreCase(cart.getId_bundle())) {
                            CartManager.getInstance().updateBundleQuantity(localCartList, i, 0);
                            CartManager.removeCartFromBundle(localCartList.get(i).getBundle());
                        } else {
                            if (cart.cartItemHasWarranty() && cart.getIdUnit() != 0) {
                                // Warranty rows get quantity 0 and their current warranty id set
                                // to the selected one before observers hear of the removal.
                                CartManager.getInstance().updateCartItemWithWarrantyQuantity(localCartList, i, 0, true);
                                CartManager.getInstance().updateCurrentWarrantyIdForCartItemWithWarranty(localCartList, i, cart.getSelectedIdWarranty());

                                final long idUnitt = cart.getIdUnit();
                                final String selIdWarranty = cart.getSelectedIdWarranty();

                                // The notification is posted to the main looper, so observers are
                                // called on the main thread and not on the task's worker thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CartManager.getInstance().notifyCartWarrantyObserver(idUnitt, (byte) 2, selIdWarranty);
                                    }
                                });

                                // The key uses the "unit,warranty" format of the warranty cache.
                                // Removal is only tracked when that key was cached.
                                String cartWarrantyString = String.valueOf(idUnitt) + "," + selIdWarranty;
                                if (CartManager.cartWarrantyCache.contains(cartWarrantyString)) {
                                    CartManager.cartWarrantyCache.remove(cartWarrantyString);
                                    TrackObject trackObject = new TrackObject();
                                    trackObject.setPageName(cartFrag.getPageName());
                                    trackObject.setProduct(Utility.getProductFromCart(cart));
                                    SouqAnalyticsTracker.trackRemoveFromCart(SQApplication.getSqApplicationContext(), trackObject);
                                }
                                if (CartManager.cartCache.contains(String.valueOf(cart.getIdUnit()))) {
                                    CartManager.cartCache.remove(String.valueOf(cart.getIdUnit()));


                                }

                            } else if (cart.getIdUnit() != 0) {
                                // Plain rows get quantity 0. Their observer hears state 2, and
                                // removal is tracked only when the unit was in the cart cache.
                                CartManager.getInstance().updateQuantity(localCartList, i, 0, false, true);

                                final long idUnitt = cart.getIdUnit();

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CartManager.getInstance().notifyCartObserver(idUnitt, (byte) 2, null);
                                    }
                                });
                                if (CartManager.cartCache.contains(String.valueOf(cart.getIdUnit()))) {
                                    CartManager.cartCache.remove(String.valueOf(cart.getIdUnit()));

                                    TrackObject trackObject = new TrackObject();
                                    trackObject.setPageName(cartFrag.getPageName());
                                    trackObject.setProduct(Utility.getProductFromCart(cart));
                                    SouqAnalyticsTracker.trackRemoveFromCart(SQApplication.getSqApplicationContext(), trackObject);
                                }
                            }
                        }
                    }

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            boolean localLogin = false;
            CartFragment cartFrag = null;

            if (refIsLogin != null)
                localLogin = refIsLogin.get();

            if (refCartFrag != null)
                cartFrag = refCartFrag.get();

            if (cartFrag != null) {
                if (localLogin) {
                    cartFrag.showLoader();
                }

                // After a removal, a logged-in user syncs with the server. Every other case
                // reloads from the database. Guests also request promotions, since nothing else
                // will refresh them.
                if (isDeleted == 1 && localLogin) {
                    cartFrag.syncServer();
                } else {
                    cartFrag.loadFromLocalDB();
                }

                if (!localLogin) {
                    cartFrag.hitPromotionApi();
                }

            }
        }
    }


    private void doLogin(int loginFromCart) {
        openLoginFragment(loginFromCart, true, this);
    }

    private double getTotalIfdPrice() {
        return isLoggedInCart() ? Utility.getIfdValue(cartList, true) : 0.0;
    }

    /**
     * A customer id of 0 counts as a guest.
     */
    private boolean isLoggedInCart() {
        return Utility.getCustomerId(activity) == 0 ? false : true;
    }

    private void sokratiCartTrack() {
        if (cartList != null)
            SokratiHelper.getInstance().trackCartProduct(SQApplication.getSqApplicationContext(), cartList, Utility.getDecimalFormat(activity).format(totalprice), null);
    }

    private void hitPromotionApi() {
        showLoader();
        // Offer, quantity, bundle and bundle-quantity strings are built from the current list in
        // matching order. The local islogin holds the customer id as text, or "" for a guest.
        String offerIdCsv = appUtil.getOfferIds(cartList);
        String qtyCsv = appUtil.getQuantities(cartList);
        String bundleIdCsv = appUtil.getBundleIds(cartList);
        String bundleQtyCsv = appUtil.getBundleQty(cartList);
        String islogin = this.islogin ? String.valueOf(Utility.getCustomerId(activity)) : "";


        // With no offers and no bundles no request is made. The loader is hidden and any collected
        // error is shown, but the error text is not cleared.
        if (!TextUtils.isEmpty(offerIdCsv) || !TextUtils.isEmpty(bundleIdCsv)) {
            CartApiModule.getInstance().getPromotion(SQApplication.getSqApplicationContext(), islogin, cartDbModule.promotionApi, offerIdCsv, qtyCsv, bundleIdCsv, bundleQtyCsv, "api", isFreeShippingOnApptimize, isIfdInclusiveOnApptimize, this);

        } else {
            if (!TextUtils.isEmpty(errorMessage)) {
                hideLoader();
                showDialogForError(ApiManagerUtils.removeHtmlChars(errorMessage));
            } else hideLoader();
        }
    }

    /**
     * Lets the order summary report errors back to this screen.
     */
    static public interface CartCallBack {
        void onErrorDetect(Object tag, SQException ex);
    }

    private void openOrderSummary() {
        // Uses the stored login preference rather than islogin. Without it, login opens with type
        // 3 and the checkout step is tracked.
        if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false)) {


            cartCallBack = new CartCallBack() {
                @Override
                public void onErrorDetect(Object tag, SQException ex) {
                    String errorKey = ex.getErrorKey();
                    // Errors from the order summary appear on this screen with their error key.
                    showDialogForError(ex.getErrorDetails(), true, errorKey, ex);
                }
            };
            OrderSummaryFragment order = OrderSummaryFragment.getInstance();
            order.setCartCallBack(cartCallBack);
            order.setMixedOrAgs(isMixedOrAgsCart);
            BaseSouqFragment.addToBackStack(activity, order, true);

            // Checkout tracking uses the list with each bundle replaced by its member rows.
            List<Cart> cartList = getCartsListForTracking();
            SingularHelper.trackCheckoutEvents(activity, "Checkout Event", cartList, totalprice, getArguments(), isLoggedInCart());
            appboyTracking(cartList);
            appBoyTrackingAppliedCoupon(cartList);

        } else {
            openLoginFragment(3, true, this);
            GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), null, GTMUtils.StepConstants.StepSouqLogin);
        }
    }

    /**
     * Replaces bundles by their cart items for tracking
     */
    private List<Cart> getCartsListForTracking() {

        List<Cart> finalList = new ArrayList<>();
        if (cartList != null && cartList.size() > 0) {
            for (Cart cart : cartList) {
                if (cart.getBundle() != null) {
                    List<Cart> bundleCartList = cart.getBundle().getCart();
                    // A bundle with no member list adds nothing to the tracking list.
                    if (bundleCartList != null)
                        finalList.addAll(bundleCartList);
                } else {
                    finalList.add(cart);
                }
            }
        }
        return finalList;
    }

    private void openCheckout() {
        AppUtil.getInstance().appRatePop(activity, Constants.minMilliSeconds, false);
        // Login state is read again first. Logged-in users sync, and the promotion reply then
        // opens the order summary because the flag is set. Guests go to login and come back
        // through onSuccessLogin.
        this.isCheckOutClicked = true;
        islogin = isLoggedInCart();
        if (islogin) {
            showLoader();
            syncServer();
            setUserEngagementforCheckout();
        } else {
            doLogin(3);
            GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), null, GTMUtils.StepConstants.StepSouqLogin);
        }
    }

    private void setUserEngagementforCheckout() {
        HashMap<String, Object> baseContextDataMap = AppUtil.getTrackingBaseContextDataMap(activity);
        baseContextDataMap.put("userengagement", "CheckoutClicked");
        baseContextDataMap.put("checkouts", "Yes");
        AnalyticsTracker.productByKeyValue(getPageName(), baseContextDataMap);
    }

    private void appboyTracking(List<Cart> cartList) {
        TrackObject trackObject = new TrackObject();
        trackObject.setPageName(getPageName());
        trackObject.setProductList((List) cartList);
        ArrayList<String> typeIds = AppUtil.getListOfAllTypeId((List<Object>) (List) cartList);
        trackObject.setSuperCategory(PersistedCacheManager.getInstance().getSuperCategoryWithCSV(typeIds));
        trackObject.setCategory_group(PersistedCacheManager.getInstance().getCategoryGroupWithCSV(typeIds));
        SouqAnalyticsTracker.cartCheckout(activity, trackObject);
    }

    public void appBoyTrackingAppliedCoupon(List<Cart> cartList) {
        // Coupon tracking runs only when a coupon is applied and the stored coupon has a code.
        if (AppUtil.getInstance().isCouponApplied()) {
            Coupon coupon = CartDiscount.getInstance().getCoupon();
            if (coupon != null && !TextUtils.isEmpty(coupon.getCouponCode())) {
                TrackObject trackObject = new TrackObject();
                trackObject.setCouponName(coupon.getCouponCode());
                trackObject.setPageName(getPageName());
                trackObject.setProductList((List) cartList);
                ArrayList<String> typeIds = AppUtil.getListOfAllTypeId((List<Object>) (List) cartList);
                trackObject.setSuperCategory(PersistedCacheManager.getInstance().getSuperCategoryWithCSV(typeIds));
                trackObject.setCategory_group(PersistedCacheManager.getInstance().getCategoryGroupWithCSV(typeIds));
                SouqAnalyticsTracker.applyCoupon(SQApplication.getSqApplicationContext(), trackObject);
            }
        }
    }

    /**
     * Builds the grand total. Example: items 200 plus warranties 20 give 220. A bundle discount of
     * 10 leaves 210, which goes to the recycler. The order-level discount is worked out on 210;
     * with 15 off plus a waffar discount of 5, the result is 190.
     */
    public Double getTotalPrice() {
        double totalPrice = 0.0;
        //calculate total cart price
        totalPrice = Utility.getCartTotalPrice(cartList, true, isIfdInclusiveOnApptimize);
        //calculate warranty price
        totalPrice += Utility.getCartTotalWarrantyPrice(activity, cartList);
        // subtract bundle level promotion
        double bundleLevelDiscountedPrice = appUtil.getBundleLevelDiscount(activity, totalPrice);
        double actualGrandPriceFinal = totalPrice - bundleLevelDiscountedPrice;
        if (cartRecyclerView != null) {
            cartRecyclerView.setTotalPriceWithItemPromo(actualGrandPriceFinal);
        }
        // subtract order level and waffar discounts
        double orderLevelDiscountedPrice;
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        double waffarOrderLevelDiscountedPrice = 0.0;
        if(waffarTransaction != null){
            waffarOrderLevelDiscountedPrice = waffarTransaction.getWaffarDiscount();
        }
        orderLevelDiscountedPrice = appUtil.getPriceLevelDiscount(activity, actualGrandPriceFinal) + waffarOrderLevelDiscountedPrice;

        return actualGrandPriceFinal - orderLevelDiscountedPrice;
    }

    /**
     * Same arithmetic as getTotalPrice over the given list, but without handing the bundle-level
     * figure to the recycler.
     */
    public Double getTotalPriceForViewTracking(List<Cart> cartList) {
        double totalPrice = 0.0;
        //calculate total cart price
        totalPrice = Utility.getCartTotalPrice(cartList, true, isIfdInclusiveOnApptimize);
        //calculate warranty price
        totalPrice += Utility.getCartTotalWarrantyPrice(activity, cartList);
        // subtract bundle level promotion
        double bundleLevelDiscountedPrice = appUtil.getBundleLevelDiscount(activity, totalPrice);
        double actualGrandPriceFinal = totalPrice - bundleLevelDiscountedPrice;
        // subtract order level and waffar discounts
        double orderLevelDiscountedPrice;
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        double waffarOrderLevelDiscountedPrice = 0.0;
        if(waffarTransaction != null){
            waffarOrderLevelDiscountedPrice = waffarTransaction.getWaffarDiscount();
        }
        orderLevelDiscountedPrice = appUtil.getPriceLevelDiscount(activity, actualGrandPriceFinal) + waffarOrderLevelDiscountedPrice;

        return actualGrandPriceFinal - orderLevelDiscountedPrice;
    }

    private void singularCartTrackingForSync() {
        // Nothing is tracked for an empty or null list.
        if (cartList != null && cartList.size() > 0) {
            SingularHelper.trackCartDataEvents(activity, "SyncCart", getPageName(), cartList, totalprice, getArguments(), isLoggedInCart());
        }
    }

    private void singularCartTrackingForView(List<Cart> cartList) {
        if (cartList != null && cartList.size() > 0) {
            Double totalCartPrice = getTotalPriceForViewTracking(cartList);
            SingularHelper.trackCartDataEvents(activity, "ViewCart", getPageName(), cartList, totalCartPrice, getArguments(), isLoggedInCart());
        }
    }

    private void showGreenTick(TextView textView, boolean isShowGreenTick) {
        // A green tick is shown when asked for, otherwise an info icon. It goes at the start in
        // English and at the end in other languages.
        int id = isShowGreenTick ? R.drawable.green_tick : R.drawable.info_material;
        Drawable tick = activity.getResources().getDrawable(id);

        if (AppUtil.isAppLangEnglish()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, tick, null);
        }
    }

    /**
     * returns true if mixed or ags cart , false if local cart only
     */
    private boolean isMixedOrLocalCart(List<Cart> localCartList) {

        // True as soon as one row has ags set to 1. The coupon link visibility is updated as a
        // side effect.
        boolean isMixedOrAgsCart = false;

        for (Cart cartitem : localCartList) {

            if(cartitem.getIsAgs() == 1){
                isMixedOrAgsCart = true;
                break;
            }

        }
        if(tvApplyCoupon != null){
            if(isMixedOrAgsCart){
                tvApplyCoupon.setVisibility(View.INVISIBLE);
            } else {
                tvApplyCoupon.setVisibility(View.VISIBLE);
            }
        }
        return isMixedOrAgsCart;
    }

    /**
     * Checks and gets the result of whether a cart is local or mixed
     *
     * @param cart Cart Object
     * @return Whether Cart is mixed or not
     */
    private boolean isMixedOrAgsCart(com.belvovex.apimanager.response.getcart.Cart cart) {
        // Response-side version of the same check: true when any cart unit's meta reports ags. A
        // null cart or empty unit list gives false.
        boolean isMixedOrAgs = false;

        if (cart != null) {

            ArrayList<CartUnits> cartUnits = cart.getCartUnits();

            if (cartUnits != null && !cartUnits.isEmpty()) {
                for (CartUnits units : cartUnits) {
                    if (units.getUnitsMeta().isAgs()) {
                        isMixedOrAgs = true;
                        break;
                    }
                }
            }
        }
        return isMixedOrAgs;
    }

    /**
     * Stores the mixed cart disclaimer in the preferences
     */
    private void saveDisclaimerData(com.belvovex.apimanager.response.getcart.Cart cart) {

        // The four disclaimer fields are stored in preferences for other screens to read. A null
        // cart leaves the stored values as they were.
        if (cart != null) {
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerMsgKey", cart.getDisclaimerMsg());
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlKey", cart.getDisclaimerUrl());
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlTitleKey", cart.getDisclaimerUrlTitle());
            PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlTextKey", cart.getDisclaimerUrlText());
        }

    }

    private void populateCartWaffarsaving(GetCartResponseObject cartResponseObject) {

        com.belvovex.apimanager.response.getcart.Cart cart = cartResponseObject.getCart();
        if (cart != null) {
            String totalSavingFormatted = cart.getCartWaffarPrmotionSavingFormatted();
            String msg = cart.getCartWaffarPrmotionMessage();
            String msgColorString = cart.getCartWaffarPrmotionSavingColor();

            // The saving row is hidden when ApiManagerUtils.validateString reports true for either
            // the formatted saving or the message. Otherwise both texts are shown.
            if (ApiManagerUtils.validateString(totalSavingFormatted) || ApiManagerUtils.validateString(msg)) {
                //for no case
                waffarSavingLayout.setVisibility(View.GONE);
            } else {
                //for yes case
                waffarSavingLayout.setVisibility(View.VISIBLE);
                tvTotalWaffarSaving.setText(totalSavingFormatted);
                tvWaffarSavingTitle.setText(msg);

                //Set color from api
                if (!TextUtils.isEmpty(msgColorString)) {
                    // The server colour is only applied to a value that starts with '#'; other
                    // values keep the current colour.
                    if(msgColorString.startsWith("#")) {
                        tvTotalWaffarSaving.setTextColor(Color.parseColor(msgColorString));
                    }
                }
            }
        }

    }

    private void ShowAGSInfoFlashPopUp(String toolTipMessage) {

        try {
            // Shows the tooltip overlay with the html message. The cancel icon, when present,
            // hides it again. Exceptions are swallowed.
            rlFreeShippingCartToolTip.setVisibility(View.VISIBLE);
            TextView tvFreeShippingCartToolTip = (TextView) rlFreeShippingCartToolTip.findViewById(R.id.tvFreeShippingCartToolTip);
            tvFreeShippingCartToolTip.setText(Html.fromHtml(toolTipMessage));


            ImageView ivFreeShippingCartToolTipCancel = (ImageView) rlFreeShippingCartToolTip.findViewById(R.id.ivFreeShippingCartToolTipCancel);
            if(ivFreeShippingCartToolTipCancel != null){
                ivFreeShippingCartToolTipCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlFreeShippingCartToolTip.setVisibility(View.GONE);
                    }
                });
            }

        } catch (Exception e) {
        }
    }


    @NonNull
    private Spannable getSpannableForAgsFreeShipping(String message, final String toolTipMessage) {
        Drawable d = activity.getResources().getDrawable(R.drawable.circled_question);

        // The drawable gets its own size as bounds, which ImageSpan needs in order to draw it.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);

        // The appended spaces give the rendered text a trailing character. The icon and the click
        // target both cover only that last character. For example, with a length of 10 they span
        // index 9 to 10.
        message = message +"&nbsp;  ";
        Spanned spanned = Html.fromHtml(message);
        int len = spanned.length();
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(spanned);
        spannable.setSpan(span, len - 1 , len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(!TextUtils.isEmpty(toolTipMessage)){
                    //show flash popup
                    ShowAGSInfoFlashPopUp(toolTipMessage);
                }
            }
        };

        spannable.setSpan(myClickableSpan, len -1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    private void populateIFDonCart(ImportFeedDeposit importFeedDeposit) {

        // The IFD data and login state go to the recycler, which is then redrawn.
        cartRecyclerView.setImportFeedDeposit(importFeedDeposit, isLoggedInCart());
        if(cartRecyclerView != null && cartRecyclerView.getAdapter() !=null){
            cartRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showCBTPrice(TextView textView, double totalPrice) {
        // Returns early when the fragment is detached, since the colour lookup below needs
        // resources.
        if (getActivity() == null){
            return;
        }
        String cbtCountryCode = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");

        int textColor = 0;
        // An empty shipping-country preference means the default colour and no converted price. A
        // set country turns the total blue and shows the total converted by
        // AppUtil.convertIntoCBTCurrency.
        if (TextUtils.isEmpty(cbtCountryCode)) {
            textColor = R.color.sort_text;
        } else {
            textColor = R.color.blue_color;
        }
        totalPriceView.setTextColor(getResources().getColor(textColor));

        if (TextUtils.isEmpty(cbtCountryCode)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(AppUtil.convertIntoCBTCurrency(totalPrice));
            textView.setVisibility(View.VISIBLE);
        }
    }
}
