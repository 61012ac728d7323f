package com.belvovex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.app.R;

import java.util.HashMap;

/**
 * Hidden developer screen (opened from the search field with the debug text) that points the app
 * at other API base URLs. The URLs are written into the API client's constants, and the app is
 * started again through MainLaunchActivity with the APP_URL action, which runs the splash again.
 */
public class AppUrlSetting extends AppCompatActivity implements View.OnClickListener {

    public static final String ACTION_APP_URL = "com.belvovex.app.intent.action.APP_URL";

    /**
     * The API client's constant keys, the fields that edit them and the built-in values, in the
     * same order.
     */
    public static final String[] URL_KEYS = {"v1baseURL", "v1baseURL2", "legacyBaseUrl", "legacysslBaseUrl",
            "securelegacysslBaseUrl"};
    public static final int[] URL_FIELDS = {R.id.et_api_v1_base_url, R.id.et_api_v1_base_url2,
            R.id.et_api_legacy_base_url, R.id.et_api_legacy_ssl_base_url, R.id.et_api_secure_legacy_ssl_base_url};
    public static final int[] DEFAULT_URLS = {R.string.api_v1_base_url, R.string.api_v1_base_url2,
            R.string.api_legacy_base_url, R.string.api_legacy_ssl_base_url, R.string.api_secure_legacy_ssl_base_url};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the hidden entry in the search field opens this screen.
        if (!getIntent().getBooleanExtra("isDebugSession", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_app_url_setting);
        SqApiManager apiManager = SqApiManager.getSharedInstance(getApplicationContext());
        for (int i = 0; i < URL_KEYS.length; i++) {
            ((EditText) findViewById(URL_FIELDS[i])).setText(apiManager.getValueFromConstantDict(URL_KEYS[i]));
        }
        findViewById(R.id.btn_save_app_url).setOnClickListener(this);
        findViewById(R.id.btn_reset_app_url).setOnClickListener(this);
    }

    /**
     * Save keeps a constant whose field is left empty; reset puts back the built-in URLs.
     */
    @Override
    public void onClick(View view) {
        HashMap<String, String> constants = new HashMap<>();
        for (int i = 0; i < URL_KEYS.length; i++) {
            String url = view.getId() == R.id.btn_reset_app_url ? getString(DEFAULT_URLS[i])
                    : ((EditText) findViewById(URL_FIELDS[i])).getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                constants.put(URL_KEYS[i], url);
            }
        }
        SqApiManager.getSharedInstance(getApplicationContext()).setConstantDict(constants);
        Intent intent = new Intent(this, MainLaunchActivity.class);
        intent.setAction(ACTION_APP_URL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
