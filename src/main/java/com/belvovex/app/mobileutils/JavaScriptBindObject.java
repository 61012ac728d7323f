/*
 * Receives a JSON object from page script, either as a bridge call or as a script result, and
 * stores its entries as a process-wide map of strings that is filled only once. isJsDataProcess is
 * raised while a call is parsing, so the caller can skip handing over more data meanwhile.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JavaScriptBindObject {
    public Context mContext;

    public volatile boolean isJsDataProcess = false;

    public static volatile HashMap<String, String> campaignMapValues;

    public JavaScriptBindObject(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void getJSData(String string) {
        if (!TextUtils.isEmpty(string) && !string.equalsIgnoreCase("undefined")) {
            try {
                isJsDataProcess = true;
                // The class lock plus the null check keep the first parsed map; a parse error
                // leaves it null, so a later call can try again.
                synchronized (JavaScriptBindObject.class) {
                    if(null == campaignMapValues) {
                        JSONObject jsonObject = new JSONObject(string);
                        HashMap<String, String> values = new HashMap<>();
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = jsonObject.getString(key);
                            values.put(key, value);
                        }
                        campaignMapValues = values;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isJsDataProcess = false;
    }
}
