/*
 * Keeps one shared holder for the guest's address, the address phone numbers and a static SMS
 * listener, and decides when a guest must verify a mobile number. When a guest is logged in and
 * FirebaseUtil.isMobileVerificationOn() is true, both isMobileNumberVerified overloads show a
 * non-cancelable MobileNumberVerificationDialog targeted at the caller's fragment and return
 * false. Otherwise they return true at once. Incoming SMS text goes through
 * triggerCallbackWhenSMSReceived, which pulls out the first run of digits and passes it to the
 * registered listener. clearData drops the stored address, the numbers and the listener.
 */
package com.belvovex.app.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.oneclickcheckout.ShippingAddress;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.app.module.interfaces.SMSReceiveListener;

import java.util.ArrayList;

public class MobileVerificationManager {
    public static volatile MobileVerificationManager instance;
    /**
     * Request code that both overloads pass to setTargetFragment, so the target fragment can tell
     * this dialog's result apart from others.
     */
    public static final int MOBILE_CONFIRMATION_DIALOG_REQUEST_CODE = 909;
    public static final String RETURNED_BUNDLE_KEY = "RETURNED_BUNDLE_KEY";
    public Address address;
    public ArrayList<String> addressPhoneNumbersList;
    /**
     * Static, so one listener is shared by every instance and survives a replaced instance; it is
     * cleared by clearData or by setSmsReceiveListener(null).
     */
    public static SMSReceiveListener smsReceiveListener;

    /**
     * Returns the first digit run that extractNumber finds, or null when the message is null,
     * empty or has no digits. For "Your code is 4821." the list is ["4821"], so "4821" is
     * returned.
     */
    private String extractVerificationCodeFromMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        ArrayList<String> numberList = extractNumber(message);
        for (String number : numberList) {
            if (TextUtils.isDigitsOnly(number)) {
                return number;
            }
        }

        return null;
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the second null check inside the lock stops two threads from each creating one.
     */
    public static MobileVerificationManager getInstance() {
        if (instance == null) {
            synchronized (MobileVerificationManager.class) {
                if (instance == null) {
                    instance = new MobileVerificationManager();
                }
            }
        }
        return instance;
    }

    public void clearData() {
        address = null;
        addressPhoneNumbersList = null;
        // The listener is static, so clearing it here stops triggerCallbackWhenSMSReceived from
        // forwarding codes until a new listener is set.
        smsReceiveListener = null;

    }

    /**
     * Splits on spaces only. Digits accumulate, any other non-space character is skipped without
     * ending the current number, and a space ends the number if it holds digits. For "Code 12-34
     * ok" the '-' is dropped and the result is ["1234"]. Null or empty input gives an empty list,
     * never null.
     */
    public ArrayList<String> extractNumber(String str) {
        ArrayList<String> listOfNumbers = new ArrayList<>();
        if (str != null && !str.isEmpty()) {
            StringBuilder number = new StringBuilder();
            for (char ch : str.toCharArray()) {
                if (Character.isDigit(ch)) {
                    number.append(ch);
                }
                else if (ch == ' ' && !TextUtils.isEmpty(number.toString())) {
                    listOfNumbers.add(number.toString());
                    number = new StringBuilder();
                }
            }
            // keep a number that ends the text
            if (!TextUtils.isEmpty(number.toString())) {
                listOfNumbers.add(number.toString());
            }
        }
        return listOfNumbers;
    }

    public Address getAddress() {
        return address;
    }

    public ArrayList<String> getAddressPhoneNumbersList() {
        return addressPhoneNumbersList;
    }

    /**
     * Returns false after showing the dialog, which means the caller must wait for verification;
     * true means no dialog was needed.
     */
    public boolean isMobileNumberVerified(Address address, boolean isGuestLoggedIn, ArrayList<String> mobileNumbersList,
                                          FragmentActivity fragmentActivity, Fragment targetFragment, MobileVerificationSourceType sourceType,
                                          SQException sqException, String trackPage) {
        if (isGuestLoggedIn && FirebaseUtil.isMobileVerificationOn()) {
            Bundle bundle = MobileNumberVerificationDialog.getArguments(address, mobileNumbersList, sourceType.getValue());
            // Header, confirm text and tracking page are added only when getArguments produced a
            // bundle and each value is non-empty.
            if (bundle != null) {
                if (sqException != null) {
                    String header = sqException.getHeaderText();
                    if (!TextUtils.isEmpty(header)) {
                        bundle.putString("mobile_header_text", header);
                    }

                    String confirm = sqException.getConfirmText();
                    if (!TextUtils.isEmpty(confirm)) {
                        bundle.putString("mobile_confirm_text", confirm);
                    }
                }

                if (!TextUtils.isEmpty(trackPage)) {
                    bundle.putString("trackPage", trackPage);
                }
            }

            // The dialog is still created when bundle is null. setCancelable(false) keeps it from
            // being cancelled, and it is pushed through BaseSouqFragment.addToBackStack.
            MobileNumberVerificationDialog mobileNumberVerification = MobileNumberVerificationDialog.getInstance(bundle);
            mobileNumberVerification.setCancelable(false);
            mobileNumberVerification.setTargetFragment(targetFragment, MOBILE_CONFIRMATION_DIALOG_REQUEST_CODE);
            BaseSouqFragment.addToBackStack(fragmentActivity, mobileNumberVerification, false, true);
            return false;
        }
        return true;
    }

    public boolean isMobileNumberVerified(ShippingAddress shippingAddress, boolean isGuestLoggedIn, ArrayList<String> mobileNumbersList,
                                          FragmentActivity fragmentActivity, Fragment targetFragment, MobileVerificationSourceType sourceType) {
        // Same flow as the Address overload, but with no exception texts or tracking page; a null
        // shippingAddress skips the dialog and reports the number as verified.
        if (null != shippingAddress && isGuestLoggedIn && FirebaseUtil.isMobileVerificationOn()) {
            MobileNumberVerificationDialog mobileNumberVerification = MobileNumberVerificationDialog.getInstance(MobileNumberVerificationDialog.getArguments(shippingAddress, mobileNumbersList, sourceType.getValue()));
            mobileNumberVerification.setCancelable(false);
            mobileNumberVerification.setTargetFragment(targetFragment, MOBILE_CONFIRMATION_DIALOG_REQUEST_CODE);
            BaseSouqFragment.addToBackStack(fragmentActivity, mobileNumberVerification, false, true);
            return false;
        }
        return true;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressIsVerified() {
        if (null != address) {
            // Marks only the held address, setting the string "VERIFIED"; does nothing when no
            // address is held.
            address.setIs_verified_phone("VERIFIED");
        }
    }

    public void setAddressPhoneNumbersList(ArrayList<String> addressPhoneNumbersList) {
        this.addressPhoneNumbersList = addressPhoneNumbersList;
    }

    /**
     * Sets the listener that receives the verification code extracted from an incoming SMS.
     *
     * @param smsReceiveListener listener to notify, or null to stop notifications
     */
    public void setSmsReceiveListener(SMSReceiveListener smsReceiveListener) {
        MobileVerificationManager.smsReceiveListener = smsReceiveListener;
    }

    /**
     * Country codes are compared case-insensitively; a null or unlisted code falls back to the
     * same icon as "ae".
     */
    public void showLocalIcon(ImageView imageView, String currentCountry) {
        if ("sa".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_sa);
        } else if ("ae".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_ae);
        } else if ("kw".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_kw);
        } else if ("eg".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_eg);
        } else if ("bh".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_bahrain);
        } else if ("om".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_oman);
        } else if ("qa".equalsIgnoreCase(currentCountry)) {
            imageView.setImageResource(R.drawable.ic_select_qatar);
        } else {
            imageView.setImageResource(R.drawable.ic_select_ae);
        }
    }

    /**
     * Triggers call back when SMS received for OTP and numeric otp extracted from message
     */
    public void triggerCallbackWhenSMSReceived(String message) {

        // Nothing is extracted when no listener is registered, and a message without digits
        // produces no callback.
        if (null != smsReceiveListener) {

            String otp = extractVerificationCodeFromMessage(message);
            if (!TextUtils.isEmpty(otp)) {
                smsReceiveListener.onSMSReceived(otp);
            }
        }
    }
}
