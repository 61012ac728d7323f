package com.belvovex.app.mobileutils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analyticsRefactor.Utility;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * this is a helper class to easily detect whether the preburnt key in property file is available or not
 * if it is available fire analytics
 */
public class SouqPreburnAnalyticsHelper {
    public final String PREBURN_SHARED_PREF_EXIST = "isPreburn";
    public final String PREBURN_BUILD_PROP_KEY = "ro.souq.com.app.preburn";
    public final String PREBURN_BUILD_PROP_VAL = "PREBURN-SOUQ-APP";
    public final String MANUFECTURER_PROP_KEY = "ro.souq.com.app.manufacturer";
    public final String PRELOAD_DEVICE_KEY = "preload_device";

    public String manufacturer;

    public SouqPreburnAnalyticsHelper() {

    }

    /**
     * return instance of this class
     *
     * @return instance of this class
     */
    public static SouqPreburnAnalyticsHelper newInstance() {
        return new SouqPreburnAnalyticsHelper();
    }


    /**
     * check whether the device is preburnt or not, only while the check-needed flag in shared pref is set:
     * 1. check sys property 2. if not, check getprop 3. if not, check /vendor/etc/souq.properties,
     * /cust/etc/souq.properties and /system/etc/souq.properties with key ro.souq.com.app.preburn.
     * If the app is marked as preburnt, the preinstall event is tracked once.
     */
    public void checkPreburnInstall() {

        // Any exception below is swallowed. If it happens before the check-needed flag is cleared,
        // the whole check runs again on the next call.
        try {
            Context context = SQApplication.getSqApplicationContext();
            if (PreferenceHandler.getBoolean(context,
                    "isPreburnCheckNeeded", true)) {
                // A non-empty JVM property stops the search here, even if it does not equal
                // PREBURN_BUILD_PROP_VAL. The getprop and file lookups run only when it is empty.
                String key = System.getProperty(PREBURN_BUILD_PROP_KEY, "");
                manufacturer = System.getProperty(MANUFECTURER_PROP_KEY, "");

                if (TextUtils.isEmpty(key)) {
                    // Both lookups go through getprop. An unset property yields an empty string,
                    // so an empty manufacturer here falls through to the device build values
                    // later.
                    key = getPreburnKey(PREBURN_BUILD_PROP_KEY);
                    manufacturer = getPreburnKey(MANUFECTURER_PROP_KEY);
                    // check in predefined location
                    if (TextUtils.isEmpty(key) || (!TextUtils.isEmpty(key) && !PREBURN_BUILD_PROP_VAL
                            .equalsIgnoreCase(key))) {
                        // check for all the possible location
                        key = valuePreburnAtDefaultLoc();
                    }
                }
                // if key found equal to predefined
                if (!TextUtils.isEmpty(key) && PREBURN_BUILD_PROP_VAL.equalsIgnoreCase(key)) {
                    // save preburn info to shared preference
                    savePreburnInfoToSharedPref(true);
                }
                // The flag is cleared whether or not a key was found, so the device and file
                // lookups happen at most once per install.
                PreferenceHandler.putBoolean(context,
                        "isPreburnCheckNeeded", false);
            }
            // This is true only after a matching key was saved above. It is reset below after
            // tracking, so the preinstall event fires once.
            if (PreferenceHandler.getBoolean(context, PREBURN_SHARED_PREF_EXIST, false)) {
                // Manufacturer fallback order: property or file value, then Build.MANUFACTURER,
                // then Build.BRAND when that reads "unknown" in any case.
                if (TextUtils.isEmpty(manufacturer)) {
                    manufacturer = Build.MANUFACTURER;
                }
                if (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("unknown")) {
                    manufacturer = Build.BRAND;
                }
                HashMap<String, Object> basicInfo = Utility.getBasicInfo(context);
                basicInfo.put("preinstalledapp", "yes");
                basicInfo.put("preinstalled_device", manufacturer);
                basicInfo.put("preLoad_Device", manufacturer);
                // The same manufacturer value is sent under both device keys.
                OmnitureHelper.trackAction("event75", basicInfo);
                // preburn is sent for this application revert the flag
                savePreburnInfoToSharedPref(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * get specific preburn key
     *
     * @param preburnKey preburnKey
     * @return value of particular preburn
     */
    private String getPreburnKey(String preburnKey) {
        // Always returns non-null: empty when getprop fails, prints nothing, or the property is
        // unset. Only the first output line is read.
        String value = "";
        BufferedReader bufferedReader = null;
        Process process = null;
        //first check if the same key found in the system
        try {
            String getpropPath = "/system/bin/getprop";
            process = new ProcessBuilder().command(getpropPath, preburnKey)
                    .redirectErrorStream(true).start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            value = bufferedReader.readLine();

            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            //on getting exception value will be set as empty
            value = "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {

                }
            }
            if (process != null) {
                // The process is destroyed after the reader closes so no getprop child outlives
                // this call.
                process.destroy();
            }
        }
        return value;
    }

    /**
     * Get preburnValue at the location passed
     *
     * @param location     where to check the value
     * @param propertyName the key to be searched for
     * @param fileName     the fileName
     * @return value of key if key found else return empty string
     */
    private String getPreburnValueAtLoc(String location, String propertyName, String fileName) {
        String value;
        value = "";
        File path = new File(location);
        File properties = new File(path,
                fileName);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(properties);
            Properties mproperties = new Properties();
            mproperties.load(fis);
            // Returns "" when the file exists but lacks the key. A missing or unreadable file
            // leaves the value as "".
            value = mproperties.getProperty(propertyName, "");
            // Overwrites the shared manufacturer field with this file's value, or "" if absent. A
            // missing file throws before this line, so the previous value stays.
            manufacturer = mproperties.getProperty(MANUFECTURER_PROP_KEY, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {

                }
            }
        }
        return value;
    }

    /**
     * get path of sd card
     *
     * @return sd card path else root data path
     */
    private String getSdCardPath() {
        if (Environment.getExternalStorageDirectory() != null) {
            File file = Environment.getExternalStorageDirectory();
            return file.getPath() + "/Souq/";
        } else {
            return Environment.getDataDirectory().getPath() + "/Souq/";
        }
    }


    /**
     * chekc whether external storage is available
     *
     * @return true if it's available else false
     */
    private boolean isAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * get preburnt value at default location
     *
     * @return value if the key found at specific location else return null
     */
    private String valuePreburnAtDefaultLoc() {
        // Returns null rather than "" when no file has the key; callers test with
        // TextUtils.isEmpty, which treats both the same.
        String value = null;

        // specific location to check the property

        List<String> propertiesPathVal = new ArrayList<String>(
                Arrays.asList("/vendor/etc/", "/cust/etc/",
                        "/system/etc/"));

        boolean propertyFound = false;
        // Checked in order vendor, cust, system. The first non-empty value wins even if it is not
        // the expected preburn value, and later files are not read.
        for (String pathVal : propertiesPathVal) {
            value = getPreburnValueAtLoc(pathVal, PREBURN_BUILD_PROP_KEY, "souq.properties");
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            propertyFound = true;
            break;
        }
        if (propertyFound) {
            return value;
        } else {
            return null;
        }
    }

    /**
     * save preburn information to shared preference
     *
     * @param flag flag whether the app is preburnt
     */
    private void savePreburnInfoToSharedPref(boolean flag) {
        PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), PREBURN_SHARED_PREF_EXIST, flag);
    }
}
