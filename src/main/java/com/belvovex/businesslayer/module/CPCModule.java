/*
 * Wraps the customer preference calls: reading channel settings, reading one customer's settings,
 * and adding or editing a customer's setting for a channel. Each builds its request object and
 * pairs it with its response and service classes, URL serialization and JSON parsing. It then
 * sends the request through BaseModule's request-building path with noPolicy as the cache key.
 * autoLoginApiRequest instead replays a prepared request through the cache-aware path.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.android.volley.Request;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.cpc.AddEditCustomerSettingsRequestObject;
import com.belvovex.apimanager.request.cpc.ChannelSettingsRequestObject;
import com.belvovex.apimanager.request.cpc.CustomerSettingRequestObject;
import com.belvovex.apimanager.response.cpc.AddEditCustomerSettingsResponseObject;
import com.belvovex.apimanager.response.cpc.ChannelSettingsResponseObject;
import com.belvovex.apimanager.response.cpc.CustomerSettingResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.cpc.AddEditCustomerSettingsNewService;
import com.belvovex.apimanager.services.cpc.ChannelSettingsNewService;
import com.belvovex.apimanager.services.cpc.CustomerSettingNewService;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class CPCModule extends BaseModule {

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static CPCModule getInstance(){
        return new CPCModule();
    }

    /**
     * Works like AutoLoginModule.autoLoginApiRequest but leaves the headers untouched. The request
     * id must be a RequestIdentifier whose description names the service, and performApiCall drops
     * requests that are not SouqRequest instances.
     */
    public void autoLoginApiRequest(Context context, Request request){
        SqApiManager apiManager = SqApiManager.getSharedInstance();
        RequestIdentifier requestIdentifier = (RequestIdentifier) request.getRequestId();

        performApiCall(context, requestIdentifier, apiManager.getServiceBase(requestIdentifier.getDescription()), request, this);
    }

    public void getChannelSettings(Object requestId, Context context,
                                   String FORMAT,
                                   OnBusinessResponseHandler handler ){
        // The request object is sent with no fields set.
        ChannelSettingsRequestObject channelSettingsRequest = new ChannelSettingsRequestObject();
        SQServiceDescription description = getServiceDescription(channelSettingsRequest, ChannelSettingsResponseObject.class,
                ChannelSettingsNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase  serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(description);
        performApiCall(context, getIdentifier(requestId, description, handler, "noPolicy"), serviceBase, this);

    }

    public void getCustomerAddEditSettings(Object requestId, Context context,
                                           String enabled,
                                           String channel_setting_id,
                                           String customerId,
                                           String accessToken ,
                                           OnBusinessResponseHandler handler ){
        AddEditCustomerSettingsRequestObject addEditCustomerSettingsRequestObject = new AddEditCustomerSettingsRequestObject();
        // Only the setting id, customer id and enabled flag go into the request, and the enabled
        // value is passed through as a string.
        addEditCustomerSettingsRequestObject.setChannel_settings_id(channel_setting_id);
        addEditCustomerSettingsRequestObject.setCustomerId(customerId);
        addEditCustomerSettingsRequestObject.setEnabled(enabled);
        SQServiceDescription description = getServiceDescription(addEditCustomerSettingsRequestObject, AddEditCustomerSettingsResponseObject.class,
                AddEditCustomerSettingsNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase  serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(description);
        performApiCall(context, getIdentifier(requestId, description, handler, "noPolicy"), serviceBase, this);
    }

    public void getCustomerSettings(Object requestId, Context context,
                                    String customerId,
                                    String FORMAT,
                                    OnBusinessResponseHandler handler ){
        CustomerSettingRequestObject customerSettingRequestObject = new CustomerSettingRequestObject();
        // Only the customer id is set on the request.
        customerSettingRequestObject.setCustomerId(customerId);
        SQServiceDescription description = getServiceDescription(customerSettingRequestObject, CustomerSettingResponseObject.class,
                CustomerSettingNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase  serviceBase = SqApiManager.getSharedInstance(context).getServiceBase(description);
        performApiCall(context, getIdentifier(requestId, description, handler, "noPolicy"), serviceBase, this);

    }
}
