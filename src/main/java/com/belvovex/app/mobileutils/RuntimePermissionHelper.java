/*
 * Checks and requests Android runtime permissions. The check runs against the application context
 * from SQApplication, and the request goes through ActivityCompat on a given Activity. The
 * request-code constants let that Activity tell results apart in its permission callback.
 */
package com.belvovex.app.mobileutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RuntimePermissionHelper {

    public static final int CAMERA_REQUEST          = 1001;
    public static final int GALLERY_REQUEST  = 1003;
    public static final int OTHER_PERM_REQUEST      = 1004;
    public static final int FINE_LOCATION_OS_STATION      = 1006;
    public static final int FINE_LOCATION_OD_STATION  = 1009;
    public static final int RECEIVE_SMS                     = 1010;

    public static RuntimePermissionHelper newInstance(){
        return new RuntimePermissionHelper();
    }

    /**
     * Returns false for a null or empty permission name and whenever the check throws.
     */
    public boolean checkForPermission(String permission){
        boolean permissionGranted = false;
        try {
            if(!TextUtils.isEmpty(permission))
                permissionGranted = (ContextCompat.checkSelfPermission(SQApplication.getSqApplicationContext(),permission ) == PackageManager.PERMISSION_GRANTED);
        }catch (Exception e){
            permissionGranted = false;
            e.printStackTrace();
        }
        return permissionGranted;
    }

    /**
     * Wraps a single permission in an array and delegates to the array overload.
     */
    public void requestForPermission(Activity context, String required_permission, int requestCode){
        String[] permissions = new String[]{required_permission};
        requestForPermission(context, permissions, requestCode);
    }

    public void requestForPermission(Activity context, String[] required_permissions, int requestCode){
        ActivityCompat.requestPermissions(context,required_permissions, requestCode);
    }
}
