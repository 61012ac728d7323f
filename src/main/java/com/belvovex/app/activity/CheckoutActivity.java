/*
 * Hosts the checkout flow: onCreate puts the cart fragment first, and later screens sit on the
 * fragment back stack. The hardware back key and the toolbar navigation icon each look at the
 * fragment on top of the stack. Depending on its type they go to the home page, let the cart
 * handle the press, or pop the stack. Dialog buttons with ids 1001 and 1002 clear the cart or
 * restart this activity. Analytics sessions and in-app messages follow the start/stop and
 * resume/pause lifecycle calls.
 */
package com.belvovex.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.CartRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.vip.SellerDetailsPagerFragment;
import com.belvovex.app.fragment.vip.VipPagerFragment;
import com.belvovex.app.fragment.walletwithdrawn.WithdrawnThankyouFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.module.CartDbModule;

public class CheckoutActivity extends BaseContentActivity implements SouqDialog.SouqDialogEventListener {

    /**
     * @return the intent extras, or an empty Bundle if there are none
     */
    @NonNull
    public Bundle getBundleFromIntent() {
        Bundle mBundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            mBundle = intent.getExtras();
        }

        return mBundle == null ? new Bundle() : mBundle;
    }

    private void openHomepage() {
        LaunchUtil.openSouqActivity(this, null, "ThankYou:Page", true);
    }

    private void openOrderDetail() {
        Intent intent = new Intent(this, AccountPageActivity.class);
        // The account page opens on the all-orders fragment, with the thank-you page recorded as
        // the page the user came from; this activity then finishes.
        intent.putExtra("openFragment", new AllOrdersFragment().getPageName());
        intent.putExtra("previousPage", new ThankYouFragment().getPageName());
        startActivity(intent);
        finish();
    }


    public void openCartFragment(Bundle bundle) {
        CartFragment cartFragment = CartFragment.newInstance(bundle);
        // The static flag is cleared before the cart is shown, so it starts outside checkbox mode;
        // onBackPressed reads the same flag.
        CartRecyclerView.showCheckbox = false;
        BaseSouqFragment.addToBackStack(this, cartFragment, true);
    }

    /**
     * This method will be called when Back button is clicked
     */
    @Override
    public void onBackPressed() {
        // Example: with 3 entries the top one is at index 2, so the count is lowered by one before
        // it is used as an index.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            if (backStackCount >= 1) {
                backStackCount--;
            }
            BaseSouqFragment fragment = ((BaseSouqFragment) getSupportFragmentManager()
                    .findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(backStackCount) != null ? getSupportFragmentManager()
                            .getBackStackEntryAt(backStackCount).getName() : ""));
            // If no fragment is found under that tag, the press is consumed and nothing is popped.
            if (fragment != null) {
                fragment.trackBackButtonClicked();
                // While the cart shows checkboxes, the press goes to the cart itself and the stack
                // is left alone.
                if (fragment instanceof CartFragment && CartRecyclerView.showCheckbox) {
                    ((CartFragment) fragment).onBackPress();
                } else if (fragment instanceof ThankYouFragment) {
                    openHomepage();
                } else if (fragment instanceof VipPagerFragment){
                    BaseSouqFragment lastFragment = getNextFragmentInStack();
                    if(lastFragment != null && lastFragment instanceof CartFragment){
                        // Pops the VIP page first and then tells the fragment that
                        // getNextFragmentInStack returned, so the cart reacts after the pop.
                        super.onBackPressed();
                        ((CartFragment)lastFragment).onBackPress();
                    } else{
                        super.onBackPressed();
                    }
                }  else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Call this method in Child Activity to InflateLayout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_without_drawer_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getBundleFromIntent();
        openCartFragment(mBundle);
    }

    /**
     * Override Method to handle back button.
     */
    @Override
    public boolean onNavigationIconClick(boolean isZoomActive) {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // With an empty stack there is no top fragment to inspect, so the base class handles the
        // click.
        if (backStackCount == 0) {
            return super.onNavigationIconClick(isZoomActive);
        }
        BaseSouqFragment fragment = (BaseSouqFragment) getSupportFragmentManager()
                .findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1) != null ?
                        getSupportFragmentManager()
                                .getBackStackEntryAt(backStackCount - 1).getName()
                        : "");

        if (fragment != null) {
            fragment.hideLoader();
            // Both thank-you screens leave the flow for the home page and report the click as
            // handled.
            if (fragment instanceof ThankYouFragment || fragment instanceof WithdrawnThankyouFragment) {
                openHomepage();
                return true;
            } else if (fragment instanceof VipPagerFragment) {
                BaseSouqFragment lastFragment = getNextFragmentInStack();
                if (lastFragment != null && lastFragment instanceof CartFragment) {
                    super.onBackPressed();
                    ((CartFragment)lastFragment).onBackPress();
                } else if(lastFragment != null && lastFragment instanceof SellerDetailsPagerFragment){
                    // When the next fragment is the seller details pager, the base class handles
                    // the click instead of this activity popping the stack.
                    return super.onNavigationIconClick(isZoomActive);
                }else {
                    super.onBackPressed();
                }
                return true;
            }
            return super.onNavigationIconClick(isZoomActive);
        }
        // Returns false only when the top entry's tag matches no fragment.
        return false;
    }

    @Override
    public void onOkClicked(int dialogId) {
        // Dialog 1001: both buttons clear the in-memory cart and warranty caches and the stored
        // cart. OK then goes home, and Cancel goes to the orders page.
        if (dialogId == 1001) {
            CartManager.cartCache.clear();
            CartManager.cartWarrantyCache.clear();
            CartDbModule.newInstance().clearCart();
            openHomepage();
        }
        if (dialogId == 1002) {
            // Dialog 1002 expects at least one back-stack entry, so that backStackCount - 1 is a
            // valid index.
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            BaseSouqFragment fragment = (BaseSouqFragment) getSupportFragmentManager()
                    .findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1) != null ?
                            getSupportFragmentManager()
                                    .getBackStackEntryAt(backStackCount - 1).getName()
                            : "");
            // Starts a fresh CheckoutActivity that records the top fragment's page name as the
            // previous page, then finishes this one.
            Intent intent = new Intent(this, CheckoutActivity.class);
            if (fragment != null) {
                intent.putExtra("previousPage", fragment.getPageName());
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCancelClicked(int dialogId) {
        if (dialogId == 1001) {
            CartManager.cartCache.clear();
            CartManager.cartWarrantyCache.clear();
            CartDbModule.newInstance().clearCart();
            openOrderDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with refreshInAppMessages in onResume, so in-app messages are only registered
        // while the activity is in the foreground.
        SouqAnalyticsTracker.unRegisterInAppMessages(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SouqAnalyticsTracker.refreshInAppMessages(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //initiate analytics session
        SouqAnalyticsTracker.trackStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //stop analytics session
        SouqAnalyticsTracker.trackEndSession(this);
    }

}
