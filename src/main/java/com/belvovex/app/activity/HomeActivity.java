/*
 * Hosts the home screen. On creation it may push HomeScreenFragment with the launch extras, then
 * lets the base class handle the intent. A new intent removes the home fragment entry and runs
 * only the base handling. Back navigation updates the home fragment and cart badge when it is
 * about to show, and the activity finishes from that fragment.
 */
package com.belvovex.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Util;

public class HomeActivity extends BaseSouqActivity {

    /**
     * A null intent skips both the home fragment and the base intent handling.
     */
    private void launchIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (!Util.isAppCutOverON() && !Util.isCbtCountryAvailable()) {
                BaseSouqFragment.addToBackStack(this, HomeScreenFragment.newInstance(bundle), false);
            }

            handleLaunchIntent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SouqLog.d("Notification debug - onCreate");

        launchIntent(getIntent());

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Unlike onCreate, no new HomeScreenFragment is pushed here.
        BaseSouqFragment.removeImmediateFragmentFromStack(this, new HomeScreenFragment()
                        .getPageName(), 0);

        handleLaunchIntent();
    }

    @Override
    public boolean isFinishActivity(BaseSouqFragment currentPage) {
        boolean status = false;
        if (currentPage instanceof HomeScreenFragment) {
            status = true;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        BaseSouqFragment currentPage = getNextFragmentInStack();
        if (currentPage instanceof HomeScreenFragment) {

            HomeScreenFragment homeFragment = (HomeScreenFragment) currentPage;
            homeFragment.updateHome();
            updateCartBadge(this, currentPage);
        }
        super.onBackPressed();
    }


}
