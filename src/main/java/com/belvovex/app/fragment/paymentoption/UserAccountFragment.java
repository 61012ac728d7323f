/*
 * Shows a wallet payment summary and places the order from the wallet. Order total, available
 * credits, remaining credits and amount payable are computed from the arguments when the view is
 * first inflated. The pay button sends a user account request through the module created in
 * onCreate and records tracking data. onComplete opens the thank-you screen when the matching
 * reply carries an order id. A mixed-cart flag only adds tracking entries.
 */
package com.belvovex.app.fragment.paymentoption;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.UserAccountResponse;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.businesslayer.module.PaymentOptionModule;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * class handling the pay through wallet option
 */
public class UserAccountFragment extends BaseSouqFragment {
    public final String TAG = "UserAccountFragment";

    /**
     * keys for the bundle getting the data from prior screens
     */
    public static final String WALLET_BALANCE = "wallet_balance";
    /**
     * Preformatted balance string shown verbatim; the raw WALLET_BALANCE double is used for the
     * calculations.
     */
    public static final String WALLET_BALANCE_FORMATTED = "wallet_balance_formatted";
    public static final String GRAND_TOTAL = "grand_total";

    /**
     * Created in onCreate and used by the pay button and onComplete, so it is null until onCreate
     * runs.
     */
    public PaymentOptionModule paymentOptionModule = null;

    /**
     * Builds the bundle for getInstance. The mixed-cart flag stored under "IsMixedCartKey" only
     * affects tracking data.
     */
    public static Bundle getArguments(double walletBalance, String walletBalanceFormatted,
                                      double grandTotal, boolean isMixedCart) {
        Bundle args = new Bundle();
        args.putDouble(WALLET_BALANCE, walletBalance);
        args.putString(WALLET_BALANCE_FORMATTED, walletBalanceFormatted);
        args.putDouble(GRAND_TOTAL, grandTotal);
        args.putBoolean("IsMixedCartKey", isMixedCart);
        return args;
    }

    public static UserAccountFragment getInstance(Bundle bundle) {
        UserAccountFragment fragment = new UserAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        // Adds a constant AGSpaymentCart entry to the tracking map only for mixed carts; a missing
        // flag counts as false.
        HashMap<String, Object> superMap = super.getTrackingBaseMap();
        if (null != getArguments() && getArguments().getBoolean("IsMixedCartKey", false)) {
            superMap.put("AGSpaymentCart", "AGSpaymentCart");
        }
        return superMap;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onComplete(Object requestTag, BaseResponseObject responseObject) {
        super.onComplete(requestTag, responseObject);
        // The tag must be an Integer, as the pay button passes REQUEST_USER_ACCOUNT. Any other tag
        // type throws ClassCastException here.
        int requestCode = (int) requestTag;
        // The loader is hidden only for the user account request.
        if (requestCode == paymentOptionModule.REQUEST_USER_ACCOUNT) {
            hideLoader();
            UserAccountResponse userAccountResponse = (UserAccountResponse) responseObject;
            String orderID = userAccountResponse.getOrderId();
            // With an empty order id nothing happens after the loader is hidden, and the screen
            // stays. Otherwise the thank-you screen gets the grand total, or 0.0 without
            // arguments.
            if (!TextUtils.isEmpty(orderID)) {
                ThankYouFragment fragment = ThankYouFragment.newInstance(ThankYouFragment.params
                        (orderID,
                                String.valueOf(null != getArguments() ?
                                        getArguments().getDouble(GRAND_TOTAL) : 0),
                                "Wallet"));
                BaseSouqFragment.addToBackStack(getActivity(), fragment, true, true);
            }
        }
    }

    @Override
    public void onError(Object requestTag, SQException sQException) {
        super.onError(requestTag, sQException);
        // A failure only hides the loader; no message is shown here.
        hideLoader();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and filled only once; a reused fragmentView keeps its texts and click
        // listener.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.user_account_pay_securely, container, false);
            double grandTotal = null != getArguments() ? getArguments().getDouble(GRAND_TOTAL) : 0;
            double walletBalance = null != getArguments() ? getArguments().getDouble(WALLET_BALANCE) : 0;
            // Remaining credits and amount payable are each clamped at zero, so at most one is
            // positive. A balance of 50 and a total of 80 give 0 remaining and 30 payable; a
            // balance of 100 and a total of 80 give 20 remaining and 0 payable.
            double remainingCredits = walletBalance - grandTotal;
            if (remainingCredits <= 0) { // if remaining balance is less than zero then setting it to zero
                remainingCredits = 0;
            }
            double amountPayable = grandTotal - walletBalance;
            if (0 >= amountPayable) { // if user have enough credits then amount payable will be zero
                amountPayable = 0;
            }
            String walletBalanceFormatted = null != getArguments() ? getArguments().
                    getString(WALLET_BALANCE_FORMATTED) : null;
            final TextView tvOrderTotal = (TextView) fragmentView.findViewById(R.id.tvOrderTotal);
            TextView tvAvailCredits = (TextView) fragmentView.findViewById(R.id.tvAvailCredits);
            TextView tvAmountPayable = (TextView) fragmentView.findViewById(R.id.tvAmountPayble);
            TextView tvAmountPayableCBTCurrency = (TextView) fragmentView.findViewById(R.id.shippingCountryPrice);
            // The second payable line shows amountPayable converted by
            // AppUtil.convertIntoCBTCurrency.
            tvAmountPayableCBTCurrency.setVisibility(View.VISIBLE);
            TextView tvRemainingCredits = (TextView) fragmentView.findViewById(R.id.tvRemainingCredits);
            Button btnPaySecure = (Button) fragmentView.findViewById(R.id.btn_pay_secure);
            tvAvailCredits.setText(walletBalanceFormatted);
            tvOrderTotal.setText(Utility.getFormattedPrice(activity, grandTotal));
            tvRemainingCredits.setText(Utility.getFormattedPrice(activity, remainingCredits));
            tvAmountPayable.setText(Utility.getFormattedPrice(activity, amountPayable));
            tvAmountPayableCBTCurrency.setText(AppUtil.convertIntoCBTCurrency(amountPayable));
            btnPaySecure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loader shows before the request, and onComplete or onError hides it.
                    // Tracking records a wallet order placement, plus event111 for mixed carts.
                    showLoader();
                    paymentOptionModule.userAccountRequest(paymentOptionModule.REQUEST_USER_ACCOUNT, getActivity(), UserAccountFragment.this);
                    HashMap<String, Object> payMap = new HashMap<>();
                    payMap.put("previousPage", "Payment Options:Page");
                    payMap.put("userengagement", "UserAccountClicked");
                    payMap.put("placeorder", "Yes");
                    payMap.put("paymentmethod", "Wallet");

                    if (getArguments().getBoolean("IsMixedCartKey", false)) {
                        payMap.put("event111", 1);
                    }

                    trackPageLoad(getPageName(), payMap);
                }
            });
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
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(activity.getString(R.string.user_account_title));
        // Created here so it exists before onCreateView wires the button that uses it.
        paymentOptionModule = new PaymentOptionModule();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "Payment:Cart:Page";
    }

    @Override
    public String getScreenName() {
        return "payment_cart_page";
    }
}
