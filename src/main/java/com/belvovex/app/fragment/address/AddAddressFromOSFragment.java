/*
 * Adds an address through the shared BaseAddressFragment form and reports the outcome through
 * AddressCallback. The view is built once, with the same ship-to or parent-country choice, and a
 * fresh view requests governorates. A successful save marks the address primary, serialises it
 * under "AddressObj", removes this screen by page name, opens mobile verification if needed and
 * hands the address to the callback. If the fragment is destroyed without delivering an address,
 * the callback gets onNoAction.
 */
package com.belvovex.app.fragment.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AddAddressResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;

/**
 * Use the {@link AddAddressFromOSFragment#getInstance} factory method
 * to create an instance of this fragment.
 *
 * @see BaseSouqFragment
 */
public class AddAddressFromOSFragment extends BaseAddressFragment implements BaseAddressFragment.AddressActionListener {
	private static final int KEY_ADD_ADDRESS = 4;

	public boolean isSavingAddress = false;

	/**
	 * Set only when the callback has received the saved address; onDestroy reads it to decide
	 * whether to report onNoAction.
	 */
	public boolean isAddressSaved = false;
	public boolean isFreshFragment = true;
	public View parentView;
	public AddressCallback addressCallback;


	public static AddAddressFromOSFragment getInstance() {
		return new AddAddressFromOSFragment();
	}

	@Override
	public byte getDeepLinkPageId() {
		return 0;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (parentView == null) {
			// Any loader still showing is cleared before the form is built for the first time.
			hideLoader();
			hideBlockingLoader();

			String shipToPref = AppUtil.getCBTCountryCode();
			String userCountryPref = AppUtil.getParentCountryCode();

			String userCountryCode = userCountryPref;
			if (!TextUtils.isEmpty(shipToPref) && Config.isCbtCountry(shipToPref)) {
				userCountryCode = shipToPref;
			}

			setUserSelectedCountry(userCountryCode);
			isFreshFragment = true;
			parentView = super.onCreateView(inflater, container, savedInstanceState);
			setAddressActionListener(this);
			fillInformation(SQApplication.getSqApplicationContext());
		} else {
			isFreshFragment = false;
		}
		return parentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A destroy without a delivered address reports onNoAction, so a caller that set a
		// callback hears about either outcome.
		if (addressCallback != null && !isAddressSaved) {
			addressCallback.onNoAction();
		}
	}

	@Override
	public void onActionButtonClick() {
		// The same double-submit guard as the add-address screen: invalid forms and clicks during
		// a save do nothing.
		if (validateValues() && !isSavingAddress) {
			isSavingAddress = true;
			requestAddressSave();
		}
	}
	public void addAddressCallBack(AddressCallback addressObj) {
		this.addressCallback = addressObj;
	}

	private void requestAddressSave() {
		try {
			showLoader();
			Address address = fillAddressFromFields(null);
			addressModule.addAddress(
					SQApplication.getSqApplicationContext(),
					KEY_ADD_ADDRESS,
					address,
					getShipToParamIfSelectedCBTCountry(),
					AppUtil.getParentCountryCode(),
					this
			);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		if (isFreshFragment && activity != null) {
			// Governorates are requested only for a freshly built view, once the activity is
			// attached.
			requestGovernorate();
		}
	}

	@Override
	public void onCitySelected() {

	}

	@Override
	public void onRegionSelected() {

	}

	@Override
	public void onComplete(Object key, BaseResponseObject responseObject) {
		super.onComplete(key, responseObject);
		if (key instanceof Integer && (Integer) key == KEY_ADD_ADDRESS) {
			// The response is cast without a type check, so the KEY_ADD_ADDRESS key must only ever
			// carry an AddAddressResponseObject.
			AddAddressResponseObject apiResponse = (AddAddressResponseObject) responseObject;
			if (apiResponse.getIs_added() == 1) {

				Address address = fillAddressFromFields(null);
				address.setId_customer_address(apiResponse.getId_customer_address());
				// The serialised copy under "AddressObj" therefore always carries is_primary 1 and
				// the server-assigned id.
				address.setIs_primary(1);//mark the address as primary before saving it
				Utility.serializeObject(SQApplication.getSqApplicationContext(), address, "AddressObj");
				// Removal is by page name, which is the class simple name returned by getPageName.
				removeFragmentFromStack(activity, getPageName());
				if (!isCurrentMobileNumberVerified) {
					Bundle bundle = MobileNumberVerificationDialog.getArguments(
							address, null,
							MobileVerificationSourceType.ADDRESS_PAGE.getValue()
					);
					MobileNumberVerificationDialog mbd = MobileNumberVerificationDialog.getInstance(bundle);
					mbd.setCancelable(false);
					// The verification dialog receives the same callback, so later steps can
					// report to the caller.
					mbd.addressCallback = addressCallback;
					addToBackStack(activity, mbd, true, true);
				}
				// The callback runs after the dialog is pushed. Setting isAddressSaved here stops
				// onDestroy from also sending onNoAction.
				if (addressCallback != null) {
					addressCallback.onAddressAdded(address);
					isAddressSaved = true;
				}
			} else {
				SouqLog.w("os:onComplete:address not saved");
				// A rejected save releases the guard so the user can correct the form and retry.
				isSavingAddress = false;
			}
		}
		hideLoader();
	}

	@Override
	public void onError(Object key, SQException error) {
		super.onError(key, error);
		// Errors release the guard only for the add request; hideLoader runs for any key.
		if (key instanceof Integer && (Integer) key == KEY_ADD_ADDRESS) {
			isSavingAddress = false;
		}
		hideLoader();
	}

	/**
	 * onAddressAdded carries the saved Address with its server id and primary flag set; onNoAction
	 * fires when the screen is destroyed without a save.
	 */
	public interface AddressCallback {
		void onAddressAdded(Address address);
		void onNoAction();
	}

	@Override
	public String getPageName() {
		return AddAddressFromOSFragment.class.getSimpleName();
	}

	@Override
	public String getScreenName() {
		return AddAddressFromOSFragment.class.getSimpleName();
	}
}
