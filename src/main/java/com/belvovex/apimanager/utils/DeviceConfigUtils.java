/*
 * Reports device storage and memory figures and formats byte counts for display. The storage
 * methods query StatFs on the data directory or, when it is mounted, the external storage
 * directory, and multiply block size by block count. The RAM helpers read
 * ActivityManager.MemoryInfo and convert bytes to whole units of 1,048,576 bytes.
 */
package com.belvovex.apimanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * This class is used for getting all the Device info.
 */
public class DeviceConfigUtils {

    public static boolean externalMemoryAvailable() {
        // Only the mounted state counts; read-only or absent storage reports false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Held in longs so the product is computed in 64-bit arithmetic.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return (availableBlocks * blockSize);
        } else {
            // Zero stands for external storage that is not mounted, not for an empty volume.
            return 0;
        }
    }

    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize);
    }

    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return (totalBlocks * blockSize);
        } else {
            return 0;
        }
    }

    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks * blockSize);
    }

    /**
     * Divides by 1024 at most twice, truncating, then groups digits: 5,000,000 gives 4882 KB and
     * then "4 MB", and 2,147,483,648 gives "2,048 MB"; values under 1024 get no suffix, e.g. 1023
     * gives "1,023".
     */
    public static String formatSize(long size) {
        String suf = null;
        if (size >= 1024) {
            suf = " KB";
            size /= 1024;
            if (size >= 1024) {
                suf = " MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // group digits in thousands
        int commaOffset = resultBuffer.length() - 3;
        // Inserts from the right so the earlier offsets stay valid, e.g. "2048" has offset 1 and
        // becomes "2,048".
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suf != null) resultBuffer.append(suf);
        return resultBuffer.toString();
    }


    private long totalRamMemorySize(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        // Integer division drops the remainder, e.g. 1,610,612,736 bytes gives 1536.
        return memoryInfo.totalMem / 1048576L;
    }

    private long freeRamMemorySize(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.availMem / 1048576L;
    }

    /**
     * Formats a whole number with two zero decimals, e.g. 512 gives "512.00"; the # pattern drops
     * a lone zero, so 0 gives ".00".
     */
    private String returnToDecimalPlaces(long value) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(value);
    }
}
