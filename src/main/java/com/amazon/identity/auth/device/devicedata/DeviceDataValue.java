package com.amazon.identity.auth.device.devicedata;

/**
 * Simple data class to represent a value for a deviceDataStore entry.
 */
public class DeviceDataValue
{
    public final String value;
    public final boolean persistent;

    /**
     * Both fields are final, so a value never changes after it is built.
     */
    public DeviceDataValue(String value, boolean persistent)
    {
        this.value = value;
        this.persistent = persistent;
    }
}
