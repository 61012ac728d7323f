/*
 * Shows the order confirmation screen after checkout. It reads the order id, amount, payment
 * method and an optional one-click-checkout cart item from the fragment arguments, and renders the
 * purchased items either from the local cart store or from that single item. Afterwards it clears
 * the cart, unless the order came through one-click checkout. On creation it registers as a cart,
 * warranty and wish-list observer, schedules a delayed phone-verification check, and starts
 * customer-info and login-count requests. onComplete routes each response to purchase tracking,
 * first-use events or the recommendation grid. A grid tap stores the grid in genericRecyclerView
 * so that later observer callbacks can find and redraw the changed product; onDestroy releases the
 * observers and the pending callback.
 */
package com.belvovex.app.fragment.paymentoption;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerLoginCountResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.ProductRecommendationResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.response.oneclickcheckout.ShippingAddress;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.Waffar;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.CartInnerNonIdentRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.kyc.KycFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.orders.OrderDetailFragment;
import com.belvovex.app.manager.MobileVerificationManager;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SokratiHelper;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.mobileutils.SpannableStringTruss;
import com.belvovex.app.mobileutils.TrackingDataSingleton;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener interfaces so the recommendation grid, the cart and wish-list managers
 * and the identity-document screen can call back into this fragment. Registration with the
 * managers happens in onCreate and is undone in onDestroy, so the callbacks only arrive while the
 * fragment exists.
 */
public class ThankYouFragment extends BaseSouqFragment implements SellProductRecyclerView.OnSellProductListener, View.OnClickListener, CartObserver, CartWarrantyObserver, WishListObserver, KycFragment.kycAddUpdate {
    public static final String THANK_YOU_PAGE_NAME = "ThankYou:Page";
    /**
     * Argument keys written by the params factories and read back through getArguments() across
     * the class. CART_ITEM holds the single serialized cart line that becomes the whole order when
     * IS_FROM_OCC is true.
     */
    public static final String CART_ITEM = "cartItem";
    public static final String IS_FROM_OCC = "isFromOcc";
    public static final String ORDER_AMOUNT = "orderAmount";
    public static final String ORDER_ID = "orderId";
    public static final String PAYMENT_METHOD = "paymentMethod";
    /**
     * Delay in milliseconds before checkIfMobileVerified runs, posted from onCreate.
     * POP_UP_TIME_OUT on the next line is the timeout handed to appRatePop.
     */
    public static final int TIME_TO_SHOW_VERIFICATION_DIALOG = 2000;
    public static final int POP_UP_TIME_OUT = 1000;
    public TextView orderIdView;
    public TextView amountView;
    /**
     * Items of the placed order, filled by getCartList either from the local cart store plus
     * bundle items or from the single CART_ITEM argument. The first element supplies the product
     * id for recommendations and the title and id used when sharing.
     */
    public List<Cart> cartList = new ArrayList<>();
    /**
     * Flattened form of cartList used by every analytics call. For regular orders each bundle row
     * is replaced by its inner cart lines, so totals and product strings count individual items.
     * It stays an empty list when cartList is empty.
     */
    public List<Cart> cartTrackingList = new ArrayList<>();
    public ProgressBar splashProgressBar;
    /**
     * peopleAlsoBoughtView is the recommendation grid from the layout. genericRecyclerView is set
     * only when the user taps add-to-cart or wish-list in a grid and stays null until then, so
     * changeCartState and changeState do nothing before the first tap.
     */
    public SellProductRecyclerView peopleAlsoBoughtView, genericRecyclerView;
    /**
     * Guards sendPageTrackingForThankYou so that the page-load and transaction events fire at most
     * once per fragment instance.
     */
    public boolean isTrackingRequired = true;
    public TextView shippingCountryPrice;
    /**
     * Separator view that the string overload of showCBTPrice shows and hides together with
     * shippingCountryPrice. It is bound in onCreateView, so that overload must run after the view
     * has been created.
     */
    public TextView viewSet;
    public RelativeLayout kyc_msg_rl;
    public AppCompatTextView id_proof_required_tv;
    public CardView donationParentView;

    // region Apptimize Testing variables
    public boolean IS_FREE_SHIPPING_ON_APPTIMIZE;
    /**
     * Flags copied once from remote configuration in callApptimizeVariables during onCreate. They
     * gate the free-shipping badges, bundle display, the options of the recommendation request,
     * the donation banner and some tracking keys.
     */
    public boolean IS_IFD_INCLUSIVE_ON_APPTIMIZE;
    public boolean IS_BUNDLE_ACTIVE_ON_APPTIMIZE;
    /**
     * Address passed by the one-click flow under SHIPPING_ADDRESS_KEY. It is the fallback source
     * for the phone-verification check when MobileVerificationManager holds no unverified address.
     */
    public ShippingAddress shippingAddress;
    public boolean IS_DONATION_ON_APPTIMIZE;
    /**
     * Assigned in loadFromLocalDB. getCartList(true) and clearCart both use it, so they must run
     * after that assignment.
     */
    public CartDbModule cartDbModule;
    /**
     * Owns the delayed verification callback. onDestroy removes all of its callbacks so the check
     * cannot run after the fragment is destroyed.
     */
    private Handler verificationHandler;
    // endregion
    public static ThankYouFragment newInstance(Bundle bundle) {
        // Expects a bundle built by one of the params overloads, because later code reads
        // ORDER_ID, ORDER_AMOUNT, PAYMENT_METHOD and IS_FROM_OCC from it.
        ThankYouFragment thankYouFragment = new ThankYouFragment();
        thankYouFragment.setArguments(bundle);
        return thankYouFragment;
    }


    /**
     * Minimal arguments for a regular checkout. There is no cart item, so IS_FROM_OCC reads as
     * false, the items come from the local cart store, and the store is cleared once they are
     * shown.
     */
    public static Bundle params(String orderId, String orderTotal, String paymentMethod) {
        final Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID, orderId);
        bundle.putString(ORDER_AMOUNT, orderTotal);
        bundle.putString(PAYMENT_METHOD, paymentMethod);
        return bundle;
    }

    /**
     * One-click variant. The serialized cartItem becomes the only entry of cartList, and the local
     * cart store is left untouched.
     */
    public static Bundle params(String orderId, String orderTotal, String paymentMethod, boolean isFrmOCC, Cart cartItem) {
        final Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID, orderId);
        bundle.putString(ORDER_AMOUNT, orderTotal);
        bundle.putString(PAYMENT_METHOD, paymentMethod);
        bundle.putBoolean(IS_FROM_OCC, isFrmOCC);
        bundle.putSerializable(CART_ITEM, cartItem);
        return bundle;
    }

    /**
     * Same as the five-argument overload plus the shipping address. The address is stored under
     * the key shared with PaymentOptionFragment so onCreate can read it back for the
     * phone-verification check.
     */
    public static Bundle params(String orderId, String orderTotal, String paymentMethod, boolean isFrmOCC, Cart cartItem, ShippingAddress shippingAddress) {
        final Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID, orderId);
        bundle.putString(ORDER_AMOUNT, orderTotal);
        bundle.putString(PAYMENT_METHOD, paymentMethod);
        bundle.putBoolean(IS_FROM_OCC, isFrmOCC);
        bundle.putSerializable(CART_ITEM, cartItem);
        bundle.putSerializable(PaymentOptionFragment.SHIPPING_ADDRESS_KEY, shippingAddress);
        return bundle;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_editprofile;
    }

    @Override
    public String getScreenName() {
        return "thankyou_page";
    }

    @Override
    public String getPageName() {
        return THANK_YOU_PAGE_NAME;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The bookmark action reopens the main activity with this fragment's arguments and page
        // name; the base class still handles the item afterwards.
        if (item.getItemId() == R.id.action_bookmark) {
            LaunchUtil.openSouqActivity(activity, getArguments(), getPageName(), true);
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags must be read before anything uses them, such as fetchPurchasedSection, which
        // loadFromLocalDB calls later from onActivityCreated.
        callApptimizeVariables();
        setNavigationIcon(0);
        // Resets the global flag named for popup handling of mobile verification before the
        // delayed check is scheduled.
        Constants.isPopHandledMobileVerification = false;
        // Registering here lets cart and wish-list changes made from the recommendation grid come
        // back through onCartUpdate, onCartWarrantyUpdate and onStateUpdate, which redraw the
        // affected row.
        WishListManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerObserver(this);
        CartManager.getInstance().registerCartWarrantyObserver(this);
        // Null when the fragment has no arguments or the key was never set, as with the three- and
        // five-argument params.
        shippingAddress = getArguments() != null ? (ShippingAddress) getArguments().getSerializable(PaymentOptionFragment.SHIPPING_ADDRESS_KEY) : null;
        verificationHandler = new Handler();
        // Runs TIME_TO_SHOW_VERIFICATION_DIALOG ms (two seconds) after creation. The callback uses
        // getActivity() and passes this fragment to the verification manager, and onDestroy
        // cancels it if it has not run yet.
        verificationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIfMobileVerified();
            }
        }, TIME_TO_SHOW_VERIFICATION_DIALOG);
        // Both responses arrive in onComplete. The customer info feeds purchase tracking with the
        // customer's order count, and the login count triggers the first-use events.
        fetchCustomerInfo(activity);
        fetchBuyerCount();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in fragmentView and reused when the fragment comes back from
        // the back stack. isFreshFragment tells onActivityCreated and onViewCreated whether to
        // repeat their one-time setup.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.thank_you_layout, container, false);
            peopleAlsoBoughtView = (SellProductRecyclerView) fragmentView.findViewById(R.id.container_sell);
            orderIdView = (TextView) fragmentView.findViewById(R.id.order_id);
            amountView = (TextView) fragmentView.findViewById(R.id.amount);
            splashProgressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
            // The recommendation section stays hidden until onComplete receives a non-empty
            // product list for request code 0.
            fragmentView.findViewById(R.id.tv_viewall).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.llBought).setVisibility(View.GONE);
            shippingCountryPrice = (TextView) fragmentView.findViewById(R.id.shippingCountryPrice);
            viewSet = (TextView) fragmentView.findViewById(R.id.view);
            kyc_msg_rl = (RelativeLayout) fragmentView.findViewById(R.id.kyc_msg_rl);
            id_proof_required_tv = (AppCompatTextView) fragmentView.findViewById(R.id.id_proof_required_tv);
            donationParentView = (CardView) fragmentView.findViewById(R.id.donationParentView);
            // Deletes the app-private file named OrderObj. deleteFile returns false when the file
            // does not exist, and that result is ignored.
            SQApplication.getSqApplicationContext().deleteFile("OrderObj");
            hideLoader();
            // Must follow the binding of kyc_msg_rl and id_proof_required_tv, which showKycView
            // uses.
            showKycView();
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * fetch buyer count
     */
    private void fetchBuyerCount() {
        // The response, a CustomerLoginCountResponseObject, is handled in onComplete, outside its
        // Integer request-code branch.
        String customerId = PreferenceHandler.getCustomerId(activity);
        new LoginModule().hitForCustomerLoginCount(activity, getPageName(), customerId, this);
    }

    /**
     * override Activity created
     *
     * @param savedInstanceState instance
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped when the cached view is reused, so texts, click listeners, tracking and cart
        // clearing happen once per fragment instance.
        if (isFreshFragment) {
            Bundle bundle = getArguments();
            String orderId = bundle.getString(ORDER_ID);
            orderIdView.setText(orderId);
            String formattedAmount = bundle.getString(ORDER_AMOUNT);
            // The raw amount is formatted only when it parses as a double. On a parse failure the
            // exception is logged and the raw string is shown unchanged. For example "150.5" is
            // passed through getFormattedPrice, while "abc" is displayed as it is.
            if (!TextUtils.isEmpty(formattedAmount)) {
                try {
                    formattedAmount = Utility.getFormattedPrice(activity, Double.valueOf(formattedAmount));
                } catch (Exception ex) {
                    SouqLog.e("Exception during amount parsing", ex);
                }
            }
            // Html.fromHtml lets the formatted price string carry markup into the TextView.
            amountView.setText(Html.fromHtml(formattedAmount));
            fragmentView.findViewById(R.id.relThankuTrackOrder).setOnClickListener(this);
            fragmentView.findViewById(R.id.relShare).setOnClickListener(this);
            fragmentView.findViewById(R.id.email_us).setOnClickListener(this);
            fragmentView.findViewById(R.id.call_us).setOnClickListener(this);
            // Passes the raw, unformatted amount, because this overload parses it with
            // Double.parseDouble to convert it into the shipping-country currency.
            showCBTPrice(shippingCountryPrice, bundle.getString(ORDER_AMOUNT), amountView);
            // Load from local DB
            loadFromLocalDB();
            //clear affiliates preferences value
            SqApiManager.getSharedInstance().removeSharedPreference("affiliates_id");
            //validate popup
            popUpScreenValidation();
        }
    }

    /**
     * this method will start pop up according to time out
     */
    private void popUpScreenValidation() {
        // The app-rate prompt is requested only when isAppRatePopUpEnabled() returns false, using
        // POP_UP_TIME_OUT as its timeout.
        if (!FirebaseUtil.isAppRatePopUpEnabled()) {
            AppUtil appUtil = AppUtil.getInstance();
            appUtil.appRatePop(activity, POP_UP_TIME_OUT, true);
        }
    }

    /**
     * API response handling on complete
     *
     * @param requestCode request code
     * @param response    object
     */
    @Override
    public void onComplete(final Object requestCode, final BaseResponseObject response) {
        // The base class handles the response first. Then the progress bar shown by
        // fetchPurchasedSection is hidden for every response, including customer-info and
        // login-count responses.
        super.onComplete(requestCode, response);
        splashProgressBar.setVisibility(View.GONE);
        // Integer request codes come from fetchPurchasedSection (0) and fetchCustomerInfo. The
        // login-count response is checked separately below and does not need an Integer code.
        if (requestCode instanceof Integer) {
            Integer requestType = (Integer) requestCode;
            hideLoader();
            if (response != null) {
                if (response instanceof ProductRecommendationResponseObject) {
                    ArrayList<Product> products = ((ProductRecommendationResponseObject) response).getProducts();
                    // Drops the result when the activity is gone or the fragment is detached,
                    // because the code below looks up views in fragmentView and uses the activity.
                    if (!isActivityLive() || !isAdded()) {
                        return;
                    }
                    if (products != null && products.size() > 0) {
                        // Request code 0 is the one loadFromLocalDB passes through
                        // fetchPurchasedSection for the first ordered product. An empty or null
                        // product list hides the section again.
                        if (requestType == 0) {
                            View llBought = fragmentView.findViewById(R.id.llBought);
                            populateVipAlsoBoughtSection(llBought, products);
                            llBought.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (requestType == 0) {
                            fragmentView.findViewById(R.id.llBought).setVisibility(View.GONE);
                        }
                    }
                } else if (response instanceof CustomerResponseNewObject) {
                    // Customer info carries the order count passed to purchase tracking.
                    // cartTrackingList must already be filled by loadFromLocalDB, otherwise
                    // trackPurchaseAndCheckoutSteps returns without sending anything.
                    CustomerResponseNewObject customerResponse = (CustomerResponseNewObject) response;
                    //GTM
                    trackPurchaseAndCheckoutSteps(cartTrackingList, getScreenName(), customerResponse.getCustomer_orders());
                }
            }
        }

        // A count of exactly 1 marks the customer's first login overall or first in the app, and
        // each such case sends a one-time event for the stored customer id. Both events can fire
        // from the same response.
        if (response != null && response instanceof CustomerLoginCountResponseObject) {
            CustomerLoginCountResponseObject customerLoginCountResponseObject = (CustomerLoginCountResponseObject) response;
            int appCount = customerLoginCountResponseObject.getAppCount();
            int souqCount = customerLoginCountResponseObject.getTotalCount();
            if (souqCount == 1) {
                String customerId = PreferenceHandler.getCustomerId(activity);
                SingularHelper.trackSouqCount(activity, customerId);
            }
            if (appCount == 1) {
                String customerId = PreferenceHandler.getCustomerId(activity);
                SingularHelper.trackAppCount(activity, customerId);
            }
        }
    }

    /**
     * seting up GTM event for checkout step and purchase
     *
     * @param cartList
     * @param screenPageName
     */
    private void trackPurchaseAndCheckoutSteps(final List<Cart> cartList, final String screenPageName, final int customerOrders) {
        // All tracking calls below use the application context. Nothing is sent when the fragment
        // has no arguments or the tracking list is empty, so an order with an empty cart store
        // produces no checkout events.
        Context context = SQApplication.getSqApplicationContext();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        if (cartList == null || cartList.size() <= 0) {
            return;
        }

        // Each flattened cart line is converted to a Product, and the same list feeds both the
        // purchase info and the order-placed step.
        List<Product> products = new ArrayList<>();
        for (Cart cart : cartList) {
            Product product = AppUtil.convertCartIntoProduct(cart);
            products.add(product);
        }
        GTMUtils.CheckOutInfo checkOutInfo = new GTMUtils.CheckOutInfo();
        checkOutInfo.setProductList(products);
        String orderId = bundle.getString(ORDER_ID);
        String paymentMethod = bundle.getString(PAYMENT_METHOD);
        //put Purchase event
        boolean isBackEndTrackingOn = PreferenceHandler.getBoolean(context, "backend_tracking", false);
        if (!isBackEndTrackingOn) {
            // The reported total is the sum of starting price times quantity over the tracked
            // lines, not the ORDER_AMOUNT argument. For example, lines of 10.0×2 and 5.0×1 give
            // 25.0.
            double totalPrice = getTotalPrice(cartList);
            AppUtil appUtil = new AppUtil();
            // The coupon code is read from the CartDiscount singleton, and only when
            // isCouponApplied reports an applied coupon.
            if (appUtil.isCouponApplied()) {
                String couponCode = CartDiscount.getInstance().getCoupon().getCouponCode();
                checkOutInfo.setCouponCode(couponCode);
            }
            // The shipping fee is whatever string was saved under shipmentFee during checkout, or
            // empty when nothing was saved.
            String shipmentFee = PreferenceHandler.getString(context, "shipmentFee", "");
            checkOutInfo.setOrderId(orderId);
            checkOutInfo.setOrderTotal(String.valueOf(totalPrice));
            checkOutInfo.setMethod(paymentMethod);
            checkOutInfo.setShipping(shipmentFee);
            checkOutInfo.setCurrency(Utility.getCurrencyInEnglish(context));
            GTMUtils.getInstance().pushProductPurchaseEventWithPurchaseData(context, getScreenName(), checkOutInfo, customerOrders);
        }
        //send stepOrderPlaced
        GtmTrackerObject trackerObject = new GtmTrackerObject();
        trackerObject.setProductList(products);
        trackerObject.setPaymentMethodName(paymentMethod);
        trackerObject.setScreenName(screenPageName);
        GTMUtils.getInstance().trackCheckoutSteps(context, trackerObject, GTMUtils.StepConstants.stepOrderPlaced);

    }

    /**
     * Called from loadFromLocalDB after the cart lists are built. It sends the page-view and
     * transaction events, the sales-complete event and the page-load tracking map.
     * isTrackingRequired is cleared first, so a repeated call does nothing.
     */
    private void sendPageTrackingForThankYou() {
        if (isTrackingRequired) {
            isTrackingRequired = false;
            double totalPrice = getTotalPrice(cartTrackingList);
            sendSingularTracking(totalPrice);
            sendSokratiTracking();
            HashMap<String, Object> trackMap = getTrackingBaseMap();
            trackPageLoad(activity.getSupportFragmentManager(), this, trackMap, false);
        }
    }

    private void sendSokratiTracking() {
        Bundle bundle = getArguments();
        // Missing arguments fall back to empty strings. The item count sent is the size of the
        // flattened tracking list, so a bundle of three lines counts as three.
        String orderId = bundle != null ? bundle.getString(ORDER_ID) : "";
        String amount = bundle != null ? bundle.getString(ORDER_AMOUNT) : "";
        SokratiHelper.getInstance().logSalesComplete(SQApplication.getSqApplicationContext(), amount, orderId, String.valueOf(cartTrackingList.size()), cartTrackingList, null);
    }

    private void sendSingularTracking(final double totalPrice) {
        // Coupon code and formatted discount default to empty strings when CartDiscount has no
        // coupon. Order id and payment method are empty only when the arguments are missing, and
        // null when a key is absent.
        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(), getPageName(), isLoggedIn());
        String couponCode = "";
        String discount = "";
        CartDiscount instance = CartDiscount.getInstance();
        Coupon coupon = instance.getCoupon();
        if (coupon != null) {
            couponCode = coupon.getCouponCode();
            discount = coupon.getCouponValueFormatted();
        }
        Bundle bundle = getArguments();
        String orderId = (bundle != null) ? bundle.getString(ORDER_ID) : "";
        String paymentMethod = (bundle != null) ? bundle.getString(PAYMENT_METHOD) : "";
        SingularHelper.trackThankYouPageEvents(activity, "Transaction Event", getPageName(), orderId, String.valueOf(totalPrice), couponCode, discount, cartTrackingList, paymentMethod, Utility.getCountry(activity), getArguments(), isLoggedIn());
    }

    /**
     * Adds getStartingPrice() times getItemQuantity() for each line; an empty list gives 0. For
     * example, a line at 30.0 with quantity 3 adds 90.0.
     */
    private double getTotalPrice(List<Cart> cartList) {
        double totalProductsPrice = 0;
        for (Cart cartItem : cartList) {
            double price = cartItem.getStartingPrice() * cartItem.getItemQuantity();
            totalProductsPrice = totalProductsPrice + price;
        }
        return totalProductsPrice;
    }

    private void populateVipAlsoBoughtSection(final View llBought, final ArrayList<Product> products) {
        // Free-shipping badges are switched on only when the remote flag is on and at least one
        // product has free-shipping HTML. This method never switches them off again.
        if (IS_FREE_SHIPPING_ON_APPTIMIZE && hasFreeShipping(products)) {
            peopleAlsoBoughtView.isFreeShipping(true);
        }
        // The inline promotion flag is set on every call, true or false, from whether any product
        // carries non-empty promotion HTML from getWaffar().
        boolean isWaffarPromotionAvailable = hasWaffarPromotion(products);
        peopleAlsoBoughtView.isWaffarPromoInline(isWaffarPromotionAvailable);
        peopleAlsoBoughtView.setData(products);
        peopleAlsoBoughtView.setBundleActiveOnApptimize(IS_BUNDLE_ACTIVE_ON_APPTIMIZE);
        TextView tv_title = (TextView) llBought.findViewById(R.id.tv_title);
        TextView tv_viewAll = (TextView) llBought.findViewById(R.id.tv_viewall);
        // The same localized title is used for the section header and as the list name of the
        // impression event, matching the list name onSellProductClick reports.
        String vipTitle = SQApplication.getSqApplicationContext().getString(R.string.people_also_bought);
        tv_title.setText(vipTitle);
        tv_viewAll.setVisibility(View.GONE);
        //here we are setting vip onclick listener on product list
        peopleAlsoBoughtView.setonSellProductClickListener(this);
        // GTM impression
        trackImpression(products, vipTitle);
    }

    /**
     * Returns true at the first non-null product whose free-shipping HTML is non-empty. Null
     * products and null FreeShipping objects are skipped, and an empty list returns false.
     */
    private boolean hasFreeShipping(ArrayList<Product> products) {
        boolean isFreeShippingAvailable = false;
        for (Product product : products) {
            if (product == null) {
                continue;
            }
            FreeShipping freeShipping = product.getFreeShipping();
            String html = (freeShipping != null) ? freeShipping.getHtml() : null;
            if (!TextUtils.isEmpty(html)) {
                return true;
            }
        }
        return isFreeShippingAvailable;
    }

    /**
     * This method will scan through all products in list, and find if there is any
     * product with waffar promotion, if one found, it will return true.
     *
     * @param products
     * @return
     */
    private boolean hasWaffarPromotion(List products) {
        boolean isWaffarAvailable = false;
        // The raw list is cast to ArrayList<Product>, so callers must pass an ArrayList of
        // Product, as the recommendation response provides. The search rules match hasFreeShipping
        // but use the promotion HTML.
        for (Product product : (ArrayList<Product>) products) {
            if (product == null) {
                continue;
            }
            Waffar waffar = product.getWaffar();
            String html = (waffar != null) ? waffar.getHtml() : null;
            if (!TextUtils.isEmpty(html)) {
                return true;
            }
        }
        return isWaffarAvailable;
    }

    @Override
    public void onWishListClick(SellProductRecyclerView genericRecyclerView, View v, Product product, int position) {
        // Remembers which grid was tapped, so the later onStateUpdate callback can find the
        // product in that grid and redraw its row.
        this.genericRecyclerView = genericRecyclerView;
        WishListManager.getInstance().addToWishList(product, getPageName(), product.getLabel());
    }

    @Override
    public void onAddCartClick(View v, GenericRecyclerView recyclerView, Product product, int position) {
        // The cast requires the recycler to be a SellProductRecyclerView, which holds for the grid
        // whose listener is set in populateVipAlsoBoughtSection.
        genericRecyclerView = (SellProductRecyclerView) recyclerView;
        // If the offer already has an entry in the warranty cache, the tap removes that entry's
        // item; otherwise cartAddRemove toggles the plain cart entry. The grid is redrawn at once
        // and is patched again by the cart observer callbacks.
        boolean val = CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id());
        if (val) {
            CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
        } else {
            CartManager.getInstance().cartAddRemove(activity, product, getPageName());
        }
        genericRecyclerView.notifyDataSet();
    }

    @Override
    public void onShareCardClick(View v, Product product, int position) {
        ShareUtil shareUtil = new ShareUtil(activity);
        // The tapped card is captured as a bitmap and saved. If capture fails, state stays null
        // and the share goes out without a saved image.
        Bitmap mBitmap = shareUtil.getBitmap(v);
        String state = null;
        if (mBitmap != null) {
            state = shareUtil.saveImage(mBitmap);
        }
        String link = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
        String country = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
        // The country comes from the app_country preference and is appended to a fixed tag prefix.
        // The share template takes label, formatted price, tag and link in that order.
        String countryTag = "@souq" + country;
        String shareProductUrl = SQApplication.getSqApplicationContext().getString(R.string.share_vip, product.getLabel(), product.getOffer_price_formatted(), countryTag, link);
        shareUtil.createShareIntent(shareProductUrl, state, "");
    }

    /**
     * This method changes the cart state of the product with the given offer id
     *
     * @param offerId int
     * @param state   int
     */
    private void changeCartState(long offerId, byte state) {
        // Does nothing until a grid has been stored in genericRecyclerView. It searches the grid's
        // data for the first product whose offer id, parsed as a long, equals offerId, sets its
        // cart state, and rebinds only that row through notifyItemChanged.
        if (genericRecyclerView != null) {
            boolean isFound = false;
            List<Product> productList = genericRecyclerView.getData();
            // position counts the products already passed, so after the break it equals the index
            // of the match. For example, a match on the third product gives 2.
            int position = 0;
            if (productList != null) {
                for (Product product : productList) {
                    if (Long.parseLong(product.getOffer_id()) == offerId) {
                        product.setCartState(state);
                        isFound = true;
                        break;
                    }
                    position++;
                }
            }
            if (isFound) {
                final RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }

            }
        }
    }

    @Override
    public void onCartUpdate(final long offerId, final byte state, final Integer integer) {
        // Only states 1, 2 and 3 are forwarded, unchanged; any other state value is ignored.
        switch (state) {
            case 1:
                changeCartState(offerId, (byte) 1);
                break;
            case 2:
                changeCartState(offerId, (byte) 2);
                break;
            case 3:
                changeCartState(offerId, (byte) 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCartWarrantyUpdate(long idItem, byte state, String offerId) {
        // States 1 to 3 are forwarded with idItem as the id, which changeCartState compares
        // against each product's parsed offer id. Other states are ignored.
        switch (state) {
            case 1:
                changeCartState(idItem, (byte) 1);
                break;
            case 2:
                changeCartState(idItem, (byte) 2);
                break;
            case 3:
                changeCartState(idItem, (byte) 3);
                break;
        }
    }

    /**
     * This method going to Changed the wishlist State by id
     *
     * @param idItem int
     * @param state  int
     */
    private void changeState(long idItem, byte state) {
        // Same search as changeCartState, but it matches the item id as a string and updates the
        // wish-list state. A null data list returns at once.
        if (genericRecyclerView != null) {
            boolean isFound = false;
            List<Product> productList = genericRecyclerView.getData();
            if (productList == null) {
                return;
            }
            int position = 0;
            for (Product product : productList) {
                if (product.getIdItem().equals(String.valueOf(idItem))) {
                    product.setWishListState(state);
                    isFound = true;
                    break;
                }
                position++;
            }
            if (isFound) {
                final RecyclerView.Adapter adapter = genericRecyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }

        }
    }


    @Override
    public void onClick(final View v) {
        // Each view whose click listener is set in onActivityCreated maps to one action here;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.relThankuTrackOrder:
                String orderId = getArguments().getString(ORDER_ID);
                // Order tracking opens only when a non-empty order id was passed.
                if (!TextUtils.isEmpty(orderId)) {
                    launchOrder();
                }
                break;
            case R.id.email_us:
                showContactUs();
                break;
            case R.id.call_us:
                showCallTimingsDialog();
                break;
            case R.id.relShare:
                shareWithFriend();
                break;
        }
    }

    /**
     * An id string containing a comma is treated as several orders and opens the full order list.
     * A single id opens its detail screen and also sends a track-my-order engagement event. For
     * example "101,102" opens the list and "101" opens the details of 101.
     */
    private void launchOrder() {
        String orderIdText = getArguments().getString(ORDER_ID);
        if (!TextUtils.isEmpty(orderIdText)) {
            if (orderIdText.contains(",")) {
                AllOrdersFragment allOrdersFragment = AllOrdersFragment.newInstance();
                addToBackStack(activity, allOrdersFragment, true);
            } else {
                OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstance(OrderDetailFragment.params(orderIdText));
                addToBackStack(activity, orderDetailFragment, true);
                HashMap<String, Object> trackingParams = AppUtil.getTrackingBaseContextDataMap(activity);
                trackingParams.put("userengagement", "trackmyorder");
                AnalyticsTracker.productByKeyValue(getPageName(), trackingParams);
            }
        }
    }

    private void showContactUs() {
        // Any failure while building or launching the view intent, such as no app able to open the
        // URL, is logged and swallowed, so the tap simply has no effect.
        try {
            String contactUs = getContactUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(contactUs);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            SouqLog.e("Error", e);
        }
    }

    @NonNull
    private String getContactUrl() {
        // Resolves the help-center path through AppPreferenceUtil.getUrl using the application
        // context.
        return AppPreferenceUtil.getUrl(SQApplication.getSqApplicationContext(), "/help_center.php");
    }

    private void showCallTimingsDialog() {
        // Index 0 is the message shown in the dialog and index 1 is the number to dial, so the
        // array must hold at least two entries.
        final String[] callTimingsAndNumber = AppPreferenceUtil.getCallTimingsAndNumber();
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; the call is not
        // placed directly.
        final Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setData(Uri.parse("tel:" + callTimingsAndNumber[1]));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(callTimingsAndNumber[0]);
        builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                startActivity(callIntent);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Appends one row per cart entry to parent_layout without removing existing rows, so it is
     * meant to run once per freshly inflated view.
     */
    private void addView(final List<Cart> cartList) {
        LinearLayout linearLayout = (LinearLayout) fragmentView.findViewById(R.id.parent_layout);
        inflateItemToView(linearLayout, cartList);
    }

    private void inflateItemToView(LinearLayout linearLayout, List<Cart> cartList) {
        for (Cart cart : cartList) {
            // An entry with a bundle id other than "0" and a non-null bundle is shown as a bundle.
            // Non-identical bundles get the nested-list row, and identical ones use their first
            // inner cart line in the normal row. Every other entry gets a plain item row.
            if (!cart.getId_bundle().equalsIgnoreCase("0") && cart.getBundle() != null) {

                Bundles bundle = cart.getBundle();
                if (bundle.isNonIdenticalBundle()) {
                    linearLayout.addView(getItemDetailViewForBundleNonIdent(bundle, bundle.getCart()));

                } else {
                    linearLayout.addView(getItemDetailView(bundle, bundle.getCart().get(0)));
                }
            } else {
                linearLayout.addView(getItemDetailView(null, cart));
            }
        }
    }

    /**
     * Inflates one order-line row and fills its price, bundle, quantity, title, attribute, seller
     * and image views. When item-level promotions exist and no coupon discount applies, the first
     * promotion whose type is not payment shows a struck-through original price, a you-save label
     * and the reduced price. Identical bundles then overwrite the price with the bundle price.
     */
    private View getItemDetailView(Bundles bundle, Cart cartItem) {
        final TextView kindleTextView;
        final TextView hyphenView;
        final TextView shippingCountryPriceBundle;
        final TextView colorView;
        final ImageView imageView;
        final TextView storageView;
        final TextView sellerNameView;
        final RelativeLayout rl_qty_nonident_os_Bundle;
        final TextView item_quantity_tvos_Bundle;
        final RelativeLayout warrantyDetailsLayout;
        TextView titleView;
        TextView priceView;
        TextView bundleTitleView;
        RelativeLayout quantityLayout;
        TextView item_quantity_tv;
        View warrantyBottomSeparator;
        // Any positive coupon discount suppresses the per-item promotion display below, so the row
        // shows the plain starting price.
        double couponDiscount = AppUtil.getInstance().getCouponDiscount();

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View viewToAdd = layoutInflater.inflate(R.layout.order_summary_product_layout, null, false);
        shippingCountryPriceBundle = (TextView) viewToAdd.findViewById(R.id.shippingCountryPrice);
        kindleTextView = (TextView) viewToAdd.findViewById(R.id.tvKindle);
        if (cartItem != null && !TextUtils.isEmpty(cartItem.getKindleTextHtml())) {
            kindleTextView.setVisibility(View.VISIBLE);
            kindleTextView.setText(Html.fromHtml(cartItem.getKindleTextHtml()));
        } else {
            kindleTextView.setVisibility(View.GONE);
        }
        titleView = (TextView) viewToAdd.findViewById(R.id.item_title_tv);
        priceView = (TextView) viewToAdd.findViewById(R.id.item_price);
        hyphenView = (TextView) viewToAdd.findViewById(R.id.hiphen);
        colorView = (TextView) viewToAdd.findViewById(R.id.color);
        storageView = (TextView) viewToAdd.findViewById(R.id.storage);
        imageView = (ImageView) viewToAdd.findViewById(R.id.item_image_im);
        sellerNameView = (TextView) viewToAdd.findViewById(R.id.seller_name);
        TextView itemPricetv = (TextView) viewToAdd.findViewById(R.id.tv_marketing_price);
        TextView discountTextView = (TextView) viewToAdd.findViewById(R.id.tv_showdiscount);
        bundleTitleView = (TextView) viewToAdd.findViewById(R.id.ident_bundle_Title);
        TextView bundleCountView = (TextView) viewToAdd.findViewById(R.id.bundle_count_ident);
        rl_qty_nonident_os_Bundle = (RelativeLayout) viewToAdd.findViewById(R.id.rl_qty_nonident_os_Bundle);
        item_quantity_tvos_Bundle = (TextView) viewToAdd.findViewById(R.id.item_quantity_tvos_Bundle);
        quantityLayout = (RelativeLayout) viewToAdd.findViewById(R.id.relQty);
        item_quantity_tv = (TextView) viewToAdd.findViewById(R.id.item_quantity_tv);
        warrantyDetailsLayout = (RelativeLayout) viewToAdd.findViewById(R.id.ll_orderSummaryItemWarrantyDetails);
        warrantyBottomSeparator = viewToAdd.findViewById(R.id.orderSummaryItemWarrantyRowSeparator);
        if (cartItem.getItemLevelPromotion() != null && cartItem.getItemLevelPromotion().size() > 0 && !(couponDiscount > 0)) {
            for (int i = 0; i < cartItem.getItemLevelPromotion().size(); i++) {
                Promotions promotions = cartItem.getItemLevelPromotion().get(i);
                if (!promotions.getType().equalsIgnoreCase("payment")) {
                    itemPricetv.setVisibility(View.VISIBLE);
                    discountTextView.setVisibility(View.VISIBLE);
                    // Worked example: a starting price of 100.0 with a unit discount of 15.0 shows
                    // 85.0 as the price, 15.0 in the green you-save text, and the item price
                    // struck through beside it.
                    double discount = AppUtil.getInstance().getUnitDiscountTotal(activity, promotions);
                    discountTextView.setText(AppUtil.getInstance().getDecoratedString(getResString(R.string.you_save), new String[]{"TOTAL"}, new
                                    String[]{Utility.getFormattedPriceStringAfterDecimal(activity, discount)}, new String[]{"#00c973"}
                    ));
                    double offerPriceCart = cartItem.getStartingPrice() - discount;
                    priceView.setText(Utility.getFormattedPriceStringAfterDecimal(activity, offerPriceCart));
                    itemPricetv.setPaintFlags(itemPricetv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    itemPricetv.setText(String.valueOf(cartItem.getStarting_ItemPrice()));
                    showCBTPrice(shippingCountryPriceBundle, offerPriceCart, priceView);
                    // Stops at the first non-payment promotion, so only one discount is applied to
                    // the row.
                    break;
                } else {
                    // A payment-type promotion shows the plain starting price, and the loop moves
                    // on in case a later promotion is not payment-based.
                    priceView.setText(cartItem.getStarting_ItemPrice());
                    showCBTPrice(shippingCountryPriceBundle,
                            cartItem.getStartingPrice(), priceView);
                }
            }
        } else {
            itemPricetv.setVisibility(View.GONE);
            discountTextView.setVisibility(View.GONE);


            priceView.setText(cartItem.getStarting_ItemPrice());
            showCBTPrice(shippingCountryPriceBundle,
                    cartItem.getStartingPrice(), priceView);
        }

        if (bundle != null && !TextUtils.isEmpty(bundle.getTitle())) {
            bundleTitleView.setVisibility(View.VISIBLE);
            bundleTitleView.setText(bundle.getTitle());
        } else {
            bundleTitleView.setVisibility(View.GONE);
        }

        // For identical bundles the quantity views show the per-bundle quantity, and the xN badge
        // is the item quantity divided by getQtyForCart. For example, 6 items in bundles of 2 show
        // x3.
        if (bundle != null && bundle.isIdenticalBundle()) {
            bundleCountView.setVisibility(View.VISIBLE);
            rl_qty_nonident_os_Bundle.setVisibility(View.VISIBLE);
            item_quantity_tvos_Bundle.setVisibility(View.VISIBLE);
            quantityLayout.setVisibility(View.GONE);
            item_quantity_tv.setText(String.valueOf(bundle.getQtyForCart()));
            bundleCountView.setText("x" + cartItem.getItemQuantity() / bundle.getQtyForCart());
            item_quantity_tvos_Bundle.setText(String.valueOf(bundle.getQtyForCart()));
            priceView.setText(bundle.getPriceFormatted());

        } else {
            quantityLayout.setVisibility(View.VISIBLE);
            rl_qty_nonident_os_Bundle.setVisibility(View.GONE);
            item_quantity_tv.setText(String.valueOf(cartItem.getItemQuantity()));
            bundleCountView.setVisibility(View.GONE);
        }


        titleView.setText(cartItem.getTittleItem());
        // Item attributes go to both the colour and storage labels, and the hyphen is shown with
        // them. When attributes are null these views keep their layout visibility.
        if (cartItem.getItemAttributes() != null) {
            colorView.setVisibility(View.VISIBLE);
            colorView.setText(cartItem.getItemAttributes());
        }
        if (cartItem.getItemAttributes() != null) {
            hyphenView.setVisibility(View.VISIBLE);
            storageView.setVisibility(View.VISIBLE);
            storageView.setText(cartItem.getItemAttributes());
        }
        String sellerName;
        // Prefers the seller display name and falls back to the raw seller field. When both are
        // empty, the view keeps its layout text.
        if (!TextUtils.isEmpty(cartItem.getSellerDisplayName())) {
            sellerName = cartItem.getSellerDisplayName();
        } else {
            sellerName = cartItem.getSeller();
        }
        if (!TextUtils.isEmpty(sellerName)) {
            sellerNameView.setText(sellerName);
        }
        String imgurl = cartItem.getImgUrl();
        ImageUtil imageUtil = ImageUtil.getInstance();
        imageUtil.loadImage(imageUtil.getRequestManager(this), imgurl, imageView);
        // Warranty details and their separator are always hidden on this screen.
        warrantyDetailsLayout.setVisibility(View.GONE);
        warrantyBottomSeparator.setVisibility(View.GONE);
        return viewToAdd;
    }

    /**
     * Builds the row for a non-identical bundle. The inner recycler lists the bundle's cart lines
     * in thank-you mode, and the visible parts are the bundle title and the per-bundle quantity.
     * The total-price and savings views stay hidden, even though the total price text is set.
     */
    private View getItemDetailViewForBundleNonIdent(Bundles bundle, List cartItems) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        CartInnerNonIdentRecyclerView mycartnonident;
        LinearLayout card;
        TextView bundleCountView;
        TextView bundleTotalPriceView;
        TextView bundleDeal;
        TextView bundleQuantity;
        RelativeLayout rl_qty_nonident_os;
        TextView item_quantity_tvos;
        RelativeLayout quatity_layout_parent;
        RelativeLayout bundleQuantityParent;
        TextView nonIdentBundleQuantity;

        View viewToAdd = layoutInflater.inflate(R.layout.row_cart_nonident_viewholder, null, false);
        mycartnonident = (CartInnerNonIdentRecyclerView) viewToAdd.findViewById(R.id.recylcerViewCartNonIdent);
        card = (LinearLayout) viewToAdd.findViewById(R.id.cart_nonident_card);
        bundleCountView = (TextView) viewToAdd.findViewById(R.id.nonident_bundle_count_Title);
        bundleTotalPriceView = (TextView) viewToAdd.findViewById(R.id.tvTotalPriceNonIdent);
        bundleDeal = (TextView) viewToAdd.findViewById(R.id.tvSavedPriceNonIdent);
        bundleQuantity = (TextView) viewToAdd.findViewById(R.id.item_quantity_tvos);
        // Some views are looked up under card and others under the root view, so these ids must
        // exist at those levels of row_cart_nonident_viewholder.
        rl_qty_nonident_os = (RelativeLayout) card.findViewById(R.id.rl_qty_nonident_os);
        item_quantity_tvos = (TextView) viewToAdd.findViewById(R.id.item_quantity_tvos);
        quatity_layout_parent = (RelativeLayout) card.findViewById(R.id.quatity_layout_parent);
        bundleQuantityParent = (RelativeLayout) card.findViewById(R.id.rl_qty_nonident_os_Bundle);
        nonIdentBundleQuantity = (TextView) viewToAdd.findViewById(R.id.item_quantity_tvos_Bundle);

        bundleDeal.setVisibility(View.GONE);
        quatity_layout_parent.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        rl_qty_nonident_os.setVisibility(View.GONE);
        bundleTotalPriceView.setVisibility(View.GONE);
        bundleQuantity.setVisibility(View.GONE);
        bundleQuantityParent.setVisibility(View.VISIBLE);
        nonIdentBundleQuantity.setVisibility(View.VISIBLE);

        mycartnonident.setNonIndentData(bundle, cartItems, false);
        mycartnonident.setThankYouPage(true);
        bundleCountView.setText(bundle.getTitle());
        bundleTotalPriceView.setText(bundle.getPriceFormatted());

        item_quantity_tvos.setText(String.valueOf(bundle.getQtyForCart()));
        nonIdentBundleQuantity.setText(String.valueOf(bundle.getQtyForCart()));
        return viewToAdd;
    }

    @Override
    public void onStateUpdate(long idItem, byte state) {
        // States 1 to 3 are passed through as they are, and state 5 is mapped to 3; other values
        // are ignored.
        switch (state) {
            case 1:
                changeState(idItem, (byte) 1);
                break;
            case 2:
                changeState(idItem, (byte) 2);
                break;
            case 3:
                changeState(idItem, (byte) 3);
                break;
            case 5:
                changeState(idItem, (byte) 3);
                break;
        }
    }


    @Override
    public void onSellProductClick(View v, ArrayList<Product> products, Product product, int position) {
        // Opens the product page through a VipHelper instance keyed by this class name, passing
        // the whole recommendation list and the tapped position. The referral map marks the source
        // as Recommendations, and the click event uses the same list name as the impression.
        Map<String, String> referringValuesMap = OmnitureHelper.getInstance().getFindingMethodMap("Recommendations", "", "");
        String id = VipHelper.getVipHelperKey(ThankYouFragment.class.getSimpleName());
        VipHelper.getInstance(id).launchVipPage(activity, products, id, position, "", referringValuesMap);
        String listName = activity.getResources().getString(R.string.people_also_bought);
        GTMUtils.getInstance().trackThankyouProductClick(SQApplication.getSqApplicationContext(), product, listName);
    }

    // GTM impressions
    private void trackImpression(final List<Product> productList, final String listName) {
        GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
        gtmTrackerObject.setProductList(productList);
        // Fixed pipe-separated list path that ends with listName and Grid. Position is fixed at 0
        // because the impression covers the whole list.
        String listType = "Android | Thankyou | Thankyou | Recommendations | " + listName + " | Grid";
        gtmTrackerObject.setListType(listType);
        gtmTrackerObject.setListTypeName("Recommendations");
        gtmTrackerObject.setLabelName(listName);
        gtmTrackerObject.setPageName(getPageName());
        gtmTrackerObject.setPosition(0);
        gtmTrackerObject.setPageType("Thankyou");
        gtmTrackerObject.setSubType("Thankyou");
        gtmTrackerObject.setScreenName(getScreenName());
        GTMUtils.getInstance().trackThankyouProductImpression(SQApplication.getSqApplicationContext(), gtmTrackerObject);
    }

    private String getResString(final int resId) {
        // Resolves the string through the application context, which does not depend on the
        // fragment being attached.
        return SQApplication.getSqApplicationContext().getString(resId);
    }

    /**
     * Empties the in-memory cart, warranty and bundle caches, then the stored cart and bundle
     * rows. It needs cartDbModule, which loadFromLocalDB assigns.
     */
    private void clearCart() {
        CartManager.cartCache.clear();
        CartManager.cartWarrantyCache.clear();
        CartManager.bundleCache.clear();
        cartDbModule.clearCart();
        cartDbModule.deleteAllBundleRows();
    }

    /**
     * Order matters here: the cart list and tracking list are read before clearCart runs,
     * otherwise there would be nothing left to show, recommend or track.
     */
    private void loadFromLocalDB() {
        cartDbModule = CartDbModule.newInstance();
        getCartList(true);
        if (cartList != null && cartList.size() > 0) {
            for (Cart cart : cartList) {
                String superCategoryId = String.valueOf(cart.getIdTypeItem());
                PersistedCacheManager cacheManager = PersistedCacheManager.getInstance();
                String[] superCategoryArray = cacheManager.getSuperCategory(superCategoryId);
                // The donation banner is shown as soon as one item's cached super-category name
                // (index 1 of the array) is Fashion and its getIsAgs() is not 1, and the scan
                // stops there. Each item checked before that hides the banner.
                if (IS_DONATION_ON_APPTIMIZE && superCategoryArray != null && "Fashion".equalsIgnoreCase(superCategoryArray[1]) && cart.getIsAgs() != 1) {
                    donationParentView.setVisibility(View.VISIBLE);
                    showDonationBanner(fragmentView);
                    break;
                } else {
                    donationParentView.setVisibility(View.GONE);
                }
            }
            addView(cartList);
            // Recommendations are fetched only for the first item, with request code 0, which
            // onComplete checks before filling the grid.
            long firstProductId = cartList.get(0).getIdItem();
            fetchPurchasedSection(0, String.valueOf(firstProductId));
            //Update Tracking info for Thank you page
            sendPageTrackingForThankYou();
        }
        Bundle b = getArguments();
        // Regular checkouts clear the local cart once the order is shown. One-click orders came
        // from a single passed item and leave the cart as it was.
        boolean isFromOCC = b.getBoolean(IS_FROM_OCC, false);
        if (!isFromOCC) {
            clearCart();
        }
    }

    private void showDonationBanner(View fragmentView) {
        final LinearLayout donationMessage = (LinearLayout) fragmentView.findViewById(R.id.llDonationMessage);
        final AppCompatImageView donationBanner = (AppCompatImageView) fragmentView.findViewById(R.id.donationBanner);
        final Context context = SQApplication.getSqApplicationContext();

        String code = Utility.getCountry(context);
        String language = Utility.getLanguage(context);
        // The banner URL is built from a localized path prefix, the country code and the language.
        String donationUrl=getString(R.string.laguage_country_path)+"/mobile_brands/universal/ramadan18mobile/donation-campaign-" +
                code + "-" + language + ".jpg";

        ImageUtil imageUtil = ImageUtil.getInstance();
        // If Glide fails to load the banner, a text message is shown in its place. Returning false
        // from both callbacks lets Glide continue its normal handling, including setting the image
        // on success.
        imageUtil.loadImageWithCallBack(imageUtil.getRequestManager(this), (donationUrl), donationBanner, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                donationMessage.setVisibility(View.VISIBLE);
                donationBanner.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                donationMessage.setVisibility(View.GONE);
                donationBanner.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }


    /**
     * For one-click orders the serialized cart item is added only while the list is empty, so
     * repeated calls do not duplicate it. Otherwise the list comes from the store, every time when
     * fromDB is true or only while still null, and the bundle cart items from AppUtil are
     * appended.
     */
    private void getCartList(boolean fromDB) {
        Bundle b = getArguments();
        boolean isFromOCC = b.getBoolean(IS_FROM_OCC, false);
        if (isFromOCC) {
            if (cartList == null) {
                cartList = new ArrayList<>();
            }
            if (cartList.size() == 0) {
                Cart cart = (Cart) b.getSerializable(CART_ITEM);
                cartList.add(cart);
            }
        } else {
            if (fromDB) {
                // With fromDB true the list is replaced on each call, so the bundle items appended
                // below are added once per call rather than stacking up.
                cartList = cartDbModule.getCartItemList();
            } else {
                if (cartList == null) {
                    cartList = CartDbModule.newInstance().getCartItemList();
                }
            }


            List<Cart> bundleCartItems = AppUtil.getInstance().getCartBundleItem();
            if (bundleCartItems != null && bundleCartItems.size() > 0) {
                cartList.addAll(bundleCartItems);
            }

        }
        // For tracking
        if (cartList != null && cartList.size() > 0) {
            // The tracking list is rebuilt only when cartList has entries; otherwise it keeps its
            // previous value, at first an empty list.
            cartTrackingList = getCartsListForTracking();
        }
    }

    /**
     * For one-click orders the tracking list is the same list object as cartList. For regular
     * orders every bundle row is expanded into its inner cart lines, and a bundle with a null list
     * contributes nothing. For example, one plain item plus a bundle of two lines gives three
     * tracked lines.
     */
    @NonNull
    private List<Cart> getCartsListForTracking() {
        boolean isFromOCC;
        List<Cart> cartsListForTracking;
        Bundle bundle = getArguments();
        isFromOCC = bundle.getBoolean(IS_FROM_OCC, false);
        if (isFromOCC) {
            cartsListForTracking = cartList;
        } else {
            cartsListForTracking = new ArrayList<>();
            for (Cart cart : cartList) {
                if (cart.getBundle() != null) {
                    Bundles bundles = cart.getBundle();
                    List<Cart> bundleProducts = bundles.getCart();
                    if (bundleProducts != null) {
                        cartsListForTracking.addAll(bundleProducts);
                    }
                } else {
                    cartsListForTracking.add(cart);
                }
            }
        }
        return cartsListForTracking;
    }

    private void fetchCustomerInfo(Context context) {
        LoginModule loginModule = new LoginModule();
        // Request code 121 is an Integer, so onComplete handles the resulting
        // CustomerResponseNewObject inside its Integer branch. The access token is read from the
        // API manager's constant dictionary.
        loginModule.getCustomerInfo(activity, 121, SqApiManager.getSharedInstance().getValueFromConstantDict("access_token"), "", "" + Utility.getCustomerId(context), this);
    }

    private void fetchPurchasedSection(final Object s, final String idItem) {
        // Shows the progress bar until onComplete or onError hides it. s is the request code
        // echoed back to onComplete, and the remote free-shipping and inclusive flags are passed
        // along with the request.
        splashProgressBar.setVisibility(View.VISIBLE);
        VipPageModule.getInstance().getBoughtItems(s, activity, idItem, IS_FREE_SHIPPING_ON_APPTIMIZE, IS_IFD_INCLUSIVE_ON_APPTIMIZE, this);
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Object requestCode, SQException exception) {
        // Marks the exception handled before the base class sees it, then hides both loaders. A
        // failed recommendation request leaves the section hidden, because it is only shown on
        // success.
        exception.setIsHandeled(true);
        super.onError(requestCode, exception);
        splashProgressBar.setVisibility(View.GONE);
        hideLoader();
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks cancels the pending verification check if the fragment is
        // destroyed within the two-second delay.
        if (verificationHandler != null) {
            verificationHandler.removeCallbacksAndMessages(null);
        }
        // Clears the verification manager's stored data, including what checkIfMobileVerified
        // reads, before the observers are released.
        MobileVerificationManager.getInstance().clearData();
        WishListManager.getInstance().unRegisterObserver(this);
        CartManager.getInstance().unregisterObserver(this);
        CartManager.getInstance().unregisterCartWarrantyObserver(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The document-upload message is set up once, on the freshly inflated view.
        if (isFreshFragment) {
            showDocumentUploadMessage();
        }
    }

    private void showDocumentUploadMessage() {
        View root = getView();
        final Context context = SQApplication.getSqApplicationContext();
        // The message appears only when a req_doc_mesg preference is stored. The stored text is
        // only checked for emptiness, and the text shown comes from string resources.
        String bodyMessage = PreferenceHandler.getString(context, "req_doc_mesg", null);
        View uploadDocRl = root.findViewById(R.id.tyUploadDocMsgParent);
        if (root == null || uploadDocRl == null || TextUtils.isEmpty(bodyMessage)) {
            uploadDocRl.setVisibility(View.GONE);
            return;
        }
        TextView tyUploadDocMsg = (TextView) uploadDocRl.findViewById(R.id.docUploadMsg);
        String uploadDocMsg = context.getString(R.string.txt_ty_upload_doc_msg);
        String clickHereStr = context.getString(R.string.txt_click_here);
        // The click-here phrase becomes a link that opens the order screen. If the phrase is found
        // at index 0 or not at all (-1), no link is added. For example, a phrase of 10 characters
        // found at 25 gets a span over 25 to 35.
        int startIndex = uploadDocMsg.indexOf(clickHereStr);
        int endIndex = -1;
        if (startIndex > 0) { // If starting index > 0 that means startign cannot be at 0 index
            endIndex = startIndex + clickHereStr.length();
        }
        if (startIndex > 0 && (endIndex > startIndex)) {
            // LinkMovementMethod is needed for taps on a ClickableSpan to be delivered.
            tyUploadDocMsg.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(uploadDocMsg);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    launchOrder();
                }
            };
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tyUploadDocMsg.setText(spannableString);
        }
    }

    /**
     * String overload for the order total. It colours the amount blue when a shipping country is
     * stored and uses the sort-text colour otherwise, then shows the converted price and its
     * separator. Parsing happens inside the try, so a null or non-numeric amount leaves the price
     * view as it was, although the colour has already been set.
     */
    private void showCBTPrice(final TextView tvcbtprice, String price, TextView amountTextView) {
        String countryCode = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
        try {
            int color = TextUtils.isEmpty(countryCode) ? R.color.sort_text : R.color.blue_color;
            amountTextView.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), color));
            if (TextUtils.isEmpty(countryCode)) {
                tvcbtprice.setVisibility(View.GONE);
                viewSet.setVisibility(View.GONE);
            } else {
                tvcbtprice.setText(AppUtil.convertIntoCBTCurrency(Double.parseDouble(price)));
                tvcbtprice.setVisibility(View.VISIBLE);
                viewSet.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // amount may be missing or not numeric
        }
    }

    /**
     * Numeric overload for item rows. It applies the same colour rule but does not touch the
     * separator view and needs no parsing, so it has no try block.
     */
    private void showCBTPrice(final TextView tvcbtprice, double price, TextView bundleTitleView) {

        String countryCode = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
        int color = TextUtils.isEmpty(countryCode) ? R.color.sort_text : R.color.blue_color;
        bundleTitleView.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), color));
        if (TextUtils.isEmpty(countryCode)) {
            tvcbtprice.setVisibility(View.GONE);
        } else {
            tvcbtprice.setText(AppUtil.convertIntoCBTCurrency(price));
            tvcbtprice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method will validate if verification is required for user and if yes, then show a popup
     */
    private void checkIfMobileVerified() {
        // The verification manager's address is checked first. The one-click address from the
        // arguments is used only when the first is null or its phone is not marked NOT_VERIFIED.
        // The two calls use different overloads because the address types differ.
        boolean singleOrderView = true;
        Address shippingAddress = MobileVerificationManager.getInstance().getAddress();
        ArrayList<String> addressPhoneNumbersList = MobileVerificationManager.getInstance().getAddressPhoneNumbersList();
        if (shippingAddress != null && "NOT_VERIFIED".equalsIgnoreCase(shippingAddress.getIs_verified_phone())) {
            MobileVerificationManager.getInstance().isMobileNumberVerified(shippingAddress, singleOrderView, addressPhoneNumbersList, getActivity(), this, MobileVerificationSourceType.THANK_YOU_PAGE, null, "");
        } else if (this.shippingAddress != null && "NOT_VERIFIED".equalsIgnoreCase(this.shippingAddress.getIsVerifiedPhone())) {
            MobileVerificationManager.getInstance().isMobileNumberVerified(this.shippingAddress, singleOrderView, addressPhoneNumbersList, getActivity(), this, MobileVerificationSourceType.THANK_YOU_PAGE);
        }
    }

    private void callApptimizeVariables() {
        // Reads the remote configuration flags once, so rendering and tracking on this screen use
        // the same values throughout.
        IS_FREE_SHIPPING_ON_APPTIMIZE = FirebaseUtil.isFreeShippingOn();
        IS_BUNDLE_ACTIVE_ON_APPTIMIZE = FirebaseUtil.isBundleActive();
        IS_IFD_INCLUSIVE_ON_APPTIMIZE = FirebaseUtil.isIfdInclusive();
        IS_DONATION_ON_APPTIMIZE = FirebaseUtil.isDonationOn();
    }

    /**
     * Builds the purchase tracking map on top of the base map. The products string adds one
     * segment per tracked line as ;unit id;quantity;line total, so unit 55 with quantity 2 at 10.0
     * gives ";55;2;20.0". The bundle, free-shipping and getIsAgs flags are set when any line
     * qualifies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getTrackingBaseMap() {
        String orderId = getArguments().getString(ORDER_ID);
        boolean isAgsSelected = false;
        boolean isFreeShipping = false;
        boolean isBundleProduct = false;
        HashMap<String, Object> trackingBaseMap = super.getTrackingBaseMap();
        StringBuilder productInfo = new StringBuilder();
        if (cartTrackingList != null && cartTrackingList.size() > 0) {
            for (Cart cart : cartTrackingList) {
                productInfo.append(";")
                        .append(cart.getIdUnit()).append(";")
                        .append(cart.getItemQuantity()).append(";")
                        .append((cart.getItemQuantity() * cart.getStartingPrice()));

                // Any bundle id other than "0" marks the order as a bundle order. A null id also
                // counts, because equalsIgnoreCase(null) returns false.
                if (!"0".equalsIgnoreCase(cart.getId_bundle())) {
                    isBundleProduct = true;
                }
                if (cart.getFreeShipping() != null && !TextUtils.isEmpty(cart.getFreeShipping().getHtml())) {
                    isFreeShipping = true;
                }
                if (cart.getIsAgs() == 1) {
                    isAgsSelected = true;
                }
            }
            if (IS_FREE_SHIPPING_ON_APPTIMIZE && isFreeShipping) {
                trackingBaseMap.put("fsporder", "Yes");
            }

            if (IS_BUNDLE_ACTIVE_ON_APPTIMIZE && isBundleProduct) {
                trackingBaseMap.put("bundleorder", "yes");
            }
        }
        trackingBaseMap.put("&&products", productInfo.toString());
        trackingBaseMap.put("currencytype", Utility.getCurrencyInEnglish(activity));
        trackingBaseMap.put("m.purchaseid", orderId);
        trackingBaseMap.put("m.purchase", "1");
        trackingBaseMap.put("purchaseid1", orderId);
        Bundle b = getArguments();
        String paymentMethod = b.getString(PAYMENT_METHOD);
        // An empty or missing payment method is reported as Credit Card.
        if (!TextUtils.isEmpty(paymentMethod)) {
            trackingBaseMap.put("paymentmethod", paymentMethod);
        } else {
            trackingBaseMap.put("paymentmethod", "Credit Card");
        }
        trackingBaseMap.put("orderplaced", "Yes");
        // order_with is added only when the cod_disable preference is true, taking its value from
        // the stored payment_method preference.
        if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "cod_disable", false)) {
            String order_with = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "payment_method", "");
            trackingBaseMap.put("order_with", order_with);
        }
        if (b.getBoolean(IS_FROM_OCC, false)) {
            trackingBaseMap.put("s_occ_st", "Order placed with OCC (" + b.getString(PAYMENT_METHOD) + ")");
            trackingBaseMap.put("s_occ_order", "Yes");
        }
        //Required for tracking of ags products purchased
        if (isAgsSelected) {
            trackingBaseMap.put("AGSorders", "AGSorders");
        }
        //for shipping tracking
        String shippingTrackingValue = TrackingDataSingleton.getInstance().getOrderSelectedShippingTrackingData();
        // The shipping tracking value is consumed: the singleton is cleared after the read, so a
        // second call to this method would not report it.
        if (!TextUtils.isEmpty(shippingTrackingValue)) {
            //clear tracking value
            TrackingDataSingleton.getInstance().setOrderSelectedShippingTrackingData("");
            trackingBaseMap.put("ShippingService", shippingTrackingValue);
        }
        return trackingBaseMap;
    }

    private void shareWithFriend() {
        // Uses the first item_image_im found in fragmentView, which belongs to the first added
        // item row. The share link is built from the first cart item's title and id, and nothing
        // is shared when cartList is empty.
        ImageView imageView = (ImageView) fragmentView.findViewById(R.id.item_image_im);
        ShareUtil shareUtil = new ShareUtil(activity);
        Bitmap mBitmap = shareUtil.getBitmap(imageView);
        String state = null;
        if (mBitmap != null) {
            state = shareUtil.saveImage(mBitmap);
        }
        if (cartList != null && cartList.size() > 0) {
            String productUrl = shareUtil.getProductUrl("", cartList.get(0).getTittleItem(), String.valueOf(cartList.get(0).getIdItem()));
            String shareProductUrl = SQApplication.getSqApplicationContext().getString(R.string.share_thankyou, cartList.get(0).getTittleItem(), productUrl);
            shareUtil.createShareIntent(shareProductUrl, state, "");
        }
    }

    @Override
    public void onSuccessUpdateUi() {
        // Called back by KycFragment after an ID is added. It deletes the stored KYC details file
        // and hides the message.
        SQApplication.getSqApplicationContext().deleteFile("KycObjThank");
        kyc_msg_rl.setVisibility(View.GONE);
    }

    /**
     * This method is used to show Kyc msg
     */
    private void showKycView() {
        // Reads KYC details saved earlier to a file. When KYC is required, the message with the
        // add-ID link is shown; otherwise the file is deleted. Either way an event reports whether
        // the message appeared.
        KycDetails kycDetails = Utility.deserializeKycThankYouObject(activity);
        String isShown = "No";
        if (kycDetails != null) {
            if (kycDetails.isKycRequired()) {
                BaseSouqActivity.isAppInBackground = true;
                kyc_msg_rl.setVisibility(View.VISIBLE);
                setSpanforClrandClick(activity, id_proof_required_tv, kycDetails);
                isShown = "Yes";
            } else {
                kyc_msg_rl.setVisibility(View.GONE);
                SQApplication.getSqApplicationContext().deleteFile("KycObjThank");
            }
        } else {
            kyc_msg_rl.setVisibility(View.GONE);
            SQApplication.getSqApplicationContext().deleteFile("KycObjThank");
        }
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(" kyc_appeard", isShown);
            AnalyticsTracker.trackEventAction("eventKYCShown", getPageName(), map);

        } catch (Exception e) {
            SouqLog.d("Error in cancel order tracking - OderDetails", e);

        }

    }

    private void setSpanforClrandClick(final Context context, final AppCompatTextView id_proof_required_tv, final KycDetails kycDetails) {

        // Builds the text as the server message, a space, then the add-ID label, which is
        // coloured, 10% larger, bold and clickable. Each pushSpan has a matching popSpan, so the
        // spans cover only the label.
        String mrp = kycDetails.getKycMessage();
        SpannableStringTruss spannableStringTruss;
        CharSequence spannableStr;
        final int seller_note_color = ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.seller_note);
        ForegroundColorSpan clrBlue = new ForegroundColorSpan(seller_note_color);
        ClickableSpan clickableSpan;

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View textView) {
                // Opens KycFragment with this fragment as its callback, so onSuccessUpdateUi can
                // hide the message after a successful upload.
                KycFragment kycFragment = KycFragment.getInstance(kycDetails);
                kycFragment.setAddUpdateClickListner(ThankYouFragment.this);
                addToBackStack(activity, kycFragment, true);
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("kyc_add_id_clicked", "Yes");
                    AnalyticsTracker.trackEventAction(activity, "eventKYCClicked", getPageName(), map);
                } catch (Exception e) {
                    SouqLog.e("Error while Add kyc", e);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                // Removes the default link underline and keeps the note colour instead of the
                // theme's link colour.
                ds.setUnderlineText(false); // set to false to remove underline
                ds.setColor(seller_note_color);
            }
        };
        spannableStringTruss = new SpannableStringTruss().append(mrp).append(" ").pushSpan(clrBlue).pushSpan(new RelativeSizeSpan(1.1f))
                .pushSpan(new StyleSpan(Typeface.BOLD)).pushSpan(clickableSpan)
                .append(context.getString(R.string.add_id_proof)).popSpan().popSpan().popSpan().popSpan();
        spannableStr = spannableStringTruss.build();
        id_proof_required_tv.setText(spannableStr, TextView.BufferType.SPANNABLE);

        id_proof_required_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped span from showing a coloured background.
        id_proof_required_tv.setHighlightColor(Color.TRANSPARENT);
    }

}
