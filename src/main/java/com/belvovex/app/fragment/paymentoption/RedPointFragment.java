/*
 * Runs a two-step points payment screen. In the first step the user enters a 10-digit mobile
 * number, and an OTP request is sent with the total in hundredths. A successful reply reveals the
 * pass code step and, when the reply marks the payment as partial, an amount field. Once a
 * four-character pass code is entered, redeem sends either a deposit for the entered amount or a
 * full order, depending on whether that field is visible. onComplete and onError route replies by
 * request tag. The inflated view is kept and reused, and isFreshFragment guards one-time setup.
 */
package com.belvovex.app.fragment.paymentoption;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.RedPointsDepositeAmountResponse;
import com.belvovex.apimanager.response.RedPointsGenerateOTPResponse;
import com.belvovex.apimanager.response.RedPointsPlaceOrderResponse;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;

/**
 * the fragment is shown when vodafone option is selected on the payment screen
 */

public class RedPointFragment extends BaseSouqFragment implements View.OnClickListener {

    /**
     * Bundle key for the full order total. It is read only when the place-order reply arrives, to
     * pass to the thank-you screen. PARTIAL_TOTAL holds the amount actually charged here.
     */
    public static final String GRAND_TOTAL = "grandTotal";
    public static final String PARTIAL_TOTAL = "partialTotal";
    /**
     * Request tags passed to each module call. onComplete and onError compare them
     * case-insensitively to tell the three replies apart.
     */
    public final String REQUEST_GENERATE_OTP = "generateOTP";
    public final String REQUEST_DEPOSIT_AMOUNT = "depositAmount";
    public final String REQUEST_PLACE_ORDER = "placeOrder";
    /**
     * total amount to be paid
     */
    public double total;
    /**
     * edittext to enter amount to redeem
     */
    public EditText etAmountToRedeem;
    /**
     * Card behind the redeem button. Its colour is switched together with the button's enabled
     * state, so both show the same state.
     */
    public CardView cvPaymentButton;
    public EditText etMobileNo;
    /**
     * Hidden until an OTP reply marks the payment as partial. Its visibility later decides whether
     * redeem sends a deposit or places the order.
     */
    public LinearLayout llAmountRedeem;
    /**
     * edittext to enter pin code sent on mobile
     */
    public EditText etPassCode;
    public TextView totalView;
    public Button sendPassCodeClick;
    public Button redeemPointsClick;
    public TextView txtMobileIsdCode;
    /**
     * Step-two section holding the pass code field. It is shown only after a successful OTP reply
     * and hidden again when a deposit fails.
     */
    public LinearLayout step2Layout;
    public LinearLayout passCodeParent;
    public TextView tvRedeemPointTitle;
    /**
     * Optional listener told after a successful deposit. It is set through setUpdatePayment and
     * may stay null.
     */
    public updatePaymentOptionScreen updatePayment;


    /**
     * Factory whose bundle is normally built by params, so the keys read later are present.
     */
    public static RedPointFragment getInstance(Bundle bundle) {
        RedPointFragment fragment = new RedPointFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wires both buttons to onClick and attaches the input rules; onViewCreated calls it once per
     * inflated view.
     */
    private void initListener() {
        sendPassCodeClick.setOnClickListener(this);
        redeemPointsClick.setOnClickListener(this);
        etPassCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Button and card are enabled only at exactly four characters, so "123" or "12345"
                // keep them disabled. Any exception while recolouring is logged and does not
                // propagate from typing.
                try {
                    String passCode = etPassCode.getText().toString();
                    if (!TextUtils.isEmpty(passCode) && passCode.length() == 4) {
                        redeemPointsClick.setEnabled(true);
                        cvPaymentButton.setCardBackgroundColor(getResources().getColor(R.color.buy_button_backgroud));
                    } else {
                        redeemPointsClick.setEnabled(false);
                        cvPaymentButton.setCardBackgroundColor(getResources().getColor(R.color.buy_button_disable));
                    }
                } catch (Exception e) {
                    SouqLog.d("Error in RedPoint pin code afterTextChanged", e);
                }

            }
        });

        // limits the amount to 7 digits before and 2 digits after the decimal point
        etAmountToRedeem.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            // Limits checked by the filter below: the most digits allowed before and after the
            // decimal point.
            public int beforeDecimal = 7;
            public int afterDecimal = 2;

            // Returns "" to reject the typed text, null or source to accept it unchanged, or the
            // base filter's result when no limit is hit. The candidate is measured as the current
            // text with source appended at the end, whatever the cursor position.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String dt = etAmountToRedeem.getText().toString();

                try {
                    // An empty field accepts the first input without any length check.
                    if (dt.isEmpty())
                        return null;
                    String temp = etAmountToRedeem.getText() + source.toString();
                    if (temp.equals(".")) {
                        return "0.";
                    } else if (temp.toString().indexOf(".") == -1) {
                        // no decimal point placed yet
                        if (temp.length() > beforeDecimal) {
                            // For example, "1234567" plus "8" gives "12345678", eight digits with
                            // no point, so the keystroke is rejected.
                            return "";
                        }
                    } else {
                        int pos;
                        int decAmount;
                        int digitsBeforeDec;
                        // Cursor position in the current text, compared with the decimal point
                        // index to tell which side of the point is being edited.
                        int amount = etAmountToRedeem.getSelectionStart();


                        // If the field has no point yet, the point must be arriving in source, so
                        // its position is taken from the candidate text.
                        if (dt.indexOf(".") == -1)
                            pos = temp.indexOf(".");

                        else
                            pos = dt.indexOf(".");


                        // check that the decimal is not being placed where it shouldn't
                        if (amount <= pos) {
                            // check that the decimal is not replacing a non-decimal digit
                            String substituting = source.toString();
                            String preDecimal = dt.substring(0, pos);
                            digitsBeforeDec = preDecimal.length();

                            // Fewer than seven digits before the point accepts the input as is; at
                            // seven, only a lone "." passes. For example, in "1234567.5" with the
                            // cursor before the point, another digit is rejected.
                            if (digitsBeforeDec < beforeDecimal) {
                                return source;
                            } else {
                                if (substituting.equalsIgnoreCase(".")) {
                                    return source;
                                } else {
                                    return "";
                                }
                            }
                        } else {
                            // With the cursor after the point, digits after it are counted in the
                            // candidate. "12.3" plus "4" gives two decimals and passes, while
                            // "12.34" plus "5" gives three and is rejected.
                            temp = temp.substring(temp.indexOf(".") + 1);
                            decAmount = temp.length();
                            if (decAmount > afterDecimal) {
                                return "";
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception is printed, and the input is then handled by the base filter.
                    e.printStackTrace();
                }
                // Base DigitsKeyListener with sign off and decimal on, which keeps only digits and
                // a single decimal point.
                return super.filter(source, start, end, dest, dstart, dend);

            }
        }});


    }

    /**
     * Initialising all views
     */
    private void initView(View view) {
        // Looks up every view once; the references stay valid as long as onCreateView keeps the
        // inflated view.
        if (null != view) {
            totalView = (TextView) view.findViewById(R.id.tv_total);
            sendPassCodeClick = (Button) view.findViewById(R.id.btn_send_pincode);
            etMobileNo = (EditText) view.findViewById(R.id.et_mobileNumber);
            step2Layout = (LinearLayout) view.findViewById(R.id.rel_step2_layout);
            llAmountRedeem = (LinearLayout) view.findViewById(R.id.ll_amount_redeem);
            passCodeParent = (LinearLayout) view.findViewById(R.id.passcode_LL);
            etPassCode = (EditText) view.findViewById(R.id.et_pincode);
            redeemPointsClick = (Button) view.findViewById(R.id.btn_send_verification_code);
            etAmountToRedeem = (EditText) view.findViewById(R.id.et_amount_to_redeem);
            tvRedeemPointTitle = (TextView) view.findViewById(R.id.tv_redeem_point);
            cvPaymentButton = (CardView) view.findViewById(R.id.cvPaymentButton);
            txtMobileIsdCode = (TextView) view.findViewById(R.id.txt_mobile_code);
            String mobileNo = "";

            // Prefills the mobile field from the "mobile_no" argument written by params. With no
            // arguments the field is set empty.
            if (null != getArguments()) {
                mobileNo = getArguments().getString("mobile_no");
            }
            etMobileNo.setText(mobileNo);
        }
    }

    /**
     * passing parameters to next red point screen
     */
    public static Bundle params(double totalToBePaid, double partialPayable, String mobileNo) {

        // These keys match those read in onActivityCreated, initView and onComplete.
        Bundle bundle = new Bundle();
        bundle.putDouble(GRAND_TOTAL, totalToBePaid);
        bundle.putDouble(PARTIAL_TOTAL, partialPayable);
        bundle.putString("mobile_no", mobileNo);
        return bundle;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * initializing all variables here
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only for a newly inflated view, so a reused view keeps the total and texts already
        // shown. total stays 0.0 when the key is missing.
        if (isFreshFragment) {
            if (getArguments() != null) {
                total = getArguments().getDouble(PARTIAL_TOTAL);
            }
            totalView.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), total));
            txtMobileIsdCode.setText(Utility.getCountryISDCode(Utility.getCountry(SQApplication.getSqApplicationContext())));
        }
    }

    /**
     * Click events of step1 and step2, (sending pin to mobile and redeeming points)
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Read for both buttons because deposit and place-order also send the mobile number.
        String mobileNo = etMobileNo.getText().toString();
        if (viewId == R.id.btn_send_pincode) {
            /*
            if mobile no has 10 digits
             */
            if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                try {
                    PaymentOptionModule paymentOptionModule = new PaymentOptionModule();
                    // The amount is sent in hundredths, so a total of 12.5 gives 1250.0 before
                    // formatting without grouping separators. The loader shown after the call is
                    // hidden by onComplete or onError.
                    paymentOptionModule.generateRedPointsOTPMethod(REQUEST_GENERATE_OTP, activity, this,
                            mobileNo, Utility.getDecimalFormatWithoutComma(activity).format(total * 100));
                    sendPassCodeClick.setText(getString(R.string.resend_pincode));
                    showLoader();
                } catch (UnsupportedEncodingException e) {
                    SouqLog.e("Error in RedPoint while send pin code", e);
                }
            } else {
                SouqDialog.newInstance().showWithOkButton(activity, R.string.enter_redpoint_digit_mobile_no);
            }
        } else if (viewId == R.id.btn_send_verification_code) {
            String passCode = etPassCode.getText().toString();
            /*if passcode has 4 digits*/
            if (!TextUtils.isEmpty(passCode) && passCode.length() == 4) {

                PaymentOptionModule paymentOptionModule = new PaymentOptionModule();
                try {
                    /*
                    if partial is required
                    */
                    if (llAmountRedeem.getVisibility() == View.VISIBLE) {
                        String amountToRedeem = etAmountToRedeem.getText().toString();
                        // A positive parsed value is required; for example, "15.75" is sent as
                        // 1575.0 hundredths. Text that does not parse as a number, such as ".",
                        // throws NumberFormatException, which the general catch below logs.
                        if (!TextUtils.isEmpty(amountToRedeem) && amountToRedeem.length() > 0 && Float.parseFloat(amountToRedeem) > 0) {
                            paymentOptionModule.depositAmountVodafoneMethod(REQUEST_DEPOSIT_AMOUNT, activity, this,
                                    mobileNo, Utility.getDecimalFormatWithoutComma(activity).format(Double.parseDouble(amountToRedeem) * 100), passCode);
                            showLoader();
                        } else {
                            SouqDialog.newInstance().showWithOkButton(activity, R.string.enter_valid_amount);
                            hideLoader();
                        }
                        /*
                        if partial is not required
                         */
                    } else {
                        // Full payment sends the whole total, read from PARTIAL_TOTAL, in
                        // hundredths together with the pass code.
                        paymentOptionModule.placeOrderVodafoneMethod(REQUEST_PLACE_ORDER, activity, this,
                                mobileNo, Utility.getDecimalFormatWithoutComma(activity).format(total * 100), passCode);
                        showLoader();
                    }
                } catch (UnsupportedEncodingException e) {
                    SouqLog.e("Error in RedPoint while send verification code", e);
                } catch (Exception e) {
                    SouqLog.e("Error in RedPoint while send verification code", e);
                }
            } else {
                SouqDialog.newInstance().showWithOkButton(activity, R.string.enter_4_digit_otp);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if (isFreshFragment) {
            // Listeners are attached only to a freshly inflated view. A reused view already
            // carries them, and adding the text watcher again would stack duplicates.
            initListener();
        }
    }

    /**
     * Handling the result here
     */
    @Override
    public void onComplete(Object requestTag, BaseResponseObject responseObject) {
        super.onComplete(requestTag, responseObject);
        // The loader is hidden before any branch, since every request started in onClick shows it.
        hideLoader();
        /*
        if the request is for pin code sent  to mobile
         */
        if (requestTag.toString().equalsIgnoreCase(REQUEST_GENERATE_OTP)) {
            RedPointsGenerateOTPResponse generateOTPResponse = (RedPointsGenerateOTPResponse) responseObject;
            // Response code 0 means success: step two appears and focus moves to the pass code.
            // Any other code on a non-null reply shows its text in an error dialog; a null reply
            // changes nothing.
            if (null != generateOTPResponse && generateOTPResponse.getResponseCode() == 0) {
                step2Layout.setVisibility(View.VISIBLE);
                etPassCode.requestFocus();
                /*
                    if partial payment is required
                 */
                if (generateOTPResponse.IS_PARTIAL_PAYMENT()) {
                    llAmountRedeem.setVisibility(View.VISIBLE);
                    tvRedeemPointTitle.setText(getString(R.string.vodafone_insufficient_balance));
                    passCodeParent.setBackgroundResource(R.color.insufficient_balance_bg);
                }
            } else if (null != generateOTPResponse) {
                showDialogForError(generateOTPResponse.getResponseText());
            }
        /*
        if the request response is for redeeming the amount
         */
        } else if (requestTag.toString().equalsIgnoreCase(REQUEST_DEPOSIT_AMOUNT)) {
            RedPointsDepositeAmountResponse generateOTPResponse = (RedPointsDepositeAmountResponse) responseObject;
            /*
            if response code is zero then updating the screen which is payment screen
             */
            if (generateOTPResponse.getResponseCode() == 0) {
                if (updatePayment != null) {
                    String messageVodafone = "";
                    if (generateOTPResponse.getMessageVodafone() != null) {
                        messageVodafone = generateOTPResponse.getMessageVodafone();
                    }
                    updatePayment.onClickUpdate(messageVodafone);
                }
                removeFragmentFromStack(activity, getPageName());
            /*
            if the response code is other than 0
             */
            } else {
                // Code 6 only shows the message and keeps step two open. Any other failure resets
                // the screen to step one before showing the message.
                if (generateOTPResponse.getResponseCode() == 6) {
                    showDialogForError(generateOTPResponse.getMessageVodafone());
                } else {
                    // Same reset as in onError: default title and colour, cleared pass code,
                    // disabled button, step two and amount row hidden, focus on the mobile number.
                    tvRedeemPointTitle.setText(getString(R.string.enter_the_pincode_received_to_redeem_points_in_epg));
                    passCodeParent.setBackgroundResource(R.color.white);
                    etPassCode.setText("");
                    redeemPointsClick.setEnabled(false);
                    cvPaymentButton.setCardBackgroundColor(getResources().getColor(R.color.buy_button_disable));
                    step2Layout.setVisibility(View.GONE);
                    etMobileNo.requestFocus();
                    llAmountRedeem.setVisibility(View.GONE);
                    showDialogForError(generateOTPResponse.getMessageVodafone());
                }

            }

        } else if (requestTag.toString().equalsIgnoreCase(REQUEST_PLACE_ORDER)) {
            RedPointsPlaceOrderResponse placeOrderResponse = (RedPointsPlaceOrderResponse) responseObject;
            // The thank-you screen gets the full GRAND_TOTAL rather than the charged total, or 0.0
            // without arguments.
            double actualTotal = 0;
            if (null != getArguments()) {
                actualTotal = getArguments().getDouble(GRAND_TOTAL);
            }
            ThankYouFragment fragment = ThankYouFragment.newInstance(ThankYouFragment.params
                    (placeOrderResponse.getIdOrder(), String.valueOf(actualTotal),
                            "Vodafone"));
            // Adds ThankYouFragment on top of the back stack with the order id from the reply.
            BaseSouqFragment.addToBackStack(activity, fragment, true, true);
        }
    }

    @Override
    public void onError(Object requestTag, SQException sQException) {
        super.onError(requestTag, sQException);
        hideLoader();
        // Only a failed deposit resets the screen to step one. Failures of the other requests just
        // hide the loader and leave the current step visible.
        if (requestTag.toString().equalsIgnoreCase(REQUEST_DEPOSIT_AMOUNT)) {
            tvRedeemPointTitle.setText(getString(R.string.enter_the_pincode_received_to_redeem_points_in_epg));
            passCodeParent.setBackgroundResource(R.color.white);
            etPassCode.setText("");
            redeemPointsClick.setEnabled(false);
            cvPaymentButton.setCardBackgroundColor(getResources().getColor(R.color.buy_button_disable));
            step2Layout.setVisibility(View.GONE);
            etMobileNo.requestFocus();
            llAmountRedeem.setVisibility(View.GONE);
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView is kept across view recreation, so inflation and initView run only once.
        // isFreshFragment records which case applies for onViewCreated and onActivityCreated.
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_red_point_layout, container, false);
            initView(fragmentView);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar icon and title are set at creation, before any view exists.
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getString(R.string.red_point));
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        // Also used as the name passed to removeFragmentFromStack after a successful deposit.
        return "Vodafone";
    }

    @Override
    public String getScreenName() {
        return "vodafone";
    }

    /**
     * Must be called before a deposit succeeds for the payment screen to be notified.
     */
    public void setUpdatePayment(updatePaymentOptionScreen updatePayment) {
        this.updatePayment = updatePayment;
    }

    /**
     * interface to update the payment screen after redeem points successfully
     */
    public interface updatePaymentOptionScreen {
        /**
         * Receives the deposit reply message, or "" if it had none.
         */
        void onClickUpdate(String message);
    }

}
