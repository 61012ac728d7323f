/*
 * Shows and edits the signed-in user's profile (first and last name, gender, birth date), filling
 * the form from stored preferences and writing the edited values back only after the server
 * accepts them. onCreate reads the gender list and the whitelist flag. onCreateView inflates one
 * of two layouts and populates the fields. Clicks on the reset-password row, the birth-date field
 * and the update button all go through onClick. callForUpdate validates the names and sends the
 * request through LoginModule with this fragment as listener, so the result arrives in onComplete
 * or onError. Dates chosen in the picker come back through onDatePick and are written into the
 * birth-date field as dd-MM-yyyy text.
 */
package com.belvovex.app.fragment.accounts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.MorePageEditProfileResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.dialog.DatePickerFragment;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.LoginModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditUserProfileFragment extends BaseSouqFragment implements View.OnClickListener, DatePickerFragment.OnDatePickListener {
    /**
     * Set by onAttach when the host is AccountPageActivity, or by setEditSuccessListener; it can
     * stay null, which onComplete checks before notifying.
     */
    public ProfileEditActionListener mCallback;
    public EditText etFName, etLName;
    public String[] gender;
    public Spinner genderSpinner;
    /**
     * Starting date for the picker whenever the current field text cannot be parsed; onDatePick
     * overwrites it with each picked date.
     */
    public Calendar currentCalendar;
    public EditText dobSpinner;
    /**
     * Read once in onCreate and used to pick between the two layouts on first inflation.
     */
    public boolean isWhiteListed;

    public EditUserProfileFragment() {
    }

    @Override
    public String getPageName() {
        return EditUserProfileFragment.class.getSimpleName();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    public static EditUserProfileFragment newInstance() {
        return new EditUserProfileFragment();
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "edituserprofilefragment";
    }

    /**
     * Only an AccountPageActivity host is cast to the listener; any other host leaves mCallback
     * untouched, and a failed cast is rethrown with a message naming the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AccountPageActivity)
            try {
                mCallback = (ProfileEditActionListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement ProfileEditActionListener");
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_clear_white);
        setToolbarTitle(activity.getString(R.string.edit_profile));
        gender = getResources().getStringArray(R.array.gender_list);
        // Locale.US keeps calendar field handling independent of the device locale.
        currentCalendar = Calendar.getInstance(Locale.US);
        isWhiteListed = PreferenceHandler.getBoolean(getActivity(), "WHITE_LISTED", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView and reused, so binding and filling from
        // preferences happen once; later calls return the same view with whatever the user has
        // typed.
        if (fragmentView == null) {
            if (isWhiteListed) {
                fragmentView = inflater.inflate(R.layout.layout_edituserprofile, container, false);
            } else {
                fragmentView = inflater.inflate(R.layout.layout_edituserprofile_nonwhitelisted, container, false);
            }
            etFName = fragmentView.findViewById(R.id.et_editfn);
            etLName = fragmentView.findViewById(R.id.et_editln);
            View resetPassView = fragmentView.findViewById(R.id.rel_resetpswd);
            resetPassView.setOnClickListener(this);
            View updateProfileView = fragmentView.findViewById(R.id.btn_updateprofile);
            updateProfileView.setOnClickListener(this);
            genderSpinner = fragmentView.findViewById(R.id.spinner_gender);
            dobSpinner = fragmentView.findViewById(R.id.spinner_dob);
            dobSpinner.setOnClickListener(this);
            // Whitelisted accounts cannot edit their name
            if (PreferenceHandler.getBoolean(getActivity(), "WHITE_LISTED", false)) {
                etFName.setEnabled(false);
                etLName.setEnabled(false);
            } else {
                etFName.setEnabled(true);
                etLName.setEnabled(true);
            }
            // The adapter must be in place before initWithDataRendering, because that step selects
            // position 0 or 1 and those positions only mean a gender entry once the list is
            // attached.
            genderSpinnerAdapterMethod();
            initWithDataRendering(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Every stored value defaults to "", so a missing preference leaves its field empty rather
     * than null.
     */
    private void initWithDataRendering(View connectView) {
        String fName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "firstname", "");
        String lName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "lastname", "");
        String usrName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "pseudonym", "");
        String email = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
        String genderPrefs = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "gender", "");
        String dob = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "date_of_birth", "");
        EditText eName = connectView.findViewById(R.id.et_editfn);
        EditText lname = connectView.findViewById(R.id.et_editln);
        EditText userNameEdit = connectView.findViewById(R.id.et_username);
        EditText emailEdit = connectView.findViewById(R.id.et_email);
        eName.setText(fName);
        lname.setText(lName);
        userNameEdit.setText(usrName);
        emailEdit.setText(email);
        // Position 0 is chosen only when the stored gender equals the first list entry, ignoring
        // case; the literal "male" stands in for that entry when it is empty or the text "null".
        // Example: entry "Male" and stored "male" selects 0, while stored "" or "female" selects
        // 1.
        String genderToShow = "male";
        if (genderPrefs != null && gender.length > 0 && !TextUtils.isEmpty(gender[0]) && !"null".equals(gender[0])) {
            genderToShow = gender[0];
        }
        if (TextUtils.isEmpty(genderPrefs) || !genderPrefs.equalsIgnoreCase(genderToShow)) {
            genderSpinner.setSelection(1);
        } else {
            genderSpinner.setSelection(0);
        }
        // The stored birth date is shown as is; the click handler later parses this text as
        // dd-MM-yyyy.
        dobSpinner.setText(dob);
    }

    /**
     * Pushes a ForgetPasswordFragment titled "Reset password" onto the back stack, above this
     * screen.
     */
    private void openForgetPassword() {
        Bundle bundle = ForgetPasswordFragment.params("Reset password");
        ForgetPasswordFragment fragment = ForgetPasswordFragment.newInstance(bundle);
        BaseSouqFragment.addToBackStack(activity, fragment, true);
    }

    private void genderSpinnerAdapterMethod() {
        // Built over the raw string array, so getSelectedItem returns one of these strings, which
        // callForUpdate and onComplete cast to String.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, gender);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_resetpswd:
                openForgetPassword();
                break;
            case R.id.spinner_dob:
                String dobDate = dobSpinner.getText().toString();
                // Empty or unparseable text throws here, so the exception is logged and the
                // picker opens at currentCalendar instead.
                try {
                    showDatePickerDialog(getDOBasCalender(dobDate));
                } catch (Exception e) {
                    SouqLog.e(e.toString());
                    showDatePickerDialog(currentCalendar);
                }
                break;

            case R.id.btn_updateprofile:
                callForUpdate(fragmentView);

        }
    }

    @Override
    public void onError(Object tag, SQException error) {
        super.onError(tag, error);
        hideLoader();
    }

    /**
     * Only a success value of 1 saves anything; any other value just hides the loader and leaves
     * the form open for another try.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
        hideLoader();
        MorePageEditProfileResponseObject response = (MorePageEditProfileResponseObject) responseObject;
        int successVal = response.getSuccess();
        if (successVal == 1) {
            Context context = SQApplication.getSqApplicationContext();
            String msgToPrint = "" + context.getString(R.string.edit_updated_msg);
            Toast.makeText(context, msgToPrint, Toast.LENGTH_SHORT).show();

            // The preferences are filled from the current widgets, not from the response. Gender
            // is lowercased, and the date stays in its dd-MM-yyyy display form, so the next
            // initWithDataRendering shows exactly what was saved.
            String selectedGender = (String) genderSpinner.getSelectedItem();
            PreferenceHandler.putString(context, "firstname", etFName.getText().toString());
            PreferenceHandler.putString(context, "lastname", etLName.getText().toString());
            PreferenceHandler.putString(context, "gender", selectedGender.toLowerCase());
            PreferenceHandler.putString(context, "date_of_birth", dobSpinner.getText().toString());
            if (mCallback != null) {
                mCallback.onEditSuccess();
            }
            // The listener is told first, and then this page is removed by name; the removal is
            // skipped when the fragment is detached.
            if (activity != null) {
                BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
            }
        }
    }

    /**
     * Only the first empty name gets an error: with both fields empty, only the first-name layout
     * is marked. Errors stay visible until a later pass gets both names and turns them off.
     */
    private void callForUpdate(View connectedView) {
        if (connectedView != null) {

            EditText etEFName = connectedView.findViewById(R.id.et_editfn);
            EditText etELName = connectedView.findViewById(R.id.et_editln);
            TextInputLayout firstNameLayout = connectedView.findViewById(R.id.editUserFNWrapperLayout);
            TextInputLayout lastNameLayout = connectedView.findViewById(R.id.editUserLNWrapperLayout);
            String FName = etEFName.getText().toString();
            String LName = etELName.getText().toString();
            String selGender, convertedDob;
            int userID;
            if (FName.length() == 0) {
                firstNameLayout.setError(getResources().getString(R.string.pls_ent_fst_name));
            } else if (LName.length() == 0) {
                lastNameLayout.setError(getResources().getString(R.string.pls_ent_lst_name));
            } else {
                firstNameLayout.setErrorEnabled(false);
                lastNameLayout.setErrorEnabled(false);
                selGender = (String) genderSpinner.getSelectedItem();
                String editUserDobFormat = "dd-MM-yyy";
                String editRequestDobFormat = "yyyy-MM-dd";
                // Converts the displayed birth date into the yyyy-MM-dd form sent in the request.
                convertedDob = AppPreferenceUtil.convertDateFormat(editUserDobFormat, editRequestDobFormat, dobSpinner.getText().toString());
                // The stored customer id must be numeric text; Integer.parseInt throws
                // NumberFormatException on null or non-numeric values, before any request is made.
                userID = Integer.parseInt(PreferenceHandler.getString(SQApplication.getSqApplicationContext().getApplicationContext(), "id_customer", null));
                LoginModule loginModule = new LoginModule();
                loginModule.createEditAccount(SQApplication.getSqApplicationContext(), 0, userID, FName, LName, selGender.toLowerCase(), convertedDob, this);
                // The loader is shown after the request is issued and is hidden in onComplete or
                // onError.
                showLoader();
            }

        }
    }

    /**
     * SimpleDateFormat.parse throws ParseException on empty or non-matching text, which onClick
     * catches. Example: "15-03-1990" gives a calendar on 15 March 1990 (MONTH index 2) at
     * midnight.
     */
    private Calendar getDOBasCalender(String dob) throws Exception {
        Calendar calendar = Calendar.getInstance(Locale.US);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date dobDate = dateFormatter.parse(dob);
        calendar.setTime(dobDate);
        return calendar;
    }


    /**
     * The picker opens at the given date and reports back to onDatePick, since this fragment is
     * registered as its listener; it needs an attached activity for the fragment manager.
     */
    @TargetApi(11)
    private void showDatePickerDialog(Calendar cal) {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(DatePickerFragment.params(cal));
        datePickerFragment.setOnDatePickListener(this);
        datePickerFragment.show(activity.getSupportFragmentManager(), "DatePicker");
    }

    /**
     * The values go straight into Calendar fields, so month is 0-based (0 is January).
     */
    @Override
    public void onDatePick(int year, int month, int day) {
        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.MONTH, month);
        currentCalendar.set(Calendar.DAY_OF_MONTH, day);
        showDate(year, month, day);
    }

    /**
     * A fresh calendar is used, so the time of day stays at the current time; only the formatted
     * date reaches the field.
     */
    private void showDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        String dobDate = convertDateInAppFormat(cal.getTime());
        if (fragmentView != null) {
            dateSpinnerAdapterMethod(fragmentView, dobDate);
        }
    }

    /**
     * Formats with the default locale as day-month-year. Example: 5 March 1990 becomes
     * "05-03-1990". A null date returns "".
     */
    private String convertDateInAppFormat(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                return formatter.format(date);
            } catch (Exception e) {
                SouqLog.e("Parsing error in formatting date to show in UI with " + date.toString());
                return date.toString();
            }
        } else {
            return "";
        }
    }


    /**
     * Empty text or text containing "0000" hides the birth-date label and puts "01-01-1972" in the
     * field; any other text shows the label and is used as given.
     */
    private void dateSpinnerAdapterMethod(View connectView, String dobDate) {
        if (dobDate.isEmpty() || dobDate.contains("0000")) {
            View tvView = connectView.findViewById(R.id.tvDobEditUser);
            tvView.setVisibility(View.INVISIBLE);
            dobDate = "01-01-1972";
        } else {
            View tvView = connectView.findViewById(R.id.tvDobEditUser);
            tvView.setVisibility(View.VISIBLE);
        }
        dobSpinner.setText(dobDate);
    }

    /**
     * Replaces whatever listener onAttach may have set; a null argument turns off the success
     * notification.
     */
    public void setEditSuccessListener(ProfileEditActionListener listener) {
        mCallback = listener;
    }

    /**
     * Called once per successful update, just before this page is removed from the stack.
     */
    public interface ProfileEditActionListener {
        void onEditSuccess();
    }
}
