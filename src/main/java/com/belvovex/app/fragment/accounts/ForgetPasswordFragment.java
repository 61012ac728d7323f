/*
 * Lets the user ask for password-reset instructions by email. It checks the typed address locally,
 * sends it through LoginModule, and closes itself one second after the server reports success.
 * Instances come from params and newInstance, which carry the toolbar title in the arguments that
 * onCreate reads. The back arrow is handled by onClick, and the send button by a separate listener
 * field. onComplete and onError both hide the loader that the send step shows.
 */
package com.belvovex.app.fragment.accounts;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ForgotPasswordResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.LoginTracking;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.Utility;

import java.util.regex.Pattern;

public class ForgetPasswordFragment extends BaseSouqFragment implements View.OnClickListener {
    /**
     * Argument key for the toolbar title, written by params and read in onCreate.
     */
    public static final String TITLE = "TITLE";
    public final String page = "More:MyAccount:ForgetPassword";
    public EditText emailEditText;

    /**
     * Use this with a bundle from params; onCreate reads getArguments() and needs it to be
     * non-null.
     */
    public static ForgetPasswordFragment newInstance(Bundle bundle) {
        ForgetPasswordFragment forgetFragment = new ForgetPasswordFragment();
        forgetFragment.setArguments(bundle);
        return forgetFragment;
    }

    public static Bundle params(String title){
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        return bundle;
    }

    @Override
    public String getPageName() {
        return page;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "more_myaccount_forgetpassword";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the bundle has no TITLE entry, the toolbar title is set to null.
        setToolbarTitle(getArguments().getString(TITLE));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // The view is inflated once and kept, so the page-view tracking call fires only on first
        // creation, not on each return to this screen.
        if(fragmentView == null){
            fragmentView = inflater.inflate(R.layout.fragment_forget_password,container,false);
            emailEditText = fragmentView.findViewById(R.id.et_email);
            View sendInstruction = fragmentView.findViewById(R.id.btn_send_instruction);
            sendInstruction.setOnClickListener(onClickListener_instruction);
            fragmentView.findViewById(R.id.ivBackArrow).setOnClickListener(this);
            LoginTracking.trackForgetPasswordPageView(getPageName());
        }
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
        }
    }

    /**
     * Three outcomes: blank or whitespace-only input shows the enter-email dialog, text that fails
     * the pattern shows the valid-email dialog, and anything else hides the keyboard, shows the
     * loader and sends. Example: "  " trims to length 0 and gets the first dialog. The address is
     * sent untrimmed.
     */
    public final View.OnClickListener onClickListener_instruction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String email = emailEditText.getText().toString();

            if (!TextUtils.isEmpty(email) && (email.trim().length() > 0)) {
                if (emailValidator(email) == true) {
                    Utility.hideSoftKeyboard(activity);
                    showLoader();
                    LoginModule loginModule = new LoginModule();
                    loginModule.forgetPassword(SQApplication.getSqApplicationContext(),0,email,ForgetPasswordFragment.this);
                } else {
                    SouqDialog.newInstance().showWithOkButton(activity, getResources().getString(R.string.enter_valid_email_id), MobileConstants.ID_FORGOT_PASSWORD);
                }
            } else {
                SouqDialog.newInstance().showWithOkButton(activity, getResources().getString(R.string.please_enter_email_id), MobileConstants.ID_FORGOT_PASSWORD);
            }
        }
    };

    /**
     * The whole string must match Patterns.EMAIL_ADDRESS, so surrounding spaces fail the check.
     */
    private boolean emailValidator(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Any success value except "0" (case-insensitive) counts as success, and the page is removed
     * one second later on the current thread's looper. A null success value throws inside the try
     * and is only logged.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject obj) {
        super.onComplete(tag, obj);
        hideLoader();
        try {
            if (obj instanceof ForgotPasswordResponseObject) {
                ForgotPasswordResponseObject response = (ForgotPasswordResponseObject) obj;
               if (!response.getSuccess().equalsIgnoreCase("0")){
                Toast.makeText(activity, getResources().getString(R.string.toast_to_forgetpassword), Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
                    }
                }, 1000);
            }
            }
        } catch (Exception e) {
            SouqLog.d("Error in handling response for forget password", e);
        }
    }

    @Override
    public void onError(Object tag, SQException error) {
        super.onError(tag, error);
        hideLoader();
    }

    /**
     * The keyboard is hidden before the fragment stops being active, so it does not stay open over
     * the next screen.
     */
    @Override
    public void onPause() {
        Utility.hideSoftKeyboard(activity);
        super.onPause();
    }

}
