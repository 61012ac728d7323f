package com.belvovex.app.map.worker;

import android.content.Intent;
import android.os.Bundle;

import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.mshopMap.AppToWebSSOFragment;

/**
 * Hosts the account-settings web page (the "AP_URL" extra) for a signed-in user. The page
 * finishes this activity with result 12346 once it reaches its landing path.
 */
public class AppToWebSSO extends BaseContentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_without_drawer_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AppToWebSSOFragment fragment = new AppToWebSSOFragment();
        fragment.setArguments(intent != null ? intent.getExtras() : null);
        BaseSouqFragment.addToBackStack(this, fragment, false);
    }
}
