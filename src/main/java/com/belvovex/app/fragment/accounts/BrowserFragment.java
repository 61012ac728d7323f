/*
 * Shows a web page inside the app, with the title and URL passed as fragment arguments built by
 * params. The view is inflated once and kept, and onViewCreated loads the page only on that first
 * inflation. Loading takes one of four paths: document links go through an embedded viewer URL,
 * web URLs on the app's cookie host get the session cookie and header, other web URLs load
 * plainly, and anything else is treated as a local image path. Page start and finish callbacks
 * toggle the loader, and link taps are handed to the app's redirection handling.
 */
package com.belvovex.app.fragment.accounts;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.MyBroweserActionListner;
import com.belvovex.app.fragment.common.MyBrowser;
import com.belvovex.app.fragment.common.WebChromeClientS;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// This fragment acts as a browser in our app.
public class BrowserFragment extends BaseSouqFragment implements MyBroweserActionListner {
	public static final String URL = "URL";
	public static final String TITLE = "TITLE";

	public static BrowserFragment newInstance(Bundle bundle) {
		BrowserFragment browserFragment = new BrowserFragment();
		browserFragment.setArguments(bundle);
		return browserFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavigationIcon(R.drawable.ic_arrow_back_white);
		setToolbarTitle(getArguments().getString(TITLE));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Reusing fragmentView keeps the loaded page when the fragment returns from the back
		// stack. isFreshFragment records which case happened so onViewCreated knows whether to
		// load.
		if ( fragmentView == null ) {
			isFreshFragment = true;
			fragmentView = inflater.inflate(R.layout.terms_conditions_layout, container, false);

		} else {
			isFreshFragment = false;
		}
		return fragmentView;
	}

	@Override
	public int getToolbarMenu() {
		return 0;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Load the page only when the view was freshly inflated
		if( isFreshFragment ) {
			initAndLoadWebView();
		}
	}

	@Override
	public HashMap<String, Object> getTrackingBaseMap() {
		HashMap<String, Object> trackingData = super.getTrackingBaseMap();

		try {
			// If adding campaign data fails, the error is logged and the base map is returned
			// unchanged.
			trackingData = AppUtil.getCampaignData(getArguments(),trackingData);
		} catch (Exception e) {
			SouqLog.d("Error during getTrackingBaseMap for BrowserFragment", e);
		}

		return trackingData;
	}

	public static Bundle params(String title, String url){
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		bundle.putString(URL, url);
		return bundle;
	}

	/**
	 * Builds an extra request-header map with one PHPSESSID entry holding the stored session id.
	 * It is sent only with the first request to a matched host.
	 */
	private Map<String, String> getCookie() {
		Map<String, String> headers = new HashMap<>();
		String sessionId = SqApiManager.getSharedInstance().getValueFromConstantDict(
				"id_session");
		headers.put("PHPSESSID", sessionId);
		return headers;
	}

	public void initAndLoadWebView() {
		// Does nothing when the view has not been created yet or is already gone.
		if ( getView() != null ) {
			WebView webView = (WebView) getView().findViewById( R.id.termsandconditionWebview );
			webView.getSettings().setJavaScriptEnabled( true );
			webView.getSettings().setLoadsImagesAutomatically( true );
			webView.getSettings().setPluginState( WebSettings.PluginState.ON );
			webView.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH );
			webView.getSettings().setAllowFileAccess(true);
			webView.setWebChromeClient(new WebChromeClientS());
			webView.setWebViewClient(new MyBrowser(this));
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			String webUrl = "";
			if(getArguments()!= null){
				webUrl = getArguments().getString(URL);
			}

			if(!TextUtils.isEmpty(webUrl) && (webUrl.startsWith("http")|| webUrl.startsWith("https"))){
				// Only the suffix is checked, so "a.pdf" matches but "a.pdf?x=1" does not. The
				// whole URL is URL-encoded and passed as a query parameter of the viewer address.
				if(webUrl.endsWith(".pdf")||webUrl.endsWith(".doc")) {
					String googleDocs = null;
					try {
						googleDocs = "https://docs.google.com/gview?embedded=true&url="+URLEncoder.encode(webUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// If encoding fails, googleDocs stays null and nothing is loaded.
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(googleDocs)) {
						webView.loadUrl(googleDocs);
					}
				}else {
					// Both checks must pass before session data is attached: the URL must contain
					// "ssl" and its host must match the cookie domain.
					if (webUrl.contains("ssl") && isAppCookieHost(webUrl)) {
						webView.getSettings().setLoadWithOverviewMode(true);
						webView.getSettings().setUseWideViewPort(true);
						setAppCookie(webUrl);
						webView.loadUrl(webUrl, getCookie());
					} else {
						webView.loadUrl(webUrl);
					}
				}
			} else {
				// A value that is not a web URL is treated as a local file path and shown as a
				// single image inside generated HTML.
				webUrl = "file://"+webUrl;
				String html = "<html><head></head><body><img src=\""+webUrl+"\"></body></html>";
				webView.loadData(html,
						"text/html", "utf-8");
			}
		}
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
		// When detached there is no activity to route through, so false is returned.
		if( getActivity() != null ){
			return AppUtil.handleRedirection( ( BaseContentActivity ) getActivity(), url, true, getPageName() );
		}
		return false;
	}

    @Override
    public byte getDeepLinkPageId() {
    	return 11;
    }

	@Override
	public String getPageName() {
		return "InAppBrowserPage";
	}

	@Override
	public String getScreenName() {
		return null;
	}

	private static boolean isAppCookieHost(String url) {
		// The host comes from the parsed URL; if it is missing, the check below returns false.
		String host = Uri.parse(url).getHost();
		// getCookieDomain() ends in "; " for the cookie string: only the host is compared.
		String domain = Utility.getCookieDomain().replace(";", "").trim().toLowerCase(Locale.ROOT);
		// Example: a domain value ".shop.example; " becomes "shop.example". That matches
		// "shop.example" and "m.shop.example" but not "myshop.example", because a dot is required
		// before the suffix.
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals(domain) || host.endsWith("." + domain);
	}

	public void setAppCookie(String url) {
		// The cookie string joins the session pair, the cookie domain and the stored cookie text
		// held by the API manager, in that order.
		String sessionIdForCookie = "PHPSESSID" + "=" + SqApiManager.getSharedInstance()
				.getValueFromConstantDict("id_session") +
				";" + " domain=" + Utility.getCookieDomain() +
				SqApiManager.getSharedInstance().getStoredCookie();
		// The sync manager instance must exist before getInstance().sync() is called below.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.setCookie(url, sessionIdForCookie);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onNetworkConnected() {

	}
}
