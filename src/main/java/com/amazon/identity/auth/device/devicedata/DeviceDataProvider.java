/*
 * Picks, once per process, which device-info service and device-data store the rest of the code
 * reads, based on the platform features the context reports. The constructor tries four setups in
 * order and takes the first one that applies. The static getters lazily build the shared instance
 * with double-checked locking and then hand out its two fields.
 */
package com.amazon.identity.auth.device.devicedata;

import android.content.Context;

import com.amazon.identity.auth.device.framework.DcpDeviceInfoService;
import com.amazon.identity.auth.device.framework.ContextUtils;
import com.amazon.identity.auth.device.framework.FrameworkDeviceDataStore;
import com.amazon.identity.platform.util.PlatformFeatureUtil;

/**
 * A service to provide a {@link DeviceDataStore} and a {@link DcpDeviceInfoService} instance based on the framework this process is running on.
 */
public final class DeviceDataProvider
{
    public static volatile DeviceDataProvider instance;

    public DcpDeviceInfoService deviceInfoService;

    public DeviceDataStore dataStore;

    /**
     * @param context
     *            used to access OS-Resources.
     */
    public DeviceDataProvider(final Context context)
    {
        final boolean preferFrameworkDeviceStore = PlatformFeatureUtil.isSupported(context, DcpDeviceDataStore.REQUIRED_FEATURE);
        // Framework device info is used only if the DcpDeviceDataStore feature is supported too.
        // For example, if the feature is supported but framework info is not, control reaches the
        // platform-store branch with preferFrameworkDeviceStore set to true.
        final boolean useFrameworkDeviceInfoStoreInDcp = preferFrameworkDeviceStore && PlatformFeatureUtil.isFrameworkDeviceInfoSupported(context);
        if (useFrameworkDeviceInfoStoreInDcp)
        {
            deviceInfoService = new FrameworkDeviceDataStore(context);
            final DeviceDataStore dcpDeviceDataStore = new DcpDeviceDataStore(ContextUtils.from(context));
            // Wrapping the Dcp store answers device type and serial number in-process, while every
            // other key goes to the Dcp store.
            dataStore = new DeviceIdentityStore(dcpDeviceDataStore, context);
        }
        else if (PlatformFeatureUtil.isPlatformDataStoreSupported(context))
        {
            // Both the service and the store come from this one platform store object.
            final PlatformDeviceDataStore store = PlatformDeviceDataStore.create(context, preferFrameworkDeviceStore);
            deviceInfoService = store.getDeviceInfoService();
            dataStore = store;
        }
        else if (PlatformFeatureUtil.isDcpDependencySupported(context))
        {
            deviceInfoService = new DeviceDataDependencies.DcpDependency(context);
            dataStore = DeviceDataStores.forContext(context);
        }
        else
        {
            // This is the fallback when no feature check passes.
            deviceInfoService = new FrameworkDeviceDataStore(context);
            dataStore = DeviceDataStores.forContext(context);
        }
    }

    public static void generateNewInstance(final Context context)
    {
        // Replaces any existing instance without taking the lock. Because the field is volatile,
        // later getters see the new object.
        instance = new DeviceDataProvider(context);
    }

    public static DeviceDataProvider getInstance(final Context context)
    {
        // Reads the volatile field once so the lock is skipped once the instance exists.
        final DeviceDataProvider tempRef = instance;
        if (tempRef == null)
        {
            synchronized (DeviceDataProvider.class)
            {
                // The check is repeated under the lock so that two threads racing past the first
                // check build only one instance.
                if (instance == null)
                {
                    generateNewInstance(context);
                }
            }
        }
        // The context matters only for the call that builds the instance; later contexts are
        // ignored.
        return instance;
    }

    public static DeviceDataStore getDataStore(final Context context)
    {
        return getInstance(context).dataStore;
    }

    public static DcpDeviceInfoService getDeviceInfoService(final Context context)
    {
        return getInstance(context).deviceInfoService;
    }
}
