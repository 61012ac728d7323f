/*
 * Runs as a dialog-style activity that asks the user to update the app for one event type passed
 * in the intent. initialize loads the master and per-event upgrade configurations stored as JSON
 * in preferences and picks the config for the current event through SplashManager. It then fills
 * in a localized title and release note and shows buttons according to the update priority. Ignore
 * records the version in three ignore sets, remind-later stamps a next reminder time on the
 * matching event entries and writes both lists back, and update opens the store listing. The event
 * type is kept in a static field, so later instances share it.
 */
package com.belvovex.app.fragment.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovex.apimanager.response.MasterUpgradeConfig;
import com.belvovex.apimanager.response.UpgradeEventConfig;
import com.belvovex.app.R;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.DateUtils;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class ForceUpdateActivityDialog extends AppCompatActivity implements View.OnClickListener {

    public TextView txtTitle;
    public AppCompatTextView btnUpdate;
    public AppCompatTextView btnRemindMeLater;
    public AppCompatTextView btnIgnore;
    public TextView txtReleaseNote;
    public ArrayList<MasterUpgradeConfig> masterUpgradeConfig;
    public ArrayList<UpgradeEventConfig> upgradeEventConfig;
    public String currentCountryLanguage;
    public MasterUpgradeConfig associatedConfigModel;
    public View seperator1;
    public View seperator2;
    public int updatePriority;
    public String versionName;
    /**
     * Static, so when an intent carries no "c_event_type" extra, the value from an earlier
     * instance is used. It also forms part of the ignore-set preference key.
     */
    public static String updateTypeCons;

    /**
     * Picks the Arabic text when the selected language equals "ar", ignoring case, and the English
     * text otherwise. A missing message object or missing localized text falls back to the
     * force_upgrade_message string resource.
     */
    private String getReleaseNotes(MasterUpgradeConfig associatedConfigModel) {
        String releaseNote;
        if (currentCountryLanguage.equalsIgnoreCase("ar")) {
            if (associatedConfigModel.getMessage() != null && associatedConfigModel.getMessage().getAr() != null) {
                releaseNote = associatedConfigModel.getMessage().getAr();
            } else {
                releaseNote = getResources().getString(R.string.force_upgrade_message);
            }
        } else {
            if (associatedConfigModel.getMessage() != null && associatedConfigModel.getMessage().getEn() != null) {
                releaseNote = associatedConfigModel.getMessage().getEn();
            } else {
                releaseNote = getResources().getString(R.string.force_upgrade_message);
            }
        }
        return releaseNote;
    }

    /**
     * Applies the same language and fallback rules as getReleaseNotes to the title, with
     * force_upgrade_title as the default.
     */
    private String getTitleMsg(MasterUpgradeConfig associatedConfigModel) {
        String releaseNote;
        if (currentCountryLanguage.equalsIgnoreCase("ar")) {
            if (associatedConfigModel.getTitle() != null && associatedConfigModel.getTitle().getAr() != null) {
                releaseNote = associatedConfigModel.getTitle().getAr();
            } else {
                releaseNote = getResources().getString(R.string.force_upgrade_title);
            }
        } else {
            if (associatedConfigModel.getTitle() != null && associatedConfigModel.getTitle().getEn() != null) {
                releaseNote = associatedConfigModel.getTitle().getEn();
            } else {
                releaseNote = getResources().getString(R.string.force_upgrade_title);
            }
        }
        return releaseNote;
    }

    /**
     * Must run after setContentView, since every view lookup here reads the inflated layout.
     */
    private void initialize() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnUpdate = (AppCompatTextView) findViewById(R.id.btnForceUpdate);
        btnRemindMeLater = (AppCompatTextView) findViewById(R.id.btnRemindMeLater);
        btnIgnore = (AppCompatTextView) findViewById(R.id.btnIgnore);
        txtReleaseNote = (TextView) findViewById(R.id.txtReleasNotes);
        seperator1 = findViewById(R.id.seperator1);
        seperator2 = findViewById(R.id.seperator2);
        currentCountryLanguage = PreferenceHandler.getSelectedLanguage(SQApplication.getSqApplicationContext());
        {
            Type type = new TypeToken<ArrayList<MasterUpgradeConfig>>() {
            }.getType();
            // An absent preference yields an empty string, for which Gson returns null. The list
            // is then null rather than empty, which the check below also covers.
            masterUpgradeConfig = new Gson().fromJson(
                    PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "c_master_upgrade_app_config", ""), type);
        }
        {
            Type type = new TypeToken<ArrayList<UpgradeEventConfig>>() {
            }.getType();
            upgradeEventConfig = new Gson().fromJson(
                    PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "c_event_upgrade_app_config", ""), type);
        }
        // Without event configs there is nothing to show, so the activity closes at once. Button
        // listeners are set only on the non-empty path, so the click handlers always find
        // upgradeEventConfig loaded.
        if (upgradeEventConfig != null && !upgradeEventConfig.isEmpty()) {
            {

                // The chosen model supplies the priority, the version name that ignore stores, and
                // the texts shown.
                associatedConfigModel = SplashManager.getInstance().getConfigModel(updateTypeCons, upgradeEventConfig);
                updatePriority = associatedConfigModel.getUpdatePriority();
                versionName = associatedConfigModel.getVersion();

                txtReleaseNote.setText(getReleaseNotes(associatedConfigModel));
                txtTitle.setText(getTitleMsg(associatedConfigModel));

                btnIgnore.setOnClickListener(this);
                btnUpdate.setOnClickListener(this);
                btnRemindMeLater.setOnClickListener(this);
                setPriorityButtons();
            }
        } else {
            finish();
        }
    }

    /**
     * Adds versionName to the ignore set for the current event type and to the "launch" and
     * "foreground" sets, then writes all three back. The event set is taken from preferences only
     * when it is non-empty, and the other two only when non-null; otherwise a new empty set is
     * started. For event type X the first key is "c_ignore_upgrade_set_X".
     */
    public void handleIgnoreVersionUpgrade() {

        HashSet<String> ignoreUpgradeSet = new HashSet<>();
        HashSet<String> ignoreUpgradeSetLaunch = new HashSet<>();
        HashSet<String> ignoreUpgradeSetForeground = new HashSet<>();

        if (null != PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_" + updateTypeCons)
                && PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_" + updateTypeCons).size() > 0) {
            ignoreUpgradeSet = (HashSet<String>) PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_" + updateTypeCons);
        }
        if (null != PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_launch")) {
            ignoreUpgradeSetLaunch = (HashSet<String>) PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_launch");
        }
        if (null != PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_foreground")) {
            ignoreUpgradeSetForeground = (HashSet<String>) PreferenceHandler.getSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_foreground");
        }


        // String concatenation turns a null versionName into the text "null" instead of failing.
        ignoreUpgradeSet.add(versionName + "");
        ignoreUpgradeSetLaunch.add(versionName + "");
        ignoreUpgradeSetForeground.add(versionName + "");
        PreferenceHandler.putSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_" + updateTypeCons, ignoreUpgradeSet);
        PreferenceHandler.putSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_launch", ignoreUpgradeSetLaunch);
        PreferenceHandler.putSet(SQApplication.getSqApplicationContext(), "c_ignore_upgrade_set_foreground", ignoreUpgradeSetForeground);
    }

    /**
     * Looks at each event entry with a config model whose event equals the current type, "launch"
     * or "foreground", ignoring case. For each, it stores now plus that entry's remind period,
     * converted by DateUtils.toMilliSeconds, as remindPeriodMs. If the conversion yields 3,600,000
     * and now is T, the stored value is T + 3,600,000.
     */
    public void handleRemindMeLater() {
        ArrayList<UpgradeEventConfig> upgradeEventConfig = this.upgradeEventConfig;
        for (int j = 0; j < upgradeEventConfig.size(); j++) {
            // Entries without a config model have no remind period and are left unchanged.
            if (upgradeEventConfig.get(j).getConfigModel() == null) continue;
            if (upgradeEventConfig.get(j).getEvent().equalsIgnoreCase(updateTypeCons) ||
                    upgradeEventConfig.get(j).getEvent().equalsIgnoreCase("launch") ||
                    upgradeEventConfig.get(j).getEvent().equalsIgnoreCase("foreground")) {
                Date currentDate = new Date();
                long ms = currentDate.getTime() + DateUtils.toMilliSeconds(upgradeEventConfig.get(j).getConfigModel().getRemindPeriod());

                UpgradeEventConfig upgradeEventConfigModel = upgradeEventConfig.get(j);
                upgradeEventConfigModel.setRemindPeriodMs(ms);

                // set puts back the same object already changed through its setter, so the list is
                // updated in place.
                upgradeEventConfig.set(j, upgradeEventConfigModel);

            }
        }
        // The master list is written back unchanged, next to the event list that now carries the
        // reminder times.
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "c_master_upgrade_app_config", new Gson().toJson(masterUpgradeConfig));
        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "c_event_upgrade_app_config", new Gson().toJson(upgradeEventConfig));
    }

    @Override
    public void onBackPressed() {
        //dont allow backpress
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnForceUpdate:
                try {
                    // Opens the store page through ACTION_VIEW. If no app can handle it, the error
                    // is logged and the dialog stays open.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovex.app"));
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    SouqLog.e("Click Force Update", anfe);
                }
                break;
            case R.id.btnIgnore:
                // Preferences are written before finish, so the choice is stored before the
                // activity closes.
                handleIgnoreVersionUpgrade();
                finish();
                break;
            case R.id.btnRemindMeLater:
                handleRemindMeLater();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.force_update_app_dialog);
        // The event type read from the intent is also shown as text in txtTest.
        if (getIntent().getStringExtra("c_event_type") != null) {
            updateTypeCons = getIntent().getStringExtra("c_event_type");
            TextView txt = (TextView) findViewById(R.id.txtTest);

            txt.setText("" + updateTypeCons);

        }
        // initialize may already call finish(); the outside-touch setting below is applied either
        // way.
        initialize();
        setFinishOnTouchOutside(false);
    }

    /**
     * Priority 1 shows all three buttons and both separators. Priority 2 hides remind-later and
     * seperator2, priority 3 hides ignore and seperator2, and priority 4 leaves only update with
     * no separators. Any other value shows everything, as priority 1 does.
     */
    public void setPriorityButtons() {
        switch (updatePriority) {
            case 1:
                btnUpdate.setVisibility(View.VISIBLE);
                btnRemindMeLater.setVisibility(View.VISIBLE);
                btnIgnore.setVisibility(View.VISIBLE);
                seperator1.setVisibility(View.VISIBLE);
                seperator2.setVisibility(View.VISIBLE);

                break;
            case 2:
                btnUpdate.setVisibility(View.VISIBLE);
                btnRemindMeLater.setVisibility(View.GONE);
                btnIgnore.setVisibility(View.VISIBLE);
                seperator1.setVisibility(View.VISIBLE);
                seperator2.setVisibility(View.GONE);
                break;
            case 3:
                btnUpdate.setVisibility(View.VISIBLE);
                btnRemindMeLater.setVisibility(View.VISIBLE);
                btnIgnore.setVisibility(View.GONE);
                seperator1.setVisibility(View.VISIBLE);
                seperator2.setVisibility(View.GONE);
                break;
            case 4:
                btnUpdate.setVisibility(View.VISIBLE);
                btnRemindMeLater.setVisibility(View.GONE);
                btnIgnore.setVisibility(View.GONE);
                seperator1.setVisibility(View.GONE);
                seperator2.setVisibility(View.GONE);
                break;
            default:
                seperator1.setVisibility(View.VISIBLE);
                seperator2.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.VISIBLE);
                btnRemindMeLater.setVisibility(View.VISIBLE);
                btnIgnore.setVisibility(View.VISIBLE);
        }
    }
}
