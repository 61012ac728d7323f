/*
 * Base for named dependencies. At construction it wraps the given Android context with
 * ContextUtils and looks up its device-info service; both stay fixed for the object's life, and
 * subclasses supply only the name.
 */
package com.amazon.identity.auth.device.dependency;

import android.content.Context;

import com.amazon.identity.auth.device.framework.ContextUtils;
import com.amazon.identity.auth.device.framework.DcpDeviceInfoService;

public abstract class FrameworkDependency
{

    public final DcpDeviceInfoService deviceInfoService;

    public final ContextUtils dcpContext;

    public FrameworkDependency(Context context)
    {
        dcpContext = ContextUtils.from(context);
        // Looks up the service by the "dcp_device_info" name through the wrapped context and casts
        // it to DcpDeviceInfoService.
        deviceInfoService = (DcpDeviceInfoService) dcpContext.getSystemService("dcp_device_info");
    }

    public abstract String getDependencyName();

    public DcpDeviceInfoService getDeviceInfoService()
    {
        return deviceInfoService;
    }

    public ContextUtils getDcpContext()
    {
        return dcpContext;
    }
}
