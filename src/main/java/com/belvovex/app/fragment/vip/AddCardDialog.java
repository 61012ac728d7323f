/*
 * Collects a new credit card's number, holder name, CVV and month/year expiry in a dialog
 * fragment, checks them, and hands them with the payable amounts to a registered listener. The
 * arguments built by params carry the grand and partial totals, a promotion amount in hundredths,
 * an offer id, a payment method and a flag that hides the save-card switch. As the card number
 * changes, afterTextChanged matches it against the bank promotion strips built in
 * onActivityCreated, shows the discounted price with the old one struck through and highlights the
 * matched strip. onTextChanged and afterTextChanged also group the digits in fours through the
 * shared flags addStroke, deleteStroke, dontAddChar and noAction. The pay button runs
 * validationErrorShow and then dismissAndReturnData, which calls onAddCardSucces; cancelling calls
 * onAddCardDialogDismiss.
 */
package com.belvovex.app.fragment.vip;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.CustomDatePickerDialog;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.mobileutils.VipPromotions;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AddCardDialog extends BaseSouqFragment implements TextWatcher, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public EditText editCardHolderName;
    public EditText editCardNo;
    public EditText editTextCvv;
    public EditText editTextExpiry;
    public AppCompatButton buttonPay;
    public SwitchCompat idUseridviewSwitch;
    /**
     * A new instance replaces this on each call to openDatePickerDialog.
     */
    public CustomDatePickerDialog customDatePickerDialog;
    /**
     * Text of the field that last changed, captured in onTextChanged; afterTextChanged writes it
     * back into the card number with a space appended or its last character removed.
     */
    public String currentText;
    /**
     * When null, the pay button still dismisses the dialog but reports nothing.
     */
    public OnAddCreditCardDialogEvent onAddCreditCardDialogEvent;
    /**
     * Argument keys shared by params and by every method that reads the arguments back.
     */
    public final String NORMAL_PROMOTION = "normalPromotion";
    public final String OFFER_ID = "offerId";
    public final String GRAND_TOTAL = "grandTotal";
    public final String PARTIAL_TOTAL = "partialTotal";
    public final String PAYMENT_METHOD = "payment_method";
    public final String IS_DISABLE_SAVED_CARD = "is_disable_saved_card";
    /**
     * year and month come from the picker's onDateSet, with month zero-based as in Calendar.MONTH;
     * validationErrorShow checks these fields rather than the expiry text.
     */
    public int year = 0;
    public int month = 0;
    /**
     * Passed as the picker's initial day; the day column is hidden anyway.
     */
    public int day = 0;
    /**
     * grandTotal and partialTotal start as the argument values and are overwritten with discounted
     * values when a promotion matches; partialTotal is 0 when there is no partial amount.
     */
    public double grandTotal;
    public double partialTotal;
    /**
     * Set once in initialize to the argument grand total and not changed by promotions, so
     * dismissAndReturnData can take the discount as originalPrice minus grandTotal.
     */
    public double originalPrice;
    /**
     * Promotion strips built in onActivityCreated and matched against the card number's digits;
     * empty when a coupon is applied.
     */
    public HashMap<String, ArrayList<Promotions>> promoStrips;
    public LinearLayout bankPromoLayout;
    public TextView shippingCountryPrice;
    public TextView txtLinedPrice;
    public TextView txt_item_price;
    /**
     * Static, so one value is shared by every instance. It is the child index in bankPromoLayout
     * currently drawn with the green border, or -1 when none is.
     */
    public static int selectedIndex = -1;
    public boolean isDisableSavedCC = false;
    /**
     * Handshake between onTextChanged, which sets addStroke, dontAddChar or deleteStroke, and
     * afterTextChanged, which acts on the flag and sets noAction so the text change it makes
     * itself is not treated as typing.
     */
    public boolean noAction = false;
    public boolean addStroke = false;
    public boolean dontAddChar = false;
    public boolean deleteStroke = false;

    /**
     * Undoes a displayed discount: it reloads both totals from the arguments, hides the
     * struck-through price, restores the neutral colour and shows the partial total when it is
     * non-zero, otherwise the grand total.
     */
    private void checkForPromotionUI() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            grandTotal = mBundle.getDouble(GRAND_TOTAL);
            partialTotal = mBundle.getDouble(PARTIAL_TOTAL);
        }
        txtLinedPrice.setVisibility(View.GONE);
        txt_item_price.setTextColor(getResources().getColor(R.color.sort_text));
        if (partialTotal != 0.0) {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(partialTotal)));
        } else {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(grandTotal)));
        }
    }

    private void disablePayButton() {
        buttonPay.setEnabled(false);
    }

    /**
     * Called only after validationErrorShow has passed, so the expiry text is filled in; the
     * dialog is dismissed whether or not a listener is set.
     */
    private void dismissAndReturnData() {
        if (onAddCreditCardDialogEvent != null) {
            // onDateSet writes the expiry as "MM/yy", so "07/27" splits into "07" and "27".
            String[] expiryDateStrings = editTextExpiry.getText().toString().split("/");
            String mm = expiryDateStrings[0];
            String yy = expiryDateStrings[1];
            // Amounts go out in hundredths as int, rounded to the nearest (4.35 gives 435).
            // The discount is the undiscounted price minus the current total: originalPrice 200.00
            // and grandTotal 180.00 give 2000. The NORMAL_PROMOTION argument, already in
            // hundredths, is then added, so with 500 the result is 2500 and sarDiscount formats
            // 25.00.
            int paisaGrandTotal = (int) Math.round(grandTotal * 100.0);
            String sarTotal = Utility.getFormattedPrice(getActivity(), grandTotal);
            int paisaDiscountApplied = ((int) Math.round(originalPrice * 100.0) - paisaGrandTotal);

            // With arguments, the payment method is whatever was stored under PAYMENT_METHOD, and
            // Bundle.getString gives null if the key is absent; without arguments the fixed
            // "new_credit_card" is used.
            String paymentMethod;
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                paisaDiscountApplied += mBundle.getInt(NORMAL_PROMOTION);
                paymentMethod = mBundle.getString(PAYMENT_METHOD);
            } else {
                paymentMethod = "new_credit_card";
            }
            String sarDiscount = Utility.getFormattedPrice(getActivity(), ((double) paisaDiscountApplied / 100.0));
            onAddCreditCardDialogEvent.onAddCardSucces(editCardNo.getText().toString(), editCardHolderName.getText().toString(), editTextCvv.getText().toString(),
                    mm, yy, idUseridviewSwitch.isChecked(), paisaGrandTotal, sarTotal, paisaDiscountApplied, sarDiscount, paymentMethod);
        }
        dismiss();
    }

    private void enablePayButton() {
        buttonPay.setEnabled(true);
    }

    /**
     * Binds the views and fills the fields once, from onCreateView on the first inflation only.
     */
    private void initialize(View view) {
        editCardHolderName = (EditText) view.findViewById(R.id.edt_name_on_card);
        editCardNo = (EditText) view.findViewById(R.id.edt_card_no);
        // The dialog watches both the card number and the CVV with the same TextWatcher, so
        // onTextChanged and afterTextChanged run for either field and tell them apart by comparing
        // the text's hashCode.
        editCardNo.addTextChangedListener(this);
        editTextExpiry = (EditText) view.findViewById(R.id.edt_expiry);
        // The expiry field takes no keyboard input; it is filled only by the picker, which opens
        // when the field is clicked.
        editTextExpiry.setInputType(InputType.TYPE_NULL);
        editTextExpiry.setKeyListener(null);
        editTextExpiry.setOnClickListener(this);
        editTextCvv = (EditText) view.findViewById(R.id.edt_cvv);
        editTextCvv.addTextChangedListener(this);
        buttonPay = (AppCompatButton) view.findViewById(R.id.btnPay);
        idUseridviewSwitch = (SwitchCompat) view.findViewById(R.id.id_useridview_switch);
        RelativeLayout checkLayout = (RelativeLayout) view.findViewById(R.id.rlCustomDutyCheckBoxLayout);
        CheckBox paymentChkBox = (CheckBox) view.findViewById(R.id.chkPayExtra);
        TextView textViewPayExtra = view.findViewById(R.id.tvPayExtra);
        TextView textViewMsg = view.findViewById(R.id.tvReqiredDocMessage);
        RelativeLayout rlSaveCard = view.findViewById(R.id.rl_saved_card);

        txtLinedPrice = (TextView) view.findViewById(R.id.txt_lined_priced);
        Bundle bundle = getArguments();
        if (bundle != null) {
            grandTotal = bundle.getDouble(GRAND_TOTAL);
            partialTotal = bundle.getDouble(PARTIAL_TOTAL);
            // originalPrice is fixed here, before any promotion can lower grandTotal.
            originalPrice = grandTotal;
            isDisableSavedCC = bundle.getBoolean(IS_DISABLE_SAVED_CARD, false);
        }
        txt_item_price = (TextView) view.findViewById(R.id.txt_item_price);
        bankPromoLayout = (LinearLayout) view.findViewById(R.id.parent_promotion_layout);
        shippingCountryPrice = (TextView) view.findViewById(R.id.shippingCountryPrice);
        //show color of price according to the promotion applied
        if (partialTotal != 0.0) {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(partialTotal)));
            showCBTPrice(shippingCountryPrice, partialTotal, txt_item_price);
        } else {
            txt_item_price.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(grandTotal)));
            showCBTPrice(shippingCountryPrice, grandTotal, txt_item_price);
        }
        // When saved cards are disabled, the switch is forced off and its row hidden, so
        // onAddCardSucces always receives false for saving.
        if (isDisableSavedCC) {
            idUseridviewSwitch.setChecked(false);
            rlSaveCard.setVisibility(View.GONE);
        } else {
            rlSaveCard.setVisibility(View.VISIBLE);
        }
        buttonPay.setText(getString(R.string.occ_add_new_credit_card));
        buttonPay.setOnClickListener(this);
        // The holder name is prefilled from the stored first and last names joined by a space, but
        // only when a first name is stored.
        String firstname = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "firstname", null);
        String latname = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "lastname", null);
        if (firstname != null && !firstname.isEmpty()) {
            editCardHolderName.setText(firstname + " " + latname);
        }
        idUseridviewSwitch.setOnCheckedChangeListener(this);
        // A stored terms message puts the pay button behind the terms checkbox: it starts disabled
        // and follows the box's state. Otherwise the button is enabled straight away.
        String mesg = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "term_cond_mesg", null);
        if (!TextUtils.isEmpty(mesg)) {
            disablePayButton();
            Utility.inflateTermAndConditionUI(activity, checkLayout, textViewPayExtra, paymentChkBox, new Utility.CheckBoxChangeListner() {
                @Override
                public void onCheckChange(boolean isTrue) {
                    if (isTrue) {
                        enablePayButton();
                    } else {
                        disablePayButton();
                    }
                }
            });
            Utility.inflateReciepentIDUI(activity, textViewMsg);

        } else {
            enablePayButton();
        }
        // Next, Done or Go on the card number opens the expiry picker and consumes the action. If
        // opening fails, the error is logged and false is returned, so the keyboard handles the
        // action as usual.
        editCardNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    try {
                        openDatePickerDialog();
                        return true;
                    } catch (Exception e) {
                        SouqLog.e("indexing fail on credit card page", e);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Opens the month/year picker and, on a pick, writes the expiry text and moves the user on to
     * the CVV.
     */
    private void openDatePickerDialog() {
        // The picker opens on the current month. year and month are replaced only by the pick in
        // onDateSet. validateExpiryDate reads these fields, not the expiry text.
        final Calendar calendar = Calendar.getInstance();
        int pickYear = calendar.get(Calendar.YEAR);
        int pickMonth = calendar.get(Calendar.MONTH);
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int dayOfMonth) {
                year = mYear;
                month = mMonth;
                // The zero-based month is turned into a "M/yyyy" string and parsed, then formatted
                // as "MM/yy": month 2 of 2027 gives "3/2027" and then "03/27".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                Date date = null;
                try {
                    date = simpleDateFormat.parse((month + 1) + "/" + year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                simpleDateFormat = new SimpleDateFormat("MM/yy", Locale.ENGLISH);

                editTextExpiry.setText(simpleDateFormat.format(date));
                // Clears any expiry error left by validationErrorShow.
                editTextExpiry.setError(null);
                // Focus moves to the CVV and the soft keyboard is forced open, because the picker
                // has taken focus away from the keyboard.
                editTextCvv.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        };
        customDatePickerDialog = new CustomDatePickerDialog(activity, onDateSetListener, pickYear, pickMonth, day);
        DatePickerDialog mDatePicker = customDatePickerDialog.getPicker();
        // Hide the day field so that only month and year can be picked
        try {
            // Walks the dialog's declared fields by reflection. The field named mDatePicker gives
            // the DatePicker, and its own day picker or day spinner field is hidden directly. A
            // field named MODE_SPINNER or mDelegate is read as an object, and that object's day
            // picker or day spinner fields are hidden as well.
            Field[] datePickerDialogFields = mDatePicker.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(mDatePicker);
                    Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDayPicker".equals(datePickerField.getName())
                                || "mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        } else if ("MODE_SPINNER".equals(datePickerField.getName()) || "mDelegate".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object mdelegate = datePickerField.get(datePicker);

                            Field[] mdelegateFields = mdelegate.getClass().getDeclaredFields();
                            for (Field delegateField : mdelegateFields) {
                                if ("mDayPicker".equals(delegateField.getName())
                                        || "mDaySpinner".equals(delegateField.getName())) {
                                    delegateField.setAccessible(true);
                                    Object dayPicker = delegateField.get(mdelegate);
                                    ((View) dayPicker).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDatePicker.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setDefaultBackground(int drawableId) {
        if (bankPromoLayout != null) {
            int count = bankPromoLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = bankPromoLayout.getChildAt(i);
                if (v != null) {
                    if (Build.VERSION.SDK_INT < 16) {
                        ((LinearLayout) v).setBackgroundDrawable(SQApplication.getSqApplicationContext().getResources().getDrawable(drawableId));
                    } else {
                        ((LinearLayout) v).setBackground(SQApplication.getSqApplicationContext().getResources().getDrawable(drawableId));
                    }
                }
            }
        }
    }

    /**
     * With no stored shipping country (the empty default), the price uses the neutral colour and
     * the converted price view is hidden. Otherwise the price turns blue and the view shows
     * priceToShow converted by AppUtil.convertIntoCBTCurrency.
     */
    private void showCBTPrice(TextView sappCountryCurrentCode, double priceToShow, TextView currentPriceTxt) {
        String shopingCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                "appShippingCountry", "");
        int textColorId = R.color.blue_color;
        if (TextUtils.isEmpty(shopingCountry)) {
            textColorId = R.color.sort_text;
        }
        currentPriceTxt.setTextColor(getResources().getColor(textColorId));
        if (TextUtils.isEmpty(shopingCountry)) {
            sappCountryCurrentCode.setVisibility(View.GONE);
        } else {
            sappCountryCurrentCode.setText(AppUtil.convertIntoCBTCurrency(priceToShow));
            sappCountryCurrentCode.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showHighlightedBackground(int index, int drawableId) {
        View v = bankPromoLayout.getChildAt(index);
        if (v != null) {
            if (Build.VERSION.SDK_INT < 16) {
                ((LinearLayout) v).setBackgroundDrawable(SQApplication.getSqApplicationContext().getResources().getDrawable(drawableId));
            } else {
                ((LinearLayout) v).setBackground(SQApplication.getSqApplicationContext().getResources().getDrawable(drawableId));
            }
        }
    }

    /**
     * Both months are zero-based. The expiry passes if its year is later, or if it is the same
     * year and its month is not before the current one. In March 2025 (cMonth 2), February 2025
     * fails, while March 2025 and January 2026 pass.
     */
    private boolean validateExpiryDate(int mMonth, int mYear) {
        Calendar calendar = Calendar.getInstance();
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        if (cYear < mYear) {
            return true;
        } else if (cYear == mYear && cMonth <= mMonth) {
            return true;
        } else return false;
    }

    /**
     * Returns true when an error was shown. The checks run in order and stop at the first failure,
     * which gets the error text and the focus, so only one field is flagged at a time.
     */
    private boolean validationErrorShow() {
        boolean isError = true;
        String cardNo = editCardNo.getText().toString();
        String cardExpiry = editTextExpiry.getText().toString();
        String cardCvv = editTextCvv.getText().toString();
        String cardHolderName = editCardHolderName.getText().toString();
        int cardNoLength = cardNo.length();
        // 19 characters is 16 digits plus the three spaces inserted by the grouping in the text
        // watcher.
        if (cardNoLength < 19) {
            editCardNo.setError(activity.getString(R.string.error_msg_card_no));
            editCardNo.requestFocus();
        } else if (cardExpiry.isEmpty() || !validateExpiryDate(month, year)) {
            editTextExpiry.setError(activity.getString(R.string.error_expiry));
            editTextExpiry.requestFocus();
        } else if (cardCvv.length() < 3) {
            editTextCvv.setError(activity.getString(R.string.error_cvv));
            editTextCvv.requestFocus();
        } else if (cardHolderName.isEmpty()) {
            editCardHolderName.setError(activity.getString(R.string.error_name));
            editCardHolderName.requestFocus();
        } else {
            isError = false;
        }
        return isError;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String cardNo = editCardNo.getText().toString();
        AppUtil appUtil = new AppUtil();
        if (((VipPromotions.getInstance().getOrder_level() != null && VipPromotions.getInstance().getOrder_level().size() > 0)
                || (VipPromotions.getInstance().getItem_level() != null && VipPromotions.getInstance().getItem_level().size() > 0)) && !TextUtils.isEmpty(cardNo)
                && !appUtil.isCouponApplied()) {
            if (cardNo.length() > 0) {
                // Spaces from the grouping are removed before the digits are matched against the
                // strips.
                cardNo = cardNo.replace(" ", "");
                double discount = 0.0;
                double partialDiscount = 0.0;
                // The totals are reloaded from the arguments on each change, so discounts are
                // always taken from the undiscounted amounts and never stack across keystrokes.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    grandTotal = bundle.getDouble(GRAND_TOTAL);
                    partialTotal = bundle.getDouble(PARTIAL_TOTAL);
                }
                ArrayList<Promotions> promotionArrayList = appUtil.getMatchedPromotionStrips(promoStrips, cardNo);
                promotion:
                if (promotionArrayList != null) {
                    double total = 0.0;
                    // Partial case: total is the partial amount after the discount, and discount
                    // is grandTotal minus the same discount. With partial 100, grand 300 and a
                    // discount of 20, total is 80, discount is 280, 80 is shown and 100 is struck
                    // through.
                    if (partialTotal != 0.0) {
                        partialDiscount = appUtil.getTotalDiscountFromPromoList(activity, promotionArrayList, partialTotal);
                        if (partialTotal > partialDiscount) {
                            total = partialTotal - partialDiscount;
                            discount = grandTotal - partialDiscount;
                            if (partialDiscount == 0.0) {
                                txtLinedPrice.setVisibility(View.GONE);
                            }
                        } else {
                            // A promotion that covers the whole partial total leaves the display
                            // unchanged. grandTotal and partialTotal keep the argument values, and
                            // the card number is still grouped below.
                            break promotion;
                        }
                    } else {
                        // Full case: with grand 300 and a discount of 30, discount becomes 270 and
                        // total stays 0, so 270 is shown and 300 is struck through.
                        partialDiscount = appUtil.getTotalDiscountFromPromoList(activity, promotionArrayList, grandTotal);
                        discount = grandTotal - partialDiscount;
                    }
                    // Green marks a discounted price; it switches back to the neutral colour when
                    // the partial discount came out as 0.
                    txt_item_price.setTextColor(getResources().getColor(R.color.green_color_text));
                    if (total != 0.0) {
                        if (partialDiscount == 0.0) {
                            txt_item_price.setTextColor(getResources().getColor(R.color.sort_text));
                        }
                        txt_item_price.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(total)));
                        showCBTPrice(shippingCountryPrice, total, txt_item_price);
                    } else {
                        txt_item_price.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(discount)));
                        showCBTPrice(shippingCountryPrice, discount, txt_item_price);
                    }
                    txtLinedPrice.setVisibility(View.VISIBLE);
                    txtLinedPrice.setPaintFlags(txtLinedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (partialTotal != 0.0) {
                        if (partialTotal > partialDiscount) {
                            txtLinedPrice.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(partialTotal)));
                            // A zero discount hides the struck-through price again, because both
                            // prices would be the same.
                            if (partialDiscount == 0.0) {
                                txtLinedPrice.setVisibility(View.GONE);
                            }
                        } else {
                            txtLinedPrice.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(grandTotal)));
                        }
                    } else {
                        txtLinedPrice.setText(Utility.getFormattedPrice(getActivity(), Double.valueOf(grandTotal)));
                    }
                    // The discounted values replace the totals, so dismissAndReturnData reports
                    // the discounted grand total and the difference from originalPrice as the
                    // discount.
                    grandTotal = discount;
                    partialTotal = total;
                    // The matched strip gets the green dotted border.
                    selectedIndex = appUtil.getMatchedPromotionStripsIndex(promoStrips, cardNo);
                    if (selectedIndex != -1) {
                        showHighlightedBackground(selectedIndex, R.drawable.dotted_border_green);
                    }
                } else {
                    // No strip matches: the previously highlighted strip goes back to the plain
                    // border, the index is reset and the undiscounted price is restored.
                    if (selectedIndex != -1) {
                        showHighlightedBackground(selectedIndex, R.drawable.dotted_border);
                        selectedIndex = -1;
                    }
                    checkForPromotionUI();
                }
            }
        } else {
            // Without promotions, with a coupon applied or with an empty number, the price is
            // restored and every strip is reset; any failure while redrawing is printed and
            // ignored.
            checkForPromotionUI();
            try {
                setDefaultBackground(R.drawable.dotted_border);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The CVV field changed: after three characters, focus moves on to the holder name.
        if (editTextCvv.getText().hashCode() == editable.hashCode()) {
            if (editable.length() > 0) {
                if (editable.length() == 3) {
                    editCardHolderName.requestFocus();
                }
            }
        }
        /// These below code will set the space automatically

        if (addStroke) {
            noAction = true;
            addStroke = false;
            editCardNo.setText(currentText + " ");
        } else if (dontAddChar) {
            dontAddChar = false;
            noAction = true;
        } else if (deleteStroke) {

            // A space was deleted, and the character before it is removed too: deleting the space
            // in "1234 " leaves currentText "1234", which is cut to "123".
            deleteStroke = false;
            noAction = true;
            currentText = currentText.substring(0, currentText.length() - 1);
            editCardNo.setText(currentText);
        } else {
            // Plain typing: the cursor is kept at the end of the card number.
            noAction = false;
            editCardNo.setSelection(editCardNo.getText().length());
        }

        // The card number changed. At 19 characters it is complete, so focus goes to the expiry
        // and the picker opens. When the field is emptied, the generic card icon returns.
        if (editCardNo.getText().hashCode() == editable.hashCode()) {
            if (editable.length() > 0) {
                if (editable.length() == 19) {
                    editTextExpiry.requestFocus();
                    editTextExpiry.setClickable(true);
                    editTextExpiry.setCursorVisible(true);
                    openDatePickerDialog();
                }
            } else if (editable.length() == 0) {
                // Icons go on the left for Arabic and on the right otherwise, matching the text
                // direction.
                if (Utility.getLanguage(activity).equalsIgnoreCase("ar")) {
                    editCardNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card, 0, 0, 0);
                } else {
                    editCardNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_credit_card, 0);
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "AddCardDialog";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isFreshFragment) {
            AppUtil appUtil = new AppUtil();
            promoStrips = new HashMap<>();
            if (!appUtil.isCouponApplied()) {
                HashMap<String, ArrayList<Promotions>> orderLevel = new HashMap<>();
                HashMap<String, ArrayList<Promotions>> itemLevel = new HashMap<>();
                // Bank promotions are used only when the offer id in the arguments equals the
                // current VipPromotions offer id; otherwise both maps stay empty and no strips
                // match.
                if (getArguments().getString(OFFER_ID).equals(VipPromotions.getInstance().getPromotionOfferId())) {
                    orderLevel = appUtil.getBinPromotion(VipPromotions.getInstance().getOrder_level());
                    itemLevel = appUtil.getBinPromotion(VipPromotions.getInstance().getItem_level());
                }

                promoStrips = appUtil.getPromotionStrip(orderLevel, itemLevel);
                promoStrips = appUtil.getSortedStrips(activity, promoStrips);
                // The strips are shown against the partial total when it is non-zero, otherwise
                // against the grand total, which is the same amount the price display uses.
                if (partialTotal != 0.0)
                    appUtil.showPromoCreditCard(activity, promoStrips, bankPromoLayout, partialTotal);
                else
                    appUtil.showPromoCreditCard(activity, promoStrips, bankPromoLayout, grandTotal);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onAddCreditCardDialogEvent != null) {
            onAddCreditCardDialogEvent.onAddCardDialogDismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPay:
                if (!validationErrorShow()) {
                    dismissAndReturnData();
                    InputMethodManager inputManager = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //close keyboard
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(editCardNo.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.edt_expiry:
                openDatePickerDialog();
                break;
        }
    }

    @Override
    public void onComplete(Object caller, BaseResponseObject response) {
        super.onComplete(caller, response);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.new_credit_card_layout, container, false);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//No Title bar is shown
            initialize(fragmentView);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onError(Object caller, SQException ex) {
        super.onError(caller, ex);
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String lang = Utility.getLanguage(activity);
        currentText = sequence.toString();
        if (currentText.length() > 0) {
            if (editCardNo.getText().hashCode() == sequence.hashCode()) {
                if (currentText.startsWith("5")) {
                    if (lang.equalsIgnoreCase("ar")) {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_card, 0, 0, 0);
                    } else {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.master_card, 0);
                    }
                } else if (currentText.startsWith("4")) {
                    if (lang.equalsIgnoreCase("ar")) {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.visa, 0, 0, 0);
                    } else {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visa, 0);
                    }
                } else if (currentText.startsWith("6")) {
                    if (lang.equalsIgnoreCase("ar")) {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.maestro, 0, 0, 0);
                    } else {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.maestro, 0);
                    }
                } else {
                    if (lang.equalsIgnoreCase("ar")) {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card, 0, 0, 0);
                    } else {
                        editCardNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_credit_card, 0);
                    }
                }
            }
        }
        // While noAction is false, typing the character at index 3, 8 or 13 (the 4th, 9th or 14th)
        // asks afterTextChanged to append a space. Typing "1234" therefore becomes "1234 ", and
        // the next digit lands at index 5.
        if (before < count && noAction == false) {
            if (start == 3 || start == 8 || start == 13) {

                currentText = sequence.toString();
                addStroke = true;
            } else {
                if (start >= 19) {
                    currentText = sequence.toString();
                    dontAddChar = true;

                }
            }

        } else {
            // Any other change, including one made while noAction is true, is checked as a
            // deletion. A change at index 4, 9 or 14, where the spaces sit, asks afterTextChanged
            // to drop one more character.
            if (start == 4 || start == 9 || start == 14) {
                currentText = sequence.toString();
                deleteStroke = true;
            }
        }
    }

    @Override
    public void trackBackButtonClicked() {
    }

    /**
     * Returns the arguments Bundle under the same keys that initialize, afterTextChanged,
     * onActivityCreated and dismissAndReturnData read. normalPromotion is in hundredths, since it
     * is added directly to the hundredths discount.
     */
    public Bundle params(double grandTotal, double partialtotal,
                         int normalPromotion, String offerId, String paymentMethod, boolean isDisableSavedCard) {
        Bundle args = new Bundle();
        args.putDouble(GRAND_TOTAL, grandTotal);
        args.putDouble(PARTIAL_TOTAL, partialtotal);
        args.putInt(NORMAL_PROMOTION, normalPromotion);
        args.putString(OFFER_ID, offerId);
        args.putString(PAYMENT_METHOD, paymentMethod);
        args.putBoolean(IS_DISABLE_SAVED_CARD, isDisableSavedCard);
        return args;
    }

    /**
     * Must be set before the user pays or cancels for either callback to fire.
     */
    public void setOnAddCreditCardDialogEvent(OnAddCreditCardDialogEvent onAddCreditCardDialogEvent) {
        this.onAddCreditCardDialogEvent = onAddCreditCardDialogEvent;
    }


    /**
     * onAddCardSucces receives the card number as shown, grouping spaces included, and the expiry
     * as two-digit month and year strings. It also gets the save-card switch state, the grand
     * total and discount in hundredths with their formatted texts, and the payment method.
     */
    public interface OnAddCreditCardDialogEvent {
        void onAddCardDialogDismiss();

        void onAddCardSucces(String ccNo, String ccName, String ccCvv, String mm, String yy
                , boolean checked, int paisaAmount, String sarAmount, int paisaPromoApplied, String sarPromoApplied, String payment_method);
    }
}
