/*
 * Shows a sign-up form, checks it on the device, sends a registration request and reports the
 * result to an optional OnRegisterPageListener. onCreateView inflates the layout once, then wires
 * the views, the two spinners and the styled texts. A tap on the register button runs btnRegister,
 * which shows a dialog for the first failed check or else calls LoginModule.createNewSignUp with
 * this fragment as the callback. The result comes back through onComplete or onError, which hide
 * the loader, record tracking and notify the listener. On success the page is also removed from
 * the stack and the wish list is synced.
 */
package com.belvovex.app.fragment.accounts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.RegisterNewResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.address.AddressHelper;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.LoginTracking;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * Inherits the network callbacks and the Facebook login handling from SocialLoginFragment, and
 * handles its own view clicks and compound-button check changes.
 */
public class RegisterPageFragment extends SocialLoginFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Defaults to false and is read here only by isShowWelcome().
     */
    public boolean isShowWelcome;
    /**
     * Display names loaded in init and then replaced by the filtered array in
     * countrySpinnerAdapterMethod; the spinner adapter and the index search in
     * showDefaultCountryImage both use this array.
     */
    public String[] country;
    /**
     * Localized labels for the gender spinner; their order must match gender_list_eng, because
     * btnRegister reads that array at the same selected position.
     */
    public String[] gender;
    public EditText editFirstName, editLastName, editEmailAddress, editPassword;
    public ImageView flagView;
    public Spinner countrySpinner;
    public Spinner genderSpinner;
    public TextView tvForgotpswd, termsAndPrivacy;
    public CheckBox cbDodSubscribe;
    /**
     * Set from the form on every register tap, before validation, so onComplete can pass the
     * submitted credentials to the listener.
     */
    public String email = "";
    public String password = "";
    /**
     * May stay null; notifyRegisterCompletionListener checks for null before each call.
     */
    public OnRegisterPageListener onRegisterPageListener;


    /**
     * Stores the bundle as the fragment arguments; this class never reads them.
     */
    public static RegisterPageFragment newInstance(Bundle bundle) {
        RegisterPageFragment registerPageFragment = new RegisterPageFragment();
        registerPageFragment.setArguments(bundle);
        return registerPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView survives view re-creation, so inflating, wiring and page-view tracking
        // happen only on the first call; later calls return the same view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.sign_up_layout, container, false);
            init(fragmentView);
            // Must follow init, because the adapters need the string arrays and spinner references
            // that init fills.
            countrySpinnerAdapterMethod();
            genderSpinnerAdapterMethod();
            LoginTracking.trackRegistrationPageView(getPageName());
        }
        return fragmentView;
    }

    /**
     * Each span helper runs right after its view is found, because it rebuilds that view's current
     * text.
     */
    private void init(View view) {
        country = SQApplication.getSqApplicationContext().getResources().getStringArray(R.array.countries_list);
        gender = SQApplication.getSqApplicationContext().getResources().getStringArray(R.array.gender_list);
        editFirstName = view.findViewById(R.id.first_name);
        editLastName = view.findViewById(R.id.last_name);
        editEmailAddress = view.findViewById(R.id.email_address);
        editPassword = view.findViewById(R.id.password);
        countrySpinner = view.findViewById(R.id.country_spinner);
        genderSpinner = view.findViewById(R.id.gender_spinner);
        flagView = view.findViewById(R.id.flag);
        // The register button uses the separate onClickListenerSignUp, while the show/hide label
        // and the back arrow go to this fragment's onClick switch.
        view.findViewById(R.id.btn_register).setOnClickListener(onClickListenerSignUp);
        cbDodSubscribe = view.findViewById(R.id.cb_dod_subscribe);
        setSpannableTextForDodSubscribe();
        termsAndPrivacy = view.findViewById(R.id.terms_and_condition);
        setSpannableTextForTermsAndPrivacy();
        tvForgotpswd = view.findViewById(R.id.tv_forgotpswd);
        tvForgotpswd.setOnClickListener(this);
        view.findViewById(R.id.ivBackArrow).setOnClickListener(this);
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        return super.getTrackingBaseMap();
    }


    /**
     * Created by the field initializer at construction, so it already exists when init attaches
     * it.
     */
    public final View.OnClickListener onClickListenerSignUp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnRegister();
        }

    };

    /**
     * Checks run in this order: first name, last name, email present, email format, password
     * present, password length. Only the first failure shows a dialog, and no request is sent. For
     * example, an empty first name together with a badly formed email reports only the first name.
     */
    private void btnRegister() {
        String editFirstNameStr = null, editLastNameStr = null, editPasswordStr = null, editEmailAddressStr = null;
        editFirstNameStr = editFirstName.getText().toString().trim();
        editLastNameStr = editLastName.getText().toString().trim();
        // Trimmed, so leading and trailing spaces are neither counted by the length check nor
        // sent.
        editPasswordStr = editPassword.getText().toString().trim();
        editEmailAddressStr = editEmailAddress.getText().toString().trim();
        email = editEmailAddressStr;
        password = editPasswordStr;
        // Tracked on every tap, whether or not validation passes.
        LoginTracking.trackRegister(getPageName());

        if (TextUtils.isEmpty(editFirstNameStr)) {
                    SouqDialog.newInstance().showWithOkButton(this,SQApplication.getSqApplicationContext().getResources().getString(R.string.pls_ent_fst_name),3004);

        } else if (TextUtils.isEmpty(editLastNameStr)) {
            SouqDialog.newInstance().showWithOkButton(this,SQApplication.getSqApplicationContext().getResources().getString(R.string.pls_ent_lst_name),3004);

        } else if (TextUtils.isEmpty(editEmailAddressStr)) {
            SouqDialog.newInstance().showWithOkButton(this,SQApplication.getSqApplicationContext().getResources().getString(R.string.please_enter_email_id),3004);

        } else if (!emailValidator(editEmailAddressStr.trim())) {

            SouqDialog.newInstance().showWithOkButton(this,SQApplication.getSqApplicationContext().getResources().getString(R.string.enter_valid_email_id),3004);
        } else if (TextUtils.isEmpty(editPasswordStr)) {
            SouqDialog.newInstance().showWithOkButton(this,SQApplication.getSqApplicationContext().getResources().getString(R.string.please_enter_password),3004);

        } else if (!isValidPassword(editPasswordStr.trim())) {
            SouqDialog.newInstance().showWithOkButton(this,SQApplication.getSqApplicationContext().getResources().getString(R.string.enter_password_sixdigit),3004);

        } else {
            // Hidden again in onComplete or onError.
            showLoader();
            int isDodSubscribe = 0;
            isDodSubscribe = cbDodSubscribe.isChecked() ? 1 : 0;
            // The position chosen in the localized spinner selects the English label, which is
            // lowercased before it is sent.
            int currentGender = genderSpinner.getSelectedItemPosition();
            String[] genderNames = SQApplication.getSqApplicationContext().getResources().getStringArray(R.array.gender_list_eng);
            String genderSelected = genderNames[currentGender];
            // An unmatched country name yields an empty code.
            String currentCountryIso = getIsoCode(countrySpinner.getSelectedItem().toString());
            LoginModule mLoginModule = new LoginModule();
            // "SIGNUP" is the tag returned to onComplete and onError; onError compares against it
            // before logging a registration error.
            mLoginModule.createNewSignUp(SQApplication.getSqApplicationContext(), "SIGNUP", currentCountryIso, editFirstNameStr, editLastNameStr,
                    editEmailAddressStr, editPasswordStr, genderSelected.toLowerCase(),"", 1, isDodSubscribe, 1, this);
        }
    }

    /**
     * Positions in the spinner refer to the filtered array that AppUtil returns, not to the raw
     * resource list.
     */
    private void countrySpinnerAdapterMethod() {
        country = AppUtil.getInstance().removeCbtCountryFromList(country);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, country);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Also runs for selection changes made by setSelection in showDefaultCountryImage,
                // so the flag follows the default country.
                updateCountryLanguage(parent.getSelectedItem().toString(), flagView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * matches() requires the whole string to fit the platform's email pattern, not just a
     * substring.
     */
    private boolean emailValidator(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void genderSpinnerAdapterMethod() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, gender);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);
    }


    /**
     * Compares against the strings of the current locale, ignoring case. For example, if the
     * selected text equals getString(R.string.kuwait), the result is "kw". Null or any other name
     * returns "".
     */
    private String getIsoCode(String selectedCountry) {
        String countryShortName = "";
        if (null != selectedCountry && getString(R.string.uae).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "ae";
        } else if (null != selectedCountry && getString(R.string.egypt).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "eg";
        } else if (null != selectedCountry && getString(R.string.saudi).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "sa";
        } else if (null != selectedCountry && getString(R.string.kuwait).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "kw";
        } else if (null != selectedCountry && getString(R.string.bahrain).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "bh";
        } else if (null != selectedCountry && getString(R.string.oman).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "om";
        } else if (null != selectedCountry && getString(R.string.qatar).equalsIgnoreCase(selectedCountry)) {
            countryShortName = "qa";
        }
        return countryShortName;
    }


    /**
     * Requires at least six characters; null is rejected.
     */
    private boolean isValidPassword(String password) {
        return null != password && password.length() > 5;
    }

    @Override
    public boolean isShowWelcome() {
        return isShowWelcome;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Only RegisterNewResponseObject responses are handled here, but the loader is hidden for
     * every response. A non-empty customer id counts as success. Success is tracked through both
     * LoginTracking and trackRegistrationSuccess, the stored email and password go to the
     * listener, the page leaves the stack and the wish list syncs. An empty id reports an error to
     * the listener.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
        hideLoader();
        if (responseObject instanceof RegisterNewResponseObject) {
            if (!TextUtils.isEmpty(((RegisterNewResponseObject) responseObject).getIdCustomer())) {
                LoginTracking.trackRegistrationSuccess(getPageName());
                trackRegistrationSuccess();
                // The listener is notified before this page is removed from the stack.
                notifyRegisterCompletionListener(true, tag, email, password);
                BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
                WishListManager.getInstance().syncWishList();
            } else {
                notifyRegisterCompletionListener(false, tag, null, null);
            }
        }
    }

    /**
     * Does nothing when no listener is set; on failure the credentials are not passed.
     */
    private void notifyRegisterCompletionListener(boolean isSuccess, Object tag, String email, String password) {
        if (null != onRegisterPageListener) {
            if (isSuccess) {
                onRegisterPageListener.onRegisterCompleteListener(tag, email, password);
            } else {
                onRegisterPageListener.onRegisterError();
            }
        }
    }

    @Override
    public void onError(Object tag, SQException exception) {
        // Marked as handled before super.onError sees it, then its details are shown in a dialog
        // with ID_REGISTER_ERROR.
        exception.setIsHandeled(true);
        super.onError(tag, exception);
        hideLoader();

        SouqDialog.newInstance().showWithOkButton(this,exception.getErrorDetails(),MobileConstants.ID_REGISTER_ERROR);

        setErrorTracking(exception, true);
        // The listener hears of a failure for any tag, but registration-error tracking happens
        // only for the "SIGNUP" request.
        notifyRegisterCompletionListener(false, tag, null, null);
        if (null != tag && tag instanceof String && "SIGNUP".equals(tag)) {
            LoginTracking.trackRegistrationError(getPageName());
        }
    }

    /**
     * Spans sit at fixed character offsets in the resource text, so editing either language's
     * string requires updating these numbers. The privacy span covers the last 14 characters. The
     * English terms span counts from the end; for a 60-character text it covers 29 to 41 and
     * privacy covers 46 to 60. Other languages use the fixed range 49 to 56. If the text is too
     * short, setSpan throws, and the catch keeps whatever spans were already set.
     */
    private void setSpannableTextForTermsAndPrivacy() {
        SpannableString spannableString = new SpannableString(termsAndPrivacy.getText().toString());
        ClickableSpan clickableSpanTermsCnd = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens BrowserFragment with the localized title and the built URL, and adds it to
                // the back stack.
                Bundle bundle = BrowserFragment.params(SQApplication.getSqApplicationContext().getString(R.string.termsandcondition), getTermsConditionUrl());
                BrowserFragment browserFragment = BrowserFragment.newInstance(bundle);
                BaseSouqFragment.addToBackStack(activity, browserFragment, true);

            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = BrowserFragment.params(SQApplication.getSqApplicationContext().getString(R.string.privacy_policy), getPrivacyUrl());
                BrowserFragment browserFragment = BrowserFragment.newInstance(bundle);
                BaseSouqFragment.addToBackStack(activity, browserFragment, true);
            }
        };

        try {
            spannableString.setSpan(clickableSpanPrivacyPolicy, spannableString.length() - 14, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (Utility.getLanguage(activity).equalsIgnoreCase("en")) {
                spannableString.setSpan(clickableSpanTermsCnd, spannableString.length() - 31, spannableString.length() - 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {//arabic
                spannableString.setSpan(clickableSpanTermsCnd, 49, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        termsAndPrivacy.setText(spannableString);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        termsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @NonNull
    private String getTermsConditionUrl() {
        // Both URLs come from AppPreferenceUtil.getUrl with a path; this one uses the application
        // context, and getPrivacyUrl uses the activity's application context.
        return AppPreferenceUtil.getUrl(SQApplication.getSqApplicationContext(), "/terms-and-conditions/c/");
    }

    @NonNull
    private String getPrivacyUrl() {
        return AppPreferenceUtil.getUrl(activity.getApplicationContext(), "/privacy-policy/c/");
    }

    /**
     * In English the bold span covers characters 28 up to, but not including, 43. Otherwise it
     * covers 20 to 30. A short text makes setSpan throw, and the catch leaves the text unbolded.
     * The last three characters are always colored red.
     */
    private void setSpannableTextForDodSubscribe() {
        SpannableString spannableString = new SpannableString(cbDodSubscribe.getText().toString());
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        try {
            if (Utility.getLanguage(activity).equalsIgnoreCase("en")) {
                spannableString.setSpan(styleSpan, 28, 28+15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(styleSpan, 20, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbDodSubscribe.setText(spannableString);
    }


    /**
     * Unchecked masks the password and checked shows it; the button drawable is swapped to match.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            buttonView.setButtonDrawable(R.drawable.ic_visibility_off);
        } else {
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            buttonView.setButtonDrawable(R.drawable.ic_visibility);
        }
    }


    @Override
    public void onClick(View v) {
        // The show/hide label doubles as the state. If it reads signup_show_password, the password
        // is revealed and the label switches to signup_hide_password; any other text masks the
        // password again.
        switch (v.getId()) {
            case R.id.tv_forgotpswd:
                String value = activity.getString(R.string.signup_show_password);
                if (tvForgotpswd.getText().toString().equals(value)) {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvForgotpswd.setText(activity.getString(R.string.signup_hide_password));

                } else {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvForgotpswd.setText(activity.getString(R.string.signup_show_password));
                }
                break;
            case R.id.ivBackArrow:
                // Skips the back press when the fragment is not attached to an activity.
                if (null != activity) {
                    activity.onBackPressed();
                }
                break;
        }
    }

    /**
     * Adds Register=Done to the base tracking map for the page-load event. It then sends the
     * stored app_country and app_language preferences (null when absent) to trackSignUp. Any
     * exception is only logged, so the remaining success steps in onComplete still run.
     */
    private void trackRegistrationSuccess() {
        try {
            HashMap<String, Object> map = getTrackingBaseMap();
            map.put("Register", "Done");
            trackPageLoad(activity.getSupportFragmentManager(), this, map, true);
            TrackObject trackObject = new TrackObject();
            trackObject.setPageName(getPageName());
            trackObject.setCountry(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                    "app_country", null));
            trackObject.setLanguage(PreferenceHandler.getString(SQApplication.getSqApplicationContext(),
                    "app_language", null));
            SouqAnalyticsTracker.trackSignUp(SQApplication.getSqApplicationContext(), trackObject);
        } catch (Exception e) {
            SouqLog.e("Failed registration success tracking", e);
        }
    }

    /**
     * Accepts either a two-letter code or a localized name, ignoring case, for the seven
     * countries. Any other value leaves the current flag unchanged.
     */
    private void updateCountryLanguage(String currentString, ImageView flag) {
        if ("ae".equalsIgnoreCase(currentString) || getString(R.string.uae).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_ae);
        } else if ("eg".equalsIgnoreCase(currentString) || getString(R.string.egypt).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_eg);
        } else if ("sa".equalsIgnoreCase(currentString) || getString(R.string.saudi).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_sa);
        } else if ("kw".equalsIgnoreCase(currentString) || getString(R.string.kuwait).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_kw);
        } else if ("bh".equalsIgnoreCase(currentString) || getString(R.string.bahrain).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_bahrain);
        } else if ("om".equalsIgnoreCase(currentString) || getString(R.string.oman).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_oman);
        } else if ("qa".equalsIgnoreCase(currentString) || getString(R.string.qatar).equalsIgnoreCase(currentString)) {
            flag.setImageResource(R.drawable.ic_select_qatar);
        }

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getPageName() {
        // Also passed to removeFragmentFromStack in onComplete and to every LoginTracking call in
        // this class.
        return "More:Registration:Details";
    }

    @Override
    public String getScreenName() {
        return "more_registration_details";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * Looks up the app's current country name through AddressHelper and selects the matching entry
     * in the filtered country array. If the name is empty or not found, it falls back to position
     * 0.
     */
    private void showDefaultCountryImage() {
        String currentCountry = AddressHelper.getCountryString(getContext(),
                com.belvovex.businesslayer.utils.Utility.getCountry(activity));
        int position = 0;
        if (!TextUtils.isEmpty(currentCountry)) {
            for (int i = 0; i < country.length; i++) {
                if (currentCountry.equalsIgnoreCase(country[i])) {
                    position = i;
                    break;
                }
            }
        }
        countrySpinner.setSelection(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the spinner is reset to the app country each time, replacing
        // any earlier user choice.
        showDefaultCountryImage();
    }


    public void setOnRegisterPageListener(OnRegisterPageListener onRegisterPageListener) {
        this.onRegisterPageListener = onRegisterPageListener;
    }

    /**
     * onRegisterCompleteListener receives the request tag with the submitted credentials;
     * onRegisterError takes no details.
     */
    public interface OnRegisterPageListener {
        void onRegisterCompleteListener(Object tag, String email, String password);

        void onRegisterError();
    }
}
