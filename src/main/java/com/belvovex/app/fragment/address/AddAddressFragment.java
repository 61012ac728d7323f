/*
 * Adds a new entry to the user's address book on top of the BaseAddressFragment form. The view is
 * built once, with the country taken from the cross-border ship-to code if Config recognises it
 * and from the parent country otherwise. A fresh view then requests governorates. The action
 * button validates the form, blocks double submits with isSavingAddress and sends the address with
 * key KEY_ADD_ADDRESS. On success the listener is told, the screen is popped and, if the mobile
 * number is not verified, a verification dialog is opened. A failed save or an error releases the
 * submit guard.
 */
package com.belvovex.app.fragment.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AddAddressResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.utils.AnalyticsTracker;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Use the {@link AddAddressFragment#getInstance} factory method
 * to create an instance of this fragment.
 *
 * @see BaseSouqFragment
 */
public class AddAddressFragment extends BaseAddressFragment implements BaseAddressFragment.AddressActionListener {
	/**
	 * Request keys handed back in onComplete and onError. Responses keyed KEY_DELETE_ADDRESS are
	 * skipped by onComplete.
	 */
	private static final int KEY_ADD_ADDRESS = 4;
	private static final int KEY_DELETE_ADDRESS = 8;

	/**
	 * Set when a save starts; it is cleared only by a failed save or an error, so repeated taps
	 * send one request.
	 */
	public boolean isSavingAddress = false;
	public AddAddressListener addAddressListener;
	public boolean isFreshFragment = true;
	public View parentView;

	@Override
	public HashMap<String, Object> getTrackingBaseMap() {
		return super.getTrackingBaseMap();
	}

	public static AddAddressFragment getInstance() {
		return new AddAddressFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(getResString(R.string.add_new_add));
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// parentView is kept across view recreation, so the country selection and form filling run
		// once. isFreshFragment gates the governorate request.
		if (parentView == null) {
			String shipToPref = AppUtil.getCBTCountryCode();
			String userCountryPref = AppUtil.getParentCountryCode();

			String userCountryCode = userCountryPref;
			// The ship-to code wins only if it is non-empty and Config.isCbtCountry accepts it.
			// With an empty ship-to code, the parent country code is used.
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

	private String getResString(int resId) {
		return SQApplication.getSqApplicationContext().getString(resId);
	}


	@Override
	public byte getDeepLinkPageId() {
		return 0;
	}

	@Override
	public String getPageName() {
		return "Add:AddressBook";
	}

	@Override
	public String getScreenName() {
		return "add_addressbook";
	}

	@Override
	public void onCitySelected() {

	}

	@Override
	public void onRegionSelected() {

	}


	@Override
	public void onActionButtonClick() {
		// Validation runs first; while a save is in flight, further clicks are ignored.
		if (validateValues() && !isSavingAddress) {
			isSavingAddress = true;
			requestAddressSave();
			AnalyticsTracker.addresstViewState(getPageName(),"addaddress");
		}
	}

	private void requestAddressSave() {
		showLoader();
		try {
			// Passing null asks the base form to build a new Address from the current field
			// values.
			Address address = fillAddressFromFields(null);
			addressModule.addAddress(SQApplication.getSqApplicationContext(),
					KEY_ADD_ADDRESS, address,
					getShipToParamIfSelectedCBTCountry(),
					AppUtil.getParentCountryCode(),
					this
			);
		} catch (UnsupportedEncodingException e) {
			SouqLog.e("Exception in address save : " + e.getMessage());
		}
	}

	public void setAddAddressListener(AddAddressListener addAddressListener) {
		this.addAddressListener = addAddressListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		super.onActivityCreated(savedInstance);
		if (isFreshFragment && activity != null) {
			requestGovernorate();
		}
	}

	@Override
	public void onComplete(Object key, BaseResponseObject responseObject) {
		super.onComplete(key, responseObject);
		// Delete responses are skipped and only add responses are handled; hideLoader still runs
		// for every key.
		if (!(key instanceof Integer && (Integer) key == KEY_DELETE_ADDRESS)) {
			if ((key instanceof Integer && (Integer) key == KEY_ADD_ADDRESS)) {
				AddAddressResponseObject apiResponse = (AddAddressResponseObject) responseObject;
				// is_added equal to 1 means the server stored the address; any other value is
				// treated as a failure and releases the submit guard.
				if (apiResponse.getIs_added() == 1) {
					if (addAddressListener != null) {
						addAddressListener.onAddressAdded(true);
					}
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					if (fragmentManager != null) {
						// If popBackStack throws, the fragment is removed directly with state loss
						// allowed. A failure of that fallback too is ignored.
						try {
							fragmentManager.popBackStack();
						} catch (Exception e) {
							try {
								fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
							} catch (Exception e1) {
								//do nothing
							}
						}
					}
					if (!isCurrentMobileNumberVerified) {
						// The address is rebuilt from the form and given the new server id, so the
						// verification dialog refers to the stored record. The dialog cannot be
						// cancelled and passes the same listener on.
						Address address = fillAddressFromFields(null);
						address.setId_customer_address(((AddAddressResponseObject) responseObject).getId_customer_address());

						Bundle bundle = MobileNumberVerificationDialog.getArguments(
								address, null,
								MobileVerificationSourceType.ADDRESS_PAGE.getValue()
						);
						MobileNumberVerificationDialog mbd = MobileNumberVerificationDialog.getInstance(bundle);
						mbd.setCancelable(false);
						mbd.addAddressListener = addAddressListener;
						addToBackStack(activity, mbd, true, true);
					}
				} else {
					SouqLog.w("onComplete: address not saved");
					isSavingAddress = false;
					Toast.makeText(SQApplication.getSqApplicationContext(),"",Toast.LENGTH_LONG).show();
				}
			}
		}
		hideLoader();
	}

	@Override
	public void onError(Object key, SQException error) {
		// Only add failures notify the listener with false and release the guard; the base handler
		// and hideLoader run for every key.
		if (key instanceof Integer && (Integer) key == KEY_ADD_ADDRESS) {
			if (addAddressListener != null) {
				addAddressListener.onAddressAdded(false);
			}
			isSavingAddress = false;
		}
		super.onError(key, error);
		hideLoader();
	}


	/**
	 * Receives true after a confirmed save and false when the add request errors.
	 */
	public interface AddAddressListener {
		void onAddressAdded(boolean isAdded);
	}

}
