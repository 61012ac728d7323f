/*
 * Shows a product offer's warranty plans in a list, lets the user pick one, and writes the choice
 * to a cart item when the page stops. The caller supplies the plan list and, optionally, a cart
 * item through the setters. The arguments bundle supplies the cache key that is passed to the list
 * view. The selection lives on the plan objects' selected flag: a click clears every flag and sets
 * one, and the lookup helpers scan for it. On stop, the chosen plan's id goes to the cart manager
 * and the warranty selection observer is notified.
 */
package com.belvovex.app.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.WarrantyLinearLayoutManager;
import com.belvovex.app.customview.recyclerview.WarrantyPlanRecyclerView;
import com.belvovex.app.customview.recyclerview.WarrantyPlanRecyclerViewItemDecoration;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.WarrantySelectionManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.List;

public class WarrantyPlansFragment extends BaseSouqFragment implements WarrantyPlanRecyclerView.OnWarrantyPlanClickListener {

    /**
     * Plans shown in the list. The same objects carry the selected flag that clicks change and
     * onStop reads, so the list and this fragment share that state.
     */
    public ArrayList<ProductOfferWarranty> currentShownOfferWarranties;

    public String    vipDataKey;
    /**
     * Cart entry whose warranty plan is updated in onStop; while null, the choice is never written
     * to the cart.
     */
    public Cart      cartItem;
    /**
     * Theme passed to the search dialog: 5003 when the host is a FashionActivity, otherwise 5001.
     */
    public int       searchTheme;

    public WarrantyPlansFragment() {
    }

    /**
     * Each instance is marked as not single-instance; the bundle is expected to come from params.
     */
    public static WarrantyPlansFragment newInstance(Bundle bundle) {
        WarrantyPlansFragment warrantyPlansFragment = new WarrantyPlansFragment();
        warrantyPlansFragment.setIsSingleInstance(false);
        warrantyPlansFragment.setArguments(bundle);
        return warrantyPlansFragment;
    }

    /**
     * Only the cache key is read by this fragment. The product index is stored under its own key
     * for other readers of the same bundle.
     */
    public static Bundle params(int productInCache, String vipPageCacheKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("vipProductIndexInCache", productInCache);
        bundle.putString("vipPageDataCacheKey", vipPageCacheKey);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getResources().getString(R.string.warranty_plans));
        Bundle bundle = getArguments();
        vipDataKey = bundle.getString("vipPageDataCacheKey");
        // The default is set first because activity can still be null here, and then the check
        // below is skipped.
        searchTheme = 5001;
        if (activity != null)
            searchTheme = (activity instanceof FashionActivity) ? 5003 : 5001;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. isFreshFragment tells onActivityCreated whether to
        // wire it, so a returning view does not get a second item decoration or listener.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_warranty_plans, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {
        
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A warranty list that was never set is shown as empty. Any other failure is only logged
        // and leaves the page partly set up.
        try {
            if (isFreshFragment) {
                if (currentShownOfferWarranties == null) {
                    currentShownOfferWarranties = new ArrayList<ProductOfferWarranty>();
                }
                final WarrantyPlanRecyclerView warrantyPlanRecyclerView = (WarrantyPlanRecyclerView) getView().findViewById(R.id.recyclerViewWarrantyPlan);
                warrantyPlanRecyclerView.setData((List) getCurrentShownOfferWarranties());
                warrantyPlanRecyclerView.setVipDataKey(vipDataKey);
                warrantyPlanRecyclerView.setLayoutManager(new WarrantyLinearLayoutManager(activity));
                // The runnable runs after this method has returned, so the click listener
                // registered below is already in place when the stored choice is replayed.
                warrantyPlanRecyclerView.postDelayed(new Runnable() {
                    @Override public void run() {
                        // getSelectedWarrantyIndex gives 0 when no flag is set, so the first plan
                        // is clicked in that case.
                        warrantyPlanRecyclerView.performClickForItem(getSelectedWarrantyIndex());
                    }
                }, 50);
                final int heightWidthChangeDp = getResources().getDimensionPixelSize(R.dimen.eight_dp_margin);
                // The decoration takes the eight-dp margin, the current language and the plan
                // count fixed at setup time. A list replaced later keeps the old count.
                warrantyPlanRecyclerView
                        .addItemDecoration(new WarrantyPlanRecyclerViewItemDecoration(heightWidthChangeDp, Utility.getLanguage(warrantyPlanRecyclerView.getContext()), getCurrentShownOfferWarranties().size()));
                warrantyPlanRecyclerView.setOnWarrantyPlanClickListener(this);

                TextView warrantyPlansMoreInfo = (TextView) getView().findViewById(R.id.tv_warrantyPlansMoreInfo);
                // Builds an HTML sentence whose anchor targets the first plan's URL. Html.fromHtml
                // turns it into a link span, and LinkMovementMethod makes that span respond to
                // taps.
                String link = getString(R.string.warranty_plans_more_info) + " <a href=" + getWarrantyMoreInfoUrl() + ">" + getString(R.string.warranty_plans_more_info_link) + "</a>";
                warrantyPlansMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
                warrantyPlansMoreInfo.setText(Html.fromHtml(link));

                TextView warrantyPlansGeneralTitle = (TextView) getView().findViewById(R.id.tv_warrantyPlansGeneralTitle);
                warrantyPlansGeneralTitle.setText(R.string.warranty_plans_general_title);

                TextView warrantyPlansGeneralMessage = (TextView) getView().findViewById(R.id.tv_warrantyPlansGeneralDetails);
                warrantyPlansGeneralMessage.setText(R.string.warranty_plans_general_details);

            }
        } catch (Exception e) {
            SouqLog.e("An error happened while calling onActivityCreated method inside WarrantyPlansFragment", e);
        }
    }

    /**
     * Returns an empty string for an empty list or when reading the first plan's URL throws. Only
     * plan 0 is consulted.
     */
    private String getWarrantyMoreInfoUrl() {
        String warrantyMoreInfoUrl = "";
        ArrayList<ProductOfferWarranty> currentOfferWarranties = getCurrentShownOfferWarranties();
        try {
            if (currentOfferWarranties.size() > 0) {
                warrantyMoreInfoUrl = currentOfferWarranties.get(0).getUrl();
            }
        } catch (Exception e) {
            SouqLog.e("An error happened at getWarrantyMoreInfoLink() function: ", e);
        }
        return warrantyMoreInfoUrl;
    }

    @Override
    public String getPageName() {
        return "ProductView:WarrantyPlans";
    }

    @Override
    public String getScreenName() {
        return "productview_warrantyplans";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.home_page_withoutsearch;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_search:
            SearchDialog searchDialog = new SearchDialog(activity);
            // Opens search with this fragment as owner, an empty starting query, a fixed code and
            // the theme chosen in onCreate.
            searchDialog.createDialog(this, "", 6002, searchTheme);
            searchDialog.show();
            break;
        case R.id.action_cart:
            Intent intent = new Intent(activity, CheckoutActivity.class);
            // Tells the checkout screen which page opened it, using getPageName.
            intent.putExtra("previousPage", getPageName());
            startActivity(intent);
            break;
        default:
            super.onMenuItemClick(item);
            break;
        }
        // Reports the click as handled for every item, including those passed to the base class.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The cart is updated only with a cart item set and a non-empty plan list. With no flag
        // set, the first plan's id is written.
        if (cartItem != null && getSelectedWarranty() != null) {
            CartManager.getInstance().updateCartItemWarrantyPlan(cartItem, getSelectedWarranty().getIdWarranty());
        }
        // Runs on every stop, whether or not anything was written to the cart.
        WarrantySelectionManager.getInstance().notifyWarrantySelectionObserver();
    }

    @Override
    public void onWarrantyPlanClick(ProductOfferWarranty productOfferWarranty) {
        // An empty list gives no plan to select.
        if (productOfferWarranty == null) return;
        // Clearing every flag first leaves exactly one plan selected after each click.
        deselectAllWarranties();
        productOfferWarranty.setIs_selected(true);
        if (productOfferWarranty.isExtendedWarranty()) {
            // Only extended-warranty plans are reported to tracking.
            SingularHelper.trackWarrantyPlanSelectedEvent(activity, "Warranty plan selected", getPageName(), productOfferWarranty);
        }
    }

    private void deselectAllWarranties() {
        ArrayList<ProductOfferWarranty> productOfferWarranties = getCurrentShownOfferWarranties();
        for (ProductOfferWarranty warranty : productOfferWarranties) {
            warranty.setIs_selected(false);
        }
    }

    /**
     * Scans all plans and keeps overwriting the result, so the last flagged one wins. For flags
     * [false, true, false] it returns 1, and with none set it stays 0.
     */
    private int getSelectedWarrantyIndex() {
        int selectedIndex = 0;
        final ArrayList<ProductOfferWarranty> warranties = getCurrentShownOfferWarranties();
        if (warranties != null) {
            for (ProductOfferWarranty item : getCurrentShownOfferWarranties()) {
                if (item.getIsSelected()) {
                    selectedIndex = getCurrentShownOfferWarranties().indexOf(item);
                }
            }
        }
        return selectedIndex;
    }

    /**
     * Falls back to the first plan when no flag is set, and returns null only for an empty list.
     * For flags [false, false, true] the third plan is returned.
     */
    private ProductOfferWarranty getSelectedWarranty() {
        if (getCurrentShownOfferWarranties().size() > 0) {
            ProductOfferWarranty selectedWarranty = getCurrentShownOfferWarranties().get(0);
            for (ProductOfferWarranty item : getCurrentShownOfferWarranties()) {
                if (item.getIsSelected()) {
                    selectedWarranty = item;
                }
            }
            return selectedWarranty;
        }
        return null;
    }

    /**
     * Must be called before onActivityCreated, or no plans are shown.
     */
    public void setCurrentShownOfferWarranties(ArrayList<ProductOfferWarranty> currentShownOfferWarranties) {
        this.currentShownOfferWarranties = currentShownOfferWarranties;
    }

    private ArrayList<ProductOfferWarranty> getCurrentShownOfferWarranties() {
        return currentShownOfferWarranties;
    }

    public void setCartItem(Cart cart) {
        this.cartItem = cart;
    }
}
