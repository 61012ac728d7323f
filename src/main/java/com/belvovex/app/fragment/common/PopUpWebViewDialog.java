/*
 * Dialog fragment that loads the URL argument into a WebView sized to 80% of the visible display
 * frame, with a close icon and a progress bar. MyBrowser reports page start and finish to this
 * fragment, which shows and hides the progress bar. MyBrowser also asks this fragment whether to
 * override each URL load, and URLs that AppUtil redirects in-app close the dialog.
 */
package com.belvovex.app.fragment.common;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;

public class PopUpWebViewDialog extends DialogFragment implements MyBroweserActionListner {
    public static final String TITLE = "TITLE";
    public static final String URL = "URL";
    /**
     * Set at the start of onCreateDialog. shouldOverrideUrlLoading returns false while it is null.
     */
    public Dialog dialog;

    public static PopUpWebViewDialog newInstance(Bundle params) {
        PopUpWebViewDialog fragment = new PopUpWebViewDialog();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Packs a title and URL under the TITLE and URL keys for newInstance.
     */
    public static Bundle params(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        return bundle;
    }

    /**
     * Null until onCreateDialog finds it, which is why the page callbacks check it first.
     */
    public ProgressBar progressBarOnDialog;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // All setup after construction runs inside try, so a failure is logged and the dialog is
        // still returned, possibly without content.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_DIMBackground);
        try {
            this.dialog = dialog;
            Rect displayRectangle = new Rect();
            Window window = dialog.getWindow();
            // The window is then sized to 80% of each side of this frame, with casts truncating
            // fractions: for example, 1080 by 1920 becomes 864 by 1536.
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);


            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_webpopup, null);

            // inflate and adjust layout
            window.setLayout((int) (displayRectangle.width() * 0.8f), (int) (displayRectangle.height() * 0.8f));

            dialog.setContentView(layout);

            // An empty or missing URL leaves the WebView with no clients and nothing loaded.
            String url = getArguments().getString(URL);

            WebView tncWebview = (WebView) layout.findViewById(R.id.termsandconditionWebview);

            ImageView cancelBtn = (ImageView) layout.findViewById(R.id.cancelDialog);

            progressBarOnDialog = (ProgressBar) layout.findViewById(R.id.loadProgress);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tncWebview.getSettings().setJavaScriptEnabled(true);
            tncWebview.getSettings().setDomStorageEnabled(true);
            tncWebview.getSettings().setLoadsImagesAutomatically(true);
            tncWebview.getSettings().setUseWideViewPort(true);

            // setMixedContentMode exists only from Lollipop on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tncWebview.getSettings().setMixedContentMode(0);
            }


            tncWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            tncWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            if (!TextUtils.isEmpty(url)) {
                // Clients are attached before loadUrl so that the first page's start and finish
                // reach the progress bar callbacks.
                MyBrowser webViewClient = new MyBrowser(this);
                tncWebview.setWebViewClient(webViewClient);
                WebChromeClientS webChromeClient = new WebChromeClientS();
                tncWebview.setWebChromeClient(webChromeClient);
                tncWebview.loadUrl(url);

            }
        } catch (Exception exception) {
            SouqLog.e("exception in popupdialog",exception);
        }

        return dialog;
    }

    @Override
    public void onPageFinished(String url) {
        if (progressBarOnDialog != null)
            progressBarOnDialog.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(String url) {
        if (progressBarOnDialog != null)
            progressBarOnDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true, so the WebView does not load the URL, when AppUtil handled it as a redirect;
     * the dialog is dismissed first. Returns false, letting the WebView load it, when AppUtil
     * declines or the dialog or host activity is missing. The host activity must be a
     * BaseContentActivity for the cast to succeed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {

        if(dialog!=null && getActivity()!=null) {
            boolean isRedirect = AppUtil.handleRedirection((BaseContentActivity) getActivity(), url, false, null);
            if (isRedirect) {
                dialog.dismiss();

            } else {

                return false;
            }
            return true;
        }

        return false;

    }
}
