/*
 * Walks the user through confirming an address phone number by SMS, from a phone-entry view to a
 * pin-entry view in one fragment. Arguments fill the address, number list, source type and texts
 * before the view is built, and the view is built once and kept. A send or resend click checks the
 * number, starts the SMS Retriever and asks AddressModule for a code; the token from that reply is
 * kept and sent back with the pins once all are entered. Replies for both requests come through
 * onComplete and onError, told apart by their request codes. Each step also logs an engagement
 * event chosen by the source type.
 */
package com.belvovex.app.fragment.paymentoption;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.GetSMSVerificationCodeResponseObject;
import com.belvovex.apimanager.response.VerifyAddressPhoneResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.oneclickcheckout.ShippingAddress;
import com.belvovex.app.R;
import com.belvovex.app.adapter.MobilePhoneFilterableAdapter;
import com.belvovex.app.customview.pinview.SouqPinView;
import com.belvovex.app.fragment.address.AddAddressFragment;
import com.belvovex.app.fragment.address.AddAddressFromOSFragment;
import com.belvovex.app.fragment.address.AddressHelper;
import com.belvovex.app.fragment.address.EditAddressFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.MobileVerificationManager;
import com.belvovex.app.mobileutils.PhoneValidatorUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SmsBrReceiver;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.app.module.interfaces.SMSReceiveListener;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mobile verification screen used for addresses and at checkout.
 * Sends a verification SMS to the address phone number and verifies the code the user enters;
 * on success the listeners are notified and the screen is closed,
 * otherwise the user is shown an error.
 */
public class MobileNumberVerificationDialog extends BaseSouqFragment
        implements View.OnClickListener, SMSReceiveListener, SouqPinView.OnPinsCompletedListener
{
    /**
     * Bundle keys read by getDataFromArguments; ADDRESS_KEY and SHIPPING_ADDRESS_KEY are
     * alternatives, and the first one present decides which address drives the screen.
     */
    public static final String ADDRESS_KEY = "ADDRESS_KEY";
    public static final String SHIPPING_ADDRESS_KEY = "SHIPPING_ADDRESS_KEY";
    public static final String ADDRESS_PHONE_NUMBERS_KEY = "ADDRESS_PHONE_NUMBERS_KEY";
    public static final String MOBILE_VERIFICATION_SOURCE_TYPE = "MOBILE_VERIFICATION_SOURCE_TYPE";
    /**
     * Request codes passed to AddressModule and handed back to onComplete and onError, where they
     * pick the branch that handles the reply.
     */
    public static final int GET_SMS_VERIFICATION_CODE = 20;
    public static final int VERIFY_ADDRESS_PHONE = 21;
    /**
     * Extra set to true in the Intent given to the target fragment after a successful
     * verification.
     */
    public static final String CONFIRM_ORDER_KEY = "ConfirmOrder";
    public static final String HEADER_TEXT = "mobile_header_text";
    public static final String CONFIRM_TEXT = "mobile_confirm_text";
    public static final String TRACKING_SOURCE_TRADERS = "Traders";
    public static final String BUNDLE_ARGS_SOURCE = "trackPage";
    /**
     * Delay in milliseconds before the resend link shows again after a resend click.
     */
    public static final int SHOW_RESEND_BUTTON_TIME_DELAY = 5000;

    public TextView resendCodeTextView;
    public ImageView countryImageView;
    public TextView countryCodeTextView;
    public TextView countryTextView;
    public TextView addressPhoneNumberTextView;
    public TextView sendSMSVerificationTextView;
    public RelativeLayout mainHolderRelativeLayout;
    public RelativeLayout verifyCodeRelativeLayout;
    public RelativeLayout sentRelativeLayout;
    public RelativeLayout addressInformationLayout;
    public RelativeLayout headerRelativeLayout;
    public TextView verificationPageMobileNumberTextView;
    public TextView editTextView;
    public TextView verificationPageEditTextView;
    public ImageView backIconImageView;
    public AutoCompleteTextView addressPhoneNumberEditText;
    public RelativeLayout rlTopBar;
    public TextView headerHintTextView;
    public View separator;
    /**
     * Number shown from the address; the text watcher clears it on any edit so that
     * callSMSVerificationCode falls back to the typed text.
     */
    public String selectedPhoneNumber;
    /**
     * Request token from the last SMS reply, sent back with the entered code in
     * callVerifyMobileCode; each SMS reply replaces it, even a failed one.
     */
    public String secretToken;
    /**
     * Callers may set these listeners; handleVerifyCodeResponse notifies each non-null one after a
     * successful verification.
     */
    public AddAddressFragment.AddAddressListener addAddressListener;
    public AddAddressFromOSFragment.AddressCallback addressCallback;
    public EditAddressFragment.EditAddressListener editAddressListener;
    public Address address;
    public ShippingAddress shippingAddress;
    /**
     * Dialling code for the address country, set in showData and used both to prefix and to strip
     * numbers.
     */
    public String countryCode;
    public String titleText;
    public String alertConfirmMsg;
    public ArrayList<String> addressPhoneNumbersList;
    public SmsBrReceiver smsReceiver;
    public ProgressBar verificationProgressBar;
    public ProgressBar getSMSProgressBar;
    public SouqPinView souqPinView;
    /**
     * Decides which tracking events fire and whether leaving asks for confirmation;
     * getDataFromArguments overwrites this default.
     */
    public MobileVerificationSourceType mobileVerificationSourceType = MobileVerificationSourceType.CHECKOUT_PAGE;
    /**
     * Created in onAttach; startVerifySms needs it before any SMS request is made.
     */
    public SmsRetrieverClient smsRetrieverClient;
    /**
     * Page name for tracking; getDataFromArguments may append " | " and the trackPage value,
     * giving "Mobile-Verification-Page | Traders" for that source.
     */
    public String pageName = "Mobile-Verification-Page";

    /**
     * Builds the fragment with a bundle from one of the getArguments helpers.
     */
    public static MobileNumberVerificationDialog getInstance(Bundle bundle) {
        MobileNumberVerificationDialog mobileNumberVerificationDialog = new MobileNumberVerificationDialog();
        mobileNumberVerificationDialog.setArguments(bundle);
        return mobileNumberVerificationDialog;
    }

    /**
     * Bundle for a plain address; the source type goes in as a boxed Integer, which getInt can
     * still read back.
     */
    public static Bundle getArguments(Address address,
                                      ArrayList<String> addressPhoneNumbersList, int sourceTypeValue) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ADDRESS_KEY, address);
        bundle.putSerializable(ADDRESS_PHONE_NUMBERS_KEY, addressPhoneNumbersList);
        bundle.putSerializable(MOBILE_VERIFICATION_SOURCE_TYPE, sourceTypeValue);
        return bundle;
    }

    /**
     * Bundle for a checkout shipping address, stored as a Parcelable rather than a Serializable.
     */
    public static Bundle getArguments(ShippingAddress address,
                                      ArrayList<String> addressPhoneNumbersList, int sourceTypeValue) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SHIPPING_ADDRESS_KEY, address);
        bundle.putSerializable(ADDRESS_PHONE_NUMBERS_KEY, addressPhoneNumbersList);
        bundle.putSerializable(MOBILE_VERIFICATION_SOURCE_TYPE, sourceTypeValue);
        return bundle;
    }

    @Override
    public String getScreenName() {
        return "mobile_verification_page";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Loads screen state from the bundle and must run before showData, which reads address,
     * shippingAddress and titleText. When both address keys are present only the plain address is
     * taken. The source type set in each branch does not last, since it is read again below from
     * the integer under MOBILE_VERIFICATION_SOURCE_TYPE, with 1 when the key is absent.
     */
    private void getDataFromArguments() {
            Bundle arguments = getArguments();
            if (arguments != null) {
                if (arguments.getSerializable(ADDRESS_KEY) != null) {
                    address = (Address) arguments.getSerializable(ADDRESS_KEY);
                    mobileVerificationSourceType = MobileVerificationSourceType.CHECKOUT_PAGE;
                } else if (arguments
                        .getParcelable(SHIPPING_ADDRESS_KEY) != null) {
                    shippingAddress = arguments.getParcelable(SHIPPING_ADDRESS_KEY);
                    mobileVerificationSourceType = MobileVerificationSourceType.OCC;
                }
                if (getArguments().getSerializable(ADDRESS_PHONE_NUMBERS_KEY) != null) {
                    addressPhoneNumbersList = (ArrayList<String>) getArguments()
                            .getSerializable(ADDRESS_PHONE_NUMBERS_KEY);
                }
                titleText = arguments.getString(HEADER_TEXT);
                alertConfirmMsg = arguments.getString(CONFIRM_TEXT);
                mobileVerificationSourceType = MobileVerificationSourceType
                        .fromInteger(arguments.getInt(MOBILE_VERIFICATION_SOURCE_TYPE, 1));
                String  trackPage = arguments.getString(BUNDLE_ARGS_SOURCE, "");
                if(!TextUtils.isEmpty(trackPage)) {
                    pageName += " | " + trackPage;
                }
            }

    }

    /**
     * Registers the SMS receiver on the application context for the retrieved-SMS action.
     * onDestroy unregisters this same instance, so the two calls stay paired over the fragment's
     * life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(smsReceiver == null) {
            smsReceiver = new SmsBrReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        SQApplication.getSqApplicationContext().registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * Clears the manager's listener first so that no SMS delivered later reaches this destroyed
     * fragment, then removes the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        MobileVerificationManager.getInstance().setSmsReceiveListener(null);
        SQApplication.getSqApplicationContext().unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    /**
     * Gets the SMS Retriever client as soon as an activity is attached, so it is ready for
     * startVerifySms.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        smsRetrieverClient = SmsRetriever.getClient(activity);
    }

    /**
     * Inflates and wires the view only once; later calls return the kept fragmentView and set
     * isFreshFragment to false, which stops onActivityCreated from tracking the page load again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            getDataFromArguments();
        fragmentView = inflater.inflate(R.layout.dialog_mobile_number_verification, container, false);
        souqPinView = new SouqPinView(fragmentView, getActivity());
        souqPinView.setOnPinsCompletedListener(this);
        mainHolderRelativeLayout = fragmentView.findViewById(R.id.MobileVerification_HolderLayout_RelativeLayout);
        verifyCodeRelativeLayout = fragmentView
                .findViewById(R.id.MobileVerification_VerifyCode_RelativeLayout);
        addressInformationLayout = fragmentView
                .findViewById(R.id.AddressInformation_RelativeLayout);
        headerRelativeLayout = fragmentView
                .findViewById(R.id.MobileNumberVerification_Header_RelativeLayout);
        sentRelativeLayout = fragmentView.findViewById(R.id.MobileVerification_Sent_RelativeLayout);
        countryImageView = fragmentView
                .findViewById(R.id.MobileNumberVerification_Country_ImageView);
        countryCodeTextView = fragmentView
                .findViewById(R.id.MobileNumberVerification_CountryCode_TextView);
        countryTextView = fragmentView.findViewById(R.id.MobileNumberVerification_Country_TextView);
        addressPhoneNumberTextView = fragmentView.findViewById(R.id.AddressPhoneNumber_TextView);
        resendCodeTextView = fragmentView.findViewById(R.id.MobileVerification_Resend_TextView);
        backIconImageView = fragmentView.findViewById(R.id.MobileVerification_BackIcon_ImageView);
        sendSMSVerificationTextView = fragmentView.findViewById(R.id.MobileVerification_SendVerificationSMS_TextView);
        verificationProgressBar = fragmentView.findViewById(R.id.MobileVerification_Verification_ProgressBar);
        getSMSProgressBar = fragmentView.findViewById(R.id.MobileVerification_GetSMS_ProgressBar);
        editTextView = fragmentView.findViewById(R.id.Edit_TextView);
        separator = fragmentView.findViewById(R.id.Separator_View);
        verificationPageMobileNumberTextView = fragmentView.findViewById(R.id.MobileVerificationPage_VerificationMobileNumber_TextView);
        verificationPageEditTextView = fragmentView.findViewById(R.id.MobileVerification_Edit_TextView);
        addressPhoneNumberEditText = fragmentView.findViewById(R.id.MobileNumber_EditText);
        // Suggestions from the phone list start after one typed character.
        addressPhoneNumberEditText.setThreshold(1);
        rlTopBar = fragmentView.findViewById(R.id.rlTopBar);
        headerHintTextView = fragmentView.findViewById(R.id.MobileNumberVerification_HeaderHint_TextView);
        sendSMSVerificationTextView.setOnClickListener(this);
        editTextView.setOnClickListener(this);
        verificationPageEditTextView.setOnClickListener(this);
        resendCodeTextView.setOnClickListener(this);
        backIconImageView.setOnClickListener(this);
        // Order matters: showData sets countryCode, which showMobileNumbers needs to strip codes,
        // and it sets the field text before the text watcher exists, so that first setText does
        // not clear selectedPhoneNumber.
        showData();
        showMobileNumbers();
        showMainLayout();
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    /**
     * Tracks the page load only for a newly built view, using the fragment-manager form when an
     * activity is present and the page-name form when it is not.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            HashMap<String, Object> map = getTrackingBaseMap();
            if(activity != null){
                trackPageLoad(activity.getSupportFragmentManager(), this, map, true);
            }else{
                trackPageLoad(getPageName(), map);
            }
        }
    }

    /**
     * Adds to the base tracking map the "send code appears" value that fits the source type.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> parentMap = super.getTrackingBaseMap();
        trackSendCodeAppears(parentMap);
        return parentMap;
    }


    /**
     * Show data on page.
     */
    private void showData() {
        if(mobileVerificationSourceType == MobileVerificationSourceType.ADDRESS_PAGE){
            headerHintTextView.setText(getString(R.string.verify_your_number_address));
        } else if (!TextUtils.isEmpty(titleText)) {
            headerHintTextView.setText(titleText);
        } else {
            headerHintTextView.setText(getString(R.string.verify_your_number));
        }
        String mobileNumber = null, region = null;
        countryCode = getCountryCodeFromRegion();

        if (address != null) {
            mobileNumber = address.getPhone();
            region = address.getCountry();
        } else if (shippingAddress != null) {
            mobileNumber = shippingAddress.getPhone();
            region = shippingAddress.getCountry();
        }
        mobileNumber = removeCountryCodeFromPhoneNumber(mobileNumber);
        addressPhoneNumberTextView.setText(mobileNumber);
        selectedPhoneNumber = mobileNumber;
        addressPhoneNumberEditText.setText(mobileNumber);
        String countryCodeWithPlus = "+" + countryCode;
        countryCodeTextView.setText(countryCodeWithPlus);
        if (!TextUtils.isEmpty(region)) {
            countryTextView.setText(AddressHelper.getCountryString(getActivity(), region));
        }
        showCountryIcon(countryImageView);
    }

    /**
     * Fills the phone number field's suggestions with the address phone numbers, without country code.
     * The suggestions are filtered as the text changes.
     */
    private void showMobileNumbers() {
        ArrayList<String> mobileNumberArrayList = new ArrayList<>();
        if (addressPhoneNumbersList != null) {
            for (String phoneNumber : addressPhoneNumbersList) {
                if(!TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = phoneNumber.replaceAll("[^\\d.]", "");
                    phoneNumber = removeCountryCodeFromPhoneNumber(phoneNumber);
                    mobileNumberArrayList.add(phoneNumber);
                }
            }
        }

        MobilePhoneFilterableAdapter mobileNumberFilterableAdapter = new MobilePhoneFilterableAdapter(getActivity(),
                mobileNumberArrayList);
        addressPhoneNumberEditText.setAdapter(mobileNumberFilterableAdapter);
        addressPhoneNumberEditText.addTextChangedListener(new MyTextWatcher(mobileNumberFilterableAdapter));
    }

    /**
     * Call to show loader.
     */
    private void showVerificationProgressBar() {
        verificationProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Call to hide loader.
     */
    private void hideVerificationProgressBar() {
        verificationProgressBar.setVisibility(View.GONE);
    }

    /**
     * Dims the resend link while an SMS request is pending; hideGetSMSProgressBar restores the
     * theme colour.
     */
    private void showGetSMSProgressBar() {
        resendCodeTextView.setTextColor(Color.parseColor("#AE008cff"));     // Semi-transparent blue color
        getSMSProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideGetSMSProgressBar() {
        resendCodeTextView.setTextColor(getResources().getColor(R.color.souq_theme_blue_color));
        getSMSProgressBar.setVisibility(View.GONE);
    }

    /**
     * Called when the send or resend verification code button is clicked by the user.
     * Validates the phone number and requests a verification SMS for the address.
     * @see #getPhoneConcatenatedWithCountryCode(String)
     */
    private void callSMSVerificationCode() {
        String phoneNumber;
        // The address number wins unless the user has edited the field, since the text watcher
        // blanks selectedPhoneNumber on any change.
        if(TextUtils.isEmpty(selectedPhoneNumber)){
            phoneNumber = addressPhoneNumberEditText.getText().toString();
        } else phoneNumber = selectedPhoneNumber;
        if(!TextUtils.isEmpty(phoneNumber)) {

            String concatenatedNumber = getPhoneConcatenatedWithCountryCode(phoneNumber);

            // Dropping non-digits turns "+44 7700900123" into "447700900123" for the prefix test.
            concatenatedNumber = concatenatedNumber.replaceAll("[^\\d]", "");
            if (concatenatedNumber.startsWith("97151")) {
                String localMobilePattern = "5[0-24-68]\\d{7}";
                Pattern pattern = Pattern.compile(localMobilePattern);
                Matcher matcher = pattern.matcher(phoneNumber);
                boolean matches = matcher.matches();
                if (!matches) {
                    showDialogForError(SQApplication.getSqApplicationContext().getString(R.string.invalid_number));
                    return;
                }
            } else {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                try {
                    String country = "";
                    if (address != null) {
                        country = address.getCountry().toUpperCase(Locale.ROOT);
                    } else if(shippingAddress != null){
                        country = shippingAddress.getCountry().toUpperCase(Locale.ROOT);
                    }
                    Phonenumber.PhoneNumber number = phoneUtil.parse(phoneNumber, country);
                    if (!PhoneValidatorUtil.isValidNumber(number, country)) {
                        showDialogForError(SQApplication.getSqApplicationContext().getString(R.string.invalid_number));
                        return;
                    }
                } catch (NumberParseException e) {
                    System.err.println("NumberParseException was thrown: " + e.toString());
                    showDialogForError(SQApplication.getSqApplicationContext().getString(R.string.invalid_number));
                    return;
                }
            }

            concatenatedNumber = getPhoneConcatenatedWithCountryCode(phoneNumber);
            verificationPageMobileNumberTextView.setText(concatenatedNumber);
            showGetSMSProgressBar();
            AddressModule addressModule = new AddressModule();
            // The retriever starts before the request so that it is already listening when the
            // code SMS arrives. When countryCode is empty the built number is empty, and the raw
            // address phone is used instead. Only digits are sent.
            if (shippingAddress != null) {
                startVerifySms();
                concatenatedNumber =  Util.arabicToDecimalNumbers(getPhoneConcatenatedWithCountryCode(phoneNumber));
                if (TextUtils.isEmpty(concatenatedNumber)) {
                    concatenatedNumber = Util.arabicToDecimalNumbers(shippingAddress.getPhone());
                }
                concatenatedNumber = concatenatedNumber.replaceAll("[^\\d]", "");
                addressModule.getSMSVerificationCode(GET_SMS_VERIFICATION_CODE,
                        concatenatedNumber, shippingAddress.getCustomerAddressId(), getActivity(),
                        this);
            } else if (address != null) {
                startVerifySms();
                concatenatedNumber =  Util.arabicToDecimalNumbers(getPhoneConcatenatedWithCountryCode(phoneNumber));
                if (TextUtils.isEmpty(concatenatedNumber)) {
                    concatenatedNumber = Util.arabicToDecimalNumbers(address.getPhone());
                }
                concatenatedNumber = concatenatedNumber.replaceAll("[^\\d]", "");
                addressModule.getSMSVerificationCode(GET_SMS_VERIFICATION_CODE,
                        concatenatedNumber, String.valueOf(address.getId_customer_address()), getActivity(),
                        this);
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when all pins are entered by the user.
     * Sends the entered verification code to be verified for the address.
     * @see #showVerificationProgressBar()
     */
    private void callVerifyMobileCode() {
        showVerificationProgressBar();
        String enteredNumber = souqPinView.getEnteredCode();
        souqPinView.showNormalBoxes();
        if(!TextUtils.isEmpty(enteredNumber)) {
            enteredNumber = Util.arabicToDecimalNumbers(enteredNumber);
            if (shippingAddress != null) {
                AddressModule addressModule = new AddressModule();
                addressModule.verifyAddressPhone(VERIFY_ADDRESS_PHONE,
                        secretToken, enteredNumber, shippingAddress.getCustomerAddressId(),
                        getActivity(), this);
                if(mobileVerificationSourceType ==  MobileVerificationSourceType.CHECKOUT_PAGE){
                    trackEvent(CHECKOUT_VERIFY_CUSTOMER_MOBILE_NUMBER_CLICKED);
                } else if(mobileVerificationSourceType ==  MobileVerificationSourceType.OCC){
                    trackEvent(OCC_VERIFY_CUSTOMER_MOBILE_NUMBER_CLICKED);
                }
            } else if (address != null) {
                AddressModule addressModule = new AddressModule();
                addressModule.verifyAddressPhone(VERIFY_ADDRESS_PHONE,
                        secretToken, enteredNumber,
                        String.valueOf(address.getId_customer_address()),
                        getActivity(), this);
                if(mobileVerificationSourceType ==  MobileVerificationSourceType.CHECKOUT_PAGE){
                    trackEvent(CHECKOUT_VERIFY_CUSTOMER_MOBILE_NUMBER_CLICKED);
                } else if(mobileVerificationSourceType ==  MobileVerificationSourceType.OCC){
                    trackEvent(OCC_VERIFY_CUSTOMER_MOBILE_NUMBER_CLICKED);
                }
            }
        } else Toast.makeText(getActivity(), getActivity().getString(R.string.enter_verification_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * Add "+" and country code to phone number
     * @param phoneNumber phone number to add country code and "+"
     * @return phone number with "+" and country code
     */
    private String getPhoneConcatenatedWithCountryCode(String phoneNumber){
        String concatenatedNumber = "";
        if (!TextUtils.isEmpty(phoneNumber)
                && !TextUtils.isEmpty(countryCode)) {
            concatenatedNumber = "+" + countryCode + " " + phoneNumber;
        }
        return concatenatedNumber;
    }

    /**
     * Shows the main layout with the back arrow icon.
     */
    private void showMainLayout() {
        mainHolderRelativeLayout.setVisibility(View.VISIBLE);
        verifyCodeRelativeLayout.setVisibility(View.GONE);
        rlTopBar.setVisibility(View.GONE);
        backIconImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_back_white));
    }

    /**
     * Shows the edit mode of this fragment:
     * the phone number field, the country information and the close icon,
     * and opens the keyboard for the phone number field.
     */
    private void showEditMode() {
        mainHolderRelativeLayout.setVisibility(View.VISIBLE);
        verifyCodeRelativeLayout.setVisibility(View.GONE);
        rlTopBar.setVisibility(View.VISIBLE);
        headerRelativeLayout.setVisibility(View.GONE);
        addressPhoneNumberTextView.setVisibility(View.GONE);
        editTextView.setVisibility(View.GONE);
        addressInformationLayout.setVisibility(View.VISIBLE);
        addressPhoneNumberEditText.setVisibility(View.VISIBLE);
        countryCodeTextView.setTypeface(Typeface.DEFAULT);
        separator.setVisibility(View.VISIBLE);
        backIconImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_clear_white));
        EditText editText = addressPhoneNumberEditText;
        openKeyboardForEditText(editText);
    }

    /**
     * Called when "Resend code" button is clicked by the user
     * Shows resend button again after a time delay
     * @see #SHOW_RESEND_BUTTON_TIME_DELAY
     *
     */
    private void showSentCode() {
        sentRelativeLayout.setVisibility(View.VISIBLE);
        resendCodeTextView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (resendCodeTextView != null && sentRelativeLayout != null) {
                    resendCodeTextView.setVisibility(View.VISIBLE);
                    sentRelativeLayout.setVisibility(View.INVISIBLE);
                }
            }
        }, SHOW_RESEND_BUTTON_TIME_DELAY);
    }

    /**
     * Called when the verification SMS was sent successfully.
     * Shows the layout where the user can enter the verification code.
     */
    private void showVerifyCodeLayout() {
        trackVerifyCodeAppears();
        mainHolderRelativeLayout.setVisibility(View.INVISIBLE);
        verifyCodeRelativeLayout.setVisibility(View.VISIBLE);
        rlTopBar.setVisibility(View.GONE);
        backIconImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_clear_white));
    }

    private void openKeyboardForEditText(EditText editText){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Address country first, then shipping country; null when neither address is set.
     */
    private String getCountryCodeFromRegion() {
        if (address != null) {
            return PhoneValidatorUtil.getCountryCodeForRegion(address.getCountry());
        } else if(shippingAddress != null) {
            return PhoneValidatorUtil.getCountryCodeForRegion(shippingAddress.getCountry());
        }
        return null;
    }

    /**
     * Handles clicks on the send, edit, resend and back views.
     */
    @Override
    public void onClick(View view) {
        if (view == sendSMSVerificationTextView) {
            callSMSVerificationCode();
        } else if (view == editTextView) {
            showEditMode();
        } else if (view == verificationPageMobileNumberTextView) {
            showMainLayout();
        } else if (view == verificationPageEditTextView) {
            showEditMode();
            souqPinView.clearVerificationCode();
        } else if (view == resendCodeTextView) {
            showSentCode();
            callSMSVerificationCode();
        } else if (view == backIconImageView) {
            showDismissDialog();
        }
    }

    /**
     * The flag follows the same address-first rule as the country code; with no address the image
     * is left as it is.
     */
    private void showCountryIcon(ImageView image_view) {
        if (address != null) {
            MobileVerificationManager.getInstance().showLocalIcon(image_view, address.getCountry());
        } else if(shippingAddress != null){
            MobileVerificationManager.getInstance().showLocalIcon(image_view, shippingAddress.getCountry());
        }
    }

    private String removeCountryCodeFromPhoneNumber(String phoneNumber){
        if(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(countryCode) && phoneNumber.startsWith(countryCode)) {
            // Only a leading code is removed. With code "44", "447700900123" becomes
            // "7700900123". The input is returned unchanged when it or the country code is empty,
            // or when it does not start with the code.
            phoneNumber = phoneNumber.substring(countryCode.length());
        }
        return phoneNumber;
    }

    /**
     * The progress bar is hidden before the success check, so it clears whatever the outcome. Only
     * a successful reply moves on to the code view; a failed one leaves the phone view and shows a
     * toast.
     */
    private void handleSMSResponse(boolean isSuccess, String secretToken) {
        hideGetSMSProgressBar();
        this.secretToken = secretToken;
        if (isSuccess) {
            trackSendCodeClicked();
            showVerifyCodeLayout();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_number),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the target fragment, if any, gets onActivityResult with result code 909 and
     * CONFIRM_ORDER_KEY set, each set listener is told, and the screen closes. Address listeners
     * always get true as their implicit-save flag. On failure the pins turn red and the screen
     * stays. Any exception thrown on this path is logged, not rethrown.
     */
    private void handleVerifyCodeResponse(boolean isSuccess) {
        try {
            hideVerificationProgressBar();
            if (isSuccess) {
                trackVerificationIsSuccessfully();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean(CONFIRM_ORDER_KEY, true);
                Intent intent = new Intent().putExtras(mBundle);
                if (null != getTargetFragment()) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(),
                            909, intent);
                }
                if (addAddressListener != null) {
                    //isImplicitSave is always true for MobileVerificationPopup
                    addAddressListener.onAddressAdded(true);
                }

                if (editAddressListener != null) {
                    //isImplicitSave is always true for MobileVerificationPopup
                    editAddressListener.onEdit(true, address);
                }

                if (addressCallback != null) {
                    addressCallback.onAddressAdded(address);
                }

                dismiss();
            } else {
                souqPinView.showRedBoxes();
            }
        } catch (Exception e) {
            SouqLog.d("onSaved called before dismiss on mobile verification dialog", e);
        }
    }

    /**
     * Both replies are cast to the response type that fits their request code; the checkout or OCC
     * event is logged after the reply is handled.
     */
    @Override
    public void onComplete(Object requestCode, BaseResponseObject responseObject) {
        if(requestCode instanceof Integer
                && (Integer)requestCode == GET_SMS_VERIFICATION_CODE) {
            GetSMSVerificationCodeResponseObject getSMSVerificationCodeResponseObject = (GetSMSVerificationCodeResponseObject)responseObject;
            handleSMSResponse(getSMSVerificationCodeResponseObject.isSuccess(), getSMSVerificationCodeResponseObject.getRequestToken());
            if(mobileVerificationSourceType == MobileVerificationSourceType.CHECKOUT_PAGE){
                trackEvent(CHECKOUT_SEND_CUSTOMER_MOBILE_VERIFICATION);
            } else if(mobileVerificationSourceType == MobileVerificationSourceType.OCC){
                trackEvent(OCC_SEND_CUSTOMER_MOBILE_VERIFICATION);
            }
        } else if(requestCode instanceof Integer
                && (Integer)requestCode == VERIFY_ADDRESS_PHONE) {
            VerifyAddressPhoneResponseObject verifyAddressPhoneResponseObject = (VerifyAddressPhoneResponseObject)responseObject;
            handleVerifyCodeResponse(verifyAddressPhoneResponseObject.isVerificationSuccess());
            if(mobileVerificationSourceType == MobileVerificationSourceType.CHECKOUT_PAGE){
                trackEvent(CHECKOUT_CUSTOMER_MOBILE_NUMBER_VERIFIED);
            } else if(mobileVerificationSourceType == MobileVerificationSourceType.OCC){
                trackEvent(OCC_CUSTOMER_MOBILE_NUMBER_VERIFIED);
            }
        }

    }

    /**
     * Clears the shared loader, then undoes the progress state of whichever request failed. A
     * failed verification also shows the server's error text under the pins.
     */
    @Override
    public void onError(Object requestCode, SQException sqException) {
        hideLoader();
        if(requestCode instanceof Integer
                && (Integer)requestCode == GET_SMS_VERIFICATION_CODE) {
            hideGetSMSProgressBar();
            showDialogForError(sqException.getErrorDetails());
        } else if(requestCode instanceof Integer
                && (Integer)requestCode == VERIFY_ADDRESS_PHONE) {
            souqPinView.showRedBoxes();
            souqPinView.setVerifyPhoneErrorText(sqException.getErrorDetails());
            hideVerificationProgressBar();
        }
    }

    /**
     * The pins argument goes unused; callVerifyMobileCode reads the code from the pin view itself.
     */
    @Override
    public void onPinsEntered(String pinsEntered) {
        trackVerifyCodeClicked();
        callVerifyMobileCode();
        Utility.hideSoftKeyboard(activity);
    }

    /**
     * Checkout and OCC sources get a confirmation that cannot be cancelled. Its positive button
     * only closes the alert and keeps the user on the screen, while the negative one leaves
     * through the activity's back press. Every other source leaves at once.
     */
    private void showDismissDialog(){
        if(mobileVerificationSourceType != null &&
        (mobileVerificationSourceType == MobileVerificationSourceType.OCC
                || mobileVerificationSourceType == MobileVerificationSourceType.CHECKOUT_PAGE)){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(R.string.mobile_verification_title);
            if(!TextUtils.isEmpty(alertConfirmMsg)) {
                alertDialog.setMessage(alertConfirmMsg);
            } else alertDialog.setMessage(R.string.please_note_that_verifying_is_mandatory);
            alertDialog.setPositiveButton(R.string.verify_my_number_now,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(mobileVerificationSourceType == MobileVerificationSourceType.CHECKOUT_PAGE){
                                trackEvent(CHECKOUT_CANCEL_ORDER_ABORT);
                            } else if(mobileVerificationSourceType == MobileVerificationSourceType.OCC){
                                trackEvent(OCC_CANCEL_ORDER_ABORT);
                            }

                        }
                    });
            alertDialog.setNegativeButton(R.string.cant_verify_number,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().onBackPressed();
                            if(mobileVerificationSourceType == MobileVerificationSourceType.CHECKOUT_PAGE){
                                trackEvent(CHECKOUT_CONFIRM_ORDER_ABORT);
                            } else if(mobileVerificationSourceType == MobileVerificationSourceType.OCC){
                                trackEvent(OCC_CONFIRM_ORDER_ABORT);
                            }

                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Back is handled on both the phone field and the root view, since key events go to the
     * focused view; the root view takes focus in touch mode so it can receive them. Only ACTION_UP
     * is acted on, so each press calls showDismissDialog once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fragmentView != null && addressPhoneNumberEditText != null) {
            addressPhoneNumberEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                showDismissDialog();
                                return true;
                        }
                    }
                    return false;
                }
            });

            fragmentView.setFocusableInTouchMode(true);
            fragmentView.requestFocus();
            fragmentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                showDismissDialog();
                                return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Any exception from building or sending the event is caught and printed, so tracking cannot
     * break the verification flow.
     */
    private void trackEvent(String event_value){
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(USER_ENGAGEMENT_KEY, event_value);
            OmnitureHelper.trackAction(getPageName(), map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the name with any trackPage suffix added in getDataFromArguments.
     */
    @Override
    public String getPageName(){

        return pageName;
    }

    /**
     * Writes into the given map rather than sending an event; a source type outside these four
     * leaves the map unchanged.
     */
    private void trackSendCodeAppears(HashMap<String, Object> mapParam) {
        if(mobileVerificationSourceType == MobileVerificationSourceType.THANK_YOU_PAGE){
            mapParam.put(USER_ENGAGEMENT_KEY, THANK_YOU_SEND_CODE_APPEARS);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.ADDRESS_PAGE){
            mapParam.put(USER_ENGAGEMENT_KEY, ADDRESS_SEND_CODE_APPEARS);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.CHECKOUT_PAGE){
            mapParam.put(USER_ENGAGEMENT_KEY, CHECKOUT_CUSTOMER_MOBILE_VERIFICATION_SHOWN);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.OCC){
            mapParam.put(USER_ENGAGEMENT_KEY, OCC_CUSTOMER_MOBILE_VERIFICATION_SHOWN);
        }

    }

    /**
     * These helpers log only for the thank-you and address sources; checkout and OCC events are
     * logged in onComplete, callVerifyMobileCode and showDismissDialog.
     */
    private void trackVerifyCodeAppears(){
        if(mobileVerificationSourceType == MobileVerificationSourceType.THANK_YOU_PAGE){
            trackEvent(THANK_YOU_VERIFY_CODE_APPEARS);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.ADDRESS_PAGE){
            trackEvent(ADDRESS_VERIFY_CODE_APPEARS);
        }
    }

    private void trackSendCodeClicked(){
        if(mobileVerificationSourceType == MobileVerificationSourceType.THANK_YOU_PAGE){
            trackEvent(THANK_YOU_SEND_CODE_CLICKED);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.ADDRESS_PAGE){
            trackEvent(ADDRESS_SEND_CODE_CLICKED);
        }
    }

    private void trackVerifyCodeClicked(){
        if(mobileVerificationSourceType == MobileVerificationSourceType.THANK_YOU_PAGE){
            trackEvent(THANK_YOU_VERIFY_CODE_CLICKED);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.ADDRESS_PAGE){
            trackEvent(ADDRESS_VERIFY_CODE_CLICKED);
        }

    }

    private void trackVerificationIsSuccessfully(){
        if(mobileVerificationSourceType == MobileVerificationSourceType.THANK_YOU_PAGE){
            trackEvent(THANK_YOU_VERIFICATION_IS_SUCCESSFUL);
        } else if(mobileVerificationSourceType == MobileVerificationSourceType.ADDRESS_PAGE){
            trackEvent(ADDRESS_VERIFICATION_IS_SUCCESSFUL);
        }
    }

    /**
     * Reached through MobileVerificationManager once startVerifySms has registered this fragment;
     * the pin boxes are filled with the code from the SMS.
     */
    @Override
    public void onSMSReceived(String code) {
        souqPinView.fillWithVerificationCode(code);
    }

    /**
     * Keeps the suggestion list in step with the field and marks the number as typed by clearing
     * selectedPhoneNumber.
     */
    public class MyTextWatcher implements TextWatcher {
        public final MobilePhoneFilterableAdapter lAdapter;

        private MyTextWatcher(MobilePhoneFilterableAdapter lAdapter) {
            this.lAdapter = lAdapter;
        }

        public void afterTextChanged(Editable s) {
            // Cleared on every change, including the user picking a suggestion, so the field text
            // is what gets sent.
            selectedPhoneNumber = "";
            lAdapter.getFilter().filter(s.toString().toLowerCase());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Registers this fragment for incoming codes only if the retriever starts. If it fails, the
     * error is logged, and the user can still type the code by hand.
     */
    private void startVerifySms() {
        Task<Void> task = smsRetrieverClient.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MobileVerificationManager.getInstance().setSmsReceiveListener(MobileNumberVerificationDialog.this);
                SouqLog.d("SmsRetrievalResult status: Success");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                SouqLog.e("SmsRetrievalResult start failed.", e);
            }
        });
    }

    /**
     * Engagement values sent under USER_ENGAGEMENT_KEY; which group is used depends on
     * mobileVerificationSourceType.
     */
    public final String ADDRESS_SEND_CODE_APPEARS = "Address-Send code reveal visits";
    public final String ADDRESS_VERIFY_CODE_APPEARS = "Address-Verify code reveal visits";
    public final String ADDRESS_SEND_CODE_CLICKED = "Address-Send code clicks";
    public final String ADDRESS_VERIFY_CODE_CLICKED = "Address-Verify code clicks";
    public final String ADDRESS_VERIFICATION_IS_SUCCESSFUL = "Address-Number of successful verifications";


    public final String CHECKOUT_SEND_CUSTOMER_MOBILE_VERIFICATION = "Checkout-Send Customer Mobile Verification";
    public final String  CHECKOUT_VERIFY_CUSTOMER_MOBILE_NUMBER_CLICKED = "Checkout-Verify Customer Mobile Number Clicked";
    public final String CHECKOUT_CUSTOMER_MOBILE_NUMBER_VERIFIED = "Checkout-Customer Mobile Number Verified";
    public final String CHECKOUT_CUSTOMER_MOBILE_VERIFICATION_SHOWN = "Checkout-Customer Mobile Verification Pop-Up Appears";
    public final String CHECKOUT_CONFIRM_ORDER_ABORT = "Checkout-Confirm Order Abort";
    public final String CHECKOUT_CANCEL_ORDER_ABORT = "Checkout-Cancel Order Abort";

    public final String OCC_SEND_CUSTOMER_MOBILE_VERIFICATION = "OCC-Send Customer Mobile Verification";
    public final String  OCC_VERIFY_CUSTOMER_MOBILE_NUMBER_CLICKED = "OCC-Verify Customer Mobile Number Clicked";
    public final String OCC_CUSTOMER_MOBILE_NUMBER_VERIFIED = "OCC-Customer Mobile Number Verified";
    public final String OCC_CUSTOMER_MOBILE_VERIFICATION_SHOWN = "OCC-Customer Mobile Verification Pop-Up Appears";
    public final String OCC_CONFIRM_ORDER_ABORT = "OCC-Confirm Order Abort";
    public final String OCC_CANCEL_ORDER_ABORT = "OCC-Cancel Order Abort";

    public final String THANK_YOU_SEND_CODE_APPEARS = "Thank you-Send code reveal visits";
    public final String THANK_YOU_VERIFY_CODE_APPEARS = "Thank you-Verify code reveal visits";
    public final String THANK_YOU_SEND_CODE_CLICKED = "Thank you-Send code clicks";
    public final String THANK_YOU_VERIFY_CODE_CLICKED = "Thank you-Verify code clicks";
    public final String THANK_YOU_VERIFICATION_IS_SUCCESSFUL = "Thank you-Number of successful verifications";


    /**
     * Map key for every engagement value, used by trackEvent and trackSendCodeAppears.
     */
    public final String USER_ENGAGEMENT_KEY = "mobilever";
}
