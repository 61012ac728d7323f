/*
 * Hosts the deals screen. On create it always opens a FilterFragment built from the launch
 * intent's extras. It forwards the sort, filter and filter-applied callbacks to the fragment
 * stored through setFragment, and until one is stored those callbacks do nothing. A new intent
 * replaces the stored one and pops back to the filter page. Pressing back on the filter page, when
 * this activity is the task root, shows an exit confirmation, and OK on it finishes the activity.
 */
package com.belvovex.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.deals.DealsCallbacks;
import com.belvovex.app.fragment.deals.DealsListFragment;
import com.belvovex.app.fragment.deals.FilterFragment;

public class DealsActivity extends BaseSouqActivity implements SouqDialog.SouqDialogListener, DealsCallbacks {

    private BaseSouqFragment fragment;

    public BaseSouqFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseSouqFragment fragment) {
        this.fragment = fragment;
    }

    public String getMbox() {
        return getIntent().getStringExtra("mbox");
    }

    public String getDodBanner() {
        return getIntent().getStringExtra("dodbanner");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        openIntentFragment(getIntent());


    }


    @Override
    public void showHideFilterButton(boolean showHide) {
        // The filter page is looked up by its page name, so a throwaway FilterFragment is built
        // just to read that name; if no such fragment is attached, the call is ignored.
        FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(new FilterFragment().getPageName());
        if (filterFragment != null) {
            filterFragment.setFilterButtonVisible(showHide);
        }
    }

    @Override
    public void onSortClicked() {
        // Whatever setFragment stored is cast to DealsListFragment without a check, so it must be
        // that type for these three callbacks.
        if (getFragment() != null) {
            ((DealsListFragment) getFragment()).openSort();
        }
    }

    @Override
    public void onFilterClicked() {
        if (getFragment() != null) {
            ((DealsListFragment) getFragment()).openFilter();
        }
    }

    @Override
    public void onFilterApplied(byte refreshFlag) {
        if (getFragment() != null) {
            ((DealsListFragment) getFragment()).applyFilter(refreshFlag);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        // openIntentFragment is not run again here, so the new intent's extras are seen only by
        // later getIntent callers such as getMbox and getDodBanner.
        BaseSouqFragment.popBackStack(this, new FilterFragment().getPageName(), 0);
    }


    /**
     * <h1>Open fragment according to parameter in intent</h1>
     * @param intent the intent from {@link #getIntent()}
     */

    private void openIntentFragment(Intent intent){

        // A null intent still opens the filter page, only with null arguments.
        Bundle bundle = (intent != null ? intent.getExtras() : null);
        BaseSouqFragment fragment = FilterFragment.newInstance(bundle);
        BaseSouqFragment.replaceFragment(this, fragment, true);
    }


    @Override
    public void onBackPressed() {
        BaseSouqFragment fragment = getCurrentFragment();

        if (this.isTaskRoot() && (fragment instanceof FilterFragment)) {
            // last screen of the task, so ask before exiting
            if (super.canShowExitDialog()) {
                SouqDialog.getInstance().showConfirmDialog(DealsActivity.this, R.string.app_exit_confirm, 2001);
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onOkClicked(int requestCode) {
        // 2001 is the same request code that onBackPressed passes to showConfirmDialog.
        if (2001 == requestCode) {
            finish();
        }
    }

    @Override
    public void onCancelClicked(int requestCode) {
    }
}
