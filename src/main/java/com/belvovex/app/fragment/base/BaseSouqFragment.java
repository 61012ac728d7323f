/*
 * Provides the shared base for the app's screens: a DialogFragment that places fragments in
 * containers and back stacks, builds the toolbar and its cart badge, shows loaders and error
 * dialogs, and handles results from the business modules. Results arrive through the final
 * onComplete and onError overloads that take a Volley request. These filter by lifecycle state or
 * prepare the exception, then delegate to overridable two-argument overloads that subclasses
 * extend. Session expiry on screens that need a session goes to SessionExpireHandler, which calls
 * back into doAction to reopen login, sign out or retry the request. Lifecycle callbacks keep the
 * shared activity field current, toggle the secure-window flag, track page loads, and on teardown
 * cancel tagged requests and null out view fields by reflection.
 */
package com.belvovex.app.fragment.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.client.metrics.Channel;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.Priority;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CheckAddressResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.CXInterception;
import com.belvovex.apimanager.serviceclass.ServiceBaseClassV1;
import com.belvovex.apimanager.utils.metrics.MetricsDcmWrapper;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.HamburgerDrawable;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.accounts.AccountPageFragment;
import com.belvovex.app.fragment.accounts.ContactUsFragment;
import com.belvovex.app.fragment.accounts.LeaveFeedbackFragment;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.accounts.RegisterPageFragment;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.accounts.VatRegistrationFragment;
import com.belvovex.app.fragment.accounts.WelcomePageFragment;
import com.belvovex.app.fragment.address.AddAddressFragment;
import com.belvovex.app.fragment.address.BaseAddressFragment;
import com.belvovex.app.fragment.address.BaseListAdress;
import com.belvovex.app.fragment.address.EditAddressFragment;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.address.SelectShipmentFragment;
import com.belvovex.app.fragment.brandstores.BrandStoreFragmentMain;
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.common.LocalePreferenceFragment;
import com.belvovex.app.fragment.common.NavigationDrawerFragment;
import com.belvovex.app.fragment.common.SplashFragment;
import com.belvovex.app.fragment.cpc.ChannelFragment;
import com.belvovex.app.fragment.deals.CurationCampaignFragment;
import com.belvovex.app.fragment.deals.CurationFilterFragment;
import com.belvovex.app.fragment.deals.CurationHomeFragment;
import com.belvovex.app.fragment.deals.DealPagerCurationFragment;
import com.belvovex.app.fragment.dodfashion.FashionCampaignItemsFragment;
import com.belvovex.app.fragment.dodfashion.FashionCampaignsFragment;
import com.belvovex.app.fragment.fashion.FashionCategoryFragment;
import com.belvovex.app.fragment.fashion.FashionHomeFragment;
import com.belvovex.app.fragment.fashion.FashionItemsFragment;
import com.belvovex.app.fragment.home.AllBestSellerFragment;
import com.belvovex.app.fragment.home.AllBrandsFragment;
import com.belvovex.app.fragment.home.AllCategoryFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.home.SearchResultFragment;
import com.belvovex.app.fragment.home.SubAllCategoryFragment;
import com.belvovex.app.fragment.home.SubCategoryFragment;
import com.belvovex.app.fragment.mshopMap.AccountSecurityFragment;
import com.belvovex.app.fragment.mshopMap.AppToWebSSOFragment;
import com.belvovex.app.fragment.mshopMap.LoginSuccessDialog;
import com.belvovex.app.fragment.mshopMap.SignInFragmentInput;
import com.belvovex.app.fragment.mshopMap.VerifySouqAccountFragment;
import com.belvovex.app.fragment.orders.AllOrderFilterFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.orders.OrderDetailFragment;
import com.belvovex.app.fragment.orders.RateYourExpThankYouFragment;
import com.belvovex.app.fragment.orders.RateYourExperienceFragment;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.app.fragment.ordersummary.StationListFragment;
import com.belvovex.app.fragment.ordersummary.StationsFragment;
import com.belvovex.app.fragment.paymentoption.CodFragment;
import com.belvovex.app.fragment.paymentoption.CreditCardFragment;
import com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog;
import com.belvovex.app.fragment.paymentoption.PaymentOptionFragment;
import com.belvovex.app.fragment.paymentoption.QitafFragment;
import com.belvovex.app.fragment.paymentoption.RedPointFragment;
import com.belvovex.app.fragment.paymentoption.SavedCCDialog;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.paymentoption.UserAccountFragment;
import com.belvovex.app.fragment.paymentoption.ValUFragment;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.BasePaymentWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CashUWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.MigsWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.PayEasyWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.PayPalWebView;
import com.belvovex.app.fragment.personalizationcenter.BrowseHistoryFragment;
import com.belvovex.app.fragment.personalizationcenter.BuyItAgainFragment;
import com.belvovex.app.fragment.personalizationcenter.PriceDropViewFragment;
import com.belvovex.app.fragment.personalizationcenter.RecommendationCategoryFragment;
import com.belvovex.app.fragment.personalizationcenter.YoursPCFragment;
import com.belvovex.app.fragment.products.FilterListFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.souqcutover.SouqCutOverHomeFragment;
import com.belvovex.app.fragment.vip.AllOfferFragment;
import com.belvovex.app.fragment.vip.AllReviewFragment;
import com.belvovex.app.fragment.vip.BundlePromotionFragment;
import com.belvovex.app.fragment.vip.DescriptionFragment;
import com.belvovex.app.fragment.vip.MoreByUserFragment;
import com.belvovex.app.fragment.vip.ProductVariationPickerFragment;
import com.belvovex.app.fragment.vip.ReportAbuseFragment;
import com.belvovex.app.fragment.vip.ReviewsPagerFragment;
import com.belvovex.app.fragment.vip.SellerDetailsPagerFragment;
import com.belvovex.app.fragment.vip.SellerListingsFragment;
import com.belvovex.app.fragment.vip.SellerRatingAndReviewsFragment;
import com.belvovex.app.fragment.vip.SpecificationFragment;
import com.belvovex.app.fragment.vip.VipFullItemImageFragment;
import com.belvovex.app.fragment.vip.VipPageFragment;
import com.belvovex.app.fragment.vip.VipPagerFragment;
import com.belvovex.app.fragment.vip.WarrantyPlansFragment;
import com.belvovex.app.fragment.walletwithdrawn.WalletBankAccountFragment;
import com.belvovex.app.fragment.walletwithdrawn.WalletWithdrawnFragment;
import com.belvovex.app.fragment.wishlist.WishListFragment;
import com.belvovex.app.manager.MobileVerificationManager;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SessionExpireHandler;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsUtil;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cache.RequestIdentifier;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.LogoutModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseSouqFragment extends DialogFragment implements Toolbar.OnMenuItemClickListener, BaseModule.OnBusinessResponseHandler, SessionExpireHandler.ActionListener {
    /**
     * Bundle key that refreshSearchScreen sets to 1 on every search result argument bundle it
     * builds.
     */
    public static final String AUTO_SELECT = "AUTO_SELECT";
    public static final String MAP_STEP_BY_STEP_PREFS = "preferences";
    public static final String TAG = BaseSouqFragment.class.getSimpleName();
    /**
     * Host activity stored as BaseContentActivity. It is set in both onAttach overloads and in
     * setUserVisibleHint, and cleared in onDetach, which is why most helpers check it for null.
     * isActivityLive compares it with getActivity() to detect a fragment that now has a different
     * host.
     */
    public BaseContentActivity activity;
    /**
     * When true (the default), addToBackStack and addToWithOutBackStack do nothing if the
     * container already holds an instance of this fragment's class, unless the caller passes
     * isAddInstanceAllow.
     */
    public boolean isSingleInstance = true;
    public boolean isFreshFragment = true;
    public boolean isMapLoggedIn;
    /**
     * Address interception dialog returned by handleCheckAddressResponse. onComplete replaces it
     * only when none is showing. It is dismissed and nulled when a response no longer asks for it,
     * or on resume when the user is not logged in.
     */
    public Dialog popupDialog;
    /**
     * Created in onCreate and used by signout and clearOnSignOut, so those paths need onCreate to
     * have run.
     */
    public LogoutModule logoutModule;
    /**
     * If a subclass keeps its root view here, onDestroy detaches it from its parent.
     */
    public View fragmentView;
    /**
     * Toolbar settings read by initializeToolBar and its helpers: title, logo flag, hamburger
     * flag, custom text resource id and navigation icon resource id. The setters only store
     * values, so initializeToolBar has to run afterwards for the toolbar to change.
     */
    public String toolbarTitle;
    public boolean showLogo;
    public boolean showCrossMenu;
    public boolean showHamburgerMenu;
    public int customToolbarText;
    public int navigationIcon;
    /**
     * Page-load timing flag. onCreate clears it, and measurePageLoad, finishPageLoad (called from
     * onStop) and onDestroyView set it. As a result, at most one load time is reported per
     * creation.
     */
    public boolean loaded = true;
    /**
     * Wall-clock milliseconds taken at the start of onCreate; measurePageLoad subtracts it from
     * the time its posted task runs.
     */
    public long startTime;
    /**
     * The single error or unavailable AlertDialog. showDialogForError and
     * showUnavailableDialogForError consult it to avoid stacking dialogs, and onDestroy dismisses
     * it.
     */
    public AlertDialog dialog;
    public MenuItem menuItem;
    /**
     * Indefinite red no-connection banner from showSnackBar. It is dismissed when connectivity
     * returns or when the receiver is unregistered.
     */
    public Snackbar snackbar;
    /**
     * Built in onCreate over the application context. invalidateOptionMenu passes it to
     * onCreateOptionsMenu to inflate into the fragment's own toolbar menu.
     */
    public SupportMenuInflater menuInflater;
    /**
     * Connectivity receiver registered on the activity after a 1003 error with no network
     * response. It is null whenever not registered, and registerNetworkListener relies on that to
     * avoid registering twice.
     */
    public NetworkConnected networkConnected;
    /**
     * Full-screen, non-cancelable dialog created lazily and reused by showBlockingLoader and
     * hideBlockingLoader.
     */
    public Dialog mOverlayBlockingDialog;
    public View.OnClickListener toolbarNavigationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Passes the hamburger flag to the activity's onNavigationIconClick. When activity is
            // null, neither branch runs and the click is ignored.
            if (activity instanceof BaseSouqActivity) {
                ((BaseSouqActivity) activity).onNavigationIconClick(isShowHamburgerMenu());
            } else if (activity instanceof BaseContentActivity) {
                activity.onNavigationIconClick(isShowHamburgerMenu());
            }
        }
    };
    public View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes this page's name as the previousPage extra. When the new activity's back
            // stack has a single entry, trackPageLoad reads that extra.
            Intent intentCart = new Intent(activity, CheckoutActivity.class);
            intentCart.putExtra("previousPage", getPageName());
            startActivity(intentCart);
        }
    };
    /**
     * Relays login results to the overridable onLoginSuccess and onLoginError hooks.
     * shouldLoginOpen passes it when it reopens login after session expiry.
     */
    public SocialLoginFragment.OnLoginCallBackListener loginCallBackListener = new SocialLoginFragment.OnLoginCallBackListener() {
        @Override
        public void onSuccessLogin() {
            BaseSouqFragment.this.onLoginSuccess();
        }

        @Override
        public void onErrorLogin() {
            BaseSouqFragment.this.onLoginError();
        }
    };

    public BaseSouqFragment() {
    }

    public static void disableTouchTheft(View view) {
        // On every touch, asks the view's current parent not to intercept and reports the event as
        // consumed. Touches that no child handles therefore end at this view instead of reaching
        // views underneath it. onActivityCreated applies this to the fragment root.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent vp = view.getParent();
                if (vp != null) {
                    vp.requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == 0) vp.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        });
    }

    public static void addToBackStackSameInstanceAdditionAllowed(FragmentActivity activity, BaseSouqFragment fragment, boolean isAddAnimation, boolean isFocused) {
        if (activity != null && fragment != null) {
            // Goes through replaceChildToBackStack on the activity's manager and container1, which
            // applies neither the same-class check nor the category check. The animation pair is
            // chosen by language when isAddAnimation is true and is 0 otherwise.
            replaceChildToBackStack(activity.getSupportFragmentManager(), R.id.container1, fragment, isAddAnimation, isAddAnimation ? startAnimationForLtrAndRtl(activity) : 0,
                    isAddAnimation ? finishAnimationForLtrAndRtl(activity) : 0, false, isFocused);

            // The login input screen is reported to the rate-experience check as Interstitial,
            // matching the tag the transaction helpers give it. Every other fragment uses its page
            // name. The same choice repeats in each helper below.
            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());

        }
    }

    public static void addToBackStackSameInstanceAdditionAllowed(FragmentActivity activity, BaseSouqFragment fragment, boolean isAddAnimation) {
        if (activity != null && fragment != null) {
            // Passes isAddInstanceAllow true, so the same-class single-instance check is skipped
            // but the category check still applies. Because isFocused is false, the fragment
            // always replaces the container content.
            addToBackStack(activity.getSupportFragmentManager(), R.id.container1, fragment, isAddAnimation, isAddAnimation ? startAnimationForLtrAndRtl(activity) : 0,
                    isAddAnimation ? finishAnimationForLtrAndRtl(activity) : 0, true, false);

            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());

        }
    }

    public static void addToBackStack(FragmentActivity activity, BaseSouqFragment fragment, boolean isAddAnimation) {
        if (activity != null && fragment != null) {
            // Standard entry point. It replaces container1's content and records a back-stack
            // entry, subject to both duplicate checks, then runs the rate-experience check for the
            // new page.
            addToBackStack(activity.getSupportFragmentManager(), R.id.container1, fragment, isAddAnimation, isAddAnimation ? startAnimationForLtrAndRtl(activity) : 0,
                    isAddAnimation ? finishAnimationForLtrAndRtl(activity) : 0, false, false);

            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());

        }
    }

    public static void addToBackStack(FragmentActivity activity, BaseSouqFragment fragment, boolean isAddAnimation, boolean isFocused) {
        if (activity != null && fragment != null) {
            // Same as the three-argument form, except that isFocused true adds the fragment on
            // top, so the lower fragment and its view stay in the container.
            addToBackStack(activity.getSupportFragmentManager(), R.id.container1, fragment, isAddAnimation, isAddAnimation ? startAnimationForLtrAndRtl(activity) : 0,
                    isAddAnimation ? finishAnimationForLtrAndRtl(activity) : 0, false, isFocused);

            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());

        }
    }

    public static void addToBackStack(FragmentActivity activity, BaseSouqFragment fragment, int inAnim, int outAnim, boolean isFocused) {
        if (activity != null && fragment != null) {
            // Animations are always enabled here with the caller's resources, so passing 0 means
            // no animation for that slot.
            addToBackStack(activity.getSupportFragmentManager(), R.id.container1, fragment, true, inAnim, outAnim, false, isFocused);

            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());
        }
    }

    public static void addToBackStack(FragmentActivity activity, BaseSouqFragment fragment, int inAnim,
                                      int outAnim) {
        if (activity != null && fragment != null) {
            addToBackStack(activity.getSupportFragmentManager(), R.id.container1, fragment, true, inAnim, outAnim, false, false);
            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());
        }
    }

    /**
     * Core back-stack transaction. It reads the fragment currently in resId and returns early on a
     * duplicate. Otherwise it replaces or adds the fragment, tagged and back-stack-named with its
     * page name or Interstitial, commits allowing state loss so late calls do not throw, and hides
     * the loader. Any exception is logged and the transaction is skipped, including a
     * ClassCastException when the container holds a fragment of another base type.
     */
    public static void addToBackStack(FragmentManager fragmentManager, int resId, BaseSouqFragment fragment, boolean isAddAnimation, int inAnim, int outAnim, boolean isAddInstanceAllow, boolean isFocused) {
        if (fragmentManager != null && fragment != null) {
            try {
                BaseSouqFragment old = (BaseSouqFragment) fragmentManager.findFragmentById(resId);
                // Skip when the current fragment is of the same class and
                // the new fragment is single instance
                if (!isAddInstanceAllow && old != null && fragment.getClass().isInstance(old)
                        && fragment.isSingleInstance()) {
                    // Example: pushing a new CartFragment while a CartFragment is shown does
                    // nothing, unless setIsSingleInstance(false) was called on the new one or
                    // isAddInstanceAllow is true.
                    return;
                }
                // skip when the same category screen is already shown
                if (handleCategoryScreenMultiInstance(old, fragment))
                    return;

                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                // The arguments map to enter, exit, popEnter and popExit. Only the entering
                // animation and the pop-exit animation are set, so the outgoing fragment and the
                // fragment returning on Back do not animate.
                if (isAddAnimation)
                    fragmentTransaction.setCustomAnimations(inAnim, 0, 0,
                            outAnim);

                // This name becomes both the tag and the back-stack entry name.
                // removeFragmentFromStack pops by it, and trackPageLoad looks fragments up by tag
                // using the entry name, so the two must match.
                String name;
                if (fragment instanceof SignInFragmentInput) {
                    name = "Interstitial";
                } else
                    name = fragment.getPageName();

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                // Replace removes the current fragment; with a back-stack record its view is
                // destroyed but the fragment comes back on pop. Add keeps the lower fragment's
                // view alive underneath.
                if (!isFocused) {
                    fragmentTransaction.replace(resId, fragment, name).addToBackStack(
                            name);
                    SouqLog.i("RETEST replace " + name);
                } else {
                    fragmentTransaction.add(resId, fragment, name).addToBackStack(name);
                    SouqLog.i("RETEST add " + name);
                }

                fragmentTransaction.commitAllowingStateLoss();

                // hideLoader uses the new fragment's own activity field, so it acts only if that
                // fragment has been attached before.
                fragment.hideLoader();

            } catch (Exception e) {
                SouqLog.e("Exception while addToBackStack -> adding fragment", e);
            }
        }
    }

    public static void addToBackStack(FragmentManager fragmentManager, BaseSouqFragment fragment, int resId, boolean isAddAnimation) {
        if (fragmentManager != null && fragment != null) {
            // Parameter order differs from the core method. Animation resources are 0, the mode is
            // replace, and both duplicate checks apply.
            addToBackStack(fragmentManager, resId, fragment, isAddAnimation, 0, 0, false, false);
        }
    }

    public static void addToBackStack(FragmentActivity activity, BaseSouqFragment fragment, int containerId, boolean isAddAnimation) {
        if (activity != null && fragment != null) {
            // Targets any container of the activity's manager, with no animation resources,
            // replace mode and both duplicate checks.
            addToBackStack(activity.getSupportFragmentManager(), containerId, fragment, isAddAnimation, 0, 0, false, false);
        }
    }

    /*
     * To add fragment without back stack
     */
    public static void addWithoutBackStack(FragmentActivity activity,
                                           BaseSouqFragment fragment, int containerId, boolean isAddAnimation, boolean isFocu) {
        if (activity != null && fragment != null) {
            // No back-stack record is kept, so Back will not return to the previous content.
            // isFocu chooses add (true) or replace (false).
            addToWithOutBackStack(activity.getSupportFragmentManager(), containerId, fragment,
                    isAddAnimation, 0, 0, false, isFocu);
        }
    }

    /**
     * Same duplicate checks, tagging and state-loss commit as addToBackStack, but without a
     * back-stack record. A replaced fragment is therefore removed for good rather than kept for
     * pop.
     */
    public static void addToWithOutBackStack(FragmentManager fragmentManager, int resId, BaseSouqFragment fragment, boolean isAddAnimation, int inAnim, int outAnim, boolean isAddInstanceAllow, boolean isFocused) {
        if (fragmentManager != null && fragment != null) {
            try {
                BaseSouqFragment old = (BaseSouqFragment) fragmentManager.findFragmentById(resId);
                // Skip when the current fragment is of the same class and
                // the new fragment is single instance
                if (!isAddInstanceAllow && old != null && fragment.getClass().isInstance(old)
                        && fragment.isSingleInstance()) {
                    return;
                }
                // skip when the same category screen is already shown
                if (handleCategoryScreenMultiInstance(old, fragment))
                    return;

                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                if (isAddAnimation)
                    fragmentTransaction.setCustomAnimations(inAnim, 0, 0,
                            outAnim);

                String name;
                if (fragment instanceof SignInFragmentInput) {
                    name = "Interstitial";
                } else
                    name = fragment.getPageName();


                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

                if (!isFocused) {
                    fragmentTransaction.replace(resId, fragment, name);
                    SouqLog.i("RETEST replace " + name);
                } else {
                    fragmentTransaction.add(resId, fragment, name);
                    SouqLog.i("RETEST add " + name);
                }

                fragmentTransaction.commitAllowingStateLoss();

                fragment.hideLoader();


            } catch (Exception e) {
                SouqLog.e("Exception while addToBackStack -> adding fragment", e);
            }
        }
    }

    /**
     * @return true if cat title is same
     */
    public static boolean handleCategoryScreenMultiInstance(BaseSouqFragment old, BaseSouqFragment fragment) {
        // Applies only when both fragments are SubCategoryFragment. Their cat_title arguments are
        // compared ignoring case, e.g. Mobiles against mobiles returns true and the add is
        // skipped. Both fragments need argument bundles that contain cat_title.
        if (old instanceof SubCategoryFragment && fragment instanceof SubCategoryFragment) {
            String oldCatTitle = old.getArguments().getString("cat_title");
            String newCatTitle = fragment.getArguments().getString("cat_title");
            if (newCatTitle.equalsIgnoreCase(oldCatTitle)) {
                return true;
            }
        }
        return false;
    }

    public static int finishAnimationForLtrAndRtl(Context context) {
        // Pop-exit animation chosen by app language: ar gets right_to_left, and every other
        // language gets activity_close_translate.
        if (Utility.getLanguage(context).equalsIgnoreCase("ar")) {
            return R.anim.right_to_left;
        } else {
            return R.anim.activity_close_translate;
        }
    }

    public static int startAnimationForLtrAndRtl(Context context) {
        // Enter animation chosen the same way: ar gets left_to_right, and every other language
        // gets activity_open_translate.
        if (Utility.getLanguage(context).equalsIgnoreCase("ar")) {
            return R.anim.left_to_right;
        } else {
            return R.anim.activity_open_translate;
        }
    }

    /**
     * Adding fragment to stack when already in Child Fragment
     *
     * @param activity FragmentActivity
     * @param fragment BaseSouqFragment
     * @param addType  enter animation
     * @param exitType exit animation
     */
    public void replaceChildToBackStack(FragmentActivity activity, BaseSouqFragment fragment, int addType, int exitType, int containerId, boolean isFocus) {
        if (activity != null && fragment != null) {
            // Uses this fragment's child manager, so the new fragment is placed in a container
            // inside this fragment's view and its back stack belongs to this fragment. Animations
            // are always on with the given resources, and no duplicate checks run.
            FragmentManager fragmentManager = getChildFragmentManager();

            replaceChildToBackStack(fragmentManager, containerId, fragment, true, addType, exitType, false, isFocus);

            if (fragment instanceof SignInFragmentInput) {
                rateExpPopUp(activity, "Interstitial");
            } else
                rateExpPopUp(activity, fragment.getPageName());
        }
    }

    /**
     * Like addToBackStack without the duplicate checks, and it uses commit() instead of
     * commitAllowingStateLoss. Called after the host state has been saved, commit throws
     * IllegalStateException, which the catch logs, and the fragment is not shown.
     */
    public static void replaceChildToBackStack(FragmentManager fragmentManager, int resId, BaseSouqFragment fragment, boolean isAddAnimation, int inAnim, int outAnim, boolean isAddInstanceAllow, boolean isFocused) {
        if (fragmentManager != null && fragment != null) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();

                if (isAddAnimation)
                    fragmentTransaction.setCustomAnimations(inAnim, 0, 0,
                            outAnim);

                String name;
                if (fragment instanceof SignInFragmentInput) {
                    name = "Interstitial";
                } else
                    name = fragment.getPageName();

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (!isFocused) {
                    fragmentTransaction.replace(resId, fragment, name).addToBackStack(
                            name);
                    SouqLog.i("RETEST replace " + name);
                } else {
                    fragmentTransaction.add(resId, fragment, name).addToBackStack(name);
                    SouqLog.i("RETEST add " + name);
                }

                fragmentTransaction.commit();

                fragment.hideLoader();

            } catch (Exception e) {
                SouqLog.e("Exception while addToBackStack -> adding fragment", e);
            }

        }
    }

    public static void rateExpPopUp(FragmentActivity activity, String pageName) {
        try {

            // Acts only for a non-null activity and a non-empty page name, and only when the
            // remote rate-experience flag is on. It passes the stored rate_your_popup_pages list
            // to AppUtil.rateNextProduct, which decides whether to prompt. Any exception is
            // printed and swallowed, so the navigation that already committed is unaffected.
            if (activity != null && !TextUtils.isEmpty(pageName)) {
                String pages = "";
                if (FirebaseUtil.isRateExperienceActive()) {
                    pages = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "rate_your_popup_pages", "");
                    AppUtil.getInstance().rateNextProduct(activity, pageName, pages);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateToolbarWithTabs() {
        // Removes toolbar elevation on API 21 and above; below that the call does not exist and
        // nothing happens.
        if (isToolbarExist()) {
            Toolbar toolbar = getToolbar();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            }
        }
    }

    /*
      * Called once the network is connected again after a no-internet error
      */
    public abstract void onNetworkConnected();


    /**
     * Tracking back button if the back button is being implemented from UI
     */
    public void trackBackButtonClicked() {

    }

	/*--------------------------------- Methods --------------------------------*/

    /**
     * This method will clear all the local data on Signout
     */

    public void clearAllLocalData() {

        // Clears both the in-memory caches and the database rows for cart and bundles, plus the
        // wishlist, so no copy of the previous user's cart is left. clearOnSignOut calls this
        // after invalidating the user.
        WishListManager.getInstance().logoutWishlist();  // Clear Wishlist

        CartDbModule.newInstance().deleteAllCartRows(); // Delete Cart from DB
        CartManager.cartCache.clear(); //Clear CartCache

        // Delete Bundles as well
        CartManager.cartWarrantyCache.clear();
        CartManager.bundleCache.clear();
        CartDbModule.newInstance().deleteAllBundleRows();

    }

    public void changeNavigationIcon() {

        // Hamburger mode takes priority. A fresh HamburgerDrawable is installed, and
        // setNewsFeedBadge later finds it to show the unread count. Otherwise a nonzero
        // navigationIcon resource is used. With neither, the current icon and listener are left as
        // they are.
        if (isToolbarExist()) {
            Toolbar toolbar = getToolbar();

            int navigationIcon = getNavigationIcon();

            if (isShowHamburgerMenu()) {
                HamburgerDrawable hamburgerDrawable = new HamburgerDrawable();
                toolbar.setNavigationIcon(hamburgerDrawable);
                attachNavigationIconListener(toolbar);
            } else if (navigationIcon != 0) {
                toolbar.setNavigationIcon(navigationIcon);
                attachNavigationIconListener(toolbar);
            }
        }

    }

    public int getNavigationIcon() {
        return navigationIcon;
    }

    public void setNavigationIcon(int navigationIcon) {
        this.navigationIcon = navigationIcon;
    }

    private void changeLogo() {
        if (isToolbarExist()) {
            // Applies only when showLogo is set; getLogo can be overridden to supply another
            // drawable.
            if (isShowLogo()) {
                Toolbar toolbar = getToolbar();
                toolbar.setLogo(getResources().getDrawable(getLogo()));
            }
        }
    }

    private void changeTitle() {

        // Uses toolbarTitle. A null or empty title leaves the toolbar title unchanged.
        changeTitle(getToolbarTitle());

    }

    private boolean shouldPerformGtmTracking() {
        return !(this instanceof ThankYouFragment) && !(this instanceof VipPagerFragment)
                && !(this instanceof VipPageFragment);
    }

    public void onAutoLoginFailure() {
        // Drops the cached logged-in user record when automatic re-login fails.
        PersistedCacheManager.getInstance().invalidateLoggedInUser(activity, "LoggedInUser");
    }

    private void appRatePopForABTest() {
        // Runs from onCreate. For logged-in users with the remote flag on, it asks AppUtil for the
        // app-rate popup and passes toHandlePageForAppRatePop, which is false for the checkout,
        // payment and address screens listed there.
        if (isLoggedIn() && FirebaseUtil.isAppRatePopUpEnabled()) {
            AppUtil.getInstance().appRatePop(activity, Constants.minMilliSeconds, toHandlePageForAppRatePop());
        }
    }

    public void deregisterCurrentUser(final String directedId) {
        // Cookies for the fixed domain are cleared first, even when there is no account.
        // Deregistration is asynchronous. Only success resets IS_MAP_LOGGED_IN; failure is only
        // logged.
        AppUtil.clearCookies(".amazon.co.uk");
        if (directedId == null) {
            SouqLog.e("No User to deregister");
            return;
        } else {
            SouqLog.e(String.format("Starting to deregister User %s", directedId));
            MAPAccountManager accountManager = new MAPAccountManager(activity);
            accountManager.deregisterAccount(directedId, new Callback() {

                @Override
                public void onError(Bundle bundle) {
                    SouqLog.e(String.format("User %s was not deregistered", directedId));
                }

                @Override
                public void onSuccess(Bundle bundle) {
                    SouqLog.i(String.format("User %s was deregistered", directedId));
                    PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), Constants.IS_MAP_LOGGED_IN, false);
                }
            });
        }
    }

    /*
    * on do action of autologin
    * */
    @Override
    public void doAction(int requestType, Request request) {
        // SessionExpireHandler calls this after handling an expired session. Code 1 reopens login.
        // Code 2 clears local sign-in data and then reopens login. Code 3 hands the failed request
        // back for replay. Other codes are ignored.
        switch (requestType) {
            case 1:
                shouldLoginOpen();
                break;

            case 2:
                clearOnSignOut();
                shouldLoginOpen();
                break;

            case 3:
                if (getActivity() != null) {
                    BaseContentActivity activity = (BaseContentActivity) getActivity();
                    // In checkout, a cart on top is refreshed in place by detach and attach. Any
                    // other checkout page finishes the activity and starts a fresh
                    // CheckoutActivity that carries this page as previousPage.
                    if (activity instanceof CheckoutActivity) {
                        BaseSouqFragment currentFragment = activity.getCurrentFragmentInStack();
                        if (currentFragment instanceof CartFragment) {
                            refreshFragment((CartFragment) currentFragment);
                        } else {
                            activity.finish();
                            Intent intentCart = new Intent(BaseSouqFragment.this.activity, CheckoutActivity.class);
                            intentCart.putExtra("previousPage", BaseSouqFragment.this.getPageName());
                            startActivity(intentCart);
                        }

                    } else {
                        BaseSouqFragment currentFragment = activity.getCurrentFragmentInStack();
                        // Screens that can replay their own calls receive the failed request. The
                        // chain is checked top to bottom, so a class matching two entries uses the
                        // first.
                        if (currentFragment instanceof BaseListAdress) {
                            ((BaseListAdress) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof AllOrdersFragment) {
                            ((AllOrdersFragment) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof OrderDetailFragment) {
                            ((OrderDetailFragment) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof ChannelFragment) {
                            ((ChannelFragment) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof VipPageFragment) {
                            ((VipPageFragment) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof BuyItAgainFragment) {
                            ((BuyItAgainFragment) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof PriceDropViewFragment) {
                            ((PriceDropViewFragment) currentFragment).implementAutoLogin(request);
                        } else if (currentFragment instanceof RecommendationCategoryFragment) {
                            ((RecommendationCategoryFragment) currentFragment).implementAutoLogin(request);
                        } else {
                            // Other screens fall back to AppUtil.performAutoLogin. If the request
                            // carries a VIP identifier with id 2006, the loader is shown first. A
                            // request id of another type raises ClassCastException, which is
                            // logged, and auto-login still proceeds.
                            try {
                                RequestIdentifier requestIdentifier = (RequestIdentifier) request.getRequestId();
                                if (requestIdentifier.getRequestId() instanceof VipPageFragment.VipApiCallRequestId) {
                                    VipPageFragment.VipApiCallRequestId vipApiCallRequestId = (VipPageFragment.VipApiCallRequestId) requestIdentifier.getRequestId();
                                    if (vipApiCallRequestId.getRequestId() == 2006) {
                                        showLoader();
                                    }
                                }
                            } catch (ClassCastException e) {
                                SouqLog.e("Exception during Auto Login response handling", e);
                            }
                            AppUtil.getInstance().performAutoLogin(BaseSouqFragment.this.activity, request);
                        }
                    }
                }
                break;
        }


    }

    private void shouldLoginOpen() {
        // Login reopens only inside checkout or account activities or on the VIP page. Elsewhere,
        // codes 1 and 2 show no login screen.
        if (activity instanceof CheckoutActivity || activity instanceof AccountPageActivity || this instanceof VipPageFragment) {
            openLoginFragment(LoginFragment.NO_ACTION, false, loginCallBackListener);
        }
    }

    private void refreshFragment(BaseSouqFragment fragment) {
        FragmentActivity fragmentActivity = activity;
        // Refresh only On AutoLogin
        fragmentActivity.getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();

    }

    private void signout() {

        // Asks for confirmation only when a nonzero customer id is stored. On yes, it shows the
        // loader and starts the logout call with this fragment as the response handler. It then
        // deletes the locally stored checkout files and drops the cached user. clearOnSignOut runs
        // later, from onComplete on a LogoutResponseObject.
        int customerId = Utility.getCustomerId(activity);
        if (customerId != 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            // set dialog message
            alertDialogBuilder.setMessage(R.string.logout_dialog_msg);
            alertDialogBuilder.setCancelable(true);

            alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    showLoader();

                    //For Rate your experience for ABTest
                    AppUtil.getInstance().appRatePop(activity, Constants.minMilliSeconds, false);

                    // The customer id is read as the id_customer string preference, while token
                    // and token type come from SqApiManager's constant dictionary.
                    String customerId = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                            "id_customer", null);
                    String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
                    String tokenType = SqApiManager.getSharedInstance().getValueFromConstantDict("token_type");
                    logoutModule.logoutNew(SQApplication.getSqApplicationContext(), "Logout", accessToken, tokenType, customerId, BaseSouqFragment.this);

                    //Deleting locally stored checkout files
                    Context context = SQApplication.getSqApplicationContext();
                    // These are deleted right after the logout call is sent, without waiting for
                    // its response. deleteFile just returns false for a file that does not exist.
                    context.deleteFile("AddressObj");
                    context.deleteFile("OrderObj");
                    context.deleteFile("KycObj");
                    context.deleteFile("KycObjThank");

                    PersistedCacheManager.getInstance().invalidateLoggedInUser(SQApplication.getSqApplicationContext(), "LoggedInUser");

                }
            });
            alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                    dialog.cancel();
                }
            });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }

    }

    /*
    * This method will invalidate current loggedin user information and local data
     */
    private void clearOnSignOut() {

        // Local sign-out sequence. It runs on a logout response, on an error tagged logout, and
        // for doAction code 2. It clears cookies, address data, the user record and all cart and
        // wishlist data, then writes the signed-out values back to preferences.
        AppUtil.clearCookies(".amazon.co.uk");

        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "fb_first_launch", null);

        BaseAddressFragment.handleLogout(SQApplication.getSqApplicationContext());

        logoutModule.invalidateUser(SQApplication.getSqApplicationContext());

        clearAllLocalData();

        // Reset cart count to initial value
        PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(),
                "cartCount", -1);

        // Removing CityId parameter from session.
        PreferenceHandler.putString(activity, "id_city", "");

        // Clearing FB reset value on logout
        PreferenceHandler.putString(activity, "FB_RESET", "");

        // With an activity, the badge is recomputed through it. Otherwise the count on this
        // fragment's toolbar is hidden directly.
        if (activity != null) {
            activity.updateCartBadge(activity);
        } else {
            setCartBadge(0, this);
        }

        // Reseting Cookie synced -> if we login again with new user we will get that details
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "IS_COOKIE_SYNCED", false);

        // deleting pending value of remind me later.
        PreferenceHandler.putLongValue(SQApplication.getSqApplicationContext(), "last_timestamp_remindmelater", -1L);
    }

    /**
     * Returns the last path segment, e.g. path /api/cart/get gives get. A path that ends in a
     * slash gives an empty string.
     */
    private String parseNewApiRequest(String url) {

        String service;

        URI uri = URI.create(url);
        String path = uri.getPath();
        int idx = path.lastIndexOf("/");

        if (idx == -1) {
            idx = 0;
        }

        service = path.substring(idx + 1, path.length());

        return service;
    }

    /**
     * Splits the query into key=value pairs and returns the value of service, or null when there
     * is no query or no such key. For example, service=cart&action=get gives cart. When a key
     * repeats, the last occurrence wins.
     */
    private String parseLegacyRequest(String url) {

        HashMap<String, String> map = new HashMap<>();
        URI uri = URI.create(url);
        String query = uri.getQuery();
        String[] pairs;

        if (query != null) {
            pairs = query.split("&");
        } else {
            pairs = new String[0];
        }

        String[] param;

        int numPairs = pairs.length;

        for (int i = 0; i < numPairs; i++) {
            param = pairs[i].split("=");
            map.put(param[0], param[1]);
        }

        return map.get("service");
    }

    /**
     * This will parse the URL and extract the service name of the given request.
     */
    private String getRequestServiceName(Request request) {

        // URLs that contain the current API version as a path segment use the path-based parser;
        // all others use the legacy service query parameter. Any exception yields an empty name,
        // and a legacy URL without service yields null.
        String serviceName = "";

        if (request != null) {
            try {
                String url = request.getUrl();

                ServiceBaseClassV1.getInstance();
                if (url.contains("/" + ServiceBaseClassV1.appVersion + "/")) {
                    serviceName = parseNewApiRequest(url);
                } else {
                    serviceName = parseLegacyRequest(url);
                }

            } catch (Exception e) {
                SouqLog.d("Error in getting failed Api response", e);
                serviceName = "";
            }
        }

        return serviceName;
    }

    public void attachNavigationIconListener(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(toolbarNavigationClickListener);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only BaseContentActivity hosts are stored; with any other host, the field keeps its
        // previous value.
        if (activity != null && activity instanceof BaseContentActivity) {
            this.activity = (BaseContentActivity) activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts without a type check, so any host that reaches this overload has to be a
        // BaseContentActivity.
        this.activity = (BaseContentActivity) activity;
    }

    /**
     * Name reported to Google Analytics when the fragment is created; if it is empty, getPageName
     * is used instead.
     */
    public abstract String getScreenName();

    /**
     * Used as the transaction tag and back-stack name, for analytics page tracking and for the
     * rate-experience check. Popping by name and looking up previous pages both depend on it
     * staying the same for a given class.
     */
    public abstract String getPageName();

    @Override
    public final void onComplete(Object tag, Request request, BaseResponseObject response) {

        // Drops the response unless the fragment is still added and attached to the activity it
        // recorded, so late results do not touch a torn-down UI. SavedCCDialog always receives its
        // results.
        if (shouldBypassStateCheck() || (isActivityLive() && isAdded()))
            onComplete(tag, response);
    }

    /**
     * Subclasses overriding this need to call super to keep the shared work: hiding the loader,
     * completing sign-out, and showing or dismissing the address interception popup.
     */
    public void onComplete(Object tag, BaseResponseObject response) {
        hideLoader();

        if (response instanceof LogoutResponseObject) {
            try {
                // On a successful logout, the account is deregistered, the sign-out is tracked,
                // local data is cleared, and the menu is rebuilt so onPrepareOptionsMenu
                // re-evaluates the Sign out item. Remote config is then re-activated and
                // re-fetched.
                String accountId = new MAPAccountManager(getActivity()).getAccount();
                deregisterCurrentUser(accountId);

                TrackObject trackObject = new TrackObject();
                trackObject.setPageName(getPageName());
                trackObject.setCountry(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", null));
                trackObject.setLanguage(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", null));
                SouqAnalyticsTracker.trackLogout(SQApplication.getSqApplicationContext(), trackObject);
                SingularHelper.trackSignOut(SQApplication.getSqApplicationContext());
                clearOnSignOut();
                invalidateOptionMenu();

                //After sign out resetting apptimize data for pilot user
                FirebaseUtil.setApptimizeForPilotUser();
                FirebaseUtil.activatefetched();
                FirebaseUtil.fetch(true);

                // With the cut-over flag on, the orders screen pops its own entry, and everything
                // above it, by page name.
                if (this instanceof AllOrdersFragment && Util.isAppCutOverON()) {
                    AllOrdersFragment allOrdersFragment = AllOrdersFragment.newInstance();
                    removeFragmentFromStack(activity, allOrdersFragment.getPageName());
                }

            } catch (Exception e) {
                SouqLog.e("Exception occurred while handling sign out response in BaseSouqFragment", e);
            }

        } else if (response instanceof CheckAddressResponseObject) {
            // Only home, VIP pager and cart screens react. A new popup is created only when none
            // is showing. A response that no longer asks for the popup dismisses an existing one.
            if ((this instanceof HomeScreenFragment) || (this instanceof VipPagerFragment) || (this instanceof CartFragment)) {
                CheckAddressResponseObject checkAddressResponseObject = (CheckAddressResponseObject) response;
                if (shouldShowPopUp(checkAddressResponseObject)) {
                    if (popupDialog == null || (popupDialog != null && !popupDialog.isShowing()))
                        popupDialog = handleCheckAddressResponse(checkAddressResponseObject);
                } else {
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }
                }
            }
        }
    }

    public boolean shouldShowPopUp(CheckAddressResponseObject checkAddressResponseObject) {
        CXInterception interceptionBO = checkAddressResponseObject.getCxInterception();
        // True only when the interception block exists, asks to show, and lists at least one
        // address id; the id list has to be non-null.
        return interceptionBO != null && interceptionBO.isShowPopup() && !interceptionBO.getIdAddressList().isEmpty();
    }

    public Dialog handleCheckAddressResponse(CheckAddressResponseObject checkAddressResponseObject) {
        // Repeats the shouldShowPopUp checks. When they pass, it shows the interception dialog and
        // tracks its impression. It returns null when nothing is shown.
        CXInterception interceptionBO = checkAddressResponseObject.getCxInterception();
        if (interceptionBO != null) {
            if (interceptionBO.isShowPopup()) {
                ArrayList<String> list = interceptionBO.getIdAddressList();
                if (!list.isEmpty()) {
                    boolean isMandatoryEntry = interceptionBO.isPersistent();
                    String currentCustomerId = interceptionBO.getCustomerId();
                    String welcomeMessage = interceptionBO.getPopupWelcome();
                    String dialogImage = interceptionBO.getImageLink();
                    String customerName = checkAddressResponseObject.getFirstname();
                    String addressPopUpMessage = interceptionBO.getPopupMessage();
                    String buttonText = interceptionBO.getUpdateButtonCaption();
                    String remindMeLaterText = interceptionBO.getRemindMeLaterBtnCaption();
                    boolean isAddedAddressSame = false;

                    // A list of exactly one id sets isAddedAddressSame. The first id is always the
                    // target, e.g. ids 42 and 57 target 42 with isAddedAddressSame false.
                    if (list.size() == 1) {
                        isAddedAddressSame = true;
                    }
                    int targetAddressID = Integer.parseInt(list.get(0));

                    // The dialog is dismissible only when the interception is not persistent, so
                    // !isMandatoryEntry is passed.
                    Dialog dialog = SouqDialog.newInstance().showCustomDialogForCXInteception(this, !isMandatoryEntry,
                            isAddedAddressSame, currentCustomerId, welcomeMessage,
                            dialogImage, customerName, addressPopUpMessage, buttonText,
                            remindMeLaterText, targetAddressID, this);


                    try {

                        // Mandatory and optional popups are counted under separate analytics
                        // variables and GA events. Tracking failures are swallowed so the dialog
                        // is still returned.
                        String pageNameEvent = (isMandatoryEntry) ? "eVar82" : "eVar83";
                        String finalPageName = "Interception Popup";
                        HashMap<String, Object> trackingPageMap = getTrackingBaseMap();
                        trackingPopUpImpression(pageNameEvent, finalPageName, trackingPageMap);

                        String gaEvent = (isMandatoryEntry) ? "mandatoryInterceptionPopupAppeared" : "optionalInterceptionPopupAppeared";
                        GAUtility.trackGACampaignForCustomPagesImpressionHavingScreenEvent(SQApplication.getSqApplicationContext(), finalPageName, gaEvent);

                    } catch (Exception ex) {

                    }

                    return dialog;

                }
            }
        }
        return null;
    }

    public HashMap<String, Object> getTrackingBaseMap() {

        return AppUtil.getTrackingBaseContextDataMap(SQApplication.getSqApplicationContext());

    }

    private boolean shouldBypassStateCheck() {
        return this instanceof SavedCCDialog;
    }

    public void onError(Object tag, SQException error) {
        // Default handling, with the generic error dialog allowed.
        onError(tag, error, false);
    }

    public void onError(Object tag, SQException error, boolean showErrorDialog) {
        // Errors are sorted into at most one case, in this order: 503 maintenance, 1003
        // connectivity, 1004 parsing, MISSING_TRANSACTION, SHIPPING_ERROR, business errors,
        // unhandled errors, ACCOUNT_LISTS_DETAILS_EXISTS, then the rest. Because of the order, a
        // 503 business error never reaches the business branch. Passing showErrorDialog true
        // suppresses the generic dialog but keeps tracking and the special dialogs.
        try {
            String errorMessage = null;
            boolean isDialogPop = false;
            boolean isTrackingNeeded = true;
            String errorKey = null;
            int statusCode = error.getStatusCode();

            // A 503 shows its server-supplied details in a dialog that touching outside cannot
            // close, and is not tracked.
            if (statusCode == 503) {
                if (!TextUtils.isEmpty(error.getErrorDetails())) {
                    showUnavailableDialogForError(error.getErrorDetails());
                }
                isTrackingNeeded = false;

            } else if (statusCode == 1003) {
                isTrackingNeeded = false;
                // With no network response, the fragment watches connectivity and shows the red
                // banner until NetworkConnected calls onNetworkConnected. With a response, the
                // generic server error text is used instead.
                if (error.networkResponse == null) {
                    registerNetworkListener();
                    showSnackBar(error.getMessage());

                } else {
                    errorMessage = getString(R.string.server_error);
                }

            } else if (statusCode == 1004 && !error.isHandeled()) {
                // A 1004 shows a parsing error only when it is not already handled and the
                // fragment is attached.
                isTrackingNeeded = false;
                if (getActivity() != null && isAdded()) {
                    errorMessage = getString(R.string.api_response_parsing_error);
                }

            } else if (error.getErrorKey() != null && "MISSING_TRANSACTION".equalsIgnoreCase(error.getErrorKey())) {
                SouqDialog.newInstance().showMissingTransactionDialog(activity, error.getErrorDetails(), MobileConstants.ID_MISSING_TXN);
            } else if (error.getErrorKey() != null && "SHIPPING_ERROR".equalsIgnoreCase(error.getErrorKey())) {
                SouqDialog.newInstance().showShippingErrorDialog(activity, error.getErrorDetails(), MobileConstants.ID_SHIPPING_ERROR);
            } else if ((error instanceof BusinessError) && !(error.isHandeled()) && !error.isAutoLogin()) {

                // no dialog for PERFORM_ERROR details
                if (!"PERFORM_ERROR".equalsIgnoreCase(error.getErrorDetails())) {
                    // Business errors show their details, except PERFORM_ERROR, which shows
                    // nothing. MOBILE_UNVERIFIED also passes its key and sets isDialogPop, so the
                    // OK button opens mobile verification. These errors stay tracked.
                    errorMessage = error.getErrorDetails();
                    if ("MOBILE_UNVERIFIED".equalsIgnoreCase(error.getErrorKey())) {
                        errorKey = error.getErrorKey();
                        isDialogPop = true;
                    }
                }
            } else if (!error.isHandeled() && error.getStatusCode() != 304 && !error.isAutoLogin()) {
                // unhandled API error
                isTrackingNeeded = false;
                // The generic message is skipped for logout calls, for requests tagged with the
                // Integer 105, and when the fragment is detached.
                if (getActivity() != null && isAdded() && !getIsLogoutError(tag)
                        && !(tag instanceof Integer && (int) tag == 105)) {
                    errorMessage = activity.getString(R.string.server_error);
                }
            } else if (error.getErrorKey() != null && "ACCOUNT_LISTS_DETAILS_EXISTS".equalsIgnoreCase(error.getErrorKey())) {
                // Reached only by errors already handled, marked for auto-login or with status 304
                // that matched no earlier branch; this key still shows its details.
                errorMessage = error.getErrorDetails();
            } else if (error.getStatusCode() != 400) {
                // Of the remaining errors, only status 400 keeps tracking on.
                isTrackingNeeded = false;
            }

            if (!TextUtils.isEmpty(errorMessage) && !showErrorDialog) {
                showDialogForError(errorMessage, isDialogPop, errorKey, error);
            }

            // isBusinessOnly false, so any error type with a message is tracked.
            if (isTrackingNeeded) {
                setErrorTracking(error, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getIsLogoutError(Object tag) {

        // Compares a String tag with logout ignoring case. A null or non-String tag gives false,
        // e.g. Logout is a logout error and Integer 105 is not.
        return tag != null && tag instanceof String && "logout".equalsIgnoreCase((String) tag);
    }

    private void registerNetworkListener() {
        // Registered on the activity, so unregisterNetworkListener has to run before activity is
        // cleared; onDestroy does this before onDetach.
        if (networkConnected == null) {
            networkConnected = new NetworkConnected();
            activity.registerReceiver(networkConnected,
                    new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterNetworkListener() {
        if (networkConnected != null) {
            // networkConnected is reset only if unregistering succeeds. Exceptions, such as a
            // receiver that is already unregistered, are swallowed.
            try {
                activity.unregisterReceiver(networkConnected);
                networkConnected = null;
                if (snackbar != null && snackbar.getView().isShown())
                    snackbar.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private void showSnackBar(String msg) {
        // Attached to the activity's content root with LENGTH_INDEFINITE, so it stays until
        // reconnection or unregistering dismisses it.
        snackbar = Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.RED);
        final TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    public void setCartBadge(int badgeCount, BaseSouqFragment baseFragment) {
        TextView cartCount = getCartCountView(baseFragment);
        if (cartCount != null) {
            // Positive counts are shown, e.g. 3 displays 3, while 0 or -1 hide the badge.
            if (badgeCount > 0) {
                cartCount.setText(String.valueOf(badgeCount));
                cartCount.setVisibility(View.VISIBLE);
            } else {
                cartCount.setVisibility(View.GONE);
            }
        }
    }

    private TextView getCartCountView(BaseSouqFragment baseSouqFragment) {
        // The cart item's action view is the badge layout set in onCreateOptionsMenu, and its
        // TextView holds the count. Returns null when the toolbar has no cart item.
        MenuItem cartMenuItem = findCartMenuItem(baseSouqFragment);
        if (cartMenuItem != null) {
            RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(cartMenuItem);
            return (TextView) actionView.findViewById(R.id.actionbar_notifcation_textview);
        } else {
            return null;
        }
    }

    private MenuItem findCartMenuItem(BaseSouqFragment baseSouqFragment) {
        MenuItem cartMenuItem = null;
        if (baseSouqFragment.getToolbar() != null) {
            // The navigation drawer has no cart item of its own, so the current top fragment's
            // toolbar menu is searched instead.
            baseSouqFragment = (baseSouqFragment instanceof NavigationDrawerFragment) ? (BaseSouqFragment) activity.getCurrentFragmentInStack() : baseSouqFragment;
            Menu menu = baseSouqFragment.getToolbar().getMenu();
            if (menu != null)
                cartMenuItem = menu.findItem(R.id.action_cart);
        }
        return cartMenuItem;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        // startTime is captured before super.onCreate, so the measured load time includes the
        // whole creation.
        startTime = System.currentTimeMillis();
        loaded = false;
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        menuInflater = new SupportMenuInflater(SQApplication.getSqApplicationContext());
        logoutModule = new LogoutModule();

        // SSL pinning on the shared API manager is set from remote config on every fragment
        // creation, so a changed flag applies to later requests.
        boolean shouldEnableSSLPinning = !FirebaseUtil.isSSLPinningoff();
        SqApiManager.getSharedInstance().setSslPinningRequired(shouldEnableSSLPinning);

        appRatePopForABTest();

        trackOpenScreenEventForGA();
    }

    private void trackOpenScreenEventForGA() {
        // For a VIP page inside a VIP pager, the pager's extra deep-link data is merged into this
        // fragment's own arguments bundle in place. The campaign URL is reported only when the
        // pageId byte in the bundle from AppUtil.getCurationBundleIfExist equals
        // getDeepLinkPageId. An absent pageId is read as -2.
        Bundle data = getArguments();
        String screenName = getScreenName();
        screenName = TextUtils.isEmpty(screenName) ? getPageName() : screenName;
        String campaignUrl = "";
        if (data != null) {
            if (this instanceof VipPageFragment) {
                VipPageFragment vipPageFragment = (VipPageFragment) this;
                Fragment parentFragment = vipPageFragment.getParentFragment();
                if (parentFragment instanceof VipPagerFragment) {
                    Bundle extras = ((VipPagerFragment) parentFragment).getExtraDeeplinkData();
                    if (extras != null) {
                        data.putAll(extras);
                    }
                }
            }
            Bundle bundle = AppUtil.getCurationBundleIfExist(data);
            byte currentPageId = bundle.containsKey("pageId") ? bundle.getByte("pageId") : -2;
            if (currentPageId == getDeepLinkPageId())
                campaignUrl = AppUtil.getCampaignUrlFromBundle(bundle);
        }
        GAUtility.trackCampaignForGoogleAnalytics(SQApplication.getSqApplicationContext(), screenName, campaignUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The system calls this, and invalidateOptionMenu calls it with the toolbar menu. A cart
        // item gets the badge layout as its action view. Clicks on a custom action view do not
        // reach onMenuItemClick, so cartClickListener handles them.
        int menuResId = getToolbarMenu();
        if (menuResId != 0) {
            inflater.inflate(menuResId, menu);
            MenuItem cartMenuItem = findCartMenuItem(this);
            if (cartMenuItem != null) {
                MenuItemCompat.setActionView(cartMenuItem, R.layout.layout_cart_badge);
                MenuItemCompat.getActionView(cartMenuItem).setOnClickListener(cartClickListener);
                setCartBadge(CartManager.getInstance().getCartCount(activity), this);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Registered by invalidateOptionMenu. It returns true for every item, including unknown
        // ones, so the toolbar treats all clicks as consumed.
        switch (item.getItemId()) {
            case R.id.action_signout:
                signout();
                break;
            case R.id.action_cart:
                Intent intentCart = new Intent(activity, CheckoutActivity.class);
                intentCart.putExtra("previousPage", getPageName());
                startActivity(intentCart);
                break;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Only on first creation, with no saved state: the root's parent is asked not to
        // intercept, and disableTouchTheft makes the root consume touches no child handles.
        if (getView() != null && savedInstanceState == null) {
            getView().getParent().requestDisallowInterceptTouchEvent(true);
            disableTouchTheft(getView());
        }
    }

    @Override
    public void onDestroy() {
        // The view is detached and the receiver and error dialog released before super.onDestroy.
        // cleanUp then nulls view-typed fields after the framework has finished with the fragment.
        if (fragmentView != null && fragmentView.getParent() != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
        unregisterNetworkListener();
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();

        cleanUp(this);
    }

    private void cleanUp(Object object) {
        try {
            // getDeclaredFields covers the runtime class's own fields of any visibility. getFields
            // covers public fields including inherited ones, so this base's public View fields
            // such as fragmentView are cleared too. Non-public fields of intermediate superclasses
            // are not reached.
            Class<?> objectClass = object.getClass();
            finalizeCleanUp(object, objectClass.getDeclaredFields());
            finalizeCleanUp(object, objectClass.getFields());
        } catch (Exception e) {
            SouqLog.e("Exception during " + object.getClass().getSimpleName() + " cleanUp", e);
        }
    }

    // Releases the View references held in the given fields
    private void finalizeCleanUp(Object object, Field[] fields) {
        try {
            for (Field field : fields) {
                Class<?> fieldType = field.getType();
                // Only fields whose declared type is View or a subclass are nulled. A static final
                // View field makes set throw, which ends the loop and leaves the later fields
                // untouched.
                if (fieldType != null && View.class.isAssignableFrom(fieldType)) {
                    field.setAccessible(true);
                    field.set(object, null);
                }
            }
        } catch (Exception e) {
            SouqLog.e("Exception during " + object.getClass().getSimpleName() + " finalizeCleanUp", e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        loaded = true;

        // Cancels requests tagged with the class simple name plus # and the decimal hashCode, e.g.
        // CartFragment#1234, so requests have to be tagged that way to be cancelled. The
        // navigation drawer returns early and keeps its requests and the loader state. The
        // rate-experience and order-filter screens leave the loader alone.
        String fragmentName = getClass().getSimpleName();

        if (fragmentName.equalsIgnoreCase(NavigationDrawerFragment.class.getSimpleName())) {
            return;
        }
        String tagId = "#" + hashCode();
        SqApiManager.getSharedInstance().cancelTag(fragmentName + tagId);
        if (!fragmentName.equalsIgnoreCase(RateYourExpThankYouFragment.class.getSimpleName())
                && !fragmentName.equalsIgnoreCase(RateYourExperienceFragment.class.getSimpleName())
                && !fragmentName.equalsIgnoreCase(AllOrderFilterFragment.class.getSimpleName())) {
            hideLoader();
        }

    }

    @Override
    public void onDetach() {
        // After this, code paths that check activity for null do nothing, which covers callbacks
        // that arrive after detach.
        activity = null;
        super.onDetach();
    }

    @Override
    public final void onError(Object tag, Request request, SQException exception) {
        // Copies the HTTP status and request onto the exception, starts session-expiry handling or
        // logout cleanup, then delegates to the overridable onError(tag, exception).
        hideLoader();
        try {
            exception.setStatusCode(request.getStatusCode());
            exception.setRequest(request);
            boolean isLogoutError = getIsLogoutError(tag);

            //Handled Autologin for Invaid Auth Error for all fragments in app
            if (!isLogoutError &&
                    ((exception.getErrorKey() != null && "SESSION_EXPIRED_EXCEPTION".equalsIgnoreCase(exception.getErrorKey())) ||
                            exception.getStatusCode() == 401) && !(isSessionNotRequired())) {
                exception.setAutoLogin(true);
                SessionExpireHandler.getInstance().setActionListener(this);
                SessionExpireHandler.getInstance().handleSessionExpire(activity, request);
            } else if (isLogoutError) {
                clearOnSignOut();
            }
            // When the tag reads exactly Logout, the account is also deregistered, in addition to
            // the case-insensitive logout handling above.
            if ("Logout".equals(tag.toString()) && getActivity() != null) {
                String accountId = new MAPAccountManager(getActivity()).getAccount();
                deregisterCurrentUser(accountId);
            }

            onError(tag, exception);


        } catch (Exception e) {
            SouqLog.e("OnError for base fragment", e);
        }
    }

    private boolean isSessionNotRequired() {
        // Browsing screens that work without a signed-in user. A 401 or session-expired error
        // there goes straight to normal error handling without auto-login. Subclasses of any
        // listed class also match.
        return ((this instanceof WelcomePageFragment) ||
                (this instanceof HomeScreenFragment) ||
                (this instanceof ProductListFragment) ||
                (this instanceof BrandStoreFragmentMain) ||
                (this instanceof SplashFragment) ||
                (this instanceof CurationCampaignFragment) ||
                (this instanceof CurationFilterFragment) ||
                (this instanceof CurationHomeFragment) ||
                (this instanceof DealPagerCurationFragment) ||
                (this instanceof FashionCampaignItemsFragment) ||
                (this instanceof FashionCampaignsFragment) ||
                (this instanceof FashionCategoryFragment) ||
                (this instanceof com.belvovex.app.fragment.fashion.FashionHomeFragment) ||
                (this instanceof com.belvovex.app.fragment.fashion.FashionItemsFragment) ||
                (this instanceof AllBestSellerFragment) ||
                (this instanceof AllBrandsFragment) ||
                (this instanceof AllCategoryFragment) ||
                (this instanceof SearchResultFragment) ||
                (this instanceof SubAllCategoryFragment) ||
                (this instanceof SubCategoryFragment) ||
                (this instanceof FilterListFragment) ||
                (this instanceof ProductListFragment) ||
                (this instanceof AllOfferFragment) ||
                (this instanceof AllReviewFragment) ||
                (this instanceof BundlePromotionFragment) ||
                (this instanceof DescriptionFragment) ||
                (this instanceof MoreByUserFragment) ||
                (this instanceof ProductVariationPickerFragment) ||
                (this instanceof ReviewsPagerFragment) ||
                (this instanceof SellerDetailsPagerFragment) ||
                (this instanceof SellerListingsFragment) ||
                (this instanceof SellerRatingAndReviewsFragment) ||
                (this instanceof SpecificationFragment) ||
                (this instanceof VipFullItemImageFragment) ||
                (this instanceof VipPageFragment) ||
                (this instanceof VipPagerFragment) ||
                (this instanceof WarrantyPlansFragment) ||
                (this instanceof VipPagerFragment)
        );

    }

    public String isPermissionGrantRequested(int permissionCode) {
        return null;
    }

    public void setErrorTracking(SQException error, boolean isBusinessOnly) {
        // Sends an Error page-state event carrying page name, request service name, status code
        // and message. With isBusinessOnly true, non-business errors are ignored. Example: a 400
        // on a legacy URL with service=cart records requestname cart and errorcode 400.
        try {
            if (isBusinessOnly && !(error instanceof BusinessError)) {
                return;
            } else {
                int errorCode = 0;
                String serviceName = "";

                try {
                    errorCode = error.getStatusCode();

                    if (error.getRequest() != null)
                        serviceName = getRequestServiceName(error.getRequest());

                } catch (Exception ex) {
                    SouqLog.d("No serviceName found while tracking busniness error: ", ex);
                    serviceName = "";
                }

                String errorMessage = "";


                // The exception message is preferred and the details are the fallback; nothing is
                // sent when both are empty. A zero code and an empty service name are left out of
                // the map.
                if (error != null && !TextUtils.isEmpty(error.getMessage()))
                    errorMessage = error.getMessage();
                else
                    errorMessage = (error != null) ? error.getErrorDetails() : "";

                if (!TextUtils.isEmpty(errorMessage)) {
                    HashMap<String, Object> trackingPageMap = getTrackingBaseMap();
                    trackingPageMap.put("errorpagename", getPageName());
                    trackingPageMap.put("previousPage", getPageName());

                    if (!TextUtils.isEmpty(serviceName)) {
                        trackingPageMap.put("requestname", serviceName);
                    }

                    if (errorCode != 0) {
                        trackingPageMap.put("errorcode", errorCode);
                    }

                    trackingPageMap.put("errormessage", errorMessage);

                    trackPageLoad("Error", trackingPageMap);
                }
            }
        } catch (Exception e) {
            SouqLog.e("Erorr while tracking busniness error: ", e);
        }
    }

    public void trackPageLoad(String pageName, HashMap<String, Object> trackingPageMap) {
        AnalyticsTracker.trackCustomAppState(pageName, trackingPageMap);

    }

    public void trackPageLoad(final FragmentManager fragmentManager, final BaseSouqFragment fragment, final HashMap<String, Object> trackingPageMap, final boolean isExternal) {
        // tracked after a short delay, with the previous page taken from the back stack
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragmentManager != null && fragment != null) {
                    int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                    int previousIndex;
                    if (isExternal) {
                        previousIndex = backStackEntryCount - 1;
                    } else {
                        previousIndex = backStackEntryCount - 2;
                    }
                    String previousPage = "None";
                    if (previousIndex >= 0) {
                        FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(previousIndex);
                        if (backStackEntry != null) {
                            String name = backStackEntry.getName();
                            BaseSouqFragment previousFragment = (BaseSouqFragment) fragmentManager.findFragmentByTag(name);
                            if (previousFragment != null) {
                                previousPage = previousFragment.getPageName();
                            }
                        }
                    } else if (fragment.getActivity() != null && backStackEntryCount == 1) {
                        Intent intent = fragment.getActivity().getIntent();
                        if (intent.hasExtra("previousPage")) {
                            previousPage = intent.getStringExtra("previousPage");
                        }
                    }
                    trackingPageMap.put("previousPage", previousPage);
                    if (getPageName() != null) {
                        // On the search result page, the previous page is also recorded as
                        // searchpagename.
                        if ("SearchResult:Page".equalsIgnoreCase(getPageName())) {
                            trackingPageMap.put("searchpagename", previousPage);
                        }
                        AnalyticsTracker.trackCustomAppState(getPageName(), trackingPageMap);
                    }
                }
            }
        }, 1000L);
    }

    public void trackingPopUpImpression(String pageNameEvent, String FinalPageName, HashMap<String, Object> trackingPageMap) {
        // The map is modified in place: the given variable is set to Yes and the state is recorded
        // under FinalPageName.
        trackingPageMap.put(pageNameEvent, "Yes");
        AnalyticsTracker.trackCustomAppState(FinalPageName, trackingPageMap);
    }

    private boolean shouldPerformPageTrack() {
        // Only these screens send the delayed page-load event from onStart; subclasses of listed
        // classes match too.
        return (
                (BaseSouqFragment.this instanceof SplashFragment) ||
                        (BaseSouqFragment.this instanceof HomeScreenFragment) ||
                        (BaseSouqFragment.this instanceof AllCategoryFragment) ||
                        (BaseSouqFragment.this instanceof SubCategoryFragment) ||
                        (BaseSouqFragment.this instanceof WishListFragment) ||
                        (BaseSouqFragment.this instanceof AllOrdersFragment) ||
                        (BaseSouqFragment.this instanceof ListAddressFragment) ||
                        (BaseSouqFragment.this instanceof AccountPageFragment) ||
                        (BaseSouqFragment.this instanceof LocalePreferenceFragment) ||
                        (BaseSouqFragment.this instanceof LeaveFeedbackFragment) ||
                        (BaseSouqFragment.this instanceof CartFragment) ||
                        (BaseSouqFragment.this instanceof OrderSummaryFragment) ||
                        (BaseSouqFragment.this instanceof PaymentOptionFragment) ||
                        (BaseSouqFragment.this instanceof FashionHomeFragment) ||
                        (BaseSouqFragment.this instanceof FashionCategoryFragment) ||
                        (BaseSouqFragment.this instanceof FashionCampaignItemsFragment) ||
                        (BaseSouqFragment.this instanceof FashionCampaignsFragment) ||
                        (BaseSouqFragment.this instanceof YoursPCFragment) ||
                        (BaseSouqFragment.this instanceof RecommendationCategoryFragment) ||
                        (BaseSouqFragment.this instanceof BrowseHistoryFragment) ||
                        (BaseSouqFragment.this instanceof BuyItAgainFragment) ||
                        (BaseSouqFragment.this instanceof PriceDropViewFragment) ||
                        (BaseSouqFragment.this instanceof CreditCardFragment) ||
                        (BaseSouqFragment.this instanceof CodFragment) ||
                        (BaseSouqFragment.this instanceof UserAccountFragment) ||
                        (BaseSouqFragment.this instanceof ReportAbuseFragment) ||
                        (BaseSouqFragment.this instanceof SavedCCDialog) ||
                        (BaseSouqFragment.this instanceof ChannelFragment) ||
                        (BaseSouqFragment.this instanceof SouqCutOverHomeFragment) ||
                        (BaseSouqFragment.this instanceof VatRegistrationFragment) ||
                        (BaseSouqFragment.this instanceof EditAddressFragment) ||
                        (BaseSouqFragment.this instanceof SignInFragmentInput) ||
                        (BaseSouqFragment.this instanceof VerifySouqAccountFragment) ||
                        (BaseSouqFragment.this instanceof AccountSecurityFragment) ||
                        (BaseSouqFragment.this instanceof LoginSuccessDialog) ||
                        (BaseSouqFragment.this instanceof ContactUsFragment)
        );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Sign out is visible only while the logged-in preference is true. Menus without the item
        // are left alone. The item found is kept in menuItem.
        menuItem = menu.findItem(R.id.action_signout);

        if (menuItem != null) {
            if (isLoggedIn()) {
                menuItem.setVisible(true);

            } else {
                menuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // FLAG_SECURE applies to the whole window, so it is set or cleared on every resume to
        // match the page now on top. Without the clearing branch, a secure page's flag would stay
        // on the pages that follow.
        if (shouldDisableAppPreviewPages()) {
            disableAppPreviewInBackground();
        } else {
            clearAppPreviewInBackground();
        }

        // Refreshes the hamburger badge with the unread news count; setNewsFeedBadge ignores
        // toolbars without a HamburgerDrawable.
        setNewsFeedBadge(String.valueOf(NewsUtil.getInstance(SQApplication.getSqApplicationContext()).getUnReadNewsCount()));

        if (activity != null && (activity instanceof BaseSouqActivity)) {
            ((BaseSouqActivity) activity).kycView();
            ((BaseSouqActivity) activity).walletPopUp();
        }

        if (!isLoggedIn() && popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }

        // Home, cart and VIP pager screens ask the server on each resume whether the address
        // interception popup should show.
        if ((this instanceof CartFragment) || (this instanceof VipPagerFragment) || (this instanceof HomeScreenFragment)) {
            checkAddressInterception(this);
        }

    }

    public void checkAddressInterception(BaseSouqFragment baseSouqFragment) {

        // Runs only for logged-in customers with a nonzero id whose selected country is eg. The
        // CheckAddressResponseObject that comes back is handled in onComplete.
        if (isLoggedIn()) {
            int customerID = Utility.getCustomerId(SQApplication.getSqApplicationContext());
            String country = PreferenceHandler.getSelectedCountry(SQApplication.getSqApplicationContext());
            if ((customerID != 0) && (country.equalsIgnoreCase("eg"))) {
                new AddressModule().checkCustomerDefaultAddress(baseSouqFragment, baseSouqFragment.getContext(), customerID, baseSouqFragment);
            }
        }

    }

    private boolean shouldDisableAppPreviewPages() {
        // The listed sign-in, wallet, VAT and payment screens get FLAG_SECURE, which blocks
        // screenshots and hides window content in the recent-apps preview.
        return ((this instanceof SocialLoginFragment) || (this instanceof SignInFragmentInput) ||
                (this instanceof RegisterPageFragment) ||
                (this instanceof VerifySouqAccountFragment) ||
                (this instanceof LoginSuccessDialog) ||
                (this instanceof AccountSecurityFragment) ||
                (this instanceof AppToWebSSOFragment) ||
                (this instanceof LoginFragment) ||
                (this instanceof WalletBankAccountFragment) ||
                (this instanceof WalletWithdrawnFragment) ||
                (this instanceof VatRegistrationFragment) ||
                (this instanceof CreditCardFragment) ||
                (this instanceof SavedCCDialog) ||
                (this instanceof ValUFragment) ||
                (this instanceof QitafFragment) ||
                (this instanceof UserAccountFragment) ||
                (this instanceof RedPointFragment) ||
                (this instanceof UserAccountFragment) ||
                (this instanceof MobileNumberVerificationDialog)
        );

    }

    /**
     * Inner, non-static receiver, so it can reach this fragment's snackbar and onNetworkConnected,
     * and it keeps the fragment referenced while registered.
     */
    public class NetworkConnected extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {

                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                // Only a connected or connecting active network counts; on a disconnect broadcast
                // the receiver stays registered and keeps waiting. On reconnect it unregisters
                // itself before calling onNetworkConnected, so the hook runs once per
                // registration.
                if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
                    if (snackbar != null && snackbar.getView().isShown())
                        snackbar.dismiss();

                    unregisterNetworkListener();
                    onNetworkConnected();

                }
            }
        }
    }

    /*
        * Whether only a single instance of this page may be opened on top of itself.
         */
    public void setIsSingleInstance(boolean isSingleInstance) {
        this.isSingleInstance = isSingleInstance;
    }

    private boolean isSingleInstance() {
        return isSingleInstance;
    }

    public String getPageNameForDCM() {
        // Falls back to the class simple name, so metric events always have a name.
        return getPageName() != null ? getPageName() : getClass().getSimpleName();
    }

    private void disableAppPreviewInBackground() {
        if (activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void clearAppPreviewInBackground() {

        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /*
    * Whether the fragment is still attached to the activity it was attached with
     */
    public boolean isActivityLive() {
        // False after detach and also when the real host differs from the stored one, e.g. when
        // the field still points at an earlier activity.
        return getActivity() != null && getActivity() == activity;
    }

    //Menu resource inflated into the toolbar, 0 for none
    public abstract int getToolbarMenu();

    /**
     * Compared with the pageId byte of the launch arguments in trackOpenScreenEventForGA to decide
     * whether a campaign URL is reported.
     */
    public abstract byte getDeepLinkPageId();

    //Will be used to show loader
    public void showLoader() {
        // The loader is one ProgressBar in the activity layout shared by all fragments. Unlike
        // hideLoader, this does not post to the UI thread, so it has to be called there.
        ProgressBar progressBar = findLoader();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void actOnPermissionGrant(int permissionRequestCode) {


    }

    public void actOnPermissionDeny(int permissionRequestCode) {

    }

    public void hideLoader() {
        // Posts to the UI thread, so response callbacks on any thread can call it. It does nothing
        // while detached.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ProgressBar progressBar = findLoader();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private ProgressBar findLoader() {
        if (activity != null) {
            // Recolors the spinner on every lookup: fashion accent inside FashionActivity, the
            // header color elsewhere.
            ProgressBar loader = (ProgressBar) activity.findViewById(R.id.loadProgress);
            int appColor = R.color.splash_and_header_color;
            if (activity instanceof FashionActivity) {
                appColor = R.color.fashion_accent;
            }
            if (loader != null) {
                loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, appColor), PorterDuff.Mode.MULTIPLY);
            }
            return loader;
        }
        return null;
    }

    public void showBlockingLoader() {

        Dialog dialog = findBlockingLoader();
        // Skipped while the activity is finishing, because a dialog cannot be shown over a
        // finishing activity's window.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void hideBlockingLoader() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Dialog dialog = findBlockingLoader();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private Dialog findBlockingLoader() {
        if (activity != null) {
            // Created once per fragment with the activity current at that time. hideBlockingLoader
            // also needs a non-null activity to post its dismissal.
            if (mOverlayBlockingDialog == null) {
                mOverlayBlockingDialog = new Dialog(activity, android.R.style.Theme_Panel);
                mOverlayBlockingDialog.setCancelable(false);
            }
        }
        return mOverlayBlockingDialog;
    }

    public final void invalidateOptionMenu() {


        // Rebuilds the fragment's own toolbar menu: clear it, register this fragment as click
        // listener, then run the same create and prepare steps the system uses. Called from
        // onViewCreated, onStart and after sign-out. Being final, it is customised only through
        // getToolbarMenu and the menu callbacks.
        if (isToolbarExist()) {
//first clear old options of the menu if any
            Toolbar toolbar = getToolbar();
            toolbar.getMenu().clear();

            toolbar.setOnMenuItemClickListener(this);

            onCreateOptionsMenu(toolbar.getMenu(), menuInflater);
            onPrepareOptionsMenu(toolbar.getMenu());


        }
    }
//check if the toolbar exists

    public boolean isToolbarExist() {
        // The toolbar has to be in this fragment's own view with id toolBar. Before the view
        // exists or after it is destroyed this is false, and every toolbar helper does nothing.
        return getView() != null && getView().findViewById(R.id.toolBar) != null;
    }

    //method to return a toolbar form the view
    public Toolbar getToolbar() {
        return isToolbarExist() && getView() != null ? (Toolbar) getView().findViewById(R.id.toolBar) : null;
    }

    public void setDisableNavigationIcon() {
        // Shows a disabled back icon; removeNavigationIconDisability later restores the white back
        // arrow.
        setNavigationIcon(R.drawable.ic_back_button_disable);
        initializeToolBar();
    }

    private void showCustomToolbarView() {

        if (isToolbarExist()) {

            //if app logo exists then show it else set the string name
            Toolbar toolbar = getToolbar();
            ImageView toolbarCustomIconView = (ImageView) toolbar.findViewById(R.id.toolbarCustomIcon);
            TextView toolbarCustomTextView = (TextView) toolbar.findViewById(R.id.toolbarCustomText);
            // The logo view wins: when the toolbar layout has toolbarCustomIcon, the app logo is
            // shown and the custom text is ignored. A customToolbarText of 0 shows empty text.
            if (toolbarCustomIconView != null) {
                toolbarCustomIconView.setImageResource(R.drawable.app_toolbar_logo);
                toolbarCustomIconView.setVisibility(View.VISIBLE);
            } else if (toolbarCustomTextView != null) {
                toolbarCustomTextView.setText(getCustomToolbarText() == 0 ? "" : getString(getCustomToolbarText()));
                toolbarCustomTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void changeCustomToolbarIcon() {

        if (isToolbarExist()) {

            //if app logo view exists then show the logo in it
            Toolbar toolbar = getToolbar();
            ImageView toolbarCustomIconView = (ImageView) toolbar.findViewById(R.id.toolbarCustomIcon);
            if (toolbarCustomIconView != null) {
                toolbarCustomIconView.setImageResource(R.drawable.app_toolbar_logo);
                toolbarCustomIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void changeTitle(String title) {
        if (isToolbarExist() && !TextUtils.isEmpty(title)) {
            getToolbar().setTitle(title);
        }
    }

    public int getLogo() {
        return R.drawable.app_toolbar_logo;
    }

    private boolean isShowLogo() {
        return showLogo;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    private int getCustomToolbarText() {
        return customToolbarText;
    }

    public void setCustomToolbarText(int customToolbarText) {
        this.customToolbarText = customToolbarText;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    public boolean isShowCrossMenu() {
        return showCrossMenu;
    }

    public void setShowCrossMenu(boolean showCrossMenu) {
        this.showCrossMenu = showCrossMenu;
    }

    public boolean isShowHamburgerMenu() {
        return showHamburgerMenu;
    }

    public void setShowHamburgerMenu(boolean showHamburgerMenu) {
        this.showHamburgerMenu = showHamburgerMenu;
    }

    public void initializeToolBar() {

        // Applies all toolbar settings in one pass. The setters never call it themselves, so call
        // it after changing them. onViewCreated runs it after the menu is built.
        if (isToolbarExist()) {

            changeNavigationIcon();
            changeLogo();
            changeTitle();
            showCustomToolbarView();
            setToolbarColor();
        }

    }

    //This has to be set in every fragment based on need to show color
    public void setToolbarColor() {
        if (isToolbarExist()) {
            Toolbar toolbar = getToolbar();
            int appColor = R.color.splash_and_header_color;
            // Inside FashionActivity the fashion main color is used, except on login and register,
            // which keep the default header color.
            if (activity instanceof FashionActivity) {
                if (!((this instanceof LoginFragment) || (this instanceof RegisterPageFragment))) {
                    appColor = R.color.color_fashion_main;
                }
            }

            toolbar.setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), appColor));
        }
    }

    public void setStatusBarColor(int color) {
        // A BaseSouqActivity host gets both setStatusBarBackgroundColor and setStatusBarColor;
        // other hosts only the latter.
        if (activity != null && activity instanceof BaseSouqActivity) {
            ((BaseSouqActivity) activity).setStatusBarBackgroundColor(color);
        }
        activity.setStatusBarColor(color);
    }

    public void updateToolBarColorForSouqGold() {
        // Paints both the toolbar and the status bar with the fashion main color.
        if (isToolbarExist()) {
            Toolbar toolbar = getToolbar();
            toolbar.setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(),
                    R.color.color_fashion_main));
            setStatusBarColor(getResources().getColor(R.color.color_fashion_main));
        }
    }

    public boolean isLoaderShowing() {
        // Reports whether the shared loader is visible, whichever fragment showed it.
        ProgressBar loader = findLoader();

        return loader != null && (loader.getVisibility() == View.VISIBLE);
    }

    public void showDialogForError(String error) {
        showDialogForError(error, false);
    }

    public void showDialogForError(String error, boolean isPop) {
        // Integer.MIN_VALUE is passed when no code applies, so it never equals the 11 checked by
        // the OK handler.
        int EMPTY_CONSTANT = Integer.MIN_VALUE;
        showDialogForError(error, isPop, EMPTY_CONSTANT);
    }

    public void showDialogForError(String error, boolean isPop, int errorCode) {
        showDialogForError(error, isPop, errorCode, null, null, "");
    }

    public void showDialogForError(String error, boolean isPop, String errorKey, SQException s) {
        int EMPTY_CONSTANT = Integer.MIN_VALUE;
        showDialogForError(error, isPop, EMPTY_CONSTANT, errorKey, s, "");
    }

    public void showDialogForError(String error, boolean isPop, String errorKey, SQException s, String source) {
        int EMPTY_CONSTANT = Integer.MIN_VALUE;
        showDialogForError(error, isPop, EMPTY_CONSTANT, errorKey, s, source);
    }

    private void showDialogForError(final String error, final boolean isPop, final int errorCode, final String errorKey, final SQException exception, final String source) {
        try {
            // Shows at most one alert. If an error dialog is already showing or the fragment is no
            // longer live, the existing dialog is dismissed and this message is dropped, not
            // queued. Empty messages and PERFORM_ERROR show nothing.
            if (activity != null && !TextUtils.isEmpty(error) && !"PERFORM_ERROR".equalsIgnoreCase(error)) {
                /**
                 * no error dialog is shown while the home screen is the visible top fragment
                 */
                boolean isHomescreenTopMostFragmentBeingShowned = false;
                Fragment top = activity.getCurrentFragmentInStack();
                // While HomeScreenFragment is the visible top fragment, the alert is built but
                // never shown.
                if (top != null && top instanceof HomeScreenFragment && top.isVisible()) {
                    isHomescreenTopMostFragmentBeingShowned = true;
                }
                if (dialog != null && dialog.isShowing()
                        || !isActivityLive()) {
                    {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity).setMessage(error)
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // With isPop, OK also navigates: code 11 goes home,
                                            // MOBILE_UNVERIFIED opens mobile verification,
                                            // FRAUD_PURCHASED_MAX_QTY stays on the page, and
                                            // anything else pops the top back-stack entry. The
                                            // loader is hidden in every isPop case.
                                            if (isPop) {
                                                if (errorCode == 11) {
                                                    homePageOpen();
                                                } else {
                                                    if ("MOBILE_UNVERIFIED".equalsIgnoreCase(errorKey)) {
                                                        openMobileNumberVerification(exception, source);
                                                    } else if ("FRAUD_PURCHASED_MAX_QTY".equalsIgnoreCase(errorKey)) {
                                                        //Do Nothing
                                                    } else {
                                                        activity.getSupportFragmentManager().popBackStack();
                                                    }
                                                }
                                                hideLoader();
                                            }
                                        }
                                    });
                    if (alert != null && isActivityLive() && !isHomescreenTopMostFragmentBeingShowned) {
                        dialog = alert.show();
                    }
                    // Centers the message of the most recently shown dialog and keeps the font
                    // padding.
                    if (dialog != null) {
                        TextView message = (TextView) dialog.findViewById(android.R.id.message);
                        message.setGravity(Gravity.CENTER);
                        message.setIncludeFontPadding(true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void homePageOpen() {

        // Opens the main activity and passes this page's name as the source page.
        LaunchUtil.openSouqActivity(activity, null, getPageName(), false);
    }

    private void showUnavailableDialogForError(final String error) {
        try {
            // Unlike showDialogForError, a dialog that is already showing is kept and this message
            // is dropped. The navigation drawer never shows this dialog, and touching outside does
            // not close it.
            if ((activity != null) && !TextUtils.isEmpty(error) && !(this instanceof NavigationDrawerFragment)) {
                if (dialog != null && dialog.isShowing()
                        || !isActivityLive()) {
                    return;
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(activity).setMessage(error)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                });
                if (alert != null) {
                    dialog = alert.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }
            }
        } catch (Exception e) {

        }
    }

    public int slideAnimationFromTop() {
        return R.anim.slide_in_top;
    }

    public int slideAnimationFromBottom() {
        return R.anim.slide_out_bottom;
    }

    public int fadeAnimationIn() {
        return R.anim.fade_in_anim;
    }

    public int fadeAnimationOut() {
        return R.anim.fade_out_anim;
    }

    public void hideFloatButtonAfterScroll(View floatButton) {

        // Slides the view down by its own height plus the fifty_dp_margins dimension, with
        // increasing speed. For example, a 56 px button with that dimension at 150 px moves 206 px
        // down.
        int height = getResources().getDimensionPixelSize(R.dimen.fifty_dp_margins);

        floatButton.animate().translationY(height + floatButton.getHeight())
                .setInterpolator(new AccelerateInterpolator(2)).start();
    }

    public void showFloatButtonAfterScroll(View floatingButton) {
        // Returns the view to its laid-out position, slowing down as it arrives.
        floatingButton.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
    }

    public void setAnimation(View view, int animationId) {

        Animation animation = AnimationUtils.loadAnimation(activity, animationId);
        view.startAnimation(animation);
    }

    /**
     * Hooks called through loginCallBackListener; both are empty by default.
     */
    public void onLoginSuccess() {
    }

    public void onLoginError() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes the stored activity whenever a pager changes visibility, as long as the host
        // is a BaseContentActivity.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseContentActivity) {
            this.activity = (BaseContentActivity) activity;
        }
    }

    @NonNull
    public SocialLoginFragment openLoginFragment(int loginType, boolean isFromCheckOut, SocialLoginFragment.OnLoginCallBackListener listener) {
        // Opens login through AppUtil on this fragment's activity, asks SplashManager for its
        // upgrade dialog in the login context, and returns the fragment AppUtil created.
        SocialLoginFragment loginFragment = AppUtil.getInstance().openLoginFragment(activity, loginType, isFromCheckOut, listener, null);
        SplashManager.getInstance().showUpgradeDialog("login");
        return loginFragment;
    }

    @NonNull
    public SocialLoginFragment openLoginFragment(int loginType, boolean isFromCheckOut, Bundle bundle, SocialLoginFragment.OnLoginCallBackListener listener) {
        SocialLoginFragment loginFragment = AppUtil.getInstance().openLoginFragment(activity, loginType, isFromCheckOut, bundle, listener, null);
        SplashManager.getInstance().showUpgradeDialog("login");
        return loginFragment;
    }

    @Nullable
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Builds the toolbar menu before applying icon, logo, title and color. Subclasses that
        // override this need to call super for the toolbar to be set up.
        super.onViewCreated(view, savedInstanceState);

        invalidateOptionMenu();
        initializeToolBar();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The menu is rebuilt on every start so that sign-in changes made on other screens show
        // up. The page name is written to Crashlytics as a custom key and a log line.
        invalidateOptionMenu();

        if (shouldPerformPageTrack()) {
            HashMap<String, Object> trackingPageMap = getTrackingBaseMap();
            trackPageLoad(activity.getSupportFragmentManager(), this, trackingPageMap, false);
        }

        try {
            String pageName = getPageName();
            if (pageName != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("Fragment", pageName);
                FirebaseCrashlytics.getInstance().log(pageName);
            }
        } catch (Exception e) {
            SouqLog.e(e.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Below API 24 state is saved through the superclass; from API 24 onward the superclass
        // writes nothing to outState, including child fragment state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {

        // Hides the keyboard and marks the page as loaded, so a later measurePageLoad without a
        // new onCreate reports nothing.
        Utility.hideSoftKeyboard(activity);
        finishPageLoad();

        super.onStop();
    }

    public void finishPageLoad() {
        loaded = true;
    }

    public void measurePageLoad(View view) {

        // Reports only the first call after onCreate. The task is posted to the view, so it runs
        // after messages already queued on the UI thread, and logs pageLoadTime as run time minus
        // startTime. For example, created at 10000 ms and run at 11250 ms records 1250 ms.
        // startTime is copied so a later onCreate cannot change the value in flight.
        if (!loaded) {

            final long startTime = this.startTime;

            Runnable pageLoadedTask = new Runnable() {

                @Override
                public void run() {

                    long endTime = System.currentTimeMillis();
                    String pageName = getPageNameForDCM();
                    MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(pageName);
                    long loadTime = endTime - startTime;
                    metricEvent.addTimer("pageLoadTime", loadTime);
                    MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent, Priority.HIGH,
                            Channel.ANONYMOUS);

                }
            };

            view.post(pageLoadedTask);

            loaded = true;
        }
    }

    public void trackPopUpAlertButtonEvents(String pageName, String finalPageName, HashMap<String, Object> trackingPageMap) {
        try {
            // Adds eVar16 with the final page name and sends an event action; failures are only
            // logged.
            trackingPageMap.put("eVar16", finalPageName);
            AnalyticsTracker.trackEventAction(pageName, finalPageName, trackingPageMap);

        } catch (Exception ex) {
            SouqLog.d("Error in update list address tracking - AddressList page", ex);
        }


    }

    public static boolean isLoggedIn() {

        // Static and preference-based, so it reflects the stored IS_LOGGED_IN flag rather than a
        // live session check.
        return PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false);
    }

    public void removeNavigationIconDisability(BaseSouqFragment updateLocationFragment) {
        // Checks this fragment's hamburger flag but sets the icon on the given fragment and
        // re-applies that fragment's toolbar.
        if (!isShowHamburgerMenu()) {
            updateLocationFragment.setNavigationIcon(R.drawable.ic_arrow_back_white);
            updateLocationFragment.initializeToolBar();
        }
    }

    public static void removeFragmentFromStack(FragmentActivity fragmentActivity, String fragmentToRemove) {
        // Pops back to and including the entry with that name. If popping throws, the fragment
        // with that tag is removed directly instead.
        removeFragmentFromStack(fragmentActivity, fragmentToRemove, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void removeChildFragmentFromStack(FragmentActivity fragmentActivity, String fragmentToRemove) {
        removeChildFragmentFromStack(fragmentActivity, fragmentToRemove, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void removeChildFragmentFromStack(FragmentActivity fragmentActivity, String fragmentToRemove, int flag) {
        if (fragmentActivity != null && fragmentToRemove != null) {
            try {
                // Pops only the top entry of the current top fragment's child stack when it has
                // entries. The name is used only by the fallback, which removes the top-level
                // fragment with that tag.
                FragmentManager fragmentManager = activity.getCurrentFragmentInStack().getChildFragmentManager();
                if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            } catch (Exception e) {
                SouqLog.e("Error getting fragment pop from stack");
                removeFragmentForcly(fragmentActivity, fragmentToRemove);
            }
        }
    }

    public static void removeFragmentFromStack(FragmentActivity fragmentActivity, String fragmentToRemove, int flag) {
        if (fragmentActivity != null && fragmentToRemove != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                if (fragmentManager != null) {
                    fragmentManager.popBackStack(fragmentToRemove, flag);
                }
            } catch (Exception e) {
                SouqLog.e("Error getting fragment pop from stack");
                removeFragmentForcly(fragmentActivity, fragmentToRemove);
            }
        }
    }

    public static void removeImmediateFragmentFromStack(FragmentActivity fragmentActivity, String fragmentToRemove, int flag) {
        if (fragmentActivity != null && fragmentToRemove != null) {
            try {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                if (fragmentManager != null) {
                    // popBackStackImmediate finishes before returning. It throws if state has been
                    // saved or another transaction is executing, and in that case the direct
                    // removal is used instead.
                    fragmentManager.popBackStackImmediate(fragmentToRemove, flag);
                }
            } catch (Exception e) {
                SouqLog.e("Error getting fragment pop from stack");
                removeFragmentForcly(fragmentActivity, fragmentToRemove);
            }
        }
    }

    public static void removeFragmentForcly(FragmentActivity fragmentActivity, String fragmentToRemove) {
        if (fragmentActivity != null && fragmentToRemove != null) {
            try {
                FragmentManager manager = fragmentActivity.getSupportFragmentManager();
                // Removes the tagged fragment only while it has an activity; the back stack is not
                // touched and any error is swallowed.
                BaseSouqFragment fragment = (BaseSouqFragment) manager.findFragmentByTag(fragmentToRemove);

                if (fragment != null && fragment.getActivity() != null) {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            } catch (Exception e) {

            }
        }
    }

    public void setNewsFeedBadge(final String count) {

        Activity activity = getActivity();
        if(activity!=null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {


                    SouqLog.i("ham : changing drawable");
                    // Only a toolbar whose navigation icon is a HamburgerDrawable, as set by
                    // changeNavigationIcon, shows the count; the update is posted to the UI
                    // thread.
                    Drawable drawable = getToolbar() == null ? null : getToolbar().getNavigationIcon();

                    if (drawable != null && (drawable instanceof HamburgerDrawable)) {
                        SouqLog.i("ham : updating hamburger");
                        ((HamburgerDrawable) drawable).updateBadge(count);
                    }
                }
            });

        }

    }

    public static boolean isMappedLoggedIn() {

        // Reads IS_MAP_LOGGED_IN, which deregisterCurrentUser resets to false on success.
        return PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_MAP_LOGGED_IN, false);
    }

    /**
     * Opens the search result list again for the given term and sort.
     *
     * @param searchTerm search term
     * @param sort       sort type, ignored when empty or "0"
     * @param isAuto     whether the term came from auto complete
     * @param isFashion  whether to open the fashion items list
     */
    public void refreshSearchScreen(String searchTerm, String sort, boolean isAuto, boolean isFashion) {
        // Both branches build the same extras: AUTO_SELECT 1, IS_AUTO_COMPLETE when isAuto, and
        // the internal keyword search flag. The list is pushed with the same-class check skipped,
        // so it stacks on top of an existing result list of the same class.
        ProductSearchParam productSearchParam = new ProductSearchParam();

        productSearchParam.setSearchTerm(searchTerm);

        if ((!TextUtils.isEmpty(sort)) && !(sort.equalsIgnoreCase("0"))) {
            productSearchParam.setType(sort);
        }
        String vipHelperKey = VipHelper.getVipHelperKey(productSearchParam.toString());

        if (isFashion) {
            Bundle bundle = FashionItemsFragment.params(productSearchParam, "", vipHelperKey, searchTerm, "", "");
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt(AUTO_SELECT, 1);

            if (isAuto) {
                bundle.putBoolean("IS_AUTO_COMPLETE", true);
            }

            bundle.putBoolean("internal keyword search", true);

            FashionItemsFragment fashionItemsFragment = new FashionItemsFragment();
            fashionItemsFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(activity, fashionItemsFragment, true);

        } else {

            Bundle bundle = ProductListFragment.params(productSearchParam, "", vipHelperKey, searchTerm, "");
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt(AUTO_SELECT, 1);

            if (isAuto) {
                bundle.putBoolean("IS_AUTO_COMPLETE", true);
            }

            bundle.putBoolean("internal keyword search", true);

            ProductListFragment productListFragment = new ProductListFragment();
            productListFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStackSameInstanceAdditionAllowed(activity, productListFragment, true);

        }
    }

    private void openMobileNumberVerification(SQException error, String source) {
        /*
         * opens the mobile verification flow for the locally saved address
         */
        try {
            // The address comes from the AddressObj file, which signout deletes. Any failure is
            // printed and verification is not started.
            Address address = Utility.deserializeObject(activity, "AddressObj");
            ArrayList<String> pendingPhonenumbers = MobileVerificationManager.getInstance().getAddressPhoneNumbersList();
            MobileVerificationManager.getInstance().isMobileNumberVerified(address, true, pendingPhonenumbers, getActivity(), this, MobileVerificationSourceType.CHECKOUT_PAGE, error, source);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean toHandlePageForAppRatePop() {
        // False on the splash, locale, order summary, payment, payment web view and address or
        // shipment screens. On the mobile verification dialog it is false only while
        // Constants.isPopHandledMobileVerification is set. appRatePopForABTest passes the result
        // to AppUtil.appRatePop.
        return !(this instanceof SplashFragment)
                && !(this instanceof LocalePreferenceFragment)
                && !(this instanceof OrderSummaryFragment)
                && !(this instanceof PaymentOptionFragment)
                && !(this instanceof SavedCCDialog)
                && !(this instanceof CreditCardFragment)
                && !(this instanceof QitafFragment)
                && !(this instanceof PayEasyWebView) && !(this instanceof BasePaymentWebView)
                && !(this instanceof CashUWebView) && !(this instanceof MigsWebView) && !(this instanceof PayPalWebView)
                && !(this instanceof CodFragment) && !(this instanceof RedPointFragment) && !(this instanceof UserAccountFragment)
                && !(this instanceof ListAddressFragment) && !(this instanceof StationListFragment) && !(this instanceof BaseListAdress)
                && !(this instanceof BaseAddressFragment) && !(this instanceof StationsFragment) && !(this instanceof AddAddressFragment)
                && !(this instanceof EditAddressFragment) && !(this instanceof SelectShipmentFragment)
                && !((this instanceof MobileNumberVerificationDialog) && (Constants.isPopHandledMobileVerification));
    }
}
