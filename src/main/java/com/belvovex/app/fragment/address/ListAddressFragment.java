/*
 * Runs the address book screen on top of the shared address-list base class. On a newly inflated
 * view it either opens login or requests countries and verified mobile numbers. After a successful
 * add, edit, delete or update callback it shows the loader and reloads the full list. Row taps
 * open the edit screen, and delete and star taps go through yes/no dialogs that call the address
 * module with this fragment as the callback. A global is_persistent preference, resolved in
 * onCreate, decides whether back and toolbar navigation are blocked, and an is_on_complete_done
 * preference, reset by getInstance, overrides it. onListLoaded replays an add or edit action
 * passed in the arguments.
 */
package com.belvovex.app.fragment.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.customview.recyclerview.AddressBookRecyclerView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.kyc.KycFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.HashMap;

/****************************************************
 * show the address book screen. let user add, edit, delete or set a default address
 ***************************************************/
public class ListAddressFragment extends BaseListAdress implements
        EditAddressFragment.EditAddressListener, SocialLoginFragment.OnLoginCallBackListener, KycFragment.kycAddUpdate,
        BaseContentActivity.OnBackPressedListener {

    /**
     * This key is used both in the argument bundle and in the preference store. onCreate reads it
     * from the arguments and writes the resolved value under the same key, and onBackPressed and
     * attachNavigationIconListener read it back from preferences.
     */
    public static final String IS_PERSISTENT = "is_persistent";
    public static final String ACTION_ADD = "add";
    public static final String ACTION_EDIT = "edit";
    /**
     * These are argument keys read by onCreate and onListLoaded. The action value is compared with
     * ACTION_ADD or ACTION_EDIT, and ARG_ID_ADDRESS holds an int id that is used only with
     * ACTION_EDIT.
     */
    public static final String ARG_SCREEN_ACTION = "action";
    public static final String ARG_ID_ADDRESS = "idaddress";

    /**
     * firing the address API's or open login screen
     */
    private void addressRequestHit() {
        // When the user is not logged in, the login screen opens with this fragment as its
        // callback, so onLoginSuccess comes back into this method after sign-in.
        if (BaseSouqFragment.isLoggedIn()) {
            requestCbtCountries();
            getVerifiedMobileNumbers();
        } else {
            AppUtil.getInstance().openLoginFragment(activity, 3, false, this, null);
        }
    }

    public static ListAddressFragment getInstance() {
        // Resetting the flag here means a fragment made through this factory starts with the
        // persistent back-blocking branch of onCreate active. Constructing the fragment directly
        // skips this reset.
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_on_complete_done", false);
        return new ListAddressFragment();
    }

    /**
     * This uses the application context rather than the fragment's own, so it does not depend on
     * the fragment being attached.
     */
    private String getResString(int id) {
        return SQApplication.getSqApplicationContext().getString(id);
    }

    @Override
    public String getScreenName() {
        return  "more_addressbook";
    }

    private void openEditAddress(Bundle bundle) {
        EditAddressFragment fragment = new EditAddressFragment();
        fragment.setArguments(bundle);
        fragment.setEditAddressListener(this);
        BaseSouqFragment.addToBackStack(activity, fragment, true, true);
    }

    private void prepareOpenEditAddress(Address address, boolean shouldCloseChooseAddressFragment) {
        Bundle bundle = new Bundle();
        if (shouldCloseChooseAddressFragment) {
            // On the edit-action path the whole argument bundle, including action and id, is
            // copied into the edit screen's arguments. A plain row tap passes only the address.
            // The true path is reached only from onListLoaded after getArguments() was checked for
            // null.
            bundle.putAll(getArguments());
        }
        bundle.putSerializable("bundle_data", address);
        openEditAddress(bundle);
    }

    private void showDeleteDialog(final Address address) {
        try {
            // Any exception while building or showing the dialog is printed and swallowed, so in
            // that case no dialog appears and nothing is deleted.
            new AlertDialog.Builder(getActivity()).setTitle("Souq")
                    .setMessage(getResString(R.string.dialog_delete_confirmation))
                    .setPositiveButton(getResString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoader();
                            // Deletion is asynchronous. The loader stays up until onAddressDelete
                            // receives the result, which either reloads the list or hides the
                            // loader.
                            addressModule.deleteAddress(SQApplication.getSqApplicationContext(),
                                    6, String.valueOf(address.getId_customer_address()),
                                    AppUtil.getParentCountryCode(), ListAddressFragment.this);
                        }
                    }).setNegativeButton(getResString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves the data untouched but still tells the list to
                            // redraw before the dialog closes.
                            addressBookRecyclerView.notifyDataSet();
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSelectDefaultDialog(final Address address) {

        try {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResString(R.string.defaultAddress))
                    .setMessage(getResString(R.string.setThisAddressAsDefault))
                    .setPositiveButton(getResString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoader();

                            // A new Address carries only the id and a primary flag of 1, so the
                            // request sends none of the chosen address's other fields.
                            Address data = new Address();
                            data.setIs_primary(1);
                            data.setId_customer_address(address.getId_customer_address());
                            String countryCode = address.getCountry();
                            String shpCntry;
                            // The shipping-country argument is null for an address in the parent
                            // country and the address's own code otherwise. For example, with
                            // parent code X, an address in X sends null and an address in Y sends
                            // Y.
                            if (AppUtil.getParentCountryCode().equals(countryCode)) {
                                shpCntry = null;
                            } else {
                                shpCntry = countryCode;
                            }
                            addressModule.changePrimaryAddress(SQApplication.getSqApplicationContext(),
                                    5, data, shpCntry,
                                    AppUtil.getParentCountryCode(), ListAddressFragment.this);
                        }
                    }).setNegativeButton(getResString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addressBookRecyclerView.notifyDataSet();
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachNavigationIconListener(Toolbar toolbar) {
        // While the persistent flag is true, tapping the toolbar navigation does nothing. This
        // matches onBackPressed, which returns the same flag.
        boolean isPeristent = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),
                IS_PERSISTENT, false);
        if (isPeristent) {
            toolbar.setNavigationOnClickListener(null);
        } else {
            super.attachNavigationIconListener(toolbar);
        }
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
        try {
            // Campaign data from the arguments is merged into the base map. On any failure the
            // base map is returned as it was and the error is only logged.
            trackingMap = AppUtil.getCampaignData(getArguments(),trackingMap);
        } catch (Exception e) {
            SouqLog.d("Error during getTrackingBaseMap for ListAddressFragment",e);
        }
        return trackingMap;
    }

    @Override
    public String getPageName() {
        return "More:AddressBook";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This setup runs only when onCreateView inflated a new view. A reused view keeps its
        // earlier list configuration and fires no new requests.
        if (isFreshFragment) {
            addressRequestHit();
            addressBookRecyclerView.setScreenType(AddressBookRecyclerView.ScreenType.ADDRESS_BOOK);
            addressBookRecyclerView.setPageName(getPageName());
            addressBookRecyclerView.setKycUpdateListener(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAddAddressButtonClicked() {

    }

    @Override
    public void onAddressAdd(boolean status) {
        if (status) {
            showLoader();
            // The loader shown here is hidden in onListLoaded.
            requestAllAddress(null);
        }
    }

    @Override
    public void onAddressDelete(boolean status) {
        // A failed delete only hides the loader the dialog showed. A successful one also shows a
        // toast, reloads the list and records a deleteaddress engagement event under the
        // More:AddressBook page name.
        if (status) {
            Context mContext = SQApplication.getSqApplicationContext();
            Toast.makeText(mContext, getResString(R.string.address_deleted_message), Toast.LENGTH_LONG).show();
            showLoader();
            requestAllAddress(null);
            HashMap<String, Object> addressbookDeleteAddress = AppUtil.getTrackingBaseContextDataMap(mContext);
            addressbookDeleteAddress.put("userengagement", "deleteaddress");
            AnalyticsTracker.productByKeyValue("More:AddressBook", addressbookDeleteAddress);
        } else {
            hideLoader();
        }
    }

    /**
     * This listener is registered with the activity only when onCreate resolves the flag to true,
     * and is cleared otherwise.
     */
    @Override
    public boolean onBackPressed() {
        // Back press is consumed while the persistent state is set
        return PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), IS_PERSISTENT, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResString(R.string.my_address_book));
        Bundle bundle = getArguments();

        // If onComplete is done, the persistent state is not updated
        // and the Hamburger menu is made visible.
        boolean isRemoveListAddressFragment = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),
                "is_on_complete_done", false);
        // Worked case: arguments with is_persistent true and action add give isPersistentSet true,
        // so back and the hamburger are disabled. The same arguments with action edit, or with
        // is_persistent absent, give false.
        if (!isRemoveListAddressFragment) {
            // Check persistent state
            boolean isPersistent = (bundle != null && bundle.getBoolean(IS_PERSISTENT, false));
            boolean actionEdit = (bundle != null && ACTION_EDIT.equals(bundle.getString(ARG_SCREEN_ACTION)));
            boolean isPersistentSet = false;
            if (isPersistent) {
                // If back press disable is enable then Hamburger menu should not be visible.
                isPersistentSet = !actionEdit;
            }

            // The flag is stored globally rather than per instance, so later reads by
            // onBackPressed and attachNavigationIconListener see it until another onCreate
            // overwrites it. In the is_on_complete_done branch below, the stored value is left as
            // it was.
            PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), IS_PERSISTENT,
                    isPersistentSet);

            if (!isPersistentSet) {
                setShowHamburgerMenu(true);
                activity.setOnBackPressedListener(null);
            } else {
                // Once ListFragment is created we need to disable Hamburger menu and need to
                // disable back press
                activity.setOnBackPressedListener(this);
                setShowHamburgerMenu(false);
                // The disabled back icon pairs with the null navigation listener that
                // attachNavigationIconListener sets under the same flag.
                setNavigationIcon(R.drawable.ic_back_button_disable);
            }
        } else {
            // Make Hamburger menu visible
            setShowHamburgerMenu(true);

            // Once complete is done back press is no longer intercepted
            activity.setOnBackPressedListener(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is created again.
        // isFreshFragment tells onActivityCreated whether to run its one-time setup.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onDeleteClick(Address address) {
        showDeleteDialog(address);
    }

    @Override
    public void onEdit(boolean status, Address address) {
        if (status) {
            showLoader();
            requestAllAddress(null);
        }
    }

    @Override
    public void onItemClick(Address address) {
        // Flagged addresses record an extra tracking event first. Every row tap then opens the
        // edit screen without copying the fragment's arguments.
        if (address.isShould_be_updated()) {
            trackShouldUpdateAddressClicked();
        }
        prepareOpenEditAddress(address, false);
    }

    /**
     * If action is add then open add address screen
     * If action is edit then open edit fragment for the {@link Address}
     * from {@link AddressBookRecyclerView} with id is equals to {@link #ARG_ID_ADDRESS}
     */
    @Override
    public void onListLoaded() {
        hideLoader();

        // This runs after every list load. The add action is cleared once handled, so only the
        // edit action is handled again on a reload.
        if (getArguments() != null) {
            String action = getArguments().getString(ARG_SCREEN_ACTION);
            if (ACTION_ADD.equals(action)) {
                startAddAddressFragment();
                getArguments().remove(ARG_SCREEN_ACTION);
            } else if (ACTION_EDIT.equals(action)) {
                // getInt returns 0 when no id was passed. If the lookup returns null, no edit
                // screen opens.
                int id = getArguments().getInt(ARG_ID_ADDRESS);
                Address address = addressBookRecyclerView.getAddressFromDataList(id);
                // Once is_on_complete_done is true, the edit screen is no longer reopened, which
                // stops the edit action from repeating on every reload.
                boolean isOncompleteusingListAddressscreen = PreferenceHandler.getBoolean(
                        SQApplication.getSqApplicationContext(), "is_on_complete_done", false);

                if (address != null && !isOncompleteusingListAddressscreen) {
                    prepareOpenEditAddress(address, true);
                }
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        addressRequestHit();
    }

    @Override
    public void onStarClick(Address address) {
        showSelectDefaultDialog(address);
    }

    /**
     * Unlike onLoginSuccess, this path requests the full address list directly, along with
     * countries and verified numbers.
     */
    @Override
    public void onSuccessLogin() {
        showLoader();
        requestCbtCountries();
        requestAllAddress(null);
        getVerifiedMobileNumbers();
    }

    @Override
    public void onSuccessUpdateUi() {
        showLoader();
        requestAllAddress(null);
    }

    @Override
    public void onErrorLogin() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 16;
    }

    @Override
    public void onFail() {

    }
}
