/*
 * Shows the help center in a WebView and shares the app session with the page when the user is
 * logged in. On first creation it sets the title from the arguments, stores a session cookie,
 * configures the WebView and loads the URL from the arguments, then keeps the view for reuse. The
 * URL is also stored in webUrl so tracking can report it. Page callbacks show and hide the loader,
 * and link taps go to the app's redirection handling.
 */
package com.belvovex.app.fragment.accounts;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.MyBroweserActionListner;
import com.belvovex.app.fragment.common.MyBrowser;
import com.belvovex.app.fragment.common.WebChromeClientS;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;

import java.util.HashMap;

public class ContactUsFragment extends BaseSouqFragment implements MyBroweserActionListner {
	public static final String KEY_FAQ_TITLE = "KEY_FAQ_TITLE";
	public static final String URL = "url";
	/**
	 * Set in onCreateView and read by getTrackingBaseMap, so tracking that runs before the view
	 * exists reports no URL.
	 */
	public String webUrl = null;
	@Override
	public HashMap<String, Object> getTrackingBaseMap() {
		HashMap<String, Object> trackingData = super.getTrackingBaseMap();
		try {
			if(activity != null) {
				// Campaign data is added only while attached to an activity. Any error is logged
				// and the map built so far is returned.
				trackingData = AppUtil.getCampaignData(null, trackingData);
			}
			if(!TextUtils.isEmpty(webUrl)) {
				trackingData.put(URL, webUrl);
			}
		} catch (Exception e) {
			SouqLog.e("Error in tracking on contact us page", e);
		}
		return trackingData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(getResources().getString(R.string.help_center));
		setNavigationIcon(R.drawable.ic_arrow_back_white);
	}

	@Nullable
    @Override
    public String getPageName() {
        return "More:HelpCenter";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "more_helpcenter";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if ( fragmentView == null ) {
            fragmentView = inflater.inflate(R.layout.contact_us_layout, container, false);
			Bundle bundle 		= getArguments();
			// A null title leaves the help-center title set in onCreate in place.
			String title 		= ( bundle != null ) ? getArguments().getString( KEY_FAQ_TITLE ) : "";
			if ( title != null )
				setToolbarTitle( title );
			CookieSyncManager.createInstance(activity);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			// To reuse session on web view
			if ( AppPreferenceUtil.getLoginStatus() ) {
				// The PHPSESSID cookie is set for the fixed domain with path "/", so every page
				// under that domain receives the logged-in session.
				cookieManager.setCookie(".marketplace.example", "PHPSESSID" +"=" + SqApiManager.getSharedInstance().getValueFromConstantDict( "id_session" ) + ";path=/;");
			}
			CookieSyncManager.getInstance().startSync();
			WebView webView = fragmentView.findViewById( R.id.contactWebView );
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setClickable(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSaveFormData(true);
			webView.getSettings().setAllowContentAccess(true);
			webView.getSettings().setAllowFileAccess(true);
			// File access stays on, but on API 16 and up, where these settings exist, pages loaded
			// from file URLs may not read other files or other origins.
			if (Build.VERSION.SDK_INT >= 16) {
				webView.getSettings().setAllowFileAccessFromFileURLs(false);
				webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

			}
			webView.getSettings().setSupportZoom(true);
			webView.setWebChromeClient(new WebChromeClientS());
			webView.setWebViewClient(new MyBrowser( this ) );

			// Without arguments an empty URL is loaded.
			webUrl = (bundle != null) ? bundle.getString(URL) : "";
			webView.loadUrl(webUrl);
			// The loader is shown at once, and onPageFinished hides it.
			showLoader();
		}
        return fragmentView;
    }

	@Override
	public void onPageStarted( String url ) {
		showLoader();
	}

	@Override
	public void onPageFinished( String url ) {
		hideLoader();
	}

	@Override
	public boolean shouldOverrideUrlLoading( String url ) {
		if( getActivity() != null ){
			return AppUtil.handleRedirection( ( BaseContentActivity ) getActivity(), url, true, getPageName() );
		}
		return false;
	}

	@Override
	public void onNetworkConnected() {

	}
}
