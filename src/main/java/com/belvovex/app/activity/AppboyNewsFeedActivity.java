package com.belvovex.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvovex.app.fragment.appboy.AppBoyMainFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.LaunchUtil;

/**
 * Hosts the news feed. When the news feed is the configured home screen (WF key kNewsFeed), the
 * page is shown as home, with the hamburger, logo and search.
 */
public class AppboyNewsFeedActivity extends BaseSouqActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = (intent != null && intent.getExtras() != null) ? intent.getExtras() : new Bundle();
        bundle.putBoolean("isNewsFeedWF", LaunchUtil.getWFActivity("home") == AppboyNewsFeedActivity.class);
        BaseSouqFragment.addToBackStack(this, AppBoyMainFragment.newInstance(AppBoyMainFragment.params(bundle)), false);
        handleLaunchIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent();
    }

    /**
     * A deep link to the news feed (pageId 13) is already shown; others go to the base
     * redirection.
     */
    @Override
    public void handleLaunchIntent() {
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle == null || bundle.getByte("pageId") != 13) {
            super.handleLaunchIntent();
        }
    }

    @Override
    public boolean isFinishActivity(BaseSouqFragment currentPage) {
        return currentPage instanceof AppBoyMainFragment;
    }
}
