/*
 * Shows a list of order filters with one filter preselected from the fragment's arguments, and
 * hands the user's pick back to the screen that opened it. Callers build the arguments with params
 * and create the fragment through newInstance. The inflated view is cached in fragmentView, and
 * isFreshFragment tells onActivityCreated whether to set up the list. When a filter is chosen, the
 * choice goes to the target fragment and this fragment leaves the stack.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvovex.app.R;
import com.belvovex.app.customview.recyclerview.AllOrderFilterRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.SQApplication;

public class AllOrderFilterFragment extends BaseSouqFragment implements AllOrderFilterRecyclerView.OrderFilterSelectionListener {

    public AllOrderFilterRecyclerView orderFilterRecyclerView;

    public AllOrderFilterFragment() {
    }

    public static AllOrderFilterFragment newInstance(final Bundle argument) {
        final AllOrderFilterFragment fragment = new AllOrderFilterFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * The "SelectedFilterIndex" key must match the one read back in onActivityCreated, or the
     * preselection silently falls back to the first filter.
     */
    public static Bundle params(final int selectedFilterIndex) {
        final Bundle bundle = new Bundle();
        bundle.putInt("SelectedFilterIndex", selectedFilterIndex);
        return bundle;
    }

    @Override
    public String getPageName() {
        return AllOrderFilterFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view reused from an earlier onCreateView already has its listener and selection, so
        // setup runs only for a freshly inflated view.
        if (isFreshFragment && null != fragmentView) {
            // Defaults to index 0 when no arguments were set, and getInt also yields 0 when the
            // key is absent.
            int selectedFilterIndex = 0;
            final Bundle arguments = getArguments();
            if (null != arguments) {
                selectedFilterIndex = arguments.getInt("SelectedFilterIndex");
            }
            orderFilterRecyclerView = (AllOrderFilterRecyclerView) fragmentView.findViewById(R.id.orderListFilterRecyclerView);
            orderFilterRecyclerView.setOrderFilterSelectionListener(this);
            orderFilterRecyclerView.init();
            orderFilterRecyclerView.setSelectedFilterIndex(selectedFilterIndex);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.title_allorder));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the same view and mark it as not
        // fresh.
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.all_order_filter_layout, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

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
    public String getScreenName() {
        return "all_order_filter_fragment";
    }

    @Override
    public void onOrderFilterSelect(final int selectedIndex, final String filterType, final String[] filterParams) {
        final Fragment targetFragment = getTargetFragment();
        // Only an AllOrdersFragment target receives the selection; with any other target, or none,
        // the choice is dropped.
        if (targetFragment != null && targetFragment instanceof AllOrdersFragment) {
            final AllOrdersFragment allOrdersFragment = (AllOrdersFragment) targetFragment;
            allOrdersFragment.onFilterApplied(selectedIndex, filterType, filterParams);
        }
        // Removal is looked up by getPageName, the simple class name, and runs whether or not a
        // target was notified.
        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
    }
}
