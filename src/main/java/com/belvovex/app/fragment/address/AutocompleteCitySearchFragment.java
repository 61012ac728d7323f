/*
 * City picker screen. The caller passes cities through param and newInstance, and after a short
 * delay the list is loaded into an AutoCompleteAdapter and the dropdown is opened. A tap reports
 * the chosen City through OnCityListClickListener, then the picker dismisses itself. city_list is
 * read from the arguments only inside the delayed task, so it stays null until that task runs, and
 * the item listener depends on it. Pending tasks are removed in onDestroyView.
 */
package com.belvovex.app.fragment.address;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.belvovex.apimanager.response.getcountrycitiesandparam.City;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.customview.autocomplete.InstantAutoCompleteTextView;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteCitySearchFragment extends BaseSouqFragment {

    /**
     * Milliseconds that onActivityCreated waits before filling the list and opening the dropdown.
     */
    public static final int DELAY_MILLIS = 600;
    public InstantAutoCompleteTextView cityAutoCompleteTextView;
    /**
     * Set by the delayed task in onActivityCreated and read by getSelectedCityById.
     */
    public ArrayList<Parcelable> city_list;
    public OnCityListClickListener onCityListClickListener;
    public Handler mHandler = new Handler();
    public AdapterView.OnItemClickListener onItemClickListenerCity = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parentView,  View convertView, int position, long id)
        {
            if(onCityListClickListener != null)
            {
                // id is the adapter's getItemId value and position indexes the filtered list, so
                // the City is looked up by id in the full list.
                onCityListClickListener.onCityItemClick(id,position,getSelectedCityById(city_list,id));
            }
            dismissAllowingStateLoss();
        }
    };

    /**
     * Returns the first city whose parsed id_city equals id. An id of 0 or -1 stops the loop and
     * yields the first entry, and so does no match. city_list must be non-empty because entry 0 is
     * read first. Example: id 42 returns the city whose id_city is "42".
     */
    private City getSelectedCityById(ArrayList<Parcelable> city_list, long id)
    {
        City city = (City)city_list.get(0);
        for (Parcelable cityT : city_list)
        {
            if(id != 0 && id != -1)
            {
                if (id == ApiManagerUtils.tryParseLong(((City)cityT).getId_city()))
                {
                    city = (City)cityT;
                    break;
                }
            }
            else
                break;
        }
        return city;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onNetworkConnected() {

    }

    public static AutocompleteCitySearchFragment newInstance(Bundle bundle) {
        AutocompleteCitySearchFragment fragmentObj = new AutocompleteCitySearchFragment();
        fragmentObj.setArguments(bundle);
        return fragmentObj;
    }

    /**
     * Stores the list under "CITY_LIST", the key onActivityCreated reads back.
     */
    public static Bundle param(ArrayList<City> cityList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("CITY_LIST", cityList);
        return bundle;
    }

    @Override
    public String getPageName() {
        return AutocompleteCitySearchFragment.class.getSimpleName();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void attachNavigationIconListener(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getResources().getString(R.string.select_city));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autocomplete_city_search,
                container, false);
        cityAutoCompleteTextView = view.findViewById(R.id.citypickup_spinner_autocomplete);
        cityAutoCompleteTextView.setThreshold(-1);
        cityAutoCompleteTextView.setCursorVisible(true);
        cityAutoCompleteTextView.setOnItemClickListener(onItemClickListenerCity);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle bundle = getArguments();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read inside the task, so city_list stays null until the delay elapses.
                city_list = bundle != null ? bundle.getParcelableArrayList("CITY_LIST") : null;
                if(cityAutoCompleteTextView != null)
                {
                    setDataInAdapter(cityAutoCompleteTextView, city_list);
                }
            }
        }, DELAY_MILLIS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A picker closed within DELAY_MILLIS no longer fills or opens its list.
        mHandler.removeCallbacksAndMessages(null);
    }

    public synchronized void setDataInAdapter(AutoCompleteTextView mAutoCompleteTextView, List<?> data) {

        // On a later call the existing adapter is reused: clear and setData replace its full list,
        // and the notify call refreshes the view.
        ListAdapter adp = mAutoCompleteTextView.getAdapter();
        if (adp != null) {
            AutoCompleteAdapter autoCompleteFieldAdapter = (AutoCompleteAdapter) adp;
            autoCompleteFieldAdapter.clear();
            autoCompleteFieldAdapter.setData(data);
            autoCompleteFieldAdapter.notifyDataSetChanged();
        } else {
            mAutoCompleteTextView.setAdapter(new AutoCompleteAdapter(activity, data));
        }
        // Empties the field, then opens the dropdown for the new data.
        mAutoCompleteTextView.setText("");
        mAutoCompleteTextView.showDropDown();
    }

    /**
     * Receives the adapter id, the position in the filtered list and the matched City.
     */
    public interface OnCityListClickListener{
        void onCityItemClick(long cityID,int position,City cityObj);
    }

    public void setOnCityListClickListener(OnCityListClickListener onCityListClickListener)
    {
        this.onCityListClickListener = onCityListClickListener;
    }
}
