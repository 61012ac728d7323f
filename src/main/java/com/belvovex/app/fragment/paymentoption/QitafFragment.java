/*
 * Runs the Qitaf points payment in two steps: the user enters a 9-character mobile number to
 * request an OTP, then a 4-character OTP to place the order. Both requests go through
 * PaymentOptionModule with string request ids, and onComplete tells the replies apart by those
 * ids. Views are bound once in onCreateView, and isFreshFragment makes onViewCreated and
 * onActivityCreated set listeners and texts only after that first inflation. The order reply opens
 * ThankYouFragment with the grand total, while the screen shows the partial total.
 */
package com.belvovex.app.fragment.paymentoption;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.QitafGenerateOTPResponse;
import com.belvovex.apimanager.response.QitafPlaceOrderResponse;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.Utility;

public class QitafFragment extends BaseSouqFragment implements View.OnClickListener {
    public TextView totalView, txtMobileIsdCode;
    /**
     * GRAND_TOTAL goes to ThankYouFragment after the order; PARTIAL_TOTAL is the amount displayed
     * on this screen.
     */
    public static final String GRAND_TOTAL = "grandtotal";
    public static final String PARTIAL_TOTAL = "partialTotal";
    /**
     * OTP step area, made visible once the OTP request succeeds.
     */
    public LinearLayout redeemLayout;
    public Button sendOtp, redeemPts;
    public EditText mobileNo, etOtp;
    /**
     * Request ids handed to PaymentOptionModule and matched case-insensitively in onComplete.
     */
    public final String REQUEST_PLACE_ORDER = "placeorder";
    public final String REQUEST_GENERATE_OTP = "generateOTP";

    public QitafFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);

        setToolbarTitle(activity.getString(R.string.qitaf_title));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (fragmentView == null) {
            // Tells the later lifecycle methods that the views are new and still need listeners
            // and texts.
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_qitaf_layout, container, false);
            mobileNo = fragmentView.findViewById(R.id.et_mobileNumber);
            // sendOtp holds the resend-OTP button and redeemPts the verification-code button;
            // onClick branches on these ids.
            sendOtp = fragmentView.findViewById(R.id.btn_resend_otp);
            redeemLayout = fragmentView.findViewById(R.id.rel_step2_layout);
            etOtp = fragmentView.findViewById(R.id.et_otp);
            redeemPts = fragmentView.findViewById(R.id.btn_send_verification_code);
            totalView = fragmentView.findViewById(R.id.tv_total);
            txtMobileIsdCode = fragmentView.findViewById(R.id.txt_mobile_code);
        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached only on first inflation; a reused fragmentView keeps the ones
        // already set.
        if (isFreshFragment) {
            sendOtp.setOnClickListener(this);
            redeemPts.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isFreshFragment) {
            // Missing arguments give 0.0; the number is joined as is, e.g. 150.5 shows "150.5 "
            // followed by the currency.
            double grandTotal = (getArguments() != null) ? getArguments().getDouble(PARTIAL_TOTAL) : 0.0;
            String currency = Utility.getCurrency(activity);
            totalView.setText(grandTotal + " " + currency);
            String countryUrlLocate = Utility.getCountry(SQApplication.getSqApplicationContext());
            String phoneStarting = Utility.getCountryISDCode(countryUrlLocate);
            txtMobileIsdCode.setText(phoneStarting);
            // Prefills the mobile field from the arguments; null leaves it empty.
            String mobNo = getArguments() != null ? getArguments().getString("mobile_no") : "";
            mobileNo.setText(mobNo);
        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    public static QitafFragment getInstance(Bundle bundle) {
        QitafFragment fragment = new QitafFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The keys written here are the ones onActivityCreated and onComplete read back.
     */
    public static Bundle getArguments(double grandTotal, double partialTotal, String mobileNo) {
        Bundle bundle = new Bundle();
        bundle.putDouble(GRAND_TOTAL, grandTotal);
        bundle.putString("mobile_no", mobileNo);
        bundle.putDouble(PARTIAL_TOTAL, partialTotal);
        return bundle;
    }


    @Override
    public void onClick(View v) {
        int requestId = v.getId();
        // The mobile text is read for both buttons because placing the order also sends it.
        String mobileuser = mobileNo.getText().toString();
        PaymentOptionModule paymentModule = new PaymentOptionModule();

        if (requestId == R.id.btn_resend_otp) {
            // Exactly 9 characters are required; a 10-character entry shows the error dialog
            // instead.
            if (!TextUtils.isEmpty(mobileuser)&& mobileuser.length()==9) {
                paymentModule.generateOTPMethod(REQUEST_GENERATE_OTP, activity, this, mobileuser);
                // The loader shown here is hidden in onComplete or onError.
                showLoader();
            } else {
                showDialogForError(getString(R.string.enter_redpoint_digit_mobile_no));
            }
        }


        if (requestId == R.id.btn_send_verification_code) {
            String otp = etOtp.getText().toString();
            // The OTP must be exactly 4 characters, else an error dialog is shown and nothing is
            // sent.
            if (!TextUtils.isEmpty(otp)&& otp.length()==4) {
                paymentModule.qitafPlaceOrder(REQUEST_PLACE_ORDER, activity, this, mobileuser, otp);
                showLoader();
            } else {
                showDialogForError(getString(R.string.enter_4_digit_otp));
            }
        }

    }

    @Override
    public void onComplete(Object requestId, BaseResponseObject object) {
        super.onComplete(requestId, object);
        // The loader is hidden before the reply is handled, for either request.
        hideLoader();
        if (requestId.toString().equalsIgnoreCase(REQUEST_GENERATE_OTP)) {
            QitafGenerateOTPResponse qitafGenerateOTPResponse = (QitafGenerateOTPResponse) object;
            // The server text is shown in the dialog, then the OTP step is revealed with focus on
            // its field.
            showDialogForError(qitafGenerateOTPResponse.getResponseText());
            redeemLayout.setVisibility(View.VISIBLE);
            etOtp.requestFocus();
        }
        if (requestId.toString().equalsIgnoreCase(REQUEST_PLACE_ORDER)) {

            QitafPlaceOrderResponse qitafPlaceOrderResponse = (QitafPlaceOrderResponse) object;
            // Sends GRAND_TOTAL from the arguments, not the displayed partial total, or 0.0
            // without arguments.
            double payAmount = (getArguments() != null) ? getArguments().getDouble(GRAND_TOTAL) : 0.0;
            ThankYouFragment fragment = ThankYouFragment.newInstance(ThankYouFragment.params(qitafPlaceOrderResponse.getIdOrder(), String.valueOf(payAmount), "Qitaf"));
            addToBackStack(activity, fragment, true, true);
        }
    }

    @Override
    public void onError(Object requestId, SQException sqException) {
        // Hides the loader for a failure of either request, leaving the screen as it was.
        super.onError(requestId, sqException);
        hideLoader();
    }

    @Override
    public String getPageName() {
        return "Qitaf";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
