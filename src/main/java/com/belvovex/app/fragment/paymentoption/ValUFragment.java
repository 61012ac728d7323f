/*
 * Runs a ValU checkout screen. When the view is first built, it asks for an OTP, then fills the
 * pin view from a retrieved SMS or from user input and verifies the code. After that it shows the
 * installment plans and terms, and placing the order sends the chosen plan's installment count and
 * opens a thank-you page. Server calls go through ValUModule with this fragment as the listener,
 * and results are told apart by response type in onComplete and by integer tag in onError. Prices
 * come only from the arguments Bundle built by param and from the cart-wide Waffar transaction in
 * CartPromotions.
 */
package com.belvovex.app.fragment.paymentoption;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.apimanager.response.valuotp.ValUInstallment;
import com.belvovex.apimanager.response.valuotp.ValUVerifyOTPResponseObject;
import com.belvovex.apimanager.response.valuotp.ValuPlaceOrderResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.pinview.SouqValUPinView;
import com.belvovex.app.customview.recyclerview.InstallmentValURecyclerView;
import com.belvovex.app.fragment.accounts.BrowserFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.MobileVerificationManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SmsBrReceiver;
import com.belvovex.app.mobileutils.SouqLinkMovementMethod;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.interfaces.SMSReceiveListener;
import com.belvovex.businesslayer.module.ValUModule;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as the listener for pin completion, clicks, retrieved SMS codes and plan
 * selection, so every callback changes the same view fields that onCreateView sets up.
 */
public class ValUFragment extends BaseSouqFragment implements SouqValUPinView.OnPinsCompletedListener, View.OnClickListener, SMSReceiveListener, InstallmentValURecyclerView.OnItemSelected {

    /**
     * Request tags handed to ValUModule; onError compares the tag against VERIFY_OTP_VALU to
     * decide whether to show the server's error details in a dialog.
     */
    public static final int GENERATE_OTP_VALU = 19;
    public static final int VERIFY_OTP_VALU = 20;
    public static final int PLACE_ORDER_VALU = 21;

    /**
     * GRAND_TOTAL holds param's totalAmount argument and PARTIAL_TOTAL holds its grandTotal
     * argument; checkForPriceUI shows PARTIAL_TOTAL when it is nonzero and otherwise falls back to
     * GRAND_TOTAL.
     */
    public static final String GRAND_TOTAL = "grandtotal";
    public static final String PARTIAL_TOTAL = "partialTotal";

    public SouqValUPinView souqValUPinView;
    public ValUModule valUModule;
    public InstallmentValURecyclerView installmentValURecyclerView;
    public RelativeLayout rLAfterOTP;
    public TextView resendCodeTextView;
    /**
     * Cached root view; onCreateView inflates and wires it only when this is null, so a view
     * re-created for the same instance reuses it without asking for a new OTP.
     */
    public View fragmentView;
    public CheckBox termCondition;
    public Button btnPlaceOrder;
    public CardView cardViewPlaceOrder;
    /**
     * Obtained in onAttach, before onCreateView calls generateOTP, which calls startVerifySms and
     * needs this client.
     */
    public SmsRetrieverClient smsRetrieverClient;
    public TextView tvTermsCond;
    /**
     * Registered against the application context in onCreate and unregistered from that same
     * context in onDestroy, which then sets this field to null.
     */
    public SmsBrReceiver smsReceiver;

    public TextView installmentPrice;

    public RelativeLayout rlTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscountLabel;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * input comes through setArguments.
     */
    public ValUFragment() {

    }

    public static ValUFragment newInstance(Bundle params) {
        ValUFragment valUFragment = new ValUFragment();
        valUFragment.setArguments(params);
        return valUFragment;
    }

    private static final String SUB_TOTAL_KEY = "SubTotalKey";
    private static final String HAS_WARRANTY_KEY = "HasWarrantyKey";
    private static final String WARRANTY_KEY = "WarrantyKey";
    private static final String SHIPPING_KEY = "ShippingKey";
    private static final String IDF_KEY = "IdfKey";
    private static final String COD_KEY = "CodKey";
    private static final String IFD_DIALOG_TITLE_KEY = "IfdDlgTitleKey";
    private static final String IFD_DIALOG_MESSAGE_KEY = "IfdDlgMsgKey";
    private static final String MOBILE_NO = "mobile_no";
    private static final String IS_MIXED_CART_KEY = "IsMixedCartKey";

    private static final int IFD_RECURRENCE_REQUEST_CODE = 10001;

    /**
     * Packs every value the screen reads into one Bundle. For example, param(500, 450, ...) stores
     * 500 under GRAND_TOTAL and 450 under PARTIAL_TOTAL, so the price label shows 450. The wallet
     * balance goes under PaymentOptionFragment's key, which populatePriceBreakdownSection reads
     * back.
     */
    public static Bundle param(double totalAmount, double grandTotal, String mobile_no, boolean IsMixedCart,
                               double subTotal, boolean hasWarranty, double warrantyValue, double shipment,
                               double idfValue, double codValue, String ifdDlgTitle, CharSequence ifdDlgMsg, double wlltBal) {
        Bundle bundle = new Bundle();
        bundle.putDouble(GRAND_TOTAL, totalAmount);
        bundle.putDouble(PARTIAL_TOTAL, grandTotal);
        bundle.putString(MOBILE_NO, mobile_no);
        bundle.putBoolean(IS_MIXED_CART_KEY,IsMixedCart);

        bundle.putDouble(SUB_TOTAL_KEY, subTotal);
        bundle.putBoolean(HAS_WARRANTY_KEY, hasWarranty);
        bundle.putDouble(WARRANTY_KEY, warrantyValue);
        bundle.putDouble(SHIPPING_KEY, shipment);
        bundle.putDouble(IDF_KEY, idfValue);
        bundle.putDouble(COD_KEY, codValue);
        bundle.putString(IFD_DIALOG_TITLE_KEY, ifdDlgTitle);
        bundle.putCharSequence(IFD_DIALOG_MESSAGE_KEY, ifdDlgMsg);
        bundle.putDouble(PaymentOptionFragment.WALLET_BALANCE_KEY,wlltBal);

        return bundle;
    }

    /**
     * Builds a new map on each call, so the entries trackPlaceOrderOmniture adds never carry over
     * into a later tracking call.
     */
    @NonNull
    private HashMap<String, Object> getMapTrack() {
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("previousPage", "Payment Options:Page");
        return valueMap;
    }

    @Override
    public String getPageName() {
        return "Payment:Cart:Page";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "payment_cart_page";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Runs before onCreate and onCreateView, so smsRetrieverClient is ready by the time the first
     * OTP request starts the retriever.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        smsRetrieverClient = SmsRetriever.getClient(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);

        setToolbarTitle(getResources().getString(R.string.valu_title));
        // Keeps an existing receiver if there is one; onDestroy sets the field to null, so a later
        // onCreate on this instance builds a fresh one.
        if (smsReceiver == null) {
            smsReceiver = new SmsBrReceiver();
        }

        IntentFilter smsIntentFilter = new IntentFilter();
        smsIntentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Listens only for the SMS Retriever broadcast action. This registration must be matched
        // by the unregisterReceiver call in onDestroy on the same context.
        SQApplication.getSqApplicationContext().registerReceiver(smsReceiver, smsIntentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything inside runs once per instance, including the OTP request, so a repeat
        // onCreateView returns the existing tree unchanged.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragmentvalu, container, false);
            installmentValURecyclerView = fragmentView.findViewById(R.id.recycler_view_installment);
            installmentValURecyclerView.setOnItemSelected(this);
            // Never null; missing arguments give an empty Bundle, so mobileNo is then null and is
            // printed as "null" in the message.
            Bundle params = getArgumentsWithBundle();
            String mobileNo = params.getString(MOBILE_NO);
            rLAfterOTP = fragmentView.findViewById(R.id.afterOTP);
            rLAfterOTP.setVisibility(View.GONE);
            tvTermsCond = fragmentView.findViewById(R.id.terms_and_condition_valu);
            TextView otpMobileMsg = fragmentView.findViewById(R.id.otpMobileMsg);
            otpMobileMsg.setText(String.format("%s %s", getString(R.string.otp_valu), mobileNo));
            termCondition = fragmentView.findViewById(R.id.checkbox_tnc_valu);
            resendCodeTextView = fragmentView.findViewById(R.id.otpResend);
            resendCodeTextView.setOnClickListener(this);
            cardViewPlaceOrder = fragmentView.findViewById(R.id.cardViewPlaceOrder);
            btnPlaceOrder = fragmentView.findViewById(R.id.btnPlaceOrder);//Intialize the button
            installmentPrice = fragmentView.findViewById(R.id.installmentPrice);

            // Overlay that blocks the OTP area once verification succeeds. It stays hidden until
            // showInstallmentSection shows it. Its touch listener always returns true, which
            // consumes the touch, and while the overlay is visible it also stops the parent from
            // intercepting the gesture.
            ImageView ivBlockValu = fragmentView.findViewById(R.id.ivBlockValu);
            ivBlockValu.setVisibility(View.GONE);
            ivBlockValu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getVisibility() == View.VISIBLE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            });

            btnPlaceOrder.setOnClickListener(this);
            // Each toggle re-evaluates the checkbox and switches the place-order card between its
            // enabled and disabled look.
            termCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    handlePlaceOrderVisibility();
                }
            });

            // The order matters: valUModule and souqValUPinView must exist before generateOTP uses
            // them, and populatePriceBreakdownSection must look up the Waffar views before the two
            // Waffar update calls below touch them.
            valUModule = new ValUModule();
            souqValUPinView = new SouqValUPinView(fragmentView, getActivity());
            populatePriceBreakdownSection(fragmentView);
            checkForPriceUI(fragmentView);
            generateOTP();

            souqValUPinView.setOnPinsCompletedListener(this);

            updateCartWaffarDiscountPaymentRow();
            updateForWaffarDiscountLabel(new AppUtil().isCouponApplied());

        }
        return fragmentView;
    }

    /**
     * Clears any earlier digits and starts the SMS retriever before sending the request, so the
     * code's SMS can be caught when it arrives. The loader shown here is hidden again in
     * onComplete or onError. The customer id and access token are read fresh on each call,
     * including resends.
     */
    private void generateOTP() {

        souqValUPinView.clearVerificationCode();
        startVerifySms();
        showLoader();
        String strCustomerId = String.valueOf(Utility.getCustomerId(SQApplication.getSqApplicationContext()));
        String strToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        valUModule.generateOTP(activity, GENERATE_OTP_VALU, strCustomerId, strToken, this);
    }

    /**
     * Sends the entered code with the same customer id and token lookup as generateOTP; the plans
     * arrive in onComplete as a ValUVerifyOTPResponseObject.
     */
    private void verifyOTP(String otp) {
        showLoader();
        String strCustomerId = String.valueOf(Utility.getCustomerId(SQApplication.getSqApplicationContext()));
        String strToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        valUModule.verifyOTP(activity, VERIFY_OTP_VALU, strCustomerId, otp, strToken, this);
    }

    /**
     * Hides the loader in every case. Only a failed verify request with non-empty error details
     * gets the custom dialog; every other failure, including generate and place-order errors, goes
     * to the base class handling.
     */
    @Override
    public void onError(Object tag, SQException error) {
        hideLoader();
        if (tag instanceof Integer && ((int) tag == VERIFY_OTP_VALU) && !TextUtils.isEmpty(error.getErrorDetails())) {
            showDialogForError(error.getErrorDetails());
        } else {
            super.onError(tag, error);
        }
    }


    /**
     * Called once all pin boxes are filled, whether by typing or by onSMSReceived; it verifies
     * straight away and closes the keyboard.
     */
    @Override
    public void onPinsEntered(String enteredOtp) {
        verifyOTP(enteredOtp);//after Pin completed
        Utility.hideSoftKeyboard(activity);
    }

    /**
     * Handles the resend link, the place-order button and the ivIfd icon; ivIfd gets this listener
     * in populatePriceBreakdownSection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otpResend:
                generateOTP();
                break;
            case R.id.btnPlaceOrder:

                // Checks the terms checkbox again at click time, so a click that gets through
                // while it is unchecked places no order.
                if (placeOrderVisibilityCondition()) {
                    placeOrder();
                }
                break;

            case R.id.ivIfd:
                Bundle params = getArgumentsWithBundle();
                // Missing keys default to empty values, and the dialog opens only when both the
                // title and the message are non-empty.
                String title = params.getString(IFD_DIALOG_TITLE_KEY, "");
                CharSequence message = params.getCharSequence(IFD_DIALOG_MESSAGE_KEY, "");
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                    SouqDialog.newInstance().showOrderSummaryIfdDialog(this, message, title, IFD_RECURRENCE_REQUEST_CODE);
                }

                break;
        }
    }

    /**
     * Pushed through MobileVerificationManager once startVerifySms succeeds; the code goes into
     * the pin view, which then reports completion like typed input.
     */
    @Override
    public void onSMSReceived(String code) {
        souqValUPinView.fillWithVerificationCode(code);
    }

    /**
     * Reveals the plan section, then locks the OTP row by disabling it and showing the blocking
     * overlay. getView can be null if the view is gone, so that part is guarded, while the cached
     * fields are used directly.
     */
    private void showInstallmentSection() {
        View view = getView();

        rLAfterOTP.setVisibility(View.VISIBLE);
        souqValUPinView.clearFocus();

        //Dims the resend button
        resendCodeTextView.setAlpha(0.5f);

        if (view != null) {
            RelativeLayout rlOtp = view.findViewById(R.id.rlOtp);
            ImageView ivBlockValu = view.findViewById(R.id.ivBlockValu);
            rlOtp.setClickable(false);
            rlOtp.setEnabled(false);
            ivBlockValu.setVisibility(View.VISIBLE);
        }
    }

    private void ShowInstallmentDataOnList(List<ValUInstallment> valUInstallments) {
        installmentValURecyclerView.setData(valUInstallments);
    }

    /**
     * Renders the server's HTML terms. Link clicks go to openWebUrl, and the handler returns true
     * to mark each click as handled.
     */
    private void handleTermAndCondition(TextView tvTermsCond, String termsText) {
        tvTermsCond.setText(Html.fromHtml(termsText));
        tvTermsCond.setLinksClickable(true);
        tvTermsCond.setMovementMethod(SouqLinkMovementMethod.getInstance());
        AppUtil.removeUnderlines((Spannable) tvTermsCond.getText());
        SouqLinkMovementMethod.linkifyHtml(tvTermsCond).setOnLinkClickListener(new SouqLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView textView, String url) {
                openWebUrl(url);
                return true;
            }
        });
    }

    /**
     * Ignores empty URLs; any other URL opens in an in-app BrowserFragment titled with the ValU
     * name and pushed onto the back stack.
     */
    private void openWebUrl(String url) {
        String title = getResources().getString(R.string.valu_name);
        if (!TextUtils.isEmpty(url)) {
            BrowserFragment browserFragment = BrowserFragment.newInstance(BrowserFragment.params(title, url));
            BaseSouqFragment.addToBackStack(activity, browserFragment, true);
        }
    }


    /**
     * Calls super before the loader is hidden and before the response-specific handling runs. A
     * verify response only changes the screen when its status string parses to 200 and the plan
     * list is non-empty. Integer.parseInt needs a numeric status and throws otherwise.
     */
    @Override
    public void onComplete(Object object, BaseResponseObject baseResponseObject) {
        super.onComplete(object, baseResponseObject);
        hideLoader();
        if (baseResponseObject instanceof ValUVerifyOTPResponseObject) {
            ValUVerifyOTPResponseObject responseObject = (ValUVerifyOTPResponseObject) baseResponseObject;
            int statusCode = Integer.parseInt(responseObject.getStatus());
            if (statusCode == 200) {
                List<ValUInstallment> valUInstallments = responseObject.getListValU();
                if (valUInstallments != null && !valUInstallments.isEmpty()) {
                    String tncText = responseObject.getTerm_text();

                    // Chooses the plan to show. If the API did not mark one, the first plan is
                    // flagged and index 0 is used; otherwise the first flagged plan is used. For
                    // flags false, true, false, the index is 1.
                    int valuSelectedIndex = 0;
                    if (!responseObject.isPlanSelectedFromApi()) {
                        valUInstallments.get(0).setSelected(true);
                    }
                    if (responseObject.isPlanSelectedFromApi()) {
                        valuSelectedIndex = getSelectedValuInstallment(valUInstallments);
                    }
                    ValUInstallment valuSelectedInstallment = valUInstallments.get(valuSelectedIndex);
                    reloadUIForSelectedPlan(valuSelectedInstallment, valuSelectedIndex);
                    handleTermAndCondition(tvTermsCond, tncText);
                    showInstallmentSection();
                    ShowInstallmentDataOnList(valUInstallments);
                    souqValUPinView.removeListener();
                }
            }

        } else if (baseResponseObject instanceof ValuPlaceOrderResponseObject) {
            // Uses the server's formatted amount, converted back to a number, when it is present.
            // Otherwise it falls back to the GRAND_TOTAL argument, so an empty amount with
            // totalAmount 500 gives 500.0.
            ValuPlaceOrderResponseObject responseObject = (ValuPlaceOrderResponseObject) baseResponseObject;
            String OrderId = responseObject.getOrderId();
            String valuPriceFormatted = responseObject.getAmountFormatted();
            double amount = !TextUtils.isEmpty(valuPriceFormatted) ? Utility.getUnformattedPrice(valuPriceFormatted) : getArgumentsWithBundle().getDouble(GRAND_TOTAL);
            openThankYouPage(OrderId, amount);
        }
    }

    /**
     * Sends only the selected plan's installment count, as a string. Tracking fires right after
     * the request is dispatched, before any response arrives.
     */
    private void placeOrder() {
        showLoader();
        String selectedValuInstallmentNo = String.valueOf(installmentValURecyclerView.getSelectedValU().getInstallmentsNo());
        valUModule.placeOrderValuInstallment(activity, PLACE_ORDER_VALU, selectedValuInstallmentNo, this);
        trackPlaceOrderOmniture();
    }

    /**
     * Adds order-click details to the base map; event111 is set to 1 only when the cart was
     * flagged as mixed in the arguments.
     */
    private void trackPlaceOrderOmniture(){
        HashMap<String, Object> valueMap = getMapTrack();
        valueMap.put("userengagement", "ValUConfirmOrderClicked");
        valueMap.put("placeorder", "Yes");
        valueMap.put("paymentmethod", "valu");
        Bundle params = getArgumentsWithBundle();

        if(params.getBoolean(IS_MIXED_CART_KEY,false)){
            valueMap.put("event111", 1);
        }

        trackPageLoad(getPageName(), valueMap);
    }

    /**
     * The order value reaches ThankYouFragment as String.valueOf(double), so 1250 becomes
     * "1250.0"; the payment method is passed as "valu".
     */
    private void openThankYouPage(String orderId, double orderValue) {
        ThankYouFragment thankYouFragment = ThankYouFragment.newInstance(ThankYouFragment.params(orderId, String.valueOf(orderValue), "valu"));
        BaseSouqFragment.addToBackStack(activity, thankYouFragment, true, true);
    }

    /**
     * Returns the index of the first plan whose selected flag is set, or -1 if no plan has it set.
     */
    private int getSelectedValuInstallment(List<ValUInstallment> valUInstallments) {
        for (int index = 0; index < valUInstallments.size(); index++) {
            if (valUInstallments.get(index).isSelected()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Deselection events are ignored; only a newly selected plan updates the installment price
     * line.
     */
    @Override
    public void onItemSelected(ValUInstallment selectedInstallment, int position, boolean isSelected) {
        if (isSelected) {
            reloadUIForSelectedPlan(selectedInstallment, position);
        }
    }

    /**
     * Builds the summary as "(amount x count)". For example, amount "250.00" with count "6" gives
     * "(250.00 x 6)". The line is hidden when the plan is null, the position is negative, or
     * either formatted string is empty.
     */
    private void reloadUIForSelectedPlan(ValUInstallment selectedInstallment, int position) {
        if (selectedInstallment != null && position >= 0) {
            String installmentNumber = selectedInstallment.getInstallmentNumberFormatted();
            String installmentPriceStr = selectedInstallment.getInstallmentAmountFormatted();
            if (TextUtils.isEmpty(installmentNumber) || TextUtils.isEmpty(installmentPriceStr)) {
                installmentPrice.setVisibility(View.GONE);
                return;
            }
            String priceToShow = "(" + installmentPriceStr + " x " + installmentNumber + ")";
            installmentPrice.setText(priceToShow);
            installmentPrice.setVisibility(View.VISIBLE);
        } else {
            installmentPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Starting the retriever is asynchronous. The fragment becomes the SMS listener only when the
     * start succeeds; on failure it only logs, and the user can still type the code.
     */
    private void startVerifySms() {
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MobileVerificationManager.getInstance().setSmsReceiveListener(ValUFragment.this);
                SouqLog.d("SmsRetrievalResult status: Success");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                SouqLog.e("SmsRetrievalResult start failed.", e);
            }
        });
    }

    /**
     * Clears the shared SMS listener so the manager stops calling back into this fragment. The
     * receiver field is set to null after unregistering, so a second pass skips the unregister
     * call, which would otherwise throw IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MobileVerificationManager.getInstance().setSmsReceiveListener(null);

        if (smsReceiver != null) {
            SQApplication.getSqApplicationContext().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    //enables place order button if checkbox is checked
    private void handlePlaceOrderVisibility() {
        if (placeOrderVisibilityCondition()) {
            enablePlaceOrder();
        } else {
            disablePlaceOrder();
        }
    }

    /**
     * The single gate for ordering, used both by the checkbox listener and at click time; it
     * depends only on the terms checkbox.
     */
    private boolean placeOrderVisibilityCondition() {
        return termCondition.isChecked();
    }


    /**
     * Grays out the card and blocks clicks; it leaves the max elevation that enablePlaceOrder sets
     * untouched.
     */
    private void disablePlaceOrder() {
        btnPlaceOrder.setEnabled(false);
        btnPlaceOrder.setClickable(false);
        cardViewPlaceOrder.setAlpha(0.5f);
        cardViewPlaceOrder.setCardBackgroundColor(getResources().getColor(R.color.greyLine));
    }

    /**
     * Restores full opacity and the green background; the max elevation of 2 is set only here.
     */
    private void enablePlaceOrder() {
        btnPlaceOrder.setEnabled(true);
        btnPlaceOrder.setClickable(true);
        cardViewPlaceOrder.setAlpha(1f);
        cardViewPlaceOrder.setMaxCardElevation(2f);
        cardViewPlaceOrder.setCardBackgroundColor(getResources().getColor(R.color.greenLine));
    }

    /**
     * Any nonzero PARTIAL_TOTAL, even a negative one, takes priority. For example, PARTIAL_TOTAL 0
     * with GRAND_TOTAL 500 shows 500 formatted.
     */
    private void checkForPriceUI(View view) {
        Bundle params = getArgumentsWithBundle();
        TextView priceText = view.findViewById(R.id.txt_item_price);
        double totalAmount = params.getDouble(GRAND_TOTAL);
        double grandTotal = params.getDouble(PARTIAL_TOTAL);
        priceText.setTextColor(getResources().getColor(R.color.sort_text));
        if (grandTotal != 0) {
            priceText.setText(Utility.getFormattedPrice(getActivity(), grandTotal));
        } else {
            priceText.setText(Utility.getFormattedPrice(getActivity(), totalAmount));
        }
    }

    /**
     * Gives 0 when there is no Waffar transaction or when it is not flagged visible; otherwise
     * gives the transaction's discount.
     */
    private double getWaffarDiscount() {
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        double waffarDiscount = 0;
        boolean isVisible = waffarTransaction != null && waffarTransaction.shouldWaffarTransactionVisible();
        if (isVisible) {
            waffarDiscount = waffarTransaction.getWaffarDiscount();
        }
        return waffarDiscount;
    }

    /**
     * Shows the Waffar row only when no coupon is applied and the discount is positive. A discount
     * of 30 with a coupon applied stays hidden.
     */
    private void updateForWaffarDiscountLabel(boolean isCouponApplied) {
        double waffarDiscount = getWaffarDiscount();
        int visibility = View.GONE;

        if (!isCouponApplied && waffarDiscount > 0D) {
            visibility = View.VISIBLE;
        }

        rlTotalWaffarDiscount.setVisibility(visibility);
    }

    /**
     * Fills in only the row's text, with a "- " prefix on the label; the row's visibility is set
     * by updateForWaffarDiscountLabel, which runs after this in onCreateView.
     */
    private void updateCartWaffarDiscountPaymentRow() {
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();

        if (waffarTransaction != null) {
            String waffarDiscountLabel = String.format("- %s", waffarTransaction.getWaffarDiscountLabel());
            String waffarDiscount = waffarTransaction.getWaffarDiscountFormatted();
            boolean isVisible = waffarTransaction.shouldWaffarTransactionVisible();
            if (isVisible) {
                tvTotalWaffarDiscountLabel.setText(waffarDiscountLabel);
                tvTotalWaffarDiscount.setText(waffarDiscount);
            }
        }
    }

    /**
     * Hides every optional row first and then shows only those whose value is nonzero, so absent
     * arguments, which read as 0 or false, leave the rows hidden. The shipping row is never hidden
     * here; a fee of 0 or less shows the free-shipping text. A warranty value of 0 with
     * hasWarranty set shows "free".
     */
    private void populatePriceBreakdownSection(View responseView) {
        RelativeLayout priceLayout = responseView.findViewById(R.id.rlPriceLayout);
        RelativeLayout warrantyLayout = responseView.findViewById(R.id.rlWarrantyLayout);
        RelativeLayout ifdLayout = responseView.findViewById(R.id.rlIfdLayout);
        RelativeLayout totalDiscountLayout = responseView.findViewById(R.id.rlTotalDiscount);
        RelativeLayout llWallet = responseView.findViewById(R.id.rlWalletBalance);

        TextView tvPrice = responseView.findViewById(R.id.tvTotalPrice);
        TextView tvWarranty = responseView.findViewById(R.id.tvOrderSummaryTotalWarrantyValue);
        TextView tvShipment = responseView.findViewById(R.id.tvTotalShipment);
        TextView tvIfd = responseView.findViewById(R.id.tvTotalIfd);
        TextView tvTotalDiscount = responseView.findViewById(R.id.tvTotalDiscount);
        TextView tvWallet = responseView.findViewById(R.id.tvWalletBalance);

        // These fields are looked up on fragmentView, which is the same view onCreateView passes
        // in. They must be set here before either Waffar update method runs.
        rlTotalWaffarDiscount = fragmentView.findViewById(R.id.rlTotalWaffarDiscount);
        tvTotalWaffarDiscount = fragmentView.findViewById(R.id.tvTotalWaffarDiscount);
        tvTotalWaffarDiscountLabel = fragmentView.findViewById(R.id.tvTotalWaffarDiscountLabel);

        ImageView ivIfd = responseView.findViewById(R.id.ivIfd);
        ivIfd.setOnClickListener(this);

        priceLayout.setVisibility(View.GONE);
        warrantyLayout.setVisibility(View.GONE);
        ifdLayout.setVisibility(View.GONE);
        totalDiscountLayout.setVisibility(View.GONE);
        llWallet.setVisibility(View.GONE);
        rlTotalWaffarDiscount.setVisibility(View.GONE);


        Bundle params = getArgumentsWithBundle();
        double subTotal = params.getDouble(SUB_TOTAL_KEY, 0d);
        boolean hasWarranty = params.getBoolean(HAS_WARRANTY_KEY, false);
        double warranty = params.getDouble(WARRANTY_KEY, 0d);
        double shippingFee = params.getDouble(SHIPPING_KEY, 0d);
        double idf = params.getDouble(IDF_KEY, 0d);
        double cod = params.getDouble(COD_KEY, 0d);
        double wlltBal = params.getDouble(PaymentOptionFragment.WALLET_BALANCE_KEY,0d);

        // The decimal format comes from the application context; most amounts below get the
        // base-country text appended, while the idf row uses Utility.getFormattedPrice instead.
        DecimalFormat df = Utility.getDecimalFormat(activity.getApplicationContext());

        if (subTotal != 0d) {
            priceLayout.setVisibility(View.VISIBLE);
            tvPrice.setText(String.format("%s %s", df.format(subTotal), Utility.getBaseCountry(activity)));
        }

        if (hasWarranty) {
            warrantyLayout.setVisibility(View.VISIBLE);
            if (warranty == 0) {
                tvWarranty.setText(getString(R.string.free));
            } else {
                tvWarranty.setText(String.format("%s %s", df.format(warranty), Utility.getBaseCountry(activity)));
            }
        }

        if (shippingFee > 0d) {
            tvShipment.setText(String.format("%s %s", df.format(shippingFee), Utility.getBaseCountry(activity)));
        } else {
            tvShipment.setText(getString(R.string.free_shipping));
        }

        if (idf != 0d) {
            ifdLayout.setVisibility(View.VISIBLE);
            tvIfd.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), idf));
        }

        if (cod != 0d) {
            totalDiscountLayout.setVisibility(View.VISIBLE);
            tvTotalDiscount.setText(String.format("%s %s", df.format(cod), Utility.getBaseCountry(activity)));
        }

        if(wlltBal!=0d){
            llWallet.setVisibility(View.VISIBLE);
            tvWallet.setText(String.format("%s %s", df.format(wlltBal), Utility.getBaseCountry(activity)));
        }

    }

    /**
     * Guarantees a non-null Bundle, so every read of a missing key gets its default: 0.0 for
     * doubles, false for booleans and null for strings unless a default is given.
     */
    @NonNull
    private Bundle getArgumentsWithBundle() {
        Bundle params = getArguments();
        if (params == null) {
            params = new Bundle();
        }
        return params;
    }

}
