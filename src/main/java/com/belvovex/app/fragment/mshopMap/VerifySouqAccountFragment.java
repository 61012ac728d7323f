/*
 * Verification step of an external-account sign-in. When first shown, it asks IdentityModule to
 * send a code to the e-mail from the arguments. The user can then ask for a resend or submit the
 * typed code. Once the code is accepted, LoginModule is asked for a session using that code and
 * the token from the arguments. Results come back through onComplete and onError: resend and
 * verify answers are handled here, and every other response, including the login's own, goes to
 * the superclass.
 */
package com.belvovex.app.fragment.mshopMap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ResendVerificationResponseNewObject;
import com.belvovex.apimanager.response.VerifyCodeResponseNewObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.accounts.AmazonLoginFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.module.IdentityModule;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.LoginScopes;
import com.belvovex.businesslayer.utils.Utility;

/**
 * Verification step of the Amazon sign-in, opened by AmazonLoginFragment.verifyScreen when the
 * interstitial status asks for it. A code is sent to the Souq account's e-mail (EMAIL_ID); once
 * the customer's code is accepted, the Amazon token (AMAZON_TOKEN) is exchanged for a session
 * with that code as verification token, and AmazonLoginFragment finishes the login.
 */
public class VerifySouqAccountFragment extends AmazonLoginFragment implements View.OnClickListener {

    /**
     * Identifier given to the resend call; onComplete recognises its answer by response class
     * rather than by this id.
     */
    public static final int RESEND_CODE_REQUEST_ID = 125;
    /**
     * Identifier of the verify call; onError uses it to track verification failures separately.
     */
    public static final int VERIFY_CODE_REQUEST_ID = 126;
    /**
     * The same action string goes with both sending and checking the code.
     */
    public static final String VERIFY_ACTION = "amazon_connect";

    /**
     * Read from the arguments and returned by isShowWelcome() to the superclass.
     */
    public boolean isShowWelcome;
    public EditText etVerificationCode;

    public static VerifySouqAccountFragment newInstance(Bundle args) {
        VerifySouqAccountFragment fragment = new VerifySouqAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The e-mail both receives the code and is the one the code is checked against.
            email = bundle.getString(EMAIL_ID);
            // Defaults to "" when the arguments lack the token.
            amazonToken = bundle.getString("AMAZON_TOKEN", "");
            // -1 when the arguments give no page to open after login.
            successActionId = bundle.getInt("pageToShowAfterLogin", -1);
            isShowWelcome = bundle.getBoolean("isShowWelcome", false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept. isFreshFragment is true only on that first
        // inflation, so the automatic send runs once and not again on return from a later screen.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_verify_souq_account, container, false);
            setToolbarTitle(activity.getResources().getString(R.string.souq));
            TextView tvVerifyEmail = fragmentView.findViewById(R.id.tvVerifyEmail);
            tvVerifyEmail.setText(email);
            etVerificationCode = fragmentView.findViewById(R.id.etVerificationCode);
            Button btnVerifyCode = fragmentView.findViewById(R.id.btnVerifyCode);
            btnVerifyCode.setOnClickListener(this);
            TextView tvResendCode = fragmentView.findViewById(R.id.tvResendCode);
            tvResendCode.setOnClickListener(this);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            // The first send happens automatically with isResend false; only a tap on the resend
            // text passes true.
            trackLoginSteps(AMAZON_VERIFICATION_PAGE_VIEW);
            sendCode(false);
        }
    }

    private void sendCode(boolean isResend) {
        // The loader stays up until the resend answer arrives in onComplete, or the error path in
        // the superclass handles a failure.
        showLoader();
        new IdentityModule().resendVerificationCode(RESEND_CODE_REQUEST_ID, activity, this, email, VERIFY_ACTION, isResend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvResendCode:
                trackLoginSteps(AMAZON_RESEND_CODE_ACTION);
                sendCode(true);
                break;
            case R.id.btnVerifyCode:
                // Surrounding spaces are dropped, so a code made only of blanks counts as empty.
                String code = etVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    // With an empty code no request is made; only a dialog asks for the code.
                    SouqDialog.newInstance().showWithOkButton(this, R.string.enter_verification_code, 3003);
                } else {
                    showLoader();
                    new IdentityModule().verifyCodeStatus(VERIFY_CODE_REQUEST_ID, activity, this, email, VERIFY_ACTION, code);
                }
                // The keyboard is hidden whether or not a request was sent.
                Utility.hideSoftKeyboard(activity);
                break;
        }
    }

    @Override
    public void onComplete(Object identifier, BaseResponseObject response) {
        // Answers are told apart by response class: a resend answer only hides the loader.
        if (response instanceof ResendVerificationResponseNewObject) {
            hideLoader();
        } else if (response instanceof VerifyCodeResponseNewObject) {
            trackLoginSteps(AMAZON_VERIFICATION_SUCCESS);
            // The accepted code is the verification token of the Amazon login.
            String code = etVerificationCode.getText().toString().trim();
            // The code is read from the field again, so it is the text present when the verify
            // answer arrives. The login's answer returns to this listener and falls to the
            // superclass branch below.
            new LoginModule().createNewLogInAmazonWithVerificationToken(SQApplication.getSqApplicationContext(),
                    AMAZON_LOGIN_WITH_VERIFICATION, "email", email, "", code, amazonToken,
                    new LoginScopes().build(), "json", this);
        } else {
            // Includes the login response, which the superclass uses to finish the sign-in.
            super.onComplete(identifier, response);
        }
    }

    @Override
    public void onError(Object identifier, SQException exception) {
        // Only failures of the verify call are tracked; the identifier may also be something other
        // than an Integer. Every error is passed to the superclass afterwards.
        if (identifier instanceof Integer && (int) identifier == VERIFY_CODE_REQUEST_ID) {
            trackLoginSteps(AMAZON_LOGIN_VERIFICATION_ERROR);
        }
        super.onError(identifier, exception);
    }

    @Override
    public boolean isShowWelcome() {
        return isShowWelcome;
    }

    @Override
    public String getPageName() {
        return "Amazon Verification";
    }

    @Override
    public String getScreenName() {
        return "amazon_verification";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }
}
