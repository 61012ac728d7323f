/*
 * Answers the "DeviceType" and "Device Serial Number" keys from values read once at construction,
 * marked persistent. Every other key, and either of those two when its value could not be read,
 * goes to the wrapped store.
 */
package com.amazon.identity.auth.device.devicedata;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.utils.DeviceUtils;
import com.amazon.identity.auth.device.utils.DeviceTypeUtils;

/**
 * Wraps another DeviceDataStore, so that requests for certain DeviceData keys
 * are delivered from inside the current process.
 */
public class DeviceIdentityStore implements DeviceDataStore
{
    public final DeviceDataStore delegate;

    public DeviceDataValue deviceTypeEntry = null;
    public DeviceDataValue serialNumberEntry = null;

    public DeviceIdentityStore(DeviceDataStore delegate, Context context)
    {
        this.delegate = delegate;

        final String deviceType = DeviceTypeUtils.getDeviceType(context);
        if (null != deviceType)
        {
            deviceTypeEntry = new DeviceDataValue(deviceType, true);
        }

        final String serialNumber = DeviceUtils.getSerialNumber(context);
        if (null != serialNumber)
        {
            serialNumberEntry = new DeviceDataValue(serialNumber, true);
        }
    }

    @Override
    public DeviceDataValue getEntry(String key) throws DeviceDataStoreException
    {
        // A null local entry makes this check fail, so the key falls through to the delegate
        // instead of returning null.
        if (null != deviceTypeEntry && "DeviceType".equals(key))
        {
            return deviceTypeEntry;
        }

        if (null != serialNumberEntry && "Device Serial Number".equals(key))
        {
            return serialNumberEntry;
        }

        // Any DeviceDataStoreException from the delegate reaches the caller.
        return delegate.getEntry(key);
    }
}
