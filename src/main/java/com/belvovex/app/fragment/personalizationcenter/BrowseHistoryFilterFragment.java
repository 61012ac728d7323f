package com.belvovex.app.fragment.personalizationcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.utils.Utility;

/**
 * This class is for filter the data based on user selection. The listener is notified on applying
 * particular type.
 */
public class BrowseHistoryFilterFragment extends BaseSouqFragment {

    /**
     * Defines a interface when user selects the filter from list.
     */
    public interface OnBrowseHistoryFilterListener {
        void onBrowseHistoryFilterApplied(String filterValue, int filterId);
    }

    public OnBrowseHistoryFilterListener onBrowseHistoryFilterListener;
    public String paramData = null;

    /**
     * Gets page name.
     *
     * @return the page name
     */
    @Override
    public String getPageName() {
        return BrowseHistoryFilterFragment.class.getSimpleName();
    }

    /**
     * Initialize filter listener.
     *
     * @param onBrowseHistoryFilterListener the on browse history filter listener
     */
    public void initializeFilterListener(OnBrowseHistoryFilterListener onBrowseHistoryFilterListener) {
        this.onBrowseHistoryFilterListener = onBrowseHistoryFilterListener;
    }

    /**
     * Looks up the views of the layout and sets up their listeners.
     *
     * @param filterLayout the filter layout
     */
    private void initializeView(View filterLayout) {

        final RadioButton radioSevenDays, radioThirtyDays, radioLifeTime;
        RadioGroup radioGroup = (RadioGroup) filterLayout.findViewById(R.id.myRadioGroup);
        radioSevenDays = (RadioButton) filterLayout.findViewById(R.id.radioSevenDays);
        radioThirtyDays = (RadioButton) filterLayout.findViewById(R.id.radioThirtyDays);
        radioLifeTime = (RadioButton) filterLayout.findViewById(R.id.radioLifeTime);

        Bundle data = getArguments();
        if (data != null) {

            int filterData = data.getInt("filter_item");

            handledRadioButtondrawable(filterData, radioLifeTime, radioThirtyDays, radioSevenDays);

        }


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handledRadioButtondrawable(checkedId, radioLifeTime, radioThirtyDays, radioSevenDays);
            }
        });
        AppCompatButton buttonDone = (AppCompatButton) filterLayout.findViewById(R.id.btnDone);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int selectedId = radioGroup.getCheckedRadioButtonId();
                handleRadioButtonOnClick(selectedId);

            }
        });


    }

    /**
     * This method is for checking the selected view drawable sign (tick) with ids.
     * If the id matches a button, the tick mark drawable is set on that button
     * and cleared on the others.
     *
     * @param drawableId        the checked radio button id
     * @param buttonLifeTime    the button life time
     * @param buttonThirtyDays  the button thirty days
     * @param buttonSevenDays   the button seven days
     */
    private void handledRadioButtondrawable(int drawableId, RadioButton buttonLifeTime,
                                            RadioButton buttonThirtyDays, RadioButton buttonSevenDays) {

        if (drawableId == R.id.radioSevenDays) {

            buttonLifeTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonThirtyDays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setDrawableForArabicLanguage(buttonSevenDays);

            paramData = "7 Days";

        } else if (drawableId == R.id.radioThirtyDays) {

            buttonLifeTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonSevenDays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setDrawableForArabicLanguage(buttonThirtyDays);


            paramData = "30 Days";

        } else if (drawableId == R.id.radioLifeTime) {

            buttonSevenDays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonThirtyDays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setDrawableForArabicLanguage(buttonLifeTime);

            paramData = "LifeTime";

        } else {
            buttonSevenDays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonThirtyDays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buttonLifeTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            paramData = null;
        }
    }

    /**
     * To set the start drawable for Arabic Language.
     *
     * @param textRadioButton RadioButton TextView
     */
    private void setDrawableForArabicLanguage(RadioButton textRadioButton) {
        if (Utility.getLanguage(SQApplication.getSqApplicationContext()).equalsIgnoreCase("ar"))
            textRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_blue_24dp, 0, 0, 0);
        else
            textRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_blue_24dp, 0);
    }

    /**
     * Shows the chosen filter, passes it with the checked button id to the listener
     * and closes this screen.
     *
     * @param tickmarkId the checked radio button id
     */
    private void handleRadioButtonOnClick(int tickmarkId) {

        if (paramData != null) {
            Toast.makeText(activity, paramData, Toast.LENGTH_LONG).show();
        }
        onBrowseHistoryFilterListener.onBrowseHistoryFilterApplied(paramData, tickmarkId);
        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.browse_history));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater
                    .inflate(R.layout.browse_history_filter_layout, container, false);
            initializeView(fragmentView);
        }

        return fragmentView;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "browsehistoryfilterfragment";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {
        //NO-OP
    }
}
