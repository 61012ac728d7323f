/*
 * Shows a pay-with-saved-card screen: it reads a saved credit card and the order totals from its
 * arguments, fills a price breakdown, and collects a CVV split across three fields before it
 * allows payment. onCreateView inflates and wires the views once, onViewCreated attaches the click
 * and text listeners, and onActivityCreated fills in the card, price, promotion and terms state
 * and may then request installment plans for the card's BIN. Pressing Pay joins the three CVV
 * fields. For the "fort" payment type a device-print request runs first, and in every case a
 * prepare-payment request follows; its response dismisses this screen and opens CreditCardWebView.
 * onComplete and onError route every network result by its request id, and installment set/unset
 * results redraw the chosen plan.
 */
package com.belvovex.app.fragment.paymentoption;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.welrovex.mobile.android.FraudForceManager;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CreditCardResponseObject;
import com.belvovex.apimanager.response.DevicePrintResponseObject;
import com.belvovex.apimanager.response.InstallmentsResponseObjects;
import com.belvovex.apimanager.response.SetUnsetResponseObject;
import com.belvovex.apimanager.response.creditcard.UserInputSavedCreditCard;
import com.belvovex.apimanager.response.installment.Details;
import com.belvovex.apimanager.response.installment.Plans;
import com.belvovex.apimanager.response.paymentoption.SavedCreditCard;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.InstallmentsSectionRecyclerView;
import com.belvovex.app.fragment.accounts.BrowserFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CreditCardWebView;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SetUnsetIdentifier;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for Pay and the IFD icon, as the TextWatcher for all three CVV
 * fields, and as the result callback (onComplete/onError) for every PaymentOptionModule and
 * installment request it starts.
 */
public class SavedCCDialog extends BaseSouqFragment implements View.OnClickListener, TextWatcher {
    public Button btnPay;
    public String issuerName = "";
    public EditText editCvv1, editCvv2, editCvv3;
    public TextView lastFourDigit, cardNumber, cardExpiry,cutoffPrice;
    public PaymentOptionModule paymentOptionModule;
    public String cvv, cardHolderName, cardNo, expiryMonth, expiryYear, termsAndcondition;
    public ImageView bankDetail;
    public TextView tvPayExtra, price, shippingCountryPrice, installmentPrice;
    public CheckBox chkPayExtra;
    public RelativeLayout rlCustomDutyCheckBoxLayout, rlTotalWaffarDiscount;
    public LinearLayout installmentSection;
    /**
     * Installment details from the installments response. They also hold the terms-and-conditions
     * URL opened from the section footer.
     */
    public Details details;
    /**
     * Plans from the installments response, with a default full-amount plan inserted at index 0.
     * Null until that response arrives.
     */
    public ArrayList<Plans> plansArrayList;
    /**
     * The plan most recently clicked in the installment list, or null if none was clicked.
     * makePaymentRequest reads it only for tracking.
     */
    public Plans selectPlan;

    public SavedCreditCard savedCreditCard;
    /**
     * Argument keys shared by both params builders and by the readers in onActivityCreated and
     * populatePriceBreakdownSection. The spelling of PATIAL_TOTAL must stay as it is on both
     * sides.
     */
    public static final String SAVED_CC = "saved_cc";
    public static final String TOTAL = "grand_total";
    public static final String PATIAL_TOTAL = "partial_total";
    public static final String PROMO_DISCOUNT = "promo_discount";
    /**
     * Kept as text and parsed with Double.parseDouble when it is displayed, when the default
     * installment plan is built, and when the web view opens. It must therefore hold numeric text.
     */
    public String grandTotal;
    /**
     * When non-zero this replaces grandTotal as the amount shown on screen.
     */
    public double partialTotal = 0.000f;
    public double promoDiscount = 0.0;
    /**
     * Set only by afterTextChanged. enablePayButton requires it before it shows the active Pay
     * card.
     */
    public boolean isValidInputAvailable = false;

    /**
     * Toggled as a pair: enablePayButton and disablePayButton always leave exactly one of these
     * visible.
     */
    public CardView btnPayCard, disableButton;
    /**
     * Replaced in onActivityCreated by the saved card's own payment type. The value "fort" sends
     * Pay through a device-print step first.
     */
    public String paymentType = "creditcard";

    // Waffar promotion
    public TextView tvTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscountLabel;

    /**
     * @param savedCreditCard SavedCreditCard
     * @param grandTotal      String
     * @return Bundle
     */
    public static Bundle params(SavedCreditCard savedCreditCard, String grandTotal, double partialTotal, double promoDiscount, boolean IsOrderMobileKey) {
        // Stores only the card and the three totals. populatePriceBreakdownSection then finds no
        // breakdown keys, so every optional row stays hidden, shipping reads as free shipping, and
        // the discount row shows promoDiscount alone if it is non-zero.
        Bundle bundle = new Bundle();
        bundle.putSerializable(SAVED_CC, savedCreditCard);
        bundle.putString(TOTAL, grandTotal);
        bundle.putDouble(PATIAL_TOTAL, partialTotal);
        bundle.putDouble(PROMO_DISCOUNT, promoDiscount);
        return bundle;
    }

    public static Bundle params(SavedCreditCard savedCreditCard, String grandTotal, double partialTotal, double promoDiscount,
                                double SubTotalKey, boolean HasWarrantyKey, double WarrantyKey,
                                double ShippingKey, double IdfKey, double CodKey, double walletBalanceKey, boolean IsOrderMobileKey, boolean IsMixedCartKey) {
        // Adds the breakdown values read by populatePriceBreakdownSection and the mixed-cart flag
        // read for tracking. The literal key strings here must match those readers exactly.
        Bundle bundle = new Bundle();
        bundle.putSerializable(SAVED_CC, savedCreditCard);
        bundle.putString(TOTAL, grandTotal);
        bundle.putDouble(PATIAL_TOTAL, partialTotal);
        bundle.putDouble(PROMO_DISCOUNT, promoDiscount);

        bundle.putDouble("SubTotalKey", SubTotalKey);
        bundle.putBoolean("HasWarrantyKey", HasWarrantyKey);
        bundle.putDouble("WarrantyKey", WarrantyKey);
        bundle.putDouble("ShippingKey", ShippingKey);
        bundle.putDouble("IdfKey", IdfKey);
        bundle.putDouble("CodKey", CodKey);
        // The wallet key comes from a PaymentOptionFragment constant, while the other breakdown
        // keys are literals, so both sides must use that same constant.
        bundle.putDouble(PaymentOptionFragment.WALLET_BALANCE_KEY, walletBalanceKey);
        bundle.putBoolean("IsMixedCartKey", IsMixedCartKey);
        return bundle;
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        // Adds an AGSpaymentCart entry to the inherited tracking map only when the arguments mark
        // the cart as mixed.
        HashMap<String, Object> hashMap = super.getTrackingBaseMap();
        if (getArguments() != null) {
            boolean isMixedCartKey = getArguments().getBoolean("IsMixedCartKey", false);
            if (isMixedCartKey) {
                hashMap.put("AGSpaymentCart", "AGSpaymentCart");
            }
        }
        return hashMap;
    }

    @Override
    public String getPageName() {
        return "Payment:Cart:Page";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedCreditCard = (SavedCreditCard) getArguments().getSerializable(SAVED_CC);
        cardHolderName = savedCreditCard.getCardHolderName();
        cardNo = savedCreditCard.getCardNo();
        expiryMonth = savedCreditCard.getExpiryDateMonth();
        expiryYear = savedCreditCard.getExpiryDateYear();
        String brand = savedCreditCard.getBrand();
        paymentType = savedCreditCard.getPaymentType();
        // Refreshes FraudForceManager here, ahead of the getBlackbox call that
        // makeDevicePrintForFortRequest makes when Pay is pressed.
        if ("fort".equalsIgnoreCase(paymentType)) {
            FraudForceManager.getInstance().refresh(SQApplication.getSqApplicationContext());
        }
        // A throwaway PaymentOptionFragment is created only to reuse its bankBrandIconChanged,
        // which sets the brand icon on bankDetail.
        new PaymentOptionFragment().bankBrandIconChanged(brand, bankDetail);
        // Keeps only the last four digits. For card number "12345678" this shows "****5678" in
        // English and "5678****" otherwise.
        if (AppUtil.isAppLangEnglish()) {
            lastFourDigit.setText("****" + savedCreditCard.getCardNo().substring(savedCreditCard.getCardNo().length() - 4, savedCreditCard.getCardNo().length()));
        } else {
            lastFourDigit.setText(savedCreditCard.getCardNo().substring(savedCreditCard.getCardNo().length() - 4, savedCreditCard.getCardNo().length()) + "****");
        }
        cardNumber.setText(AppUtil.getInstance().capitaliseFirstLetterOfEachWord(cardHolderName));
        cardExpiry.setText(getString(R.string.expires_on) + ": " + savedCreditCard.getExpiryDateMonth() + "/" + savedCreditCard.getExpiryDateYear());
        Bundle bundle = getArguments();
        if (bundle != null) {
            grandTotal = bundle.getString(TOTAL);
            partialTotal = bundle.getDouble(PATIAL_TOTAL);
            promoDiscount = bundle.getDouble(PROMO_DISCOUNT);
        }
        // partialTotal wins when it is non-zero. For example, with partialTotal 0 and grandTotal
        // "250.5", the price shows the formatted 250.5 and totalAmount becomes 250.5, which later
        // feeds the struck-through price.
        double totalAmount = 0;
        if (partialTotal != 0) {
            price.setText(Utility.getFormattedPrice(activity, partialTotal));
            totalAmount = partialTotal;
            showCBTPrice(shippingCountryPrice, totalAmount, price);
        } else {
            price.setText(Utility.getFormattedPrice(activity, Double.valueOf(grandTotal)));
            totalAmount = Double.parseDouble(grandTotal);
            showCBTPrice(shippingCountryPrice, Double.valueOf(grandTotal), price);
        }
        paymentOptionModule = new PaymentOptionModule();
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        // On a phone with a dialog window, the window requests a visible soft keyboard. On a
        // tablet, or when there is no dialog, the keyboard is shown against the first CVV field
        // instead.
        if(!isTablet && getDialog()!=null)
            getDialog().getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        else
            AppUtil.showKeyBoard(activity,editCvv1);
        // A non-empty promotion list at order, item or bundle level, with no coupon applied, shows
        // the pre-discount price struck through. The promoDiscount field is overwritten with
        // discount plus total: a discount of 20 on a total of 80 shows 100. With no promotions,
        // cutoffPrice keeps its layout visibility.
        boolean isCouponApplied = new AppUtil().isCouponApplied();
        if (((CartPromotions.getInstance().getOrder_level() != null && CartPromotions.getInstance().getOrder_level().size() > 0)
                || (CartPromotions.getInstance().getItem_level() != null && CartPromotions.getInstance().getItem_level().size() > 0)
                || (CartPromotions.getInstance().getBundle_level() != null && CartPromotions.getInstance().getBundle_level().size() > 0)) && !isCouponApplied) {
            if (promoDiscount > 0.0) {
                promoDiscount = promoDiscount + totalAmount;
                this.cutoffPrice.setVisibility(View.VISIBLE);
                this.cutoffPrice.setText(Utility.
                        getFormattedPriceStringAfterDecimal(activity, promoDiscount));
                cutoffPrice.setPaintFlags(cutoffPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                this.cutoffPrice.setVisibility(View.GONE);
            }
        }
        // Waffar discount payment row
        updateForWaffarDiscountLabel(isCouponApplied);

        // A stored terms message starts Pay disabled and lets the terms checkbox drive it. Even
        // when the box is checked, enablePayButton still requires a complete CVV.
        if (!TextUtils.isEmpty(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "term_cond_mesg", null))) {
            disablePayButton();
            Utility.inflateTermAndConditionUI(this.activity, rlCustomDutyCheckBoxLayout, tvPayExtra, chkPayExtra, new Utility.CheckBoxChangeListner() {
                @Override
                public void onCheckChange(boolean isCheckMarked) {
                    if (isCheckMarked) {
                        enablePayButton();
                    } else {
                        disablePayButton();
                    }
                }
            });
        } else {
            // With no terms message this still leaves Pay disabled until the CVV is complete,
            // because isValidInputAvailable starts false.
            enablePayButton();
        }

        // Installments
        if (FirebaseUtil.isInstallmentOn()) {
            // Passes this as the callback, and the installments response is handled by
            // onComplete's REQUEST_INSTALLMENTS branch. An empty BIN sends nothing.
            requestForInstallment(savedCreditCard.getBinCard());
        }
    }

    /**
     * Colours the main price sort_text when no shipping country is stored and blue otherwise. The
     * second price line, converted with AppUtil.convertIntoCBTCurrency, is shown only when a
     * shipping country is stored.
     */
    private void showCBTPrice(TextView cbtPriceTextView, double totalAmount, TextView priceTextView) {
        String shippingCountryName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
        int colorId = TextUtils.isEmpty(shippingCountryName) ? R.color.sort_text : R.color.blue_color;
        priceTextView.setTextColor(getResources().getColor(colorId));

        if (TextUtils.isEmpty(shippingCountryName)) { // Hide CBT price if no shipping country is selected
            cbtPriceTextView.setVisibility(View.GONE);
        } else {
            cbtPriceTextView.setText(AppUtil.convertIntoCBTCurrency(totalAmount));
            cbtPriceTextView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in fragmentView and returned again when the view is
        // recreated. isFreshFragment then turns false, so onViewCreated does not add a second
        // click listener or TextWatchers to views that already have them.
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.payment_option_custom_dialog, container, false);
            btnPay = fragmentView.findViewById(R.id.btn_pay);
            editCvv1 = fragmentView.findViewById(R.id.cvv1);
            editCvv2 = fragmentView.findViewById(R.id.cvv2);
            editCvv3 = fragmentView.findViewById(R.id.cvv3);
            btnPayCard = fragmentView.findViewById(R.id.checkout);
            disableButton = fragmentView.findViewById(R.id.disableButton);
            price = fragmentView.findViewById(R.id.total);
            shippingCountryPrice = fragmentView.findViewById(R.id.shippingCountryPrice);
            bankDetail = fragmentView.findViewById(R.id.bankDetail);
            lastFourDigit = fragmentView.findViewById(R.id.lastFourDigit);
            cardNumber = fragmentView.findViewById(R.id.cardNumber);
            cardExpiry = fragmentView.findViewById(R.id.cardExpiry);
            cutoffPrice = fragmentView.findViewById(R.id.cutoff_price);
            rlCustomDutyCheckBoxLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlCustomDutyCheckBoxLayout);
            chkPayExtra = (CheckBox) fragmentView.findViewById(R.id.chkPayExtra);
            tvPayExtra = (TextView) fragmentView.findViewById(R.id.tvPayExtra);
            installmentPrice = fragmentView.findViewById(R.id.installmentPrice);
            installmentSection = (LinearLayout) fragmentView.findViewById(R.id.ll_installment_section);
            // The installment section gets a white background before any plans are added to it.
            installmentSection.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
            ImageView ivIfd = (ImageView) fragmentView.findViewById(R.id.ivIfd);
            // Clicks on the IFD icon reach onClick, which opens its dialog only when both IFD
            // title and message arguments are non-empty.
            ivIfd.setOnClickListener(SavedCCDialog.this);
            // Must run before updateCartWaffarDiscountPaymentRow below and before
            // updateForWaffarDiscountLabel in onActivityCreated, because it is the step that binds
            // the Waffar discount views those methods write to.
            populatePriceBreakdownSection(fragmentView);
            editCvv3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // The Enter key or IME Done on the third field hides the keyboard only once
                    // the CVV is complete. Returning false leaves the default editor-action
                    // handling in place.
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                        if (isValidInputAvailable) {
                            AppUtil.getInstance();
                            AppUtil.hideKeyBoard(activity,getView());
                        }
                    }
                    return false;
                }
            });
            updateCartWaffarDiscountPaymentRow();
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only for a freshly inflated view, so the reused view keeps its
        // single set of listeners.
        if (isFreshFragment) {
            btnPay.setOnClickListener(this);
            editCvv1.addTextChangedListener(this);
            editCvv2.addTextChangedListener(this);
            editCvv3.addTextChangedListener(this);
        }
    }

    /**
     * Does nothing for an empty URL. The URL passed from onClick is termsAndcondition, which stays
     * null until the installments response supplies details.
     */
    private void openTermsConditions(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            BaseSouqFragment browserFragment = BrowserFragment.newInstance(BrowserFragment.params(title, url));
            addToBackStack(activity, browserFragment, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_cancel:
                dismiss();
                break;

            case R.id.txtv_section_footer:
                String titleString = activity.getString(R.string.termsandcondition);
                openTermsConditions(titleString, termsAndcondition);
                break;

            case R.id.btn_pay:
                // Joins the three fields in order: "1", "2" and "3" become "123". That value is
                // passed to CreditCardWebView once prepare-payment succeeds.
                cvv = editCvv1.getText().toString() + editCvv2.getText().toString() + editCvv3.getText().toString();
                // For "fort", makePaymentRequest runs only after the device-print request returns,
                // from either onComplete or onError.
                if ("fort".equalsIgnoreCase(paymentType)) {
                    makeDevicePrintForFortRequest();
                } else {
                    makePaymentRequest();
                }
                AppUtil.getInstance();
                AppUtil.hideKeyBoard(activity,getView());
                break;

            case R.id.ivIfd:
                String titleIfdDlg = getArguments().getString("IfdDlgTitleKey", "");
                CharSequence bodyIfdDlg = getArguments().getCharSequence("IfdDlgMsgKey", "");
                if (!TextUtils.isEmpty(titleIfdDlg) && !TextUtils.isEmpty(bodyIfdDlg)) {
                    SouqDialog.newInstance().showOrderSummaryIfdDialog(SavedCCDialog.this, bodyIfdDlg, titleIfdDlg, MobileConstants.ID_ORDER_SUMMARY_IFD_DISCLAIMER);
                }
                break;
        }
    }

    /**
     * Checks only that both fields are non-empty. It checks neither the digit count nor whether
     * the text is numeric.
     */
    private boolean isCorrectCvvFound(Editable firstCvv, Editable secondCvv) {
        return ((firstCvv.length() > 0) && (secondCvv.length() > 0));
    }

    /**
     * While the terms checkbox row is visible, Pay needs both a checked box and a complete CVV;
     * otherwise a complete CVV alone is enough. Any other combination falls back to
     * disablePayButton.
     */
    private void enablePayButton() {
        if (rlCustomDutyCheckBoxLayout.getVisibility() == View.VISIBLE) {
            if (chkPayExtra.isChecked() && isValidInputAvailable) {
                disableButton.setVisibility(View.GONE);
                btnPayCard.setVisibility(View.VISIBLE);
            } else {
                disablePayButton();
            }
        } else {
            if (isValidInputAvailable) {
                disableButton.setVisibility(View.GONE);
                btnPayCard.setVisibility(View.VISIBLE);
            } else {
                disablePayButton();
            }
        }

    }

    private void disablePayButton() {
        disableButton.setVisibility(View.VISIBLE);
        btnPayCard.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable cvv1Text = editCvv1.getText();
        Editable cvv2Text = editCvv2.getText();
        Editable cvv3Text = editCvv3.getText();
        boolean isCvvComplete = false;
        // Only the first and second fields set a next field. The third field leaves this null, so
        // an edit there never moves focus.
        EditText nextEditText = null;

        // Work out which CVV field fired by matching hash codes against the live Editables.
        // isCvvComplete ends up true only when the edited field and both others hold text. It
        // then marks the input valid and enables Pay, and focus stays put. Otherwise the input is
        // invalid, Pay is disabled, and a non-empty edit in field 1 or 2 moves focus to the next
        // field.
        if ((cvv1Text.hashCode() == s.hashCode())) {
            if (s.length() != 0) {
                isCvvComplete = isCorrectCvvFound(cvv2Text, cvv3Text);
                nextEditText = editCvv2;
            }
        } else {
            if ((cvv2Text.hashCode() == s.hashCode())) {
                if (s.length() != 0) {
                    isCvvComplete = isCorrectCvvFound(cvv1Text, cvv3Text);
                    nextEditText = editCvv3;
                }
            } else {
                if ((cvv3Text.hashCode() == s.hashCode())) {
                    if (s.length() != 0) {
                        isCvvComplete = isCorrectCvvFound(cvv1Text, cvv2Text);
                    }
                }
            }
        }
        if (isCvvComplete) {
            isValidInputAvailable = true;
            enablePayButton();
        } else {
            isValidInputAvailable = false;
            if (nextEditText != null && s.length() > 0)
                nextEditText.requestFocus();
            disablePayButton();
        }
    }

    private void makePaymentRequest() {
        // The loader shown here is hidden by the final hideLoader in onComplete once the
        // prepare-payment response arrives.
        showLoader();
        // Sends a fixed serialized option string plus the card's BIN under
        // REQUEST_PREPAREPAYMENT_SAVEDCC. The tracking below is sent straight away, before any
        // response.
        paymentOptionModule.preparePaymentMethod(paymentOptionModule.REQUEST_PREPAREPAYMENT_SAVEDCC, SQApplication.getSqApplicationContext(), this, "a:1:{s:20:\"use_saved_creditcard\";s:1:\"1\";}", paymentType, savedCreditCard.getBinCard());
        HashMap<String, Object> map = new HashMap<>();
        map.put("previousPage", "Payment Options:Page");
        map.put("userengagement", "SavedCCPayClicked");
        map.put("placeorder", "Yes");
        if (getArguments().getBoolean("IsMixedCartKey", false)) {
            map.put("event111", 1);
        }

        // A plan with 6 installments and formatted amount A is tracked as "6MON|A". A plan with a
        // count of 0 or less, such as an amount of 250.0, is tracked as "FULL|250.0" followed by
        // the English currency text.
        if (selectPlan != null) {
            map.put("installmentsclicked", "yes");
            if (selectPlan.getInstallmentsNo() > 0) {
                String installment = selectPlan.getInstallmentsNo() + "MON|" + selectPlan.getInstallmentAmountFormatted();
                map.put("InstallmentsPlans", installment);
            } else {
                String installment = "FULL|" + selectPlan.getInstallmentAmount() + Utility.getCurrencyInEnglish(activity);
                map.put("InstallmentsPlans", installment);
            }
        }

        // This comparison is case-sensitive, while the Pay click uses equalsIgnoreCase, so only
        // the exact lowercase value is tracked as "fort".
        if (!"fort".equals(paymentType)) {
            map.put("paymentmethod", "Credit Card");
        } else {
            map.put("paymentmethod", "fort");
        }
        trackPageLoad(getPageName(), map);
        SingularHelper.trackPaymentOptionClickEvents(activity, "Page View Event", "Payment Options:Page", "Credit Card");
    }

    private void makeDevicePrintForFortRequest() {
        // The blocking loader is hidden in either the DevicePrintResponseObject branch of
        // onComplete or the REQUEST_DEVICEPRINT branch of onError. Both then call
        // makePaymentRequest, so payment goes ahead whether or not the device print succeeds.
        showBlockingLoader();
        String blackbox = FraudForceManager.getInstance().getBlackbox(SQApplication.getSqApplicationContext());
        paymentOptionModule.devicePrintMethod(paymentOptionModule.REQUEST_DEVICEPRINT, getActivity(), this, blackbox);
    }

    @Override
    public void onComplete(Object requestId, BaseResponseObject responseObject) {
        if (requestId instanceof Integer && ((Integer) requestId).intValue() == paymentOptionModule.REQUEST_PREPAREPAYMENT_SAVEDCC) {
            // Runs only while the activity is live. The screen is dismissed with state loss
            // allowed, and then the web view is opened with the submit URI and parameters from the
            // response.
            if (responseObject instanceof CreditCardResponseObject && isActivityLive()) {
                dismissAllowingStateLoss();
                CreditCardResponseObject creditCardResponseObject = (CreditCardResponseObject) responseObject;
                openCreditCardWebView(creditCardResponseObject.getSubmit_uri(), creditCardResponseObject.getPreDefinedParams(), creditCardResponseObject.getUserInputSavedCreditCard(), creditCardResponseObject.getUser_input_params());
            }
        } else if (responseObject instanceof DevicePrintResponseObject) {
            hideBlockingLoader();
            // Now make a call to prepare payment method
            makePaymentRequest();
            // Returning here skips the trailing hideLoader, so the loader just shown by
            // makePaymentRequest stays up until the prepare-payment response arrives.
            return;
        } else if (requestId instanceof Integer && ((Integer) requestId).intValue() == paymentOptionModule.REQUEST_INSTALLMENTS) {
            if (responseObject != null) {
                // Any non-null response under this id is cast straight to
                // InstallmentsResponseObjects.
                InstallmentsResponseObjects obj = (InstallmentsResponseObjects) responseObject;
                if (obj != null) {
                    issuerName = obj.getIssuerCode();
                    this.details = obj.getDetails();
                    if (this.details != null) {
                        this.termsAndcondition = details.getTermsAndCondition();
                    }
                    this.plansArrayList = obj.getPlanList();
                    if (plansArrayList != null && plansArrayList.size() > 0) {
                        setInstallmentImpressionTracking(plansArrayList);
                        // Builds a full-amount plan from grandTotal and inserts it at index 0,
                        // shifting every API plan up by one. It starts selected unless the API
                        // already chose a plan. For example, 3 API plans with none chosen give 4
                        // entries with index 0 selected.
                        Plans defaultPlan = new Plans();
                        defaultPlan.setInstallmentAmount(Double.parseDouble(grandTotal));

                        boolean isSelectedFromApi = obj.isPlanSelectedFromApi();

                        if (isSelectedFromApi) {
                            defaultPlan.setSelected(false);
                        } else {
                            defaultPlan.setSelected(true);
                        }
                        plansArrayList.add(0, defaultPlan);

                        // Compute the selected plan
                        int selectedPosition = -1;
                        Plans selectedPlan = null;
                        for (int index = 0; index < plansArrayList.size(); index++) {
                            Plans plans = plansArrayList.get(index);
                            boolean isPlanSelected = plans.isSelected();
                            if (isPlanSelected) {
                                selectedPosition = index;
                                selectedPlan = plans;
                                break;
                            }
                        }

                        // Populate installment section
                        if (installmentSection != null && activity != null && details != null) {
                            AppUtil.getInstance().populateInstallmentSection(activity, installmentSection, details, plansArrayList, this, new InstallmentsSectionRecyclerView.InstallmentClickListener() {
                                @Override
                                public void onInstallmentClick(InstallmentsSectionRecyclerView listen, int position, Plans plan) {
                                    // Position 0, the default full-amount plan, always sends
                                    // "unset". Other positions send "set" or "unset" from the
                                    // plan's current flag. The SetUnsetIdentifier carries the
                                    // position back as the request id, so the set/unset branch of
                                    // onComplete can find the plan again.
                                    String selectionString = plan.isSelected() ? "set" : "unset";
                                    selectPlan = plan;
                                    SetUnsetIdentifier setUnsetIdentifier = new SetUnsetIdentifier();
                                    setUnsetIdentifier.setRequestId(paymentOptionModule.REQUEST_SET_UNSET);
                                    setUnsetIdentifier.setSelectedPlanPosition(position);

                                    // Check for splitting of selection based on click
                                    if (position == 0) {// this will now act as a deselect case
                                        selectionString = "unset";
                                    }
                                    setUnsetIdentifier.setSelection(selectionString);
                                    showLoader();
                                    paymentOptionModule.installmentSetUnset(setUnsetIdentifier, activity, selectionString, plan.getPlanCode(), issuerName, SavedCCDialog.this);
                                }
                            });
                            reloadUIForSelectedPlan(selectedPlan, selectedPosition);
                        }
                    }
                }

            }
        } else {
            if (responseObject != null && responseObject instanceof SetUnsetResponseObject) {
                // The request id here is the SetUnsetIdentifier built in the click handler. Its
                // stored position indexes the same plansArrayList, including the default plan at
                // 0.
                int selectedPlanPosition = ((SetUnsetIdentifier) requestId).getSelectedPlanPosition();
                if (plansArrayList != null) {
                    Plans selectedPlan = plansArrayList.get(selectedPlanPosition);
                    reloadUIForSelectedPlan(selectedPlan, selectedPlanPosition);
                }
            }
        }
        hideLoader();
    }

    @Override
    public void onError(Object requestId, SQException sqException) {
        if (isActivityLive()) {
            int request = -1;
            if ((requestId != null) && (requestId instanceof Integer)) {
                request = ((Integer) requestId).intValue();
            }
            boolean isInstallmentsReq = false;
            // A failed device print still continues to the prepare-payment request and skips the
            // base error handling.
            if (request == paymentOptionModule.REQUEST_DEVICEPRINT) {
                hideBlockingLoader();
                makePaymentRequest();
                return;
            } else {
                if (request == paymentOptionModule.REQUEST_PREPAREPAYMENT_SAVEDCC) {
                    try {
                        // A MOBILE_UNVERIFIED error on prepare-payment is handed to
                        // paymentCallBack, and the screen is dismissed without the base error
                        // handling. If paymentCallBack is null, the base handler takes the error
                        // instead.
                        if (sqException != null && (null != paymentCallBack) && "MOBILE_UNVERIFIED".equalsIgnoreCase(sqException.getErrorKey())) {
                            paymentCallBack.onErrorDetect(requestId, sqException);
                            dismissAllowingStateLoss();
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (request == paymentOptionModule.REQUEST_INSTALLMENTS) {
                    // Installment failures are flagged so that the base onError can handle them
                    // differently.
                    isInstallmentsReq = true;
                }
            }
            super.onError(requestId, sqException, isInstallmentsReq);
        }
    }

    @Override
    public String getScreenName() {
        return "payment_cart_page";
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the toolbar title and the back-arrow navigation icon for this screen.
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.enter_cvv_place_order));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    private void openCreditCardWebView(String submitUri, HashMap<String, String> preDefinedParams, UserInputSavedCreditCard userCreditDetails, HashMap<String, String> userInputParams) {
        // Passes the stored card fields, the joined CVV, the response values and grandTotal parsed
        // as a double, then pushes the web view onto the back stack.
        CreditCardWebView creditCardWebView = CreditCardWebView.getInstance(CreditCardWebView.getArguments(cardHolderName, cardNo, cvv, expiryMonth, expiryYear, submitUri, preDefinedParams, userCreditDetails, userInputParams, Double.parseDouble(grandTotal), false, paymentType, true));
        addToBackStack(activity, creditCardWebView, true);
    }

    /**
     * Populates the price breakdown section from the arguments, hiding rows without a value.
     *
     * @param view the fragment's root view
     */
    private void populatePriceBreakdownSection(View view) {
        // Hides every optional row, then reveals each row whose argument has a value. The shipping
        // row is never hidden: an amount of 0 or less shows free shipping text.
        final RelativeLayout rlPriceLayout = view.findViewById(R.id.rlPriceLayout);
        final RelativeLayout rlWarrantyLayout = view.findViewById(R.id.rlWarrantyLayout);
        final RelativeLayout rlIfdLayout = view.findViewById(R.id.rlIfdLayout);
        final RelativeLayout rlTotalDiscount = view.findViewById(R.id.rlTotalDiscount);
        final RelativeLayout rlTotalWallet = view.findViewById(R.id.rlWalletBalance);


        final TextView tvPrice = view.findViewById(R.id.tvTotalPrice);
        final TextView tvTotalWarranty = view.findViewById(R.id.tvOrderSummaryTotalWarrantyValue);
        final TextView tvTotalShipment = view.findViewById(R.id.tvTotalShipment);
        final TextView tvTotalIfd = view.findViewById(R.id.tvTotalIfd);
        final TextView tvTotalDiscount = view.findViewById(R.id.tvTotalDiscount);
        final TextView tvTotalWallet = view.findViewById(R.id.tvWalletBalance);

        // These are bound from fragmentView, which is the same view passed in from onCreateView.
        // They must exist before onActivityCreated sets the row's visibility.
        rlTotalWaffarDiscount = (RelativeLayout) fragmentView.findViewById(R.id.rlTotalWaffarDiscount);
        tvTotalWaffarDiscount = (TextView) fragmentView.findViewById(R.id.tvTotalWaffarDiscount);
        tvTotalWaffarDiscountLabel = (TextView) fragmentView.findViewById(R.id.tvTotalWaffarDiscountLabel);

        //Hide All Views
        rlPriceLayout.setVisibility(View.GONE);
        rlWarrantyLayout.setVisibility(View.GONE);
        rlIfdLayout.setVisibility(View.GONE);
        rlTotalDiscount.setVisibility(View.GONE);
        rlTotalWallet.setVisibility(View.GONE);
        rlTotalWaffarDiscount.setVisibility(View.GONE);

        boolean HasWarrantyKey = false;
        double SubTotalKey = 0f, IdfKey = 0f, DiscountPrice = 0f;
        double WarrantyKey = 0f, ShippingKey = 0f, WalletBalanceKey = 0f;
        Bundle bundle = getArguments();
        if (bundle != null) {
            SubTotalKey = bundle.getDouble("SubTotalKey", 0f);
            HasWarrantyKey = bundle.getBoolean("HasWarrantyKey", false);
            WarrantyKey = bundle.getDouble("WarrantyKey", 0f);
            ShippingKey = bundle.getDouble("ShippingKey", 0f);
            IdfKey = bundle.getDouble("IdfKey", 0f);
            // The discount row sums the CodKey value and the promo discount. For example, 5 and 10
            // show 15. The row stays hidden only when the sum is exactly 0.
            DiscountPrice = bundle.getDouble("CodKey", 0f) + bundle.getDouble(PROMO_DISCOUNT, 0f);
            WalletBalanceKey = bundle.getDouble(PaymentOptionFragment.WALLET_BALANCE_KEY, 0f);
        }
        DecimalFormat decimalFormatter = Utility.getDecimalFormat(activity.getApplicationContext());
        if (SubTotalKey != 0f) {//total price
            String strTotalPrice = decimalFormatter.format(SubTotalKey) + " " + Utility.getBaseCountry(activity);
            rlPriceLayout.setVisibility(View.VISIBLE);
            tvPrice.setText(strTotalPrice);
        }
        // The warranty row appears whenever the warranty flag is set, and a zero warranty amount
        // reads as free.
        if (HasWarrantyKey) {//total warranty
            rlWarrantyLayout.setVisibility(View.VISIBLE);
            if (WarrantyKey == 0f) {
                tvTotalWarranty.setText(getString(R.string.free));
            } else {
                String strWarrantyPrice = decimalFormatter.format(WarrantyKey) + " " + Utility.getBaseCountry(activity);
                tvTotalWarranty.setText(strWarrantyPrice);
            }
        }
        if (ShippingKey > 0f) {//total shipping
            String strShippingPrice = decimalFormatter.format(ShippingKey) + " " + Utility.getBaseCountry(activity);
            tvTotalShipment.setText(strShippingPrice);
        } else {
            tvTotalShipment.setText(getString(R.string.free_shipping));
        }
        if (IdfKey != 0f) {
            rlIfdLayout.setVisibility(View.VISIBLE);
            // Unlike the other rows, the IFD amount is formatted with Utility.getFormattedPrice
            // rather than the decimal formatter plus the base country text.
            tvTotalIfd.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), IdfKey));
        }
        if (DiscountPrice != 0f) {
            String strDisctountPrice = decimalFormatter.format(DiscountPrice) + " " + Utility.getBaseCountry(activity);
            rlTotalDiscount.setVisibility(View.VISIBLE);
            tvTotalDiscount.setText(strDisctountPrice);
        }
        if (WalletBalanceKey != 0f) {
            String strWalletBalance = decimalFormatter.format(WalletBalanceKey) + " " + Utility.getBaseCountry(activity);
            rlTotalWallet.setVisibility(View.VISIBLE);
            tvTotalWallet.setText(strWalletBalance);
        }

    }

    private void setInstallmentImpressionTracking(ArrayList<Plans> planList) {
        // Starts from the parent's tracking map rather than this class's override, so the
        // mixed-cart entry is not part of this impression event.
        HashMap<String, Object> map = super.getTrackingBaseMap();
        map.put("installmentImpressions", "installmentImpressions");
        OmnitureHelper.pageTracking(getPageName(), map);
    }

    /**
     * The selected flag is true for position 0, or for a positive position with a non-null plan. A
     * position of -1 leaves it false.
     */
    private void reloadUIForSelectedPlan(Plans selectedPlan, int position) {
        boolean selected = (position == 0);
        if (installmentPrice != null) {
            if (selectedPlan != null && position > 0) {
                selected = true;
                String number = selectedPlan.getInstallmentNumberFormatted();
                String amount = selectedPlan.getInstallmentAmountFormatted();
                if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(amount)) {
                    // For formatted amount "100.00" and number "3" this shows "(100.00 x 3)". If
                    // either string is empty, the line is hidden.
                    String text = "(" + amount + " x " + number + ")";
                    installmentPrice.setText(text);
                    installmentPrice.setVisibility(View.VISIBLE);
                } else {
                    installmentPrice.setVisibility(View.GONE);
                }
            } else {
                installmentPrice.setVisibility(View.GONE);
            }
        }
        // Update UI for selected plan
        if (installmentSection != null) {
            InstallmentsSectionRecyclerView installmentsSectionRecyclerView = (InstallmentsSectionRecyclerView) installmentSection.findViewById(R.id.recyclerview_installment);
            if (installmentsSectionRecyclerView != null && plansArrayList != null && details != null) {
                // Marks the plan at this position as selected or unselected in the shared list,
                // then pushes the list and details into the recycler and scrolls to that position.
                AppUtil.getInstance().planSelectUnselect(plansArrayList, position, selected);
                installmentsSectionRecyclerView.setData(plansArrayList);
                installmentsSectionRecyclerView.setDetails(details);
                installmentsSectionRecyclerView.getLayoutManager().scrollToPosition(position);
            }
        }
    }

    private void installmentRequestCancel() {
        // Cancels any request tagged "installment_bin" through the shared SqApiManager.
        SqApiManager.getSharedInstance().cancelTag("installment_bin");
    }

    @Override
    public void onDestroyView() {
        // The cancel runs before the parent tears the view down.
        installmentRequestCancel();
        super.onDestroyView();
    }

    private void requestForInstallment(String binCard) {
        // An empty BIN neither shows the loader nor sends a request.
        if (!TextUtils.isEmpty(binCard)) {
            showLoader();
            AppUtil.getInstance().getInstallments(activity, binCard, this);
        }
    }

    /**
     * Writes the label and amount only for a visible Waffar transaction. A label X becomes "- X".
     * Row visibility is set separately by updateForWaffarDiscountLabel.
     */
    private void updateCartWaffarDiscountPaymentRow() {

        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        if (waffarTransaction != null) {
            String waffarDiscountLabelString = String.format("- %s", waffarTransaction.getWaffarDiscountLabel());
            String waffarDiscountFormatted = waffarTransaction.getWaffarDiscountFormatted();
            boolean isVisibleWaffarTransaction = waffarTransaction.shouldWaffarTransactionVisible();
            if (isVisibleWaffarTransaction) {
                tvTotalWaffarDiscountLabel.setText(waffarDiscountLabelString);
                tvTotalWaffarDiscount.setText(waffarDiscountFormatted);
            }
        }
    }

    /**
     * Returns 0 when there is no transaction or it is not visible, so a hidden transaction never
     * shows the row.
     */
    private double getWaffarDiscount() {
        double waffarAmount = 0;
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        boolean isVisibleWaffarTransaction = ((waffarTransaction != null) && waffarTransaction.shouldWaffarTransactionVisible());
        if (isVisibleWaffarTransaction) {
            waffarAmount = waffarTransaction.getWaffarDiscount();
        }
        return waffarAmount;
    }

    /**
     * The Waffar row shows only when no coupon is applied and the discount is above 0.
     */
    private void updateForWaffarDiscountLabel(boolean isCouponApplied) {
        double waffarDiscount = getWaffarDiscount();
        int visibility = (!isCouponApplied && (waffarDiscount > 0)) ? View.VISIBLE : View.GONE;
        rlTotalWaffarDiscount.setVisibility(visibility);
    }

    /**
     * The callback set here is used only by onError, for the MOBILE_UNVERIFIED prepare-payment
     * error.
     */
    public void setPaymentCallBack(PaymentOptionFragment.PaymentCallBack paymentCallBack) {
        this.paymentCallBack = paymentCallBack;
    }

    public PaymentOptionFragment.PaymentCallBack paymentCallBack;
}
