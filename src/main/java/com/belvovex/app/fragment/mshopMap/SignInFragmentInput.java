/*
 * Drives a sign-in entry screen that takes an email or phone number, checks it locally, asks the
 * server for an interstitial status, and then routes to an Amazon web sign-in, forgot-password or
 * create-account flow, a feedback screen, or the native login. Input goes from the edit text
 * through actionButtonDone, vaildateNonEmptyEmail and validIsMobileSignInActive to
 * getInterstitialStatus. The result comes back through onComplete or onError, keyed by the integer
 * tag 123 or 124. The status fields from the server are saved in preferences (STATUS, FIRST_LOGIN,
 * EXPIRY and others), so a continue press on the feedback screen can reuse them while EXPIRY is
 * still in the future. The isFeedbackScreen flag and the visibility of layoutEditText record
 * whether the input or the feedback layout is showing, and handleLogin relies on that to show
 * feedback on the first pass and proceed on the second.
 */
package com.belvovex.app.fragment.mshopMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.exception.ServiceUnavailableError;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.InterstitialStatus;
import com.belvovex.apimanager.response.InterstitialStatusResponseNewObject;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.accounts.AmazonLoginFragment;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.accounts.RegisterPageFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LoginSessionData;
import com.belvovex.app.mobileutils.LoginTracking;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.UnsupportedEncodingException;

/**
 * Extends AmazonLoginFragment for the MAP account manager and the login helpers. It receives
 * network results as an OnBusinessResponseHandler, hides tooltips on touch as an OnTouchListener,
 * and gets registration results as the RegisterPageFragment listener.
 */
public class SignInFragmentInput extends AmazonLoginFragment implements BaseModule.OnBusinessResponseHandler, View.OnTouchListener, RegisterPageFragment.OnRegisterPageListener
{
    /**
     * Argument key for an email supplied by a deep link; handleDeepLink writes it into the input
     * after the cached email, so it wins when present.
     */
    public static final String DEEP_LINK_EMAIL = "email";
    /**
     * tooltip_icon belongs to the input corner and is shown automatically once per install;
     * tooltip_icon_2 belongs to the info icon. Each hides on its own click, and one visible bubble
     * hides on any touch routed through onTouch.
     */
    public TextView tooltip_icon, tooltip_icon_2;
    public Button loginButton;
    /**
     * infoView is visible only in feedback mode; toolTipErrorLayout holds validation and server
     * error text.
     */
    public RelativeLayout infoView, toolTipErrorLayout;
    public LinearLayout layoutEditText;
    /**
     * In feedback mode tvEmailId shows the entered email read-only and tvChange switches back to
     * the input layout.
     */
    public TextView tvChange, tvEmailId;
    public TextView toolTipMsgFirst, toolTipMsgSecond, toolTipErrorMsgFirst, toolTipErrorMsgSecond, toolTipErrorMsgThird, textAuthOverLap1, textAuthOverLap2;
    /**
     * True while the feedback layout is showing. It selects the tracking labels and decides
     * whether a continue press may reuse the saved status instead of sending a fresh request.
     */
    public boolean isFeedbackScreen;
    /**
     * Read from the arguments in onCreate and returned by isShowWelcome().
     */
    public boolean isShowWelcome;
    /**
     * Tracking page name returned by getPageName; handleLogin replaces it with a feedback variant
     * before calling trackPage.
     */
    public String pageName = "Interstitial";
    public static final String AMAZON_TOKEN = "AMAZON_TOKEN";

    /**
     * Arguments normally come from params(), optionally with DEEP_LINK_EMAIL added; onCreate and
     * handleDeepLink read them.
     */
    public static SignInFragmentInput newInstance(final Bundle bundle)
    {
        SignInFragmentInput fragment = new SignInFragmentInput();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Builds the argument bundle for newInstance()
     *
     * @param successActionId
     * @param isShowWelcome
     * @return
     */
    public static Bundle params(final int successActionId, final boolean isShowWelcome)
    {
        final Bundle bundle = new Bundle();
        // A successActionId of -1 matches onCreate's default, so params(-1, ...) and a bundle
        // without this key behave the same.
        bundle.putInt("pageToShowAfterLogin", successActionId);
        bundle.putBoolean("isShowWelcome", isShowWelcome);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        final Bundle bundle = getArguments();

        // Without arguments, successActionId keeps its existing value and isShowWelcome stays
        // false.
        if (bundle != null)
        {
            successActionId = bundle.getInt("pageToShowAfterLogin", -1);
            isShowWelcome = bundle.getBoolean("isShowWelcome", false);
        }
        loginSessionData = new LoginSessionData();
    }


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The view is built once and kept in fragmentView. When the fragment returns from the back
        // stack, the same view is reused with its entered text and current mode, and none of the
        // setup below runs again.
        if (fragmentView == null)
        {
            fragmentView = inflater.inflate(R.layout.sign_in_second, container, false);
            // Reads the LOCALE flag from the private "preferences" file into the inherited
            // isArabic field.
            isArabic = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("LOCALE", false);
            // Created here, before any click can reach the login flows; onActivityResult reads the
            // current account through it.
            mAccountManager = new MAPAccountManager(activity);
            setToolbarTitle(activity.getResources().getString(R.string.souq));

            tooltip_icon = (TextView) fragmentView.findViewById(R.id.tooltip_icon);
            tooltip_icon_2 = (TextView) fragmentView.findViewById(R.id.tooltip_icon_2);
            // Touching either bubble first hides a visible tooltip through onTouch. Because
            // onTouch returns false, the click listener still fires and hides the touched bubble
            // itself.
            tooltip_icon.setOnTouchListener(this);
            tooltip_icon_2.setOnTouchListener(this);
            tooltip_icon.setOnClickListener(buttonClickListener);
            tooltip_icon_2.setOnClickListener(buttonClickListener);
            infoView = (RelativeLayout) fragmentView.findViewById(R.id.infoView);
            TextView headerLabel = (TextView) fragmentView.findViewById(R.id.headerLabel);
            headerLabel.requestFocus();
            headerLabel.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_SIGN_IN_LABEL"));
            loginButton = (Button) fragmentView.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(buttonClickListener);

            loginButton.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_SIGN_IN_BUTTON"));
            TextView txtBottomHeader = (TextView) fragmentView.findViewById(R.id.txtBottomHeader);
            txtBottomHeader.setText(AppUtil.getInstance().getKeyPref("AMAZON_COPYRIGHT"));
            TextView registerButton = (TextView) fragmentView.findViewById(R.id.registerButton);
            registerButton.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_REGISTER_BUTTON"));
            registerButton.setOnClickListener(buttonClickListener);
            toolTipErrorLayout = (RelativeLayout) fragmentView.findViewById(R.id.tooltipErrorLayout);
            toolTipMsgFirst = (TextView) fragmentView.findViewById(R.id.tvtoolTipMsgFirst);
            toolTipMsgSecond = (TextView) fragmentView.findViewById(R.id.tvtoolTipMsgSecond);
            toolTipErrorMsgFirst = (TextView) fragmentView.findViewById(R.id.tvtoolTipErrorMsgFirst);
            toolTipErrorMsgSecond = (TextView) fragmentView.findViewById(R.id.tvtoolTipErrorMsgSecond);
            toolTipErrorMsgThird = (TextView) fragmentView.findViewById(R.id.tvtoolTipErrorMsgThird);
            toolTipErrorMsgThird.setOnClickListener(buttonClickListener);
            ImageView tooltipInfoIcon = (ImageView) fragmentView.findViewById(R.id.tooltipIcon);
            tooltipInfoIcon.setOnClickListener(buttonClickListener);
            emailInputLayout = (EditText) fragmentView.findViewById(R.id.emailInputLayout);
            // The keyboard Done key acts like the login button, hiding tooltips and running the
            // same validation and request. Other actions return false so the system handles them.
            emailInputLayout.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        toolTipVisibilityOnTouchAndContinueClick();
                        actionButtonDone();
                        handled = true;
                    }
                    return handled;
                }
            });
            emailInputLayout.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Every edit hides whichever tooltip is showing.
                    toolTipVisibilityOnTouchAndContinueClick();
                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                }
            });
            // Pre-fills the last cached login email; handleDeepLink, called later in this method,
            // overrides it when a deep link email is present.
            final String prepopulatedEmail = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "loginusercache", "");
            emailInputLayout.setText(prepopulatedEmail);
            layoutEditText = (LinearLayout) fragmentView.findViewById(R.id.layoutEditText);
            textAuthOverLap1 = (TextView) fragmentView.findViewById(R.id.authOverlap1);
            textAuthOverLap2 = (TextView) fragmentView.findViewById(R.id.authOverlap2);
            textAuthOverLap1.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_1"));
            textAuthOverLap2.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_2"));

            // With mobile sign-in on, the hint comes from AppUtil's keyed text; otherwise it is
            // the plain email string resource.
            if (PreferenceHandler.getInteger(getActivity(), "auth_portal_mobile_signin_active", 0) == 1)
            {

                emailInputLayout.setHint(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_EMAIL_LABEL"));
            } else
            {
                emailInputLayout.setHint(activity.getResources().getString(R.string.email));
            }
            ImageView viewInputCornor = (ImageView) fragmentView.findViewById(R.id.viewinputCorner);
            // The corner icon toggles tooltip_icon on and off.
            viewInputCornor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showToolTipEditText();
                }
            });
            tvChange = (TextView) fragmentView.findViewById(R.id.tvChange);
            tvEmailId = (TextView) fragmentView.findViewById(R.id.tvEmailId);
            tvChange.setOnClickListener(buttonClickListener);
            // Touches on the toolbar and the input also hide tooltips, through onTouch.
            fragmentView.findViewById(R.id.toolBar).setOnTouchListener(this);
            emailInputLayout.setOnTouchListener(this);

            TextView txtNewCustomerLabel = (TextView) fragmentView.findViewById(R.id.txtNewCustomerLabel);
            txtNewCustomerLabel.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_REGISTER_LABEL"));


            // Runs after tooltip_icon is looked up because it may make that view visible.
            handlingTooltipForFirstTime();

            tooltip_icon.setText(AppUtil.getInstance().getKeyPref("AUTH_SIGNIN_TOOLTIP"));
            tooltip_icon_2.setText(AppUtil.getInstance().getKeyPref("AUTH_SIGNIN_TOOLTIP"));

            /** for deep link**/
            handleDeepLink();

            //--show/hide new accounts--
            showNewAccountVisibility(fragmentView);

        }


        return fragmentView;
    }

    private void showNewAccountVisibility(final View view)
    {
        // The new-customer block is visible only when "is_app_cut_over_on" is false, which is also
        // the default, and gone when it is true.
        final LinearLayout newAccountLayout = (LinearLayout) view.findViewById(R.id.llNewCustomer);

        boolean isCutOver;
        if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "is_app_cut_over_on", false))
        {
            isCutOver = true;
        } else
        {
            isCutOver = false;
        }
        // Inverted here, so isCutOver ends up meaning "show the block".
        isCutOver = !isCutOver;

        int visibility = isCutOver ? View.VISIBLE : View.GONE;

        newAccountLayout.setVisibility(visibility);
    }

    /**
     * This should be called only once to handle deep link data
     */
    private void handleDeepLink()
    {
        final Bundle bundle = getArguments();
        if (bundle != null)
        {
            // email in bundle
            final String deepLinkEmail = bundle.getString(DEEP_LINK_EMAIL);
            // An empty or absent deep link email leaves the cached value in place.
            if (!TextUtils.isEmpty(deepLinkEmail))
            {
                emailInputLayout.setText(deepLinkEmail);
            }
        }
    }

    /**
     * Shows tooltip_icon only while the displayed flag is unset, and sets the flag immediately, so
     * later calls leave the bubble hidden.
     */
    private void handlingTooltipForFirstTime()
    {
        //showing first time
        if (!PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.TOOLTIP_ICON_DISPLAYED, false))
        {
            tooltip_icon.setVisibility(View.VISIBLE);
            PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), Constants.TOOLTIP_ICON_DISPLAYED, true);

        }
    }

    /**
     * One listener serves every clickable view and branches on view id; any other id does nothing.
     * As a field initializer it exists before onCreateView attaches it.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            if (view.getId() == R.id.loginButton)
            {
                actionButtonDone();
            } else if (view.getId() == R.id.registerButton)
            {
                openRegister();
            } else if (view.getId() == R.id.tvChange)
            {
                // Leaves feedback mode. It clears isFeedbackScreen, so the next continue sends a
                // fresh request, restores the input layout and the sign-in button text, and makes
                // layoutEditText visible again, which lets handleLogin show the feedback screen
                // once more.
                isFeedbackScreen = false;
                tvEmailId.setVisibility(View.GONE);
                tvChange.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                layoutEditText.setVisibility(View.VISIBLE);
                textAuthOverLap1.setVisibility(View.VISIBLE);
                textAuthOverLap2.setVisibility(View.VISIBLE);
                loginButton.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_SIGN_IN_BUTTON"));
                trackLoginSteps("Interstitial Feedback Change Email Action");
                trackActions("action", "AmazonAuthPortal-loginPage ChangeEmail");
            } else if (view.getId() == R.id.tvtoolTipErrorMsgThird)
            {
                // The third error line opens registration the same way the register button does.
                openRegister();

            } else if (view.getId() == R.id.tooltipIcon)
            {
                trackLoginSteps("Interstitial Info Action");
                trackActions("Feedback", "tooltip");
                // The info icon toggles tooltip_icon_2 after tracking the action.
                showToolTipInfo();
            } else if (view.getId() == R.id.tooltip_icon)
            {
                tooltip_icon.setVisibility(View.GONE);
            } else if (view.getId() == R.id.tooltip_icon_2)
            {
                tooltip_icon_2.setVisibility(View.GONE);
            }
        }
    };


    private void openRegister()
    {

        /** check if register screen is enable based on auth_register key **/

        // code for  auth portal enable and auth register feature

        boolean isAuthPortalEnableAttandRegisteratributeSetToTrue = false;
        // Both "AUTH_PORTAL_STATUS" and "AUTH_REGISTER" must equal 1 for the web create-account
        // flow. Either one missing (read as 0) or holding any other value falls back to the native
        // RegisterPageFragment.
        if (PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "AUTH_PORTAL_STATUS", 0) == 1 && PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "AUTH_REGISTER", 0) == 1)// auth portal enable and auth register attribute set to true
        {
            isAuthPortalEnableAttandRegisteratributeSetToTrue = true;
        } else // auth portal disable and auth register attribute set not true
        {
            isAuthPortalEnableAttandRegisteratributeSetToTrue = false;
        }

        if (isAuthPortalEnableAttandRegisteratributeSetToTrue)
        {
            trackLoginSteps("Amazon Interstitial Sign up Action");
            trackActions("Interstitial", "Registration");

            // STATUS is reset to 0 before the web flow opens; handleLogin takes no action for 0.
            PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "STATUS", 0);

            registerWithUI(SigninOption.WebviewCreateAccount);
        } else
        {
            // The arguments pass through modifyArgumentsForTracking to the register page. This
            // fragment registers as its listener, so onRegisterCompleteListener or onRegisterError
            // is called back.
            modifyArgumentsForTracking(getArguments());
            final RegisterPageFragment fragment = RegisterPageFragment.newInstance(getArguments());
            fragment.setOnRegisterPageListener(this);
            BaseSouqFragment.addToBackStack(activity, fragment, true);
            trackSouqSignup();
            LoginTracking.trackContinueToRegistration(getPageName());
        }
    }


    private void actionButtonDone()
    {
        if (!isFeedbackScreen)
        {
            trackLoginSteps("Interstitial Continue Action");
        } else
        {
            trackLoginSteps("Interstitial  Feedback Continue Action");
        }
        hideKeyboard();
        toolTipVisibilityOnTouchAndContinueClick();
        vaildateNonEmptyEmail(emailInputLayout.getText().toString().trim());
    }

    /**
     * Empty input shows the invalid-email error and stops. Otherwise, if validIsMobileSignInActive
     * accepts the text, the input screen sends request 123, while the feedback screen first checks
     * whether the saved status is still fresh.
     */
    private void vaildateNonEmptyEmail(String email)
    {

        if (TextUtils.isEmpty(email))
        {
            callDialogueforInvaildEmail();
        } else
        {

            if (validIsMobileSignInActive(email))
            {
                if (!isFeedbackScreen)
                {
                    getInterstitialStatus(123);
                } else
                {

                    // EXPIRY holds the exp value saved by onComplete and is compared with the
                    // current time in whole seconds; a missing value reads as 0 and always counts
                    // as expired. For example, EXPIRY 1700 with now 1650 reuses the saved STATUS
                    // and FIRST_LOGIN without a request, while now 1800 sends request 123 again.
                    long expireTime = PreferenceHandler.getLongValue(getActivity(), "EXPIRY", 0L);
                    long currentTime = System.currentTimeMillis() / 1000;
                    String expiryTime = String.valueOf(expireTime);
                    String currentTimeString = String.valueOf(currentTime);
                    if (expireTime > currentTime)
                    {
                        handleLogin(PreferenceHandler.getInteger(getActivity(), "STATUS", 0), PreferenceHandler.getBoolean(getActivity(), "FIRST_LOGIN", false));
                    } else
                    {
                        trackActions("Feedback", "continue");
                        getInterstitialStatus(123);
                    }

                }
            }
        }
    }


    /**
     * Maps the interstitial status code to the next step. Codes 1 and 2 go straight to the web
     * sign-in. Codes 3, 4 and 5 first show a feedback screen when the input layout is visible and
     * this is a first login; on the next pass, with the input hidden by that screen, 3 and 5 open
     * the web sign-in and 4 opens the web forgot-password flow. Any other code, including 0, does
     * nothing.
     */
    private void handleLogin(int statusCode, boolean isFirstLogin)
    {
        switch (statusCode)
        {
            case 1:
                trackActions("action", "AmazonAuthPortal-loginPage UTS");
                handleUniqueLogin();
                break;
            case 2:
                trackActions("action", "AmazonAuthPortal-loginPage UTA");
                handleUniqueLogin();
                break;
            case 3:

                // For example, status 3 with first login true on the input screen shows the
                // feedback text. Pressing continue there calls handleLogin again with the layout
                // now gone, so the web sign-in opens.
                if (layoutEditText.getVisibility() == View.VISIBLE && isFirstLogin)
                {
                    // pageName is changed before trackPage so the page view is recorded under the
                    // feedback name.
                    pageName = "Feedback_FB W-P";
                    trackPage();
                    trackActions("action", "AmazonAuthPortal-Feedback FBWP");
                    showFeedbackScreen(AppUtil.getInstance().getKeyPref("AUTH_FACEBOOK_LOGIN_TOOLTIP"), "");
                } else
                {
                    isFeedbackScreen = false;
                    trackLoginSteps("Interstitial Page View");
                    trackActions("action", "AmazonAuthPortal-loginPage FBWP");
                    registerWithUI(SigninOption.WebviewSignin);

                }
                break;

            case 4:

                if (layoutEditText.getVisibility() == View.VISIBLE && isFirstLogin)
                {
                    pageName = "Feedback_FB WO-P";
                    trackPage();
                    trackActions("action", "AmazonAuthPortal-Feedback FBWOP");
                    // Unlike cases 3 and 5, this text is read directly from preferences, with an
                    // empty default.
                    showFeedbackScreen(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "AUTH_FACEBOOK_LOGIN_TOOLTIP2", ""), "");

                } else
                {
                    isFeedbackScreen = false;
                    trackLoginSteps("Interstitial Page View");
                    trackActions("action", "AmazonAuthPortal-loginPage FBWOP");
                    forgetPassword();
                }
                break;
            case 5:

                if (layoutEditText.getVisibility() == View.VISIBLE && isFirstLogin)
                {
                    pageName = "Feedback_Overlap";
                    trackPage();
                    trackActions("action", "AmazonAuthPortal-Feedback OL");
                    showFeedbackScreen(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_DESCRIPTION_TOOLTIP"), "");

                } else
                {
                    registerWithUI(SigninOption.WebviewSignin);
                    trackLoginSteps("Interstitial Page View");
                    trackActions("action", "AmazonAuthPortal-loginPage OL");
                    isFeedbackScreen = false;
                }
                break;
        }
    }

    /**
     * Switches to feedback mode: hides the input and error views, shows the entered email with the
     * Change link and the info view, renders message as HTML and relabels the button as continue.
     * Every call here passes an empty secondMessage, so the second line is hidden.
     */
    private void showFeedbackScreen(String message, String secondMessage)
    {
        trackLoginSteps("Interstitial Feedback Page View");
        isFeedbackScreen = true;
        toolTipErrorLayout.setVisibility(View.GONE);
        tvEmailId.setVisibility(View.VISIBLE);
        tvChange.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
        // Copies the current input so the feedback screen shows which account the message refers
        // to.
        tvEmailId.setText(emailInputLayout.getText().toString());
        layoutEditText.setVisibility(View.GONE);
        textAuthOverLap1.setVisibility(View.GONE);
        textAuthOverLap2.setVisibility(View.GONE);
        loadTextInHtml(toolTipMsgFirst, message);
        loginButton.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_CONTINUE_BUTTON"));

        if (!TextUtils.isEmpty(secondMessage))
        {
            toolTipMsgSecond.setVisibility(View.VISIBLE);
            loadTextInHtml(toolTipMsgSecond, secondMessage);
        } else
        {
            toolTipMsgSecond.setVisibility(View.GONE);
        }
    }


    /**
     * setCommonVisibility makes the error layout visible and the next line hides it again. The net
     * effect is that the error and feedback views are hidden before the web sign-in opens.
     */
    private void handleUniqueLogin()
    {
        setCommonVisibility();

        toolTipErrorLayout.setVisibility(View.GONE);
        tvEmailId.setVisibility(View.GONE);
        tvChange.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        registerWithUI(SigninOption.WebviewSignin);

    }


    private void forgetPassword()
    {

        registerWithUI(SigninOption.WebviewForgotPassword);

    }


    /**
     * Whatever the request and result codes are, after super handles them this tries an Amazon
     * login with the account the MAP manager currently reports.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        amazonLogin(mAccountManager.getAccount());
    }

    /**
     * Returns false after showing an error, or true to let the request go ahead. With mobile
     * sign-in on ("auth_portal_mobile_signin_active" equal to 1), text with '@' that fails the
     * email pattern is an invalid email, digits-only text that fails the phone pattern or has
     * fewer than 10 digits is an invalid phone, and other text passes. With it off, only text with
     * '@' that fails the email pattern is rejected.
     */
    private boolean validIsMobileSignInActive(String email)
    {
        if (PreferenceHandler.getInteger(getActivity(), "auth_portal_mobile_signin_active", 0) == 1)
        {
            if (!emailValidator(email) && !TextUtils.isDigitsOnly(email) && email.contains("@"))
            {
                trackActions("action", "AmazonAuthPortal-loginPage InvalidEmail");
                callDialogueforInvaildEmail();
                return false;
            }
            // For example, "05012" is digits only but shorter than 10, so the phone error shows.
            // "0501234567" has 10 digits and matches the phone pattern, so it is tracked and
            // accepted.
            if (TextUtils.isDigitsOnly(email) && (!phoneValidator(email) || email.length() < 10))

            {

                callDialogueforInvaildPhoneNumber();
                return false;

            } else if (TextUtils.isDigitsOnly(email) && phoneValidator(email) && email.length() >= 10)
            {

                trackActions("Interstitial", "Phone number");

            }


        } else
        {
            // For example, "name@host" has no dot in its domain, fails the email pattern and is
            // rejected; "name" has no '@' and goes on to the request.
            if (!emailValidator(email) && email.contains("@"))
            {
                trackActions("action", "AmazonAuthPortal-loginPage InvalidEmail");
                callDialogueforInvaildEmail();
                return false;
            }
        }
        return true;
    }

    /**
     * matches() requires the whole string to fit Android's phone pattern, which also allows a
     * leading '+', brackets, spaces, dots and dashes.
     */
    private boolean phoneValidator(String target)
    {
        // for phone number validation
        return Patterns.PHONE.matcher(target).matches();
    }

    /**
     * matches() requires the whole string to fit Android's email pattern, including at least one
     * dot in the domain part.
     */
    private boolean emailValidator(String email)
    {
        // for email validation
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Shows the error layout with the invalid-email title and message, plus a clickable third line
     * that opens registration through buttonClickListener.
     */
    private void callDialogueforInvaildEmail()
    {

        setCommonVisibility();
        toolTipErrorMsgFirst.setText(AppUtil.getInstance().getKeyPref("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_TITLE"));
        toolTipErrorMsgSecond.setText(AppUtil.getInstance().getKeyPref("USE_VALID_EMAIL_ADDRESS_WITH_YOUR_ACCOUNT_MSG"));
        toolTipErrorMsgThird.setVisibility(View.VISIBLE);
        toolTipErrorMsgThird.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_REGISTER_LABEL"));
    }


    /**
     * Same layout as the email error but with the phone texts; the third line still opens
     * registration.
     */
    private void callDialogueforInvaildPhoneNumber()
    {
        setCommonVisibility();
        toolTipErrorMsgFirst.setText(AppUtil.getInstance().getKeyPref("USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_TITLE"));
        toolTipErrorMsgSecond.setText(AppUtil.getInstance().getKeyPref("USE_VALID_PHONE_NO_WITH_YOUR_ACCOUNT_MSG"));
        toolTipErrorMsgThird.setVisibility(View.VISIBLE);
        toolTipErrorMsgThird.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_REGISTER_LABEL"));
    }

    /**
     * Shared start of the error displays: shows the error layout and hides the feedback-mode
     * views, leaving the input layout as it is.
     */
    private void setCommonVisibility()
    {
        toolTipErrorLayout.setVisibility(View.VISIBLE);
        tvEmailId.setVisibility(View.GONE);
        tvChange.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }


    /**
     * Needs an attached activity whose focused view has a window token; otherwise there is nothing
     * to hide and it returns without action.
     */
    private void hideKeyboard()
    {
        final Activity activity = getActivity();
        if (activity != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
        {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Handles InterstitialStatusResponseNewObject responses here and passes any other response to
     * the parent. Tag 123 is the status check from the input or feedback screen. Tag 124 is a
     * status check that ends in verifyScreen or loginWithAmazon with atz_token. Exceptions raised
     * while handling are logged, not rethrown.
     */
    @Override
    public void onComplete(@Nullable Object tag, BaseResponseObject responseObject)
    {
        try
        {
            if (responseObject instanceof InterstitialStatusResponseNewObject)
            {
                hideLoader();
                if (tag instanceof Integer)
                {
                    final int moduleId = (Integer) tag;
                    if (moduleId == 123)
                    {
                        hideLoader();
                        trackLoginSteps("Interstitial Continue Success");
                        InterstitialStatus interstitialStatus = null;
                        interstitialStatus = ((InterstitialStatusResponseNewObject) (responseObject)).getInterstitialStatus();
                        if (interstitialStatus != null)
                        {
                            PreferenceHandler.putInteger(activity, "STATUS", interstitialStatus.getStatus());
                            PreferenceHandler.putBoolean(activity, "FIRST_LOGIN", interstitialStatus.isFirstLogin());
                            PreferenceHandler.putBoolean(activity, "VERIFICATION_NEEDED", interstitialStatus.isVerificationNeeded());
                            PreferenceHandler.putLongValue(activity, "ID_CUSTOMER", interstitialStatus.getIdCustomer());
                            PreferenceHandler.putBoolean(activity, "WHITE_LISTED", interstitialStatus.isWhiteListed());
                            PreferenceHandler.putString(activity, "AUTH_PORTAL_TOKEN", interstitialStatus.getAuthportalToken());
                            PreferenceHandler.putLongValue(activity, "EXPIRY", interstitialStatus.getExp());

                            // Whitelisted accounts continue in handleLogin. Others open the native
                            // login with the trimmed email under "EMAIL_ID" and
                            // "IS_LANDING_FROM_MAP" set to 1.
                            if (interstitialStatus.isWhiteListed())
                            {
                                handleLogin(interstitialStatus.getStatus(), interstitialStatus.isFirstLogin());
                            } else
                            {
                                // A successActionId of -1 means no specific page is requested
                                // after login.
                                final Bundle bundle = SignInFragmentInput.params(-1, true);
                                bundle.putInt("IS_LANDING_FROM_MAP", 1);
                                bundle.putString("EMAIL_ID", emailInputLayout.getText().toString().trim());
                                AppUtil.getInstance().openSouqLoginFragment((BaseContentActivity) getActivity(), onLoginCallBackListener, onRedirectionCallBackListener, bundle, false);
                            }

                        }

                    } else if (moduleId == 124)
                    {
                        hideLoader();
                        trackLoginSteps("Interstitial Continue Success");
                        InterstitialStatus interstitialStatus = null;
                        interstitialStatus = ((InterstitialStatusResponseNewObject) (responseObject)).getInterstitialStatus();
                        if (interstitialStatus != null)
                        {
                            PreferenceHandler.putInteger(activity, "STATUS", interstitialStatus.getStatus());
                            PreferenceHandler.putBoolean(activity, "FIRST_LOGIN", interstitialStatus.isFirstLogin());
                            PreferenceHandler.putBoolean(activity, "VERIFICATION_NEEDED", interstitialStatus.isVerificationNeeded());
                            PreferenceHandler.putLongValue(activity, "ID_CUSTOMER", interstitialStatus.getIdCustomer());
                            PreferenceHandler.putBoolean(activity, "WHITE_LISTED", interstitialStatus.isWhiteListed());
                            PreferenceHandler.putString(activity, "AUTH_PORTAL_TOKEN", interstitialStatus.getAuthportalToken());
                            PreferenceHandler.putLongValue(activity, "EXPIRY", interstitialStatus.getExp());

                            // Reads back the value written just above, so it equals
                            // interstitialStatus.isVerificationNeeded().
                            if (PreferenceHandler.getBoolean(getActivity(), "VERIFICATION_NEEDED", false))
                            {
                                AppUtil.setPrePopulatedEmail(emailInputLayout, interstitialStatus);
                                verifyScreen(atz_token);
                            } else
                            {
                                loginWithAmazon(atz_token);
                            }
                        }

                    }
                }
            } else
            {
                hideLoader();
                super.onComplete(tag, responseObject);
            }
        } catch (Exception e)
        {
            SouqLog.e("Exception while handling response data on " + SplashManager.class.getSimpleName(), e);
        }
    }

    /**
     * Tag 123 with an HTTP 4xx response shows the server's error detail with a clickable
     * registration label. Other 123 responses that carry a network response go to the parent with
     * false, and 123 without a network response only tracks and resets the mode. Tag 124
     * deregisters the current MAP account, and any other tag goes to the parent with true.
     */
    @Override
    public void onError(@Nullable Object tag, SQException exception)
    {
        hideLoader();
        try
        {
            final int moduleId = (Integer) tag;

            if (moduleId == 123)
            {
                trackLoginSteps("Interstitial Continue Error");
                isFeedbackScreen = false;
                final NetworkResponse networkResponse = exception.networkResponse;
                if (networkResponse != null)
                {
                    String errorResponse;
                    try
                    {
                        // Decodes the body with the charset named in the response headers, falling
                        // back to the platform default if that charset is unsupported.
                        errorResponse = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                    } catch (UnsupportedEncodingException e)
                    {
                        errorResponse = new String(networkResponse.data);
                    }
                    if (networkResponse.statusCode >= 400 && networkResponse.statusCode <= 499)
                    {
                        ServiceUnavailableError serviceUnavailableError = new ServiceUnavailableError();
                        // Parses the error body so getErrorDetails below returns the server's
                        // message.
                        serviceUnavailableError.getResponseModel(errorResponse);
                        setCommonVisibility();
                        toolTipErrorMsgFirst.setText(activity.getResources().getString(R.string.use_valid_email_address_with_your_account_title));

                        trackActions("Interstitial", "Not Exist");
                        trackActions("Interstitial", "Username");


                        // span for text msg with different text style
                        String customerNotFoundMsg = serviceUnavailableError.getErrorDetails() + " ";
                        SpannableStringBuilder spanTxt = new SpannableStringBuilder(customerNotFoundMsg);
                        spanTxt.append(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_REGISTER_LABEL"));

                        // For example, error details "Not found" become "Not found " (10
                        // characters), so startIndex is 10 and endIndex is 10 plus the label
                        // length; only the appended label is clickable.
                        int startIndex = customerNotFoundMsg.length();
                        int endIndex = spanTxt.length();

                        String msg = spanTxt.toString();
                        SpannableString spannableString = new SpannableString(msg);
                        ClickableSpan clickableSpan = new ClickableSpan()
                        {
                            @Override
                            public void updateDrawState(TextPaint ds)
                            {
                                // Draws the clickable label in the header color without an
                                // underline.
                                ds.setColor(toolTipErrorMsgSecond.getResources().getColor(R.color.splash_and_header_color)); // set text color
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View view)
                            {
                                // Resets STATUS and opens the web create-account flow, as the web
                                // branch of openRegister does.
                                trackActions("Interstitial", "Registration");
                                PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), "STATUS", 0);

                                registerWithUI(SigninOption.WebviewCreateAccount);
                            }
                        };
                        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        toolTipErrorMsgSecond.setText(spannableString);
                        // LinkMovementMethod lets the ClickableSpan receive taps, and the
                        // highlight color tints the label while it is pressed.
                        toolTipErrorMsgSecond.setMovementMethod(LinkMovementMethod.getInstance());
                        toolTipErrorMsgSecond.setHighlightColor(activity.getResources().getColor(R.color.splash_and_header_color));

                        // The separate register line is hidden because the label now sits inside
                        // the message.
                        toolTipErrorMsgThird.setVisibility(View.GONE);
                        toolTipErrorMsgThird.setText(AppUtil.getInstance().getKeyPref("AUTH_OVERLAPP_REGISTER_LABEL"));
                    } else
                    {
                        super.onError(tag, exception, false);
                    }
                }
            } else if (moduleId == 124)
            {
                deregisterCurrentUser(new MAPAccountManager(getActivity()).getAccount());
            } else
            {
                super.onError(tag, exception, true);
            }
        } catch (Exception e)
        {
        }
    }

    @Override
    public void onResume()
    {
        // Tracks the page view by mode before the parent's resume handling.
        if (!isFeedbackScreen)
        {
            trackLoginSteps("Interstitial Page View");
        } else
        {
            trackLoginSteps("Interstitial Feedback Page View");
        }
        super.onResume();
    }

    @Override
    public void onNetworkConnected()
    {

    }

    private void loadTextInHtml(TextView textView, String message)
    {
        // API 24 and above pass FROM_HTML_MODE_COMPACT; older versions use the one-argument
        // fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            textView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else
        {
            textView.setText(Html.fromHtml(message));
        }
    }

    @Override
    public String getScreenName()
    {
        return null;
    }

    @Override
    public int getToolbarMenu()
    {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId()
    {
        return 19;
    }


    /**
     * Returns false so the touched view still gets its normal focus and click handling after the
     * tooltip is hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        toolTipVisibilityOnTouchAndContinueClick();
        return false;
    }

    private void showToolTipEditText()
    {
        // Toggles the input-corner bubble on each tap of the corner icon.
        if (tooltip_icon.getVisibility() == View.VISIBLE)
            tooltip_icon.setVisibility(View.GONE);
        else
            tooltip_icon.setVisibility(View.VISIBLE);
    }

    private void showToolTipInfo()
    {
        // Toggles the info bubble on each tap of the info icon.
        if (tooltip_icon_2.getVisibility() == View.GONE)
            tooltip_icon_2.setVisibility(View.VISIBLE);
        else
            tooltip_icon_2.setVisibility(View.GONE);
    }

    private void toolTipVisibilityOnTouchAndContinueClick()
    {
        // Hides at most one bubble per call, tooltip_icon first; if both are visible,
        // tooltip_icon_2 stays until the next touch, edit or continue.
        if (tooltip_icon.getVisibility() == View.VISIBLE)
            tooltip_icon.setVisibility(View.GONE);
        else if (tooltip_icon_2.getVisibility() == View.VISIBLE)
            tooltip_icon_2.setVisibility(View.GONE);
    }

    @Override
    public void onRegisterCompleteListener(final Object tag, String email, final String password)
    {

        // Turns off two tracking flags, removes this page from the stack by its current pageName,
        // and opens the native login with the new email, password and autologin set.
        // successActionId is carried over so the page after login stays the same.
        shouldLoginStepsTrackLogin = false;
        shouldAppboyTrackLogin = false;
        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());

        final Bundle bundle = SignInFragmentInput.params(successActionId, true);
        bundle.putString("username", email);
        bundle.putString("password", password);
        bundle.putBoolean("autologin", true);
        AppUtil.getInstance().openSouqLoginFragment(activity, onLoginCallBackListener, onRedirectionCallBackListener, bundle, false);

    }


    @Override
    public void onRegisterError()
    {

    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getPageName()
    {
        return pageName;
    }

    /**
     * Tracks a page view under the current pageName, as onStart does for the page.
     */
    public void trackPage()
    {
        trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), false);
    }

    @Override
    public boolean isShowWelcome()
    {
        return isShowWelcome;
    }

}
