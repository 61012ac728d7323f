/*
 * Lets the user edit a saved address and submit the change. onCreateView reads the Address passed
 * in the arguments under BUNDLE_DATA and fills the form, and onActivityCreated then requests
 * governorates. Responses arrive in onComplete, tagged by an Integer or an
 * AddressRequestIdentifier: tag 12 leads to requestCity, identifier id 1 leads to requestRegion,
 * and id 2 fills the region autocomplete. onActionButtonClick sends the update with tag 5. A
 * persistent mode, stored in preferences, blocks back navigation until a successful update calls
 * removeBackDisability, and outcomes go to EditAddressListener.
 */
package com.belvovex.app.fragment.address;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.EditAddressResponseObject;
import com.belvovex.apimanager.response.GovernorateResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.Governorate;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditAddressFragment extends BaseAddressFragment implements BaseAddressFragment.AddressActionListener,BaseContentActivity.OnBackPressedListener
{

    /**
     * Key under which the Address to edit is passed in the fragment arguments; it is read only
     * when onCreateView first builds the view.
     */
    public static final String BUNDLE_DATA = "bundle_data";
    /**
     * Preference key holding whether back navigation is blocked; read by onBackPressed and
     * attachNavigationIconListener.
     */
    public static final String IS_EDIT_PERSISTENT = "is_edit_persistent";
    /**
     * Preference key set true by removeBackDisability; while it is true, onCreate skips the whole
     * persistent-mode setup.
     */
    public static final String IS_ON_COMPLETE_DONE = "is_on_complete_done";


    /**
     * Address from the arguments; its fields are refreshed from the form and it is sent in
     * requestAddressUpdate.
     */
    public Address        address;
    /**
     * Cached root view; onCreateView builds it only while null, and a later call reuses it and
     * marks the fragment as not fresh.
     */
    public View           parentView;
    /**
     * Blocks a second update request while one is running; set in onActionButtonClick and cleared
     * only by a tag-5 error.
     */
    public boolean isEditingAddress         = false;
    /**
     * Lets the region autocomplete be filled from the stored address only once, on the first id-2
     * response.
     */
    public boolean        shouldLocateCurrentLocation = true;
    public EditAddressListener editAddressListener;
    /**
     * Phone number as loaded, compared with the edited number after a successful update.
     */
    public String           addressPhoneNumber;
    /**
     * Stays true unless the loaded address has a phone whose status is not "VERIFIED".
     */
    public boolean        isVerifiedPhoneNumber       = true;
    /**
     * Set false when onCreateView reuses parentView, so onActivityCreated skips the governorate
     * request.
     */
    public boolean        isFreshFragment             = true;

    /**
     * Arguments must be set by the caller; with none, onCreateView leaves address null and returns
     * no view.
     */
    public static EditAddressFragment getInstance() {
        return new EditAddressFragment();

    }

    @Override
    public String getPageName()
    {

        return "Edit:AddressBook";
    }

    @Override
    public String getScreenName()
    {
        return "edit_addressbook";
    }

    @Override public void onError(Object tag, SQException e)
    {
        super.onError(tag, e);
        // Tag 5 is the update request; on its failure another submit becomes possible, and for an
        // intercepted address the back block is lifted.
        if (tag instanceof Integer && (int) tag == 5)
        {
            SouqLog.w(getPageName() + ":onComplete: address update failed");
            isEditingAddress = false;
            if (address.hasInterceptAddress())
            {
                removeBackDisability();
            }
        }
        // The listener hears of failure for every error, whatever the tag.
        if (editAddressListener != null)
        {
            editAddressListener.onEdit(false, null);
        }
        hideLoader();
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject)
    {
        super.onComplete(tag, responseObject);
        // Tag-8 responses need nothing beyond the base class handling.
        if(null != tag && (tag instanceof  Integer) && (int)tag  == 8)
        {
            return;
        }

        if (tag instanceof AddressRequestIdentifier
                && ((AddressRequestIdentifier) tag).getRequestId()
                == 2)
        {
            // Both address lines hold the region; this runs only for the first such response and
            // only when the address is not flagged as needing an update.
            if (shouldLocateCurrentLocation && address != null && !address.isShould_be_updated())
            {
                shouldLocateCurrentLocation = false;
                android.location.Address placeAddress = new android.location.Address(null);
                placeAddress.setAddressLine(0, address.getRegion());
                placeAddress.setAddressLine(1, address.getRegion());
                updateAutomcompleteRegion(placeAddress);
                // For an intercepted address, an automated response validates the form at once.
                if (address.hasInterceptAddress() && ((AddressRequestIdentifier) tag)
                        .isItemAutomate())
                {
                    validateValues();
                }
            }

        }
        else if (tag instanceof Integer)
        {
            switch ((int) tag)
            {
                case 5:
                    EditAddressResponseObject editAddressResponseObject
                            = (EditAddressResponseObject) responseObject;
                   // Only a success value of 1 counts; any other value reports failure to the
                   // listener and leaves the screen open.
                   if (editAddressResponseObject.getSuccess() == 1)
                    {
                        if (this.address.hasInterceptAddress())
                        {
                            Bundle args = getArguments();
                            if (args != null)
                            {
                                // The value of the key is what gets tracked as persistent. It is
                                // then set false so recreated instances do not reopen in
                                // persistent mode.
                                boolean isPersistent = args.getBoolean("is_persistent", false);
                                trackInterceptedAddressUpdated(isPersistent);
                                if (isPersistent)
                                {
                                    args.putBoolean("is_persistent", false);
                                    setArguments(args);
                                }
                            }
                            removeBackDisability();
                        }
                        Toast.makeText(SQApplication.getSqApplicationContext(),
                                "Address updated succefully", Toast.LENGTH_LONG).show();

                        // isDestroyed exists only from API 17, so older devices check isFinishing
                        // alone before the fragment is popped by its page name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                            if (activity != null && !activity.isFinishing()
                                    && !activity.isDestroyed())
                            {
                                BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
                            }
                        }
                        else
                        {
                            if (activity != null && !activity.isFinishing())
                            {
                                BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
                            }
                        }
                        // A new Address is built from the form fields with the original id, so the
                        // listener gets the edited values.
                        Address address = new Address();
                        address = fillAddressFromFields(address);
                        address.setId_customer_address(this.address.getId_customer_address());

                        if (editAddressListener != null)
                        {
                            editAddressListener.onEdit(true, address);
                        }

                        // Example: the loaded number was verified and the user typed a different
                        // one, so isPhoneNumberChanged gives false and the dialog opens when
                        // isCurrentMobileNumberVerified is false.
                        if ((!isVerifiedPhoneNumber || !isPhoneNumberChanged(address)) && !isCurrentMobileNumberVerified)
                        {
                           //Show mobile verification dailog.
                            Bundle bundle = MobileNumberVerificationDialog.getArguments(address, null,MobileVerificationSourceType.ADDRESS_PAGE.getValue());
                            MobileNumberVerificationDialog fragment= MobileNumberVerificationDialog.getInstance(bundle);
                            // Not cancelable, so it cannot be dismissed by back or outside taps;
                            // it is handed the same listener.
                            fragment.setCancelable(false);
                            fragment.editAddressListener = editAddressListener;
                            BaseSouqFragment.addToBackStack(activity,fragment,false,true);

                        }
                        // Editing the primary address (is_primary 1) makes SplashManager check the
                        // address again.
                        if(this.address!=null && this.address.getIs_primary() == 1){
                            SplashManager.getInstance().checkAddress();
                        }
                    }
                    else
                    {
                        SouqLog.w(getPageName() + ":onComplete: address update failed");
                        if (editAddressListener != null)
                        {
                            editAddressListener.onEdit(false, null);
                        }
                    }
                    break;
                case 12:
                    GovernorateResponseObject governorateResponseObject = (GovernorateResponseObject) responseObject;
                    List<Governorate> governorates = governorateResponseObject.getListGovernorate();
                    // An empty governorate list leaves both the city request and the governorate
                    // spinner untouched.
                    if (!governorates.isEmpty()) {
                        // No address or no governorate id gives 0; otherwise the id string goes
                        // through tryParseInt.
                        int governorateId = this.address != null && this.address.getGovernorateId() != null ? ApiManagerUtils.tryParseInt(this.address.getGovernorateId()) : 0;
                        requestCity(this.address!=null ? this.address.getId_city() : null, governorateId, true);
                        updateSpinnerGovernorate(this.address);


                    }
            }
        }
        else if (tag instanceof AddressRequestIdentifier
                && ((AddressRequestIdentifier) tag).getRequestId()
                == 1)
        {
            // Identifier id 1 fills the city spinner and then asks for the regions of the stored
            // address.
            updateSpinnerCity(this.address);
            requestRegion(this.address);
            if (address.hasInterceptAddress() && ((AddressRequestIdentifier) tag)
                    .isItemAutomate())
            {
                validateValues();
            }
        }
    }

    @Override
    public void onActionButtonClick()
    {
        // Needs a valid form and no request in flight; since the flag is cleared only by a tag-5
        // error, clicks after a successful update send nothing.
        if (validateValues() && !isEditingAddress)
        {
            isEditingAddress = true;
            showLoader();
            requestAddressUpdate(address);
        }
    }

    /**
     * Copies the form into the address and sends it with tag 5, which onComplete and onError
     * match; an UnsupportedEncodingException is only printed.
     */
    private void requestAddressUpdate(Address address)
    {
        try
        {
            AnalyticsTracker.addresstViewState(getPageName(), "updateaddress");
            address = fillAddressFromFields(address);
            addressModule.editAddress(SQApplication.getSqApplicationContext(),
                    5, address, getShipToParamIfSelectedCBTCountry(),AppUtil.getParentCountryCode(), this);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive match on "VERIFIED"; a null address or status gives false.
     */
    private boolean checkIfMobileVerified( Address address){
        if(address != null && "VERIFIED".equalsIgnoreCase(address.getIs_verified_phone())){
            return true;
        }

        return false;

    }

    /**
     * True only when a number was loaded and equals the address phone; a null loaded number gives
     * false.
     */
    private boolean isPhoneNumberChanged(Address address){
        if(addressPhoneNumber != null) {
            if (addressPhoneNumber.equals(address.getPhone())) {
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The governorate request goes out only for a newly built view, never when onCreateView
        // reused parentView.
        if (isFreshFragment && activity != null)
        {
            requestGovernorate();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String editAddress = this.getResString(R.string.edit_address);
        setToolbarTitle(editAddress);

        // Persistent mode needs is_persistent true and action "edit" in the arguments; the result
        // is stored under IS_EDIT_PERSISTENT, and when true the toolbar shows a disabled back icon
        // and this fragment receives back presses. Once IS_ON_COMPLETE_DONE is true none of this
        // runs and the stored flag is left as it was.
        boolean persistent = false;
        boolean persistentEdit = false;
        boolean onCompleteDone = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), IS_ON_COMPLETE_DONE, false);
        if(!onCompleteDone){
            Bundle args = getArguments();
            if (args != null)
            {
                persistent = args.getBoolean("is_persistent", false);
            }
            if (args != null)
            {
                persistentEdit = "edit".equals(args.getString("action"));
            }
            persistent = persistent && persistentEdit;
            PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), IS_EDIT_PERSISTENT, persistent);
            if(persistent) {
                setNavigationIcon(R.drawable.ic_back_button_disable);

                activity.setOnBackPressedListener(this);
            }
        }
    }

    private String getResString(int id) {
        return SQApplication.getSqApplicationContext().getString(id);
    }

    public void setEditAddressListener(EditAddressListener editAddressListener) {
        this.editAddressListener = editAddressListener;
    }

    @Override public void onRegionSelected()
    {
        //No Implementation
    }

    @Override public void onCitySelected()
    {
        
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Arguments are read only on the first call; later calls return the cached view.
        if(parentView == null)
        {
            if (getArguments() != null)
            {
                address = (Address) getArguments().getSerializable(BUNDLE_DATA);
            }
            else
            {
                address = null;
            }
            if (address != null)
            {
                // With no phone, isVerifiedPhoneNumber keeps its default of true.
                if(address.getPhone()!=null){
                    addressPhoneNumber = address.getPhone();
                    isVerifiedPhoneNumber = checkIfMobileVerified(address);
                }
                setUserSelectedCountry(address.getCountry());
                this.isFreshFragment = true;
                parentView = super.onCreateView(inflater, container, savedInstanceState);
                setAddressActionListener(this);

                // Intercepted addresses lose city and region before the form is filled, so those
                // fields start empty.
                if (address.hasInterceptAddress())
                {
                    address.setCity(null);
                    address.setId_city(0);
                    address.setRegion(null);
                    address.setId_region(0);
                }
                fillInformation(address);
                // An address flagged as needing an update gets the cursor in the region field
                // instead of the region lookup.
                if (!address.isShould_be_updated())
                {
                    callWithoutFilterWithDisabilityOnArea(address.getRegion());
                }
                else
                {
                    showCursorOnRegion();
                }

                String addressCountry = address.getCountry();
                // For a CBT country the spinner index is the position of the matching country
                // code; with device country "ae" the list is first replaced by
                // getCbtCountriesAddress. With no match the index ends equal to the list size.
                if (Config.isCbtCountry(addressCountry))
                {
                    int selectedCountryIndex = 0;
                    ArrayList<Country> countryAddressList = config.getCountryList();

                    if (Utility.getCountry(activity.getApplicationContext()).equalsIgnoreCase("ae"))
                    {
                        countryAddressList = AppUtil.getInstance().getCbtCountriesAddress(countryAddressList, addressCountry);
                    }

                    for (Country addressData : countryAddressList)
                    {
                        if (addressData.getCountryCode().equals(addressCountry))
                        {
                            break;
                        }
                        selectedCountryIndex++;
                    }

                    countrySpinner.setSelection(selectedCountryIndex, true);
                }

            }
        }
        else{
            this.isFreshFragment =false;
        }
        return parentView;
    }

    @Override public HashMap<String, Object> getTrackingBaseMap()
    {
        // The base tracking map, merged with campaign data.
        HashMap<String, Object> trackingBaseMap = super.getTrackingBaseMap();
        trackingBaseMap = AppUtil.getCampaignData(null, trackingBaseMap);
        return trackingBaseMap;
    }

    public void trackInterceptedAddressUpdated(boolean isPersistent)
    {
        try
        {
            // The persistent flag is sent as "Yes" or "No"; any tracking exception is only logged,
            // so the update flow goes on.
            String interceptedActionValue = isPersistent ? "Yes" : "No";
            HashMap<String, Object> data = getTrackingBaseMap();
            data.put("eVar16", getPageName());
            data.put("eVar84", interceptedActionValue);
            AnalyticsTracker.trackEventAction("event47", getPageName(), data);
            GAUtility.trackGACampaignForCXInterceptionPageEvents(SQApplication.getSqApplicationContext(), getPageName(), "interceptAddressUpdated", isPersistent);
        }
        catch (Exception exception)
        {
            SouqLog.d("Error in update list address tracking - AddressList page", exception);
        }
    }

    @Override
    public void attachNavigationIconListener(Toolbar navigationIcon)
    {
        // In persistent mode the toolbar icon gets a null click listener, so tapping it triggers
        // nothing.
        boolean persistent = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), IS_EDIT_PERSISTENT, false);
        if(persistent){
            navigationIcon.setNavigationOnClickListener(null);
        }else{
            super.attachNavigationIconListener(navigationIcon);
        }
    }

    /**
     * Clears both stored flags and sets IS_ON_COMPLETE_DONE, so later onCreate calls skip
     * persistent setup. It then restores the icon and back handling, and does the same for the
     * fragment tagged "More:AddressBook" when it is not showing its hamburger menu.
     */
    private void removeBackDisability(){
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_persistent", false);
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), IS_EDIT_PERSISTENT, false);
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), IS_ON_COMPLETE_DONE, true);
        removeNavigationIconDisability(this);
        activity.setOnBackPressedListener(null);
        FragmentManager fm = activity.getSupportFragmentManager();
        if (null != fm) {
            Fragment fragment = fm.findFragmentByTag("More:AddressBook");
            if (fragment != null) {
                ListAddressFragment listAddressFragment = (ListAddressFragment) fragment;
                if (!listAddressFragment.isShowHamburgerMenu()) {
                    listAddressFragment.removeBackDisability();
                }
            }
        }
    }
    @Override
    public boolean onBackPressed() {
        return  PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), IS_EDIT_PERSISTENT, false);
    }

    /**
     * Gets the update outcome: true with the edited address, or false with null.
     */
    public interface EditAddressListener
    {
        void onEdit(boolean isSuccess, Address address);
    }
}
