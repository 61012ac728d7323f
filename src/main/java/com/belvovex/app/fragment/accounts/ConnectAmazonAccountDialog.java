/*
 * Asks the user to confirm an account link by entering a password for an email shown read-only,
 * then hands the credentials to a registered listener. The email and a verification token arrive
 * as arguments built by params. onCreateView inflates the layout once, wires the three clickable
 * views to onClick and fills in the email. Connect calls the listener only when both fields are
 * non-empty. Cancel and forgot-password close the dialog and record tracking, and forgot-password
 * also opens the password reset screen. Without a listener set through
 * setOnAddCreditCardDialogEvent, connect only validates and hides the keyboard.
 */
package com.belvovex.app.fragment.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.LoginTracking;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * Launch this DialogFragment when user is connecting with Amazon account.
 */
public class ConnectAmazonAccountDialog extends BaseSouqFragment implements View.OnClickListener {
    /**
     * These keys are instance fields, not static, so params needs an instance to build a bundle
     * with matching keys.
     */
    public final String USER_EMAIL = "UserEmail";
    public final String VERIFICATION_TOKEN = "VerificationToken";
    public final String LOGIN_STEPS_KEY = "loginsteps";
    public final String AMAZON_CONNECT_SKIPPED = "Amazon Connect Skip";
    public Button btnConnect;
    public EditText etPassword;
    public TextView tvUsername;
    public TextView tvForgotPassword;
    public TextView tvCancel;
    /**
     * Receives the validated credentials; when null, nothing is sent.
     */
    public OnConnectAmazonAccountEvent onAddCreditCardDialogListener;

    public interface OnConnectAmazonAccountEvent {
        void onAccountConnect(String userName, String password, String otpSecretToken);
    }

    public void setOnAddCreditCardDialogEvent(OnConnectAmazonAccountEvent onConnectAmazonAccountEvent) {
        this.onAddCreditCardDialogListener = onConnectAmazonAccountEvent;
    }

    @Override
    public String getScreenName() {
        return "connectamazonaccountdialog";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.connect_amazon_account_layout, container, false);
            // The title bar is removed only when the fragment is shown as a dialog with a window.
            if (getDialog() != null && getDialog().getWindow() != null)
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            tvUsername = fragmentView.findViewById(R.id.tvUsername);
            etPassword = fragmentView.findViewById(R.id.etPassword);
            btnConnect = fragmentView.findViewById(R.id.btnConnect);
            tvCancel = fragmentView.findViewById(R.id.tvCancel);
            tvForgotPassword = fragmentView.findViewById(R.id.tv_forgotpswd);
            btnConnect.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            tvForgotPassword.setOnClickListener(this);
            // Without arguments the email shows empty, which makes connect report the user-id
            // error.
            tvUsername.setText(getArguments() != null ? getArguments().getString(USER_EMAIL) : "");
        }
        return fragmentView;
    }

    private void callConnectAmazonAccount(String verificationToken) {
        String userName = tvUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Both values are trimmed, so whitespace-only input counts as empty. Checks run in order,
        // so an empty email is reported before an empty password and at most one error dialog
        // appears.
        if (TextUtils.isEmpty(userName)) {
            SouqDialog.newInstance().showWithOkButton(this, R.string.please_enter_user_id, MobileConstants.ID_UNAME_ERROR);
        } else if (TextUtils.isEmpty(password)) {
            SouqDialog.newInstance().showWithOkButton(this, R.string.please_enter_password, MobileConstants.ID_PASS_ERROR);
        } else if (onAddCreditCardDialogListener != null) {
            onAddCreditCardDialogListener.onAccountConnect(userName, password, verificationToken);
        }

        // Runs after every connect press, whether validation passed or not.
        Utility.hideSoftKeyboard(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConnect:
                // A missing argument bundle passes an empty token rather than null.
                callConnectAmazonAccount(getArguments() != null ? getArguments().getString(VERIFICATION_TOKEN) : "");
                break;
            case R.id.tvCancel:
                // The dialog is dismissed before tracking. For forgot-password it is also
                // dismissed before the reset screen is pushed.
                dismiss();
                trackEvent(AMAZON_CONNECT_SKIPPED);
                break;
            case R.id.tv_forgotpswd:
                dismiss();
                ForgetPasswordFragment forgetPasswordFActivity = ForgetPasswordFragment.newInstance(ForgetPasswordFragment.params(getResources().getString(R.string.forget_pwd)));
                BaseSouqFragment.addToBackStack(activity, forgetPasswordFActivity, true);
                LoginTracking.trackAmazonForgetPassword(getPageName());
                break;
        }
    }

    private void trackEvent(String value) {
        // Each step is wrapped so that a tracking failure only prints a stack trace and never
        // escapes onClick.
        HashMap<String, Object> map = null;
        try {
            map = new HashMap<>();
            map.put(LOGIN_STEPS_KEY, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            OmnitureHelper.trackAction(getPageName(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "ConnectAmazonAccountDialog";
    }

    @Override
    public void onComplete(Object result, BaseResponseObject token) {
        super.onComplete(result, token);
    }

    @Override
    public void onError(Object result, SQException exception) {
        super.onError(result, exception);
    }

    /**
     * Values are stored under USER_EMAIL and VERIFICATION_TOKEN and read back in onCreateView and
     * onClick.
     */
    public Bundle params(String verificationToken, String userEmail) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_EMAIL, userEmail);
        bundle.putString(VERIFICATION_TOKEN, verificationToken);
        return bundle;
    }

    @Override
    public void onNetworkConnected() {

    }
}
