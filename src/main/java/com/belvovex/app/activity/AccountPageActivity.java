package com.belvovex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belvovex.app.fragment.accounts.AccountPageFragment;
import com.belvovex.app.fragment.accounts.EditUserProfileFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.mobileutils.SouqLog;

/**
 * Hosts the My Account page. The "openFragment" extra names a page to open above it (the orders
 * list after checkout). The profile photo picked from the gallery or taken with the camera comes
 * back here and is handed to the account page.
 */
public class AccountPageActivity extends BaseSouqActivity implements EditUserProfileFragment.ProfileEditActionListener {

    public static final int REQUEST_GALLERY_IMAGE = 101;
    public static final int REQUEST_CAMERA_IMAGE = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        AccountPageFragment accountPageFragment = AccountPageFragment.newInstance();
        accountPageFragment.setArguments(bundle);
        BaseSouqFragment.addToBackStack(this, accountPageFragment, false);

        if (bundle != null && new AllOrdersFragment().getPageName().equals(bundle.getString("openFragment"))) {
            BaseSouqFragment.addToBackStack(this, AllOrdersFragment.newInstance(), true);
        }
        handleLaunchIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent();
    }

    /**
     * A deep link to the account page (pageId 2) is already shown; others go to the base
     * redirection.
     */
    @Override
    public void handleLaunchIntent() {
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle == null || bundle.getByte("pageId") != 2) {
            super.handleLaunchIntent();
        }
    }

    @Override
    public boolean isFinishActivity(BaseSouqFragment currentPage) {
        return currentPage instanceof AccountPageFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        AccountPageFragment accountPageFragment = getAccountPageFragment();
        if (accountPageFragment == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_GALLERY_IMAGE && data != null && data.getData() != null) {
                accountPageFragment.setSelectedImage(data.getData());
            } else if (requestCode == REQUEST_CAMERA_IMAGE) {
                accountPageFragment.setCapturedImage();
            }
        } catch (Exception e) {
            SouqLog.e("Exception while processing onActivityResult in " + AccountPageActivity.class.getSimpleName(), e);
        }
    }

    /**
     * The edited name is shown on the account page.
     */
    @Override
    public void onEditSuccess() {
        AccountPageFragment accountPageFragment = getAccountPageFragment();
        if (accountPageFragment != null) {
            accountPageFragment.onEditSuccess();
        }
    }

    private AccountPageFragment getAccountPageFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountPageFragment) {
                return (AccountPageFragment) fragment;
            }
        }
        return null;
    }
}
