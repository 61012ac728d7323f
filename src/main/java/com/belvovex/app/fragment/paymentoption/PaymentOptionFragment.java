/*
 * Runs the checkout screen where the customer picks a payment method. On first creation it asks
 * PaymentOptionModule for the options, and the reply arrives in onComplete. There the list is
 * filtered, a saved card is split out into its own card view, a wallet partial-payment block is
 * drawn, and a promotions request is sent whose reply lands back in onComplete. Tapping an entry
 * either opens a fragment for that method, filled with the order totals from the arguments Bundle,
 * or calls preparePaymentMethod. That second reply opens a web-view fragment for the method held
 * in selectedPaymentMethod, so that field must be set before the request goes out.
 * partialTotalBalance, set when the wallet block is drawn, decides the amount later clicks pass
 * on.
 */
package com.belvovex.app.fragment.paymentoption;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CreditCardResponseObject;
import com.belvovex.apimanager.response.PaymentOptionResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.PromotionsResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.paymentoption.PaymentMethod;
import com.belvovex.apimanager.response.paymentoption.SavedCreditCard;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.PaymentOptionRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CashUWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.MigsWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.PayEasyWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.PayPalWebView;
import com.belvovex.app.manager.MobileVerificationManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.module.CartApiModule;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PaymentOptionFilter;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays four listener roles at once: list row clicks, clicks on the saved card and the
 * add-new-card link, the RedPointFragment update callback, and the OK and cancel buttons of
 * SouqDialog.
 */
public class PaymentOptionFragment extends BaseSouqFragment implements PaymentOptionRecyclerView.ClickListener, View.OnClickListener, RedPointFragment.updatePaymentOptionScreen, SouqDialog.SouqDialogEventListener {
    /**
     * Grand total of the order, read again by most click paths; when no arguments are set each
     * reader falls back to 0.
     */
    public static final String ARG_GRANDTOTAL = "grand_total";
    public PaymentOptionRecyclerView recyclerView;
    public TextView addNewCard;
    public TextView user_account_tv, available_credit_tv, total_amount_payble_tv, order_total_tv, tv_deposit_amount;
    public ImageView bankDetail;
    public TextView lastFourDigit;
    public TextView cardNumber;
    public TextView cardExpiry;
    public Address address;
    /**
     * Set only when the phone-number argument is present, otherwise it stays null and is passed to
     * CodFragment as null.
     */
    public ArrayList<String> addressPhoneNumbersList;
    public boolean isMobileConfirmed;
    public TextView tvMorePayment, tvSavedCC;
    public CardView savedCCCard;
    public SavedCreditCard savedCreditCard;
    public OrderSummaryFragment.OrderSummaryCallBack orderSummaryCallBack;
    /**
     * COD fee from the last payment-option reply; when it is 0 and the COD entry has a message,
     * that message is shown in place of the formatted fee.
     */
    public double codFees;
    public String codFeesFormatted;
    public static final String ADDRESS_KEY = "ADDRESS_KEY";
    public static final String ADDRESS_PHONE_NUMBERS_KEY = "ADDRESS_PHONE_NUMBERS_KEY";
    public static final String MOBILE_NO = "mobile_no";
    public static final String IS_MOBILE_CONFIRMED_KEY = "IS_MOBILE_CONFIRMED_KEY";

    /**
     * Keys for the order breakdown. Only the longest getArguments overload writes them, so with
     * the shorter overloads the Bundle getters return false, 0 or null for these keys.
     */
    public static final String IS_MIXED_CART_KEY = "IsMixedCartKey";
    public static final String SUB_TOTAL_KEY = "SubTotalKey";
    public static final String HAS_WARRANTY_KEY = "HasWarrantyKey";
    public static final String WARRANTY_KEY = "WarrantyKey";
    public static final String SHIPPING_KEY = "ShippingKey";
    public static final String IFD_KEY = "IdfKey";
    public static final String DISCOUNT_KEY = "CodKey";
    public static final String IFD_DLG_TITLE_KEY = "IfdDlgTitleKey";
    public static final String IFD_DLG_MSG_KEY = "IfdDlgMsgKey";

    public RelativeLayout partial_payment_parent_layout;
    /**
     * Amount still to pay after the wallet balance is deducted, or 0 when no partial payment
     * applies. For example, a grand total of 500 with a wallet of 120 gives 380.
     */
    public double partialTotalBalance = 0;
    /**
     * One module instance serves both the option list request and the prepare-payment request; its
     * REQUEST_PREPAREPAYMENT code is how onComplete recognises the second kind of reply.
     */
    public final PaymentOptionModule paymentOptionModule = new PaymentOptionModule();

    public LinearLayout orderLevelPromotionLayout;
    public View bundlePromotionParentSeparator;
    /**
     * Entry last tapped in onItemClick; onOkClicked and the prepare-payment branch of onComplete
     * read its payment key.
     */
    public PaymentMethod selectedPaymentMethod;
    /**
     * Credit-card or "fort" entry taken out of the list when a saved card exists, or null
     * otherwise; it decides whether the add-new-card link shows and which card key that link uses.
     */
    public PaymentMethod creditCardPaymentOption;
    public static String WALLET_BALANCE_KEY = "WalletBalanceKey";
    /**
     * Wallet balance from the partial info of the reply, left at 0 when the reply has none;
     * forwarded to the card, ValU and saved-card screens.
     */
    public double walletBalance = 0;

    /**
     * Filtered list as shown, with the card entry already removed; assigned only when the filter
     * leaves at least one entry, and used to decide whether the "more payment" heading shows.
     */
    public ArrayList<PaymentMethod> paymentArrayList;
    public boolean isSavedCardDisable;
    /**
     * Keeps the error callback handed to SavedCCDialog when the saved card is tapped.
     */
    public PaymentCallBack paymentCallBack;
    public static String IS_SAVED_CREDIT_CARD = "issSvedCard";
    public TextView tvReqiredDocMessage;
    public AppCompatTextView binError_tv;

    /**
     * Creates the fragment with one of the Bundles built by the getArguments overloads below.
     */
    public static PaymentOptionFragment getInstance(Bundle args) {
        PaymentOptionFragment paymentOptionFragment = new PaymentOptionFragment();
        paymentOptionFragment.setArguments(args);
        return paymentOptionFragment;
    }

    public static String SHIPPING_ADDRESS_KEY = "SHIPPING_ADDRESS_KEY";

    /**
     * Shortest form: only the grand total and mobile number are set, so address, phone list and
     * breakdown keys read back as defaults.
     */
    public static Bundle getArguments(double grandTotal, String mobileNo) {
        Bundle bundle = new Bundle();
        bundle.putDouble(PaymentOptionFragment.ARG_GRANDTOTAL, grandTotal);
        bundle.putString(PaymentOptionFragment.MOBILE_NO, mobileNo);

        return bundle;
    }

    /**
     * Adds the delivery address, the mobile-confirmed flag and the address phone numbers used by
     * the COD path and MobileVerificationManager.
     */
    public static Bundle getArguments(double grandTotal, String mobileNo, Address address, boolean isMobileConfirmed, ArrayList<String> addressPhoneNumbersList) {
        Bundle bundle = new Bundle();
        bundle.putDouble(PaymentOptionFragment.ARG_GRANDTOTAL, grandTotal);
        bundle.putString(PaymentOptionFragment.MOBILE_NO, mobileNo);
        bundle.putSerializable(PaymentOptionFragment.ADDRESS_KEY, address);
        bundle.putBoolean(PaymentOptionFragment.IS_MOBILE_CONFIRMED_KEY, isMobileConfirmed);
        bundle.putSerializable(PaymentOptionFragment.ADDRESS_PHONE_NUMBERS_KEY, addressPhoneNumbersList);

        return bundle;
    }

    /**
     * Full form carrying the order breakdown that the card, COD, ValU and saved-card screens
     * receive; the dialog message is stored as a CharSequence so styled text survives.
     */
    public static Bundle getArguments(double grandTotal, String mobileNo, Address address, boolean isMobileConfirmed, ArrayList<String> addressPhoneNumbersList,
                                      boolean isMixedCart, double subTotal, double warranty, boolean hasWarranty, double shipping, double idf, double discount,
                                      String ifdDlgTitle, CharSequence ifdDlgMsg) {
        Bundle bundle = new Bundle();
        bundle.putDouble(PaymentOptionFragment.ARG_GRANDTOTAL, grandTotal);
        bundle.putString(PaymentOptionFragment.MOBILE_NO, mobileNo);
        bundle.putSerializable(PaymentOptionFragment.ADDRESS_KEY, address);
        bundle.putBoolean(PaymentOptionFragment.IS_MOBILE_CONFIRMED_KEY, isMobileConfirmed);
        bundle.putSerializable(PaymentOptionFragment.ADDRESS_PHONE_NUMBERS_KEY, addressPhoneNumbersList);

        bundle.putBoolean(IS_MIXED_CART_KEY, isMixedCart);
        bundle.putDouble(SUB_TOTAL_KEY, subTotal);
        bundle.putBoolean(HAS_WARRANTY_KEY, hasWarranty);
        bundle.putDouble(WARRANTY_KEY, warranty);
        bundle.putDouble(SHIPPING_KEY, shipping);
        bundle.putDouble(IFD_KEY, idf);
        bundle.putDouble(DISCOUNT_KEY, discount);
        bundle.putString(IFD_DLG_TITLE_KEY, ifdDlgTitle);
        bundle.putCharSequence(IFD_DLG_MSG_KEY, ifdDlgMsg);

        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The toolbar arrow and title are set here, before any view exists.
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getResources().getString(R.string.payment_option));
    }

    /**
     * Keeps the inflated view in fragmentView so that, when the fragment comes back from the back
     * stack, the same view and its state are reused; isFreshFragment tells onActivityCreated
     * whether to load data again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (null == fragmentView) {
            isFreshFragment = true;
            view = inflater.inflate(R.layout.payment_option_layout, container, false);
            fragmentView = view;
            initView(view);
        } else {
            isFreshFragment = false;
            view = fragmentView;
        }
        return view;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Only a freshly inflated fragment fetches payment options and draws order-level promotions,
     * so returning from a payment screen does not reload them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            getPaymentOptions();
            double subTotal = 0;
            if (getArguments() != null) {
                subTotal = getArguments().getDouble(ARG_GRANDTOTAL);
            }

            // Promotions are drawn only when no coupon is applied; the amount given is the
            // grand-total argument, or 0 without arguments.
            AppUtil appUtil = new AppUtil();
            if (!appUtil.isCouponApplied()) {
                appUtil.showOrderLevelPromotion(activity, orderLevelPromotionLayout, subTotal, 1.0, true);
                // The separator shows only when promotion views were actually added and
                // bundle-level promotions exist as well.
                if (orderLevelPromotionLayout.getChildCount() > 0 && CartPromotions.getInstance().getBundle_level().size() > 0) {
                    bundlePromotionParentSeparator.setVisibility(View.VISIBLE);
                } else {
                    bundlePromotionParentSeparator.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Copies the installment message and participation URL and label from each "fort" entry with
     * additional info into the AppUtil singleton; with several such entries the last one wins, and
     * entries without info leave earlier values alone.
     */
    private void assignInstallmentAndParticipation(ArrayList<PaymentMethod> data) {
        for (PaymentMethod paymentMethod : data) {
            if ("fort".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
                if (paymentMethod.getAdditionalInfo() != null) {
                    AppUtil.getInstance().setInstallmentMessage(paymentMethod.getAdditionalInfo().getInstallmentMessage());
                    AppUtil.getInstance().setParticipationUrl(paymentMethod.getAdditionalInfo().getParticipationUrl());
                    AppUtil.getInstance().setParticipationUrlLabel(paymentMethod.getAdditionalInfo().getBankUrlLabel());
                }
            }
        }
    }

    public void setOrderSummaryCallBack(OrderSummaryFragment.OrderSummaryCallBack orderSummaryCallBack) {
        this.orderSummaryCallBack = orderSummaryCallBack;
    }

    /**
     * Shows the loader and sends the option request with this fragment as listener, so the reply
     * comes to onComplete or onError; an exception thrown while building the call is only logged.
     */
    private void getPaymentOptions() {
        try {
            showLoader();
            String customerId = String.valueOf(Utility.getCustomerId(activity));
            String product = "checkout_api";
            // True only when the "config_valu_payment" preference is on and the selected country
            // code is "eg".
            boolean isbundleproductpriceincluded = shouldIncludeValuPayment();
            paymentOptionModule.getPaymentOption(0,
                    activity, customerId, product, isbundleproductpriceincluded, this);
        } catch (Exception e) {
            SouqLog.e("Error occurred while payment option api call", e);
        }
    }

    /**
     * Handles three kinds of reply, tested in order: a PaymentOptionResponseObject by type, a
     * promotions reply by its context string matching promotionApi, and otherwise a
     * prepare-payment reply identified by its integer request code. The loader is hidden after
     * every branch.
     */
    @Override
    public void onComplete(Object context, BaseResponseObject responseObject) {
        if (responseObject instanceof PaymentOptionResponseObject) {

            PaymentOptionResponseObject paymentOptionResponseObject = (PaymentOptionResponseObject) responseObject;
            // COD fee, saved-card switch and formatted fee are kept in fields because later clicks
            // pass them on to the next screens.
            codFees = paymentOptionResponseObject.getCod_fees();
            isSavedCardDisable = paymentOptionResponseObject.is_disable_save_creditcard();
            codFeesFormatted = paymentOptionResponseObject.getCodFeesFormatted();

            if (paymentOptionResponseObject.getPartialInfo() != null) {
                walletBalance = paymentOptionResponseObject.getPartialInfo().getWalletBalance();
            }

            ArrayList<PaymentMethod> paymentMethods = paymentOptionResponseObject.getPaymentLists();
            // The filtered list is what gets shown and tracked; the raw list is still used below
            // to decide whether the wallet block is drawn.
            ArrayList<PaymentMethod> filterPaymentMethods = new PaymentOptionFilter(false).filterPaymentMethods(paymentMethods);
            SavedCreditCard savedCreditCard = paymentOptionResponseObject.getSavedCreditCard();
            assignInstallmentAndParticipation(filterPaymentMethods);

            // With an empty filtered list the recycler is not filled and paymentArrayList keeps
            // whatever value it had before.
            if (filterPaymentMethods.size() > 0) {

                // The card entry leaves the list only when a saved card exists; in that case new
                // cards are reached through the add-new-card link under the saved card.
                if (savedCreditCard != null) {
                    filterPaymentMethods = removeCCFromMorePaymentList(filterPaymentMethods);
                }
                paymentArrayList = filterPaymentMethods;
                populatePaymentMethodList(filterPaymentMethods);
                onCompleteTrackPaymentMethod(filterPaymentMethods);
            }

            // Stores the document and terms messages in preferences before any click, since
            // onItemClick reads "term_cond_mesg" from there to decide whether a confirmation
            // dialog is needed.
            populateCBTMessages(paymentOptionResponseObject);

            // Shows the saved credit card, if the server returned one
            inflateSavedCCColumn(paymentOptionResponseObject.getSavedCreditCard());

            if (paymentOptionResponseObject.getPaymentLists() != null && paymentOptionResponseObject.getPaymentLists().size() > 0) {
                // The wallet block is evaluated only when the raw reply had methods.
                walletLayoutForPartialPayment(paymentOptionResponseObject.getPartialInfo());

            }

            if (!TextUtils.isEmpty(paymentOptionResponseObject.getAlertMessage())) {
                showDialogForError(paymentOptionResponseObject.getAlertMessage());

            }
            AppUtil appUtil = new AppUtil();
            CartDbModule cartdbModule = CartDbModule.newInstance();
            // Item-level promotions are merged into the cart rows first, so the offer ids and
            // quantities sent with the promotions request match the cart.
            List<com.belvovex.dbmanager.model.Cart> cartItems = cartdbModule.getCartItemList();
            List<Cart> cartList = appUtil.insertItemLevelPromotionToCart(activity, cartItems);

            // Guests send an empty user id.
            String userId = "";
            if (isLoggedIn()) {
                userId = String.valueOf(Utility.getCustomerId(activity));
            }

            // The reply comes back into onComplete; its context equals promotionApi, which selects
            // the second branch.
            CartApiModule.getInstance().getPromotion(SQApplication.getSqApplicationContext(), userId, CartDbModule.newInstance().promotionApi, appUtil.getOfferIds(cartList),
                    appUtil.getQuantities(cartList), "", "", "api", FirebaseUtil.isFreeShippingOn(), FirebaseUtil.isIfdInclusive(),this);
            if (getArguments() != null) {
                getArguments().getDouble(ARG_GRANDTOTAL);
            }
            // Coupon tracking fires only when CartDiscount holds a coupon, and it reports whether
            // the coupon is applied.
            Coupon coupon = CartDiscount.getInstance().getCoupon();
            if (coupon != null) {
                SingularHelper.trackCouponEvents(activity, "coupon_page", getPageName(), coupon.getCouponValueFormatted(), appUtil.isCouponApplied(), coupon.getCouponCode());
            }
        } else if (context.toString().equalsIgnoreCase(CartDbModule.newInstance().promotionApi)) {
            // Item and order levels are overwritten only when the reply has them, while the meta
            // and the item-level list are reset to null when missing or empty, so stale values
            // from an earlier reply are cleared.
            PromotionsResponseObject response = (PromotionsResponseObject) responseObject;
            if (response.getItem_level() != null)
                CartPromotions.getInstance().setItem_level(response.getItem_level());
            if (response.getOrder_level() != null) {
                CartPromotions.getInstance().setOrder_level(response.getOrder_level());
            }
            if (response.getOrderLevelMeta() != null) {
                CartPromotions.getInstance().setOrderLevelMeta(response.getOrderLevelMeta());
            } else {
                CartPromotions.getInstance().setOrderLevelMeta(null);
            }
            if (response.getCarWaffarList() != null && !response.getCarWaffarList().isEmpty()) {
                CartPromotions.getInstance().setItemLevelWaffarPromotions(response.getCarWaffarList());
            } else {
                CartPromotions.getInstance().setItemLevelWaffarPromotions(null);
            }
        } else if (((Integer) context) == paymentOptionModule.REQUEST_PREPAREPAYMENT) {
            CreditCardResponseObject creditCardResponseObject = (CreditCardResponseObject) responseObject;
            String submitUri = creditCardResponseObject.getSubmit_uri();
            double grandTotal = 0;
            if (getArguments() != null) {
                grandTotal = getArguments().getDouble(ARG_GRANDTOTAL);
            }

            // Chooses the web view from the method tapped before the request; a key not listed
            // here opens nothing, and only the loader is hidden.
            switch (selectedPaymentMethod.getPaymentKey()) {
                case "paypal":
                    showLoader();
                    String payPalParams = getPredefinedParams(creditCardResponseObject.getPreDefinedParams());
                    // For "paypal" the parameters are appended to the submit URI as a query
                    // string, and an empty string plus the grand total go along with the request
                    // method.
                    PayPalWebView payPalWebView = PayPalWebView.getInstance(PayPalWebView.getArguments(submitUri + "?" + payPalParams, creditCardResponseObject.getRequest_method(), "", Double.valueOf(grandTotal)));
                    BaseSouqFragment.addToBackStack(activity, payPalWebView, true, true);
                    // Each branch resets the list highlight after pushing the web view, so coming
                    // back does not show the gateway row as chosen.
                    notifyPreviousSelected();
                    break;

                case "cashu_registeredusers":
                    showLoader();
                    String preDefinedParams = getPredefinedParams(creditCardResponseObject.getPreDefinedParams());
                    // "cashu_registeredusers" and "knet" share CashUWebView and differ only in the
                    // title; here the parameters go in their own argument instead of being
                    // appended to the URI.
                    CashUWebView cashUWebView = CashUWebView.getInstance(CashUWebView.getArgsBundle(submitUri, creditCardResponseObject.getRequest_method(), preDefinedParams, activity.getString(R.string.cashu_title), grandTotal));
                    BaseSouqFragment.addToBackStack(activity, cashUWebView, true, true);
                    notifyPreviousSelected();
                    break;

                case "knet":
                    showLoader();
                    String knetParams = getPredefinedParams(creditCardResponseObject.getPreDefinedParams());
                    CashUWebView knetWebView = CashUWebView.getInstance(CashUWebView.getArgsBundle(submitUri, creditCardResponseObject.getRequest_method(), knetParams, activity.getString(R.string.knet_title), grandTotal));
                    BaseSouqFragment.addToBackStack(activity, knetWebView, true, true);
                    notifyPreviousSelected();
                    break;

                case "migs":
                    // For "migs" the URL is the submit URI joined with the encoded parameters, and
                    // no request method is passed.
                    HashMap<String, String> predefinedParams = creditCardResponseObject.getPreDefinedParams();
                    showLoader();
                    MigsWebView migsWebView = MigsWebView.getInstance(MigsWebView.getArguments(creditCardResponseObject.getSubmit_uri() + "?" + getPredefinedParams(predefinedParams), grandTotal));
                    BaseSouqFragment.addToBackStack(activity, migsWebView, true, true);
                    notifyPreviousSelected();
                    break;
                case "payeasy":
                    showLoader();
                    String payEasyParams = getPredefinedParams(creditCardResponseObject.getPreDefinedParams());
                    // For "payeasy" the submit URI, request method and parameter string are passed
                    // separately, like the CashU form.
                    PayEasyWebView payEasyWebView = PayEasyWebView.getInstance(PayEasyWebView.getArguments(submitUri, creditCardResponseObject.getRequest_method(), payEasyParams, grandTotal));
                    BaseSouqFragment.addToBackStack(activity, payEasyWebView, true, true);
                    notifyPreviousSelected();
                    break;
            }

        }

        hideLoader();
    }

    /**
     * Puts the recycler's selected index back to the previous one and redraws, so after a gateway
     * is opened the list shows the earlier choice.
     */
    private void notifyPreviousSelected() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            PaymentOptionRecyclerView.selected = PaymentOptionRecyclerView.previousSelected;
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Sends "cod_status" to OmnitureHelper. Building the map and sending it are guarded
     * separately, so a tracking failure never breaks the reply handling.
     */
    private void onCompleteTrackPaymentMethod(ArrayList<PaymentMethod> paymentMethodsList) {
        HashMap<String, Object> paramMap = null;
        try {
            paramMap = new HashMap<>();
            paramMap.put("cod_status", getCODStatus(paymentMethodsList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (paramMap != null) {
                OmnitureHelper.trackAction("payment_status", paramMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Promotion errors are marked handled so the base class does not show them, while all other
     * errors are left unhandled.
     */
    @Override
    public void onError(Object context, SQException exception) {
        if (context.toString().equalsIgnoreCase(CartDbModule.newInstance().promotionApi)) {
            exception.setIsHandeled(true);
        } else {
            exception.setIsHandeled(false);
        }
        hideLoader();
        if (orderSummaryCallBack != null) {
            try {
                String errorKey = exception.getErrorKey();
                // When an order-summary callback is set, these two error keys go to it with
                // "Traders". This fragment is then popped by its page name and the base handling
                // is skipped.
                if ("MOBILE_UNVERIFIED".equalsIgnoreCase(errorKey) || "FRAUD_PURCHASED_MAX_QTY".equalsIgnoreCase(errorKey)) {
                    orderSummaryCallBack.onErrorDetect(context, exception, "Traders");
                    BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onError(context, exception);
    }

    /**
     * Every path records a label under "payment_method" and tracks the click, even when nothing
     * opens ("None").
     */
    @Override
    public void onItemClick(PaymentMethod paymentMethod) {

        double grandTotal = 0;
        if (getArguments() != null) {
            grandTotal = getArguments().getDouble(ARG_GRANDTOTAL);
        }

        // Without a partial payment the whole grand total is to be paid
        double partialBalance = partialTotalBalance;
        if (partialBalance == 0) {
            partialBalance = grandTotal;
        }
        selectedPaymentMethod = paymentMethod;

        String mobileNo = "";
        if (getArguments() != null) {
            mobileNo = getArguments().getString(MOBILE_NO);

        }
        // Written by populateCBTMessages from the last reply; when non-empty, redirect methods
        // first show it in a confirmation dialog.
        String termCondMessage = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "term_cond_mesg", null);
        Bundle args = getArguments();
        String selectedPaymentMethodValue;
        // Card entry: opens CreditCardFragment with the full breakdown, the wallet balance and the
        // saved-card switch; args must be non-null here.
        if ("creditcard".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            CreditCardFragment creditCardFragment = CreditCardFragment.getInstance(CreditCardFragment.getArguments(grandTotal, partialTotalBalance, "creditcard",
                    args.getBoolean(IS_MIXED_CART_KEY), args.getDouble(SUB_TOTAL_KEY), args.getBoolean(HAS_WARRANTY_KEY), args.getDouble(WARRANTY_KEY), args.getDouble(SHIPPING_KEY),
                    args.getDouble(IFD_KEY), args.getDouble(DISCOUNT_KEY),
                    args.getString(IFD_DLG_TITLE_KEY), args.getCharSequence(IFD_DLG_MSG_KEY), walletBalance, isSavedCardDisable));
            BaseSouqFragment.addToBackStack(activity, creditCardFragment, true, true);
            selectedPaymentMethodValue = "Credit Card";
        } else if ("fort".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            // Same screen as the card entry, keyed "fort" so CreditCardFragment knows which card
            // flow to run.
            CreditCardFragment creditCardFragment = CreditCardFragment.getInstance(CreditCardFragment.getArguments(grandTotal, partialTotalBalance, "fort",
                    getArguments().getBoolean(IS_MIXED_CART_KEY), args.getDouble(SUB_TOTAL_KEY), args.getBoolean(HAS_WARRANTY_KEY), args.getDouble(WARRANTY_KEY), args.getDouble(SHIPPING_KEY),
                    args.getDouble(IFD_KEY), args.getDouble(DISCOUNT_KEY),
                    args.getString(IFD_DLG_TITLE_KEY), args.getCharSequence(IFD_DLG_MSG_KEY), walletBalance, isSavedCardDisable));
            BaseSouqFragment.addToBackStack(activity, creditCardFragment, true, true);
            selectedPaymentMethodValue = "fort";

        } else if ("cash_on_delivery".equalsIgnoreCase(paymentMethod.getPaymentKey())) {

            // COD gets the address, confirmation flag and phone numbers read in initView, plus the
            // fee and grand total set right after creation.
            CodFragment codFragment = com.belvovex.app.fragment.paymentoption.CodFragment.getInstance(CodFragment.getArguments(address, isMobileConfirmed, addressPhoneNumbersList,
                    args.getBoolean(IS_MIXED_CART_KEY), args.getDouble(SUB_TOTAL_KEY), args.getBoolean(HAS_WARRANTY_KEY), args.getDouble(WARRANTY_KEY), args.getDouble(SHIPPING_KEY),
                    args.getDouble(IFD_KEY), args.getDouble(DISCOUNT_KEY),
                    args.getString(IFD_DLG_TITLE_KEY), args.getCharSequence(IFD_DLG_MSG_KEY)));
            codFragment.setCodFees(codFees);
            // Needs the COD entry to carry additional info for its message.
            String codMessage = paymentMethod.getAdditionalInfo().getPaymentMethodMsg();
            // For example, a fee of 0 with a message shows the message, while a fee of 10 shows
            // codFeesFormatted.
            if(codFees == 0 && !TextUtils.isEmpty(codMessage)){
                codFragment.setCodFeesFormatted(codMessage);
            }else{
                codFragment.setCodFeesFormatted(codFeesFormatted);
            }
            codFragment.setGrandTotal(grandTotal);
            BaseSouqFragment.addToBackStack(activity, codFragment, true, true);
            selectedPaymentMethodValue = "COD";
        } else if ("paypal".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            // With terms text, the dialog's OK button later calls onOkClicked; without it the
            // request is sent at once. Either way the reply opens PayPalWebView.
            if(!TextUtils.isEmpty(termCondMessage)){
                SouqDialog.newInstance().showCustomDutyFeeDialog(this, termCondMessage, MobileConstants.ID_CUSTOM_DUTY_CONFIRM_PAYPAL);
            } else {
                onOkClicked(MobileConstants.ID_CUSTOM_DUTY_CONFIRM_PAYPAL);
            }
            selectedPaymentMethodValue = "Pay Pal";
        } else if ("hitmeister".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            // Wallet entry; without additional info nothing opens and "None" is recorded.
            PaymentMethod.AdditionalInfo additionalInfo = paymentMethod.getAdditionalInfo();
            if (additionalInfo != null) {
                UserAccountFragment userAccountFragment = UserAccountFragment.getInstance(UserAccountFragment.getArguments(additionalInfo.getWalletBalance(), additionalInfo.getWalletBalanceFormatted(), grandTotal, getArguments().getBoolean(IS_MIXED_CART_KEY)));
                BaseSouqFragment.addToBackStack(activity, userAccountFragment, true, true);
                selectedPaymentMethodValue = "Wallet";
            } else {
                selectedPaymentMethodValue = "None";
            }
        } else if ("migs".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            // "migs" skips the terms dialog and sends the request straight away with no product.
            hitPreparePaymentMethod(paymentMethod.getPaymentKey(), null);
            selectedPaymentMethodValue = "migs";
        } else if ("cashu_registeredusers".equalsIgnoreCase(paymentMethod.getPaymentKey()) || "knet".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            if(!TextUtils.isEmpty(termCondMessage)){
                SouqDialog.newInstance().showCustomDutyFeeDialog(this, termCondMessage, MobileConstants.ID_CUSTOM_DUTY_CONFIRM_CASHU);
            } else {
                onOkClicked(MobileConstants.ID_CUSTOM_DUTY_CONFIRM_CASHU);
            }
            if ("cashu_registeredusers".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
                selectedPaymentMethodValue = "CashU";
            } else {
                selectedPaymentMethodValue = "Knet";
            }
        } else if ("payeasy".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            if(!TextUtils.isEmpty(termCondMessage)){
                SouqDialog.newInstance().showCustomDutyFeeDialog(this, termCondMessage, MobileConstants.ID_CUSTOM_DUTY_CONFIRM_PAYEASY);
            } else {
                onOkClicked(MobileConstants.ID_CUSTOM_DUTY_CONFIRM_PAYEASY);
            }
            selectedPaymentMethodValue = "Pay Easy";
        } else if ("qitaf".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            // Qitaf and the two entries below get partialBalance, which is the grand total when no
            // wallet split applies.
            QitafFragment fragment = QitafFragment.getInstance(QitafFragment.getArguments(grandTotal, partialBalance, mobileNo));
            BaseSouqFragment.addToBackStack(activity, fragment, true, true);
            selectedPaymentMethodValue = "Qitaf";
        } else if ("vodafone".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            RedPointFragment redPointFragment = RedPointFragment.getInstance(RedPointFragment.params(grandTotal, partialBalance, mobileNo));
            BaseSouqFragment.addToBackStack(activity, redPointFragment, true, true);
            // The listener is set after the push; RedPointFragment calls onClickUpdate back here
            // to refresh the options.
            redPointFragment.setUpdatePayment(this);
            selectedPaymentMethodValue = "Red Points";
        } else if ("valu".equalsIgnoreCase(paymentMethod.getPaymentKey())) {
            // ValU gets the same breakdown as the card screen plus the wallet balance.
            ValUFragment valUFragment = ValUFragment.newInstance(ValUFragment.param(grandTotal, partialBalance, mobileNo,
                    args.getBoolean(IS_MIXED_CART_KEY), args.getDouble(SUB_TOTAL_KEY), args.getBoolean(HAS_WARRANTY_KEY), args.getDouble(WARRANTY_KEY), args.getDouble(SHIPPING_KEY),
                    args.getDouble(IFD_KEY), args.getDouble(DISCOUNT_KEY),
                    args.getString(IFD_DLG_TITLE_KEY), args.getCharSequence(IFD_DLG_MSG_KEY), walletBalance));

            BaseSouqFragment.addToBackStack(activity, valUFragment, true, true);
            selectedPaymentMethodValue = "valu";
        } else {
            selectedPaymentMethodValue = "None";
        }

        PreferenceHandler.putString(activity, "payment_method", selectedPaymentMethodValue);
        paymentOptionClickTracking(selectedPaymentMethodValue);
    }

    /**
     * Stores both messages, possibly null, under fixed preference keys, then lets Utility fill the
     * required-document view from them.
     */
    private void populateCBTMessages(PaymentOptionResponseObject paymentOptionResponseObject) {
        String reqDocMessage = paymentOptionResponseObject.getRequiredDocumentMessage();
        String termCondMessage = paymentOptionResponseObject.getTermAndConditionMessage();
        PreferenceHandler.putString(activity, "req_doc_mesg", reqDocMessage);
        PreferenceHandler.putString(activity, "term_cond_mesg", termCondMessage);
        Utility.inflateReciepentIDUI(activity,tvReqiredDocMessage);
    }

    /**
     * Sends a page load, a SingularHelper event, a GTM checkout step and an AnalyticsTracker
     * event. Any exception is logged, so tracking never blocks the navigation already done.
     */
    private void paymentOptionClickTracking(String paymentMethod) {
        try {
            // Calls super's map, not the override below, so the cart product list is not added
            // here.
            HashMap<String, Object> map = super.getTrackingBaseMap();
            map.put("paymentmethod", paymentMethod);
            map.put("previousPage", getPageName());
            map.put("paymentconfirmation", "Yes");
            trackPageLoad("Payment:Cart:Page", map);

            SingularHelper.trackPaymentOptionClickEvents(activity,"Payment option event",getPageName(),paymentMethod);
            trackCheckoutStep(paymentMethod);

            HashMap<String, Object> params = new HashMap<>();
            params.put("PageName", getPageName());
            params.put("paymentmethod", paymentMethod);
            AnalyticsTracker.trackEventAction("eve117", getPageName(), params);
        } catch (Exception e) {
            SouqLog.e("Error occurred while tracking analytics for payment inside onItemClick", e);
        }
    }

    /**
     * Adds the cart's unit ids joined by ";" (units A, B and C give "A;B;C") and a flag for mixed
     * carts. "makepayment" is added outside the try, so it is present even if reading the cart
     * fails.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> base = super.getTrackingBaseMap();
        try {
            CartDbModule cartDbModule = CartDbModule.newInstance();
            List<Cart> cartItems = cartDbModule.getCartItemList();
            StringBuilder builder = new StringBuilder();
            for (int cartCount = 0; cartCount < cartItems.size(); cartCount++) {
                Cart cartItem = cartItems.get(cartCount);
                if (cartCount != 0) {
                    builder.append(";");
                }
                builder.append(cartItem.getIdUnit());
            }
            base.put("&&products", builder.toString());
            Bundle args = getArguments();
            if (args != null) {
                boolean isAGS = args.getBoolean(IS_MIXED_CART_KEY, false);
                if (isAGS)
                    base.put("AGSpaymentoptions", "AGSpaymentoptions");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        base.put("makepayment", "Yes");
        return base;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Also used as "previousPage" in tracking and as the key for popping this fragment in onError.
     */
    @Override
    public String getPageName() {
        return "Payment Options:Page";
    }

    @Override
    public String getScreenName() {
        return "payment_options_page";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Builds a query string from the gateway parameters. Values of the listed URL keys are
     * URL-encoded and the rest are appended raw, in HashMap iteration order. For example,
     * {amount=10, URL=a/b?x=1} gives "amount=10&URL=a%2Fb%3Fx%3D1" in either order.
     */
    private String getPredefinedParams(HashMap<String, String> map) {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        StringBuilder strBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            // URL values are encoded, the rest is appended as is
            if (key.equalsIgnoreCase("vpc_ReturnURL") || key.equalsIgnoreCase("ACCEPTURL") ||
                    key.equalsIgnoreCase("EXCEPTIONURL") || key.equalsIgnoreCase("CANCELURL") ||
                    key.equalsIgnoreCase("DECLINEURL") || key.equalsIgnoreCase("URL")) {
                strBuilder.append(key);
                strBuilder.append("=");
                String encode = URLEncoder.encode(entry.getValue().toString());
                strBuilder.append(encode);
            } else {
                strBuilder.append(key);
                strBuilder.append("=");
                strBuilder.append(entry.getValue());
            }
            // Each entry is removed after it is appended, so the map passed in is empty
            // afterwards; the check that follows adds "&" only between entries.
            iterator.remove();
            if (iterator.hasNext()) {
                strBuilder.append("&");
            }
        }
        return strBuilder.toString();
    }

    /**
     * Reads the address, confirmation flag and phone numbers from the arguments and shares them
     * with MobileVerificationManager; the address is set there even when null. The views are bound
     * after that.
     */
    private void initView(View view) {

        if (view != null) {
            this.address = getArguments() != null ? (Address) getArguments().getSerializable(ADDRESS_KEY) : null;
            MobileVerificationManager.getInstance().setAddress(address);
            this.isMobileConfirmed = getArguments() != null && getArguments().getBoolean(IS_MOBILE_CONFIRMED_KEY);
            if (getArguments() != null && getArguments().getSerializable(ADDRESS_PHONE_NUMBERS_KEY) != null) {
                this.addressPhoneNumbersList = (ArrayList<String>) getArguments().getSerializable(ADDRESS_PHONE_NUMBERS_KEY);
                MobileVerificationManager.getInstance().setAddressPhoneNumbersList(this.addressPhoneNumbersList);
            }
            addNewCard = view.findViewById(R.id.txt_addNewCreditCard);
            if (addNewCard != null) {
                addNewCard.setOnClickListener(this);
            }

            bankDetail = view.findViewById(R.id.bankDetail);
            lastFourDigit = view.findViewById(R.id.lastFourDigit);
            cardNumber = view.findViewById(R.id.cardNumber);
            cardExpiry = view.findViewById(R.id.cardExpiry);
            savedCCCard = view.findViewById(R.id.savedCCCard);
            tvSavedCC = view.findViewById(R.id.tv_saved_cc);
            tvMorePayment = view.findViewById(R.id.tv_more_payment);
            tvReqiredDocMessage = view.findViewById(R.id.tvReqiredDocMessage);
            binError_tv = view.findViewById(R.id.binError_tv);
            partial_payment_parent_layout = view.findViewById(R.id.partial_payment_parent_layout);
            available_credit_tv = view.findViewById(R.id.available_credit_tv);
            user_account_tv = view.findViewById(R.id.user_account_tv);
            total_amount_payble_tv = view.findViewById(R.id.total_amount_payble_tv);
            order_total_tv = view.findViewById(R.id.order_total_tv);
            tv_deposit_amount = view.findViewById(R.id.tv_deposit_amount);
            orderLevelPromotionLayout = view.findViewById(R.id.parent_orderlevel_promotion);
            bundlePromotionParentSeparator = view.findViewById(R.id.view_bundle_promotion_parent_separator_payment_option);
        }
    }

    /**
     * Brand match ignores case; a null or unknown brand gets the generic card icon.
     */
    public void bankBrandIconChanged(String cardBrand, ImageView cardImg) {
        if (cardBrand != null && cardBrand.equalsIgnoreCase("VISA")) {
            cardImg.setImageResource(R.drawable.visa);
        } else if (cardBrand != null && cardBrand.equalsIgnoreCase("MASTERCARD")) {
            cardImg.setImageResource(R.drawable.master_card);
        } else if (cardBrand != null && cardBrand.equalsIgnoreCase("MAESTRO")) {
            cardImg.setImageResource(R.drawable.maestro);
        } else if (cardBrand != null && cardBrand.equalsIgnoreCase("MEEZA")) {
            cardImg.setImageResource(R.drawable.meeza);
        } else {
            cardImg.setImageResource(R.drawable.ic_credit_card);
        }
    }

    /**
     * Looks the recycler up from getView each time; if the view is gone the list is not filled,
     * and any exception is only logged.
     */
    private void populatePaymentMethodList(ArrayList<PaymentMethod> paymentOptionResult) {
        View view = getView();
        try {
            if (view != null) {
                recyclerView = view.findViewById(R.id.container_payment);
                recyclerView.setData(paymentOptionResult);
                recyclerView.setClickListener(this);
            }
        } catch (Exception e) {
            SouqLog.e("Exception occurred", e);
        }
    }

    /**
     * Returns early when the fragment is detached, because it touches views and calls getString.
     */
    private void inflateSavedCCColumn(SavedCreditCard savedCreditCard) {
        if (!isAdded()) {
            return;
        }
        binError_tv.setVisibility(View.GONE);
        // Without a saved card the list selection is reset to the first row and the saved-card
        // block and both headings are hidden.
        if (savedCreditCard == null) {
            PaymentOptionRecyclerView.selected = 0;
            savedCCCard.setVisibility(View.GONE);
            tvMorePayment.setVisibility(View.GONE);
            tvSavedCC.setVisibility(View.GONE);
        } else {
            this.savedCreditCard = savedCreditCard;
            String cardBrand = savedCreditCard.getBrand().toString();
            String cardName = savedCreditCard.getCardHolderName().toString();
            cardName = AppUtil.getInstance().capitaliseFirstLetterOfEachWord(cardName);
            savedCCCard.setVisibility(View.VISIBLE);
            // A prohibited card shows its BIN error and loses its click listener, so it cannot be
            // tapped; otherwise this fragment handles the tap.
            if(savedCreditCard.isProhibited_card()){
                binError_tv.setVisibility(View.VISIBLE);
                binError_tv.setText(savedCreditCard.getBinErrorMessage());
                if(savedCCCard != null) {
                    savedCCCard.setOnClickListener(null);
                }
            } else {
                if(savedCCCard != null) {
                    savedCCCard.setOnClickListener(this);
                }
            }
            // The "more payment" heading shows only when the shown list has entries.
            boolean payMorePayment = paymentArrayList != null && paymentArrayList.size() > 0;
            tvMorePayment.setVisibility(payMorePayment ? View.VISIBLE : View.GONE);
            tvSavedCC.setVisibility(View.VISIBLE);
            bankBrandIconChanged(cardBrand, bankDetail);
            if (AppUtil.isAppLangEnglish()) {
                // The number must have at least four characters. For a card number ending in 5678,
                // English gives "****5678", and other languages put the mask after the digits:
                // "5678****".
                String cardNumber = "****" + savedCreditCard.getCardNo().substring(savedCreditCard.getCardNo().length() - 4, savedCreditCard.getCardNo().length());
                this.lastFourDigit.setText(cardNumber);
            } else {
                String cardNumber = savedCreditCard.getCardNo().substring(savedCreditCard.getCardNo().length() - 4, savedCreditCard.getCardNo().length()) + "****";
                this.lastFourDigit.setText(cardNumber);
            }
            this.cardNumber.setText(cardName);
            String expiryDate = getString(R.string.expires_on) + ": " + savedCreditCard.getExpiryDateMonth() + "/" + savedCreditCard.getExpiryDateYear();
            cardExpiry.setText(expiryDate);
            // The add-new-card link shows only when a card entry was taken out of the list, so it
            // can open that method.
            if (creditCardPaymentOption != null) {
                addNewCard.setVisibility(View.VISIBLE);
            } else {
                addNewCard.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Handles the saved-card tap and the add-new-card link; any other id goes to the final else
     * and is tracked as "SavedCC".
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        double grandTotal = 0;

        AppUtil appUtil = new AppUtil();
        Bundle args = getArguments();

        if (args != null) {
            grandTotal = args.getDouble(ARG_GRANDTOTAL);
        }
        if (id == R.id.savedCCCard) {

            double promotiondiscount = 0;
            double partialTotal = 0;
            // With a coupon applied, or with no order, item or bundle promotions at all, no BIN
            // discount is computed and partialTotal is simply partialTotalBalance (0 when there is
            // no split).
            if (appUtil.isCouponApplied() || ((CartPromotions.getInstance().getOrder_level() == null || CartPromotions.getInstance().getOrder_level().size() <= 0)
                    && (CartPromotions.getInstance().getItem_level() == null || CartPromotions.getInstance().getItem_level().size() <= 0)
                    && (CartPromotions.getInstance().getBundle_level() == null || CartPromotions.getInstance().getBundle_level().size() <= 0))) {
                if (partialTotalBalance != 0) {
                    partialTotal = partialTotalBalance;

                } else {
                    partialTotal = 0;
                }
            } else {
                // A BIN promotion is computed on the amount still due. For example, with partial
                // 380 and a discount of 50, partialTotal becomes 330 and a grand total of 500
                // becomes 450. If the discount is not below 380, both amounts stay unchanged, but
                // the discount is still passed on.
                if (partialTotalBalance > 0) {
                    promotiondiscount = appUtil.getPromoDiscountOnSavedCC(activity, savedCreditCard.getBinCard(), partialTotalBalance);
                    partialTotal = partialTotalBalance;
                    if (partialTotalBalance > promotiondiscount) {
                        partialTotal = partialTotalBalance - promotiondiscount;
                        grandTotal = grandTotal - promotiondiscount;
                    }
                } else {
                    // Without a split the discount comes off the grand total: 500 with a discount
                    // of 50 gives 450, and partialTotal stays 0.
                    promotiondiscount = appUtil.getPromoDiscountOnSavedCC(activity, savedCreditCard.getBinCard(), grandTotal);
                    grandTotal = grandTotal - promotiondiscount;
                    partialTotal = 0;
                }
            }


            try {
                SavedCCDialog dialog = new SavedCCDialog();
                // The grand total goes to the dialog as a String, together with the breakdown, the
                // wallet balance and the mixed-cart flag.
                dialog.setArguments(SavedCCDialog.params(savedCreditCard, String.valueOf(grandTotal), partialTotal, promotiondiscount, args.getDouble(SUB_TOTAL_KEY),
                        args.getBoolean(HAS_WARRANTY_KEY), args.getDouble(WARRANTY_KEY), args.getDouble(SHIPPING_KEY),
                        args.getDouble(IFD_KEY), args.getDouble(DISCOUNT_KEY), walletBalance, false, args.getBoolean(IS_MIXED_CART_KEY)));

                // Errors found in the dialog come back here and are shown through
                // showDialogForError with their key.
                dialog.setPaymentCallBack(paymentCallBack = new PaymentCallBack() {
                    @Override
                    public void onErrorDetect(Object context, SQException exception) {

                        try {
                            String errorKey = exception.getErrorKey();
                            showDialogForError(exception.getErrorDetails(), true, errorKey, exception);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                BaseSouqFragment.addToBackStack(activity, dialog, false, true);
            } catch (Exception e) {
                //On Background and Saved is called can trigger exception
                SouqLog.d("SavedCCDialog not shown as onSaved is called. App seems to be in background", e);
            }
        }
        String selectedPaymentMethodValue;
        if (id == R.id.txt_addNewCreditCard) {
            String paymentMethod;
            // "fort" is used only when the removed card entry has that key; with no such entry, or
            // a null one, the link falls back to "creditcard".
            if (creditCardPaymentOption != null && creditCardPaymentOption.getPaymentKey().equalsIgnoreCase("fort")) {
                paymentMethod = "fort";
                selectedPaymentMethodValue = "fort";
            } else {
                paymentMethod = "creditcard";
                selectedPaymentMethodValue = "Credit Card";
            }
            CreditCardFragment creditCardFragment = CreditCardFragment.getInstance(CreditCardFragment.getArguments(grandTotal, partialTotalBalance, paymentMethod,
                    args.getBoolean(IS_MIXED_CART_KEY), args.getDouble(SUB_TOTAL_KEY), args.getBoolean(HAS_WARRANTY_KEY), args.getDouble(WARRANTY_KEY), args.getDouble(SHIPPING_KEY),
                    args.getDouble(IFD_KEY), args.getDouble(DISCOUNT_KEY),
                    args.getString(IFD_DLG_TITLE_KEY), args.getCharSequence(IFD_DLG_MSG_KEY), walletBalance, isSavedCardDisable));
            BaseSouqFragment.addToBackStack(activity, creditCardFragment, true, true);
            PreferenceHandler.putString(activity, "payment_method", selectedPaymentMethodValue);
        } else {
            // Reached by the saved-card tap, which was handled above.
            selectedPaymentMethodValue = "SavedCC";
        }
        paymentOptionClickTracking(selectedPaymentMethodValue);
    }

    @Override
    public void onKnowMoreClick(PaymentMethod item) {

    }

    /**
     * Shows the wallet block only when the wallet balance is above 0 and the grand total is
     * greater than the unformatted wallet balance; in every other case the block is hidden and
     * partialTotalBalance keeps its value.
     */
    private void walletLayoutForPartialPayment(PaymentOptionResponseObject.PartialInfo walletPaymentOptionResult) {
        try {
            if (walletPaymentOptionResult != null) {
                if (walletPaymentOptionResult.getWalletBalance() > 0 && getArguments().getDouble(ARG_GRANDTOTAL) > Utility.getUnformattedPrice(walletPaymentOptionResult.getWalletBalanceFormatted())) {
                    try {
                        double grandTotal = 0;
                        if (getArguments() != null) {
                            grandTotal = getArguments().getDouble(ARG_GRANDTOTAL);
                        }


                        // For example, a grand total of 500 and a wallet of 120 give 380 payable,
                        // which becomes partialTotalBalance.
                        double totalPayable = grandTotal - walletPaymentOptionResult.getWalletBalance();
                        // Rounds the difference through the app's decimal format so the stored
                        // value matches what is displayed.
                        totalPayable = Double.parseDouble(Utility.getDecimalFormatWithoutComma(activity).format(totalPayable));


                        partial_payment_parent_layout.setVisibility(View.VISIBLE);
                        String avail_credit = getString(R.string.available_credit) + " " + walletPaymentOptionResult.getWalletBalanceFormatted();

                        // Strips any minus sign from the formatted balance and adds one in front,
                        // so the deduction always shows a single minus.
                        String amount = "-" + walletPaymentOptionResult.getWalletBalanceFormatted().replace("-", "");
                        available_credit_tv.setText(avail_credit);
                        user_account_tv.setText(amount);

                        total_amount_payble_tv.setText(Utility.getFormattedPrice(activity, Double.valueOf(totalPayable)));
                        order_total_tv.setText(Utility.getFormattedPrice(activity, Double.valueOf(grandTotal)));
                        partialTotalBalance = totalPayable;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns so the block is not hidden by the line after the if.
                    return;
                }
            }
            partial_payment_parent_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a back-button press with the app's base tracking context.
     */
    @Override
    public void trackBackButtonClicked() {
        try {
            HashMap<String, Object> map = AppUtil.getTrackingBaseContextDataMap(activity);
            map.put("userengagement", "pobackbuttonclicked");
            AnalyticsTracker.productByKeyValue(getPageName(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that SavedCCDialog uses to hand an error back to this screen.
     */
    public interface PaymentCallBack {
        void onErrorDetect(Object context, SQException exception);
    }

    /**
     * Called by RedPointFragment: reloads the payment options and shows the deposit text only when
     * it is non-empty.
     */
    @Override
    public void onClickUpdate(String mDepositCost) {
        try {
            getPaymentOptions();
            showLoader();
            if (!TextUtils.isEmpty(mDepositCost) && mDepositCost.length() > 0) {
                tv_deposit_amount.setText(mDepositCost);
                tv_deposit_amount.setVisibility(View.VISIBLE);
            } else {
                tv_deposit_amount.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PayPal dialog id sends the request for "paypal" with a fixed product string; every other
     * id uses the key of selectedPaymentMethod, which covers CashU, Knet and PayEasy.
     */
    @Override
    public void onOkClicked(int dialogId) {
        if(dialogId == MobileConstants.ID_CUSTOM_DUTY_CONFIRM_PAYPAL){
            hitPreparePaymentMethod("paypal", "a:1:{s:7:\"product\";s:12:\"checkout_api\";");
        } else {
            hitPreparePaymentMethod(selectedPaymentMethod.getPaymentKey(), null);
        }
    }

    /**
     * Cancel sends no request, so the tapped method stays recorded and nothing opens.
     */
    @Override
    public void onCancelClicked(int dialogId) {

    }

    /**
     * Returns "Disabled" when no COD entry exists. Each COD entry overwrites the result, so the
     * last one decides; a disabled one also sets the "cod_disable" preference to true. The key
     * match here is case-sensitive.
     */
    private String getCODStatus(ArrayList<PaymentMethod> paymentMethodsList) {
        String state = "Disabled";
        if (paymentMethodsList != null) {
            for (int i = 0; i < paymentMethodsList.size(); i++) {
                if (paymentMethodsList.get(i).getPaymentKey().equals("cash_on_delivery")) {
                    if (paymentMethodsList.get(i).isDisabled()) {
                        PreferenceHandler.putBoolean(activity, "cod_disable", true);
                        state = "Disabled" + ":" + "Exceed Strike Limit";
                    } else {
                        state = "Enabled";
                    }
                }
            }
        }
        return state;
    }

    /**
     * Takes the last "creditcard" or "fort" entry out of the given list and keeps it in
     * creditCardPaymentOption. For example, [cod, creditcard, paypal] becomes [cod, paypal]. Only
     * one entry is removed, the passed list itself is changed, and with no match the field is
     * cleared.
     */
    private ArrayList<PaymentMethod> removeCCFromMorePaymentList(ArrayList<PaymentMethod> paymentMethods) {
        int index = 0, position = -1;
        for (PaymentMethod paymentMethod : paymentMethods) {
            String paymentKey = paymentMethod.getPaymentKey();
            if ("creditcard".equalsIgnoreCase(paymentKey)
                    || "fort".equalsIgnoreCase(paymentKey)) {
                creditCardPaymentOption = paymentMethod;
                position = index;
            }
            index++;
        }
        if (position != -1) {
            paymentMethods.remove(position);

        } else {
            creditCardPaymentOption = null;
        }

        return paymentMethods;
    }

    /**
     * Tags the request with REQUEST_PREPAREPAYMENT so onComplete sends the reply to the web-view
     * switch; the product is null except for the PayPal path.
     */
    private void hitPreparePaymentMethod(String paymentKey, String product) {
        showLoader();
        paymentOptionModule.preparePaymentMethod(paymentOptionModule.REQUEST_PREPAREPAYMENT,
                SQApplication.getSqApplicationContext(), this, product, paymentKey, null);
    }

    /**
     * Sends the GTM select-payment step only when the cart item list is non-null.
     */
    private void trackCheckoutStep(String paymentMethod) {
        List<Product> productList = Utility.getCartItems();
        if (productList != null) {
            GtmTrackerObject mGtmTrackerObject = new GtmTrackerObject();
            mGtmTrackerObject.setProductList(productList);
            mGtmTrackerObject.setPaymentMethodName(paymentMethod);
            GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(),
                    mGtmTrackerObject, GTMUtils.StepConstants.stepSelectPayment);
        }
    }

    /**
     * Feeds the flag sent with the option request; it is true only when the preference is on and
     * the selected country code is "eg".
     */
    private boolean shouldIncludeValuPayment() {
        Context context = SQApplication.getSqApplicationContext();
        boolean isboundleproductpriceincluded = PreferenceHandler.getBoolean(context, "config_valu_payment" , false);
        String cvsCountry = PreferenceHandler.getSelectedCountry(context);
        boolean isEgypt =  "eg".equalsIgnoreCase(cvsCountry);
        if(isboundleproductpriceincluded && isEgypt) {
            return true;
        } else {
            return false;
        }
    }
}
