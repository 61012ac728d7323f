/*
 * Shows a welcome screen that greets the user by first name. Callers build the arguments with
 * params and pass them to newInstance. onCreateView reads FIRST_NAME from those arguments into the
 * username text view, so the arguments must be set before the view is created. The view is
 * inflated fresh on each onCreateView and is not cached.
 */
package com.belvovex.app.fragment.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;

public class WelcomePageFragment extends BaseSouqFragment {

    public static final String FIRST_NAME = "FIRST_NAME";

    public static WelcomePageFragment newInstance(Bundle bundle) {
        WelcomePageFragment welcomeFragment = new WelcomePageFragment();
        welcomeFragment.setArguments(bundle);
        return welcomeFragment;
    }

    public static Bundle params(String firstName) {
        Bundle bundle = new Bundle();
        bundle.putString(FIRST_NAME, firstName);
        return bundle;
    }

    @Override
    public byte getDeepLinkPageId() {
        return -3;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "login_welcomepage";
    }

    @Override
    public String getPageName() {
        return "Login-WelcomePage";
    }

    // --------------------- Methods of superclass  ---------------------
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cellView = inflater.inflate(R.layout.welcome_user_layout, container, false);

        ((TextView) cellView.findViewById(R.id.username)).setText(getArguments().getString(FIRST_NAME));
        return cellView;
    }

    @Override
    public void onNetworkConnected() {

    }
}
