/*
 * Shows the customer's address book in a recycler view and leaves item, star, delete, add and
 * list-loaded reactions to subclasses. Requests go out through AddressModule, and their results
 * come back to onComplete or onError keyed by an integer task code: 3 countries, 7 all addresses,
 * 5 edit, 6 delete, 11 verified numbers. Loading countries leads into loading addresses, and a
 * successful edit or add reloads the list under code 7. The delete result depends on
 * deleted_address_cust_id being set by the item delete listener first, and on the recycler still
 * holding that address when the result arrives.
 */
package com.belvovex.app.fragment.address;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AddressGetAllAddressResponseObject;
import com.belvovex.apimanager.response.DeleteAddressResponseObject;
import com.belvovex.apimanager.response.EditAddressResponseObject;
import com.belvovex.apimanager.response.GetCBTCountriesResponseObject;
import com.belvovex.apimanager.response.GetVerifiedNumbersResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.InformationMessageAddress;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.AddressBookRecyclerView;
import com.belvovex.app.fragment.accounts.ContactUsFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.mobileutils.VerifiedMobileNumbersUtil;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base fragment for the address list screens.
 */
public abstract class BaseListAdress extends BaseSouqFragment implements View.OnClickListener, BaseModule.OnBusinessResponseHandler {
    public View parentView;
    public FloatingActionButton ib_add_address;
    public LinearLayout linearLayout;
    public RelativeLayout rlEmptyAddressList;
    /**
     * Created with the fragment and reused for the list, country and edit reloads;
     * requestAllAddress re-creates it if it has been set to null.
     */
    public AddressModule addressModule = new AddressModule();
    /**
     * Stays 0 until a delete is clicked and is never reset afterwards; the code 6 result runs the
     * intercept and cached-order cleanup only when it is above 0.
     */
    public int deleted_address_cust_id;
    public TextView tvHeaderAddressMsg;
    public AddressBookRecyclerView addressBookRecyclerView;

    @Override
    public String getPageName() {
        return "base";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached by the fragment
        // manager, not by this call.
        parentView = inflater.inflate(R.layout.layout_address_book, container, false);
        addressBookRecyclerView = parentView.findViewById(R.id.addressbookview);
        // The recycler view gets the subclass's page name, or "base" when getPageName is not
        // overridden.
        addressBookRecyclerView.setPageName(getPageName());
        ib_add_address = parentView.findViewById(R.id.ib_add_address);
        tvHeaderAddressMsg = parentView.findViewById(R.id.tvHeaderAddressMsg);
        linearLayout = parentView.findViewById(R.id.linlayAddressBook);
        rlEmptyAddressList = parentView.findViewById(R.id.rlEmptyAddressList);

        // Forwards row events to the abstract hooks; edit and delete also log an analytics state,
        // the star does not.
        addressBookRecyclerView.setClickListener(new AddressBookRecyclerView.ClickListener() {
            @Override
            public void onItemClicked(Address address) {
                AnalyticsTracker.addresstViewState(getPageName(), "editaddress");
                BaseListAdress.this.onItemClick(address);
            }

            @Override
            public void onStarClicked(Address address) {
                BaseListAdress.this.onStarClick(address);
            }

            @Override
            public void onDeleteClicked(Address address) {
                AnalyticsTracker.addresstViewState(getPageName(), "deleteaddress");
                // Stored before onDeleteClick so the later delete result (task 6) can tell which
                // address was removed.
                BaseListAdress.this.deleted_address_cust_id = address.getId_customer_address();
                BaseListAdress.this.onDeleteClick(address);
            }
        });
        // Hides the add button while scrolling down and shows it while scrolling up, once more
        // than MINIMUM pixels have gone by in that direction. The threshold is checked before the
        // current dy is added. So with the button visible and dy of 10, 10 and 10, scrollDist
        // reaches 30 on the third call, and the button hides on the next call.
        addressBookRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static final float MINIMUM = 25;
            private int scrollDist = 0;
            private boolean isVisible = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isVisible && scrollDist > MINIMUM) {
                    hideFloatButtonAfterScroll(ib_add_address);
                    scrollDist = 0;
                    isVisible = false;
                } else if (!isVisible && scrollDist < -MINIMUM) {
                    showFloatButtonAfterScroll(ib_add_address);
                    scrollDist = 0;
                    isVisible = true;
                }

                // Only movement that would change the state adds to the count; scrolling the other
                // way is ignored and does not reset it.
                if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
                    scrollDist += dy;
                }
            }
        });
        ib_add_address.setOnClickListener(this);
        return parentView;
    }

    /**
     * Requests the customer's verified mobile numbers.
     */
    public void getVerifiedMobileNumbers() {
        // A fresh module is used, and the reply comes back as task code 11.
        new AddressModule().getVerifiedNumbers(11, getActivity(), this);
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * The address list page reloads countries and verified numbers; other pages request an auto login.
     */
    public void implementAutoLogin(Request request) {
        // The list page reloads countries, which reload addresses in turn, and verified numbers,
        // instead of replaying the given request.
        if (this instanceof ListAddressFragment) {
            requestCbtCountries();
            getVerifiedMobileNumbers();
        } else {
            new AddressModule().autoLoginApiRequest(activity, request);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_add_address) {
            startAddAddressFragment();
        }
    }

    /**
     * Logs the analytics state, pushes the add screen, then lets the subclass react.
     */
    public void startAddAddressFragment() {
        AnalyticsTracker.addresstViewState(getPageName(), "addaddress");
        openAddAddress();
        onAddAddressButtonClicked();
    }

    /**
     * onListLoaded runs only after a non-empty list is shown; onAddressAdd gets the add screen's
     * result before the reload; onAddressDelete is true only when the server's success value is
     * "1".
     */
    public abstract void onListLoaded();

    public abstract void onItemClick(Address address);

    public abstract void onDeleteClick(Address address);

    public abstract void onStarClick(Address address);

    public abstract void onAddAddressButtonClicked();

    public abstract void onAddressAdd(boolean addStatus);

    public abstract void onAddressDelete(boolean deleteStatus);

    /*
     When a deleted address was an intercepted one, lift the back navigation lock.
    */
    private void enableBackButtonAfterDeleteAddress(int cust_id) {
        // The address is looked up in the recycler's current data, so this must run before the
        // list is reloaded, or the deleted entry may be gone.
        Address address = null;
        if (addressBookRecyclerView != null) {
            address = addressBookRecyclerView.getAddressFromDataList(cust_id);
        }
        // Only an intercepted address lifts the lock; other deletions leave back navigation as it
        // is.
        if (address != null && address.hasInterceptAddress()) {
            Bundle args = getArguments();
            if (args != null) {
                // The stored value decides, and it is set to false here once handled.
                boolean isPersistent = args.getBoolean("is_persistent", false);
                trackInterceptedAddressDeleted(isPersistent);
                if (isPersistent) {
                    args.putBoolean("is_persistent", false);
                    setArguments(args);
                }
            }
            // Runs for any intercepted address, even when the fragment has no arguments.
            removeBackDisability();
        }
    }

    public void removeBackDisability() {
        // Clears the global flag that getToolbarMenu reads, so the address menu returns, then
        // drops the back listener and the navigation icon lock.
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_persistent", false);
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "is_on_complete_done", true);
        activity.setOnBackPressedListener(null);
        removeNavigationIconDisability(this);
    }

    /**
     * Sends the persistent flag as "Yes" or "No" to both trackers; any exception is only logged.
     */
    public void trackInterceptedAddressDeleted(boolean isPersistent) {
        try {
            String eVar = "No";
            if (isPersistent) {
                eVar = "Yes";
            }
            HashMap<String, Object> trackingBaseMap = getTrackingBaseMap();
            trackingBaseMap.put("eVar16", getPageName());
            trackingBaseMap.put("eVar84", eVar);
            AnalyticsTracker.trackEventAction("event48", getPageName(), trackingBaseMap);
            GAUtility.trackGACampaignForCXInterceptionPageEvents(SQApplication.getSqApplicationContext(), getPageName(), "interceptAddressDeleted", isPersistent);
        } catch (Exception e) {
            SouqLog.d("Error in update list address tracking - AddressList page", e);
        }
    }


    /**
     * Sends a page load and an event with the same map; failures are logged and ignored.
     */
    public void trackShouldUpdateAddressClicked() {
        try {
            HashMap<String, Object> trackingBaseMap = getTrackingBaseMap();
            trackingBaseMap.put("eVar16", getPageName());
            trackPageLoad(getPageName(), trackingBaseMap);
            AnalyticsTracker.trackEventAction("event122", getPageName(), trackingBaseMap);
        } catch (Exception e) {
            SouqLog.d("Error in update list address tracking - AddressList page", e);
        }
    }

    /**
     * Only the container and the empty layout change; the recycler's own visibility is left alone.
     */
    private void showEmptyTemplate() {
        linearLayout.setVisibility(View.GONE);
        rlEmptyAddressList.setVisibility(View.VISIBLE);
    }

    @Override
    public int getToolbarMenu() {
        /*Show the address menu only when the page is not persistent*/
        boolean isPersistent = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "is_persistent", false);
        if (!isPersistent) {
            return R.menu.menu_address;
        }
        return 0;
    }

    @Override
    public void onComplete(Object taskCode, BaseResponseObject taskResponse) {
        super.onComplete(taskCode, taskResponse);
        // Each branch checks the type first, so a taskCode that is not an Integer only reaches the
        // super call.
        if ((taskCode instanceof Integer) && (int) taskCode == 3) {
            // The countries are stored in Config before the address request is sent.
            ArrayList<Country> countryList = ((GetCBTCountriesResponseObject) taskResponse).getCountryArrayList();
            new Config().setCountryList(countryList);
            //Get addresses once the countries are set
            requestAllAddress(null);
        } else if ((taskCode instanceof Integer) && (int) taskCode == 7) {
            AddressGetAllAddressResponseObject addressResponseObject = (AddressGetAllAddressResponseObject) taskResponse;
            ArrayList<Address> toProcess;
            // A list with no entries shows the empty layout and skips every later step.
            if (((AddressGetAllAddressResponseObject) taskResponse).getAddresses().size() > 0) {
                addressBookRecyclerView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                rlEmptyAddressList.setVisibility(View.GONE);
                //Refresh list view with updated addresses:
                if (processAllAddressResponse(addressResponseObject)) {
                    ArrayList<Address> list = addressResponseObject.getAddresses();
                    // The header decision is made on the server's order before the primary address
                    // is moved to the top.
                    boolean shouldDisplay = isHeaderAvailable(list);
                    toProcess = AddressUtils.getPrimaryOnTop(list);
                    InformationMessageAddress informationMessageAddress = addressResponseObject.getInformationMessageAddress();
                    if (addressBookRecyclerView != null) {
                        addressBookRecyclerView.setData(toProcess);
                        if (informationMessageAddress != null) {
                            addressBookRecyclerView.setMessageUpdateAddress(informationMessageAddress.getAddressMessage());
                        }
                    }
                    // The header needs both a flagged address and an information message from the
                    // server.
                    if (shouldDisplay && informationMessageAddress != null) {
                        tvHeaderAddressMsg.setVisibility(View.VISIBLE);
                        // The header message becomes the text, and the help link becomes the URL
                        // opened by the trailing icon.
                        Spannable spannable = getSpannableForAddressHelpLink(informationMessageAddress.getHeaderMessage(), informationMessageAddress.getHelpLink());
                        tvHeaderAddressMsg.setMovementMethod(LinkMovementMethod.getInstance());
                        tvHeaderAddressMsg.setText(spannable, TextView.BufferType.SPANNABLE);
                        //Track interception page only if we are showing the header.
                        trackAppState();
                    } else {
                        tvHeaderAddressMsg.setVisibility(View.GONE);
                    }
                    onListLoaded();
                    try {
                        HashMap<String, Object> data =new HashMap<>();
                        // "Yes" when any address requires KYC but has an empty national id,
                        // otherwise "No".
                        data.put(" kyc_appeard" , isKyc(toProcess));
                        AnalyticsTracker.trackEventAction("eventKYCShown", getPageName(), data);
                    } catch (Exception e) {
                        SouqLog.d("Error in cancel order tracking - OderDetails", e);
                    }
                }
            } else {
                showEmptyTemplate();
            }
            // Runs on both the filled and empty paths, closing the loader opened by the request.
            hideLoader();
        } else if ((taskCode instanceof Integer) && (int) taskCode == 5) {

            // Status 1 shows the loader again and reloads the list under code 7 with this fragment
            // as handler; any other status just closes the loader.
            int status = ((EditAddressResponseObject) taskResponse).getSuccess();
            //Reload the list when the update succeeded
            if (status == 1) {
                //Show loader
                showLoader();
                //Refresh list view with updated addresses:
                addressModule.getAllAddress(SQApplication.getSqApplicationContext(), 7, this);

            } else {
                SouqLog.w("onComplete : update address has some error");
                hideLoader();
            }
        } else if ((taskCode instanceof Integer) && (int) taskCode == 6) {
            DeleteAddressResponseObject deleteAddressResponseObject = (DeleteAddressResponseObject) taskResponse;
            // Success is a string compared with "1"; any other value reports a failed delete to
            // the subclass.
            if (deleteAddressResponseObject.getSuccess().equals("1")) {
                if (deleted_address_cust_id > 0) {
                    enableBackButtonAfterDeleteAddress(deleted_address_cust_id);
                    // The Address stored under "OrderObj" is removed from disk if it is the one
                    // just deleted, so it is not read back later.
                    Address addressObject = Utility.deserializeObject(SQApplication.getSqApplicationContext(), "OrderObj");
                    if (addressObject != null && addressObject.getId_customer_address() == deleted_address_cust_id) {
                        SQApplication.getSqApplicationContext().deleteFile("OrderObj");
                    }
                }
                onAddressDelete(true);
            } else {
                onAddressDelete(false);
            }
            hideLoader();
        } else if ((taskCode instanceof Integer) && (int) taskCode == 11) {
            GetVerifiedNumbersResponseObject getVerifiedNumbersResponseObject = (GetVerifiedNumbersResponseObject) taskResponse;
            // The customer's number and the address numbers are handed to
            // VerifiedMobileNumbersUtil to build its list.
            VerifiedMobileNumbersUtil.convertMobileVerificationResponseToList(getVerifiedNumbersResponseObject.getCustomerMobileNumber(), getVerifiedNumbersResponseObject.getAddressNumbers());
            hideLoader();
        }
    }

    /**
     * Stops at the first address that must be updated or is intercepted; an empty list returns
     * false.
     */
    private boolean isHeaderAvailable(ArrayList<Address> list) {
        boolean shouldDisplay = false;
        for (int i = 0; i < list.size(); i++) {
            shouldDisplay = (list.get(i).isShould_be_updated() || list.get(i).hasInterceptAddress());
            if (shouldDisplay) {
                break;
            }
        }
        return shouldDisplay;
    }

    /**
     * Builds the header text with a trailing help icon that opens the help link.
     */
    @NonNull
    private Spannable getSpannableForAddressHelpLink(String href, final String hrefTitle) {
        /*Create an ImageSpan so that we can align it with the text in bottom.*/
        ImageSpan imageSpan = new ImageSpan(activity, R.drawable.circled_question, ImageSpan.ALIGN_BOTTOM);

        // The trailing non-breaking space means the converted text always has at least one
        // character, so end_index - 1 is never negative; the last character is where the icon
        // goes. The header may contain HTML, which Html.fromHtml renders.
        String htmlString = href + "&nbsp;  ";
        Spanned spannedString = Html.fromHtml(htmlString);
        // The plain string is used only for its length; the spans stay in spannedString.
        String unwrappedText = spannedString.toString();
        int end_index = unwrappedText.length();

        /* Create a spannable string object to establish a link between text and imageSpan object . */
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(spannedString);
        // The icon replaces the last character, and the exclusive flags keep it from spreading to
        // text inserted at either edge.
        spannable.setSpan(imageSpan, end_index - 1, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        /* Attach Click event to ImageSpan similar to TextView. */
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // An empty or null link makes the icon do nothing.
                if (!TextUtils.isEmpty(hrefTitle)) {
                    openContactUsFragment(hrefTitle);
                }
            }
        }, end_index - 1, end_index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    private void openContactUsFragment(String hrefTitle) {
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        Bundle bundle = new Bundle();
        // The help link is passed to the contact screen under the "url" key.
        bundle.putString("url", hrefTitle);
        contactUsFragment.setArguments(bundle);
        addToBackStack(activity, contactUsFragment, true);
    }

    @Override
    public void onError(Object taskCode, SQException ex) {
        super.onError(taskCode, ex);
        // Each code is only logged; nothing is retried here.
        if ((taskCode instanceof Integer) && (int) taskCode == 7) {
            SouqLog.e("onError : getaddress has some error.");
        } else if ((taskCode instanceof Integer) && (int) taskCode == 5) {
            SouqLog.w("onError : update address has some error");
        } else if ((taskCode instanceof Integer) && (int) taskCode == 6) {
            SouqLog.w("onError : delete address has some error");
            // A failed delete keeps the back lock, since the address still exists.
        } else {
            if ((ex.getErrorKey() != null) && (ex.getErrorKey().equalsIgnoreCase("SESSION_EXPIRED_EXCEPTION"))) {
            }
        }

        try {
            // The empty layout appears only if the recycler has no data, so a failed reload keeps
            // an earlier list on screen.
            if (addressBookRecyclerView != null && (addressBookRecyclerView.getData() == null || (addressBookRecyclerView.getData() != null && addressBookRecyclerView.getData().isEmpty()))) {
                showEmptyTemplate();
            }
        } catch (Exception e) {
            SouqLog.d("Error in showing address list empty", e);
        }
        hideLoader();
    }

    public void requestAllAddress(BaseModule.OnBusinessResponseHandler handler) {
        if (addressModule == null) {
            addressModule = new AddressModule();
        }
        // With a different handler, the code 7 result goes there and this fragment does not render
        // it.
        if (handler == null) {
            handler = this;
        }
        showLoader();
        addressModule.getAllAddress(SQApplication.getSqApplicationContext(), 7, handler);
    }

    /**
     * Requests the CBT country list.
     */
    public void requestCbtCountries() {
        // The code 3 result stores the countries and then requests all addresses.
        showLoader();
        addressModule.getCBTCountries(activity, 3, this);
    }

    /**
     * Saves the default address from the list and, when the "addressIdToSelect" preference is
     * above 0, marks that address as default. Returns false for a null or empty list.
     */
    public boolean processAllAddressResponse(AddressGetAllAddressResponseObject addressResponseObject) {
        boolean isAddressFilled = false;
        ArrayList<Address> addressList = addressResponseObject.getAddresses();
        if (addressList != null && addressList.size() > 0) {
            Utility.saveDefaulAddresstFromList(SQApplication.getSqApplicationContext(), addressList);
            int addressId = PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "addressIdToSelect", 0);
            if (addressId > 0) {
                Utility.markDefaultFromPreference(addressResponseObject.getAddresses(), addressId);
            }
            isAddressFilled = true;
        }
        return isAddressFilled;
    }

    /**
     * Called only when the header is shown, so the page load is recorded only for the intercept
     * view.
     */
    private void trackAppState() {
        try {
            HashMap<String, Object> trackingBaseMap = getTrackingBaseMap();
            trackingBaseMap.put("eVar16", getPageName());
            trackPageLoad(getPageName(), trackingBaseMap);
        } catch (Exception e) {
            SouqLog.d("Error in update list address tracking - AddressList page", e);
        }

    }

    private String isKyc(ArrayList<Address> toProcess) {
        String isKycRequired = "No";
        if (null != toProcess && toProcess.size() > 0) {
            for (Address address : toProcess) {
                KycDetails kycDetails = address.getKycDetails();
                if (kycDetails != null && kycDetails.isKycRequired() && TextUtils.isEmpty(kycDetails.getNationalId())) {
                    isKycRequired = "Yes";
                    break;
                }
            }
        }
        return isKycRequired;
    }

    private void openAddAddress() {
        // After the add screen reports back, the subclass hook runs, then the list reloads under
        // code 7.
        AddAddressFragment fragment = AddAddressFragment.getInstance();
        fragment.setAddAddressListener(new AddAddressFragment.AddAddressListener() {
            @Override
            public void onAddressAdded(boolean added) {
                onAddressAdd(added);
                showLoader();
                addressModule.getAllAddress(SQApplication.getSqApplicationContext(), 7, BaseListAdress.this);
            }
        });
        addToBackStack(activity, fragment,true,true);
    }
}
