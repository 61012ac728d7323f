/*
 * Drives an address entry form. It inflates one layout and then chains server requests: the
 * country list first, then the chosen country's phone formats, and then the governorate, city and
 * region lists that fill three AutoCompleteTextView dropdowns. onComplete receives every reply and
 * tells them apart by an Integer code (3 countries, 8 country info, 12 governorates) or by an
 * AddressRequestIdentifier whose request id is 1 for cities and 2 for regions. Each dropdown keeps
 * two id-to-name maps, one for all loaded items and one for the current choice, and
 * fillAddressFromFields builds an Address from those maps rather than from the visible text.
 * Picking a governorate requests its cities, and picking a city requests its regions.
 * validateValues checks every field against the per-country AddressConfig and colours each field's
 * divider red or normal.
 */
package com.belvovex.app.fragment.address;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.GetCBTCountriesResponseObject;
import com.belvovex.apimanager.response.GetCitiesAndParamResponseObject;
import com.belvovex.apimanager.response.GetCountryCitiesandparamResponseObject;
import com.belvovex.apimanager.response.GetCountryInfoandparamResponseObject;
import com.belvovex.apimanager.response.GovernorateResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.Governorate;
import com.belvovex.apimanager.response.getcountrycitiesandparam.City;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;
import com.belvovex.apimanager.response.getcountrycitiesandparam.Regions;
import com.belvovex.apimanager.response.getcountryinfoandparam.Formats;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.MobileNumberUtils;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.VerifiedMobileNumbersUtil;
import com.belvovex.businesslayer.address.AddressConfig;
import com.belvovex.businesslayer.address.AddressField;
import com.belvovex.businesslayer.address.Config;
import com.belvovex.businesslayer.module.AddressModule;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.businesslayer.utils.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object is the listener for clicks, touches, spinner selection, text changes, dialog buttons
 * and module responses. Each callback therefore switches on the view id or the response message to
 * find out which source fired.
 */
public class BaseAddressFragment extends BaseSouqFragment
        implements BaseModule.OnBusinessResponseHandler,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener, View.OnTouchListener, TextWatcher ,
        SouqDialog.SouqDialogEventListener {
    /**
     * Inflated once in onCreateView and then kept, so a rebuilt view hierarchy reuses the same
     * widgets and their state. Every findViewById in this class searches this view.
     */
    public View parentView;
    public ScrollView scrollView;
    public TextView cityText, areaText, tvErrorBottomGovernorate, tvErrorBottomCity, tvErrorBottomArea;
    public TextView locationTypeText, governorateText;
    public TextView isdCodeMobileNo;
    public TextView isdCodeLandline;
    public Spinner locationSpinner;
    public EditText etFirstName;
    public EditText etLastName;
    public EditText etStreetName;
    public EditText etBuildingName;
    public EditText etAvenue;
    public EditText etBlockNo;
    public TextInputLayout etBlockLayout;
    public TextInputLayout etAvenueLayout;
    public EditText etAppartment;
    public EditText etFloorNumber;
    public EditText etNearestLandM;
    public EditText etMobileNumber;
    public EditText etLandlineNumber;
    public EditText etShippingNote;
    public Button btnActionbutton;
    public CheckBox chkDontCall;
    /**
     * Country code used as the key for config.getConfiguration. It is set by
     * setUserSelectedCountry or by a touch-driven country spinner change, and it is compared with
     * the parent country code to build the ship-to argument of each request.
     */
    public String userSelectedCountry;
    public AddressModule addressModule;
    public AddressActionListener addressActionListener;
    /**
     * Raw list from the last city reply (request id 1). updateSpinnerCity and fillInformation
     * search it by id; it is null until that reply arrives.
     */
    public ArrayList<City> cityList;
    /**
     * Raw list from the last governorate reply (code 12). It is null before that reply, which
     * makes fillInformation build a one-item adapter from the saved address instead.
     */
    public ArrayList<Governorate> listGovernorate;
    public Config config;
    public Spinner countrySpinner;
    public TextView countryText;
    /**
     * Set to true by onTouch on an ACTION_DOWN over the country spinner or any dropdown. The
     * country, governorate and city selection handlers do nothing while it is false, so selections
     * made before the first touch start no requests. No shown code sets it back to false.
     */
    public boolean shouldSpinnerTakeInput = false;
    /**
     * Set to true at the start of each validateValues call. Once it is true, a country change
     * re-runs validation, so the error colours follow the new country's rules.
     */
    public boolean isValuedValidated = false;
    public View viewStreetDiv, viewBuildingDiv, viewMobileDiv, viewLandline, viewBlockDiv, viewAvenueDiv, viewFirstName, viewSecondName;
    public AutoCompleteTextView governorateSpinnerAutoComplete, regionSpinnerAutocomplete,citySpinnerAutocomplete;
    public View viewCountryDivider;
    /**
     * First landline and mobile formats from the country info reply (code 8). validateValues skips
     * both phone length checks while mobileNumberFormat is still null.
     */
    public Formats landlineNumberFormat;
    public Formats mobileNumberFormat;
    public View viewGovernorateDivider,viewCityDivider,viewAreaDivider,viewLocationTypeDiv;
    /**
     * Monitors held while getRegionList, getCityList and getGovernorateList turn their maps into
     * lists.
     */
    public final Object regionLock = new Object();
    public final Object cityLock = new Object();
    public final Object governorateLock = new Object();
    public LinearLayout verifiedLinearLayout;
    /**
     * International numbers loaded from VerifiedMobileNumbersUtil each time country info arrives.
     * A null or empty list means no typed number counts as verified.
     */
    public ArrayList<String> verifiedMobileNumbers;
    /**
     * Tracks whether the verified badge is showing for the current mobile text.
     * handleIfMobileVerified updates it on each mobile edit.
     */
    public boolean isCurrentMobileNumberVerified = false;
    /**
     * On the edit screen, the first country info reply keeps the number already in the field.
     * Every later reply swaps in a verified number for the new ISD code, or clears the field if
     * there is none.
     */
    public boolean isCountryCodeFirstUse = true;


    public LinearLayout llViewGovernorateDivider,llViewCityDivider,llViewAreaDivider;

    /**
     * Each dropdown has a pair of maps keyed by item id. The all-items map is filled from the list
     * given to setDataInAdapter. Every write path clears the selected map before its put, so it
     * holds at most one entry, which fillAddressFromFields and requestRegion read as the current
     * choice.
     */
    public HashMap<Integer, String> mapSelectedRegion = new HashMap<>(1);
    public HashMap<Integer, String> mapAllRegions = new HashMap<>();
    public HashMap<Integer, String> mapSelectedCity = new HashMap<>(1);
    public HashMap<Integer, String> mapAllCities = new HashMap<>();
    public HashMap<Integer, String> mapSelectedGovernorate = new HashMap<>(1);
    public HashMap<Integer, String> mapAllGovernorates = new HashMap<>();
    /**
     * Governorate id that the current city list was requested for, taken from the identifier
     * source when the city reply arrives; a source of 0 is stored as null.
     * governorateValueValidation accepts the typed governorate only if its id equals this value.
     */
    public Integer selectedGoverForCity = null;
    /**
     * City id that the current region list was requested for, taken from the region reply's
     * identifier. cityValueValidationn accepts the typed city only when its id equals this value,
     * so a city whose regions never arrived fails that check.
     */
    public Integer selectedCityForRegion = null;

    /**
     * Region spinner first item selected listener
     **/
    public AdapterView.OnItemClickListener onItemClickListenerArea = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's row id, cast to int, is the key looked up in mapAllRegions. It must
            // therefore equal the key that convertListToMap stored for that row.
            performItemClick((int)id, regionSpinnerAutocomplete,mapSelectedRegion,mapAllRegions);
        }
    };

    /**
     * City  first item selected listener
     **/
    public AdapterView.OnItemClickListener onItemClickListenerCity = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking the city that is already selected returns early. The region row is then
            // neither hidden nor requested again.
            if(handlingClickOnSameItemOfAdapter(id,mapSelectedCity)){
                return;
            }
            afterItemselectedOnCitySpinner((int)id);
        }
    };

    /**
     * Order matters here. performItemClick must store the city first, because requestRegion reads
     * the city id back from mapSelectedCity. The region row is hidden until the region reply
     * decides whether to show it again.
     */
    private  void afterItemselectedOnCitySpinner(final int id){
        // Runs only after a touch, so a city set in code, for example through callWithoutFilter,
        // starts no region request.
        if(shouldSpinnerTakeInput) {
            performItemClick(id, citySpinnerAutocomplete,mapSelectedCity,mapAllCities);
            viewCityDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
            tvErrorBottomCity.setVisibility(View.GONE);

            areaText.setVisibility(View.GONE);
            regionSpinnerAutocomplete.setVisibility(View.GONE);
            llViewAreaDivider.setVisibility(View.GONE);
            viewAreaDivider.setVisibility(View.GONE);
            ArrayList<Regions> realList = getRegionList();
            if(realList!=null){
                realList.clear();
            }
            requestRegion();
        }
    }

    /**
     * Same cascade one level up. It stores the governorate, clears its error, hides the region row
     * and requests the cities of that governorate.
     */
    private  void afterItemSelectedOnGovrSpinner(int id){
        if(shouldSpinnerTakeInput){
            performItemClick(id, governorateSpinnerAutoComplete, mapSelectedGovernorate, mapAllGovernorates);
            viewGovernorateDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
            tvErrorBottomGovernorate.setVisibility(View.GONE);
            getCityList().clear();
            getGovernorateList().clear();
            areaText.setVisibility(View.GONE);
            regionSpinnerAutocomplete.setVisibility(View.GONE);
            llViewAreaDivider.setVisibility(View.GONE);
            viewAreaDivider.setVisibility(View.GONE);
            // The governorate id is both the identifier source and the gov_id argument. When the
            // city reply arrives, selectedGoverForCity becomes this id; the false flag marks a
            // user pick rather than an automatic one.
            requestCity(null,id,false);
        }
    }


    /**
     * Governorate  first item selected listener
     **/
    public AdapterView.OnItemClickListener onItemClickListenerGovr = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Picking the already selected governorate returns early, so the city list is not
            // requested again and the current city choice survives.
            if(handlingClickOnSameItemOfAdapter(id,mapSelectedGovernorate)){
                return;
            }
            afterItemSelectedOnGovrSpinner((int)id);
        }
    };

    /**
     * This method returns true if user is again clicking on same list item
     */
    private boolean handlingClickOnSameItemOfAdapter(long id,HashMap<Integer, String> mapSelectedResults){
        // Compares the click with the first key of the selected map, which is its only key. For
        // example, a stored {7=name} and a click with id 7 return true; id -1 or an empty map
        // returns false.
        boolean result=false;
        if(mapSelectedResults!=null&& !mapSelectedResults.isEmpty()) {
            List<Integer> keys = new ArrayList<Integer>(mapSelectedResults.keySet());
            if (id!=-1&&id==keys.get(0)) {
                result=true;
            }
        }
        return result;
    }

    /**
     * Stores the clicked item as the only selected item of the given map
     */
    private void performItemClick(int position, AutoCompleteTextView autoCompleteTextView, HashMap<Integer, String> mapSelected, HashMap<Integer, String> mapAll){
        // Clicks at INVALID_POSITION (-1) are dropped and the previous choice stays. Otherwise the
        // selected map is replaced by one entry from mapAll; its value is null if that id was
        // never loaded.
        if(position!=AdapterView.INVALID_POSITION){
            mapSelected.clear();
            mapSelected.put(position, mapAll.get(position));
            // Clears any error message set on the field earlier, such as a validation error.
            autoCompleteTextView.setError(null);
        }
    }

    /**
     * Adding loadConfiguration data to the screen fields
     */
    private void loadConfiguration() {
        // Runs when the country list loads and on every country change, so the labels, field
        // visibility and the country spinner's enabled state follow userSelectedCountry. Each
        // label gets a trailing asterisk when its field is mandatory.
        AddressConfig addressConfig = config.getConfiguration(userSelectedCountry);

        final TextInputLayout textInputLayoutFirstName = (TextInputLayout) parentView.findViewById(R.id.tilteLayout);

        if (addressConfig.getFirstNameConfig().getIsMandatory()) {
            textInputLayoutFirstName.setHint(getResString(R.string.address_first_name) + "*");
        } else {
            textInputLayoutFirstName.setHint(getResString(R.string.address_first_name));
        }

        final TextInputLayout textInputLayoutSecondName = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutSecondName);

        if (addressConfig.getLastNameConfig().getIsMandatory()) {
            textInputLayoutSecondName.setHint(getResString(R.string.last_name) + "*");
        } else {
            textInputLayoutSecondName.setHint(getResString(R.string.last_name));
        }

        if (addressConfig.getCountryConfig().getIsMandatory()) {
            countryText.setText(getResString(R.string.please_select_country) + "*");
        } else {
            countryText.setText(getResString(R.string.please_select_country));
        }

        if (addressConfig.getCityConfig().getIsMandatory()) {
            cityText.setText(getResString(R.string.select_city) + "*");
        } else {
            cityText.setText(getResString(R.string.select_city));
        }
        if (addressConfig.getRegionConfig().getIsMandatory()) {
            areaText.setText(getResString(R.string.area) + "*");
        } else {
            areaText.setText(getResString(R.string.area));
        }

        // This rule may be null. A null governorate rule counts as optional and gets the plain
        // label.
        AddressField governorateConfig=addressConfig.getGovernorateConfig();
        if (governorateConfig!=null&&governorateConfig.getIsMandatory()) {
            governorateText.setText(getResString(R.string.select_governorate) + "*");
        } else {
            governorateText.setText(getResString(R.string.select_governorate));
        }

        final TextInputLayout textInputLayoutstreet = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutstreet);

        if (addressConfig.getStreetNameConfig().getIsMandatory()) {
            textInputLayoutstreet.setHint(getResString(R.string.street_name) + "*");
        } else {
            textInputLayoutstreet.setHint(getResString(R.string.street_name));
        }

        final TextInputLayout textInputLayoutBuildingName = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutBuildingName);
        if (addressConfig.getBuildingConfig().getIsMandatory()) {
            textInputLayoutBuildingName.setHint(getResString(R.string.building_mandate) + "*");
        } else {
            textInputLayoutBuildingName.setHint(getResString(R.string.building_mandate));
        }

        final TextInputLayout blockTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.etBlockLayout);
        if (addressConfig.getBlockConfig().getIsMandatory()) {
            blockTextInputLayout.setHint(getResString(R.string.block) + "*");
        } else {
            blockTextInputLayout.setHint(getResString(R.string.block));
        }

        final TextInputLayout avenueTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.etAvenueLayout);
        if (addressConfig.getAvenueConfig().getIsMandatory()) {
            avenueTextInputLayout.setHint(getResString(R.string.avenue) + "*");
        } else {
            avenueTextInputLayout.setHint(getResString(R.string.avenue));
        }

        final TextInputLayout floorNumberTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutFloorNumber);
        if (addressConfig.getFloorConfig().getIsMandatory()) {
            floorNumberTextInputLayout.setHint(getResString(R.string.floor_number) + "*");
        } else {
            // The optional floor hint uses a different string resource from the mandatory one. The
            // landmark and shipping note below work the same way, while apartment and landline use
            // one string for both cases.
            floorNumberTextInputLayout.setHint(getResString(R.string.floor_optional));
        }

        final TextInputLayout aprtmentTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutApartment);
        if (addressConfig.getApartmentConfig().getIsMandatory()) {
            aprtmentTextInputLayout.setHint(getResString(R.string.apartment_optional) + "*");
        } else {
            aprtmentTextInputLayout.setHint(getResString(R.string.apartment_optional));
        }

        final TextInputLayout nearestLandmarkTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutNearestLandmark);
        if (addressConfig.getLandmarkConfig().getIsMandatory()) {
            nearestLandmarkTextInputLayout.setHint(getResString(R.string.nearest_landmark) + "*");
        } else {
            nearestLandmarkTextInputLayout.setHint(getResString(R.string.nearest_optional));
        }

        if (addressConfig.getLocationTypeConfig().getIsMandatory()) {
            locationTypeText.setText(getResString(R.string.location_type) + "*");
        } else {
            locationTypeText.setText(getResString(R.string.location_type));
        }

        final TextInputLayout mobileNumberTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutMobileNumber);
        if (addressConfig.getMobileConfig().getIsMandatory()) {
            mobileNumberTextInputLayout.setHint(getResString(R.string.mobile_number) + "*");
        } else {
            mobileNumberTextInputLayout.setHint(getResString(R.string.mobile_number));
        }

        final TextInputLayout landlineNumberTextInputLayout = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutLandlineNumber);
        if (addressConfig.getLandlineConfig().getIsMandatory()) {
            landlineNumberTextInputLayout.setHint(getResString(R.string.landline_optional) + "*");
        } else {
            landlineNumberTextInputLayout.setHint(getResString(R.string.landline_optional));
        }

        final TextInputLayout mTextInputLayoutShippingNote = (TextInputLayout) parentView
                .findViewById(R.id.textInputLayoutShippingNote);
        if (addressConfig.getShippingNoteConfig().getIsMandatory()) {
            mTextInputLayoutShippingNote.setHint(getResString(R.string.shipping_notes) + "*");
        } else {
            mTextInputLayoutShippingNote.setHint(getResString(R.string.shipping_notes_msg));
        }

        // A disabled country rule hides the country label. The spinner is disabled too, so the
        // user cannot switch countries on this screen.
        if (addressConfig.getCountryConfig().isEnabled()) {
            countryText.setVisibility(View.VISIBLE);
        } else {
            countryText.setVisibility(View.GONE);
        }

        countrySpinner.setEnabled(addressConfig.getCountryConfig().isEnabled());

        // A field visibility of 0 shows the layout and any other value hides it. The block and
        // avenue layouts hidden here are also left out by fillAddressFromFields and by the block
        // and avenue checks in validateValues.
        textInputLayoutBuildingName.setVisibility(addressConfig.getBuildingConfig().getFieldVisibility() == 0 ?
                View.VISIBLE : View.GONE);
        textInputLayoutstreet.setVisibility(addressConfig.getStreetNameConfig().getFieldVisibility() == 0 ?
                View.VISIBLE : View.GONE);
        etBlockLayout.setVisibility(addressConfig.getBlockConfig().getFieldVisibility() == 0 ?
                View.VISIBLE : View.GONE);
        etAvenueLayout.setVisibility(addressConfig.getAvenueConfig().getFieldVisibility() == 0 ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Prepare Country Spinner from received Country List.
     */
    private void onCountryListLoaded() {
        // Order matters: the labels must reflect the current country before the spinner is filled.
        // The country info request then fetches the phone formats for that same country.
        loadConfiguration();
        // Fills the country spinner from the list held by config and passes along the current
        // country code.
        AddressHelper.setCountrySpinnerValues(activity, config, countrySpinner, userSelectedCountry);
        requestCountryInfo();
    }

    /**
     * Rebuilds City objects from the id-to-name map and turns each Integer key back into a String
     * id. Null keys are skipped, and the order follows HashMap iteration rather than the sorted
     * order the list arrived in.
     */
    private ArrayList<City> convertMapCityToList(HashMap<Integer, String> mapCity) {
        ArrayList<City> realList = new ArrayList<>();
        if (mapCity != null && !mapCity.isEmpty()) {
            for (Map.Entry<Integer, String> entry : mapCity.entrySet()) {
                if (entry.getKey() != null) {
                    City city = new City();
                    city.setId_city(String.valueOf(entry.getKey()));
                    city.setCity_name(entry.getValue());
                    realList.add(city);
                }
            }
        }
        return realList;
    }

    /**
     * Same rebuild for governorates: each Integer key becomes a String id, and null keys are
     * skipped.
     */
    private ArrayList<Governorate> convertMapGovernorateToList(HashMap<Integer, String> mapGovr) {
        ArrayList<Governorate> realList = new ArrayList<>();
        if (mapGovr != null && !mapGovr.isEmpty()) {
            for (Map.Entry<Integer, String> entry : mapGovr.entrySet()) {
                if (entry.getKey() != null) {
                    Governorate governorate = new Governorate();
                    governorate.setId(String.valueOf(entry.getKey()));
                    governorate.setName(entry.getValue());
                    realList.add(governorate);
                }
            }
        }
        return realList;
    }

    /**
     * Region ids stay Integer and go straight into setId_region. A Regions object is made for
     * every entry but added only when its key is non-null.
     */
    private ArrayList<Regions> convertMapRegionToList(HashMap<Integer, String> mapRegion) {
        ArrayList<Regions> realList = new ArrayList<>();
        if (mapRegion != null && !mapRegion.isEmpty()) {
            for (Map.Entry<Integer, String> entry : mapRegion.entrySet()) {
                Regions region = new Regions();
                if (entry.getKey() != null) {
                    region.setId_region(entry.getKey());
                    region.setRegion_name(entry.getValue());
                    realList.add(region);
                }
            }
        }
        return realList;
    }

    /**
     * Adds each item of a freshly loaded list to the matching all-items map, chosen by the
     * element's runtime type. It never clears a map, so callers clear first when a list must
     * replace the old one rather than extend it. A repeated id keeps the later name.
     */
    private void convertListToMap(List<?> realList) {

        List<?> list = realList;
        for (int index = 0; index < list.size(); index++) {
            Object object = list.get(index);
            if (object instanceof Governorate) {

                Governorate governorate = (Governorate) object;
                // Governorate and city ids arrive as strings and become Integer keys, so "14" maps
                // to 14. A non-numeric id throws NumberFormatException.
                mapAllGovernorates.put(Integer.valueOf(governorate.getId()), governorate.getName());

            } else if (object instanceof City) {

                City city = (City) object;
                mapAllCities.put(Integer.parseInt(city.getId_city()), city.getCity_name());

            } else if (object instanceof Regions) {
                Regions regions = (Regions) object;
                mapAllRegions.put(regions.getId_region(), regions.getRegion_name());
            }

        }
    }

    /**
     * Base defaults for the page hooks: no deep link page id, no screen name, a fixed page name
     * and no toolbar menu.
     */
    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getPageName() {
        return "Address";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This screen shows a back arrow in place of the hamburger menu.
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls
        if (parentView == null) {
            // Inflated with attachToRoot false, because the fragment's container attaches the
            // returned view itself.
            parentView = inflater.inflate(R.layout.fragment_address_layout, container, false);
            // findViews must run first, since the listener setup below uses the widgets it
            // assigns. config and addressModule must exist before requestCbtCountries reads the
            // country list and sends its request.
            findViews();
            config = new Config();
            addressModule = new AddressModule();
            etFirstName.requestFocus();
            // Fills the location type spinner. Later code treats position 0 as no choice, 1 as
            // home and 2 as business.
            AddressHelper.setTimeAndLocationType(activity, locationSpinner);
            locationTypeText.setVisibility(View.VISIBLE);
            setOnClickListener();
            setOnTouchListener();
            setOnItemSelectedListener();
            setTextChangeListeners();
            // Starts the request chain: country list, then country info. onComplete or onError
            // hides the loader that these requests show.
            requestCbtCountries();
        }
        return parentView;
    }

    /**
     * Find all view
     */
    private void findViews() {
        scrollView = parentView.findViewById(R.id.scrollview_address);
        btnActionbutton = parentView.findViewById(R.id.btn_actionbutton);
        etFirstName = parentView.findViewById(R.id.etFirstName);
        etLastName = parentView.findViewById(R.id.etSecondName);
        etStreetName = parentView.findViewById(R.id.etStreetName);
        etBuildingName = parentView.findViewById(R.id.etBuildingName);
        etAvenue = parentView.findViewById(R.id.etAvenue);
        etBlockNo = parentView.findViewById(R.id.etBlockNo);
        etFloorNumber = parentView.findViewById(R.id.etFloorNumber);
        etAppartment = parentView.findViewById(R.id.etAppartment);
        etNearestLandM = parentView.findViewById(R.id.etNearestLandM);
        etMobileNumber = parentView.findViewById(R.id.etMobileNumber);
        isdCodeMobileNo = parentView.findViewById(R.id.isd_code);
        isdCodeLandline = parentView.findViewById(R.id.isd_code_landline);
        locationTypeText = parentView.findViewById(R.id.location_type_text);
        etLandlineNumber = parentView.findViewById(R.id.etLandlineNumber);
        etShippingNote = parentView.findViewById(R.id.etShippingNote);
        viewAreaDivider= parentView.findViewById(R.id.viewAreaDivider);
        viewCityDivider= parentView.findViewById(R.id.viewCityDivider);
        viewGovernorateDivider= parentView.findViewById(R.id.viewGovernorateDivider);
        viewCountryDivider = parentView.findViewById(R.id.viewCountryDivider);
        viewLocationTypeDiv = parentView.findViewById(R.id.viewLocationTypeDiv);

        llViewGovernorateDivider = parentView.findViewById(R.id.llViewGovernorateDivider);
        llViewCityDivider = parentView.findViewById(R.id.llViewCityDivider);
        llViewAreaDivider = parentView.findViewById(R.id.llViewAreaDivider);

        tvErrorBottomGovernorate= parentView.findViewById(R.id.tv_error_governorate_spinner_autocomplete);
        tvErrorBottomCity= parentView.findViewById(R.id.tv_error_city_spinner_autocomplete);
        tvErrorBottomArea= parentView.findViewById(R.id.tv_error_Area_spinner_autocomplete);

        viewStreetDiv = parentView.findViewById(R.id.viewStreetDiv);
        viewBuildingDiv = parentView.findViewById(R.id.viewBuildingDiv);
        viewMobileDiv = parentView.findViewById(R.id.viewMobileDiv);
        viewLandline = parentView.findViewById(R.id.viewLandline);
        viewBlockDiv = parentView.findViewById(R.id.viewBlockDiv);
        viewAvenueDiv = parentView.findViewById(R.id.viewAvenueDiv);
        viewFirstName = parentView.findViewById(R.id.viewFirstName);
        viewSecondName = parentView.findViewById(R.id.viewSecondName);
        locationTypeText = parentView.findViewById(R.id.location_type_text);
        areaText = parentView.findViewById(R.id.area_text);
        countryText = parentView.findViewById(R.id.countryText);
        governorateText = parentView.findViewById(R.id.governorate_text);

        cityText = parentView.findViewById(R.id.city_text);
        chkDontCall = parentView.findViewById(R.id.chkDontCall);
        countrySpinner = parentView.findViewById(R.id.countrySpinner);
        governorateSpinnerAutoComplete = parentView.findViewById(R.id.governorate_spinner_autocomplete);
        // A threshold of 0 lets each dropdown filter and open with no typed characters.
        // callWithoutFilter raises it only for the length of one setText call.
        governorateSpinnerAutoComplete.setThreshold(0);
        citySpinnerAutocomplete= parentView.findViewById(R.id.city_spinner_autocomplete);
        citySpinnerAutocomplete.setThreshold(0);
        regionSpinnerAutocomplete = parentView.findViewById(R.id.area_spinner_autocomplete);
        regionSpinnerAutocomplete.setThreshold(0);
        locationSpinner = (Spinner) parentView.findViewById(R.id.location_spinner);
        etBlockLayout = parentView.findViewById(R.id.etBlockLayout);
        etAvenueLayout = parentView.findViewById(R.id.etAvenueLayout);
        verifiedLinearLayout = parentView.findViewById(R.id.ll_verified_layout);
        // The item-click listeners are attached as soon as the views are found, so the governorate
        // and city cascades work from the first pick.
        regionSpinnerAutocomplete.setOnItemClickListener(onItemClickListenerArea);
        citySpinnerAutocomplete.setOnItemClickListener(onItemClickListenerCity);
        governorateSpinnerAutoComplete.setOnItemClickListener(onItemClickListenerGovr);

    }

    /**
     * add click listener to all view
     */
    private void setOnClickListener() {
        btnActionbutton.setOnClickListener(this);
    }

    /**
     * Set drop down click listener
     */
    private void setOnItemSelectedListener() {
        // The location spinner is also routed to onItemSelected, which only recolours its divider.
        countrySpinner.setOnItemSelectedListener(this);
        locationSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Set all touch Listeners.
     */
    private void setOnTouchListener() {
        // The touch listeners set shouldSpinnerTakeInput and open the dropdowns. onTouch returns
        // false, so the widgets still get the event.
        countrySpinner.setOnTouchListener(this);
        governorateSpinnerAutoComplete.setOnTouchListener(this);
        citySpinnerAutocomplete.setOnTouchListener(this);
        regionSpinnerAutocomplete.setOnTouchListener(this);
    }
    /**
     * assign text change listeners
     */
    private void setTextChangeListeners() {
        // Only these fields recolour their divider while the user types. The name and landline
        // fields have no watcher and keep the colour validateValues gave them.
        etBuildingName.addTextChangedListener(this);
        etMobileNumber.addTextChangedListener(this);
        etStreetName.addTextChangedListener(this);
        etBlockNo.addTextChangedListener(this);
        etAvenue.addTextChangedListener(this);
        regionSpinnerAutocomplete.addTextChangedListener(this);
        citySpinnerAutocomplete.addTextChangedListener(this);
    }
    /**
     * View on click implementation function
     *
     * @param view : Active view
     */
    @Override
    public void onClick(View view) {
        // Only the action button is registered for clicks. The listener set through
        // setAddressActionListener decides what the button does, and nothing happens if no
        // listener was set.
        switch (view.getId()) {
            case R.id.btn_actionbutton:
                if (addressActionListener != null) {
                    addressActionListener.onActionButtonClick();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Reacts only to ACTION_DOWN, so one tap opens a dropdown once instead of again on every
        // move or up event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
                case R.id.countrySpinner:
                    shouldSpinnerTakeInput = true;
                    break;
                case R.id.governorate_spinner_autocomplete:
                    shouldSpinnerTakeInput = true;
                    scrollToTop();
                    performTouchOnAutoCompleteField(governorateSpinnerAutoComplete);
                    break;
                case R.id.city_spinner_autocomplete:
                    shouldSpinnerTakeInput = true;
                    // A city tap while the governorate row is visible but no governorate is chosen
                    // shows a dialog instead of the city list. Its OK button moves focus to the
                    // governorate field through onOkClicked.
                    if(governorateSpinnerAutoComplete.getVisibility()==View.VISIBLE&&mapSelectedGovernorate.isEmpty()){
                        SouqDialog.newInstance().showWithOkButton(
                                this,getString(R.string.please_select_governorate),MobileConstants.ADDRESS_GOVERNORATE_MISSING
                        );
                    }else {
                        scrollToTop();
                        performTouchOnAutoCompleteField(citySpinnerAutocomplete);
                    }
                    break;
                case R.id.area_spinner_autocomplete:
                    shouldSpinnerTakeInput = true;
                    scrollToTop();
                    performTouchOnAutoCompleteField(regionSpinnerAutocomplete);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own focus and cursor handling
        // still runs after this handler.
        return false;
    }


    /**
     * Opens the full list on a tap without losing the typed text. The text is saved, replaced by a
     * space so the dropdown shows, then written back without filtering, and the cursor moves to
     * the end. A field that was empty is left holding that single space.
     */
    public static void performTouchOnAutoCompleteField(AutoCompleteTextView autoCompleteTextView){
        String editTextValue = autoCompleteTextView.getText().toString();
        showAllDropDownOnClick(autoCompleteTextView);
        if(!TextUtils.isEmpty(editTextValue)){
            callWithoutFilter(autoCompleteTextView,editTextValue);
        }
        autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
    }


    public static void showAllDropDownOnClick(AutoCompleteTextView autoCompleteTextView){
        autoCompleteTextView.setEnabled(true);
        autoCompleteTextView.setClickable(true);
        autoCompleteTextView.setText(" ");  // used for working of present menu simultaneously
        autoCompleteTextView.showDropDown(); // To show list on 1st click
    }


    /**
     * Raising the threshold to Integer.MAX_VALUE before setText means the new text is never long
     * enough to filter, so setting a value in code does not narrow or pop up the list. Resetting
     * the threshold to 0 lets later typing filter normally.
     */
    public static void callWithoutFilter(AutoCompleteTextView autoCompleteTextView,String txt){
        autoCompleteTextView.setEnabled(true);
        autoCompleteTextView.setClickable(true);
        autoCompleteTextView.setThreshold(Integer.MAX_VALUE);
        autoCompleteTextView.setText(txt);
        autoCompleteTextView.setThreshold(0);
    }

    /**
     * Same as callWithoutFilter, then disables the field so the user cannot change the value.
     * callWithoutFilterWithDisabilityOnArea uses it for the region field.
     */
    public void callWithoutFilterWithDisability(AutoCompleteTextView autoCompleteTextView,String txt){
        autoCompleteTextView.setThreshold(Integer.MAX_VALUE);
        autoCompleteTextView.setText(txt);
        autoCompleteTextView.setThreshold(0);
        autoCompleteTextView.setEnabled(false);
        autoCompleteTextView.setClickable(false);
    }

    /**
     * Scrolls the screen so that the country divider comes into view
     */
    private void scrollToTop() {
        // Uses the country divider as the scroll anchor and the fragment's root view for the
        // height measurement.
        scrollToTopPosition(parentView, activity.getWindowManager(), scrollView, viewCountryDivider);

    }
    /**
     * Posted to the scroll view so it runs after layout, when the window positions and measured
     * heights are valid.
     */
    public static void scrollToTopPosition(final View mainView, final WindowManager windowManager,
                                           final ScrollView scrollViewLocal, final View viewDivider) {
        scrollViewLocal.post(new Runnable() {
            public void run() {
                int[] positions = new int[2];
                viewDivider.getLocationInWindow(positions);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displaymetrics);
                // The gap is the screen height minus the root view's measured height, and the view
                // scrolls only when that gap is under 150 pixels. For example, a 1920 px screen
                // and an 1800 px root give a gap of 120; a divider at window y 900 then scrolls
                // 780 px past the current scrollY.
                int height = displaymetrics.heightPixels - mainView.getMeasuredHeight();
                if(height<150){
                    int scrollDiff = (positions[1]) - (height);
                    scrollViewLocal.smoothScrollTo(0, scrollDiff + scrollViewLocal.getScrollY());
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only the country and location spinners are handled. Other views, such as the city field
        // that onComplete also registers, fall through to default.
        switch (parent.getId()) {

            case R.id.countrySpinner:
                // Ignored until a touch sets shouldSpinnerTakeInput, so the initial selection made
                // in code neither reloads the configuration nor sends a country info request.
                if (shouldSpinnerTakeInput) {
                    viewCountryDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                    int selectedCountry = countrySpinner.getSelectedItemPosition();
                    // The spinner position is used as an index into config.getCountryList(). The
                    // two stay aligned only while the spinner rows follow that list one to one.
                    userSelectedCountry = config.getCountryList().get(selectedCountry).getCountryCode();
                    loadConfiguration();
                    // Re-validates only after an earlier validateValues call, so a country change
                    // does not flag errors on a form the user has not tried to save.
                    if (isValuedValidated) {
                        validateValues();
                    }
                    requestCountryInfo();
                }
                break;
            case R.id.location_spinner:
                // Has no break, so it falls into default, which only breaks.
                viewLocationTypeDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped when the fragment has no activity, since getResources on a detached fragment
        // throws IllegalStateException.
        if (getActivity() != null) {
            // One watcher serves seven fields. It finds the source by comparing the hash code of
            // the changed Editable with each field's current text, the first match wins, and that
            // field's divider returns to the normal colour.
            if (s.hashCode() == etStreetName.getText().hashCode()) {
                viewStreetDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            } else if (s.hashCode() == etBuildingName.getText().hashCode()) {
                viewBuildingDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            } else if (s.hashCode() == etMobileNumber.getText().hashCode()) {
                viewMobileDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
                // Rechecks the verified badge on each mobile edit, using the trimmed text.
                handleIfMobileVerified(s.toString().trim());
            } else if (s.hashCode() == etBlockNo.getText().hashCode()) {
                viewBlockDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            } else if (s.hashCode() == etAvenue.getText().hashCode()) {
                viewAvenueDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            } else if (s.hashCode() == regionSpinnerAutocomplete.getText().hashCode() && s.length()>1) {
                viewAreaDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                tvErrorBottomArea.setVisibility(View.GONE);
            } else if (s.hashCode() == citySpinnerAutocomplete.getText().hashCode() && s.length()>1) {
                viewCityDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                tvErrorBottomCity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets callers fill the region with a value the user cannot edit.
     */
    public void callWithoutFilterWithDisabilityOnArea(String txt) {
        callWithoutFilterWithDisability(regionSpinnerAutocomplete, txt);
    }

    /**
     * Server Request Implementaion.
     *
     * @param message : Message Collector Object
     */
    @Override
    public void onComplete(Object message, BaseResponseObject baseResponseObject) {
        // Dispatches on the message object: Integer codes for the country list (3), country info
        // (8) and governorates (12), or an AddressRequestIdentifier for cities (1) and regions
        // (2). Each code matches the one the request method passed in.
        super.onComplete(message, baseResponseObject);
        if (message instanceof Integer && ((Integer) message).intValue() == 3) {
            GetCBTCountriesResponseObject headerResponse = (GetCBTCountriesResponseObject) baseResponseObject;
            ArrayList<Country> countryList = headerResponse.getCountryArrayList();
            // Stored in config so that a country spinner position can later be mapped to its
            // country code.
            config.setCountryList(countryList);
            onCountryListLoaded();
        } else if (message instanceof AddressRequestIdentifier && ((AddressRequestIdentifier) message).getRequestId() == 1) {
            /* City List*/
            try {
                AddressRequestIdentifier identifier=(AddressRequestIdentifier) message;
                GetCitiesAndParamResponseObject cities = (GetCitiesAndParamResponseObject) baseResponseObject;
                cityList = cities.getCities();
                // Both city maps are cleared before the refill, so ids and the previous choice
                // from another governorate's list do not survive.
                mapAllCities.clear();
                mapSelectedCity.clear();
                cityText.setVisibility(View.VISIBLE);
                citySpinnerAutocomplete.setVisibility(View.VISIBLE);
                llViewCityDivider.setVisibility(View.VISIBLE);
                viewCityDivider.setVisibility(View.VISIBLE);
                // Sorted before it reaches the adapter; the map that convertListToMap builds from
                // it does not keep this order.
                Utility.sortCitiesList(cityList);

                // Source 0, which the no-argument requestCity sends, means no governorate and is
                // stored as null.
                selectedGoverForCity=(identifier.getIdSource()!=0)?identifier.getIdSource():null;
                setDataInAdapter(citySpinnerAutocomplete,cityList);

                // Blanks the city text without opening the dropdown. The item-selected listener
                // then routes to onItemSelected, whose switch has no case for this field.
                callWithoutFilter(citySpinnerAutocomplete,"");
                citySpinnerAutocomplete.setOnItemSelectedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message instanceof AddressRequestIdentifier && ((AddressRequestIdentifier) message).getRequestId() == 2) {
            /*Region List*/
            try {
                AddressRequestIdentifier identifier=(AddressRequestIdentifier) message;
                GetCountryCitiesandparamResponseObject regionResponse = (GetCountryCitiesandparamResponseObject) baseResponseObject;
                ArrayList<Regions> regionList = regionResponse.getRegions();
                // The previous region choice is dropped whatever the reply holds, and an empty or
                // null list hides the whole region row.
                mapAllRegions.clear();
                mapSelectedRegion.clear();
                // Records which city these regions belong to; cityValueValidationn compares the
                // typed city's id against it.
                selectedCityForRegion=(identifier.getIdSource()!=0)?identifier.getIdSource():null;
                if(regionList!=null&&regionList.size()>0) {
                    areaText.setVisibility(View.VISIBLE);
                    regionSpinnerAutocomplete.setVisibility(View.VISIBLE);
                    llViewAreaDivider.setVisibility(View.VISIBLE);
                    viewAreaDivider.setVisibility(View.VISIBLE);

                    Utility.sortRegionList(regionList);
                    setDataInAdapter(regionSpinnerAutocomplete, regionList);
                }else{
                    areaText.setVisibility(View.GONE);
                    regionSpinnerAutocomplete.setVisibility(View.GONE);
                    llViewAreaDivider.setVisibility(View.GONE);
                    viewAreaDivider.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message instanceof Integer && ((Integer) message).intValue() == 8) {
            try {
                GetCountryInfoandparamResponseObject countryInfoResponse = (GetCountryInfoandparamResponseObject) baseResponseObject;
                // Only the first landline and first mobile format are used. An empty format list
                // throws inside the try and skips the rest of this setup.
                landlineNumberFormat = countryInfoResponse.getLand_line_format().get(0);
                mobileNumberFormat = countryInfoResponse.getMobile_format().get(0);

                isdCodeMobileNo.setText("");
                // The ISD label is "+" followed by the code value, so a value of 12 shows "+12".
                // getIsdMobile and getIsdLandline strip the "+" again.
                String mobileIsd = "+" + countryInfoResponse.getMobile_format().get(0).getCountryCode().getValue();
                isdCodeMobileNo.setText(mobileIsd);

                isdCodeLandline.setText("");
                String LandlineIsd = "+" + countryInfoResponse.getLand_line_format().get(0).getCountryCode().getValue();
                isdCodeLandline.setText(LandlineIsd);

                // The maximum input length is the number's max length plus the operator part's max
                // length. For example, 7 and 2 allow 9 characters.
                int maxLengthOfLandlineNumberFormat = countryInfoResponse.getLand_line_format().
                        get(0).getLand_line_number().getMax_length().intValue() +
                        countryInfoResponse.getLand_line_format().get(0).getOperators().getMaxLength();

                InputFilter[] filterLandLineNumber = new InputFilter[1];
                filterLandLineNumber[0] = new InputFilter.LengthFilter(maxLengthOfLandlineNumberFormat);
                // setFilters replaces the whole filter array, so any other InputFilter on the
                // field is dropped.
                etLandlineNumber.setFilters(filterLandLineNumber);

                // A saved number that starts with the ISD digits is cut to its national part. For
                // example, "123456789" saved with ISD "+12" shows as "3456789" next to the label.
                String mLandlineNumber=etLandlineNumber.getText().toString();
                String isdLandline=getIsdLandline();
                if(mLandlineNumber.startsWith(isdLandline)){
                    etLandlineNumber.setText(mLandlineNumber.substring(isdLandline.length()));
                }

                int maxLengthOfMobileNumberFormat = countryInfoResponse.getMobile_format().
                        get(0).getMobileNumber().getMax_length().intValue() +
                        countryInfoResponse.getMobile_format().get(0).getOperators().getMaxLength();

                InputFilter[] filterMobileNumber = new InputFilter[1];
                filterMobileNumber[0] = new InputFilter.LengthFilter(maxLengthOfMobileNumberFormat);
                etMobileNumber.setFilters(filterMobileNumber);

                String mMobileNumber=etMobileNumber.getText().toString();
                String isdMobileNumber=getIsdMobile();
                if(mMobileNumber.startsWith(isdMobileNumber)){
                    etMobileNumber.setText(mMobileNumber.substring(isdMobileNumber.length()));
                }
                // Runs last, after both ISD labels are set, because verification compares numbers
                // against the new country code.
                initMobileNumberVerification(mobileIsd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message instanceof Integer && ((Integer) message).intValue() == 12) {
            /*Governorate List*/
            GovernorateResponseObject governorateResponseObject=(GovernorateResponseObject)baseResponseObject;
            // An empty governorate list hides the governorate row and requests cities with no
            // governorate. A failed governorate request (code 12 in onError) does the same.
            listGovernorate=governorateResponseObject.getListGovernorate();
            if(listGovernorate.isEmpty()){
                governorateText.setVisibility(View.GONE);
                governorateSpinnerAutoComplete.setVisibility(View.GONE);
                llViewGovernorateDivider.setVisibility(View.GONE);
                viewGovernorateDivider.setVisibility(View.GONE);
                requestCity();
            }else {
                governorateText.setVisibility(View.VISIBLE);
                governorateSpinnerAutoComplete.setVisibility(View.VISIBLE);
                llViewGovernorateDivider.setVisibility(View.VISIBLE);
                viewGovernorateDivider.setVisibility(View.VISIBLE);
                Utility.sortGovernorateList(listGovernorate);
                setDataInAdapter(governorateSpinnerAutoComplete,listGovernorate);
                // Blanks the region text without triggering a filter.
                callWithoutFilter(regionSpinnerAutocomplete,"");
            }
        }
        // Runs after every reply, including codes this method does not handle.
        hideLoader();
    }

    @Override
    public void onError(Object sqErrorCode, SQException exception) {
        // The loader is hidden before the base class handles the error.
        hideLoader();
        super.onError(sqErrorCode, exception);
        // A failed governorate request falls back to the city request without a governorate, so
        // the city row can still load.
        if(sqErrorCode instanceof Integer&&((Integer)sqErrorCode).intValue()==12){
            governorateText.setVisibility(View.GONE);
            governorateSpinnerAutoComplete.setVisibility(View.GONE);
            llViewGovernorateDivider.setVisibility(View.GONE);
            viewGovernorateDivider.setVisibility(View.GONE);
            requestCity();
        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onOkClicked(int dialogId) {
        // Only the missing-governorate dialog has an OK action: focus moves to the governorate
        // field.
        if (dialogId == MobileConstants.ADDRESS_GOVERNORATE_MISSING) {
            showCursorOnGovernorate();
        }
    }

    @Override
    public void onCancelClicked(int dialogId) {

    }

    public void showCursorOnGovernorate() {
        governorateSpinnerAutoComplete.requestFocus();
    }

    /**
     * Writing a single space without filtering leaves the region field non-empty, with its cursor
     * visible.
     */
    public void showCursorOnRegion() {
        regionSpinnerAutocomplete.setCursorVisible(true);
        callWithoutFilter(regionSpinnerAutocomplete, " ");
    }

    public void setAddressActionListener(AddressActionListener addressActionListener) {
        this.addressActionListener = addressActionListener;
    }

    /**
     * Interface to communicate with Activity
     */
    public interface AddressActionListener {
        /**
         * Called from onClick when the action button is pressed; the implementer decides what the
         * button does.
         */
        void onActionButtonClick();

        /**
         * Use it if in activity need to request for area on basis of matching location
         */
        void onRegionSelected();

        /**
         * Use it if in activity need to request for city on basis of matching city.
         */
        void onCitySelected();
    }

    /**
     * Selects the city whose String id matches the address's city id, skipping cities with an
     * empty name. The name is written without filtering and becomes the only selected city.
     * onCitySelected fires whether or not a city matched, but nothing happens if the address or
     * the city list is missing.
     */
    public void updateSpinnerCity(Address address) {
        if (address == null || cityList == null || cityList.size() <= 0) {
            return;
        }
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            if (TextUtils.isEmpty(city.getCity_name())) {
                continue;
            }
            if (city.getId_city().equals(String.valueOf(address.getId_city()))) {
                if (regionSpinnerAutocomplete != null) {
                    callWithoutFilter(citySpinnerAutocomplete,cityList.get(i).getCity_name());
                    mapSelectedCity.clear();
                    mapSelectedCity.put(Integer.parseInt(city.getId_city()),city.getCity_name());
                }
                break;
            }
        }
        if (addressActionListener != null) {
            addressActionListener.onCitySelected();
        }
    }

    /**
     * Same id match for governorates, with the key parsed by ApiManagerUtils.tryParseInt. Unlike
     * the city version, it calls no listener method.
     */
    public void updateSpinnerGovernorate(Address address) {
        if (address == null || listGovernorate == null || listGovernorate.size() <= 0) {
            return;
        }
        for (int i = 0; i < listGovernorate.size(); i++) {
            Governorate governorate = listGovernorate.get(i);
            if (TextUtils.isEmpty(governorate.getName())) {
                continue;
            }
            if (governorate.getId().equals(String.valueOf(address.getGovernorateId()))) {
                if (governorateSpinnerAutoComplete != null) {
                    mapSelectedGovernorate.clear();
                    mapSelectedGovernorate.put(ApiManagerUtils.tryParseInt(governorate.getId()), governorate.getName());
                    callWithoutFilter(governorateSpinnerAutoComplete,governorate.getName());
                }
                break;
            }
        }
    }

    /**
     * Matches a geocoded android.location.Address to a loaded region by checking whether each
     * lowercased address line contains a region name. For example, the line "12 Main Road, North
     * Park" contains "north park". Each line stops at its first match, but a later line can
     * overwrite an earlier one, so the last matching line decides.
     */
    public void updateAutomcompleteRegion(android.location.Address address) {
        // Rebuilt from mapAllRegions, so the region dropdown must have been filled first; with no
        // regions the method returns before calling the listener.
        ArrayList<Regions> regionList = getRegionList();
        if (address == null || regionList == null || regionList.size() <= 0) {
            return;
        }

        // getMaxAddressLineIndex returns -1 when the address has no lines, so the loop does not
        // run at all.
        for (int j = 0; j <= address.getMaxAddressLineIndex(); j++) {
            String addressLine = address.getAddressLine(j);
            if (TextUtils.isEmpty(addressLine)) {
                continue;
            }
            addressLine = addressLine.toLowerCase();

            for (int i = 0; i < regionList.size(); i++){
                Regions regions = regionList.get(i);
                if (TextUtils.isEmpty(regions.getRegion_name())) {
                    continue;
                }
                if (addressLine.contains(regions.getRegion_name().toLowerCase())) {
                    if (regionSpinnerAutocomplete != null) {
                        callWithoutFilter(regionSpinnerAutocomplete,regionList.get(i).getRegion_name());
                        mapSelectedRegion.clear();
                        mapSelectedRegion.put(regions.getId_region(), regions.getRegion_name());
                    }
                    break;
                }
            }
        }
        // onRegionSelected fires even when no address line matched a region.
        if(addressActionListener != null) {
            addressActionListener.onRegionSelected();
        }
    }
    /**
     * Builds a new Address from the form rather than changing the one passed in; only its id,
     * primary flag and region id are copied from it. Dropdown values come from the selected maps,
     * and only for visible rows, so a typed name that was never picked or validated is not sent.
     */
    public Address fillAddressFromFields(Address address) {
        Address fetchedAddress = new Address();
        if (address != null) {
            fetchedAddress.setId_customer_address(address.getId_customer_address());
            fetchedAddress.setIs_primary(address.getIs_primary());
        }
        fetchedAddress.setFirstname(AddressUtils.getRectifiedString(etFirstName));
        fetchedAddress.setLastname(AddressUtils.getRectifiedString(etLastName));
        String strStreetName = AddressUtils.getRectifiedString(etStreetName);
        // An empty street or building becomes null rather than an empty string.
        fetchedAddress.setStreet(TextUtils.isEmpty(strStreetName) ? null : strStreetName);
        String strBuildingName = AddressUtils.getRectifiedString(etBuildingName);
        fetchedAddress.setBuilding_no(TextUtils.isEmpty(strBuildingName) ? null : strBuildingName);
        fetchedAddress.setFloor_no(AddressUtils.getRectifiedString(etFloorNumber));
        fetchedAddress.setApartment_no(AddressUtils.getRectifiedString(etAppartment));
        fetchedAddress.setNearest_landmark(AddressUtils.getRectifiedString(etNearestLandM));

        fetchedAddress.setAvenue(etAvenueLayout.getVisibility() == View.VISIBLE ?
                AddressUtils.getRectifiedString(etAvenue) : null);
        fetchedAddress.setBlock_no(etBlockLayout.getVisibility() == View.VISIBLE ?
                AddressUtils.getRectifiedNumber(etBlockNo) : null);

        // The mobile value always gets the ISD digits in front, so ISD "+12" and "3456789" give
        // "123456789". An empty landline becomes null instead.
        fetchedAddress.setPhone(getIsdMobile()+AddressUtils.getRectifiedNumber(etMobileNumber));
        String landlineNumberStr=  AddressUtils.getRectifiedNumber(etLandlineNumber);

        if(!TextUtils.isEmpty(landlineNumberStr)){
            landlineNumberStr=getIsdLandline()+ landlineNumberStr;
        }else{
            landlineNumberStr=null;
        }

        fetchedAddress.setHousenumber(landlineNumberStr);
        fetchedAddress.setNote(AddressUtils.getRectifiedString(etShippingNote));

        if(governorateSpinnerAutoComplete.getVisibility()==View.VISIBLE &&!mapSelectedGovernorate.isEmpty()){
            // The selected map holds one entry, so its first entry is the choice.
            Map.Entry<Integer, String> firstMap = mapSelectedGovernorate.entrySet().iterator().next();
            fetchedAddress.setGovernorateId(String.valueOf(firstMap.getKey()));
            fetchedAddress.setGovernorateName(firstMap.getValue());
        }
        if(citySpinnerAutocomplete.getVisibility()==View.VISIBLE &&!mapSelectedCity.isEmpty()){
            Map.Entry<Integer, String> firstMap = mapSelectedCity.entrySet().iterator().next();
            fetchedAddress.setId_city(firstMap.getKey());
            fetchedAddress.setCity(firstMap.getValue());
        }
        if(address!=null) {
            // The region id of the address passed in is kept as the old region id, and the new
            // choice below may differ from it.
            fetchedAddress.setOld_region_id(address.getId_region());
        }

        if (regionSpinnerAutocomplete.getVisibility() == View.VISIBLE &&!mapSelectedRegion.isEmpty()) {
            Map.Entry<Integer, String> firstMap = mapSelectedRegion.entrySet().iterator().next();
            fetchedAddress.setId_region(firstMap.getKey());
            fetchedAddress.setRegion(firstMap.getValue());
        }
        if (chkDontCall.isChecked()) {
            fetchedAddress.setDo_not_call(1);
        } else {
            fetchedAddress.setDo_not_call(0);
        }

        // Position 0 means no type was chosen and gives null; 1 is home and 2 is business, the
        // reverse of the mapping in fillInformation.
        int locationType=locationSpinner.getSelectedItemPosition();

        if (locationType==1){
            fetchedAddress.setAddress_location("home");
        }else if(locationType==2){
            fetchedAddress.setAddress_location("business");
        }else{
            fetchedAddress.setAddress_location(null);
        }

        fetchedAddress.setCountry(userSelectedCountry);
        return fetchedAddress;
    }

    /**
     * Prefills only the two name fields from preferences. Missing keys give null, which shows as
     * empty text.
     */
    public void fillInformation(Context context) {
        etFirstName.setText(PreferenceHandler.getString(context, "firstname", null));
        etLastName.setText(PreferenceHandler.getString(context, "lastname", null));

    }

    /**
     * Copies a saved address into the form. A null value or the literal string "null" in any case
     * becomes empty text. How the city and region rows are filled depends on whether cities have
     * loaded: a loaded list is searched by id; otherwise one-item adapters are built from the
     * saved city and region.
     */
    public void fillInformation(Address address) {

        etFirstName.setText(address.getFirstname() != null && !address.getFirstname().equalsIgnoreCase("null") ?
                address.getFirstname() : "");
        etLastName.setText(address.getLastname() != null && !address.getLastname().equalsIgnoreCase("null") ?
                address.getLastname() : "");
        etStreetName.setText(address.getStreet() != null && !address.getStreet().equalsIgnoreCase("null") ?
                address.getStreet() : "");
        etBuildingName.setText(address.getBuilding_no() != null && !address.getBuilding_no().equalsIgnoreCase("null") ?
                address.getBuilding_no() : "");
        etFloorNumber.setText(address.getFloor_no() != null && !address.getFloor_no().equalsIgnoreCase("null") ?
                address.getFloor_no() : "");
        etAppartment.setText(address.getApartment_no() != null && !address.getApartment_no().equalsIgnoreCase("null") ?
                address.getApartment_no() : "");
        etNearestLandM.setText(address.getNearest_landmark() != null && !address.getNearest_landmark().equalsIgnoreCase("null") ?
                address.getNearest_landmark() : "");
        // The saved phone may still carry the ISD digits; the country info reply strips them once
        // the matching prefix is known.
        etMobileNumber.setText(address.getPhone() != null && !address.getPhone().equalsIgnoreCase("null") ?
                String.valueOf(address.getPhone()) : "");

        etLandlineNumber.setText(address.getHousenumber() != null && !address.getHousenumber().equalsIgnoreCase("null") ?
                String.valueOf(address.getHousenumber()) : "");

        etShippingNote.setText(address.getNote() != null && !address.getNote().equalsIgnoreCase("null") ?
                address.getNote() : "");
        etAvenue.setText(address.getAvenue() != null && !address.getAvenue().equalsIgnoreCase("null") ?
                address.getAvenue() : "");
        etBlockNo.setText(address.getBlock_no() != null && !address.getBlock_no().equalsIgnoreCase("null") ?
                address.getBlock_no() : "");

        String cityName = address.getCity();

        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                City city = cityList.get(i);
                if (TextUtils.isEmpty(city.getCity_name())) {
                    continue;
                }
                if (city.getId_city().equals(String.valueOf(address.getId_city()))) {
                    if (citySpinnerAutocomplete != null) {
                        callWithoutFilter(citySpinnerAutocomplete, cityList.get(i).getCity_name());
                        mapSelectedCity.clear();
                        mapSelectedCity.put(Integer.parseInt(city.getId_city()), city.getCity_name());
                    }
                    break;
                }
            }
        }else{
            // Before cities load, the saved city becomes the dropdown's only item, which also adds
            // it to mapAllCities so it can be shown and picked.
            City city=new City();
            city.setId_city(String.valueOf(address.getId_city()));
            city.setCity_name(cityName);
            ArrayList<City>list=new ArrayList();
            list.add(city);
            setDataInAdapter(citySpinnerAutocomplete,list);

            String strRegion = address.getRegion();
            int id_region=address.getId_region();

            // The region row shows a one-item list only when the saved region has a valid name and
            // a non-zero id. Otherwise the row is visible only for an address whose
            // hasInterceptAddress is true.
            if (ApiManagerUtils.validateString(strRegion)&& id_region!=0) {
                areaText.setVisibility(View.VISIBLE);
                regionSpinnerAutocomplete.setVisibility(View.VISIBLE);
                llViewAreaDivider.setVisibility(View.VISIBLE);
                viewAreaDivider.setVisibility(View.VISIBLE);
                Regions regions = new Regions();
                regions.setRegion_name(address.getRegion());
                regions.setId_region(address.getId_region());
                ArrayList<Regions> regionList = new ArrayList();
                regionList.add(regions);
                setDataInAdapter(regionSpinnerAutocomplete, regionList);
                callWithoutFilter(regionSpinnerAutocomplete, strRegion);
            }else{
                int visibility=View.GONE;
                if(address.hasInterceptAddress()){
                    visibility=View.VISIBLE;
                }
                areaText.setVisibility(visibility);
                regionSpinnerAutocomplete.setVisibility(visibility);
                viewAreaDivider.setVisibility(visibility);
                llViewAreaDivider.setVisibility(visibility);
            }

            // A visible region row on an address flagged should_be_updated gets the red line and
            // the error text straight away, before any validation runs.
            if (regionSpinnerAutocomplete.getVisibility() == View.VISIBLE && address.isShould_be_updated()) {
                viewAreaDivider.setBackgroundColor(getResources().getColor(R.color.redLine));
                tvErrorBottomArea.setVisibility(View.VISIBLE);
            }else{
                viewAreaDivider.setBackgroundColor(getResources().getColor(R.color.appear));
                tvErrorBottomArea.setVisibility(View.GONE);
            }
        }
        String locationType=address.getAddress_location();

        // "home" in any case maps to position 1 and any other non-blank value to 2. Blank text or
        // "null" leaves position 0.
        int locationN=0;
        if(ApiManagerUtils.validateString(locationType)){
            if("home".equalsIgnoreCase(locationType)){
                locationN=1;
            }else{
                locationN=2;
            }
        }

        locationSpinner.setSelection(locationN);

        // Any non-zero do-not-call value checks the box.
        if (address.getDo_not_call() == 0) {
            chkDontCall.setChecked(false);
        } else {
            chkDontCall.setChecked(true);
        }

        String governorateName=address.getGovernorateName();

        // With governorates loaded, the matching name is written into the field without filtering.
        if(listGovernorate!=null){
            for (int i = 0; i < listGovernorate.size(); i++) {
                Governorate governorate=listGovernorate.get(i);
                if (TextUtils.isEmpty(governorate.getName())) {
                    continue;
                }

                if (governorate.getId().equals(String.valueOf(address.getGovernorateId()))) {
                    if (governorateSpinnerAutoComplete != null) {
                        callWithoutFilter(governorateSpinnerAutoComplete,governorate.getName());
                    }
                    break;
                }
            }
        }else{
            // Without a loaded list, a one-item adapter is built, but only when both the saved id
            // and the saved name are valid strings.
            String governorateId=address.getGovernorateId();
            if(validateString(governorateId)&&validateString(governorateName)){
                Governorate governorate=new Governorate();
                governorate.setName(governorateName);
                governorate.setId(governorateId);
                ArrayList<Governorate>list=new ArrayList();
                list.add(governorate);
                setDataInAdapter(governorateSpinnerAutoComplete,list);
            }
        }
        hideLoader();
    }

    /**
     * True for non-empty text other than the literal "null" in any case. For example, "NULL" and
     * "" give false, while "5" gives true.
     */
    private boolean validateString(String value){
        boolean result=false;
        if(TextUtils.isEmpty(value)||value.equalsIgnoreCase("null")){
            result=false;
        }else{
            result=true;
        }
        return result;
    }

    /**
     * Accepts the region text only if, after trimming, it exactly equals a loaded region name.
     * getKeysByValue then finds its id, and the selected map is reset to that id unless it already
     * holds it alone. For example, typing "North" when only "North Park" is loaded returns false.
     */
    private boolean areaValueValidation(){
        String strArea = regionSpinnerAutocomplete.getText().toString();
        // check the value is valid or not
        boolean isValidated=false;
        if (!TextUtils.isEmpty(strArea)) {
            strArea = strArea.trim();
            // containsValue is case-sensitive, so the case-insensitive search in getKeysByValue
            // runs only for exact matches.
            if(mapAllRegions.containsValue(strArea)) {
                Integer key=getKeysByValue(strArea,mapAllRegions);
                if(key!=null) {
                    if (!mapSelectedRegion.isEmpty()) {
                        if (mapSelectedRegion.containsKey(key) && mapSelectedRegion.size() <= 1) {
                            isValidated=true;
                        } else {
                            mapSelectedRegion.clear();
                            mapSelectedRegion.put(key,strArea);
                            isValidated=true;
                        }
                    } else {
                        mapSelectedRegion.put(key, strArea);
                        isValidated=true;
                    }
                }
            }
        }
        return isValidated;
    }


    /**
     * Passes the incoming result through and can only turn it to false. A mandatory, visible
     * region row must match a loaded name; an optional or hidden row always gets the normal colour
     * and no error.
     */
    private boolean  regionValidation(boolean isValuedValidated,AddressConfig addressConfig){
        if(addressConfig.getRegionConfig().getIsMandatory()) {
            if (regionSpinnerAutocomplete.getVisibility() == View.VISIBLE) {
                // A true result here means the typed text matched a loaded region, which is now
                // the selected one.
                boolean anyError = areaValueValidation();
                if (anyError && !mapSelectedRegion.isEmpty()) {
                    viewAreaDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                    tvErrorBottomArea.setVisibility(View.GONE);
                } else {
                    viewAreaDivider.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                    tvErrorBottomArea.setVisibility(View.VISIBLE);
                    isValuedValidated= false;
                }
            }else{
                viewAreaDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                tvErrorBottomArea.setVisibility(View.GONE);
            }
        }else{
            viewAreaDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
            tvErrorBottomArea.setVisibility(View.GONE);
        }
        return  isValuedValidated;
    }

    /**
     * Accepts the typed city only if it matches a loaded name and that city's id equals
     * selectedCityForRegion, the city whose regions are loaded. When the selected map held a
     * different city, the region choice is cleared along with it.
     */
    private boolean cityValueValidationn() {
        String strCity = citySpinnerAutocomplete.getText().toString();
        boolean isValidated = false;
         // check the value is valid or not
        if (!TextUtils.isEmpty(strCity)) {
            strCity = strCity.trim();
            Integer key=getKeysByValue(strCity,mapAllCities);
            if(key!=null&&key.equals(selectedCityForRegion)) {
                if (!mapSelectedCity.isEmpty()) {
                    if (mapSelectedCity.containsKey(key)&& mapSelectedCity.size() <= 1) {
                        isValidated=true;
                    } else {
                        mapSelectedCity.clear();
                        mapSelectedRegion.clear();
                        mapSelectedCity.put(key,strCity);
                        isValidated=true;
                    }
                } else {
                    mapSelectedCity.put(key,strCity);
                    isValidated=true;
                }
            }
        }
        return isValidated;
    }

    /**
     * The city is checked only when it is mandatory and the city map has entries. With no cities
     * loaded, the row counts as valid.
     */
    private boolean cityValidation(boolean isValuedValidated, AddressConfig addressConfig) {
        ArrayList<City> realList=getCityList();
        if (addressConfig.getCityConfig().getIsMandatory()&&realList!=null && realList.size() > 0) {
            if (citySpinnerAutocomplete.getVisibility() == View.VISIBLE) {
                boolean anyError = cityValueValidationn();
                if (anyError && !mapSelectedCity.isEmpty()) {
                    viewCityDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                    tvErrorBottomCity.setVisibility(View.GONE);
                } else {
                    viewCityDivider.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                    tvErrorBottomCity.setVisibility(View.VISIBLE);
                    isValuedValidated= false;
                }
            }else{
                viewCityDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                tvErrorBottomCity.setVisibility(View.GONE);
            }
        }else{
            viewCityDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
            tvErrorBottomCity.setVisibility(View.GONE);
        }
        return  isValuedValidated;
    }

    /**
     * Returns a new list built from the map on every call, so changing the returned list does not
     * change the map.
     */
    public ArrayList<City> getCityList() {
        ArrayList<City>list;
        synchronized (cityLock) {
            list=convertMapCityToList(mapAllCities);
        }
        return list;
    }

    public ArrayList<Governorate> getGovernorateList() {
        ArrayList<Governorate>list;
        synchronized (governorateLock) {
            list=convertMapGovernorateToList(mapAllGovernorates);
        }
        return list;
    }
    public ArrayList<Regions> getRegionList() {
        ArrayList<Regions>list;
        synchronized (regionLock) {
            list=convertMapRegionToList(mapAllRegions);
        }
        return list;
    }
    /**
     * Returns the id of the first entry whose name equals the text ignoring case, or null. The
     * containsValue guard returns null before the loop when the case differs. Works on any
     * id-to-name map, and HashMap order decides which id wins when two entries share a name.
     */
    public static Integer getKeysByValue(String strArea,HashMap<Integer, String> mapSelectedRegion) {

        Integer key=null;
        if(mapSelectedRegion!=null&&!mapSelectedRegion.isEmpty()&&mapSelectedRegion.containsValue(strArea)) {
           for (Map.Entry<Integer, String> entry : mapSelectedRegion.entrySet()) {
                  if (entry.getValue().equalsIgnoreCase(strArea)) {
                      key=entry.getKey();
                      break;
                  }
              }
           }
            return key;

    }
    /**
     * Like the city check, but tied to selectedGoverForCity. Switching to another governorate also
     * clears the city and region choices.
     */
    private  boolean governorateValueValidation(){
        String strGovernorate = governorateSpinnerAutoComplete.getText().toString();
        boolean isValidated=false;
         // check the value is valid or not
        if (!TextUtils.isEmpty(strGovernorate)) {
            strGovernorate = strGovernorate.trim();
            if(mapAllGovernorates.containsValue(strGovernorate)) {
                Integer key=getKeysByValue(strGovernorate,mapAllGovernorates);
                if(key!=null&&key.equals(selectedGoverForCity)) {
                    if (!mapSelectedGovernorate.isEmpty()) {
                        if (mapSelectedGovernorate.containsKey(key) && mapSelectedGovernorate.size() <= 1) {
                            isValidated = true;
                        } else {
                            mapSelectedGovernorate.clear();
                            mapSelectedCity.clear();
                            mapSelectedRegion.clear();
                            mapSelectedGovernorate.put(key,strGovernorate);
                            isValidated = true;
                        }
                    } else {
                        mapSelectedGovernorate.put(key,strGovernorate);
                        isValidated = true;
                    }
                }
            }
        }
        return isValidated;
    }

    /**
     * Skipped, with the normal colour, when the governorate rule is missing or optional or when no
     * governorates are loaded.
     */
    private boolean governorateValidation(boolean isValuedValidated, AddressConfig addressConfig) {
        ArrayList<Governorate> realList=getGovernorateList();
        AddressField governorateConfig=addressConfig.getGovernorateConfig();
        if ((governorateConfig!=null&&governorateConfig.getIsMandatory())&&realList!=null && !realList.isEmpty()) {
            if (governorateSpinnerAutoComplete.getVisibility() == View.VISIBLE) {
                boolean anyError = governorateValueValidation();
                if (anyError && !mapSelectedGovernorate.isEmpty()) {
                    viewGovernorateDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                    tvErrorBottomGovernorate.setVisibility(View.GONE);
                } else {
                    viewGovernorateDivider.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                    tvErrorBottomGovernorate.setVisibility(View.VISIBLE);
                    isValuedValidated= false;
                }
            }else{
                viewGovernorateDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
                tvErrorBottomGovernorate.setVisibility(View.GONE);
            }
        }else{
            viewGovernorateDivider.setBackgroundColor(this.getResources().getColor(R.color.appear));
            tvErrorBottomGovernorate.setVisibility(View.GONE);
        }
        return  isValuedValidated;
    }

    /**
     * ISD digits without the "+", so "+12" gives "12". The result is empty until the country info
     * reply sets the label.
     */
    public String getIsdMobile(){
        return isdCodeMobileNo.getText().toString().replace("+", "");
    }

    private String getIsdLandline(){
        return isdCodeLandline.getText().toString().replace("+", "");
    }

    /**
     * Runs every field check, updating error text and divider colours, and returns whether the
     * form passes. The checks do not stop at the first failure, so all errors show at once; only
     * the landline check returns false directly. It also hides the keyboard and marks the form as
     * validated, so later country changes re-run it.
     */
    public boolean validateValues() {
        isValuedValidated = true;

        // validation of mobile number & landline number
        String strMobileNumber = etMobileNumber.getText().toString();
        String strMobileNumberWithCode = getIsdMobile() + strMobileNumber;
        String strLandline = etLandlineNumber.getText().toString();
        String strLandlineNumberWithCode = getIsdLandline() + strLandline;

        boolean isValidMobileNumber = false;
        boolean isValidLandlineNumber = false;

        // Phone lengths are judged only after the country formats have loaded. Before that, both
        // flags stay false.
        if (mobileNumberFormat != null) {
            if (strMobileNumberWithCode.length() > 0) {
                int minLength = mobileNumberFormat.getMobileNumber().getMax_length().intValue() + mobileNumberFormat.getOperators().getMinLength();
                // The number including its ISD digits must be longer than the max length plus the
                // operator's minimum length. For example, 7 and 2 give 9, so "12" + "3456789" (9
                // characters) fails, while "12" + "34567890" (10) passes.
                if (strMobileNumberWithCode.length() > minLength) {
                    isValidMobileNumber = true;
                } else {
                    isValidMobileNumber = false;
                }
            } else {
                isValidMobileNumber = false;
            }
            // landlineNumberFormat is read without its own null check; it comes from the same
            // reply as mobileNumberFormat.
            if (strLandlineNumberWithCode.length() > 0) {
                int minLength = landlineNumberFormat.getLand_line_number().getMax_length().intValue() + landlineNumberFormat.getOperators().getMinLength();
                if (strLandlineNumberWithCode.length() > minLength) {
                    isValidLandlineNumber = true;
                } else {
                    isValidLandlineNumber = false;
                }
            } else {
                isValidLandlineNumber = false;
            }
        }

        AppUtil.hideKeyBoard(SQApplication.getSqApplicationContext(),getView());
        AddressConfig addressConfig = config.getConfiguration(userSelectedCountry);

        boolean algo;
        // algo holds the running result: the first-name check sets it, and every later check can
        // only clear it.
        if (!addressConfig.getFirstNameConfig().getIsMandatory()) {
            etFirstName.setError(null);
            viewFirstName.setBackgroundColor(this.getResources().getColor(R.color.appear));
            algo = true;
        } else if (!Validation.hasText(etFirstName, getResString(R.string.please_enter_first_name))) {
            etFirstName.setError(getResString(R.string.please_enter_first_name));
            viewFirstName.setBackgroundColor(this.getResources().getColor(R.color.redLine));
            algo = false;
        } else {
            viewFirstName.setBackgroundColor(this.getResources().getColor(R.color.appear));
            algo = true;
        }

        if (!addressConfig.getLastNameConfig().getIsMandatory()) {
            etLastName.setError(null);
            viewSecondName.setBackgroundColor(this.getResources().getColor(R.color.appear));
        } else if (!Validation.hasText(etLastName, getResString(R.string.please_enter_last_name))) {
            etLastName.setError(getResString(R.string.please_enter_last_name));
            viewSecondName.setBackgroundColor(this.getResources().getColor(R.color.redLine));
            algo = false;
        } else {
            viewSecondName.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }

        // Governorate, city and region run in that order, each taking the previous result.
        // Governorate validation can reset the city and region choices, and city validation the
        // region choice, before the next check reads them.
        algo = regionValidation(cityValidation(governorateValidation(algo, addressConfig), addressConfig), addressConfig);

        if (!addressConfig.getStreetNameConfig().getIsMandatory()) {
            etStreetName.setError(null);
            viewStreetDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        } else if (etStreetName!=null&&etStreetName.getText().toString().isEmpty()) {
            etStreetName.setError(getResString(R.string.please_enter_street_name));
            viewStreetDiv.setBackgroundColor(this.getResources().getColor(R.color.redLine));
            algo = false;
        } else {
            viewStreetDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }

        if (!addressConfig.getBlockConfig().getIsMandatory()) {
            etBlockNo.setError(null);
            viewBlockDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        } else if (etBlockLayout.getVisibility() == View.VISIBLE && !Validation.hasText(etBlockNo, getResString(R.string.please_enter_block_no))) {
            etBlockNo.setError(getResString(R.string.please_enter_block_no));
            viewBlockDiv.setBackgroundColor(this.getResources().getColor(R.color.redLine));
            algo = false;
        } else {
            viewBlockDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }

        if (!addressConfig.getBuildingConfig().getIsMandatory()) {
            etBuildingName.setError(null);
            viewBuildingDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        } else if (etBuildingName!=null&&etBuildingName.getText().toString().isEmpty()) {
            etBuildingName.setError(getResString(R.string.please_enter_building));
            viewBuildingDiv.setBackgroundColor(this.getResources().getColor(R.color.redLine));
            algo = false;
        } else {
            viewBuildingDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }

        if (!addressConfig.getAvenueConfig().getIsMandatory()) {
            etAvenue.setError(null);
            viewAvenueDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        } else if (etAvenueLayout.getVisibility() == View.VISIBLE && etAvenue.getVisibility() == View.VISIBLE && !Validation.hasText(etAvenue, getResString(R.string.please_enter_avenue))) {
            etAvenue.setError(getResString(R.string.please_enter_avenue));
            viewAvenueDiv.setBackgroundColor(this.getResources().getColor(R.color.redLine));
            algo = false;
        } else {
            viewAvenueDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }

        if (!addressConfig.getLocationTypeConfig().getIsMandatory()) {
            viewLocationTypeDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }else{
            int locationType=locationSpinner.getSelectedItemPosition();
            // Position 0 is no choice, matching the mapping in fillAddressFromFields.
            if (locationType < 1) {
                viewLocationTypeDiv.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                algo = false;
            } else {
                viewLocationTypeDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            }
        }

        if (!addressConfig.getMobileConfig().getIsMandatory()) {
            etMobileNumber.setError(null);
            viewMobileDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
        } else {
            if (!Validation.hasText(etMobileNumber, getResString(R.string.please_enter_mobile_number))) {
                etMobileNumber.setError(getResString(R.string.please_enter_valid_mobile_number));
                viewMobileDiv.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                algo = false;
            } else {
                viewMobileDiv.setBackgroundColor(this.getResources().getColor(R.color.appear));
            }
            // A number of the wrong length gets the same error text even when the field is not
            // empty. The divider keeps the colour set just above.
            if (!isValidMobileNumber) {
                etMobileNumber.setError(null);
                etMobileNumber.setError(getResString(R.string.please_enter_valid_mobile_number));
                algo = false;
            }
        }

        if (!addressConfig.getLandlineConfig().getIsMandatory()) {
            // An optional landline is checked only when something was typed. A bad length returns
            // false at once, which skips the final algo value.
            if (!TextUtils.isEmpty(strLandline)) {
                if (!isValidLandlineNumber) {
                    etLandlineNumber.setError(null);
                    etLandlineNumber.setError(getResString(R.string.please_enter_valid_landline_number));
                    viewLandline.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                    return false;
                }
                etLandlineNumber.setError(null);
                viewLandline.setBackgroundColor(this.getResources().getColor(R.color.appear));
            } else {
                etLandlineNumber.setError(null);
                viewLandline.setBackgroundColor(this.getResources().getColor(R.color.appear));
            }
        } else {
            // For a mandatory landline, only a typed value of the wrong length fails.
            if (!isValidLandlineNumber && !etLandlineNumber.getText().toString().isEmpty()) {
                etLandlineNumber.setError(null);
                etLandlineNumber.setError(getResString(R.string.please_enter_valid_landline_number));
                viewLandline.setBackgroundColor(this.getResources().getColor(R.color.redLine));
                return false;
            }
            viewLandline.setBackgroundColor(this.getResources().getColor(R.color.appear));
        }
        return algo;
    }

    public void setUserSelectedCountry(String userSelectedCountryCode) {
        this.userSelectedCountry = userSelectedCountryCode;
    }

    /**
     * Reads strings through the application context, so a label can be fetched even while the
     * fragment is detached.
     */
    private String getResString(int resID) {
        return SQApplication.getSqApplicationContext().getString(resID);
    }

    /**
     * Code 8 routes the reply to the country info branch of onComplete; the ship-to argument is
     * null when the selected country is the parent country.
     */
    private void requestCountryInfo() {
        showLoader();
        addressModule.getCountryInformation(SQApplication.getSqApplicationContext(), 8,getShipToParamIfSelectedCBTCountry(),AppUtil.getParentCountryCode(), this);
    }

    /**
     * Code 3 routes the reply to the country list branch. A list already held by config skips the
     * network call and goes straight to onCountryListLoaded.
     */
    private void requestCbtCountries() {
        if (config.getCountryList().size() == 0) {
            showLoader();
            addressModule.getCBTCountries(activity, 3, this);
        } else {
            onCountryListLoaded();
        }
    }

    /**
     * Returns the selected country only when it differs, ignoring case, from a non-empty parent
     * country code; otherwise it returns null.
     */
    public String getShipToParamIfSelectedCBTCountry() {
        String result = null;
        String parentCountyCode = AppUtil.getParentCountryCode();
        if (!TextUtils.isEmpty(parentCountyCode)) {
            if (!parentCountyCode.equalsIgnoreCase(userSelectedCountry)) {
                result = userSelectedCountry;
            }
        }
        return result;
    }

    /**
     * Reuses the field's adapter when one exists and replaces its data; otherwise it creates one.
     * In both cases the all-items map is filled from the same list but not cleared here. It is
     * synchronized on the fragment instance.
     */
    public synchronized void setDataInAdapter(AutoCompleteTextView autoCompleteTextView,List<?> list) {
        if (autoCompleteTextView.getAdapter() != null) {
            AutoCompleteAdapter adapter = (AutoCompleteAdapter) autoCompleteTextView.getAdapter();
            adapter.clear();
            adapter.setData(list);
            convertListToMap(list);
            adapter.notifyDataSetChanged();
        } else {
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(activity, list);
            autoCompleteTextView.setAdapter(adapter);
            convertListToMap(list);
        }
    }

    /**
     * Precondition: mapSelectedCity holds the chosen city, since calling iterator().next() on an
     * empty map throws NoSuchElementException. A negative city id sends no request, but the region
     * text is still blanked.
     */
    public void requestRegion() {
        callWithoutFilter(regionSpinnerAutocomplete,"");
        Map.Entry<Integer, String> entry = mapSelectedCity.entrySet().iterator().next();
        Integer key = entry.getKey();
        if (key.intValue() >= 0) {
            showLoader();
            // The city id is the identifier source, so the reply can set selectedCityForRegion.
            // The 0 and null arguments sit where requestRegion(Address) passes the old region
            // values.
            AddressRequestIdentifier identifier=new AddressRequestIdentifier(key,2);
            addressModule.getRegions(SQApplication.getSqApplicationContext(), identifier,key,0,null,getShipToParamIfSelectedCBTCountry(),
                    AppUtil.getParentCountryCode(), this);
        }
    }

    /**
     * The identifier carries the governorate id and request id 1, so onComplete can record which
     * governorate the cities belong to.
     */
    public void requestCity(Integer cityID,Integer gov_id,final boolean isItemAutomate) {
        showLoader();
        AddressRequestIdentifier identifier=new AddressRequestIdentifier(gov_id,1,isItemAutomate);
        addressModule.getCities(SQApplication.getSqApplicationContext(),identifier,getShipToParamIfSelectedCBTCountry(),
                AppUtil.getParentCountryCode(),cityID, gov_id, BaseAddressFragment.this);
    }



    /**
     * Message object for city and region requests. requestId picks the onComplete branch (1
     * cities, 2 regions), and idSource is the parent governorate or city id, with 0 meaning none.
     */
    public static class AddressRequestIdentifier{
        public int requestId;
        public int idSource;

        public int getRequestId() {
            return requestId;
        }

        public int getIdSource() {
            return idSource;
        }

        public AddressRequestIdentifier(int source, int requestId, boolean isItemAutomate) {
            idSource = source;
            this.requestId = requestId;
            this.isItemAutomate = isItemAutomate;
        }

        /**
         * Set only by the three-argument constructor; the two-argument one leaves it false.
         */
        public boolean isItemAutomate;


        public boolean isItemAutomate() {
            return isItemAutomate;
        }


        public AddressRequestIdentifier(int source, int requestId) {
            idSource = source;
            this.requestId = requestId;
        }

    }

    /**
     * Falls back to the application context when the fragment has no activity. No loader is shown
     * here, but both the reply and the error path still call hideLoader.
     */
    public void requestGovernorate(){
        Context context = activity;
        if (activity == null) {
            context = SQApplication.getSqApplicationContext();
        }
        addressModule.getGovernorateAddress(12,context ,
                BaseAddressFragment.this);
    }

    /**
     * Source 0 means no governorate, so the reply stores selectedGoverForCity as null. It is used
     * when the governorate list is empty or failed to load.
     */
    public void requestCity(){
        showLoader();
        AddressRequestIdentifier identifier=new AddressRequestIdentifier(0,
                1,true);
        addressModule.getCities(SQApplication.getSqApplicationContext(),identifier,getShipToParamIfSelectedCBTCountry(),AppUtil.getParentCountryCode(), BaseAddressFragment.this);
    }

    /**
     * Shows the saved region text right away, then requests the regions of the saved city. The old
     * region id is sent only for an address flagged should_be_updated; otherwise 0 is sent.
     */
    public void  requestRegion(Address address){
        showLoader();
        if(ApiManagerUtils.validateString(address.getRegion())) {
            callWithoutFilter(regionSpinnerAutocomplete,address.getRegion());
        }
        int strOldRegion=address.isShould_be_updated()?address.getId_region():0;
        int cityID = address.getId_city();
        AddressRequestIdentifier identifier=new AddressRequestIdentifier(cityID,
                2,true);
        addressModule.getRegions(SQApplication.getSqApplicationContext(),identifier, cityID,strOldRegion,address.getId_region() ,getShipToParamIfSelectedCBTCountry(),
                AppUtil.getParentCountryCode(), this);
    }

    /**
     * Deletes two files from the app's private storage. Context.deleteFile returns false and does
     * nothing when a file is absent.
     */
    public static void handleLogout(Context context) {
        context.deleteFile("AddressObj");
        context.deleteFile("OrderObj");
    }
    /**
     * Shows the verified badge and sets the flag only when the typed number matches a verified one
     * for the current ISD code.
     */
    private  void handleIfMobileVerified(String strMobileNumber) {
        if (isMobileNumberVerified(strMobileNumber)) {
            verifiedLinearLayout.setVisibility(View.VISIBLE);
            isCurrentMobileNumberVerified = true;
        } else {
            verifiedLinearLayout.setVisibility(View.GONE);
            isCurrentMobileNumberVerified = false;
        }
    }

    private  boolean isVerifiedNumbersListEmpty() {
        return verifiedMobileNumbers == null || verifiedMobileNumbers.isEmpty();
    }

    /**
     * Called with the new "+" ISD label after each country info reply. The runtime type of the
     * fragment picks the edit flow or the add flow; a parse failure is printed and leaves the
     * field unchanged.
     */
    private void initMobileNumberVerification(String number) {
        try {
            verifiedMobileNumbers = VerifiedMobileNumbersUtil.getVerifiedMobileNumbers();
            if (this instanceof EditAddressFragment) {
                handleEditAddressVerificationProcess(number);
            } else {
                handleAddAddressVerificationProcess(number);
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first verified number whose national part equals the typed text and returns
     * whether its country code matches the current ISD label. Later numbers with the same national
     * part are not tried.
     */
    private boolean isMobileNumberVerified(String strMobileNumber) {
        if (isVerifiedNumbersListEmpty()) {
            return false;
        }

        try {
            for (String number : verifiedMobileNumbers) {
                // The label keeps its "+", which isCountryCodeTheSame accepts.
                String currentIsdCode = isdCodeMobileNo.getText().toString().trim();
                String verifiedNumberIsdCode = MobileNumberUtils.getCountryCodeFromNumber(number);
                String verifiedMobNo = MobileNumberUtils.getNationalMobileFromInternational(number);
                if (strMobileNumber.equals(verifiedMobNo)) {
                    return isCountryCodeTheSame(currentIsdCode, verifiedNumberIsdCode);
                }
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first call keeps the number already in the field, filled from the saved address, and
     * only updates the badge. Later calls behave like the add flow.
     */
    private void handleEditAddressVerificationProcess(String number) throws NumberParseException {
        String firstPriorityVerifiedNumber;
        if (isCountryCodeFirstUse) {
            isCountryCodeFirstUse = false;
            firstPriorityVerifiedNumber = etMobileNumber.getText().toString().trim();
            handleIfMobileVerified(firstPriorityVerifiedNumber);
        } else {
            firstPriorityVerifiedNumber = getFirstPriorityVerifiedNumber(number);
            if (TextUtils.isEmpty(firstPriorityVerifiedNumber)) {
                etMobileNumber.setText("");
                verifiedLinearLayout.setVisibility(View.GONE);
            } else {
                etMobileNumber.setText(firstPriorityVerifiedNumber);
                verifiedLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always replaces the field: it fills in a verified number for the current country code or
     * clears the field, and shows or hides the badge to match.
     */
    private void handleAddAddressVerificationProcess(String number) throws NumberParseException {
        String firstPriorityVerifiedNumber = getFirstPriorityVerifiedNumber(number);
        if (TextUtils.isEmpty(firstPriorityVerifiedNumber)) {
            etMobileNumber.setText("");
            verifiedLinearLayout.setVisibility(View.GONE);
        } else {
            etMobileNumber.setText(firstPriorityVerifiedNumber);
            verifiedLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the national part of the first verified number whose country code matches the given
     * ISD, or an empty string, so list order sets the priority. A number that cannot be parsed
     * throws NumberParseException to the caller.
     */
    private String getFirstPriorityVerifiedNumber(String currentIsdCode) throws NumberParseException {
        String verifiedMobileNumber = "";
        String verifiedNumberIsdCode;
        if (!isVerifiedNumbersListEmpty()) {
            for (String verifiedNumber : verifiedMobileNumbers) {
                verifiedMobileNumber = MobileNumberUtils.getNationalMobileFromInternational(verifiedNumber);
                verifiedNumberIsdCode = MobileNumberUtils.getCountryCodeFromNumber(verifiedNumber);
                if (isCountryCodeTheSame(verifiedNumberIsdCode, currentIsdCode)) {
                    return verifiedMobileNumber;
                }
            }
        }
        return "";
    }

    /**
     * Adds a leading "+" to either side when it is missing before comparing, so "12" and "+12" are
     * equal. An empty side never matches.
     */
    private boolean isCountryCodeTheSame(String verifiedNumberIsdCode, String currentIsdCode) {
        if (TextUtils.isEmpty(verifiedNumberIsdCode) || TextUtils.isEmpty(currentIsdCode)) {
            return false;
        }
        String currIsdCodeLocal = currentIsdCode.charAt(0) != '+' ? ("+" + currentIsdCode) : currentIsdCode;
        String verifiedIsdCodeLocal = verifiedNumberIsdCode.charAt(0) != '+'
                ? ("+" + verifiedNumberIsdCode) : verifiedNumberIsdCode;
        return verifiedIsdCodeLocal.equals(currIsdCodeLocal);
    }
}
