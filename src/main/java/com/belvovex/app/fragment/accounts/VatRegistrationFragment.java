/*
 * Shows a customer's VAT registration number and date and lets the user add or change them. The
 * view is inflated once and kept hidden. Once the activity exists, VATModule fetches the current
 * values with tag GET_VAT, and onComplete or onError reveals the view and sets add or update
 * labels. The date field opens DatePickerFragment seeded from the field's text, and the picked
 * date is written back as dd/MM/yyyy. The button checks both fields and an optional regex from
 * preferences, then posts with tag POST_VAT. A successful post shows a dialog whose OK pops this
 * screen off the back stack.
 */
package com.belvovex.app.fragment.accounts;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.VatGetResponseObject;
import com.belvovex.apimanager.response.VatPostResponseObject;
import com.belvovex.apimanager.response.vat.VATGet;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.dialog.DatePickerFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.VATModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VatRegistrationFragment extends BaseSouqFragment implements
		View.OnClickListener, DatePickerFragment.OnDatePickListener,
		SouqDialog.SouqDialogEventListener {
	/**
	 * Ids passed to the dialogs so onOkClicked can tell them apart. Only DIALOG_ID_SUCCESS, the success
	 * dialog, closes the screen; the other two just dismiss.
	 */
	private static final int DIALOG_ID_VAT_NUMBER = 11001;
	private static final int DIALOG_ID_VAT_DATE = 11002;
	private static final int DIALOG_ID_SUCCESS = 11003;
	/**
	 * Tags passed to VATModule and handed back to onError; onError compares the tag against
	 * GET_VAT to decide whether a failure still reveals the screen in add mode.
	 */
	private static final String GET_VAT = "GET_VAT";
	private static final String GET_VAT_POST = "POST_VAT";
	/**
	 * The same pattern is used to format picked dates for display and to parse the field text back
	 * when the picker reopens, so the two stay in step.
	 */
	private static final String DATE_FORMAT_VAT = "dd/MM/yyyy";

	public VATModule vatModule;
	public Button updateVat;
	public EditText editTextVAT, editTextDate;
	/**
	 * True only when the fetched record had both a number and a date; onComplete uses it to choose
	 * the "updated" or the "added" success message.
	 */
	public boolean isUpdateScreen;
	/**
	 * Receives the picked year, month and day in onDatePick; it is created in onCreate, so it
	 * exists before any picker can call back.
	 */
	public Calendar currentCalendar;

	public static VatRegistrationFragment newInstance() {
		return new VatRegistrationFragment();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setNavigationIcon(R.drawable.ic_clear_white);
		currentCalendar = Calendar.getInstance(Locale.US);
	}

	@Override
	public byte getDeepLinkPageId() {
		return 0;
	}

	@Override
	public String getScreenName() {
		return "vatregistrationfragment";
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// fragmentView survives when the view is recreated, for example on return from the back
		// stack, so layout and listeners are built once. isFreshFragment tells onActivityCreated
		// whether to fetch.
		if (fragmentView == null) {
			isFreshFragment = true;
			fragmentView = inflater.inflate(R.layout.fragment_vat, container, false);
			// Kept invisible until the fetch answers, so empty fields and wrong labels are not
			// shown before prefill.
			fragmentView.setVisibility(View.INVISIBLE);
			editTextVAT = (EditText) fragmentView.findViewById(R.id.et_vat_register_no);
			editTextDate = (EditText) fragmentView.findViewById(R.id.spinner_vat_date);
			updateVat = (Button) fragmentView.findViewById(R.id.btn_updateVAT);
			updateVat.setOnClickListener(this);
			editTextDate.setOnClickListener(this);
			// The VAT field also listens for clicks so that a tap shows the cursor again after
			// updateVatPage hid it.
			editTextVAT.setOnClickListener(this);
		} else {
			isFreshFragment = false;
		}
		return fragmentView;
	}

	@Override
	public int getToolbarMenu() {
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		// The module is created here before fetchVAT uses it. On a reused view neither happens,
		// and the earlier module and prefilled fields stay.
		if (isFreshFragment) {
			vatModule = new VATModule();
			fetchVAT();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.spinner_vat_date:
				setDateVat();
				break;
			case R.id.btn_updateVAT:
				registerVat();
				break;
			case R.id.et_vat_register_no:
				editTextVAT.setCursorVisible(true);
				break;
		}
	}

	private void showDate(int year, int month, int day) {

		// A fresh calendar is used, and the month goes straight into Calendar.MONTH, which counts
		// from 0. The picker must therefore report months in that convention.
		Calendar vatRegDateCal = Calendar.getInstance(Locale.US);
		vatRegDateCal.set(Calendar.YEAR, year);
		vatRegDateCal.set(Calendar.MONTH, month);
		vatRegDateCal.set(Calendar.DAY_OF_MONTH, day);
		String vatRegDate = convertDateInAppFormat(vatRegDateCal.getTime());
		editTextDate.setText(vatRegDate);

	}

	private void setDateVat() {
		try {
			String dateText = editTextDate.getText().toString();
			// An empty field opens the picker on today. Otherwise the text is parsed; a parse
			// failure is caught and logged, and then no picker opens.
			if (TextUtils.isEmpty(dateText))
				showDatePickerDialog(Calendar.getInstance());
			else
				showDatePickerDialog(getDOBasCalender(dateText));
		} catch (Exception e) {
			SouqLog.e(e.toString());
		}
	}

	private Calendar getDOBasCalender(String dateText) throws Exception {
		Calendar calDOB = Calendar.getInstance(Locale.US);
		// Parsed with English locale in the dd/MM/yyyy pattern; text that does not fit throws
		// ParseException, which setDateVat catches.
		calDOB.setTime(new SimpleDateFormat(
				DATE_FORMAT_VAT, Locale.ENGLISH).parse(dateText));
		return calDOB;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDatePickerDialog(Calendar calendar) {

		DatePickerFragment datePickerFragment = DatePickerFragment
				.newInstance(DatePickerFragment.params(calendar));
		datePickerFragment.setNotDOB(true);

		// The picker reports its result back through onDatePick because this fragment registers
		// itself as the listener.
		datePickerFragment.setOnDatePickListener(this);
		datePickerFragment.show(activity.getSupportFragmentManager(),
				"DatePicker");
	}

	/**
	 * Stores the picked VAT registration date and shows it in the date field.
	 *
	 * @param year
	 * @param month
	 * @param day
	 */
	@Override
	public void onDatePick(int year, int month, int day) {

		currentCalendar.set(Calendar.YEAR, year);
		currentCalendar.set(Calendar.MONTH, month);
		currentCalendar.set(Calendar.DAY_OF_MONTH, day);
		showDate(year, month, day);
	}

	/**
	 * Method call for add VAT registration API.
	 */
	private void registerVat() {
		String vatText = editTextVAT.getText().toString();
		String vatRegDate = editTextDate.getText().toString();

		// Checks run in order and only the first failure shows a dialog: empty number, then empty
		// date, then the regex. A number that fails the regex shows the same message as an empty
		// one.
		if (TextUtils.isEmpty(vatText)) {
			SouqDialog.newInstance().showWithOkButton(this, R.string.ENTER_VALID_REGISTRATION_TEXT,
					DIALOG_ID_VAT_NUMBER);
		} else if (TextUtils.isEmpty(vatRegDate)) {
			SouqDialog.newInstance().showWithOkButton(this, R.string.ENTER_VALID_REGISTRATION_DATE,
					DIALOG_ID_VAT_DATE);

		} else if (validateVatReg(vatText)) {
			regVat(vatText, vatRegDate);
		} else {
			String checkErrorText= getResources().getString(R.string.ENTER_VALID_REGISTRATION_TEXT);
			SouqDialog.newInstance().showWithOkButton(this, checkErrorText,
					DIALOG_ID_VAT_NUMBER);
		}
		// Runs after every branch, so the keyboard is hidden whether or not the request was sent.
		Utility.hideSoftKeyboard(activity);
	}

	private void regVat(String vat, String regDate) {

		showLoader();
		// Customer id and access token are read fresh for each request. The fragment itself is the
		// callback, so the response comes back to onComplete or onError.
		String customerId = String.valueOf(Utility
				.getCustomerId(SQApplication.getSqApplicationContext()));
		String token = SqApiManager.getSharedInstance().getValueFromConstantDict(
				"access_token");
		vatModule.updateVATRegistration(activity, GET_VAT_POST, customerId, vat,
				regDate, token, this);
	}

	/**
	 * Method to fetch Vat.
	 */
	private void fetchVAT() {
		showLoader();
		String customerId = String.valueOf(Utility
				.getCustomerId(SQApplication.getSqApplicationContext()));
		String token = SqApiManager.getSharedInstance().getValueFromConstantDict(
				"access_token");
		vatModule.getVATRegistration(activity, GET_VAT, customerId, token,
				this);
	}

	@Override
	public HashMap<String, Object> getTrackingBaseMap() {
		HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
		trackingMap = AppUtil.getCampaignData(null, trackingMap);
		return trackingMap;
	}

	/**
	 * Simple class name used as the page name.
	 * @return class name
	 */
	@Override
	public String getPageName() {
		return VatRegistrationFragment.class.getSimpleName();
	}


	@Override
	public void onError(Object tag, SQException exception) {
		super.onError(tag, exception);
		hideLoader();
		// An error counts as unauthorised when the error key equals SESSION_EXPIRED_EXCEPTION
		// ignoring case, or the status is 401, unless getIsLogoutError flags the tag. In that case
		// this method does not reveal the view; onLoginSuccess later fetches again.
		boolean isUnauthorised = !getIsLogoutError(tag) &&
				((exception.getErrorKey() != null && exception.getErrorKey().equalsIgnoreCase("SESSION_EXPIRED_EXCEPTION")) ||
				exception.getStatusCode() == 401);
		// Only a failed GET fetch reveals the screen, in add mode; a failed POST only hides the
		// loader.
		if (tag instanceof String && !isUnauthorised && ((String) tag).equalsIgnoreCase(GET_VAT)) {
			fragmentView.setVisibility(View.VISIBLE);
			addVATRefresh();
		}
	}

	@Override
	public void onComplete(Object key, BaseResponseObject baseResponseObject) {
		super.onComplete(key, baseResponseObject);
		// Responses are told apart by their type, not by key. A post that returns isSuccess false
		// only hides the loader and shows no message.
		if (baseResponseObject instanceof VatPostResponseObject) {
			hideLoader();
			VatPostResponseObject vatPostResponseObject = (VatPostResponseObject) baseResponseObject;
			if (vatPostResponseObject.isSuccess()) {
				String vatSuccessMsg;
				if (isUpdateScreen) {
					vatSuccessMsg = getResources().getString(R.string.VAT_REGISTRATION_UPDATED_SUCCESS_MESSAGE);
				} else {
					vatSuccessMsg = getResources().getString(R.string.VAT_REGISTRATION_ADDED_SUCCESS_MESSAGE);
				}
				SouqDialog.newInstance().showWithOkButton(this,
						vatSuccessMsg,
						DIALOG_ID_SUCCESS);
			}

		} else if (baseResponseObject instanceof VatGetResponseObject) {
			hideLoader();
			fragmentView.setVisibility(View.VISIBLE);
			VATGet vatGet = ((VatGetResponseObject) baseResponseObject).getVatGet();
			// A null VATGet means no registration is on file, so the screen opens in add mode with
			// empty fields.
			if (vatGet != null) {
				updateVatPage(vatGet.getVat_number(),
						vatGet.getVat_reg_date());
			} else {
				addVATRefresh();
			}
		}
	}

	@Override
	public void onLoginSuccess() {
		// Creates the module if onActivityCreated has not already done so, then fetches again
		// after login.
		if (vatModule == null) {
			vatModule = new VATModule();
		}
		fetchVAT();
	}

	@Override
	public void onNetworkConnected() {

	}

	@Override
	public void onCancelClicked(int dialogId) {
	}

	@Override
	public void onOkClicked(int dialogId) {
		// handled when ok button pressed
		if (dialogId == DIALOG_ID_SUCCESS) {
			activity.getSupportFragmentManager().popBackStack();
		}
	}

	private boolean validateVatReg(String vatNo) {
		if (!TextUtils.isEmpty(vatNo)) {
			// The pattern comes from the preference "vat_regex" and defaults to empty. An empty
			// pattern accepts any non-empty number.
			String pattern = PreferenceHandler.getString(activity, "vat_regex", "");
			return TextUtils.isEmpty(pattern) || isValidateVat(pattern, vatNo);
		}
		return false;
	}

	private boolean isValidateVat(String pattern, String email) {
		Pattern patternText = Pattern.compile(pattern);
		Matcher matcher = patternText.matcher(email);
		// matches() requires the whole input to fit. For example, a pattern of \d{15} rejects a
		// 14-digit number and one with trailing spaces.
		return matcher.matches();
	}

	private void updateVatPage(String vatNumber, String vatReqDate) {
		boolean vatTextSet = false;
		boolean vatDateSet = false;
		if (!TextUtils.isEmpty(vatNumber)) {
			vatTextSet = true;
			editTextVAT.setText(vatNumber);
			editTextVAT.setCursorVisible(false);
		}
		if (!TextUtils.isEmpty(vatReqDate)) {
			vatDateSet = true;
			editTextDate.setText(vatReqDate);
		}

		// Update mode needs both values. With only one returned, that value is still shown but the
		// screen stays in add mode.
		if (vatTextSet && vatDateSet) {
			isUpdateScreen = true;
			updateVatRefresh();
		} else {
			isUpdateScreen = false;
			addVATRefresh();
		}


	}

	/**
	 * Method to update the title and button text if  vat registered true.
	 */
	private void updateVatRefresh() {
		updateVat.setText(getResources().getString(R.string.VAT_UPDATE));
		setToolbarTitle(getString(R.string.VAT_EDIT));
		initializeToolBar();
	}

	/**
	 * Method to update the title and button text if  vat registered false.
	 */
	private void addVATRefresh() {
		setToolbarTitle(getString(R.string.VAT_ADD_NEW));
		updateVat.setText(getResources().getString(R.string.register_vat));
		initializeToolBar();
	}

	private String convertDateInAppFormat(Date date) {
		// A null date gives an empty string. A formatting failure falls back to Date.toString and
		// is logged.
		String formattedDate = "";
		if (date != null) {
			try {
				formattedDate = new SimpleDateFormat(
						DATE_FORMAT_VAT, Locale.ENGLISH)
						.format(date);
			} catch (Exception e) {
				formattedDate = date.toString();
				SouqLog.e("Parsing error in formatting date to show in UI with "
						+ date.toString());
			}
		}
		return formattedDate;
	}
}
