/*
 * Lets the user pick country, language and shipping country from a list built from the persisted
 * cache, and commits the choice through AppUtil.submit. A language tapped in the list is applied
 * at once through onLangSelection. If the screen closes without a commit, onDestroyView re-applies
 * lastSelectedCountry. Applying a country that differs from the stored one first shows a
 * confirmation dialog and clears local data on OK. A local broadcast receiver, registered when the
 * view is inflated and unregistered in onDestroyView, reloads the list whenever CBT_COUNTRY_ACTION
 * is sent.
 */
package com.belvovex.app.fragment.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.LocalePreferenceRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalePreferenceFragment extends BaseSouqFragment implements SouqDialog.SouqDialogEventListener,
        LocalePreferenceRecyclerView.OnLanguageSelection, PersistedCacheManager.PersistedCacheCallback {
    /**
     * Values for the FROM_FRAGMENT argument; onCreate uses them to choose the navigation icon.
     */
    public static final int SOURCE_MY_ACCOUNT = 1;
    public static final int SOURCE_SPLASH = 2;
    public static final int SOURCE_LOGIN = 3;
    public static final String FROM_FRAGMENT = "fromFragment";
    public static final String CBT_COUNTRY_ACTION = "cbt_country_action";
    public LocalePreferenceRecyclerView localePreferenceRecyclerView;
    public CbtCutOverCountryReceiver cbtCutOverCountryReceiver;
    /**
     * Filled from the list selection when Apply is pressed and passed to AppUtil.submit.
     */
    public String currentCountry = "", currentLanguage = "", shippingCountry = "";
    public OnLocaleSelectionListener listener;
    public final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SQApplication.getSqApplicationContext());
    /**
     * Holds the app language of the first list entry once setDataOnView runs, otherwise "en"; it
     * is re-applied when the screen closes without a commit.
     */
    public String lastSelectedCountry = "en";
    /**
     * Set to true only after a submit, so onDestroyView skips reverting the language.
     */
    public boolean isOkClick = false;

    public LocalePreferenceFragment() {

    }

    public static LocalePreferenceFragment getInstance() {
        return new LocalePreferenceFragment();
    }

    private OnLocaleSelectionListener getListener() {
        return listener;
    }

    public void setListener(OnLocaleSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 39;
    }

    @Override
    public String getPageName() {
        return "More:Country&Selection";
    }

    @Override
    public String getScreenName() {
        return "more_country&selection";
    }

    public static Bundle params(int source) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_FRAGMENT, source);
        return bundle;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.locale_pref_menu;
    }

    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        return AppUtil.getCampaignData(null, super.getTrackingBaseMap());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the list only for a newly inflated view; a reused view keeps the data it already
        // shows.
        if (isFreshFragment)
            setDataOnView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        // Arguments must come from params, or getArguments() returns null here. A missing key
        // reads as 0, which, like SOURCE_LOGIN, leaves the navigation icon unchanged.
        int fromFragment = getArguments().getInt(FROM_FRAGMENT);
        if (fromFragment == SOURCE_SPLASH) //Coming from Splash Screen
            setNavigationIcon(0); //Remove the navigation icon
        else if (fromFragment == SOURCE_MY_ACCOUNT) { //Coming from My Account
            setNavigationIcon(R.drawable.ic_arrow_back_white);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            // isFreshFragment records whether this call inflated a new view, so onActivityCreated
            // can skip reloading a reused one.
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.locale_preference_fragment, container, false);
            localePreferenceRecyclerView = fragmentView.findViewById(R.id.countryLocationParent);
            cbtCutOverCountryReceiver = new CbtCutOverCountryReceiver();
            // Registered only at inflation, together with the view it refreshes, and unregistered
            // in onDestroyView.
            localBroadcastManager.registerReceiver(cbtCutOverCountryReceiver, new IntentFilter(CBT_COUNTRY_ACTION));
            localePreferenceRecyclerView.setOnLanguageSelection(this);

        } else
            isFreshFragment = false;
        return fragmentView;
    }


    @Override
    public void onNetworkConnected() {

    }



    @Override
    public void onDestroyView() {
        if (!isOkClick) {
            // Without a commit, the language previewed by tapping in the list is rolled back to
            // lastSelectedCountry.
            onLangSelection(lastSelectedCountry);
        }
        localBroadcastManager.unregisterReceiver(cbtCutOverCountryReceiver);
        super.onDestroyView();
    }

    @Override
    public void onLangSelection(String langSelected) {
        // Applies the locale, then re-inflates the toolbar menu and icon so they show in the new
        // language. It also deletes the "KycObj" file and sets BaseSouqActivity.isAppInBackground.
        Utility.updateLocale(activity, langSelected);
        updateToolbarMenu(getToolbarMenu());
        changeCustomToolbarIcon();
        SQApplication.getSqApplicationContext().deleteFile("KycObj");
        BaseSouqActivity.isAppInBackground = true;
    }

    private void updateToolbarMenu(int menuRes) {
        Toolbar toolbar = getToolbar();
        Menu menu = toolbar != null ? toolbar.getMenu() : null;
        if (activity != null && menu != null) {
            // Clearing first keeps the re-inflated items from being added next to the old ones.
            menu.clear();
            activity.getMenuInflater().inflate(menuRes, menu);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_apply) {
            if (localePreferenceRecyclerView != null) {
                Map<String, String> hashMap = localePreferenceRecyclerView.getLocaleSelectionOnApply();
                // Both "country" and "cbt_country" set currentCountry; if the map holds both,
                // whichever is iterated last wins. Keys that are not handled are ignored.
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equalsIgnoreCase("country") || key.equalsIgnoreCase("cbt_country")) {
                        currentCountry = value;
                    } else if (key.equalsIgnoreCase("language"))
                        currentLanguage = value;
                    else if (key.equalsIgnoreCase("shipping_country"))
                        shippingCountry = value;
                }
            }

            // The stored country defaults to currentCountry, so with nothing stored the comparison
            // matches and no dialog is shown. For example, stored "ae" and selected "sa" differ,
            // so the dialog opens with request code 4001 and the submit waits for onOkClicked.
            String souqCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", currentCountry);
            if (!souqCountry.equalsIgnoreCase(currentCountry)) {
                //show Dialog before clearing local data
                SouqDialog.newInstance().showWithOkCancelButton(this, R.string.change_country, 4001);
            } else {
                isOkClick = true;
                // Commits the selection, then updates the locale used for experiments and
                // activates and fetches remote config so it matches the new choice.
                AppUtil.getInstance().submit(getListener(), currentCountry, currentLanguage, shippingCountry, getPageName(), activity, getArguments());
                FirebaseUtil.updateApptimizeLocale();
                FirebaseUtil.activatefetched();
                FirebaseUtil.fetch(true);
            }
            return true;
        } else
            return super.onMenuItemClick(item);
    }

    @Override
    public void onOkClicked(int requestCode) {
        // Only the country-change dialog opened in onMenuItemClick uses code 4001. Local data is
        // cleared before the submit so the new country starts from empty state.
        if (requestCode == 4001) {
            clearAllLocalData();
            isOkClick = true;
            AppUtil.getInstance().submit(getListener(), currentCountry, currentLanguage, shippingCountry, getPageName(), activity, getArguments());
        }
    }

    /**
     * Cancelling leaves the screen open with nothing committed; closing it later still rolls the
     * language back.
     */
    @Override
    public void onCancelClicked(int requestCode) {

    }

    @Override
    public void onPersistedCacheDone() {
        // Called once the cache write started in setDataOnView has finished, so the list is
        // rebuilt from the now-present data.
        setDataOnView();
    }

    private void setDataOnView() {
        BaseResponseObject baseResponseObject = PersistedCacheManager.getInstance().getLanguageCountry();
        // When the cache is missing or holds another type, it is written from "WelcomeConfig.json"
        // and this method returns; onPersistedCacheDone calls it again afterwards.
        if (baseResponseObject == null || !(baseResponseObject instanceof CountryLanguageCommon)) {
            PersistedCacheManager.getInstance().writePersistedCache(SQApplication.getSqApplicationContext(), this, null, "WelcomeConfig.json", 6);
            return;
        }
        CountryLanguageCommon countryLanguageCommon = (CountryLanguageCommon) baseResponseObject;
        if (localePreferenceRecyclerView == null)
            return;
        // The list is filtered by AppUtil before display; an empty or null result leaves the view
        // unchanged and lastSelectedCountry as it was.
        final ArrayList<CountryLanguageCommon> countryLanguageCommonArrayList = AppUtil.getInstance().getCbtCountriesWelcomeLocale(countryLanguageCommon.getCountryLanguageCommonArrayList());
        if (countryLanguageCommonArrayList == null || countryLanguageCommonArrayList.size() <= 0)
            return;
        ArrayList<Object> countryLanguageList = new ArrayList<>(countryLanguageCommonArrayList.size());
        lastSelectedCountry = countryLanguageCommonArrayList.get(0).getAppLanguage();//first country language will be the initial selected one
        for (int i = 0; i < countryLanguageCommonArrayList.size(); i++) {
            // Each entry is copied with the copy constructor, so the view gets its own objects
            // rather than the cached ones.
            countryLanguageList.add(new CountryLanguageCommon(countryLanguageCommonArrayList.get(i)));
        }
        //it checks if fragment is already popped
        if (localePreferenceRecyclerView != null)
            localePreferenceRecyclerView.setData(countryLanguageList);
    }

    public interface OnLocaleSelectionListener {
        /**
         * Passed to AppUtil.submit together with the selection when the user commits.
         */
        void onLocaleSelection(String langStatus, String language, String shippingCountry);
    }

    /*Reloads the country list when the persisted cache data changes*/
    public class CbtCutOverCountryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only once the list has an adapter, meaning data was shown before. setDataOnView
            // replaces the data and notifyDataSetChanged redraws it.
            if (localePreferenceRecyclerView != null && localePreferenceRecyclerView.getAdapter() != null) {
                setDataOnView();
                localePreferenceRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
