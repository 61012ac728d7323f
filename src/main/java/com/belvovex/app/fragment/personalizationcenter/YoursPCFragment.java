/*
 * Entry screen of the personal-centre section, routing four cards to their screens.
 * Recommendations, price drop and buy-it-again require a login that is checked again on every
 * click. Signed-out users get the login screen with a request code naming the target card, while
 * browse history opens directly. A successful login sets islogin and notifies the listener given
 * through setListener.
 */
package com.belvovex.app.fragment.personalizationcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.belvovex.app.R;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;

public class YoursPCFragment extends BaseSouqFragment implements View.OnClickListener, SocialLoginFragment.OnLoginCallBackListener {
    public static final String PAGE_NAME = "Yours Main";
    /**
     * Refreshed from isLoggedIn on every click, and set to true by the login success callback.
     */
    public boolean islogin;
    /**
     * Notified after a login started from this screen succeeds. It must be set before that
     * happens.
     */
    public LoginSuccessListenerForYours loginSuccessListenerForYours;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated and its cards wired only once, then reused when the fragment comes
        // back.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.yours_pc_layout, container, false);
            initializeView(fragmentView);
        }
        return fragmentView;
    }

    private void initializeView(View fragmentView) {
        CardView recommendationView = (CardView) fragmentView.findViewById(R.id.recommendationView);
        CardView priceDropView = (CardView) fragmentView.findViewById(R.id.priceDropView);
        CardView buyItAgainView = (CardView) fragmentView.findViewById(R.id.buyItAgainView);
        CardView browseHistoryView = (CardView) fragmentView.findViewById(R.id.browseHistoryView);
        browseHistoryView.setOnClickListener(this);
        priceDropView.setOnClickListener(this);
        buyItAgainView.setOnClickListener(this);
        recommendationView.setOnClickListener(this);
    }


    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }


    @Override
    public void onNetworkConnected() {

    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return PAGE_NAME;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a login or logout done elsewhere takes effect on the next tap.
        islogin = isLoggedIn();
        switch (v.getId()) {
            case R.id.recommendationView:
                if (islogin) {
                    RecommendationCategoryFragment mRecommendationCategoryFragment = RecommendationCategoryFragment.newInstance();
                    addToBackStack(activity, mRecommendationCategoryFragment, true);
                } else {
                    doLogin(LoginFragment.RECOMMENDATION);
                }
                break;

            case R.id.priceDropView:
                if (islogin) {
                    PriceDropViewFragment dropViewFragment = PriceDropViewFragment.newInstance();
                    addToBackStack(activity, dropViewFragment, true);
                } else {
                    doLogin(LoginFragment.PRICE_DROP);
                }
                break;

            case R.id.buyItAgainView:
                if (islogin) {
                    BuyItAgainFragment buyItAgainFragment = BuyItAgainFragment.newInstance();
                    addToBackStack(activity, buyItAgainFragment, true);
                } else {
                    doLogin(LoginFragment.BUY_IT_AGAIN);
                }
                break;
            case R.id.browseHistoryView:
                // Browse history skips the login check and always opens.
                BrowseHistoryFragment browseHistoryFragment = new BrowseHistoryFragment();
                addToBackStack(activity, browseHistoryFragment, true);

            default:
                break;
        }

    }

    /**
     * Opens the login screen with this fragment as the callback. The request code records which
     * card started the login.
     */
    private void doLogin(int requestCode) {
        openLoginFragment(requestCode, true, this);
    }

    /**
     * Calls the listener without a null check, so setListener must have been called before any
     * login completes.
     */
    @Override
    public void onSuccessLogin() {
        islogin = true;
        loginSuccessListenerForYours.loginCallBack();
    }

    @Override
    public void onErrorLogin() {

    }

    public void setListener(LoginSuccessListenerForYours loginSuccessListenerForYours) {
        this.loginSuccessListenerForYours = loginSuccessListenerForYours;
    }

    /**
     * Lets the hosting code react once a login started from this screen has succeeded.
     */
    public interface LoginSuccessListenerForYours {
        void loginCallBack();
    }
}
