/*
 * Shows a confirmation screen after a wallet withdrawal, filled from a Bundle built by param and
 * passed to newInstance. On the first view creation it fills in bank details and messages, sends
 * page and amount tracking, then requests customer info using the session values held by
 * SqApiManager. The reply arrives in onComplete, which stores the withdraw and pending amounts in
 * preferences. getRemainValue reads those preferences while the view is being filled, which
 * happens before the request is sent. Back press, the toolbar navigation icon and the thank-you
 * button all route to goTOHomePage.
 */
package com.belvovex.app.fragment.walletwithdrawn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.BankAccountInfo;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.customview.HamburgerDrawable;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

public class WithdrawnThankyouFragment extends BaseSouqFragment implements View.OnClickListener, BaseContentActivity.OnBackPressedListener{

    /**
     * Bundle keys shared by param and the readers in this class. AMOUNT_TRANSFERRED holds the raw
     * amount used for tracking, and AMOUNT_TRANSFERRED_FORMATTED holds the text shown to the user.
     */
    public static final String BANK_ACCOUNT_INFO = "BankAccountInfo";
    public static final String THANKYOU_MSG  = "THANKYOU_MSG";
    public static final String WITHDRAW_MSG = "WITHDRAW_MSG";
    public static final String AMOUNT_TRANSFERRED_FORMATTED = "AMOUNT_TRANSFERRED_FORMATTED";
    public static final String AMOUNT_TRANSFERRED = "AMOUNT_TRANSFERRED";
    /**
     * Returned as both page name and screen name, and passed to the tracking calls and to the home
     * launch.
     */
    public static final String PAGE_NAME = "Withdrawal thank you page";

    public static WithdrawnThankyouFragment newInstance(Bundle bundle) {
        WithdrawnThankyouFragment wallet_history = new WithdrawnThankyouFragment();
        wallet_history.setArguments(bundle);
        return wallet_history;
    }

    /**
     * Builds the argument Bundle for newInstance, and any argument may be null. A null
     * bankAccountInfo leaves the bank fields at their layout defaults, because onCreateView fills
     * them only when the value is non-null.
     */
    public static Bundle param(String thankyouMessage, String withdrawMessage, String amountTransferred, String amountTransferredFormatted, BankAccountInfo bankAccountInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BANK_ACCOUNT_INFO, bankAccountInfo);
        bundle.putString(THANKYOU_MSG, thankyouMessage);
        bundle.putString(WITHDRAW_MSG, withdrawMessage);
        bundle.putString(AMOUNT_TRANSFERRED, amountTransferred);
        bundle.putString(AMOUNT_TRANSFERRED_FORMATTED, amountTransferredFormatted);
        return bundle;
    }

    /**
     * Sets the toolbar state before the view exists. With the hamburger turned off,
     * changeNavigationIcon takes the back-arrow branch. Registering as back listener makes the
     * activity hand back presses to onBackPressed, which needs the inherited activity field to be
     * set already.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setShowHamburgerMenu(false);
        this.setNavigationIcon(R.drawable.ic_arrow_back_white);
        this.setToolbarTitle(getResources().getString(R.string.withdrawal_heading));
        activity.setOnBackPressedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in fragmentView, so a later onCreateView returns the same view and
        // does not repeat the tracking or the customer-info request.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.layout_wallet_withdrawnthankyou, container, false);
            fragmentView.findViewById(R.id.btnThankyouWallet).setOnClickListener(this);
            Bundle args = getArguments();
            BankAccountInfo bankAccountInfo = null;
            if (args != null) {
                bankAccountInfo = (BankAccountInfo) args.getSerializable(BANK_ACCOUNT_INFO);
            }
            if (bankAccountInfo != null) {
                inflateBankAccountInfo(fragmentView, bankAccountInfo);
            }
            inflateInfo(fragmentView, args);
            trackPageName();
            trackWithdrawAmount();
            // Sent last, after inflateInfo has already read the remaining balance from
            // preferences, so the values this request stores only show on a later fresh inflation.
            getCustomerInfo();
        }
        return fragmentView;
    }

    /**
     * Reads the token, token type and customer id from SqApiManager's constant dictionary. The
     * loader shown here is hidden in onComplete, and passing this as listener is what routes the
     * reply there.
     */
    private void getCustomerInfo() {
        showLoader();
        String sessionToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        String tokenType = SqApiManager.getSharedInstance().getValueFromConstantDict("token_type");
        String idCustomer = SqApiManager.getSharedInstance().getValueFromConstantDict("id_customer");
        LoginModule logInModule = new LoginModule();
        logInModule.getCustomerInfo(getActivity(), "CUSTOMER_INFO", sessionToken, tokenType, idCustomer, this);
    }

    /**
     * Tracking is skipped when the base context map is null, and any exception from the tracking
     * call is printed rather than thrown.
     */
    private void trackPageName() {
        HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
        if (contextData != null) {
            try {
                OmnitureHelper.pageTracking(getPageName(), contextData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a null bundle the four text views keep their layout defaults. Each amount line is the
     * resource label with the value appended through the trailing %s.
     */
    private void inflateInfo(View view, Bundle bundle) {
        TextView tvThankyuMsg = (TextView) view.findViewById(R.id.tvWalletThankyou);
        TextView tvWithdrawMsg = (TextView) view.findViewById(R.id.tvWithdrawMessageThankyou);
        TextView tvWithdrawn = (TextView) view.findViewById(R.id.tvAmountTransferred);
        TextView tvRemaining = (TextView) view.findViewById(R.id.tvAmountRemaining);
        if (bundle != null) {
            String thankyuMsg = bundle.getString(THANKYOU_MSG);
            String withdrawMsg = bundle.getString(WITHDRAW_MSG);
            String amountTransfer = bundle.getString(AMOUNT_TRANSFERRED_FORMATTED);
            tvThankyuMsg.setText(thankyuMsg);
            tvWithdrawMsg.setText(withdrawMsg);
            tvWithdrawn.setText(String.format(getString(R.string.amount_transeferred_wallet) + "%s", amountTransfer));
            tvRemaining.setText(String.format(getString(R.string.remaining_balance) + "%s", getRemainValue()));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnThankyouWallet) {
            goTOHomePage();
        }
    }

    private void goTOHomePage() {
        LaunchUtil.openSouqActivity(activity, null, getPageName(), true);
    }

    private void inflateBankAccountInfo(View parentView, BankAccountInfo bankAccountInfo) {
        TextView tvBankName = (TextView) parentView.findViewById(R.id.tvBankName);
        TextView tvBranch = (TextView) parentView.findViewById(R.id.tvBankBranchName);
        TextView tvHolder = (TextView) parentView.findViewById(R.id.tvBankACHolder);
        TextView tvNumber = (TextView) parentView.findViewById(R.id.tvBankACNumber);
        TextView tvCountryIdentifier = (TextView) parentView.findViewById(R.id.tvCountryIdentifierValue);
        tvBankName.setText(bankAccountInfo.getBankName());
        tvBranch.setText(bankAccountInfo.getBranchName());
        tvHolder.setText(bankAccountInfo.getAccountHolder());
        tvNumber.setText(bankAccountInfo.getAccountNumber());
        tvCountryIdentifier.setText(bankAccountInfo.getCountry_identifier_value());
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return PAGE_NAME;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Only a CustomerResponseNewObject reply is stored, and any other response just hides the
     * loader. The keys written here are the ones getRemainValue looks up, so renaming one breaks
     * that link.
     */
    @Override
    public void onComplete(Object reqId, BaseResponseObject response) {
        super.onComplete(reqId, response);
        hideLoader();
        if (response instanceof CustomerResponseNewObject) {
            HashMap<String, Object> map = new HashMap<>();
            CustomerResponseNewObject info = (CustomerResponseNewObject) response;
            map.put("wallet_withdraw", info.getWithdraw_amount());
            map.put("wallet_withdraw_formatted", info.getWithdraw_amount_formatted());
            map.put("is_wallet_bank_added", info.isWalletBankAdded());
            map.put("pending_amount", info.getPendingAmount());
            map.put("pending_amount_formatted", info.getPendingAmountFormatted());
            map.put("pending_amount_msg", info.getPendingMessage());
            PreferenceHandler.putMapAll(SQApplication.getSqApplicationContext(), map);
        }
    }

    /**
     * Falls back to "0.00" when no formatted withdraw amount is stored.
     * Utility.getUnFormattedPriceString first strips the formatting from the stored text so that
     * Double.parseDouble can read it. The currency comes from the stored id_country, defaulting to
     * "0" when absent, and is appended after a space.
     */
    private String getRemainValue() {
        String withdrawAmount = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "wallet_withdraw_formatted", "");
        String currency = "0.00";
        if (!TextUtils.isEmpty(withdrawAmount)) {
            double withDraw = Double.parseDouble(Utility.getUnFormattedPriceString(withdrawAmount));
            currency = Utility.getDecimalFormat(activity).format(withDraw - (int) withDraw);
        }
        int idCountry = Integer.parseInt(PreferenceHandler.getString(activity, "id_country", "0"));
        return (currency + ' ' + Utility.getCountryCurrency(SQApplication.getSqApplicationContext(), idCountry));
    }

    /**
     * Returning true tells the activity the press was handled, so its default back navigation does
     * not run and goTOHomePage decides where the user goes.
     */
    @Override
    public boolean onBackPressed() {
        goTOHomePage();
        return true;
    }

    @Override
    public void attachNavigationIconListener(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(toolbarNavigationClickListener);
    }

    /**
     * Held in a final field so the same listener instance is attached each time
     * changeNavigationIcon runs.
     */
    public final View.OnClickListener toolbarNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goTOHomePage();
        }
    };

    /**
     * When the hamburger is off and no navigation icon resource is set (0), the toolbar is left as
     * it is and no listener is attached.
     */
    @Override
    public void changeNavigationIcon() {
        if(isToolbarExist()) {
            Toolbar toolbar = getToolbar();
            int navigationIcon = getNavigationIcon();
            if (isShowHamburgerMenu()) {
                HamburgerDrawable hamburgerDrawable = new HamburgerDrawable();
                toolbar.setNavigationIcon(hamburgerDrawable);
                attachNavigationIconListener(toolbar);
            } else {
                if (navigationIcon != 0) {
                    toolbar.setNavigationIcon(navigationIcon);
                    attachNavigationIconListener(toolbar);
                }
            }
        }
    }

    /**
     * Returns 0 when there are no arguments. Otherwise it returns the result of
     * ApiManagerUtils.tryParseInt on the raw amount string.
     */
    private Integer getWithDrawAmount() {
        Bundle args = getArguments();
        return args != null ? ApiManagerUtils.tryParseInt(args.getString(AMOUNT_TRANSFERRED)) : 0;
    }

    /**
     * Amount tracking is sent only for a positive amount, with the amount and the app currency
     * added to the base context data.
     */
    private void trackWithdrawAmount() {
        int withdrawAmount = getWithDrawAmount();
        if (withdrawAmount > 0) {
            HashMap<String, Object> contextDataMap = AppUtil.getTrackingBaseContextDataMap(activity);
            contextDataMap.put("wallet_amount", withdrawAmount);
            contextDataMap.put("currencytype", Utility.getCurrency(SQApplication.getSqApplicationContext()));
            OmnitureHelper.pageTracking(getPageName(), contextDataMap);
        }
    }
}
