/*
 * Collects the static and singleton helpers the UI layer shares: routing a page bundle or a link
 * to the screen that shows it, opening login and storing the session, applying a country and
 * language, checking the maker's shopping app for the cut-over flow, computing cart promotion and
 * card discounts, and small view, tracking and web helpers. Links enter through the
 * handleRedirection overloads. They turn a URL into a bundle with getRedirectionBundle, keep web
 * content in the web view through redirect, and end in the bundle overload's switch on the byte
 * pageId. Most state lives outside the class, in PreferenceHandler settings, the API manager's
 * constant dictionary, CartPromotions and CartDiscount. Login results flow from getLoginData into
 * saveUserInfoPreference and saveSessionAndCountryInApiManager. The instance fields hold only
 * instalment texts, and the static popUpRunnable holds the single pending rate prompt.
 */
package com.belvovex.app.mobileutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.InterstitialStatus;
import com.belvovex.apimanager.response.LoginResponseObject;
import com.belvovex.apimanager.response.Product.Coupon;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.RefreshTokenResponseObject;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;
import com.belvovex.apimanager.response.installment.Details;
import com.belvovex.apimanager.response.installment.Plans;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.apimanager.response.LoginResponseNewObject;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.apimanager.response.promotions.WaffarPromotion;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProductList;
import com.belvovex.apimanager.response.freeshipping.FreeShippingOnPromotion;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.apimanager.utils.metrics.MetricKeys;
import com.belvovex.apimanager.utils.metrics.MetricsDcmWrapper;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.activity.AppboyNewsFeedActivity;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.InstallmentsSectionRecyclerView;
import com.belvovex.app.fragment.accounts.AccountPageFragment;
import com.belvovex.app.fragment.accounts.AmazonLoginFragment;
import com.belvovex.app.fragment.accounts.BrowserFragment;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.address.AddressHelper;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.appratepopup.AppRateDialogFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.brandstores.BrandStoreFragmentMain;
import com.belvovex.app.fragment.common.CMSWebViewPage;
import com.belvovex.app.fragment.common.LocalePreferenceFragment;
import com.belvovex.app.fragment.cpc.ChannelSettingFragment;
import com.belvovex.app.fragment.dodfashion.FashionCampaignItemsFragment;
import com.belvovex.app.fragment.dodfashion.FashionCampaignsFragment;
import com.belvovex.app.fragment.home.AllCategoryFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.home.SubAllCategoryFragment;
import com.belvovex.app.fragment.home.SubCategoryFragment;
import com.belvovex.app.fragment.mshopMap.SignInFragmentInput;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.orders.RateYourExpCustomDialog;
import com.belvovex.app.fragment.personalizationcenter.BrowseHistoryFragment;
import com.belvovex.app.fragment.personalizationcenter.BuyItAgainFragment;
import com.belvovex.app.fragment.personalizationcenter.PriceDropViewFragment;
import com.belvovex.app.fragment.personalizationcenter.RecommendationCategoryFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.souqcutover.SouqCutOverActivity;
import com.belvovex.app.fragment.vip.AllOfferFragment;
import com.belvovex.app.fragment.vip.SellerDetailsPagerFragment;
import com.belvovex.app.fragment.vip.VipPagerFragment;
import com.belvovex.app.fragment.walletwithdrawn.WalletBankAccountFragment;
import com.belvovex.app.fragment.walletwithdrawn.WalletWithdrawnFragment;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.module.AutoLoginModule;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.module.OrderModule;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.module.RegisterDeviceToken;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;
import com.belvovex.dbmanager.model.RecentlyViewed;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * App-wide helpers of the UI layer: the navigation that routes a page bundle or link to its
 * screen, login and checkout entry points, the country/language switch, the maker's shopping app
 * checks of the cut-over flow, cart promotion arithmetic, and small view and tracking helpers.
 */
public class AppUtil {

    /**
     * Bundle key of the byte page type that handleRedirection and redirect switch on. It is read
     * with getByte, so a bundle without the key reads as 0, which redirect treats as no app page.
     */
    public static final String PAGE_ID = "pageId";

    /**
     * Prefix of the maker's shopping app package; the marketplace code ("com", "in") goes in front.
     */
    public static final String MSHOP_PACKAGE_SUFFIX = ".amazon.mShop.android.shopping";
    /**
     * Marketplace code used when no code is given. getPackageID also picks it when no store
     * currency is stored, and getAmazonPackage tries its package first.
     */
    public static final String DEFAULT_MARKETPLACE_CODE = "com";
    /**
     * Code that getPackageID picks when a store currency is stored. getAmazonPackage tries its
     * package second, and compareOSVersionAndMShopIndiaApp checks it.
     */
    public static final String INDIA_MARKETPLACE_CODE = "in";

    /**
     * Pending app-rate popup; activities drop it in onPause.
     */
    public static Runnable popUpRunnable;

    /**
     * Lazily created singleton. getInstance is synchronized, so two threads calling it for the
     * first time still share one object.
     */
    private static AppUtil instance;

    /**
     * Instalment texts are kept on the singleton, so one payment screen can set them and another
     * can read them through getInstance. This class only sets and returns them and never clears
     * them.
     */
    private String installmentMessage;
    private String participationUrl;
    private String participationUrlLabel;

    public static synchronized AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    /**
     * Used for most preference reads and writes here, so the helpers work without an activity and
     * keep no reference to one.
     */
    private static Context appContext() {
        return SQApplication.getSqApplicationContext();
    }

    /**
     * Login state is just the IS_LOGGED_IN flag. saveUserInfoPreference and saveUpdateUserValues
     * set it, and deregisterCurrentUser clears it. A flag that was never written reads as logged
     * out.
     */
    public static boolean isLoggedInUser() {
        return PreferenceHandler.getBoolean(appContext(), Constants.IS_LOGGED_IN, false);
    }

    /* ----------------------------------------------------------------------------------------
     * Navigation
     * ---------------------------------------------------------------------------------------- */

    /**
     * Opens the screen for a page bundle built by BundleUtil/DeepLinkUtil (byte "pageId").
     * Pages with an activity of their own (account, deals, curation, fashion, news feed, cart)
     * start it unless it is the current one, which handles its bundle itself; every other page is
     * added to the current activity's stack. An unknown page lands on home.
     *
     * @return true when the page was shown in this activity, false when another activity was
     * started or nothing was opened.
     */
    public static boolean handleRedirection(BaseContentActivity activity, Bundle bundle) {
        // Both inputs are needed: without a bundle there is no page type, and every branch needs
        // an activity to start from or add a fragment to.
        if (activity == null || bundle == null) {
            return false;
        }
        // The page type is a byte. getByte gives 0 when the key is missing, and any value that no
        // case lists falls to the default branch, which opens home.
        byte pageId = bundle.getByte(PAGE_ID);
        // Taken before any navigation, so the target screen is told which page was on top when the
        // link was followed.
        String previousPage = getCurrentPageName(activity);
        // Read once for this call. Either switch sends the two cut-over page types below to
        // SouqCutOverActivity instead of their normal handling.
        boolean isCutOver = Util.isAppCutOverON() || Util.isCbtCountryAvailable();

        // While cut over is on, disabled pages (38) and the shopping app download (40) go to the
        // cut-over page, which reads the link from APP_CUT_OVER_DEEPLINK.
        if (isCutOver && !(activity instanceof SouqCutOverActivity)
                && (pageId == DeepLinkUtil.PAGE_TYPE_CBT_CUTOVER || pageId == DeepLinkUtil.PAGE_TYPE_MSHOP_APP_DOWNLOAD)) {
            // A copy, so the flags put in below do not change the caller's bundle.
            Bundle deepLink = new Bundle(bundle);
            // The shopping app download page is marked as a shopping-app link. A disabled page
            // instead carries whether push redirection is switched on, which is off when the
            // setting is missing.
            if (pageId == DeepLinkUtil.PAGE_TYPE_MSHOP_APP_DOWNLOAD) {
                deepLink.putBoolean(SouqCutOverActivity.IS_MSHOP_DEEPLINK, true);
            } else {
                deepLink.putBoolean(SouqCutOverActivity.IS_PUSH_REDIRECT_DEEPLINK,
                        PreferenceHandler.getBoolean(appContext(), Constants.PREF_IS_PUSH_REDIRECTION_ON, false));
            }
            // Like SouqCutOverHelper.setActivityForCurrentFlow, the cut-over page replaces the task,
            // so a cut-over page the start flow opened is not kept twice.
            Intent intent = new Intent(activity, SouqCutOverActivity.class);
            intent.putExtra(SouqCutOverActivity.APP_CUT_OVER_DEEPLINK, deepLink);
            intent.putExtra("previousPage", previousPage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            // Cleared on each hand-off, so the static flag reads as not handled for the link that
            // was just passed on.
            SouqCutOverActivity.isDeeplinkHandledForCutOver = false;
            // false, because the page opens in another activity and not in this one.
            return false;
        }

        // Most cases either add a fragment to this activity's stack and return true, or start
        // another activity and return false. Callers use the result to know whether this activity
        // now shows the page.
        switch (pageId) {
            case DeepLinkUtil.PAGE_TYPE_HOME:
                return openHome(activity, bundle, previousPage);

            case DeepLinkUtil.PAGE_TYPE_ACCOUNT:
                if (activity instanceof AccountPageActivity) {
                    // AccountPageActivity shows the account page itself.
                    return true;
                }
                // On the cut-over activity the account page becomes a fragment on its own stack
                // instead of a new AccountPageActivity.
                if (activity instanceof SouqCutOverActivity) {
                    BaseSouqFragment.addToBackStack(activity, AccountPageFragment.newInstance(), true);
                    return true;
                }
                // Any other activity starts AccountPageActivity with the whole link bundle and the
                // previous page name, and the caller gets false.
                LaunchUtil.startTargetActivity(activity, AccountPageActivity.class, bundle, previousPage, false);
                return false;

            case DeepLinkUtil.PAGE_TYPE_DEALS:
            // Both page types go to DealsCurationActivity. The bundle is passed unchanged apart
            // from fromFragment, so the activity still sees which of the two was asked for.
            case DeepLinkUtil.PAGE_TYPE_CURATION:
                return openOwnActivity(activity, DealsCurationActivity.class, bundle, previousPage);

            case DeepLinkUtil.PAGE_TYPE_NEW_FASHION:
                return openOwnActivity(activity, FashionActivity.class, bundle, previousPage);

            case DeepLinkUtil.PAGE_APPBOY_NEWS_FEED:
                return openOwnActivity(activity, AppboyNewsFeedActivity.class, bundle, previousPage);

            case DeepLinkUtil.PAGE_TYPE_CHECKOUT: {
                // Checkout is always started as a new activity, even from CheckoutActivity itself,
                // and every entry of the link bundle goes in as an extra.
                Intent intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("previousPage", previousPage);
                activity.startActivity(intent);
                return false;
            }

            case DeepLinkUtil.PAGE_TYPE_SEARCH: {
                // The link bundle becomes the search page's arguments as it is.
                ProductListFragment fragment = new ProductListFragment();
                fragment.setArguments(bundle);
                BaseSouqFragment.addToBackStack(activity, fragment, true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_ITEM_DETAIL: {
                // A missing itemId reads as 0L and is still handed to the product page.
                long itemId = bundle.getLong("itemId");
                // The same expression gives the VIP cache key in the VUP and all-offers cases
                // below.
                String key = VipHelper.getVipHelperKey(DeepLinkUtil.class.getSimpleName());
                VipHelper.getInstance(key).launchVipPage(activity, key, itemId, "", bundle, null);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_VUP: {
                // The product is looked up by its offer id; VipPagerFragment hands "vipofferId" to
                // the product page.
                String key = VipHelper.getVipHelperKey(DeepLinkUtil.class.getSimpleName());
                Bundle params = VipPagerFragment.params(0, key, 0, "");
                params.putString("vipofferId", bundle.getString("offerId"));
                VipPagerFragment fragment = VipPagerFragment.newInstance(params);
                // The link bundle also reaches the fragment directly, apart from the arguments
                // built from params.
                fragment.setExtraDeeplinkData(bundle);
                BaseSouqFragment.addToBackStack(activity, fragment, true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_ITEM_ALLOFFERS: {
                // AllOfferFragment reads its product from the VIP cache; a fresh cache holding
                // only the item id is enough for it to request the offers.
                String key = VipHelper.getVipHelperKey(DeepLinkUtil.class.getSimpleName());
                Product product = new Product();
                // The item id travels as a long in the bundle, but the product holds it as text. A
                // missing id becomes "0".
                product.setIdItem(String.valueOf(bundle.getLong("itemId")));
                // The product is stored under "singleItemVip" in the cache named by key, and the
                // same key goes to AllOfferFragment.params next.
                VipHelper.getInstance(key).setProductVipData("singleItemVip", product);
                Bundle params = AllOfferFragment.params(0, key);
                // The link entries are added after the fragment's own params, so a link entry with
                // the same key replaces the param.
                params.putAll(bundle);
                BaseSouqFragment.addToBackStack(activity, AllOfferFragment.newInstance(params), true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_CATEGORY_MAIN:
                BaseSouqFragment.addToBackStack(activity, SubCategoryFragment.newInstance(bundle), true);
                return true;

            case DeepLinkUtil.PAGE_TYPE_CATEGORY_ALL:
                BaseSouqFragment.addToBackStack(activity, SubAllCategoryFragment.newInstance(bundle), true);
                return true;

            case DeepLinkUtil.PAGE_TYPE_ALL_CATEGORIES: {
                AllCategoryFragment fragment = AllCategoryFragment.newInstance();
                fragment.setArguments(bundle);
                BaseSouqFragment.addToBackStack(activity, fragment, true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_BRAND:
                BaseSouqFragment.addToBackStack(activity, BrandStoreFragmentMain.newInstance(bundle), true);
                return true;

            case DeepLinkUtil.PAGE_TYPE_SELLER:
                BaseSouqFragment.addToBackStack(activity, SellerDetailsPagerFragment.newInstance(bundle), true);
                return true;

            case DeepLinkUtil.PAGE_TRACK_ORDER:
                // The same orders page opens for a single order and for the list. Only
                // IS_TRACK_ORDER, set in openOrders, differs.
                return openOrders(activity, bundle, false);

            case DeepLinkUtil.PAGE_TRACK_ORDER_LIST:
                return openOrders(activity, bundle, true);

            case DeepLinkUtil.PAGE_WEBVIEW:
                // Returns true even when openDeeplinkWebView finds no URL or hands the link to the
                // phone's browser.
                openDeeplinkWebView(activity, bundle);
                return true;

            case DeepLinkUtil.PAGE_TYPE_UNRECOGNIZED_WEB_URL: {
                // A missing key gives a null URL, and a CMS page is still added. params puts the
                // URL in before the link's own entries are copied over it.
                String url = bundle.getString("UnrecognizedWebUrl_key");
                Bundle params = CMSWebViewPage.params(url, "");
                params.putAll(bundle);
                BaseSouqFragment.addToBackStack(activity, CMSWebViewPage.newInstance(params), true);
                return true;
            }

            case DeepLinkUtil.PAGE_APPSTORE_PAGE:
                // Returns true although openMshopApp starts another app or the store page rather
                // than showing a page here.
                openAppStore(activity, bundle);
                return true;

            case DeepLinkUtil.PAGE_TYPE_MSHOP_APP_DOWNLOAD:
                // The "id" entry is the marketplace code. An empty or missing code makes
                // openMshopApp fall back to the package that getPackageID picks.
                openMshopApp(activity, bundle.getString("id"));
                return true;

            case DeepLinkUtil.PAGE_TYPE_WISHLIST: {
                BaseSouqFragment fragment = com.belvovex.app.fragment.wishlist.WishListFragment.newInstance();
                fragment.setArguments(bundle);
                BaseSouqFragment.addToBackStack(activity, fragment, true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_DODF: {
                // FashionCampaignItemsFragment reads the campaign id as an int; the link carries
                // it as text.
                Bundle params = new Bundle(bundle);
                // Only a positive parsed id is put back under the key. Example: "15" becomes the
                // int 15, and any text that does not parse to a number above zero leaves the key
                // out.
                int campaignId = Utility.tryParseInt(bundle.getString(FashionCampaignItemsFragment.DODF_ID));
                // The text value is removed first, so the fragment never finds a String under a
                // key it reads as an int.
                params.remove(FashionCampaignItemsFragment.DODF_ID);
                if (campaignId > 0) {
                    params.putInt(FashionCampaignItemsFragment.DODF_ID, campaignId);
                }
                FashionCampaignsFragment fragment = FashionCampaignsFragment.newInstance();
                fragment.setArguments(params);
                BaseSouqFragment.addToBackStack(activity, fragment, true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_LIST_ADDRESS:
                // Not logged in: the login page opens instead, with the link bundle as its
                // arguments and this page's own login type.
                if (isLoggedInUser()) {
                    ListAddressFragment fragment = ListAddressFragment.getInstance();
                    fragment.setArguments(bundle);
                    BaseSouqFragment.addToBackStack(activity, fragment, true);
                    return true;
                }
                getInstance().openLoginFragment(activity, 2, false, bundle, null, null);
                return true;

            case DeepLinkUtil.PAGE_TYPE_LOGIN:
                // A logged-in user needs no login page; the caller follows the "redirect" entry.
                if (!isLoggedInUser()) {
                    // A copy, so the EMAIL_ID entry is added without changing the link bundle.
                    Bundle params = new Bundle(bundle);
                    // The link's "email" is copied to the key the login pages read.
                    // openLoginFragment copies it once more to DEEP_LINK_EMAIL when the
                    // email-first page is used.
                    if (bundle.containsKey("email")) {
                        params.putString(AmazonLoginFragment.EMAIL_ID, bundle.getString("email"));
                    }
                    // Login type -1 is passed here, while the login-gated pages in this switch
                    // each pass their own positive type.
                    getInstance().openLoginFragment(activity, -1, false, params, null, null);
                }
                return true;

            case DeepLinkUtil.PAGE_TYPE_RATE_EXPERIENCE:
                if (isLoggedInUser()) {
                    // true marks the request as coming from a link. The rating dialog receives it
                    // as IS_FROM_DEEPLINK.
                    getInstance().showNextProductToRate(activity, true);
                } else {
                    getInstance().openLoginFragment(activity, 3, false, bundle, null, null);
                }
                return true;

            case DeepLinkUtil.PAGE_TYPE_BROWSE_HISTORY:
                // Browse history and buy-it-again get no link arguments. Recommendations, price
                // drops and channel settings get the bundle. Each passes its own login type for
                // the page to open after a login.
                return openLoggedInPage(activity, BrowseHistoryFragment.newInstance(), null, 16);

            case DeepLinkUtil.PAGE_TYPE_RECOMMENDATION:
                return openLoggedInPage(activity, RecommendationCategoryFragment.newInstance(), bundle, 17);

            case DeepLinkUtil.PAGE_TYPE_BUY_IT_AGAIN:
                return openLoggedInPage(activity, BuyItAgainFragment.newInstance(), null, 18);

            case DeepLinkUtil.PAGE_TYPE_PRICE_DROP:
                return openLoggedInPage(activity, PriceDropViewFragment.newInstance(), bundle, 19);

            case DeepLinkUtil.PAGE_TYPE_CPC:
                return openLoggedInPage(activity, ChannelSettingFragment.newInstance(), bundle, 15);

            case DeepLinkUtil.PAGE_TYPE_MARKET_PLACE: {
                LocalePreferenceFragment fragment = LocalePreferenceFragment.getInstance();
                // The link bundle is not used here. The locale page is only told that it was
                // opened from the account source.
                fragment.setArguments(LocalePreferenceFragment.params(LocalePreferenceFragment.SOURCE_MY_ACCOUNT));
                BaseSouqFragment.addToBackStack(activity, fragment, true);
                return true;
            }

            case DeepLinkUtil.PAGE_TYPE_CBT_CUTOVER:
                // Already on the cut-over page.
                return activity instanceof SouqCutOverActivity;

            default:
                // Any page type not listed above opens home, the same as PAGE_TYPE_HOME.
                return openHome(activity, bundle, previousPage);
        }
    }

    /**
     * Follows a link from inside the app (drawer rows, banners, widgets, web pages).
     */
    public static boolean handleRedirection(BaseContentActivity activity, String url, String pageName) {
        // fromWebPage is false, so web page links found inside the app are opened by the app too.
        return handleRedirection(activity, url, false, pageName);
    }

    /**
     * Same as handleRedirection(activity, url, pageName); inPlaceCart marks links of the home,
     * curation and brand widgets whose brand or seller page adds to the cart in place
     * (KEY_IN_PLACE_CART, read by BrandStoreFragmentMain and SellerDetailsPagerFragment).
     */
    public static boolean handleRedirection(BaseContentActivity activity, String url, String pageName, boolean inPlaceCart) {
        // Null means the link was empty or could not be parsed. The caller gets false and nothing
        // opens.
        Bundle bundle = getRedirectionBundle(url);
        if (bundle == null) {
            return false;
        }
        if (inPlaceCart) {
            // Set only when asked for, so links from other places leave the key absent.
            bundle.putBoolean(BrandStoreFragmentMain.KEY_IN_PLACE_CART, true);
        }
        return redirect(activity, bundle, url, false, pageName);
    }

    /**
     * For web pages: returns true when the link belongs to the app and was opened, false when the
     * web view should load it itself. With fromWebPage set, links to web pages (page 11, 32, or
     * none) stay in the calling web view.
     */
    public static boolean handleRedirection(BaseContentActivity activity, String url, boolean fromWebPage, String pageName) {
        Bundle bundle = getRedirectionBundle(url);
        if (bundle == null) {
            return false;
        }
        return redirect(activity, bundle, url, fromWebPage, pageName);
    }

    /**
     * Turns an app link or a shop web link into a page bundle; null for an empty or unparsable
     * link.
     */
    private static Bundle getRedirectionBundle(String url) {
        // Null and empty links give null, which every handleRedirection overload turns into false.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Leading or trailing spaces would defeat the prefix checks and the link parser.
        String link = url.trim();
        // Plain web links other than the shop's own pages are wrapped as a web page link.
        if ((link.startsWith("http://") || link.startsWith("https://")) && !isShopWebLink(link)) {
            try {
                // The external link is percent-encoded into the link parameter of the app's own
                // web page link. It carries external=0, and openDeeplinkWebView sends a link to
                // the phone's browser only for "1", so the link stays in the in-app browser.
                return new BundleUtil().getBrowserBundle(DeepLinkUtil.DEEPLINK_SOUQ_URL + DeepLinkUtil.WEB + "?link="
                        + Uri.encode(link) + "&external=0");
            } catch (Exception e) {
                // A link that cannot be wrapped is handled like an unparsable one.
                return null;
            }
        }
        try {
            // App links and the shop's own web links go through DeepLinkUtil, which maps each one
            // to a page bundle.
            return new DeepLinkUtil().getLaunchModule(link);
        } catch (Exception e) {
            SouqLog.e("Could not parse link " + link, e);
            return null;
        }
    }

    private static boolean isShopWebLink(String link) {
        // Lowered with the English locale, so the host checks match a link in any case and the
        // device language cannot change the result.
        String lower = link.toLowerCase(Locale.ENGLISH);
        // The pattern is compiled on each call. find accepts a match anywhere in the link, not
        // only one spanning all of it.
        return java.util.regex.Pattern.compile(DeepLinkUtil.HTTP_APPLINK_URL, java.util.regex.Pattern.CASE_INSENSITIVE).matcher(link).find()
                || lower.contains("://deals.belvovex.com") || lower.contains("://fashion.belvovex.com");
    }

    private static boolean redirect(BaseContentActivity activity, Bundle bundle, String url, boolean fromWebPage, String pageName) {
        if (activity == null) {
            return false;
        }
        byte pageId = bundle.getByte(PAGE_ID);
        // These page types are web content or not a page at all. 0 is what a bundle without a page
        // type reads as.
        boolean isWebPage = pageId == DeepLinkUtil.PAGE_WEBVIEW || pageId == DeepLinkUtil.PAGE_TYPE_UNRECOGNIZED_WEB_URL
                || pageId == 0 || pageId == DeepLinkUtil.PAGE_NOPAGE || pageId == DeepLinkUtil.PAGE_IGNORE;
        // A link from a web view that is web content stays there: false tells the caller to load
        // the URL itself.
        if (fromWebPage && isWebPage) {
            return false;
        }
        // These types never reach the bundle switch, where an unknown type would open home.
        // Returning false lets the caller decide what to do with the link.
        if (pageId == 0 || pageId == DeepLinkUtil.PAGE_NOPAGE || pageId == DeepLinkUtil.PAGE_IGNORE) {
            // Not a page of the app and not a white-listed web link: the web view may load it.
            return false;
        }
        // The result is ignored. true here only says the app took the link over, whether the page
        // opened in this activity or in another.
        handleRedirection(activity, bundle);
        return true;
    }

    /**
     * The home activity (HomeActivity, or the one the WF config makes home) already shows its
     * home page; any other activity opens it.
     */
    private static boolean openHome(BaseContentActivity activity, Bundle bundle, String previousPage) {
        // On HomeActivity the home fragment is added only to an empty stack. A home link that
        // arrives with fragments on the stack changes nothing and still returns true.
        if (activity instanceof HomeActivity) {
            BaseSouqFragment current = activity.getCurrentFragmentInStack();
            // With cut-over on, an empty HomeActivity gets no home page from here.
            if (current == null && !Util.isAppCutOverON() && !Util.isCbtCountryAvailable()) {
                BaseSouqFragment.addToBackStack(activity, HomeScreenFragment.newInstance(bundle), false);
            }
            return true;
        }
        // getWFActivity gives the activity class the configuration uses as home. If this activity
        // is one, the home page is already there.
        if (LaunchUtil.getWFActivity("home").isInstance(activity)) {
            return true;
        }
        // Any other activity opens home with a fresh home bundle. The entries of the link bundle
        // are not passed on.
        LaunchUtil.openSouqActivity(activity, new BundleUtil().getHomeBundle(), previousPage, false);
        return false;
    }

    private static boolean openOwnActivity(BaseContentActivity activity, Class<? extends BaseContentActivity> target,
                                           Bundle bundle, String previousPage) {
        // isInstance also matches subclasses of the target activity.
        if (target.isInstance(activity)) {
            // The activity reads this bundle in its own handleLaunchIntent.
            return true;
        }
        // A copy, so the fromFragment entry does not end up in the caller's bundle.
        Bundle extras = new Bundle(bundle);
        extras.putInt("fromFragment", 3);
        LaunchUtil.startTargetActivity(activity, target, extras, previousPage, false);
        return false;
    }

    private static boolean openOrders(BaseContentActivity activity, Bundle bundle, boolean isTrackOrder) {
        // Copied first, so neither IS_TRACK_ORDER nor the login page changes the link bundle.
        Bundle args = new Bundle(bundle);
        if (isLoggedInUser()) {
            args.putBoolean("IS_TRACK_ORDER", isTrackOrder);
            BaseSouqFragment.addToBackStack(activity, AllOrdersFragment.newInstance(args), true);
        } else {
            getInstance().openLoginFragment(activity, 1, false, args, null, null);
        }
        return true;
    }

    private static boolean openLoggedInPage(BaseContentActivity activity, BaseSouqFragment fragment, Bundle args, int loginActionId) {
        if (isLoggedInUser()) {
            // A page given null keeps whatever arguments its newInstance set.
            if (args != null) {
                fragment.setArguments(args);
            }
            BaseSouqFragment.addToBackStack(activity, fragment, true);
        } else {
            // The login page gets the same args, which are null for some pages, together with the
            // page's login type.
            getInstance().openLoginFragment(activity, loginActionId, false, args, null, null);
        }
        return true;
    }

    private static String getCurrentPageName(BaseContentActivity activity) {
        BaseSouqFragment current = activity.getCurrentFragmentInStack();
        // The top fragment's page name is preferred. An empty stack falls back to the activity's
        // simple class name.
        return current != null ? current.getPageName() : activity.getClass().getSimpleName();
    }

    /**
     * Page 11: the link of the bundle opens in the in-app browser, or in the phone's browser when
     * "external" is "1".
     */
    public static void openDeeplinkWebView(BaseContentActivity activity, Bundle args) {
        if (activity == null || args == null) {
            return;
        }
        String url = args.getString("url");
        // A bundle without a URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only "1" asks for the phone's browser. Any other value, or none, uses the in-app
        // browser.
        if ("1".equals(args.getString("external"))) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException e) {
                SouqLog.e("No browser for " + url, e);
            }
        }
        // The browser page gets an empty title.
        Bundle params = BrowserFragment.params("", url);
        BaseSouqFragment.addToBackStack(activity, BrowserFragment.newInstance(params), true);
    }

    /**
     * Page 12: opens the maker's shopping app, or its store page when it is not installed.
     */
    public static void openAppStore(BaseContentActivity activity, Bundle args) {
        // Without args the code is null, so openMshopApp uses the package that getPackageID picks.
        openMshopApp(activity, args != null ? args.getString("id") : null);
    }

    private static void openMshopApp(Activity activity, String marketplaceCode) {
        if (activity == null) {
            return;
        }
        AppUtil appUtil = getInstance();
        String packageName = TextUtils.isEmpty(marketplaceCode) ? appUtil.getMshopAppTabletPackage()
                : appUtil.getMshopAppTabletPackage(marketplaceCode);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and null leads to the store page.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
            return;
        }
        try {
            // The store app's market: link is tried first. When no app handles it, the same
            // details page opens over https.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The bundle of the curation page a deep link carries under "curation", or the bundle itself.
     */
    public static Bundle getCurationBundleIfExist(Bundle bundle) {
        if (bundle != null) {
            // A curation entry replaces the whole bundle. The other entries of the outer bundle
            // are not merged into it.
            Bundle curation = bundle.getBundle("curation");
            if (curation != null) {
                return curation;
            }
            return bundle;
        }
        // A null bundle gives a new empty bundle and never null, so callers can read the result
        // directly.
        return new Bundle();
    }

    public static String getCampaignUrlFromBundle(Bundle bundle) {
        // Empty text, not null, when the bundle is null or the entry is missing.
        return bundle != null ? bundle.getString("uri_campaign", "") : "";
    }

    /* ----------------------------------------------------------------------------------------
     * Login and session
     * ---------------------------------------------------------------------------------------- */

    /**
     * Opens the sign-in page: the email-first page (SignInFragmentInput) when the auth portal
     * sign-in is switched on, else the app's own LoginFragment. loginType is the page to open
     * after a successful login (AmazonLoginFragment.callToNextFragment).
     */
    public SocialLoginFragment openLoginFragment(BaseContentActivity activity, int loginType, boolean isFromCheckOut,
                                                 SocialLoginFragment.OnLoginCallBackListener listener,
                                                 SocialLoginFragment.OnRedirectionCallBackListener redirectionListener) {
        // Delegates with no extra arguments, so the login page gets only the login keys added
        // below.
        return openLoginFragment(activity, loginType, isFromCheckOut, null, listener, redirectionListener);
    }

    public SocialLoginFragment openLoginFragment(BaseContentActivity activity, int loginType, boolean isFromCheckOut, Bundle bundle,
                                                 SocialLoginFragment.OnLoginCallBackListener listener,
                                                 SocialLoginFragment.OnRedirectionCallBackListener redirectionListener) {
        // Copied, so the login keys are added without touching the caller's bundle. Null becomes
        // an empty argument bundle.
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        // The login type goes under ACTION_ID for the page to act on after the login.
        args.putInt(LoginFragment.ACTION_ID, loginType);
        // A login started from the cart returns to checkout without the welcome page.
        args.putBoolean(LoginFragment.SHOW_WELCOME, !isFromCheckOut);
        if (isFromCheckOut) {
            // ARG_IS_FROM_CART is only ever added as true. A login not started from checkout
            // leaves the key absent.
            args.putBoolean(AmazonLoginFragment.ARG_IS_FROM_CART, true);
        }
        SocialLoginFragment fragment;
        // The switch is an integer setting. Only the value 1 opens the email-first page, and a
        // missing setting reads as 0 and keeps LoginFragment.
        if (PreferenceHandler.getInteger(appContext(), Constants.AUTH_PORTAL_MOBILE_SIGNIN_ACTIVE, 0) == 1) {
            // An email from a link is copied to DEEP_LINK_EMAIL unless that key is already set, so
            // an explicit DEEP_LINK_EMAIL wins.
            if (args.containsKey(AmazonLoginFragment.EMAIL_ID) && !args.containsKey(SignInFragmentInput.DEEP_LINK_EMAIL)) {
                args.putString(SignInFragmentInput.DEEP_LINK_EMAIL, args.getString(AmazonLoginFragment.EMAIL_ID));
            }
            fragment = SignInFragmentInput.newInstance(args);
        } else {
            fragment = LoginFragment.newInstance(args);
        }
        // The login listener may be null. Redirection callbacks fall back to the activity, which
        // the parameter type shows is a redirection listener itself.
        fragment.setOnLoginCallBackListener(listener);
        fragment.setOnRedirectionCallBackListener(redirectionListener != null ? redirectionListener : activity);
        // Added with animation. The fragment is returned so callers can keep a reference to it.
        BaseSouqFragment.addToBackStack(activity, fragment, true);
        return fragment;
    }

    /**
     * Opens the app's own email/password login page with the given arguments.
     */
    public LoginFragment openSouqLoginFragment(BaseContentActivity activity, SocialLoginFragment.OnLoginCallBackListener listener,
                                               SocialLoginFragment.OnRedirectionCallBackListener redirectionListener,
                                               Bundle bundle, boolean isAddAnimation) {
        // Unlike openLoginFragment, no login type or welcome flag is added, and the given bundle
        // is used as it is instead of being copied.
        LoginFragment fragment = LoginFragment.newInstance(bundle != null ? bundle : new Bundle());
        fragment.setOnLoginCallBackListener(listener);
        fragment.setOnRedirectionCallBackListener(redirectionListener != null ? redirectionListener : activity);
        BaseSouqFragment.addToBackStack(activity, fragment, isAddAnimation);
        return fragment;
    }

    public boolean isLoggedIn() {
        return isLoggedInUser();
    }

    /**
     * Merges a login, login-v2 or customer-info response into the session data.
     */
    public LoginSessionData getLoginData(LoginSessionData data, BaseResponseObject response) {
        // Merges into the given session when there is one, else into a new one. The response type
        // picks which fields are set, and a response of any other type returns the session
        // unchanged.
        LoginSessionData session = data != null ? data : new LoginSessionData();
        if (response instanceof LoginResponseNewObject) {
            // The v2 login gives the token set. It overwrites every token field, with null
            // wherever the response has none.
            LoginResponseNewObject login = (LoginResponseNewObject) response;
            session.accessToken = login.getAccessToken();
            session.refreshToken = login.getRefresh_token();
            session.tokenType = login.getTokenType();
            session.sessionId = login.getSessionId();
            session.customerId = login.getCustomerId();
            session.customerType = login.getCustomerType();
            session.tokenExpiryDate = login.getExpiryDate();
            session.expiryRemainingTime = login.getExpiryRemainingTime();
            session.fbReset = login.getFb_reset();
        } else if (response instanceof CustomerResponseNewObject) {
            CustomerResponseNewObject customer = (CustomerResponseNewObject) response;
            // Customer info keeps the known id and type when the response leaves them empty,
            // through valueOr. The other fields are replaced, even with null.
            session.customerId = valueOr(customer.getCustomerId(), session.customerId);
            session.customerType = valueOr(customer.getCustomerType(), session.customerType);
            session.firstName = customer.getFirstname();
            session.lastName = customer.getLastname();
            session.email = customer.getEmail();
            session.gender = customer.getGender();
            // the server's yyyy-MM-dd, as the profile screen shows and reads it
            session.dateOfBirth = AppPreferenceUtil.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy", customer.getDateOfBirth());
            session.pseudoName = customer.getUsername();
            session.countryId = customer.getCountryId();
            session.residenceCountryCode = customer.getResidenceCountryCode();
            session.residenceCountryId = customer.getResidenceCountryId();
            session.cartCount = customer.getCartTotalCount();
            session.fbReset = customer.getFb_reset();
            session.pendingAmount = customer.getPendingAmount();
            session.pendingAmountFormatted = customer.getPendingAmountFormatted();
            session.pendingMsg = customer.getPendingMessage();
            session.walletAmount = customer.getWithdraw_amount();
            session.walletAmountFormatted = customer.getWithdraw_amount_formatted();
            session.isWalletBankAdded = customer.isWalletBankAdded();
        } else if (response instanceof LoginResponseObject) {
            LoginResponseObject login = (LoginResponseObject) response;
            // The older login response also keeps the known session and customer id when its own
            // are empty. The other fields are replaced.
            session.sessionId = valueOr(login.getId_session(), session.sessionId);
            session.customerId = valueOr(login.getId_customer(), session.customerId);
            session.pseudoName = login.getPseudonym();
            session.firstName = login.getFirstname();
            session.lastName = login.getLastname();
            session.dateOfBirth = AppPreferenceUtil.convertDateFormat("yyyy-MM-dd", "dd-MM-yyyy", login.getDate_of_birth());
            session.gender = login.getGender();
            session.email = login.getEmail();
            session.cartDeletedItems = login.getCart_deleted_items();
            session.cartDeletedItemsCount = login.getCart_deleted_items_count();
            session.countryId = login.getId_country();
            session.order = login.getOrder();
            session.residenceCountryCode = login.getResidenceCountryCode();
            session.wishList = login.getWishList();
            session.cart = login.getCart();
        }
        return session;
    }

    /**
     * Null and "" both count as empty and give the fallback.
     */
    private static String valueOr(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * A session is usable once it names the customer and carries a token or a session id.
     */
    public boolean isLoginValidResponse(LoginSessionData data) {
        // Example: customerId "123" with only a sessionId is valid, and an accessToken without a
        // customerId is not.
        return data != null && !TextUtils.isEmpty(data.customerId)
                && (!TextUtils.isEmpty(data.accessToken) || !TextUtils.isEmpty(data.sessionId));
    }

    /**
     * Stores the logged-in customer's details and marks the app logged in.
     */
    public void saveUserInfoPreference(LoginSessionData data) {
        if (data == null) {
            return;
        }
        Context context = appContext();
        // The flag is set first, then each field is written. The customer id goes under two keys,
        // PREF_ID_CUSTOMER and ID_CUSTOMER.
        PreferenceHandler.putBoolean(context, Constants.IS_LOGGED_IN, true);
        PreferenceHandler.putString(context, Constants.PREF_ID_CUSTOMER, data.customerId);
        PreferenceHandler.putString(context, Constants.ID_CUSTOMER, data.customerId);
        // putIfPresent skips empty values. A session merged from customer info without tokens
        // therefore keeps the tokens already stored.
        putIfPresent(context, Constants.PREF_ID_SESSION, data.sessionId);
        putIfPresent(context, Constants.PREF_ACCESS_TOKEN, data.accessToken);
        putIfPresent(context, Constants.PREF_REFRESH_TOKEN, data.refreshToken);
        putIfPresent(context, Constants.PREF_ACCESS_TOKEN_TYPE, data.tokenType);
        putIfPresent(context, Constants.PREF_ACCESS_TOKEN_EXPIRY_DATE, data.tokenExpiryDate);
        // Numbers, the reset flag, the pending message and the bank flag are written even when
        // zero, false or empty, replacing what was stored.
        PreferenceHandler.putInteger(context, Constants.PREF_ACCESS_TOKEN_EXPIRY_REMAINIG_TIME, data.expiryRemainingTime);
        putIfPresent(context, Constants.PREF_CUSTOMER_TYPE, data.customerType);
        putIfPresent(context, Constants.PREF_EMAIL, data.email);
        putIfPresent(context, Constants.PREF_FIRSTNAME, data.firstName);
        putIfPresent(context, Constants.PREF_LASTNAME, data.lastName);
        putIfPresent(context, Constants.PREF_GENDER, data.gender);
        putIfPresent(context, Constants.PREF_DATE_OF_BIRTH, data.dateOfBirth);
        putIfPresent(context, Constants.PREF_PSEUDONYM, data.pseudoName);
        putIfPresent(context, Constants.PREF_ID_COUNTRY, data.countryId);
        putIfPresent(context, Constants.PREF_RESEDENCE_COUNTRY, data.residenceCountryCode);
        putIfPresent(context, Constants.PREF_ORDER, data.order);
        putIfPresent(context, Constants.PREF_CART_DELETED_ITEMS, data.cartDeletedItems);
        putIfPresent(context, Constants.PREF_CART_DELETED_ITEMS_COUNT, data.cartDeletedItemsCount);
        PreferenceHandler.putInteger(context, Constants.PREF_CART_COUNT, data.cartCount);
        // The reset value is stored as its text form.
        PreferenceHandler.putString(context, Constants.PREF_FB_RESET, String.valueOf(data.fbReset));
        putIfPresent(context, Constants.PREF_Wallet_Amount, data.walletAmount);
        putIfPresent(context, Constants.PREF_Wallet_Amount_formatted, data.walletAmountFormatted);
        putIfPresent(context, Constants.PREF_Wallet_Pending_Amount, data.pendingAmount);
        putIfPresent(context, Constants.PREF_Wallet_Pending_Amount_formatted, data.pendingAmountFormatted);
        PreferenceHandler.putString(context, Constants.PREF_Wallet_Pending_msg, data.pendingMsg);
        PreferenceHandler.putBoolean(context, Constants.PREF_IS_WALLET_BANK, data.isWalletBankAdded);
    }

    private static void putIfPresent(Context context, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PreferenceHandler.putString(context, key, value);
        }
    }

    /**
     * Hands the session and the customer's country to the API layer, which sends them with every
     * request.
     */
    public void saveSessionAndCountryInApiManager(LoginSessionData data) {
        if (data == null) {
            return;
        }
        // Only non-empty values go into the map handed to setConstantDict.
        HashMap<String, String> constants = new HashMap<>();
        if (!TextUtils.isEmpty(data.sessionId)) {
            constants.put(Constants.PREF_ID_SESSION, data.sessionId);
        }
        if (!TextUtils.isEmpty(data.accessToken)) {
            constants.put(Constants.PREF_ACCESS_TOKEN, data.accessToken);
        }
        if (!TextUtils.isEmpty(data.refreshToken)) {
            constants.put(Constants.PREF_REFRESH_TOKEN, data.refreshToken);
        }
        if (!TextUtils.isEmpty(data.tokenType)) {
            constants.put(Constants.PREF_ACCESS_TOKEN_TYPE, data.tokenType);
        }
        if (!TextUtils.isEmpty(data.customerId)) {
            constants.put(Constants.PREF_ID_CUSTOMER, data.customerId);
        }
        if (!TextUtils.isEmpty(data.countryId)) {
            constants.put(Constants.PREF_ID_COUNTRY, data.countryId);
        }
        SqApiManager.getSharedInstance().setConstantDict(constants);
        Context context = appContext();
        // The country is the stored app country, falling back to the device's. The shipping
        // country defaults to empty.
        Utility.initApiManagerConstants(context, Utility.getLanguage(context),
                PreferenceHandler.getString(context, Constants.APP_COUNTRY, Utility.getCountry(context)),
                PreferenceHandler.getString(context, Constants.APP_SHIPPING_COUNTRY, ""));
    }

    /**
     * Recently viewed items belong to one customer: a login by another customer clears them.
     */
    public void clearRecentlyViewed(LoginSessionData data) {
        // Without a new customer id nothing is cleared.
        if (data == null || TextUtils.isEmpty(data.customerId)) {
            return;
        }
        // Read from the stored customer id. If saveUserInfoPreference has already overwritten it
        // with the new id, the two match and nothing is cleared, so this must run first.
        String previousCustomer = PreferenceHandler.getString(appContext(), Constants.PREF_ID_CUSTOMER, "");
        // A first login, with no stored customer, or a login by the same customer keeps the list.
        if (!TextUtils.isEmpty(previousCustomer) && !previousCustomer.equals(data.customerId)) {
            new RecentlyViewed().clearAll();
        }
    }

    /**
     * Stores the refresh token so the next start can log in again (job id 9 marks the stored
     * user, see PersistedCacheManager.getLoggedUser).
     */
    public void saveLoggedInUser(Context context, String refreshToken) {
        LoggedInUser user = new LoggedInUser();
        user.setRefreshToken(refreshToken);
        user.setJobId(9);
        // Written under LOGGED_IN_USER, the key that checkAutoLogin reads and
        // deregisterCurrentUser invalidates.
        PersistedCacheManager.getInstance().writeOnDisk(context != null ? context : appContext(), user, LoginFragment.LOGGED_IN_USER);
        // The save time in milliseconds goes under REFRESS_TOKEN_SESSION_KEY. saveUpdateUserValues
        // writes the same key after a refresh.
        PreferenceHandler.putLongValue(appContext(), Constants.REFRESS_TOKEN_SESSION_KEY, System.currentTimeMillis());
    }

    /**
     * The stored user of an earlier login, or null.
     */
    public LoggedInUser checkAutoLogin(Context context) {
        // A null context falls back to the application context.
        return PersistedCacheManager.getInstance().getLoggedUser(context != null ? context : appContext(), LoginFragment.LOGGED_IN_USER);
    }

    /**
     * Applies a refreshed token to the stored session and the API layer.
     */
    public void saveUpdateUserValues(Context context, RefreshTokenResponseObject response) {
        if (response == null) {
            return;
        }
        Context ctx = context != null ? context : appContext();
        HashMap<String, String> constants = new HashMap<>();
        // The access token and session id are put even when null. The type and customer id are put
        // only when present.
        constants.put(Constants.PREF_ACCESS_TOKEN, response.getAccess_token());
        constants.put(Constants.PREF_ID_SESSION, response.getSession_id());
        if (!TextUtils.isEmpty(response.getToken_type())) {
            constants.put(Constants.PREF_ACCESS_TOKEN_TYPE, response.getToken_type());
        }
        if (!TextUtils.isEmpty(response.getCustomer_id())) {
            constants.put(Constants.PREF_ID_CUSTOMER, response.getCustomer_id());
        }
        SqApiManager.getSharedInstance().setConstantDict(constants);
        // The same values are stored as preferences, so they outlive the API manager's dictionary.
        PreferenceHandler.putString(ctx, Constants.PREF_ACCESS_TOKEN, response.getAccess_token());
        PreferenceHandler.putString(ctx, Constants.PREF_ID_SESSION, response.getSession_id());
        putIfPresent(ctx, Constants.PREF_ACCESS_TOKEN_TYPE, response.getToken_type());
        putIfPresent(ctx, Constants.PREF_ACCESS_TOKEN_EXPIRY_DATE, response.getExpires());
        // A refresh counts as being logged in.
        PreferenceHandler.putBoolean(ctx, Constants.IS_LOGGED_IN, true);
        PreferenceHandler.putLongValue(ctx, Constants.REFRESS_TOKEN_SESSION_KEY, System.currentTimeMillis());
    }

    /**
     * Sends a request again after the session was renewed.
     */
    public void performAutoLogin(BaseContentActivity activity, Request request) {
        if (request != null) {
            // AutoLoginModule re-sends the request, with the application context when no activity
            // is given. A null request does nothing.
            new AutoLoginModule().autoLoginApiRequest(activity != null ? activity : appContext(), request);
        }
    }

    /**
     * Requests the customer's details; the caller receives the response.
     */
    public void getCustomerInfo(String requestId, FragmentActivity activity, BaseModule.OnBusinessResponseHandler listener) {
        SqApiManager apiManager = SqApiManager.getSharedInstance();
        // The token and its type are read from the API manager's dictionary, not from preferences.
        // saveSessionAndCountryInApiManager or saveUpdateUserValues must have filled them before
        // this call.
        new LoginModule().getCustomerInfo(activity != null ? activity : appContext(), requestId,
                apiManager.getValueFromConstantDict(Constants.PREF_ACCESS_TOKEN),
                apiManager.getValueFromConstantDict(Constants.PREF_ACCESS_TOKEN_TYPE),
                PreferenceHandler.getCustomerId(appContext()), listener);
    }

    /**
     * Fetches the sign-in SDK's access token of an account; null when it cannot be had. Blocks,
     * so it runs off the main thread.
     */
    public String getAtzToken(String directedId) {
        if (TextUtils.isEmpty(directedId)) {
            return null;
        }
        try {
            TokenManagement tokenManagement = new TokenManagement(appContext());
            Bundle options = new Bundle();
            // get() blocks on the future until the SDK answers. Any failure, including an
            // interrupt, is logged and gives null.
            Bundle result = (Bundle) tokenManagement.getToken(directedId,
                    "com.amazon.dcp.sso.token.oauth.amazon.access_token", options, null).get();
            return result != null ? result.getString("value_key") : null;
        } catch (Exception e) {
            SouqLog.e("Could not fetch the account token", e);
            return null;
        }
    }

    /**
     * Removes an account from the sign-in SDK and logs the user out of the app's session.
     */
    public void deregisterCurrentUser(final String directedId, Context context) {
        // The login domain's cookies go first, then the app's login flag and the stored user used
        // for auto login, even when no account id is given.
        clearCookies(AmazonLoginFragment.COOKIES_DOMAIN);
        final Context ctx = context != null ? context : appContext();
        PreferenceHandler.putBoolean(appContext(), Constants.IS_LOGGED_IN, false);
        PersistedCacheManager.getInstance().invalidateLoggedInUser(ctx, LoginFragment.LOGGED_IN_USER);
        // Without an account id only the app's own session ends, and the SDK account stays
        // registered.
        if (directedId == null) {
            return;
        }
        new MAPAccountManager(ctx).deregisterAccount(directedId, new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The portal login flag is cleared only once the SDK confirms the removal through
                // this callback.
                PreferenceHandler.putBoolean(appContext(), Constants.IS_AUTH_PORTAL_LOGGED_IN, false);
            }

            @Override
            public void onError(Bundle bundle) {
                SouqLog.e("Account " + directedId + " was not deregistered");
            }
        });
    }

    /**
     * Options handed to the sign-in SDK's pages.
     */
    public Bundle getMapBundle(Context context, String refKey, String email, SigninOption signinOption) {
        // The country defaults to the stored auth portal country, which may be missing. The
        // five-argument form then uses the app country.
        return getMapBundle(context, refKey, email, signinOption,
                PreferenceHandler.getString(appContext(), Constants.PREF_AUTH_PORTAL_COUNTRY, null));
    }

    public Bundle getMapBundle(Context context, String refKey, String email, SigninOption signinOption, String country) {
        Bundle options = new Bundle();
        options.putString("refKey", refKey);
        if (!TextUtils.isEmpty(email)) {
            options.putString("email", email);
        }
        if (signinOption != null) {
            options.putString("signinOption", signinOption.name());
        }
        String language = Utility.getLanguage(context != null ? context : appContext());
        options.putString("language", language);
        options.putString("country", TextUtils.isEmpty(country) ? Utility.getCountry(appContext()) : country);
        return options;
    }

    public Bundle getMapBundle(Context context, String refKey, String email, SigninOption signinOption,
                               boolean isDevo, String devoUrl, String country) {
        Bundle options = getMapBundle(context, refKey, email, signinOption, country);
        // devoUrl is added only for the test environment and only when one is given.
        if (isDevo && !TextUtils.isEmpty(devoUrl)) {
            options.putString("devoUrl", devoUrl);
        }
        return options;
    }

    /**
     * Name of the sign-in page for an interstitial status (STATUS preference): 1 overlapping
     * account, 2 only here, 3 only on the maker's site, 4 social account without password.
     */
    public String getRefKey(int status) {
        switch (status) {
            case 1:
                return "OL";
            case 2:
                return "UTS";
            case 3:
                return "UTA";
            case 4:
                return "FBWOP";
            default:
                // Any other status, including 0, gives CNEP.
                return "CNEP";
        }
    }

    public static void clearCookies(String domain) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // getCookie returns all cookies of the domain as one "name=value; name2=value2"
            // string, or null when there are none.
            String cookies = cookieManager.getCookie(domain);
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    // Only the name before "=" is kept. Each cookie is written again with an empty
                    // value and an expiry in the past, which makes the cookie store drop it.
                    String name = cookie.split("=")[0].trim();
                    cookieManager.setCookie(domain, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }
            }
            // flush writes the change to storage now instead of at the cookie store's own time.
            cookieManager.flush();
        } catch (Exception e) {
            SouqLog.e("Could not clear cookies of " + domain, e);
        }
    }

    /**
     * Drops what belongs to the previous country after a login moved the user to another one.
     */
    public static void clearPreferenceonCountryChange() {
        // Wallet values, the address-update flash and the start popup flag are set to empty or
        // false rather than removed. Then the cart coupon is dropped and the KycObj file is
        // deleted.
        Context context = appContext();
        PreferenceHandler.putString(context, Constants.PREF_Wallet_Amount, "");
        PreferenceHandler.putString(context, Constants.PREF_Wallet_Amount_formatted, "");
        PreferenceHandler.putString(context, Constants.PREF_Wallet_Pending_Amount, "");
        PreferenceHandler.putString(context, Constants.PREF_Wallet_Pending_Amount_formatted, "");
        PreferenceHandler.putString(context, Constants.PREF_Wallet_Pending_msg, "");
        PreferenceHandler.putBoolean(context, Constants.SHOULD_ADDRESS_UPDATE_FLASH, false);
        PreferenceHandler.putString(context, Constants.ADDRESS_UPDATE_FLASH_MSG, "");
        PreferenceHandler.putBoolean(context, Constants.APP_START_POPUP, false);
        CartDiscount.getInstance().setCoupon(null);
        // deleteFile returns false when there is no such file, and the result is not checked.
        context.deleteFile("KycObj");
    }

    /**
     * Registers the push token with the shop once per install.
     */
    public void registerDevice(Context context) {
        // The token may be null before one exists, and then nothing is registered.
        String token = FirebaseInstanceId.getInstance().getToken();
        RegisterDeviceToken registerDeviceToken = new RegisterDeviceToken();
        // isRegistered keeps the same install from sending its token a second time.
        if (!TextUtils.isEmpty(token) && !registerDeviceToken.isRegistered(context)) {
            registerDeviceToken.register(context, "RegisterDevice", token, String.valueOf(Utility.getCustomerId(context)));
        }
    }

    public void saveDeviceTokenInConstDict(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> constants = new HashMap<>();
            constants.put(Constants.DEVICE_TOKEN, token);
            SqApiManager.getSharedInstance().setConstantDict(constants);
            // The token also goes to the attribution helper, but only when it is non-empty.
            SingularHelper.saveFCMDeviceToken(token);
        }
    }

    public static void setPrePopulatedEmail(EditText emailInput, InterstitialStatus status) {
        if (emailInput == null) {
            return;
        }
        // The cached login email is tried before the stored account email.
        String email = PreferenceHandler.getString(appContext(), "loginusercache", "");
        if (TextUtils.isEmpty(email)) {
            email = PreferenceHandler.getString(appContext(), Constants.PREF_EMAIL, "");
        }
        // Only an empty field is filled, so text the user already typed is kept. The cursor is
        // placed at the end.
        if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(emailInput.getText())) {
            emailInput.setText(email);
            emailInput.setSelection(email.length());
        }
    }

    /**
     * Turns the sign-in bootstrap service of the maker's shopping app on or off, so the two apps
     * share a login only while the shop allows it.
     */
    public static void conditionallyToggleBootstrapSSOService(Context context, boolean enable) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_DISABLED_COMPONENTS lists services that are switched off too, so a service
            // disabled earlier can be switched on again.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES
                    | PackageManager.GET_DISABLED_COMPONENTS);
            if (info.services == null) {
                return;
            }
            for (ServiceInfo service : info.services) {
                // Every service of this app whose class name contains BootstrapSSO is toggled. A
                // service without a name is skipped.
                if (service.name != null && service.name.contains("BootstrapSSO")) {
                    // DONT_KILL_APP keeps the app running while its component state changes.
                    packageManager.setComponentEnabledSetting(new ComponentName(context, service.name),
                            enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        } catch (Exception e) {
            SouqLog.e("Could not toggle the SSO bootstrap service", e);
        }
    }

    /* ----------------------------------------------------------------------------------------
     * Cart and checkout entry points
     * ---------------------------------------------------------------------------------------- */

    /**
     * "Buy now": puts the product in the cart when it is not there yet, then opens checkout.
     */
    public void callForCheckoutActivity(BaseContentActivity activity, Product product, String pageName) {
        if (activity == null || product == null) {
            return;
        }
        // getCart here is a boolean check by offer id.
        boolean inCart = CartManager.getInstance().getCart(product.getOffer_id());
        // Checkout opens when the product is already in the cart or was just added. A failed add
        // opens nothing.
        if (inCart || CartManager.getInstance().addToCart(activity, product, pageName)) {
            callBackForCheckoutActivity(pageName, activity);
        }
    }

    /**
     * "Buy now" from a listing page that also reports the add to the attribution SDK as an add
     * to cart made on another page.
     */
    public void callForCheckoutActivityWithSingular(BaseContentActivity activity, Product product, String pageName) {
        if (activity == null || product == null) {
            return;
        }
        // Tracking follows the checkout call whether or not the product was added.
        callForCheckoutActivity(activity, product, pageName);
        SingularHelper.trackAddToCartPageEventsOnOtherPage(activity, SingularHelper.ADD_TO_CART_EVENT, pageName, product,
                product.getSellerName(), false);
    }

    /**
     * Adds to the cart; true when the product went in.
     */
    public boolean addToCartReturnCallBack(BaseContentActivity activity, Product product, String pageName) {
        return activity != null && product != null && CartManager.getInstance().addToCart(activity, product, pageName);
    }

    public void callBackForCheckoutActivity(String pageName, BaseContentActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("previousPage", pageName);
        activity.startActivity(intent);
    }

    /**
     * A product listed in browse history, price drops or a campaign, ready for the cart: a copy
     * whose quantity is one unit of its offer.
     */
    public Product getAssignCartUnitToProduct(Product product) {
        if (product == null) {
            return null;
        }
        // The copy leaves the listed product unchanged while its quantity and bundle id are set.
        Product copy = copyProduct(product);
        // Example: a product with quantity 0 gets 1, and quantity 3 is kept.
        if (copy.getQuantity() <= 0) {
            copy.setQuantity(1);
        }
        if (TextUtils.isEmpty(copy.getIdBundle())) {
            // A missing bundle id becomes "0", the value that isBundleRow reads as a single item.
            copy.setIdBundle("0");
        }
        return copy;
    }

    private static Product copyProduct(Product product) {
        // A parcel round trip gives a copy built by the product's own Parcelable code.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.writeParcelable(product, 0);
            parcel.setDataPosition(0);
            Product copy = parcel.readParcelable(Product.class.getClassLoader());
            // On any failure the original product itself is returned, not a copy.
            return copy != null ? copy : product;
        } catch (Exception e) {
            return product;
        } finally {
            // The parcel goes back to the pool on every path.
            parcel.recycle();
        }
    }

    public static Product convertCartIntoProduct(Cart cart) {
        return cart != null ? Utility.getProductFromCart(cart) : null;
    }

    /**
     * One row for each bundle in the cart, linked to its bundle, whose units are in
     * getBundle().getCart(). The row is a copy of the first unit: an identical bundle's row counts
     * its units, another's counts bundles; it is priced at its units' prices for one of what it
     * counts, its units' bundle discounts its own.
     */
    public List<Cart> getCartBundleItem() {
        List<Cart> items = new ArrayList<>();
        // Each bundle's units come from the cart database. A bundle with no units produces no row.
        List<Bundles> bundles = CartDbModule.newInstance().getBundleList();
        if (bundles == null) {
            return items;
        }
        for (Bundles bundle : bundles) {
            List<Cart> units = CartDbModule.newInstance().getCartUnits(bundle.getIdBundle());
            if (units == null || units.isEmpty()) {
                continue;
            }
            // The units are attached to the bundle, so the row's bundle carries them.
            bundle.setCart(units);
            double price = 0;
            double discount = 0;
            int count = 0;
            for (Cart unit : units) {
                // price sums each unit's price times its quantity, discount sums the absolute
                // bundle discounts, and count sums the quantities.
                price += unit.getStartingPrice() * unit.getItemQuantity();
                discount += Math.abs(unit.getOfferDiscountBundle());
                count += unit.getItemQuantity();
            }
            Cart row = CartDbModule.newInstance().getCartUnits(bundle.getIdBundle()).get(0);
            // Example: an identical bundle with two units at 50 and quantities 3 and 1 gives count
            // 4 and price 200, so the row shows 4 at 50. A non-identical bundle with QtyForCart 2
            // and units of 30 and 70 at quantity 2 gives price 200, so the row shows 2 at 100.
            int quantity = bundle.isIdenticalBundle() || bundle.getQtyForCart() <= 0 ? count : bundle.getQtyForCart();
            row.setItemQuantity(quantity);
            row.setStartingPrice(price / quantity);
            // The summed discount is set as it is, not divided by the quantity.
            row.setOfferDiscountBundle(discount);
            if (!bundle.isIdenticalBundle()) {
                // (the bundle's card shows the bundle's; a row with its own would be written over the unit's)
                row.setFreeShipping(null);
            }
            row.setBundle(bundle);
            row.setId_bundle(bundle.getIdBundle());
            items.add(row);
        }
        return items;
    }

    private static boolean isBundleRow(Cart cart) {
        String idBundle = cart.getId_bundle();
        // Empty, "0" and the text "null" in any case all mean a single item.
        return !TextUtils.isEmpty(idBundle) && !"0".equals(idBundle) && !"null".equalsIgnoreCase(idBundle);
    }

    /**
     * Comma-separated offer ids of the single (non-bundle) rows.
     */
    public String getOfferIds(List<Cart> cartList) {
        // Example: units 11 (single, qty 2), 12 (bundle "5") and 13 (single, qty 1) give "11,13"
        // here and "2,1" from getQuantities.
        ArrayList<String> ids = new ArrayList<>();
        if (cartList != null) {
            for (Cart cart : cartList) {
                if (!isBundleRow(cart)) {
                    ids.add(String.valueOf(cart.getIdUnit()));
                }
            }
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Quantities of the single rows, in the order of getOfferIds.
     */
    public String getQuantities(List<Cart> cartList) {
        ArrayList<String> quantities = new ArrayList<>();
        if (cartList != null) {
            for (Cart cart : cartList) {
                if (!isBundleRow(cart)) {
                    quantities.add(String.valueOf(cart.getItemQuantity()));
                }
            }
        }
        return TextUtils.join(",", quantities);
    }

    /**
     * Comma-separated ids of the bundles in the cart, each once.
     */
    public String getBundleIds(List<Cart> cartList) {
        // The LinkedHashMap keeps first-seen order, so the ids here and the quantities of
        // getBundleQty line up.
        return TextUtils.join(",", getBundleQuantities(cartList).keySet());
    }

    /**
     * Quantities of the bundles, in the order of getBundleIds.
     */
    public String getBundleQty(List<Cart> cartList) {
        return TextUtils.join(",", getBundleQuantities(cartList).values());
    }

    private static LinkedHashMap<String, Integer> getBundleQuantities(List<Cart> cartList) {
        LinkedHashMap<String, Integer> quantities = new LinkedHashMap<>();
        if (cartList != null) {
            for (Cart cart : cartList) {
                // Only the first row of each bundle id counts. Further rows of the same bundle are
                // skipped.
                if (isBundleRow(cart) && !quantities.containsKey(cart.getId_bundle())) {
                    Bundles bundle = cart.getBundle();
                    // The bundle's cart quantity is used when it is set above zero, otherwise the
                    // row's own quantity.
                    int qty = bundle != null && bundle.getQtyForCart() > 0 ? bundle.getQtyForCart() : cart.getItemQuantity();
                    quantities.put(cart.getId_bundle(), qty);
                }
            }
        }
        return quantities;
    }

    /**
     * Item type ids of cart rows or products, each once, for category tracking.
     */
    public static ArrayList<String> getListOfAllTypeId(List<Object> items) {
        // LinkedHashSet keeps first-seen order and drops duplicates. A cart row always adds its
        // type id as text, and a product adds one only when it is non-empty.
        Set<String> ids = new LinkedHashSet<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof Cart) {
                    ids.add(String.valueOf(((Cart) item).getIdTypeItem()));
                } else if (item instanceof Product && !TextUtils.isEmpty(((Product) item).getProduct_type_id())) {
                    ids.add(((Product) item).getProduct_type_id());
                }
            }
        }
        return new ArrayList<>(ids);
    }

    /* ----------------------------------------------------------------------------------------
     * Country and language
     * ---------------------------------------------------------------------------------------- */

    /**
     * Applies a chosen country and language. The start flow passes its listener, which stores the
     * choice and goes on to home; everywhere else the choice is stored here and the app restarts
     * on home in the new locale (the arguments' "fromFragment" decides how the stack is cleared).
     */
    public void submit(LocalePreferenceFragment.OnLocaleSelectionListener listener, String country, String language,
                       String shippingCountry, String pageName, BaseContentActivity activity, Bundle args) {
        // A null shipping country becomes empty before it reaches the listener or the preferences.
        String shipping = shippingCountry == null ? "" : shippingCountry;
        if (listener != null) {
            // The return skips the storing, the locale update and the restart below.
            listener.onLocaleSelection(country, language, shipping);
            return;
        }
        Context context = appContext();
        PreferenceHandler.putString(context, Constants.APP_COUNTRY, country);
        PreferenceHandler.putString(context, Constants.APP_LANGUAGE, language);
        PreferenceHandler.putString(context, Constants.APP_SHIPPING_COUNTRY, shipping);
        // The API layer gets the new values before the locale changes, so requests made after this
        // use them.
        Utility.initApiManagerConstants(context, language, country, shipping);
        // Applied to the application context here and to the activity below, since each holds its
        // own resources configuration.
        Utility.updateLocale(context, language);
        // The kept welcome list was ticked when it was parsed: tick the stored choice on it.
        BaseResponseObject config = PersistedCacheManager.getInstance().getLanguageCountry();
        if (config instanceof CountryLanguageCommon && ((CountryLanguageCommon) config).getCountryLanguageCommonArrayList() != null) {
            for (CountryLanguageCommon entry : ((CountryLanguageCommon) config).getCountryLanguageCommonArrayList()) {
                // An entry with a country is matched by country, and one without a country by
                // language. Example: choosing "sa" ticks only the entry for "sa" and unticks the
                // rest.
                entry.setIsSelected(entry.getCountry() != null ? country.equalsIgnoreCase(entry.getCountry()) : language.equalsIgnoreCase(entry.getLanguage()));
                entry.setAppLanguage(language);
            }
        }
        if (activity != null) {
            Utility.updateLocale(activity, language);
            Bundle bundle = new BundleUtil().getHomeBundle();
            // fromFragment from the arguments is passed on, and 1 is used when the arguments lack
            // it.
            bundle.putInt("fromFragment", args != null && args.containsKey("fromFragment") ? args.getInt("fromFragment") : 1);
            // true is passed here, where openHome passes false.
            LaunchUtil.openSouqActivity(activity, bundle, pageName, true);
        }
    }

    /**
     * Country codes the shop has moved to the maker's site (cut over), from the system config.
     */
    private static List<String> getCutOverCountries() {
        // Example: the setting " AE, sa ,," gives ["ae", "sa"], and blank parts are skipped.
        String codes = PreferenceHandler.getString(appContext(), Constants.PREF_CBT_COUNTRY_STRING, "");
        ArrayList<String> list = new ArrayList<>();
        for (String code : codes.split(",")) {
            if (!TextUtils.isEmpty(code.trim())) {
                list.add(code.trim().toLowerCase(Locale.ENGLISH));
            }
        }
        return list;
    }

    public boolean isRemovedCBTCountries(String code) {
        // The comparison is in lower case, so "SA" and "sa" match the same entry.
        return !TextUtils.isEmpty(code) && getCutOverCountries().contains(code.toLowerCase(Locale.ENGLISH));
    }

    public boolean isCbtCountriesAvailable() {
        return !getCutOverCountries().isEmpty();
    }

    /**
     * Address countries without the cut-over ones; the address's own country stays.
     */
    public ArrayList<Country> getCbtCountriesAddress(ArrayList<Country> countries, String keepCountry) {
        ArrayList<Country> result = new ArrayList<>();
        if (countries == null) {
            return result;
        }
        for (Country country : countries) {
            String code = country.getCountryCode();
            // The kept country is compared ignoring case. A country with a null code is kept only
            // if it is not on the cut-over list.
            if ((code != null && code.equalsIgnoreCase(keepCountry)) || !isRemovedCBTCountries(code)) {
                result.add(country);
            }
        }
        return result;
    }

    /**
     * Welcome-page countries without the cut-over ones.
     */
    public ArrayList<CountryLanguageCommon> getCbtCountriesWelcomeLocale(ArrayList<CountryLanguageCommon> entries) {
        ArrayList<CountryLanguageCommon> result = new ArrayList<>();
        if (entries == null) {
            return result;
        }
        for (CountryLanguageCommon entry : entries) {
            if (!isRemovedCBTCountries(entry.getCountry())) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Sign-up countries (codes or names) without the cut-over ones.
     */
    public String[] removeCbtCountryFromList(String[] countries) {
        if (countries == null) {
            return null;
        }
        List<String> removed = getCutOverCountries();
        ArrayList<String> result = new ArrayList<>();
        for (String country : countries) {
            boolean cutOver = false;
            for (String code : removed) {
                // A list value is removed when it equals a cut-over code or the name looked up for
                // that code, in either case. The name is looked up again for each pair.
                if (code.equalsIgnoreCase(country) || (country != null && country.equalsIgnoreCase(getCountryNameForCode(code)))) {
                    cutOver = true;
                    break;
                }
            }
            if (!cutOver) {
                result.add(country);
            }
        }
        return result.toArray(new String[0]);
    }

    public static String getCountryNameForCode(String code) {
        // The address helper's name for the lower-cased code comes first, then Utility's full
        // country name.
        String name = AddressHelper.getCountryString(appContext(), code == null ? null : code.toLowerCase(Locale.ENGLISH));
        return TextUtils.isEmpty(name) ? Utility.getFullCountryName(appContext(), code) : name;
    }

    public static String getCountryString(String code) {
        return getCountryNameForCode(code);
    }

    /**
     * Country of the app (the parent of a cross-border shipping country).
     */
    public static String getParentCountryCode() {
        return GTMUtils.getParentCountryCode();
    }

    /**
     * The cross-border shipping country, empty when the app ships in its own country.
     */
    public static String getCBTCountryCode() {
        String shipping = SqApiManager.getSharedInstance().getValueFromConstantDict("shipping_country");
        // A missing entry becomes empty.
        return shipping == null ? "" : shipping;
    }

    /**
     * Currency shown with prices of the user's (shipping) country.
     */
    public static String getUserCountryCode() {
        return ApiManagerUtils.getCurrency("shipping_country");
    }

    public static String getParentCurrencyCode() {
        return currencyCodeOf(getParentCountryCode());
    }

    public static String getShipToCurrencyCode() {
        return currencyCodeOf(PreferenceHandler.getString(appContext(), Constants.APP_SHIPPING_COUNTRY, ""));
    }

    private static String currencyCodeOf(String country) {
        if (country == null) {
            return "";
        }
        // Lowered first, so "AE" works too. Codes outside this table give an empty string.
        switch (country.toLowerCase(Locale.ENGLISH)) {
            case "ae":
                return "AED";
            case "sa":
                return "SAR";
            case "eg":
                return "EGP";
            case "kw":
                return "KWD";
            case "bh":
                return "BHD";
            case "om":
                return "OMR";
            case "qa":
                return "QAR";
            case "jo":
                return "JOD";
            default:
                return "";
        }
    }

    /**
     * A price in the app's currency shown in the cross-border shipping country's currency, e.g.
     * "~37.70 BHD"; empty when there is no shipping country or no exchange rate.
     */
    public static String convertIntoCBTCurrency(double price) {
        String shipTo = PreferenceHandler.getString(appContext(), Constants.APP_SHIPPING_COUNTRY, "");
        if (TextUtils.isEmpty(shipTo)) {
            return "";
        }
        BaseResponseObject rates = PersistedCacheManager.getInstance().getExchangeRateResponse();
        if (!(rates instanceof com.belvovex.apimanager.response.CurrenciesResponseObject)) {
            return "";
        }
        Map currencies = ((com.belvovex.apimanager.response.CurrenciesResponseObject) rates).getCurrencies();
        // Rates are looked up under the app country's currency first, then under the shipping
        // country's currency inside that entry.
        Object properties = currencies != null ? currencies.get(getParentCurrencyCode()) : null;
        if (!(properties instanceof com.belvovex.apimanager.response.currencies.CurrencyProperties)) {
            return "";
        }
        com.belvovex.apimanager.response.currencies.CurrencyProperties currencyProperties = (com.belvovex.apimanager.response.currencies.CurrencyProperties) properties;
        Object rate = currencyProperties.getExchangeRate() != null ? currencyProperties.getExchangeRate().get(getShipToCurrencyCode()) : null;
        // A missing rate, or one of zero or below, returns empty.
        double exchangeRate = rate == null ? 0 : Utility.tryParseDouble(String.valueOf(rate));
        if (exchangeRate <= 0) {
            return "";
        }
        // Rounded to two decimals. Example: 100 at rate 0.377 gives 37.7, shown as "~37.70 BHD"
        // when the format prints two decimals.
        double result = Math.round(price * exchangeRate * 100.0) / 100.0;
        return "~" + getFormattedNumber(result, currencyProperties.getCurrencyFormat()) + " " + getShipToCurrencyCode();
    }

    public static String getFormattedNumber(double number, DecimalFormat decimalFormat) {
        if (decimalFormat == null) {
            // Without a format, the user's default decimal format is used.
            decimalFormat = ApiManagerUtils.getDecimalFormatForUserCase();
        }
        return decimalFormat.format(number);
    }

    public static boolean isAppLangEnglish() {
        // Every language other than Arabic counts as English, including a missing one.
        return !"ar".equalsIgnoreCase(Utility.getLanguage(appContext()));
    }

    public static boolean isLeftToRight() {
        return isAppLangEnglish();
    }

    /**
     * "ar" when the text holds Arabic letters, else "en".
     */
    public String getUserTypingLang(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Each character's Unicode block is checked, and the first Arabic letter decides.
                // Example: "abc" gives "en", and any Arabic letter anywhere gives "ar".
                Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
                if (block == Character.UnicodeBlock.ARABIC || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                        || block == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B) {
                    return "ar";
                }
            }
        }
        return "en";
    }

    /**
     * VAT settings of the current country from the cached welcome configuration.
     */
    public void updateVat() {
        BaseResponseObject config = PersistedCacheManager.getInstance().getLanguageCountry();
        if (!(config instanceof CountryLanguageCommon)) {
            return;
        }
        ArrayList<CountryLanguageCommon> entries = ((CountryLanguageCommon) config).getCountryLanguageCommonArrayList();
        if (entries == null) {
            return;
        }
        String country = Utility.getCountry(appContext());
        for (CountryLanguageCommon entry : entries) {
            // The first entry for the app's country wins. With no such entry, the stored VAT
            // settings stay as they were.
            if (entry != null && country.equalsIgnoreCase(entry.getCountry())) {
                PreferenceHandler.putBoolean(appContext(), Constants.VAT_APPLICABLE, entry.isVatApplicable());
                // A null regex is stored as empty.
                PreferenceHandler.putString(appContext(), Constants.VAT_REGEX, entry.getVatRegex() == null ? "" : entry.getVatRegex());
                return;
            }
        }
    }

    /**
     * Server-sent texts (messages config) by key.
     */
    public String getKeyPref(String key) {
        // A missing key gives empty text.
        return PreferenceHandler.getString(appContext(), key, "");
    }

    public void setKeyPref(String key, String value) {
        PreferenceHandler.putString(appContext(), key, value);
    }

    /* ----------------------------------------------------------------------------------------
     * Rating prompts
     * ---------------------------------------------------------------------------------------- */

    /**
     * With start set, asks the user to rate the app after delayMillis, replacing a request still
     * pending; without it (checkout, logout, payment pages) only the pending request is dropped.
     * The prompt comes once: never again after "rate now" or "no thanks", and after "remind me
     * later" only when REMIND_PERIOD days have passed.
     */
    public void appRatePop(final BaseContentActivity activity, long delayMillis, boolean start) {
        Context context = appContext();
        // The application context is cast to SQApplication to reach its handler, which runs the
        // prompt after the delay.
        SQApplication application = (SQApplication) context;
        // A pending prompt is dropped first on every call, even with start false, so at most one
        // prompt is pending at a time.
        if (popUpRunnable != null) {
            application.handler.removeCallbacks(popUpRunnable);
            popUpRunnable = null;
        }
        // A user who already rated or declined (PREF_RATE_POP_UP) gets no new prompt.
        if (activity == null || !start || PreferenceHandler.getBoolean(context, Constants.PREF_RATE_POP_UP, false)) {
            return;
        }
        if (PreferenceHandler.getBoolean(context, Constants.PREF_REMIND_LATER_APP_RATE_POP_UP, false)) {
            long remindedAt = PreferenceHandler.getLongValue(context, Constants.LAST_TIMESTAMP_REMINDMELATER, 0);
            long now = System.currentTimeMillis();
            // The first check after "remind me later" only records the time and shows nothing, and
            // the wait counts from there.
            if (remindedAt == 0) {
                PreferenceHandler.putLongValue(context, Constants.LAST_TIMESTAMP_REMINDMELATER, now);
                return;
            }
            // Example: with REMIND_PERIOD 7 the prompt waits 604,800,000 ms after the recorded
            // time.
            if (now - remindedAt < (long) (Constants.REMIND_PERIOD * 24 * 60 * 60 * 1000)) {
                return;
            }
            // Once the period has passed, the reminder is cleared, so later checks take the normal
            // path.
            PreferenceHandler.putBoolean(context, Constants.PREF_REMIND_LATER_APP_RATE_POP_UP, false);
            PreferenceHandler.putLongValue(context, Constants.LAST_TIMESTAMP_REMINDMELATER, 0);
        }
        popUpRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared when it runs, so a later appRatePop does not try to remove a callback
                // that already ran.
                popUpRunnable = null;
                AppRateDialogFragment dialog = AppRateDialogFragment.getInstance();
                // The dialog is a shared instance. It is not shown on a closing activity or while
                // it is already added.
                if (activity.isFinishing() || dialog.isAdded()) {
                    return;
                }
                try {
                    // show after the activity's state was saved throws IllegalStateException,
                    // which is caught and logged.
                    dialog.show(activity.getSupportFragmentManager(), AppRateDialogFragment.PAGE_NAME);
                } catch (IllegalStateException e) {
                    SouqLog.e("App rate popup not shown", e);
                }
            }
        };
        application.handler.postDelayed(popUpRunnable, delayMillis);
    }

    /**
     * Offers the next purchased product for rating when the user opens one of the configured
     * pages (comma-separated page names) and was not asked within the last day.
     */
    public void rateNextProduct(FragmentActivity activity, String pageName, String pages) {
        // RateYourExpCustomDialog.shown keeps a second dialog from opening while one is up.
        // Logged-out users are never asked.
        if (activity == null || TextUtils.isEmpty(pageName) || TextUtils.isEmpty(pages) || !isLoggedInUser()
                || RateYourExpCustomDialog.shown) {
            return;
        }
        boolean listed = false;
        // Example: pages "Home, Cart" match the page names "home" and "CART".
        for (String page : pages.split(",")) {
            if (pageName.equalsIgnoreCase(page.trim())) {
                listed = true;
                break;
            }
        }
        long askedAt = PreferenceHandler.getLongValue(appContext(), Constants.PREF_RATE_TIMESTAMP, 0);
        // The current time is taken in seconds and compared with the stored value in the same
        // unit. 24*60*60 is one day.
        long nowSeconds = Calendar.getInstance().getTimeInMillis() / 1000;
        // A time that was never set (0) counts as due.
        if (listed && (askedAt == 0 || nowSeconds - askedAt >= 24 * 60 * 60)) {
            showNextProductToRate(activity, false);
        }
    }

    /**
     * Requests the next product the user can rate and shows the rating dialog for it.
     */
    void showNextProductToRate(final FragmentActivity activity, final boolean fromDeepLink) {
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict(Constants.PREF_ACCESS_TOKEN);
        // Requested under the id "RateNextProduct" with the current access token from the API
        // manager's dictionary.
        OrderModule.getInstance().getReviewNextProduct("RateNextProduct", activity, accessToken, 1, 1,
                new BaseModule.OnBusinessResponseHandler() {
                    @Override
                    public void onComplete(Object requestId, Request request, BaseResponseObject response) {
                        if (!(response instanceof com.belvovex.apimanager.response.NextProductResponseObject)
                                || activity.isFinishing() || RateYourExpCustomDialog.shown) {
                            return;
                        }
                        RateExpNextProductList list = ((com.belvovex.apimanager.response.NextProductResponseObject) response).getRateExpNextProductList();
                        // An empty list means there is nothing to rate, so no dialog opens.
                        if (list == null || list.getNextProductList() == null || list.getNextProductList().isEmpty()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The list goes in as a Serializable under nxtProList, and the flag tells
                        // the dialog whether a link opened it.
                        bundle.putSerializable("nxtProList", list);
                        bundle.putBoolean(RateYourExpCustomDialog.IS_FROM_DEEPLINK, fromDeepLink);
                        try {
                            RateYourExpCustomDialog.getInstance(bundle).show(activity.getSupportFragmentManager(),
                                    RateYourExpCustomDialog.class.getSimpleName());
                        } catch (IllegalStateException e) {
                            SouqLog.e("Rating dialog not shown", e);
                        }
                    }

                    @Override
                    public void onError(Object requestId, Request request, SQException exception) {
                        SouqLog.d("No product to rate");
                    }
                });
    }

    /* ----------------------------------------------------------------------------------------
     * The maker's shopping app (cut over)
     * ---------------------------------------------------------------------------------------- */

    /**
     * Package of the maker's shopping app for a marketplace code ("com", "in").
     */
    public String getMshopAppTabletPackage(String marketplaceCode) {
        // Example: " IN " becomes "in" followed by MSHOP_PACKAGE_SUFFIX, and an empty code gives
        // "com" followed by the suffix.
        String code = TextUtils.isEmpty(marketplaceCode) ? DEFAULT_MARKETPLACE_CODE : marketplaceCode.trim().toLowerCase(Locale.ENGLISH);
        return code + MSHOP_PACKAGE_SUFFIX;
    }

    public String getMshopAppTabletPackage() {
        return getMshopAppTabletPackage(getPackageID());
    }

    /**
     * Marketplace code of the shopping app this device should use: "in" when the store account
     * is Indian (only an INR store currency is stored at start), else "com".
     */
    public String getPackageID() {
        String playStoreCurrency = PreferenceHandler.getString(appContext(), Constants.PLAY_STORE_CURRENCY, "");
        // Any non-empty stored store currency picks "in". The value itself is not compared.
        return !TextUtils.isEmpty(playStoreCurrency) ? INDIA_MARKETPLACE_CODE : DEFAULT_MARKETPLACE_CODE;
    }

    /**
     * The installed package of the maker's shopping app, or null when none is installed.
     */
    public String getAmazonPackage() {
        // The default package is tried first, so with both apps installed the default one is
        // returned.
        for (String code : new String[]{DEFAULT_MARKETPLACE_CODE, INDIA_MARKETPLACE_CODE}) {
            String packageName = getMshopAppTabletPackage(code);
            if (isAppInstalled(packageName)) {
                return packageName;
            }
        }
        return null;
    }

    public boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            appContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the shopping app of the marketplace is installed in at least the version the
     * cut-over config asks for (the tablet value on tablets).
     */
    public boolean getAmazonAppVersionCode(String marketplaceCode) {
        String packageName = TextUtils.isEmpty(marketplaceCode) ? getMshopAppTabletPackage() : getMshopAppTabletPackage(marketplaceCode);
        try {
            PackageInfo info = appContext().getPackageManager().getPackageInfo(packageName, 0);
            String key = SqApiManager.isTablet() ? Constants.PREF_APP_CUTOVER_VERSION_ANDROID_TAB : Constants.PREF_APP_CUTOVER_VERSION_ANDROID;
            // A missing setting reads as "0", so any installed version passes.
            long required = Utility.tryParseLong(PreferenceHandler.getString(appContext(), key, "0"));
            // getLongVersionCode from Android P on, the int versionCode before it.
            long installed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            return installed >= required;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fallback state for the cut-over page: 2 when only the Indian marketplace app is installed
     * (it serves the user instead of the main app), else 0.
     */
    public int compareOSVersionAndMShopIndiaApp() {
        // 2 needs the default package to be missing and the Indian one to be present. Every other
        // case gives 0.
        if (!isAppInstalled(getMshopAppTabletPackage(DEFAULT_MARKETPLACE_CODE))
                && isAppInstalled(getMshopAppTabletPackage(INDIA_MARKETPLACE_CODE))) {
            return 2;
        }
        return 0;
    }

    public int getDeviceOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Whether links into the shopping app say they come from this app, which lets it take over
     * the login (the shop's SSO switch).
     */
    public boolean sendCutoverFlag() {
        return PreferenceHandler.getBoolean(appContext(), Constants.PREF_APP_CUTOVER_SSO_ON_ANDROID, false);
    }

    /**
     * Marketplace id sent to the shopping app for the app's country; the test environment gets
     * its own.
     */
    public static String getMarketPlaceId(boolean isDevo) {
        // Example: the app country "ae" gives MARKETPLACE_ID followed by "AE", with "_DEVO" added
        // for the test environment.
        String id = MetricKeys.MARKETPLACE_ID + getParentCountryCode().toUpperCase(Locale.ENGLISH);
        return isDevo ? id + "_DEVO" : id;
    }

    /**
     * Counts one event of the cut-over funnel in the metrics service.
     */
    public static void recordCounterMetric(String methodName, String counterName) {
        try {
            // Each call creates a new event named after the method with a counter of 1. Any
            // metrics failure is logged, not thrown.
            com.amazon.client.metrics.MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(methodName);
            event.addCounter(counterName, 1);
            MetricsDcmWrapper.getInstance().logMetricEvent(event);
        } catch (Exception e) {
            SouqLog.e("Metric " + counterName + " not recorded", e);
        }
    }

    /* ----------------------------------------------------------------------------------------
     * Wallet
     * ---------------------------------------------------------------------------------------- */

    /**
     * Withdraw link and "why pending" link of the wallet block: shown while the wallet is on and
     * there is an amount to withdraw, or a pending message.
     */
    public void createWalletVisibility(View parent, TextView withdraw, TextView pendingMessage) {
        Context context = appContext();
        boolean walletActive = PreferenceHandler.getBoolean(context, Constants.PREF_IS_WALLET_ACTIVE, false);
        // The amount is stored as text, and "0" is used when it is missing, which hides the
        // withdraw link.
        double amount = Utility.tryParseDouble(PreferenceHandler.getString(context, Constants.PREF_Wallet_Amount, "0"));
        String pending = PreferenceHandler.getString(context, Constants.PREF_Wallet_Pending_msg, "");
        if (withdraw != null) {
            // Both links also need the wallet to be switched on.
            withdraw.setVisibility(walletActive && amount > 0 ? View.VISIBLE : View.GONE);
        }
        if (pendingMessage != null) {
            pendingMessage.setVisibility(walletActive && !TextUtils.isEmpty(pending) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Withdraw page when a bank account is on file, else the page that adds one.
     */
    public void openWithDrawPage(BaseContentActivity activity) {
        if (activity == null) {
            return;
        }
        BaseSouqFragment fragment;
        // This is the bank flag that saveUserInfoPreference stores from the customer info.
        if (PreferenceHandler.getBoolean(appContext(), Constants.PREF_IS_WALLET_BANK, false)) {
            fragment = WalletWithdrawnFragment.newInstance(WalletWithdrawnFragment.param("", false));
        } else {
            fragment = WalletBankAccountFragment.newInstance(new Bundle()); // add mode: IS_EDITED not set
        }
        BaseSouqFragment.addToBackStack(activity, fragment, true);
    }

    /* ----------------------------------------------------------------------------------------
     * Tracking
     * ---------------------------------------------------------------------------------------- */

    /**
     * Base data of every tracked page: language, country and login state.
     */
    public static HashMap<String, Object> getTrackingBaseContextDataMap(Context context) {
        return com.belvovex.businesslayer.analyticsRefactor.Utility.getBasicInfo(context != null ? context : appContext());
    }

    /**
     * Adds how the page was reached (a link, a push) and the campaign link to tracking data.
     */
    public static HashMap<String, Object> getCampaignData(Bundle bundle, HashMap<String, Object> map) {
        HashMap<String, Object> data = map != null ? map : new HashMap<String, Object>();
        if (bundle != null) {
            String source = bundle.getString("externalsource");
            if (!TextUtils.isEmpty(source)) {
                data.put("externalsource", source);
            }
            // The campaign link of a nested curation bundle is preferred, and the outer bundle's
            // is the fallback.
            String campaign = getCampaignUrlFromBundle(getCurationBundleIfExist(bundle));
            if (TextUtils.isEmpty(campaign)) {
                campaign = getCampaignUrlFromBundle(bundle);
            }
            if (!TextUtils.isEmpty(campaign)) {
                data.put("campaign", campaign);
            }
        }
        return data;
    }

    /**
     * Same for data given as a campaign link (String) or as tracking data of its own (Map), which
     * is added to the map.
     */
    public static HashMap<String, Object> getCampaignData(Object campaignData, HashMap<String, Object> map) {
        if (campaignData instanceof Bundle) {
            // A Bundle takes the bundle path, and the map is used as given there.
            return getCampaignData((Bundle) campaignData, map);
        }
        HashMap<String, Object> data = map != null ? map : new HashMap<String, Object>();
        if (campaignData instanceof String && !TextUtils.isEmpty((String) campaignData)) {
            data.put("campaign", campaignData);
        } else if (campaignData instanceof Map) {
            // Keys are turned into text, and a key already in the map is overwritten.
            for (Object entry : ((Map) campaignData).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                data.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return data;
    }

    /**
     * Reports that a search result showed a coupon.
     */
    public void couponSearchTracking(Product product) {
        if (product == null || product.getCoupon() == null || TextUtils.isEmpty(product.getCoupon().getCouponCode())) {
            return;
        }
        HashMap<String, Object> data = getTrackingBaseContextDataMap(appContext());
        data.put("couponcode", product.getCoupon().getCouponCode());
        data.put("offerid", product.getOffer_id());
        OmnitureHelper.trackAction("Search Coupon Displayed", data);
    }

    /**
     * Reports a tap on an identical (same item) or non-identical bundle.
     */
    public void trackOmnitureForIdenAndNonIden(BundleUnits units) {
        if (units == null) {
            return;
        }
        HashMap<String, Object> data = getTrackingBaseContextDataMap(appContext());
        data.put("bundleid", units.getIdBundle());
        OmnitureHelper.trackAction(units.isIdenticalBundle() ? "Identical Bundle Click" : "Non Identical Bundle Click", data);
    }

    /* ----------------------------------------------------------------------------------------
     * Promotions and coupons
     * ---------------------------------------------------------------------------------------- */

    public boolean isCouponApplied() {
        com.belvovex.apimanager.response.getcart.cartdiscount.Coupon coupon = CartDiscount.getInstance().getCoupon();
        return coupon != null && !TextUtils.isEmpty(coupon.getCouponCode());
    }

    public double getCouponDiscount() {
        if (!isCouponApplied()) {
            return 0;
        }
        // The coupon value is text parsed into a number.
        return Utility.tryParseDouble(CartDiscount.getInstance().getCoupon().getCouponValue());
    }

    /**
     * Discount of one promotion on an amount: a percentage (capped by the fixed value when both
     * are set) or the fixed value, never more than the amount.
     */
    private static double getDiscountOn(Promotions promotion, double amount) {
        double discount;
        // The percentage comes first. Example: 10% of 500 is 50, capped at 30 when the fixed value
        // is 30. A fixed-only promotion of 80 on an amount of 60 gives 60.
        if (promotion.getPercentage_value() > 0) {
            discount = amount * promotion.getPercentage_value() / 100;
            if (promotion.getFixed_value() > 0) {
                discount = Math.min(discount, promotion.getFixed_value());
            }
        } else {
            discount = promotion.getFixed_value();
        }
        // Never below zero and never above the amount.
        return Math.max(0, Math.min(discount, amount));
    }

    /**
     * The promotion's discount amount as the shop computed it, else its fixed value.
     */
    public double getDiscountTotal(Context context, Promotions promotion) {
        if (promotion == null) {
            return 0;
        }
        // A computed total of zero or less falls back to the fixed value.
        return promotion.getTotal_discount_value() > 0 ? promotion.getTotal_discount_value() : promotion.getFixed_value();
    }

    /**
     * Discount per unit of an item promotion.
     */
    public double getUnitDiscountTotal(Context context, Promotions promotion) {
        if (promotion == null) {
            return 0;
        }
        // The unit discount arrives as text. Zero or less falls back to the whole promotion's
        // discount.
        double unitDiscount = Utility.tryParseDouble(promotion.getUnit_discount());
        return unitDiscount > 0 ? unitDiscount : getDiscountTotal(context, promotion);
    }

    /**
     * Discount of the order-level promotions that need no card (payment promotions are counted
     * when the card is known).
     */
    public double getPriceLevelDiscount(BaseContentActivity activity, double total) {
        double discount = 0;
        ArrayList<Promotions> promotions = CartPromotions.getInstance().getOrder_level();
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                // Card (bin) promotions and payment-type ones are left for the payment step.
                if (!promotion.is_bin() && !"payment".equalsIgnoreCase(promotion.getType())) {
                    // Each promotion applies to what is left after the ones before it. Example:
                    // total 1000 with 10% and then 50 fixed gives 100, then 50 on 900, 150 in all.
                    discount += getDiscountOn(promotion, total - discount);
                }
            }
        }
        return discount;
    }

    public double getBundleLevelDiscount(BaseContentActivity activity, double total) {
        double discount = 0;
        ArrayList<Promotions> promotions = CartPromotions.getInstance().getBundle_level();
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                // Bundle promotions add their totals as given, and the sum is capped at the total.
                // Example: 40 and 70 on a total of 100 give 100.
                discount += getDiscountTotal(activity, promotion);
            }
        }
        // A negative total caps the discount at 0.
        return Math.min(discount, Math.max(total, 0));
    }

    public double getBundleLevelDiscount(BaseContentActivity activity, Double total) {
        // A null total counts as 0, so the discount is 0.
        return getBundleLevelDiscount(activity, total == null ? 0 : total.doubleValue());
    }

    public ArrayList<Promotions> getValidOrderLevelPromo(ArrayList<Promotions> promotions) {
        return getCartPromotions(promotions);
    }

    public ArrayList<Promotions> getValidBundleLevelPromo(ArrayList<Promotions> promotions) {
        return getCartPromotions(promotions);
    }

    /**
     * The promotions meant for the cart page with a message to show.
     */
    private static ArrayList<Promotions> getCartPromotions(ArrayList<Promotions> promotions) {
        ArrayList<Promotions> valid = new ArrayList<>();
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                if (promotion != null && promotion.isAppear_in_cart() && !TextUtils.isEmpty(promotion.getTemplate_msg())) {
                    valid.add(promotion);
                }
            }
        }
        return valid;
    }

    public boolean showCustomMessageCart(Promotions promotion) {
        return promotion != null && promotion.isAppear_in_cart() && !TextUtils.isEmpty(promotion.getPromotion_cart_msg());
    }

    /**
     * Amount to pay after the promotion, formatted, for a "%SUBTOTAL%" placeholder.
     */
    public String getSubTotal(Context context, Promotions promotion, double grandTotal, double multiplier, boolean withoutDiscount) {
        // Example: grand total 200, multiplier 1 and a 10% promotion give 180 formatted.
        // withoutDiscount gives 200.
        double amount = grandTotal * multiplier;
        if (!withoutDiscount && promotion != null) {
            amount -= getDiscountOn(promotion, amount);
        }
        return Utility.getFormattedPriceStringAfterDecimal(context, amount);
    }

    /**
     * Card network of a card promotion from its bins, for a "%PAYTYPE%" placeholder.
     */
    public String getPayType(Context context, Promotions promotion) {
        if (promotion == null || promotion.getBank_bins() == null || promotion.getBank_bins().isEmpty()) {
            return "";
        }
        String bin = promotion.getBank_bins().get(0);
        // Only the first bin is checked. Bins of other networks give empty.
        if (bin != null && bin.startsWith(Promotions.VISA)) {
            return "Visa";
        } else if (bin != null && bin.startsWith(Promotions.MASTERCARD)) {
            return "MasterCard";
        }
        return "";
    }

    /**
     * Item promotion text: the template with its placeholders filled from the unit price and
     * quantity.
     */
    public CharSequence getMessageTemplate(Context context, Promotions promotion, double price, int quantity, boolean cartMessage) {
        if (promotion == null) {
            return "";
        }
        // On the cart the cart message is used when set, then the template, then the plain
        // promotion message.
        String template = cartMessage && !TextUtils.isEmpty(promotion.getPromotion_cart_msg())
                ? promotion.getPromotion_cart_msg() : promotion.getTemplate_msg();
        if (TextUtils.isEmpty(template)) {
            template = promotion.getPromotion_message();
        }
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        // The unit discount fills %DISCOUNT%. %DISCOUNT_TOTAL% and %SUBTOTAL% multiply by the
        // quantity, at least 1. Example: price 100, discount 15 and quantity 2 give 30, 15 and
        // 170.
        double discount = getUnitDiscountTotal(context, promotion);
        return getDecoratedString(template,
                new String[]{"%DISCOUNT_TOTAL%", "%DISCOUNT%", "%SUBTOTAL%", "%QTY%", "%PAYTYPE%"},
                new String[]{Utility.getFormattedPriceStringAfterDecimal(context, discount * Math.max(quantity, 1)),
                        Utility.getFormattedPriceStringAfterDecimal(context, discount),
                        Utility.getFormattedPriceStringAfterDecimal(context, Math.max(0, price - discount) * Math.max(quantity, 1)),
                        String.valueOf(quantity), getPayType(context, promotion)},
                new String[]{"#151515", "#151515", "#151515", "#151515", "#151515"});
    }

    /**
     * Replaces each key with its value and shows the value bold in its colour.
     */
    public SpannableString getDecoratedString(String template, String[] keys, String[] values, String[] colors) {
        if (template == null) {
            return new SpannableString("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(template);
        for (int i = 0; keys != null && i < keys.length; i++) {
            String value = values != null && i < values.length && values[i] != null ? values[i] : "";
            // The search runs on the current text, since each replacement shifts the positions
            // after it.
            int start = builder.toString().indexOf(keys[i]);
            while (start >= 0) {
                // A missing value becomes empty text.
                builder.replace(start, start + keys[i].length(), value);
                int end = start + value.length();
                if (colors != null && i < colors.length && !TextUtils.isEmpty(colors[i])) {
                    builder.setSpan(new ForegroundColorSpan(checkColor(colors[i])), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after the inserted value, so a value that contains its
                // own key is not replaced again.
                start = builder.toString().indexOf(keys[i], end);
            }
        }
        return new SpannableString(builder);
    }

    private static int checkColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // An unreadable colour falls back to black.
            return Color.BLACK;
        }
    }

    /**
     * Gives each cart row the item promotions of its unit.
     */
    public List<Cart> insertItemLevelPromotionToCart(BaseContentActivity activity, List<Cart> cartList) {
        ArrayList<Promotions> promotions = CartPromotions.getInstance().getItem_level();
        if (cartList == null) {
            // Null in, null out. Every row gets a list, which is empty when nothing matches.
            return null;
        }
        for (Cart cart : cartList) {
            ArrayList<Promotions> matched = new ArrayList<>();
            if (promotions != null) {
                for (Promotions promotion : promotions) {
                    // The unit id is compared as text with the promotion's unit id.
                    if (promotion != null && String.valueOf(cart.getIdUnit()).equals(promotion.getUnit_id())) {
                        matched.add(promotion);
                    }
                }
            }
            cart.setItemLevelPromotion(matched);
        }
        return cartList;
    }

    /**
     * Gives each bundle row the bundle promotions that name its unit.
     */
    public List<Cart> insertBundleLevelPromotionToCart(BaseContentActivity activity, List<Cart> cartList) {
        ArrayList<Promotions> promotions = CartPromotions.getInstance().getBundle_level();
        if (cartList == null) {
            return null;
        }
        for (Cart cart : cartList) {
            ArrayList<Promotions> matched = new ArrayList<>();
            // Single rows get an empty bundle list.
            if (promotions != null && isBundleRow(cart)) {
                for (Promotions promotion : promotions) {
                    if (promotion != null && promotion.getBundle_promotion_units() != null
                            && promotion.getBundle_promotion_units().contains(String.valueOf(cart.getIdUnit()))) {
                        matched.add(promotion);
                    }
                }
            }
            cart.setBundleLevelPromotion(matched);
        }
        return cartList;
    }

    /**
     * Gives each row the free-shipping message the promotions carry for its unit.
     */
    public List<Cart> insertItemLevelFreeShippingToCart(BaseContentActivity activity, List<Cart> cartList) {
        ArrayList<FreeShippingOnPromotion> freeShipping = CartPromotions.getInstance().getItemLevelFreeShipping();
        if (cartList == null || freeShipping == null) {
            return cartList;
        }
        for (Cart cart : cartList) {
            for (FreeShippingOnPromotion shipping : freeShipping) {
                // The first matching entry wins. A row with no match keeps whatever free shipping
                // it had.
                if (shipping != null && shipping.getIdUnit() == cart.getIdUnit()) {
                    cart.setFreeShipping(shipping);
                    break;
                }
            }
        }
        return cartList;
    }

    /**
     * Gives each row the waffar (saving) promotion the promotions carry for its unit.
     */
    public List<Cart> insertItemLevelWaffarPromotionToCart(BaseContentActivity activity, List<Cart> cartList) {
        ArrayList<Waffar> waffars = CartPromotions.getInstance().getItemLevelWaffarPromotions();
        if (cartList == null || waffars == null) {
            return cartList;
        }
        for (Cart cart : cartList) {
            for (Waffar waffar : waffars) {
                if (waffar != null && waffar.id != null && waffar.id == cart.getIdUnit()) {
                    cart.setWaffar(waffar);
                    break;
                }
            }
        }
        return cartList;
    }

    /**
     * Card promotions grouped by their strip (the bank message shown for them).
     */
    public HashMap<String, ArrayList<Promotions>> getBinPromotion(ArrayList<Promotions> promotions) {
        // A LinkedHashMap, so the strips keep the order of the promotions.
        HashMap<String, ArrayList<Promotions>> strips = new LinkedHashMap<>();
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                if (promotion != null && promotion.is_bin() && promotion.getBank_bins() != null && !promotion.getBank_bins().isEmpty()) {
                    // Promotions are grouped by bank message, or by campaign id when there is
                    // none.
                    String key = !TextUtils.isEmpty(promotion.getBin_message()) ? promotion.getBin_message() : promotion.getId_campaign();
                    ArrayList<Promotions> list = strips.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        strips.put(key, list);
                    }
                    list.add(promotion);
                }
            }
        }
        return strips;
    }

    public HashMap<String, ArrayList<Promotions>> getPromotionStrip(HashMap<String, ArrayList<Promotions>> orderLevel,
                                                                  HashMap<String, ArrayList<Promotions>> itemLevel) {
        HashMap<String, ArrayList<Promotions>> strips = new LinkedHashMap<>();
        // Order-level strips come first. A key found in both gets the item-level promotions
        // appended to the same list.
        for (HashMap<String, ArrayList<Promotions>> source : Arrays.asList(orderLevel, itemLevel)) {
            if (source == null) {
                continue;
            }
            for (Map.Entry<String, ArrayList<Promotions>> entry : source.entrySet()) {
                ArrayList<Promotions> list = strips.get(entry.getKey());
                if (list == null) {
                    list = new ArrayList<>();
                    strips.put(entry.getKey(), list);
                }
                list.addAll(entry.getValue());
            }
        }
        return strips;
    }

    public HashMap<String, ArrayList<Promotions>> getPromotionStrip(ArrayList<Promotions> orderLevel, ArrayList<Promotions> itemLevel) {
        return getPromotionStrip(getBinPromotion(orderLevel), getBinPromotion(itemLevel));
    }

    /**
     * Strips ordered by their largest discount, biggest first.
     */
    public HashMap<String, ArrayList<Promotions>> getSortedStrips(final Context context, HashMap<String, ArrayList<Promotions>> strips) {
        LinkedHashMap<String, ArrayList<Promotions>> sorted = new LinkedHashMap<>();
        if (strips == null) {
            return sorted;
        }
        ArrayList<Map.Entry<String, ArrayList<Promotions>>> entries = new ArrayList<>(strips.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, ArrayList<Promotions>>>() {
            @Override
            public int compare(Map.Entry<String, ArrayList<Promotions>> a, Map.Entry<String, ArrayList<Promotions>> b) {
                // b is compared before a, which gives descending order. Strips with equal maxima
                // keep their order, since Collections.sort is stable.
                return Double.compare(maxDiscount(b.getValue()), maxDiscount(a.getValue()));
            }
        });
        for (Map.Entry<String, ArrayList<Promotions>> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    private static double maxDiscount(List<Promotions> promotions) {
        double max = 0;
        for (Promotions promotion : promotions) {
            // Total, fixed and percentage values are compared as plain numbers. Example: values 0,
            // 0 and 20 give 20.
            max = Math.max(max, Math.max(promotion.getTotal_discount_value(),
                    Math.max(promotion.getFixed_value(), promotion.getPercentage_value())));
        }
        return max;
    }

    private static boolean matchesBin(Promotions promotion, String cardNumber) {
        if (promotion.getBank_bins() == null || TextUtils.isEmpty(cardNumber)) {
            return false;
        }
        for (String bin : promotion.getBank_bins()) {
            // Example: the bin "4111" matches the card "41111111". An empty bin matches nothing.
            if (!TextUtils.isEmpty(bin) && cardNumber.startsWith(bin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Promotions of the first strip (in strip order) whose bins start the card number; null when
     * none matches.
     */
    public ArrayList<Promotions> getMatchedPromotionStrips(HashMap<String, ArrayList<Promotions>> strips, String cardNumber) {
        int index = getMatchedPromotionStripsIndex(strips, cardNumber);
        if (index < 0) {
            return null;
        }
        // The index counts strips in the map's order. The values are copied into a list to reach
        // it.
        ArrayList<Promotions> strip = new ArrayList<>(strips.values()).get(index);
        ArrayList<Promotions> matched = new ArrayList<>();
        for (Promotions promotion : strip) {
            if (matchesBin(promotion, cardNumber.replace(" ", ""))) {
                matched.add(promotion);
            }
        }
        return matched;
    }

    public int getMatchedPromotionStripsIndex(HashMap<String, ArrayList<Promotions>> strips, String cardNumber) {
        if (strips == null || TextUtils.isEmpty(cardNumber)) {
            return -1;
        }
        // Spaces are removed, so "4111 1111" is compared as "41111111".
        String number = cardNumber.replace(" ", "");
        int index = 0;
        for (ArrayList<Promotions> strip : strips.values()) {
            for (Promotions promotion : strip) {
                if (matchesBin(promotion, number)) {
                    return index;
                }
            }
            index++;
        }
        return -1;
    }

    public double getTotalDiscountFromPromoList(BaseContentActivity activity, ArrayList<Promotions> promotions, double total) {
        double discount = 0;
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                // Applied one after another on what is left, as in getPriceLevelDiscount.
                discount += getDiscountOn(promotion, total - discount);
            }
        }
        return discount;
    }

    /**
     * Discount the card promotions of the cart give a saved card.
     */
    public double getPromoDiscountOnSavedCC(BaseContentActivity activity, String binCard, double total) {
        // With a coupon applied, card promotions give no saving.
        if (isCouponApplied()) {
            return 0;
        }
        HashMap<String, ArrayList<Promotions>> strips = getPromotionStrip(CartPromotions.getInstance().getOrder_level(),
                CartPromotions.getInstance().getItem_level());
        // Sorted first, so the matched strip is the first one in largest-discount order.
        ArrayList<Promotions> matched = getMatchedPromotionStrips(getSortedStrips(activity, strips), binCard);
        return getTotalDiscountFromPromoList(activity, matched, total);
    }

    /**
     * One row per strip in the layout, in strip order (CreditCardFragment and AddCardDialog
     * highlight a row by that index).
     */
    public void showPromoCreditCard(BaseContentActivity activity, HashMap<String, ArrayList<Promotions>> strips,
                                    LinearLayout layout, double total) {
        if (activity == null || layout == null) {
            return;
        }
        // Cleared first, so calling this again replaces the rows.
        layout.removeAllViews();
        if (strips == null) {
            return;
        }
        for (Map.Entry<String, ArrayList<Promotions>> strip : strips.entrySet()) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = Utility.convertDpToPixels(activity, 8);
            row.setPadding(padding, padding, padding, padding);
            row.setBackground(ContextCompat.getDrawable(activity, R.drawable.dotted_border));
            TextView text = new TextView(activity);
            // The strip key is the bank message, shown as HTML.
            text.setText(android.text.Html.fromHtml(strip.getKey()));
            row.addView(text);
            // A zero saving adds no saving line.
            double discount = getTotalDiscountFromPromoList(activity, strip.getValue(), total);
            if (discount > 0) {
                TextView saving = new TextView(activity);
                saving.setText(getDecoratedString(activity.getString(R.string.you_save), new String[]{"TOTAL"},
                        new String[]{Utility.getFormattedPriceStringAfterDecimal(activity, discount)}, new String[]{"#151515"}));
                row.addView(saving);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding;
            layout.addView(row, params);
        }
        // Hidden when no rows were added.
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Order-level promotion messages of the checkout pages, with the saving on the amount.
     */
    public void showOrderLevelPromotion(BaseContentActivity activity, LinearLayout layout, double amount, double multiplier,
                                        boolean isPaymentPage) {
        if (activity == null || layout == null) {
            return;
        }
        layout.removeAllViews();
        ArrayList<Promotions> promotions = CartPromotions.getInstance().getOrder_level();
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                // Only promotions marked for checkout are shown, and card promotions only on the
                // payment page.
                if (promotion == null || !promotion.isAppear_in_xo() || (promotion.is_bin() && !isPaymentPage)) {
                    continue;
                }
                String message = !TextUtils.isEmpty(promotion.getPromotion_xo_msg()) ? promotion.getPromotion_xo_msg()
                        : promotion.getTemplate_msg();
                if (TextUtils.isEmpty(message)) {
                    continue;
                }
                TextView text = new TextView(activity);
                // %SUBTOTAL% and %DISCOUNT_TOTAL% are both based on amount times multiplier.
                text.setText(getDecoratedString(message, new String[]{"%SUBTOTAL%", "%PAYTYPE%", "%DISCOUNT_TOTAL%"},
                        new String[]{getSubTotal(activity, promotion, amount, multiplier, false), getPayType(activity, promotion),
                                Utility.getFormattedPriceStringAfterDecimal(activity, getDiscountOn(promotion, amount * multiplier))},
                        new String[]{"#151515", "#151515", "#151515"}));
                layout.addView(text);
            }
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Coupon badge of a product tile: the code and the discount ("20%" or an amount).
     */
    public void setCouponView(Context context, Coupon coupon, LinearLayout codeLayout, LinearLayout textLayout,
                              TextView codeText, TextView discountText, boolean isGrid) {
        boolean hasCoupon = coupon != null && !TextUtils.isEmpty(coupon.getCouponCode());
        if (codeLayout != null) {
            codeLayout.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        }
        if (textLayout != null) {
            textLayout.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        }
        if (!hasCoupon) {
            return;
        }
        if (codeText != null) {
            codeText.setText(coupon.getCouponCode());
        }
        if (discountText != null) {
            String value = coupon.discountValue == null ? "" : coupon.discountValue;
            // A percentage coupon gets a % sign unless it already has one. Example: "20" becomes
            // "20%".
            if ("percentage".equalsIgnoreCase(coupon.discountType) && !value.endsWith("%")) {
                value = value + "%";
            }
            discountText.setText(value);
            discountText.setMaxLines(isGrid ? 2 : 1);
        }
    }

    /**
     * Saving message of the cart; its details open in a dialog.
     */
    public void populateWaffarInline(final FragmentManager fragmentManager, TextView textView, final Waffar waffar) {
        if (textView == null) {
            return;
        }
        if (waffar == null || TextUtils.isEmpty(waffar.getHtml())) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(android.text.Html.fromHtml(waffar.getHtml()));
        // The text is tappable only with a detail message and a fragment manager. Otherwise any
        // earlier click listener is removed.
        if (!TextUtils.isEmpty(waffar.detailMessage) && fragmentManager != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.belvovex.app.fragment.dialog.SouqWaffarDialog.newInstance(
                            com.belvovex.app.fragment.dialog.SouqWaffarDialog.param(waffar.detailMessage))
                            .show(fragmentManager, "SouqWaffarDialog");
                }
            });
        } else {
            textView.setOnClickListener(null);
        }
    }

    /**
     * Saving message under a product tile.
     */
    public void populateWaffarInlineGlobalListItem(TextView textView, Waffar waffar, boolean show) {
        if (textView == null) {
            return;
        }
        if (!show || waffar == null || TextUtils.isEmpty(waffar.getHtml())) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(android.text.Html.fromHtml(waffar.getHtml()));
    }

    /**
     * Short note at the bottom of the page after a cart change that unlocked or changed a saving.
     */
    public void populateWaffarpromotionPopUpGlobal(View view, WaffarPromotion promotion, FragmentManager fragmentManager) {
        if (view == null || promotion == null) {
            return;
        }
        // The applied-promotion message wins over the cart one, and HTML wins over plain text.
        String html = !TextUtils.isEmpty(promotion.getCartAppliedPromotionMessageInHtml())
                ? promotion.getCartAppliedPromotionMessageInHtml() : promotion.getCartPromotionMessageInHtml();
        String text = !TextUtils.isEmpty(html) ? android.text.Html.fromHtml(html).toString()
                : (!TextUtils.isEmpty(promotion.getCartAppliedPromotionMessage()) ? promotion.getCartAppliedPromotionMessage()
                : promotion.getCartPromotionMessage());
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    /* ----------------------------------------------------------------------------------------
     * Instalments
     * ---------------------------------------------------------------------------------------- */

    public String getInstallmentMessage() {
        return installmentMessage;
    }

    public void setInstallmentMessage(String installmentMessage) {
        this.installmentMessage = installmentMessage;
    }

    public String getParticipationUrl() {
        return participationUrl;
    }

    public void setParticipationUrl(String participationUrl) {
        this.participationUrl = participationUrl;
    }

    public String getParticipationUrlLabel() {
        return participationUrlLabel;
    }

    public void setParticipationUrlLabel(String participationUrlLabel) {
        this.participationUrlLabel = participationUrlLabel;
    }

    /**
     * Requests the instalment plans of a card's bin (its first six digits); the caller receives
     * the response under PaymentOptionModule.REQUEST_INSTALLMENTS.
     */
    public void getInstallments(BaseContentActivity activity, String cardNumber, BaseModule.OnBusinessResponseHandler listener) {
        String bin = cardNumber == null ? "" : cardNumber.replace(" ", "");
        // Example: "4111 1111 2222" becomes "411111". Shorter numbers are sent as they are.
        if (bin.length() > 6) {
            bin = bin.substring(0, 6);
        }
        PaymentOptionModule module = new PaymentOptionModule();
        module.getInstallments(module.REQUEST_INSTALLMENTS, activity, bin, listener);
    }

    /**
     * Puts the plan list into the instalment section (created once, found again by its id).
     */
    public void populateInstallmentSection(BaseContentActivity activity, LinearLayout section, Details details,
                                           ArrayList<Plans> plans, Object host,
                                           InstallmentsSectionRecyclerView.InstallmentClickListener listener) {
        if (activity == null || section == null) {
            return;
        }
        // Found by its id first, so repeated calls reuse one list.
        InstallmentsSectionRecyclerView recyclerView = section.findViewById(R.id.recyclerview_installment);
        if (recyclerView == null) {
            recyclerView = new InstallmentsSectionRecyclerView(activity);
            recyclerView.setId(R.id.recyclerview_installment);
            recyclerView.setLayoutManager();
            section.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        recyclerView.setDetails(details);
        recyclerView.setClickListener(listener);
        recyclerView.setData(plans);
        // Hidden when there are no plans.
        section.setVisibility(plans != null && !plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks one plan (un)selected and clears the others.
     */
    public void planSelectUnselect(ArrayList<Plans> plans, int position, boolean selected) {
        if (plans == null) {
            return;
        }
        for (int i = 0; i < plans.size(); i++) {
            // Example: position 2 with selected true marks only plan 2, and selected false clears
            // all.
            plans.get(i).setSelected(i == position && selected);
        }
    }

    /* ----------------------------------------------------------------------------------------
     * Views
     * ---------------------------------------------------------------------------------------- */

    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Focus first, so the keyboard attaches to this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Drawable at the end of an input, on the side that fits the reading direction.
     */
    public static void setCompoundDrawablesEnd(EditText editText, int drawableRes) {
        if (editText != null) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
        }
    }

    public static void removeUnderlines(Spannable text) {
        if (text == null) {
            return;
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Each link span is swapped for one without underline over the same range, and the URL
            // is kept.
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    /**
     * Appends a small icon at the end of a text, sized to the text view's font.
     */
    public SpannableStringBuilder addImageToEndOfText(Context context, String text, TextView textView, int drawableRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            // The icon is square at the text size, or at its own height when there is no text
            // view.
            int size = textView != null ? (int) textView.getTextSize() : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, size, size);
            // Two spaces are added and the image covers only the last, leaving a space before the
            // icon.
            builder.append("  ");
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Makes the icon after position start tappable: it shows the documents the shop requires.
     */
    public void setClickOnSpanImage(final Context context, SpannableStringBuilder builder, int start) {
        // A start at or past the end leaves nothing to make tappable.
        if (builder == null || start >= builder.length()) {
            return;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The required-documents message comes first, then the terms message. With
                // neither, no dialog opens.
                String message = PreferenceHandler.getString(appContext(), Constants.REQUIRED_DOCUMENTS_MESSAGE, "");
                if (TextUtils.isEmpty(message)) {
                    message = PreferenceHandler.getString(appContext(), Constants.TERM_AND_CONDITION_MESSAGE, "");
                }
                if (!TextUtils.isEmpty(message)) {
                    new androidx.appcompat.app.AlertDialog.Builder(widget.getContext())
                            .setMessage(android.text.Html.fromHtml(message))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the icon from being underlined like a link.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colour of a variant or filter value: the code itself ("#FF0000", "red"), or a colour
     * resource of that name; -2 when neither.
     */
    public static int checkAndParseColor(Context context, String type, String code) {
        if (TextUtils.isEmpty(code)) {
            return DrawableHelper.NOT_FOUND;
        }
        try {
            // Colour codes and names parse directly. Anything else is looked up as a resource of
            // the given type.
            return Color.parseColor(code.trim());
        } catch (IllegalArgumentException e) {
            int id = DrawableHelper.getResourceId(context, type, code);
            return id == DrawableHelper.NOT_FOUND ? DrawableHelper.NOT_FOUND : ContextCompat.getColor(context, id);
        }
    }

    public static LayerDrawable getColorLegendDrawable(int color) {
        return DrawableHelper.getLegendDrawable(color, false);
    }

    public static LayerDrawable getAlphaColorLegendDrawable(int color) {
        return DrawableHelper.getLegendDrawable(color, true);
    }

    public static void updateViewBackground(View view, LayerDrawable drawable) {
        DrawableHelper.setBackground(view, drawable);
    }

    /**
     * Distances to the previous ("left") and next ("right") item edges, so a fling moves by
     * exactly one item.
     */
    public static HashMap<String, Integer> getFlingDistances(Context context, LinearLayoutManager layoutManager) {
        HashMap<String, Integer> distances = new HashMap<>();
        int left = 0;
        int right = 0;
        if (layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            View firstView = first >= 0 ? layoutManager.findViewByPosition(first) : null;
            if (firstView != null) {
                // Example: a first visible item 300 px wide, scrolled 120 px past the left edge,
                // gives right 120 and left 180.
                int width = firstView.getWidth();
                right = Math.abs(firstView.getLeft());
                left = width - right;
            }
        }
        distances.put("left", left);
        distances.put("right", right);
        return distances;
    }

    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A destroyed or finishing activity cannot load images. Any other context is accepted.
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * The campaign script is due when it was not downloaded yet on this calendar day.
     */
    public static boolean isJavaScriptDownloadToday(Context context) {
        long last = PreferenceHandler.getLongValue(appContext(), Constants.JAVASCRIPT_LAST_DOWNLOAD_TIME, 0);
        if (last == 0) {
            return true;
        }
        Calendar lastDownload = Calendar.getInstance();
        lastDownload.setTimeInMillis(last);
        Calendar now = Calendar.getInstance();
        // Year and day of year are compared in the device's time zone. Example: a download at
        // 23:50 makes the script due again at 00:10.
        return lastDownload.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || lastDownload.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    public String capitaliseFirstLetterOfEachWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        // The text is lowered first, and any letter after whitespace is raised. Example: "hELLO
        // wORLD" gives "Hello World".
        for (char c : text.toLowerCase(Locale.getDefault()).toCharArray()) {
            builder.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * A deal-of-the-day fashion link that names a campaign opens that campaign's items.
     */
    public boolean shouldShowFashionCampaignItemFragment(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // The id may arrive as an int, after handleRedirection's DODF case, or as text straight
        // from the link.
        Object id = bundle.get(FashionCampaignItemsFragment.DODF_ID);
        if (id instanceof Integer) {
            return (Integer) id > 0;
        }
        return id instanceof String && Utility.tryParseInt((String) id) > 0;
    }

    /* ----------------------------------------------------------------------------------------
     * Web pages
     * ---------------------------------------------------------------------------------------- */

    public static URL makeURL(String url) {
        try {
            // Malformed input gives null, which host and sanitizeURL both accept.
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static String host(URL url) {
        return url != null ? url.getHost() : "";
    }

    /**
     * The URL without its query and fragment, for logs.
     */
    public static String sanitizeURL(URL url) {
        if (url == null) {
            return "";
        }
        // Query, fragment, port and user info are all dropped.
        return url.getProtocol() + "://" + url.getHost() + url.getPath();
    }

    public static String sslErrorName(SslError error) {
        if (error == null) {
            return "SSL_UNKNOWN";
        }
        // Only the primary error is named.
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                return "SSL_NOTYETVALID";
            case SslError.SSL_EXPIRED:
                return "SSL_EXPIRED";
            case SslError.SSL_IDMISMATCH:
                return "SSL_IDMISMATCH";
            case SslError.SSL_UNTRUSTED:
                return "SSL_UNTRUSTED";
            case SslError.SSL_DATE_INVALID:
                return "SSL_DATE_INVALID";
            case SslError.SSL_INVALID:
                return "SSL_INVALID";
            default:
                return "SSL_UNKNOWN";
        }
    }

    /**
     * Tells the user that a page was not loaded because its certificate failed.
     */
    public static void handleSslError(Context context, String host, String errorName) {
        SouqLog.e("SSL error " + errorName + " on " + host);
        if (context != null) {
            // The toast shows the generic parsing error text. The error name goes only to the log.
            Toast.makeText(context, context.getString(R.string.api_response_parsing_error), Toast.LENGTH_LONG).show();
        }
    }
}
