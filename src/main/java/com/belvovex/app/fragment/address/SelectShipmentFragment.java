/*
 * Shows the user's addresses for choosing a shipping address and hands the tapped one to a
 * listener set from outside. The caller builds arguments with params, creates the fragment with
 * newInstance and sets the listener. onCreate copies the preselected address's id into the shared
 * addressIdToSelect preference, and onStop resets it to 0. The full list is requested once, when
 * the view is first inflated, and a reused view issues no new request.
 */
package com.belvovex.app.fragment.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.AddressBookRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;

public class SelectShipmentFragment extends BaseListAdress {
    public static final String ADDRESS_TO_SELECT = "addressToSelect";
    public static final String ADDRESSID_TO_SELECT = "addressIdToSelect";
    /**
     * A null listener is allowed because each use checks for it. Without one, a tap still closes
     * the screen and the add button does nothing.
     */
    public AddressSelectedListener addressSelectedListener;

    /**
     * interface for address selection listener
     */
    public interface AddressSelectedListener {
        /**
         * handling on address selected for shipment
         * @param address selected address
         */
        void onAddressSelected(Address address);

        /**
         * callback for opening the add address screen.
         */
        void onAddAddressScreenOpen();
    }

    /**
     * by using this API we can set up the params for passing to the fragment
     * @param address address to select
     * @return bundle holding the address to select
     */
    public static Bundle params(Address address) {
        // The whole address is stored as a Serializable, and onCreate uses only its id.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ADDRESS_TO_SELECT, address);
        return bundle;
    }

    /**
     * new instance of the fragment
     * @param bundle params
     * @return new fragment with the given arguments
     */
    public static SelectShipmentFragment newInstance(Bundle bundle) {
        SelectShipmentFragment fragment = new SelectShipmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return SelectShipmentFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return SelectShipmentFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only a newly inflated view is switched to the selection layout. A reused view keeps the
        // type set the first time.
        if (isFreshFragment) {
            addressBookRecyclerView.setScreenType(AddressBookRecyclerView.ScreenType.SELECT_SHIPMENT);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAddAddressButtonClicked() {
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddAddressScreenOpen();
        }
    }

    @Override
    public void onAddressAdd(boolean status) {
        if (status) {
            showLoader();
            requestAllAddress(null);
        }
    }

    @Override
    public void onAddressDelete(boolean status) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.select_address));
        Address address = null;
        // If the arguments or the address are missing, this is only logged. The preference then
        // keeps whatever id it already held, which is 0 after an earlier onStop.
        if (getArguments() != null) {
            address = (Address) getArguments().getSerializable(ADDRESS_TO_SELECT);
        }
        if (address != null) {
            PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), ADDRESSID_TO_SELECT,
                    address.getId_customer_address());
        } else {
            SouqLog.w("Address is null in select shipment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the address book screen, the list request fires here rather than in
        // onActivityCreated, and only for a new view.
        if(fragmentView==null) {
            isFreshFragment = true;
            fragmentView = super.onCreateView(inflater, container, savedInstanceState);
            requestAllAddress(null);
        }else{
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onDeleteClick(Address address) {

    }

    @Override
    public void onItemClick(Address address) {
        // The fragment removes itself from the back stack by its page name, the simple class name,
        // before notifying the listener.
        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddressSelected(address);
        }
    }

    @Override
    public void onListLoaded() {

    }

    @Override
    public void onStarClick(Address address) {

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting to 0 on every stop makes sure no preselected id remains in the preference
        // after this screen stops.
        PreferenceHandler.putInteger(SQApplication.getSqApplicationContext(), ADDRESSID_TO_SELECT, 0);
    }

    public void setAddressSelectedListener(AddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

}
