/*
 * Collects card details for checkout, shows the order price breakdown with any bank-card promotion
 * discount and installment plans, and hands the entered card to a payment web view. Arguments
 * built by the static getArguments overloads feed the price rows and totals. Each edit of the card
 * field runs afterTextChanged, which picks the card type, spaces the digits, fetches installment
 * plans once six digits are reached and reprices against matching promotion strips. Tapping pay
 * validates the fields, then either fetches a device print first (fort) or prepares the payment at
 * once. Responses arrive in onComplete or onError, and requestCounter keeps the loader up until
 * every outstanding request has answered.
 */
package com.belvovex.app.fragment.paymentoption;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.welrovex.mobile.android.FraudForceManager;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CreditCardResponseObject;
import com.belvovex.apimanager.response.InstallmentsResponseObjects;
import com.belvovex.apimanager.response.SetUnsetResponseObject;
import com.belvovex.apimanager.response.creditcard.UserInputSavedCreditCard;
import com.belvovex.apimanager.response.installment.Details;
import com.belvovex.apimanager.response.installment.Plans;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.app.R;
import com.belvovex.app.customview.SpaceSpan;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.InstallmentsSectionRecyclerView;
import com.belvovex.app.fragment.accounts.BrowserFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.CMSWebViewPage;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CreditCardWebView;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CardType;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.HtmlUtils;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SetUnsetIdentifier;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the text watcher for both the card number and CVV fields, as the response
 * handler for module and installment calls, as a click listener and as the save-card switch
 * listener, so most callbacks first check which view or request fired.
 */
public class CreditCardFragment extends BaseSouqFragment implements TextWatcher, BaseModule.OnBusinessResponseHandler, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String GRAND_TOTAL = "grandTotal";
    public static final String PARTIAL_TOTAL = "partialTotal";
    /**
     * Number of leading digits treated as the card's BIN: the cursor reaching this position
     * triggers an installment lookup, and makeCreditCardPayment sends at most this many digits.
     */
    public static final int BIN_LENGTH = 6;
    /**
     * Static, so it is shared by every instance of this class; holds the index of the highlighted
     * promotion strip row, or -1 when none, so a later non-matching keystroke can reset that row's
     * border.
     */
    public static int selectedIndex = -1;
    public EditText editCardHolderName, editCardNo, editTextExpiry, editTextCvv;
    /**
     * Both totals start from the arguments but are overwritten with discounted values after a
     * promotion match; afterTextChanged and checkForPromotionUI reload them from the arguments
     * first, so a discount is never stacked across keystrokes.
     */
    public double grandTotal;
    public double partialTotal;
    /**
     * Set by the date picker; month holds the picker's zero-based index, which matches
     * Calendar.MONTH in validateExpiryDate. Both stay 0 until a date is picked, a case the
     * empty-text check in validationErrorShow covers first.
     */
    public int year = 0;
    public int month = 0;
    public int day = 0;
    public List<CardType> mCardTypes;
    public CardType mCardType;
    public TextView txtLinedPrice;
    /**
     * Latest card-number text from onTextChanged; onComplete checks its length so plans are not
     * drawn if the number was cut below BIN_LENGTH while the installment request was in flight.
     */
    public String currentText = "";
    /**
     * Promotion strips keyed by string, built once in onActivityCreated and matched against the
     * typed number in afterTextChanged; stays an empty map while a coupon is applied.
     */
    public HashMap<String, ArrayList<Promotions>> promoStrips;
    public LinearLayout bankPromoLayout;
    public TextView txt_item_price;
    public final PaymentOptionModule paymentOptionModule = new PaymentOptionModule();
    public TextView shippingCountryPrice;
    /**
     * Compared against "fort" throughout; replaced by the payment_type argument in initialize. It
     * decides whether pay goes through the device print step and whether the save-card flag is
     * sent.
     */
    public String paymentTypeCreditOrFort = "creditcard";
    /**
     * Read only in initialize and validationErrorShow, so setByPassCvv must be called before the
     * view is created for the CVV field to be hidden and skipped.
     */
    public boolean byPassCvv = false;
    public RelativeLayout rlTotalDiscount, rlTotalWaffarDiscount;
    public TextView tvTotalDiscount, tvTotalWaffarDiscount, tvTotalWaffarDiscountLabel;
    public TextView tvReqiredDocMessage;
    public AppCompatButton buttonPay;
    public RelativeLayout rl_saved_card;
    public String mCountry;
    public CustomDatePickerDialog customDatePickerDialog;
    public TextView tvPayExtra;
    public SwitchCompat idUseridviewSwitch;

    //installment-start
    public String binMessage;
    /**
     * Issuer code from the last installment response, sent back with each plan set or unset
     * request.
     */
    public String issuerName = "";
    /**
     * Plans from the last installment response with a full-amount plan inserted at index 0; null
     * when no plans apply, which is also what lets the intro section show.
     */
    public ArrayList<Plans> plansArrayList;
    /**
     * Read from the remote flag once, when the view is first created; gates the lookup at six
     * digits, the reset below six and the intro section.
     */
    public boolean isInstallmentOn = false;
    public TextView installmentPrice;
    public TextView tvInstallmentMessage;
    public String termsAndcondition;
    /**
     * Last plan the user clicked in the installment list; makeCreditCardPayment reports it in
     * tracking.
     */
    public Plans selectPlan;
    public LinearLayout installmentSection, installmentIntroSection;
    public Details details;
    //installment-end

    public TextInputLayout cardno_til;

    /**
     * Number of requests sent and not yet answered; raised before each call, lowered in onComplete
     * or onError, and the loader hides only when it is back to zero.
     */
    public int requestCounter = 0;

    /**
     * Short form for when only totals and payment type are known; the breakdown rows then read
     * their zero or false defaults and stay hidden, while the shipping row shows the free-shipping
     * text.
     */
    public static Bundle getArguments(double grandTotal, double partialTotal, String paymentType) {
        Bundle bundle = new Bundle();
        bundle.putDouble(GRAND_TOTAL, grandTotal);
        bundle.putDouble(PARTIAL_TOTAL, partialTotal);
        bundle.putString("payment_type", paymentType);
        return bundle;
    }

    /**
     * Keys written here must match the literal keys read in populatePriceBreakdownSection,
     * onClick, setDisclaimerText and the promotion code; the idf parameter is stored under IdfKey
     * and read back as the ifd row value.
     */
    public static Bundle getArguments(double grandTotal, double partialTotal, String paymentType,
                                      boolean isMixedCart, double subTotal, boolean hasWarranty, double warranty, double shipping,
                                      double idf, double cod, String ifdDlgTitle, CharSequence ifdDlgMsg, double walletBalance, boolean isSavedCreditCard) {
        Bundle bundle = new Bundle();
        bundle.putDouble(GRAND_TOTAL, grandTotal);
        bundle.putDouble(PARTIAL_TOTAL, partialTotal);
        bundle.putString("payment_type", paymentType);
        bundle.putBoolean("IsMixedCartKey", isMixedCart);
        bundle.putDouble("SubTotalKey", subTotal);
        bundle.putBoolean("HasWarrantyKey", hasWarranty);
        bundle.putDouble("WarrantyKey", warranty);
        bundle.putDouble("ShippingKey", shipping);
        bundle.putDouble("IdfKey", idf);
        bundle.putDouble("CodKey", cod);
        bundle.putString("IfdDlgTitleKey", ifdDlgTitle);
        bundle.putCharSequence("IfdDlgMsgKey", ifdDlgMsg);
        bundle.putDouble(PaymentOptionFragment.WALLET_BALANCE_KEY, walletBalance);
        bundle.putBoolean(PaymentOptionFragment.IS_SAVED_CREDIT_CARD, isSavedCreditCard);
        return bundle;
    }

    /**
     * Arguments must come from one of the getArguments overloads, since initialize and the
     * promotion code read them without defaults for the totals.
     */
    public static CreditCardFragment getInstance(Bundle args) {
        CreditCardFragment creditCardFragment = new CreditCardFragment();
        creditCardFragment.setArguments(args);
        return creditCardFragment;
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so no cut,
     * copy, paste or select-all menu appears on the fields this callback is attached to.
     */
    public final ActionMode.Callback callbackActionMode = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    };

    public void setByPassCvv(boolean byPassCvv) {
        this.byPassCvv = byPassCvv;
    }

    @Override
    public String getPageName() {
        return "Payment:Cart:Page";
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
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Runs its body only on the first view creation. Promotion strips are built only when no
     * coupon is applied, and afterTextChanged also skips its promotion branch while a coupon is
     * applied. For the fort type the fraud manager is refreshed here so a blackbox is ready when
     * makeDevicePrintForFortRequest reads it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            AppUtil appUtil = new AppUtil();
            promoStrips = new HashMap<>();
            if(!appUtil.isCouponApplied()) {
                HashMap<String, ArrayList<Promotions>> orderLevelPromotions = appUtil.getBinPromotion(CartPromotions.getInstance().getOrder_level());
                HashMap<String, ArrayList<Promotions>> itemLevelPromotions = appUtil.getBinPromotion(CartPromotions.getInstance().getItem_level());
                promoStrips = appUtil.getPromotionStrip(orderLevelPromotions, itemLevelPromotions);
                promoStrips = appUtil.getSortedStrips(activity, promoStrips);
                updateCartWaffarDiscountPaymentRow();
                updateForWaffarDiscountLabel(false);
            }
            if(paymentTypeCreditOrFort.equalsIgnoreCase("fort")){
                FraudForceManager.getInstance().refresh(SQApplication.getSqApplicationContext());
            }
        }
    }

    /**
     * mCountry is set here because setUpCards, called later from initialize, reads it to decide
     * whether to add the fourth card type; the country sa also gets its own toolbar title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        mCountry = Utility.getCountry(activity);
        if (mCountry.equalsIgnoreCase("sa")) {
            setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.credit_card_mada));
        } else {
            setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.credit_card));
        }
    }

    /**
     * Keeps the inflated view across back-stack returns; isFreshFragment tells onActivityCreated
     * whether setup already ran, so listeners and computed state survive a return without being
     * rebuilt.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.credit_card_layout, container, false);
            isInstallmentOn = FirebaseUtil.isInstallmentOn();
            initialize(fragmentView);
            disableCCInformationCopyPaste();
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Turns off long-press selection on all four card inputs and attaches the no-op action mode;
     * the insertion callback, which covers the paste handle, exists only from API 23, hence the
     * version check.
     */
    private void disableCCInformationCopyPaste() {
        editCardNo.setLongClickable(false);
        editCardNo.setTextIsSelectable(false);
        
        editCardHolderName.setLongClickable(false);
        editCardHolderName.setTextIsSelectable(false);
        
        editTextCvv.setLongClickable(false);
        editTextCvv.setTextIsSelectable(false);
        
        editTextExpiry.setLongClickable(false);
        editTextExpiry.setTextIsSelectable(false);

        editCardNo.setCustomSelectionActionModeCallback(callbackActionMode);
        editCardHolderName.setCustomSelectionActionModeCallback(callbackActionMode);
        editTextCvv.setCustomSelectionActionModeCallback(callbackActionMode);
        editTextExpiry.setCustomSelectionActionModeCallback(callbackActionMode);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editCardNo.setCustomInsertionActionModeCallback(callbackActionMode);
            editCardHolderName.setCustomInsertionActionModeCallback(callbackActionMode);
            editTextCvv.setCustomInsertionActionModeCallback(callbackActionMode);
            editTextExpiry.setCustomInsertionActionModeCallback(callbackActionMode);
        }
    }

    /**
     * Order matters: populatePriceBreakdownSection reads idUseridviewSwitch and rl_saved_card, so
     * both are looked up before it, and it also reads fragmentView, which onCreateView assigns
     * before calling this.
     */
    private void initialize(View view) {
        editCardHolderName = view.findViewById(R.id.edt_name_on_card);
        editCardNo = view.findViewById(R.id.edt_card_no);
        editCardNo.addTextChangedListener(this);
        editTextExpiry = view.findViewById(R.id.edt_expiry);
        editTextExpiry.setInputType(InputType.TYPE_NULL);
        editTextExpiry.setKeyListener(null);
        editTextExpiry.setOnClickListener(this);
        editTextCvv = view.findViewById(R.id.edt_cvv);
        editTextCvv.addTextChangedListener(this);
        txtLinedPrice = view.findViewById(R.id.txt_lined_priced);
        buttonPay = view.findViewById(R.id.btnPay);
        idUseridviewSwitch = view.findViewById(R.id.id_useridview_switch);

        RelativeLayout rlCustomDutyCheckBoxLayout = view.findViewById(R.id.rlCustomDutyCheckBoxLayout);
        CheckBox chkPayExtra = view.findViewById(R.id.chkPayExtra);
        tvPayExtra = view.findViewById(R.id.tvPayExtra);
        rl_saved_card= view.findViewById(R.id.rl_saved_card);
        cardno_til= view.findViewById(R.id.cardno_til);
        View view_cvv_line= view.findViewById(R.id.view_cvv_line);
        LinearLayout ll_expiry_cvv = view.findViewById(R.id.ll_expiry_cvv);

        populatePriceBreakdownSection(view);

        // When arguments are absent, grandTotal stays 0 and the payment type keeps its
        // "creditcard" default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            grandTotal = bundle.getDouble(GRAND_TOTAL);
            paymentTypeCreditOrFort = bundle.getString("payment_type");

        }

        // Hiding the CVV field and its divider drops the row's weight sum to 1 so the expiry field
        // fills the row alone; otherwise the two share a sum of 2.
        if(byPassCvv){
            editTextCvv.setVisibility(View.GONE);
            view_cvv_line.setVisibility(View.GONE);
            ll_expiry_cvv.setWeightSum(1);
        }else{
           editTextCvv.setVisibility(View.VISIBLE);
            view_cvv_line.setVisibility(View.VISIBLE);
            ll_expiry_cvv.setWeightSum(2);
        }

        txt_item_price = view.findViewById(R.id.txt_item_price);

        bankPromoLayout = view.findViewById(R.id.parent_promotion_layout);

        shippingCountryPrice = view.findViewById(R.id.shippingCountryPrice);

        tvReqiredDocMessage = view.findViewById(R.id.tvReqiredDocMessage);

        installmentPrice = view.findViewById(R.id.installmentPrice);
        installmentSection = view.findViewById(R.id.ll_installment_section);
        installmentIntroSection = view.findViewById(R.id.ll_installment_intro);
        tvInstallmentMessage = view.findViewById(R.id.txtv_installment_intro);
        // Called with false so the intro text can show before any card is typed, provided
        // installments are on and a message is configured.
        showInstallmentIntroSection(false);

        setDisclaimerText(view.findViewById(R.id.tvMixedCartDisclaimer));

        // A non-zero partial total takes priority over the grand total as the amount shown;
        // checkForPromotionUI and afterTextChanged apply the same rule.
        partialTotal = getArguments().getDouble(PARTIAL_TOTAL);
        if(partialTotal != 0) {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), partialTotal));
            showCBTPrice(shippingCountryPrice, partialTotal, txt_item_price);
        }
        else {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), grandTotal));
            showCBTPrice(shippingCountryPrice, grandTotal, txt_item_price);
        }

        buttonPay.setOnClickListener(this);

        String fname;
        String lname;
        String firstname = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "firstname", "");
        if (TextUtils.isEmpty(firstname)) {
            fname = "";
        } else {
            fname = firstname.trim();
        }
        String lastname = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "lastname", "");
        if (TextUtils.isEmpty(lastname)) {
            lname = "";
        } else {
            lname = lastname.trim();
        }
        // Prefills the holder name from stored first and last names; with both missing the field
        // holds a single space, which validationErrorShow trims to empty and rejects.
        editCardHolderName.setText(fname + " " + lname);

        idUseridviewSwitch.setOnCheckedChangeListener(this);

        // With a stored terms message the pay button starts disabled and only the terms checkbox
        // toggles it; otherwise it is enabled at once. afterTextChanged can still disable it for a
        // blocked BIN.
        if (!TextUtils.isEmpty(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "term_cond_mesg", null))) {
            disablePayButton();
            Utility.inflateTermAndConditionUI(activity, rlCustomDutyCheckBoxLayout, tvPayExtra, chkPayExtra, new Utility.CheckBoxChangeListner() {
                @Override
                public void onCheckChange(boolean isClicked) {
                    if (isClicked) {
                        enablePayButton();
                    } else {
                        disablePayButton();
                    }
                }
            });

            Utility.inflateReciepentIDUI(activity, tvReqiredDocMessage);

        } else {
            enablePayButton();
        }

        // The types must exist before updateCardType runs, and this first call sets mCardType from
        // the empty field, so it is set before any keystroke reaches afterTextChanged or
        // validateCardNo.
        mCardTypes = setUpCards();
        editCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);

        AppUtil.setCompoundDrawablesEnd(editCardNo, R.drawable.ic_credit_card);

        updateCardType();

        // On losing focus, a non-empty number that fails the current card type's check gets the
        // card error; an empty field is left without one.
        editCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText text = (EditText) view;
                if (!hasFocus) {
                    if (!validateCardNo() && !TextUtils.isEmpty(text.getText())) {
                        setEditCardError(getString(R.string.error_msg_card_no));
                    }
                }

            }
        });

        // Next, done or go on the keyboard opens the month picker instead of moving focus, since
        // the expiry field takes no typed input; a failure is only logged and the action is
        // reported as not handled.
        editCardNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO) {
                    try {
                        openDatePickerDialog();
                        handled = true;
                    } catch (Exception e) {
                        SouqLog.e("indexing fail on credit card page", e);
                    }
                }
                return handled;
            }
        });

        // The keyboard is hidden before the picker opens so it does not cover the dialog.
        editTextExpiry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editTextExpiry.getWindowToken(), 0);
                    openDatePickerDialog();
                }
            }
        });

    }

    /**
     * Colors the main price blue and shows the converted amount under it when a shipping country
     * is stored; otherwise uses the default color and hides the converted row. The initial color
     * is always replaced by one of the two branches.
     */
    private void showCBTPrice(TextView shippingCountryPrice, double price, TextView totalPrice) {
        String appShippingCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
        int xmlColorId = R.color.sort_text;
        if (TextUtils.isEmpty(appShippingCountry)) {
            xmlColorId = R.color.sort_text;
        } else {
            xmlColorId = R.color.blue_color;
        }
        totalPrice.setTextColor(getResources().getColor(xmlColorId));
        if (TextUtils.isEmpty(appShippingCountry)) {
            shippingCountryPrice.setVisibility(View.GONE);

        } else {
            shippingCountryPrice.setText(AppUtil.convertIntoCBTCurrency(price));
            shippingCountryPrice.setVisibility(View.VISIBLE);

        }

    }

    private void disablePayButton() {
        buttonPay.setEnabled(false);
    }

    private void enablePayButton() {
        buttonPay.setEnabled(true);
    }

    /**
     * Only sends tracking for the switch change; the switch state itself is read later in
     * makeCreditCardPayment and openCreditCardWebView.
     */
    @Override
    public void onCheckedChanged(CompoundButton compound_button, boolean flag) {
        HashMap<String, Object> stringObjectHashMap = getMapTrack();
        if (flag) {
            stringObjectHashMap.put("userengagement", "NotoYes");
            trackPageLoad(getPageName(), stringObjectHashMap);
        } else {
            stringObjectHashMap.put("userengagement", "YestoNo");
            trackPageLoad(getPageName(), stringObjectHashMap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_expiry:
                openDatePickerDialog();
                break;

            // Validation stops at the first bad field. With all fields valid, fort payments first
            // fetch a device print and prepare the payment only from onComplete or onError, while
            // card payments prepare at once.
            case R.id.btnPay:
                if (!(validationErrorShow())) {
                    if (paymentTypeCreditOrFort.equalsIgnoreCase("fort")) {
                        makeDevicePrintForFortRequest();
                    } else {
                        makeCreditCardPayment();
                    }
                }
                break;
            // The disclaimer dialog opens only when both the title and the message arguments are
            // non-empty.
            case R.id.ivIfd:
                String ifdTitle = getArguments().getString("IfdDlgTitleKey", "");
                CharSequence ifdMsg = getArguments().getCharSequence("IfdDlgMsgKey", "");
                if (!(TextUtils.isEmpty(ifdTitle) || TextUtils.isEmpty(ifdMsg)))
                    SouqDialog.newInstance().showOrderSummaryIfdDialog(this, ifdMsg, ifdTitle, MobileConstants.ID_ORDER_SUMMARY_IFD_DISCLAIMER);
                break;

            // Opens the terms link stored from the last installment response; openWeburl does
            // nothing while that link is empty.
            case R.id.txtv_section_footer:
                openWeburl(activity.getString(R.string.termsandcondition), termsAndcondition);
                break;

        }

    }

    /**
     * Counts one outstanding request and shows the loader; the blackbox string from the fraud
     * manager goes with the request. Whether it succeeds or fails, the handler then calls
     * makeCreditCardPayment.
     */
    private void makeDevicePrintForFortRequest() {
        requestCounter++;
        showLoader();

        String ioBlackBox = FraudForceManager.getInstance().getBlackbox(SQApplication.getSqApplicationContext());
        paymentOptionModule.devicePrintMethod(paymentOptionModule.REQUEST_DEVICEPRINT, getActivity(), this, ioBlackBox);
    }

    private void makeCreditCardPayment() {
        requestCounter++;
        showLoader();
        // For non-fort payments the save flag travels as a serialized one-entry map with
        // save_creditcard set to 1 when the switch is on and 0 when off; for fort the string stays
        // empty.
        String saveCC = "";
        if(!"fort".equalsIgnoreCase(paymentTypeCreditOrFort)) {
            if (!idUseridviewSwitch.isChecked()) {
                saveCC = "a:1:{s:15:\"save_creditcard\";s:1:\"0\";}";
            } else {
                saveCC = "a:1:{s:15:\"save_creditcard\";s:1:\"1\";}";
            }
        }
        // Sends only the first BIN_LENGTH characters, and a number of six characters or fewer goes
        // as it is: a 16-digit entry sends its first six digits, a 4-digit entry sends all four.
        String cardNo = this.editCardNo.getText().toString();
        String bin  = cardNo;
        if(!TextUtils.isEmpty(cardNo) && cardNo.length() > BIN_LENGTH){
            bin = cardNo.substring(0,BIN_LENGTH);
        }
        paymentOptionModule.preparePaymentMethod(paymentOptionModule.REQUEST_PREPAREPAYMENT, SQApplication.getSqApplicationContext(), this, saveCC, paymentTypeCreditOrFort, bin);
        if (activity != null)
            Utility.hideSoftKeyboard(activity);
        // Tracking for the pay tap; a mixed cart, read from the arguments, adds its own event
        // flag.
        HashMap<String, Object> stringObjectHashMap = getMapTrack();
        stringObjectHashMap.put("userengagement", "CCPayClicked");
        stringObjectHashMap.put("placeorder", "Yes");
        stringObjectHashMap.put("cardtype", paymentTypeCreditOrFort);
        boolean isMixedCart = getArguments().getBoolean("IsMixedCartKey", false);
        if (isMixedCart)
            stringObjectHashMap.put("event111", 1);

        // A plan with a positive count is tracked as the count, MON and the formatted amount, so 6
        // and 100.00 give 6MON|100.00; any other plan is tracked as FULL| followed by the raw
        // amount and the currency.
        if (selectPlan != null) {
            stringObjectHashMap.put("installmentsclicked", "yes");
            if (selectPlan.getInstallmentsNo() > 0) {
                stringObjectHashMap.put("InstallmentsPlans", String.format("%sMON|%s", selectPlan.getInstallmentsNo(), selectPlan.getInstallmentAmountFormatted()));
            } else {
                stringObjectHashMap.put("InstallmentsPlans", String.format("FULL|%s%s", selectPlan.getInstallmentAmount(), Utility.getCurrencyInEnglish(activity)));
            }
        }

        if ("fort".equalsIgnoreCase(paymentTypeCreditOrFort)) {
            stringObjectHashMap.put("paymentmethod", paymentTypeCreditOrFort);
        }else {
            stringObjectHashMap.put("paymentmethod", "Credit Card");
        }
        trackPageLoad(getPageName(), stringObjectHashMap);
    }

    /**
     * Reads the fields again at this point, filters the holder name, and splits the expiry text on
     * the slash into month and year; this relies on the MM/yy text the date picker writes, since
     * the field accepts no typed input.
     */
    private void openCreditCardWebView (String submitUri, HashMap<String, String> predefinedParams, UserInputSavedCreditCard userInputSavedCreditCard, HashMap<String, String> userInputParams) {
        String mCCNo = editCardNo.getText().toString();
        String mCCHolderName = editCardHolderName.getText().toString();
        mCCHolderName = validateCardHolderName(mCCHolderName);
        String mCVVNo = editTextCvv.getText().toString();
        String[] expiry = editTextExpiry.getText().toString().split("/");
        String mMonth = expiry[0];
        String mYear = expiry[1];
        boolean isSave = idUseridviewSwitch.isChecked();

        CreditCardWebView webViewFragment = CreditCardWebView.getInstance(CreditCardWebView.getArguments(mCCHolderName, mCCNo, mCVVNo, mMonth, mYear, submitUri, predefinedParams, userInputSavedCreditCard, userInputParams, grandTotal, isSave, paymentTypeCreditOrFort, false));
        addToBackStack(activity, webViewFragment, true);
    }

    /**
     * Pushes a browser page with the given title; an empty URL leaves the screen unchanged.
     */
    private void openWeburl(String mErrorTitle, String weburl) {
        if (!TextUtils.isEmpty(weburl)) {
            BrowserFragment customPageFragment = BrowserFragment.newInstance(BrowserFragment.params(mErrorTitle, weburl));
            addToBackStack(activity, customPageFragment, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Shared by the card and CVV fields, so it compares the watched text's hash with the card
     * field's and acts only for the card number. A real edit, where before differs from count,
     * clears the card error unless a blocked-BIN message is pending.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (this.editCardNo.getText().hashCode() == s.hashCode()) {
            this.currentText = s.toString();

            if (TextUtils.isEmpty(binMessage) && before != count) {
                setEditCardError(null);
            }

        }

    }

    /**
     * Runs after every edit of either watched field; the card-number block, the promotion
     * repricing and the CVV focus step below each decide separately whether they apply.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (this.editCardNo.getText().hashCode() == s.hashCode()) {

            // Old spacing spans are removed first because the digits under them may have shifted;
            // addSpans below lays them out again for the current card type.
            Object[] spans = s.getSpans(0, s.length(), SpaceSpan.class);
            for (Object span : spans) {
                s.removeSpan(span);
            }

            updateCardType();

            // The cursor position, not the text length, triggers the lookup, so each time an edit
            // leaves the cursor at six another request goes out and requestCounter rises by one.
            if (BIN_LENGTH == editCardNo.getSelectionStart()) {
                if (isInstallmentOn) {
                    requestCounter++;
                    showLoader();
                    AppUtil.getInstance().getInstallments(activity, editCardNo.getText().toString(), this);
                }
            } else if (editCardNo.getSelectionStart() < BIN_LENGTH && isInstallmentOn) {
                details = null;
                plansArrayList = null;
                installmentSection.removeAllViews();
                reloadUIForSelectedPlan(null, -1);
                if(!TextUtils.isEmpty(binMessage)) {
                    enablePayButton();
                    binMessage = "";
                    setEditCardError(null);
                }
            }


            // Shows the current type's card icon, replacing any error icon set earlier, then
            // spaces the digits by that type's indices.
            AppUtil.setCompoundDrawablesEnd(editCardNo, mCardType.getFrontResource());
            addSpans(s, mCardType.getSpaceIndices());

            int cardmaxLength = mCardType.getMaxCardLength();
            int cardcurrStringLength = editCardNo.getSelectionStart();

            // Acts only when the cursor reaches the card type's maximum length: a blocked-BIN
            // message wins over the number check and disables pay, an invalid number gets the card
            // error, and a valid one moves focus to expiry.
            if (cardmaxLength == cardcurrStringLength) {

                if (!TextUtils.isEmpty(binMessage)) {
                    setEditCardError(binMessage);
                    disablePayButton();
                } else if (!validateCardNo()) {
                    setEditCardError(activity.getString(R.string.error_msg_card_no));
                } else {
                    editTextExpiry.requestFocus();
                    editTextExpiry.setClickable(true);
                    editTextExpiry.setCursorVisible(true);
                }

            }

        }

        //Deduct promotion from the BIN
        String cardNumber = editCardNo.getText().toString();
        // This branch runs for either watched field when the cart has order or item promotions,
        // the card field is non-empty and no coupon is applied; totals are reloaded from the
        // arguments each time so the previous keystroke's discount is not applied twice.
        AppUtil appUtil = new AppUtil();
        if ((CartPromotions.getInstance().getOrder_level() != null && CartPromotions.getInstance().getOrder_level().size() > 0
                || (CartPromotions.getInstance().getItem_level() != null && CartPromotions.getInstance().getItem_level().size() > 0)) &&
                !TextUtils.isEmpty(cardNumber) && !appUtil.isCouponApplied()) {
            if (cardNumber.length() > 0)
                cardNumber = cardNumber.replace(" ", "");


            grandTotal = getArguments().getDouble(GRAND_TOTAL);
            partialTotal = getArguments().getDouble(PARTIAL_TOTAL);
            // Spaces are stripped from the number before matching, and a null result means no
            // strip matches this number.
            ArrayList<Promotions> promoList = appUtil.getMatchedPromotionStrips(promoStrips, cardNumber);

            if (promoList != null) {
                double partialAfterDiscount = 0;

                double discount = 0;
                double grandAfterDiscount = 0;

                // With a partial total, the discount is computed on it and taken off both totals;
                // if it would reach or exceed the partial total the method returns here and leaves
                // the screen as it was. Without one, a grand total of 200 and a discount of 20
                // show 180, strike through 200, and set grandTotal to 180.
                if (partialTotal != 0) {
                    discount = appUtil.getTotalDiscountFromPromoList(activity, promoList, partialTotal);
                    if (partialTotal > discount) {
                        partialAfterDiscount = partialTotal - discount;
                        grandAfterDiscount = grandTotal - discount;
                        if (discount == 0) {
                            txtLinedPrice.setVisibility(View.GONE);
                        }
                    } else {
                        return;
                    }
                } else {
                    discount = appUtil.getTotalDiscountFromPromoList(activity, promoList, grandTotal);
                    grandAfterDiscount = grandTotal - discount;
                }

                // The price turns green for a match, but a partial-total match whose discount is 0
                // is reset to the default color just below.
                txt_item_price.setTextColor(getResources().getColor(R.color.green_color_text));

                if (partialAfterDiscount != 0) {
                    if(discount==0)
                        txt_item_price.setTextColor(getResources().getColor(R.color.sort_text));
                    txt_item_price.setText(Utility.getFormattedPrice(getActivity(), partialAfterDiscount));
                    showCBTPrice(shippingCountryPrice, partialAfterDiscount, txt_item_price);
                } else {
                    txt_item_price.setText(Utility.getFormattedPrice(getActivity(), grandAfterDiscount));
                    showCBTPrice(shippingCountryPrice, grandAfterDiscount, txt_item_price);
                }

                // The discount row shows the CodKey amount plus this promotion's discount, so 5
                // and 20 show 25; it hides only when the sum is zero.
                double coddiscount = getArguments().getDouble("CodKey", 0) + discount;

                if (coddiscount != 0) {
                    rlTotalDiscount.setVisibility(View.VISIBLE);
                    tvTotalDiscount.setText(Utility.getFormattedPrice(getActivity(), coddiscount));
                } else {
                    rlTotalDiscount.setVisibility(View.GONE);
                }

                // The struck-through price shows the undiscounted partial total when one applies,
                // otherwise the grand total; a zero discount on a partial total hides it again.
                txtLinedPrice.setVisibility(View.VISIBLE);
                txtLinedPrice.setPaintFlags(txtLinedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (partialTotal != 0) {
                    if (partialTotal > discount) {
                        txtLinedPrice.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(partialTotal)));
                        if(discount==0)
                            txtLinedPrice.setVisibility(View.GONE);
                    } else {
                        txtLinedPrice.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(grandTotal)));
                    }
                } else {
                    txtLinedPrice.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(grandTotal)));
                }

                // From here the discounted totals are what the installment full-amount plan and
                // the payment web view receive.
                grandTotal = grandAfterDiscount;
                partialTotal = partialAfterDiscount;

                // The matched row's index is kept in the static selectedIndex so a later non-match
                // can restore its plain border.
                int pos = appUtil.getMatchedPromotionStripsIndex(promoStrips, cardNumber);
                selectedIndex = pos;
                if (pos != -1)
                    showHighlightedBackground(pos, R.drawable.dotted_border_green);


            } else {
                // No strip matches: the previously highlighted row gets its plain border back and
                // prices return to the argument totals.
                if (selectedIndex != -1) {
                    showHighlightedBackground(selectedIndex, R.drawable.dotted_border);
                    selectedIndex = -1;
                }
                checkForPromotionUI();
            }

            updateForWaffarDiscountLabel(false);
        } else {
            // With no promotions, an empty field or a coupon applied, prices are reset and every
            // strip row gets the plain border.
            checkForPromotionUI();
            setDefaultBackground(R.drawable.dotted_border);
        }

        // When this callback came from the CVV field and it holds exactly three characters, focus
        // jumps to the holder name; an early return above skips this step.
        if (this.editTextCvv.getText().hashCode() == s.hashCode()) {
            if (s.length() > 0 && s.length() == 3) {
                editCardHolderName.requestFocus();
            }

        }

    }

    /**
     * Delegates to the current card type, so the result changes as the typed prefix changes the
     * type.
     */
    private boolean validateCardNo() {
        return mCardType.validate(editCardNo.getText().toString());
    }

    private String validateCardHolderName(String value){
        if(TextUtils.isEmpty(value))
            return "";

        // Trims, then keeps only ASCII letters, the Arabic letters U+0621 to U+064A and
        // whitespace, so "A. Name-1" becomes "A Name".
        String filterName = value.trim().replaceAll("[^A-Za-z\u0621-\u064a\\s]", "");
        // Trimming further with 49 char on special instance where card user tries to enter 50 or more length

        if(filterName.length() > 50)
            filterName = filterName.substring(0, (50-1));
        return filterName;
    }

    /**
     * Returns true when a field is invalid. Checks run in the order card number, expiry, CVV,
     * name, and stop at the first failure, so only that field gets its error and focus.
     */
    private  boolean validationErrorShow() {
        boolean value;
        String expiryDateNo = editTextExpiry.getText().toString();
        String cvvNo = editTextCvv.getText().toString();
        String name = editCardHolderName.getText().toString().trim();

        if (!validateCardNo()) {
            setEditCardError(activity.getString(R.string.error_msg_card_no));
            editCardNo.requestFocus();
            value = true;
        } else if (expiryDateNo.isEmpty() || !validateExpiryDate(month, year)) {
            editTextExpiry.setError(activity.getString(R.string.error_expiry));
            editTextExpiry.requestFocus();
            value = true;
        } else if (!byPassCvv && cvvNo.length() < 3) {
            editTextCvv.setError(activity.getString(R.string.error_cvv));
            editTextCvv.requestFocus();
            value = true;
        } else if (name.isEmpty()) {
            // Clearing the whitespace-only text lets the error show on an empty field.
            editCardHolderName.setText("");
            editCardHolderName.setError(activity.getString(R.string.error_name));
            editCardHolderName.requestFocus();
            value = true;
        } else {
            value = false;
        }
        return value;
    }

    /**
     * A null or empty message removes the error and its space below the field; a non-empty one
     * also swaps the card icon for the error indicator, which afterTextChanged swaps back on the
     * next edit.
     */
    private void setEditCardError(String error_msg) {
        boolean hasError = !TextUtils.isEmpty(error_msg);
        cardno_til.setErrorEnabled(hasError);
        cardno_til.setError(error_msg);
        if(hasError){
            AppUtil.setCompoundDrawablesEnd(editCardNo, R.drawable.indicator_input_error);
        }

    }

    /**
     * Both months are zero-based, so they compare directly. A later year always passes; in the
     * current year the picked month must be the current month or later, so with the current month
     * index at 5, index 5 passes and 4 fails.
     */
    private boolean validateExpiryDate(int month, int year) {
        Calendar cal = Calendar.getInstance();
        int iYear = cal.get(Calendar.YEAR);
        int iMonth = cal.get(Calendar.MONTH);
        if (iYear < year || (iYear == year && iMonth <= month) ) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the type for the current text and, only when it differs from the last one, replaces
     * the field's input filters with a single length filter at that type's maximum; setFilters
     * drops any other filters on the field.
     */
    private void updateCardType() {
        final CardType matchedCardType = CardType.forCardNumber(editCardNo.getText().toString(), this.mCardTypes);

        if (mCardType != matchedCardType) {

            mCardType = matchedCardType;

            int mMaxCardLen = mCardType.getMaxCardLength();
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(mMaxCardLen);
            editCardNo.setFilters(fArray);
            editCardNo.invalidate();
        }
    }

    /**
     * Three types are always present, and a fourth is added only when the country is eg and the
     * remote flag allows it. Each entry gives a name, a digit prefix pattern, an icon, two lengths
     * and an optional extra pattern, which CardType.forCardNumber and the length and validation
     * calls read back.
     */
    private List<CardType> setUpCards() {

        ArrayList<CardType> cards = new ArrayList<>();

        //visa
        cards.add(new CardType("visa", "^4\\d*", R.drawable.visa, 16, 16, null));

        //master
        cards.add(new CardType("master card","^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[0-1]|2720)\\d*",
                R.drawable.master_card, 16, 16, null));

        //maestro
        cards.add(new CardType("maestro","^(5018|5020|5038|5[6-9]|6020|6304|6703|6759|676[1-3])\\d*",
                R.drawable.maestro, 16, 16, "^6\\d*"));

        //meeza
        if (mCountry.equalsIgnoreCase("eg") && FirebaseUtil.isEnableMezzaCard()) {
            cards.add(new CardType("meeza",
                    "^(9818(0[46]|58|9[0-1])|(507803([0-4][0-9]|50|62)|9818(0[2357]|23|3[57]|40|57|9[5-9])))\\d*",
                    R.drawable.meeza, 16, 19, null));
        }

        return cards;

    }

    /**
     * Puts a SpaceSpan on the character just before each listed index that the text reaches; with
     * indices 4, 8 and 12 and six digits typed, only index 4 applies, covering character 3 to 4.
     */
    private void addSpans(Editable s, int[] spaceIndices) {

        int maxLen = s.length();

        for (int index : spaceIndices)
            if (index <= maxLen)
                s.setSpan(new SpaceSpan(), index - 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * The picker opens at the current year and month, with the day taken from the day field.
     */
    private void openDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        // default to the current month
        int pickYear = c.get(Calendar.YEAR);
        int pickMonth = c.get(Calendar.MONTH);

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yr, int m, int dayOfMonth) {
                // Stores the picked year and zero-based month for validateExpiryDate, then
                // rebuilds the text: month index 2 with a four-digit year parses as 3/year and is
                // shown as 03 followed by the year's last two digits.
                year = yr;
                month = m;
                SimpleDateFormat format = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                Date date = null;
                try {
                    date = format.parse("" + (month + 1) + "/" + year);
                } catch (ParseException e) {

                }
                format = new SimpleDateFormat("MM/yy", Locale.ENGLISH);
                String fortDate = format.format(date);
                editTextExpiry.setText(fortDate);
                editTextExpiry.setError(null);
                // After a pick, focus moves on to CVV and the keyboard is forced open for it.
                editTextCvv.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        };
        customDatePickerDialog = new CustomDatePickerDialog(activity, onDateSetListener, pickYear, pickMonth, day);
        DatePickerDialog datePickerDialog = customDatePickerDialog.getPicker();

        // hide the day column so only month and year can be picked
        try {
            // Fields are found by name, first on the dialog and then on its picker and delegate.
            // If no name matches, nothing is hidden; any exception is printed and the dialog still
            // opens with the day column.
            java.lang.reflect.Field[] datePickerDialogFields = datePickerDialog.getClass().getDeclaredFields();
            for (java.lang.reflect.Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);

                    DatePicker datePicker2 = (DatePicker) datePickerDialogField.get(datePickerDialog);
                    java.lang.reflect.Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (java.lang.reflect.Field datePickerField : datePickerFields) {
                        if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker2);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                        // the day view may sit inside the picker's delegate
                        if (("MODE_SPINNER".equals(datePickerField.getName()) || "mDelegate".equals(datePickerField.getName()))) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker2);
                            java.lang.reflect.Field[] f = dayPicker.getClass().getDeclaredFields();
                            for (java.lang.reflect.Field e : f) {
                                if (("mDayPicker".equals(e.getName()) || "mDaySpinner".equals(e.getName()))) {
                                    e.setAccessible(true);
                                    ((View) e.get(dayPicker)).setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        datePickerDialog.show();
    }

    /**
     * Hides the optional rows first, then shows each one only for a non-zero argument; warranty
     * shows a free label when present with a zero amount, and the shipping row is never hidden,
     * showing free shipping for zero or negative amounts. A saved card hides the save-card row and
     * turns the switch off.
     */
    private void populatePriceBreakdownSection(View view) {
        RelativeLayout rlPriceLayout = view.findViewById(R.id.rlPriceLayout);
        RelativeLayout rlWarrantyLayout = view.findViewById(R.id.rlWarrantyLayout);
        RelativeLayout rlIfdLayout = view.findViewById(R.id.rlIfdLayout);
        rlTotalDiscount = view.findViewById(R.id.rlTotalDiscount);
        RelativeLayout rlWalletBalance = view.findViewById(R.id.rlWalletBalance);

        TextView tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        TextView tvOrderSummaryTotalWarrantyValue = view.findViewById(R.id.tvOrderSummaryTotalWarrantyValue);
        TextView tvTotalShipment = view.findViewById(R.id.tvTotalShipment);
        TextView tvTotalIfd = view.findViewById(R.id.tvTotalIfd);
        tvTotalDiscount = view.findViewById(R.id.tvTotalDiscount);
        rlTotalWaffarDiscount = fragmentView.findViewById(R.id.rlTotalWaffarDiscount);
        tvTotalWaffarDiscount = fragmentView.findViewById(R.id.tvTotalWaffarDiscount);
        tvTotalWaffarDiscountLabel = fragmentView.findViewById(R.id.tvTotalWaffarDiscountLabel);
        TextView tvWalletBalance = view.findViewById(R.id.tvWalletBalance);
        ImageView ivIfd = view.findViewById(R.id.ivIfd);
        ivIfd.setOnClickListener(this);
        rlPriceLayout.setVisibility(View.GONE);
        rlWarrantyLayout.setVisibility(View.GONE);
        rlIfdLayout.setVisibility(View.GONE);
        rlTotalDiscount.setVisibility(View.GONE);
        rlWalletBalance.setVisibility(View.GONE);

        Bundle args = getArguments();
        double subTotal = args.getDouble("SubTotalKey", 0);
        boolean hasWarranty = args.getBoolean("HasWarrantyKey", false);
        double warranty = args.getDouble("WarrantyKey", 0);
        double shipping = args.getDouble("ShippingKey", 0);
        double ifd = args.getDouble("IdfKey", 0);
        double cod = args.getDouble("CodKey", 0);
        double wallet_balance = args.getDouble(PaymentOptionFragment.WALLET_BALANCE_KEY, 0);
        boolean isSavedCreditCard = args.getBoolean(PaymentOptionFragment.IS_SAVED_CREDIT_CARD, false);
        if (isSavedCreditCard) {
            idUseridviewSwitch.setChecked(false);
            rl_saved_card.setVisibility(View.GONE);
        } else{
            rl_saved_card.setVisibility(View.VISIBLE);
        }

        DecimalFormat decimalFormat = Utility.getDecimalFormat(activity.getApplicationContext());

        if (subTotal != 0) {
            rlPriceLayout.setVisibility(View.VISIBLE);
            tvTotalPrice.setText(String.format("%s %s", decimalFormat.format(subTotal), Utility.getBaseCountry(activity)));
        }

        if (hasWarranty) {
            rlWarrantyLayout.setVisibility(View.VISIBLE);
            if (warranty == 0) {
                tvOrderSummaryTotalWarrantyValue.setText(getString(R.string.free));
            } else {
                tvOrderSummaryTotalWarrantyValue.setText(String.format("%s %s", decimalFormat.format(warranty), Utility.getBaseCountry(activity)));
            }
        }
        if (shipping > 0) {
            tvTotalShipment.setText(String.format("%s %s", decimalFormat.format(shipping), Utility.getBaseCountry(activity)));
        } else {
            tvTotalShipment.setText(getString(R.string.free_shipping));
        }

        if (ifd != 0) {
            rlIfdLayout.setVisibility(View.VISIBLE);
            tvTotalIfd.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), ifd));
        }
        if (cod != 0) {
            rlTotalDiscount.setVisibility(View.VISIBLE);
            tvTotalDiscount.setText(String.format("%s %s", decimalFormat.format(cod), Utility.getBaseCountry(activity)));
        }
        if (wallet_balance != 0) {
            rlWalletBalance.setVisibility(View.VISIBLE);
            tvWalletBalance.setText(String.format("%s %s", decimalFormat.format(wallet_balance), Utility.getBaseCountry(activity)));
        }

    }

    /**
     * Resets every promotion strip row to the given border; each child is cast to LinearLayout,
     * and below API 16 the older setBackgroundDrawable is used.
     */
    @TargetApi(16)
    private void setDefaultBackground(int resId) {
        if (bankPromoLayout != null) {
            int count = bankPromoLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = bankPromoLayout.getChildAt(i);
                if (v != null) {
                    LinearLayout bankPromoRow = (LinearLayout) v;
                    if (Build.VERSION.SDK_INT < 16) {
                        bankPromoRow.setBackgroundDrawable(SQApplication.getSqApplicationContext().getResources().getDrawable(resId));
                    } else {
                        bankPromoRow.setBackground(SQApplication.getSqApplicationContext().getResources().getDrawable(resId));
                    }
                }
            }
        }

    }

    /**
     * Sets the border of one strip row; an index past the last child gives a null view and nothing
     * changes.
     */
    @TargetApi(16)
    private void showHighlightedBackground(int pos, int resId) {
        View v = bankPromoLayout.getChildAt(pos);
        if (v != null) {
            LinearLayout bankPromoRow = (LinearLayout) v;
            if (Build.VERSION.SDK_INT < 16) {
                bankPromoRow.setBackgroundDrawable(SQApplication.getSqApplicationContext().getResources().getDrawable(resId));
            } else {
                bankPromoRow.setBackground(SQApplication.getSqApplicationContext().getResources().getDrawable(resId));
            }
        }

    }

    /**
     * Restores the undiscounted view: totals come back from the arguments, the strike-through is
     * hidden, and the discount row shows only the CodKey amount, or hides when it is zero.
     */
    private void checkForPromotionUI() {
        grandTotal = getArguments().getDouble(GRAND_TOTAL);
        partialTotal = getArguments().getDouble(PARTIAL_TOTAL);
        txtLinedPrice.setVisibility(View.GONE);
        txt_item_price.setTextColor(getResources().getColor(R.color.sort_text));
        if (partialTotal != 0) {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), partialTotal));
        } else {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), grandTotal));
        }

        //Cod Discount
        double codDiscount = getArguments().getDouble("CodKey", 0);
        if (codDiscount != 0) {
            rlTotalDiscount.setVisibility(View.VISIBLE);
            tvTotalDiscount.setText(Utility.getFormattedPrice(getActivity(), codDiscount));
        } else {
            rlTotalDiscount.setVisibility(View.GONE);
        }

    }

    /**
     * Fresh map per call, so each tracking event starts with only the previous-page entry.
     */
    private HashMap<String, Object> getMapTrack() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("previousPage", "Payment Options:Page");
        return stringObjectHashMap;
    }

    /**
     * Tracking errors are caught and logged so they cannot interrupt leaving the screen.
     */
    @Override
    public void trackBackButtonClicked() {
        try {
            HashMap<String, Object> stringObjectHashMap = getMapTrack();
            stringObjectHashMap.put("userengagement", "pcccbackbuttonclicked");
            trackPageLoad(getPageName(), stringObjectHashMap);
        } catch (Exception e) {
            SouqLog.d("onBackPress track error with Credit Card", e);
        }
    }

    /**
     * Requests are told apart by the tag passed when sending: an Integer request code for
     * prepare-payment, device print and installments, and a SetUnsetIdentifier for plan changes,
     * matched by its response type instead. Each branch lowers requestCounter, and the loader
     * hides once it reaches zero.
     */
    @Override
    public void onComplete(Object object, BaseResponseObject responseData) {
        super.onComplete(object, responseData);
        // A prepared payment returns the submit URI and parameters that open the card web view.
        if (object instanceof Integer && (Integer) object == paymentOptionModule.REQUEST_PREPAREPAYMENT) {
            requestCounter--;
            CreditCardResponseObject responseObject = (CreditCardResponseObject) responseData;
            openCreditCardWebView(responseObject.getSubmit_uri(), responseObject.getPreDefinedParams(), responseObject.getUserInputSavedCreditCard(), responseObject.getUser_input_params());
        } else if (object instanceof Integer && (Integer) object == paymentOptionModule.REQUEST_DEVICEPRINT) {
            requestCounter--;
            makeCreditCardPayment();
        } else if (object instanceof Integer && (Integer) object == paymentOptionModule.REQUEST_INSTALLMENTS) {
            requestCounter--;
            InstallmentsResponseObjects obj = (InstallmentsResponseObjects) responseData;
            if (obj != null) {
                issuerName = obj.getIssuerCode();
                details = obj.getDetails();
                if (details != null) {
                    termsAndcondition = details.getTermsAndCondition();
                }

                plansArrayList = obj.getPlanList();
                if (plansArrayList != null && plansArrayList.size() > 0) {
                    setInstallmentImpressionTracking(plansArrayList);
                    // A full-amount plan for the current grandTotal is inserted at index 0; it
                    // starts selected only when the response did not flag a plan as selected, and
                    // the loop then takes the first selected plan and its index.
                    final Plans fullAmountPlan = new Plans();
                    fullAmountPlan.setInstallmentAmount(grandTotal);
                    if(obj.isPlanSelectedFromApi()){
                        fullAmountPlan.setSelected(false);
                    } else{
                        fullAmountPlan.setSelected(true);
                    }
                    plansArrayList.add(0, fullAmountPlan);
                    int selecteditem = -1;
                    Plans selectedPlan = null;
                    for (int count = 0; count < plansArrayList.size(); count++) {
                        Plans plan = plansArrayList.get(count);
                        if (plan.isSelected()) {
                            selecteditem = count;
                            selectedPlan = plan;
                            break;
                        }
                    }
                    // Plans are drawn only if the field still holds at least six characters and
                    // the section, activity and details exist; otherwise the same reset as the
                    // no-plans branch runs.
                    if (this.currentText.length() >= BIN_LENGTH && installmentSection != null && activity != null && details != null) {
                        AppUtil.getInstance().populateInstallmentSection(activity, installmentSection, details, plansArrayList, this, new InstallmentsSectionRecyclerView.InstallmentClickListener() {
                            @Override
                            public void onInstallmentClick(InstallmentsSectionRecyclerView installmentsRecyclerView, int planPosition, Plans plans) {
                                // Clicking a plan sends set when it is now selected and unset
                                // otherwise, and index 0, the full-amount plan, always sends
                                // unset. The identifier carries the position so onComplete can
                                // redraw that plan.
                                String status = "set";
                                if (!plans.isSelected()) {
                                    status = "unset";
                                }
                                SetUnsetIdentifier setUnsetIdentifier = new SetUnsetIdentifier();
                                setUnsetIdentifier.setRequestId(paymentOptionModule.REQUEST_SET_UNSET);
                                setUnsetIdentifier.setSelectedPlanPosition(planPosition);
                                if (planPosition == 0) {
                                    status = "unset";
                                }
                                selectPlan = plans;
                                setUnsetIdentifier.setSelection(status);

                                requestCounter++;
                                showLoader();
                                paymentOptionModule.installmentSetUnset(setUnsetIdentifier, activity, status, plans.getPlanCode(), issuerName, CreditCardFragment.this);
                            }
                        });
                        reloadUIForSelectedPlan(selectedPlan, selecteditem);
                    } else {
                        details = null;
                        plansArrayList = null;
                        if(installmentSection != null) {
                            installmentSection.removeAllViews();
                            reloadUIForSelectedPlan(null, -1);
                        }
                    }
                } else {
                    details = null;
                    plansArrayList = null;
                    if(installmentSection != null) {
                        installmentSection.removeAllViews();
                        reloadUIForSelectedPlan(null, -1);
                    }
                }

                // A blocked card only stores its message here; afterTextChanged shows it and
                // disables pay once the number reaches full length, and onTextChanged stops
                // clearing the card error while it is set.
                if (obj.isProhibited_card()) {
                    String binErrorMessage = obj.getBinErrorMessage();
                    if (!TextUtils.isEmpty(binErrorMessage)) {
                        binMessage = binErrorMessage;
                    }
                }
            }
        } else if (responseData != null && responseData instanceof SetUnsetResponseObject) {
            requestCounter--;
            SetUnsetIdentifier setUnsetIdentifier = (SetUnsetIdentifier) object;
            int position = setUnsetIdentifier.getSelectedPlanPosition();
            if(plansArrayList != null) {
                Plans currentPlan = plansArrayList.get(position);
                reloadUIForSelectedPlan(currentPlan, position);
            }
        }
        if (requestCounter == 0){
            hideLoader();
        }
    }


    /**
     * A failed device print still goes on to payment. A failed installment lookup clears the
     * blocked-BIN message, redraws from any plans already held, and is passed to the base class as
     * handled; other errors pass through unhandled.
     */
    @Override
    public void onError(Object object, SQException error) {
        boolean isHandled = false;
        if (object instanceof Integer && (Integer) object == paymentOptionModule.REQUEST_DEVICEPRINT) {
            makeCreditCardPayment();
        }

        if (object instanceof Integer && (Integer) object == paymentOptionModule.REQUEST_INSTALLMENTS) {
            isHandled = true;
            binMessage = "";
            if(plansArrayList != null && details != null && installmentSection != null) {
                AppUtil.getInstance().populateInstallmentSection(activity, installmentSection, details, plansArrayList, this, null);
            } else{
                reloadUIForSelectedPlan(null, -1);
            }
        }

        // Decrements only while positive so unmatched errors cannot push the counter below zero;
        // after a failed device print, makeCreditCardPayment has already raised it, so the loader
        // stays up.
        if (requestCounter > 0) {
            requestCounter--;
        }
        if (requestCounter == 0) {
            hideLoader();
        }
        super.onError(object, error, isHandled);
    }


    @Override
    public void onNetworkConnected(){

    }

    /**
     * Shows the formatted amount and months as (amount x months) only for a plan at a positive
     * index; a null plan or index 0 or -1 hides it. hideInstallmentTxt is false only for a
     * negative index or a missing plan at a positive one. The list's selection, data and scroll
     * position then follow pos.
     */
    private void reloadUIForSelectedPlan(Plans selectedPlan, int pos) {
        boolean hideInstallmentTxt = pos == 0;
        if (selectedPlan == null || pos <= 0) {
            installmentPrice.setVisibility(View.GONE);
        } else {
            String mnth = selectedPlan.getInstallmentNumberFormatted();
            String instmntAmt = selectedPlan.getInstallmentAmountFormatted();
            if (!TextUtils.isEmpty(mnth) && !TextUtils.isEmpty(instmntAmt)) {
                String text = String.format("(%s x %s)", instmntAmt, mnth);
                installmentPrice.setText(text);
                installmentPrice.setVisibility(View.VISIBLE);
            } else{
                installmentPrice.setVisibility(View.GONE);
            }
            hideInstallmentTxt = true;
        }
        // The intro section can show only while no plans are held.
        showInstallmentIntroSection((plansArrayList != null) ? true: false);
        InstallmentsSectionRecyclerView recyclerView = (InstallmentsSectionRecyclerView) installmentSection.findViewById(R.id.recyclerview_installment);
        if(recyclerView != null) {
            AppUtil.getInstance().planSelectUnselect(plansArrayList, pos, hideInstallmentTxt);
            recyclerView.setData(plansArrayList);
            recyclerView.setDetails(details);
            recyclerView.getLayoutManager().scrollToPosition(pos);
        }
    }

    /**
     * Sends a single impression event with the fixed installment flag added to the base tracking
     * map.
     */
    private void setInstallmentImpressionTracking(ArrayList<Plans> plansArrayList) {
        HashMap<String, Object> baseMap = super.getTrackingBaseMap();
        baseMap.put("installmentImpressions", "installmentImpressions");
        OmnitureHelper.pageTracking(getPageName(), baseMap);
    }

    /**
     * Adds the mixed-cart flag to every tracking map built from this base when the arguments mark
     * a mixed cart.
     */
    @Override
    public HashMap<String,Object> getTrackingBaseMap(){
        HashMap<String,Object> trackingBase = super.getTrackingBaseMap();
        if(getArguments() != null){
            boolean isMixedCart = getArguments().getBoolean("IsMixedCartKey", false);
            if(isMixedCart)
                trackingBase.put("AGSpaymentCart", "AGSpaymentCart");
        }
        return trackingBase;
    }

    /**
     * Visible only while installments are on, no plans are held and a message is configured; a
     * link inside the message opens the participating-banks page when its URL is set.
     */
    private void showInstallmentIntroSection(boolean isPlansAvailable) {
        if (installmentIntroSection == null)
            return;
        if(isInstallmentOn && !isPlansAvailable && !TextUtils.isEmpty(AppUtil.getInstance().getInstallmentMessage())) {
            installmentIntroSection.setVisibility(View.VISIBLE);
            HtmlUtils.setTextViewHTML(tvInstallmentMessage, AppUtil.getInstance().getInstallmentMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(AppUtil.getInstance().getParticipationUrl()) && activity != null) {
                        openWeburl(activity.getString(R.string.participating_banks), AppUtil.getInstance().getParticipationUrl());
                    }
                }
            }, activity);
        } else {
            installmentIntroSection.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only for a mixed cart with a stored message. When the link text and URL are both set
     * and the text appears in the message, the link is attached to it.
     */
    private void setDisclaimerText(TextView mixedCartDisclaimer) {
        boolean isMixedCart = getArguments().getBoolean("IsMixedCartKey", false);
        String strDisclaimer = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerMsgKey", "");
        if (isMixedCart && !TextUtils.isEmpty(strDisclaimer)) {
            mixedCartDisclaimer.setVisibility(View.VISIBLE);
            String url_text = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlTextKey", "");
            String url_title = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlTitleKey", "");
            final String url = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlKey", "");
            SpannableString wordtoSpan = new SpannableString(strDisclaimer);
            if (!TextUtils.isEmpty(url_text) && !TextUtils.isEmpty(url) && strDisclaimer.contains(url_text)) {
                final String title = url_title;
                // lastIndexOf places the link on the last occurrence when the link text appears
                // more than once.
                int start = strDisclaimer.lastIndexOf(url_text);
                int end = start + url_text.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(url)) {
                            CMSWebViewPage cmsWebViewPageFragment = CMSWebViewPage.newInstance(CMSWebViewPage.params(url, title));
                            addToBackStack(activity, cmsWebViewPageFragment, true);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                wordtoSpan.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.brand_page_footer_link)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mixedCartDisclaimer.setText(wordtoSpan);
            // The movement method is needed for the ClickableSpan to receive taps, and the
            // transparent highlight hides the tap flash.
            mixedCartDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
            mixedCartDisclaimer.setHighlightColor(Color.TRANSPARENT);
        } else {
            mixedCartDisclaimer.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the Waffar row's label and amount only when the transaction says it should be visible;
     * the row's visibility is set separately by updateForWaffarDiscountLabel.
     */
    private void updateCartWaffarDiscountPaymentRow() {
        CartPromotions cartPromotions = CartPromotions.getInstance();
        WaffarTransaction waffarTransaction = cartPromotions.getWaffarTransaction();
        if (waffarTransaction != null) {
            String waffarDiscountLabel = String.format("- %s", waffarTransaction.getWaffarDiscountLabel());
            String waffarDiscountFormatted = waffarTransaction.getWaffarDiscountFormatted();
            if (waffarTransaction.shouldWaffarTransactionVisible()) {
                tvTotalWaffarDiscountLabel.setText(waffarDiscountLabel);
                tvTotalWaffarDiscount.setText(waffarDiscountFormatted);
            }
        }
    }

    /**
     * The Waffar row shows only when the cod flag is false and the discount is positive; every
     * call shown passes false, so only the discount amount decides.
     */
    private void updateForWaffarDiscountLabel(boolean isCodChecked) {
        boolean isDiscountEnabled = false;
        double waffarDiscount = getWaffarDiscount();
        if (!isCodChecked && waffarDiscount > 0) {
            isDiscountEnabled = true;
        }
        int visibilityMode = isDiscountEnabled ? View.VISIBLE : View.GONE;
        rlTotalWaffarDiscount.setVisibility(visibilityMode);
    }

    /**
     * Returns 0 when there is no transaction or it is marked not visible, so callers cannot show a
     * discount that the transaction hides.
     */
    private double getWaffarDiscount() {
        CartPromotions cartPromotions = CartPromotions.getInstance();
        WaffarTransaction waffarTransaction = cartPromotions.getWaffarTransaction();
        boolean shouldWaffarTransactionVisible = false;
        if (waffarTransaction != null && waffarTransaction.shouldWaffarTransactionVisible()) {
            shouldWaffarTransactionVisible = true;
        }

        if (shouldWaffarTransactionVisible) {
            return waffarTransaction.getWaffarDiscount();
        } else {
            return 0;
        }

    }

}
