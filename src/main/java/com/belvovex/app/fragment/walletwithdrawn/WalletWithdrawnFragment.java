/*
 * Shows the wallet withdrawal screen and runs the withdrawal. On a fresh view it asks for the
 * stored customer's bank details, shows an optional top message taken from the arguments, and
 * refreshes customer info when it was opened after adding an account. The bank-info reply fills
 * the account fields and sets actualWithdrawnValue, which must be non-empty before the
 * confirmation dialog can open or a withdraw request can be sent. Confirming the dialog sends a
 * request for the first bank account. Replies to all three requests arrive in onComplete and are
 * told apart by response class.
 */
package com.belvovex.app.fragment.walletwithdrawn;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.BankAccountInfo;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.walletwithdraw.GetCustomerBankInfoResponseObject;
import com.belvovex.apimanager.response.walletwithdraw.WithdrawWalletResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.accounts.AccountPageFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.module.WalletModule;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

public class WalletWithdrawnFragment extends BaseSouqFragment implements View.OnClickListener,
    SouqDialog.SouqDialogEventListener {

  /**
   * Request id passed with the bank-info call so the module can tag that reply.
   */
  public static final int BANK_DETAILS_REQUEST_ID = 302;
  /**
   * Request id passed with the withdraw call.
   */
  public static final int AMOUNT_WITHDRAW_REQUEST_ID = 301;
  /**
   * Argument key written by param and read in onActivityCreated; when true, customer info is
   * refreshed once the fragment starts.
   */
  public static final String IS_FROM_ADD_ACCOUNT = "IS_FROM_ADD_ACCOUNT";
  /**
   * Argument key for the top banner text; an absent or empty value hides the banner.
   */
  public static final String MESSAGE = "message";
  public static final String PAGE_NAME = "Account withdrawal page";
  // Id of the withdraw confirmation dialog
  private static final int WITHDRAW_ALERT_DIALOG_ID = 11004;
  public LinearLayout llWallet;
  /**
   * Country-formatted amount joined with the currency, for example a formatted number followed by
   * a space and the currency text. It stays null until a bank-info reply arrives, and while empty
   * both callWithDrawDialog and submitWithdrawAmount do nothing.
   */
  public String actualWithdrawnValue;
  /**
   * Latest bank-info reply. The edit flow and the withdrawal use only the first account in its
   * list, and the withdrawal sends this reply's raw withdraw amount.
   */
  public GetCustomerBankInfoResponseObject getCustomerBankInfoResponseObject;
  public Button btnWithdraw;

  @NonNull
  public static WalletWithdrawnFragment newInstance(Bundle bundle) {
    WalletWithdrawnFragment walletWithdrawnFragment = new WalletWithdrawnFragment();
    walletWithdrawnFragment.setArguments(bundle);
    return walletWithdrawnFragment;
  }

  /**
   * Both values go into a new Bundle; a null msg is read back later as an empty string and so
   * hides the banner.
   */
  public static Bundle param(String msg, boolean isFromAddAccount) {
    Bundle bundle = new Bundle();
    bundle.putBoolean(WalletWithdrawnFragment.IS_FROM_ADD_ACCOUNT, isFromAddAccount);
    bundle.putString(MESSAGE, msg);
    return bundle;
  }

  @Override public byte getDeepLinkPageId() {
    return 0b0;
  }

  @Override public int getToolbarMenu() {
    return 0;
  }

  @Override public String getPageName() {
    return PAGE_NAME;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setShowHamburgerMenu(false);
    setNavigationIcon(R.drawable.ic_arrow_back_white);
    setToolbarTitle(getResources().getString(R.string.withdrawal_heading));
  }

  /**
   * Inflates the withdrawal layout once and reuses it afterwards.
   *
   * @return View object
   */
  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The inflated view is kept across view recreation; isFreshFragment tells onActivityCreated
    // whether to repeat the requests and setup, so returning to this page does not fetch again.
    if (this.fragmentView == null) {
      this.isFreshFragment = true;
      this.fragmentView = inflater.inflate(R.layout.layout_wallet_withdrawan, container, false);
      this.btnWithdraw = this.fragmentView.findViewById(R.id.btn_amount_withdraw);
      this.llWallet = this.fragmentView.findViewById(R.id.ll_withdrawal_amount);
      // The wallet section stays hidden until a bank-info reply with at least one account fills
      // it.
      this.llWallet.setVisibility(View.GONE);
      this.btnWithdraw.setOnClickListener(this);
      this.fragmentView.findViewById(R.id.walletWithdrawEditBankDetails).setOnClickListener(this);
      trackPageName();
    } else {
      this.isFreshFragment = false;
    }
    return this.fragmentView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only a newly inflated view triggers the requests below; a reused view keeps its earlier
    // contents.
    if(this.isFreshFragment) {
      // With no stored customer id no bank request is made, no loader is shown and the wallet
      // section stays hidden.
      final String customerId =
          PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "id_customer", null);
      if (!TextUtils.isEmpty(customerId)) {
        callForBankDetails(this.activity, customerId, this);
      }

      Bundle args = getArguments();
      String msg = "";
      boolean isFromAddAccount = false;
      // Without arguments the message stays empty and isFromAddAccount false.
      if (args != null) {
        msg = args.getString(WalletWithdrawnFragment.MESSAGE, "");
        isFromAddAccount = args.getBoolean(WalletWithdrawnFragment.IS_FROM_ADD_ACCOUNT, false);
      }
      View view = getView();
      // getView can be null here, in which case the banner is left as inflated.
      if (view != null) {
        LinearLayout llOfferMessage = (LinearLayout) view.findViewById(R.id.ll_top_message);
        TextView tvTopMessage = (TextView) view.findViewById(R.id.tv_top_message);
        if (!TextUtils.isEmpty(msg)) {
          tvTopMessage.setText(msg);
          llOfferMessage.setVisibility(View.VISIBLE);
        } else {
          llOfferMessage.setVisibility(View.GONE);
        }
      }
      // The customer-info reply is written into preferences by the CustomerResponseNewObject
      // branch of onComplete.
      if (isFromAddAccount) {
        getCustomerInfo();
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // The click is tracked even when no amount is known yet; in that case callWithDrawDialog
      // shows nothing.
      case R.id.btn_amount_withdraw:
        OmnitureHelper.trackEventAction("Withdrawal CTA",null);
          callWithDrawDialog();
        break;
      case R.id.walletWithdrawEditBankDetails:
        walletWithdrawEditBankDetails();
        break;
    }
  }

  /**
   * Token, token type and customer id come from the API manager's constant dictionary, not from
   * preferences as in the bank calls. The loader shown here is hidden by onComplete or onError.
   */
  private void getCustomerInfo() {
    showLoader();
    final String accessToken =
        SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
    final String token_type =
        SqApiManager.getSharedInstance().getValueFromConstantDict("token_type");
    final String customerId =
        SqApiManager.getSharedInstance().getValueFromConstantDict("id_customer");
    final LoginModule loginModule = new LoginModule();
    loginModule.getCustomerInfo(getActivity(), "CUSTOMER_INFO", accessToken,
        token_type, customerId, WalletWithdrawnFragment.this);
  }

  @Override public String getScreenName() {
    return PAGE_NAME;
  }

  /**
   * No page-view event is sent when the tracking map is null; a tracking exception is printed and
   * swallowed so it cannot break view creation.
   */
  private void trackPageName() {
    HashMap<String, Object> dataMap = AppUtil.getTrackingBaseContextDataMap(this.activity);
    if (dataMap != null) {
      try {
        OmnitureHelper.pageTracking(getPageName(), dataMap);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onOkClicked(int id) {
    // Only the withdraw confirmation dialog leads to a request; OK on a dialog with any other id
    // is ignored.
    if (id == WITHDRAW_ALERT_DIALOG_ID) {
        OmnitureHelper.trackEventAction("Withdrawal CTA confirmed",null);
        submitWithdrawAmount();
    }
  }

  /**
   * Three guards must all pass: a stored customer id, a cached bank-info reply with at least one
   * account, and a non-empty display amount. If any fails, nothing is sent and no loader appears.
   */
  private void submitWithdrawAmount() {
    final String customerId =
        PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "id_customer", null);
    if (!TextUtils.isEmpty(customerId)) {
      if (this.getCustomerBankInfoResponseObject != null && !this.getCustomerBankInfoResponseObject
          .getLisBankAccountInfo()
          .isEmpty()) {
        BankAccountInfo bankAccountInfo =
            this.getCustomerBankInfoResponseObject.getLisBankAccountInfo().get(0);
        if (!TextUtils.isEmpty(this.actualWithdrawnValue)) {

          // The display amount is stored on the first account object taken from the cached reply
          // before that object is passed on.
          bankAccountInfo.setWalletAmount(this.actualWithdrawnValue);

          callForWalletAmountWithdraw(this.activity, customerId, bankAccountInfo, this);
        }
      }
    }
  }

  @Override public void onCancelClicked(int id) {

  }

  @Override public void onNetworkConnected() {
  }

  /**
   * Fills five labels from one account; holder, account number and country identifier use the
   * hashed getters.
   */
  private void inflateBankAccountInfo(View view, BankAccountInfo bankAccountInfo) {

    TextView tvBankName                  = (TextView) view.findViewById(R.id.tvBankName);
    TextView tvWalletWithDrawBankName    = (TextView) view.findViewById(R.id.tvBankBranchName);
    TextView tvWalletWithDrawAccountName = (TextView) view.findViewById(R.id.tvBankACHolder);
    TextView tvWalletWithDrawAccountNo   = (TextView) view.findViewById(R.id.tvBankACNumber);
    TextView tvCountryIdentifierValue    =
        (TextView) view.findViewById(R.id.tvCountryIdentifierValue);

    tvBankName.setText(bankAccountInfo.getBankName());
    tvWalletWithDrawBankName.setText(bankAccountInfo.getBranchName());
    tvWalletWithDrawAccountName.setText(bankAccountInfo.getAccountHolderHashed());
    tvWalletWithDrawAccountNo.setText(bankAccountInfo.getAccountNumberHashed());
    tvCountryIdentifierValue.setText(bankAccountInfo.getCountry_identifier_value_hashed());
  }

  /**
   * message is rendered as HTML, and the same server-formatted amount fills both amount labels.
   * actualWithdrawnValue must already be set, which onComplete does before calling this.
   */
  private void inflateOtherDetail(View view, String message, String withdrawAmount,
      String bankMessage) {
    TextView withdrawMsg        = (TextView) view.findViewById(R.id.withdrawMsg);
    TextView withdrawAmountView =
        (TextView) view.findViewById(R.id.tvWalletWithdrawAmount);
    TextView withdrawFullAmount = (TextView) view.findViewById(R.id.withdrawFullAmount);
    TextView walletWithdrawBankNote =
        (TextView) view.findViewById(R.id.walletWithdrawBankNote);
    withdrawMsg.setText(Html.fromHtml(message));
    withdrawAmountView.setText(withdrawAmount);
    withdrawFullAmount.setText(withdrawAmount);
    walletWithdrawBankNote.setText(bankMessage);
    // The button label shows the country-formatted amount, not the server's formatted
    // string.
    String withdrawFinal = getResources().getString(R.string.withdraw) + " " + actualWithdrawnValue;
    this.btnWithdraw.setText(withdrawFinal);
  }

  @Override public void onComplete(Object type, BaseResponseObject response) {
    // The loader is hidden for every reply type, including those this fragment does not handle.
    super.onComplete(type, response);
    hideLoader();
    if (response instanceof GetCustomerBankInfoResponseObject) {
      this.getCustomerBankInfoResponseObject = (GetCustomerBankInfoResponseObject) response;
      BankAccountInfo bankAccountInfo = null;
      // An empty account list leaves bankAccountInfo null, so the amount is still computed but the
      // views are not filled and the section stays hidden.
      if(!this.getCustomerBankInfoResponseObject.getLisBankAccountInfo()
          .isEmpty()) {
        bankAccountInfo = this.getCustomerBankInfoResponseObject.getLisBankAccountInfo().get(0);
      }
      String message = this.getCustomerBankInfoResponseObject.getWithDrawMessage();
      String withdrawAmount = this.getCustomerBankInfoResponseObject.getWithDrawAmountFormatted();
      String bankMessage = this.getCustomerBankInfoResponseObject.getBankMessage();
      // The formatted amount is unformatted and parsed as a double, keeping any fraction, before
      // it is re-formatted for the user's country and joined with the currency. The country id
      // defaults to "0" when no preference is stored.
      double pWithdrawAmount = Double.parseDouble(Utility.getUnFormattedPriceString(withdrawAmount));
      this.actualWithdrawnValue = Utility.getDecimalFormatUserCountry(this.activity).format(pWithdrawAmount)+" "+
          Utility.getCountryCurrency(
              SQApplication.getSqApplicationContext(),
              Integer.parseInt(
                  PreferenceHandler.getString(activity, "id_country", "0")));
      View view = getView();
      // Filling requires both a live view and an account; otherwise only the cached reply and
      // actualWithdrawnValue change.
      if (view != null && bankAccountInfo != null) {
        this.llWallet.setVisibility(View.VISIBLE);
        inflateBankAccountInfo(view, bankAccountInfo);
        inflateOtherDetail(view, message, withdrawAmount, bankMessage);
      }
    } else if (response instanceof WithdrawWalletResponseObject) {
      WithdrawWalletResponseObject withdrawWalletResponseObject =
          (WithdrawWalletResponseObject) response;
      BankAccountInfo bankAccountInfo = withdrawWalletResponseObject.getBankAccountInfo();

      // A non-null bank account in the reply is treated as success; its absence sends control to
      // the error branch.
      if(bankAccountInfo!=null){
        String withdrawMessage = withdrawWalletResponseObject.getWithdrawMessage();
        String thankYouMessage = withdrawWalletResponseObject.getThankYouMessage();
        String amountTransferredFormatted =
            withdrawWalletResponseObject.getAmountTransferredFormatted();
        String amountTransferred = withdrawWalletResponseObject.getAmountTransferred();
        // Starts a fresh customer-info request, which shows the loader again; its reply goes
        // through the CustomerResponseNewObject branch below.
        getCustomerInfo();
        // Records the confirmed withdrawal as a tracking event with this page's name and base map.
        trackPopUpAlertButtonEvents("event51",getPageName(), getTrackingBaseMap());
        GAUtility.trackGACampaignForCustomOnClickEvents(SQApplication.getSqApplicationContext(),getPageName(),"walletwithdrawUpdated",
            "wallet_withdraw");
        //Resetting RemindMeLater timer
        PreferenceHandler.putLongValue(SQApplication.getSqApplicationContext(),"last_timestamp_remindmelater",-1L);
        //Going to Thank you fragment
        goToThankYouPage(thankYouMessage, withdrawMessage, amountTransferred, amountTransferredFormatted, bankAccountInfo);
      }else{
        // An error dialog appears only when the reply is not successful and carries a non-empty
        // error message; otherwise the failure passes silently.
        if (!withdrawWalletResponseObject.isSuccess() && !TextUtils.isEmpty(withdrawWalletResponseObject.getError_message())){
          final SouqDialog souqDialog = SouqDialog.newInstance();
          souqDialog.showWithOkButton(this.activity, withdrawWalletResponseObject.getError_message());
        }
      }
    }
    else if(response instanceof CustomerResponseNewObject){
      // Stores the wallet and pending-amount fields under fixed preference keys, including whether
      // a wallet bank account is added.
      HashMap<String, Object> profileData = new HashMap<>();
      CustomerResponseNewObject customerResponseNewObject = (CustomerResponseNewObject) response;
      profileData.put("wallet_withdraw", customerResponseNewObject.getWithdraw_amount());
      profileData.put("wallet_withdraw_formatted", customerResponseNewObject.getWithdraw_amount_formatted());
      profileData.put("is_wallet_bank_added",customerResponseNewObject.isWalletBankAdded());
      profileData.put("pending_amount", customerResponseNewObject.getPendingAmount());
      profileData.put("pending_amount_formatted", customerResponseNewObject.getPendingAmountFormatted());
      profileData.put("pending_amount_msg", customerResponseNewObject.getPendingMessage());
      PreferenceHandler.putMapAll(SQApplication.getSqApplicationContext(),profileData);
    }
  }

  @Override public void onError(Object type, SQException exception) {
    // Only the loader is hidden here; anything else on error is left to the base class.
    super.onError(type, exception);
    hideLoader();
  }

  /**
   * Without a cached account the bank screen gets an empty bundle; with one it gets the first
   * account and isEdit set to true.
   */
  private void walletWithdrawEditBankDetails() {
        Bundle args = new Bundle();
        boolean isEdit = false;
        if(this.getCustomerBankInfoResponseObject!=null &&
            !this.getCustomerBankInfoResponseObject.getLisBankAccountInfo().isEmpty()) {
            isEdit = true;
            args = WalletBankAccountFragment.param(this.getCustomerBankInfoResponseObject.getLisBankAccountInfo().get(0),isEdit);
        }

        WalletBankAccountFragment walletBankAccountFragment = WalletBankAccountFragment.newInstance(args);
        addToBackStack(this.activity, walletBankAccountFragment, false);
    }

    private void callWithDrawDialog() {
        // Skipped until a bank-info reply has set the amount. The amount is put into the dialog
        // text via String.format, and WITHDRAW_ALERT_DIALOG_ID lets onOkClicked recognise the
        // confirmation.
        if (!TextUtils.isEmpty(this.actualWithdrawnValue)) {
            String dialogText = String.format(getResources().getString(R.string.withdraw_final_dialog_text), this.actualWithdrawnValue);
            final SouqDialog souqDialog = SouqDialog.newInstance();
            souqDialog.showWithWithdrawAmountDialog(this, dialogText, WITHDRAW_ALERT_DIALOG_ID, getString(R.string.withdraw_final_dialog_title));
        }
    }

  /**
   * The handler passed here is this fragment, so the reply reaches onComplete with
   * BANK_DETAILS_REQUEST_ID.
   */
  private void callForBankDetails(Context context, String customerId, BaseModule.OnBusinessResponseHandler
      businessResponseHandler) {
    showLoader();
    final WalletModule walletModule = new WalletModule();
    walletModule.getCustomerBankInfo(context, customerId, businessResponseHandler,
        BANK_DETAILS_REQUEST_ID);
  }

  /**
   * Sends the account's bank id and the raw withdraw amount from the cached reply, not
   * actualWithdrawnValue. It reads getCustomerBankInfoResponseObject without a null check, which
   * its only caller has already done.
   */
  private void callForWalletAmountWithdraw(Context context, String customerId,
      BankAccountInfo bankAccountInfo,
      BaseModule.OnBusinessResponseHandler businessResponseHandler) {
    showLoader();
    final WalletModule walletModule = new WalletModule();
    walletModule.getWithdrawWalletAmount(context, customerId, bankAccountInfo.getBank_id(),
        this.getCustomerBankInfoResponseObject.getWithDrawAmount(), businessResponseHandler,
        AMOUNT_WITHDRAW_REQUEST_ID);
  }

  private void goToThankYouPage(String thankYouMessage, String withdrawMessage,
      String amountTransferred, String amountTransferredFormatted, BankAccountInfo bankAccountInfo) {
    // Removes this page and then the account page by page name before pushing the thank-you page.
    // The new AccountPageFragment is built only to read its page name.
    removeFragmentForcly(this.activity, getPageName());
    String accountFragmentPageName = new AccountPageFragment().getPageName();
    removeFragmentForcly(this.activity, accountFragmentPageName);
    WithdrawnThankyouFragment withdrawnThankyouFragment =
        WithdrawnThankyouFragment.newInstance(WithdrawnThankyouFragment.param(thankYouMessage,
            withdrawMessage, amountTransferred, amountTransferredFormatted, bankAccountInfo));
    addToBackStack(this.activity, withdrawnThankyouFragment, false);
  }
}
