package com.amazon.identity.auth.device.devicedata;

import com.amazon.identity.auth.device.utils.AppLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The Device Data Cache is a simple cache for deviceData entries.
 */
public final class DeviceDataCache {

    public static final String TAG = "com.amazon.identity.auth.device.devicedata.f";
    public static volatile DeviceDataCache instance;

    /**
     * Singleton
     *
     * @return the singleton instance of this cache.
     */
    public static synchronized DeviceDataCache getInstance()
    {
        if (instance == null)
        {
            instance = new DeviceDataCache();
        }
        return instance;
    }

    /**
     * The backing map.
     */
    public final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

    /**
     * Checks if the Cache contains a value for a DeviceData-Key.
     * @param key
     *            The name of the deviceData entry.
     * @return true, if the value is in the cache, false otherwise.
     */
    public boolean containsKey(String key)
    {
        return cache.containsKey(key);
    }

    /**
     * Gets the value associated with a DeviceData-Key.
     * @param key
     *            The name of the deviceData entry.
     * @return the value of the entry with name key, or null if no such entry exists in the cache.
     */
    public String get(String key)
    {
        // Returns null when the key is absent. A null key throws NullPointerException, as
        // ConcurrentHashMap allows no null keys.
        return cache.get(key);
    }

    /**
     * Adds an entry to the cache.
     * 
     * @param key
     *            The name of the deviceData entry.
     * @param value
     *            The value of the deviceData entry.
     */
    public void put(String key, String value)
    {
        // Replaces any earlier value for the key. A null key or value throws NullPointerException,
        // so a missing value cannot be cached.
        cache.put(key, value);
    }

    /**
     * Clears the cache.
     */
    public void clear()
    {
        // Only the tag is logged, not the entries being dropped.
        AppLogger.log(TAG);
        cache.clear();
    }
}
