/*
 * Shows a shipment-tracking web page inside this screen. params puts the URL into a Bundle under
 * LOADURL, and newInstance attaches that Bundle as the fragment's arguments. onActivityCreated
 * reads the URL back and loads it into the layout's WebView, with JavaScript turned on. It does
 * this only when onCreateView has just inflated a new view, so a view that is reused after
 * returning from the back stack keeps its loaded page instead of reloading it.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;

public class TrackDetailWebFragment extends BaseSouqFragment {

    /**
     * Argument key for the tracking URL. params writes it and onActivityCreated reads it, so both
     * must use this same constant.
     */
    public static final String LOADURL = "LOADURL";

    public static TrackDetailWebFragment newInstance(Bundle arguments) {
        TrackDetailWebFragment trackDetailWebFragment = new TrackDetailWebFragment();
        trackDetailWebFragment.setArguments(arguments);
        return trackDetailWebFragment;
    }

    public static Bundle params(String url) {

        Bundle bundle = new Bundle();
        bundle.putString(LOADURL, url);
        return bundle;

    }

    /**
     * Keeps link navigation inside the embedded view instead of handing it to another app.
     */
    public static class MyBrowser extends WebViewClient {
        private MyBrowser() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the request has been handled, because the URL
            // has already been loaded into this same view.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public String getPageName() {
        return TrackDetailWebFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return "track_shipment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // fragmentView is kept between calls, so the layout is inflated only once. isFreshFragment
        // records which case applies, and onActivityCreated reads it.
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_trackdetail, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.tracking_detail));

        setNavigationIcon(R.drawable.ic_clear_white);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        if (isFreshFragment) {

            // getArguments() is dereferenced directly, so this fragment must be created through
            // newInstance(params(url)).
            String url = getArguments().getString(LOADURL);
            WebView webView = getView().findViewById(R.id.webViewTrackDetail);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
            // Links the user follows after the first load are routed through MyBrowser.
            webView.setWebViewClient(new MyBrowser());
        }

    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }
}
