/*
 * Loads a cached HTML page into a WebView and collects data returned by its script. The
 * constructor registers a JavaScriptBindObject as "JavaScriptBind". If cacheDir/index.html exists,
 * it enables script and file access, installs MyWebView and loads the page. When the page
 * finishes, MyWebView calls getUTM with the deep link, country and language. On API 19 and up, the
 * script's result is passed to the bridge object.
 */
package com.belvovex.app.mobileutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvovex.apimanager.manager.SqApiManager;

import org.json.JSONObject;

import java.io.File;

public class JavaScriptHandleUtil {
    public File directoryPath;
    public static String htmlFileName = "index.html";

    public Context mContext;

    public WebView mWebView;

    public String deepUri;

    public JavaScriptBindObject javaScriptBindObject;

    public JavaScriptHandleUtil(Context context, String uri, WebView view) {
        mContext = context;
        directoryPath = mContext.getCacheDir();
        deepUri = uri;
        mWebView = view;
        initView();
    }

    private void readFileFromCacheAndLoadUrlOnWeb(String fileName) {
        setUpWebViewDefaults(mWebView);
        mWebView.loadUrl(fileName);
    }


    public class MyWebView extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            String country = SqApiManager.getSharedInstance().getValueFromConstantDict("country");
            String language = SqApiManager.getSharedInstance().getValueFromConstantDict("language");
            // The deep link is quoted and escaped so it cannot break out of the JS string literal
            loadJavascript("getUTM(" + JSONObject.quote(deepUri) + ",\"" + country + "\",\"" + language + "\");");
            super.onPageFinished(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        mWebView.setWebViewClient(new JavaScriptHandleUtil.MyWebView());
    }


    public void initView() {
        javaScriptBindObject = new JavaScriptBindObject(mContext);
        // The bridge is added before any load so the page can reach it once its script runs.
        mWebView.addJavascriptInterface(javaScriptBindObject, "JavaScriptBind");
        String mFileName = directoryPath + "/" + htmlFileName;
        File file = new File(mFileName);
        // With no file there is no page, no WebViewClient and therefore no getUTM call.
        if (file.exists()) {
            readFileFromCacheAndLoadUrlOnWeb("file://" + mFileName);
        }
    }

    /**
     * Below utility methods to run the JS
     **/
    public void loadJavascript(String script) {
        if (Build.VERSION.SDK_INT >= 19)
            mWebView.evaluateJavascript(script, new ValueCallback<String>() {

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onReceiveValue(String value) {
                    try {
                        // The handoff is skipped while the bridge is already parsing; the value
                        // arrives as the JSON text of the script's return value.
                        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("undefined") && javaScriptBindObject != null && !javaScriptBindObject.isJsDataProcess) {
                            javaScriptBindObject.getJSData(value);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        else
            mWebView.loadUrl("javascript:" + script);
    }

}
