/*
 * Fetches the combined language and country data with no request object, using the legacy
 * serializer and legacy JSON parser in place of the URL and JSON pair the other modules use. The
 * call is the only one shown that turns off authorization and headers on its ServiceBase and tags
 * its identifier with "etag" in place of "noPolicy".
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.response.languageandcountry.CountryLanguageCommon;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.LanguageCountryService;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class LanguageCountryModule extends BaseModule {
    public void getLanguageAndCountry(Object referenceTag, Context activity, OnBusinessResponseHandler handler) {
        // The request is null because this service takes no parameters from the caller.
        SQServiceDescription serviceDescription = getServiceDescription(null, CountryLanguageCommon.class, LanguageCountryService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(serviceDescription);
        serviceBase.setDisableAuthorization(true); // country language api is called without authorization or headers.
        serviceBase.setDisableHeaders(true);
        // This is the only identifier shown that uses the "etag" policy string.
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, handler, "etag");
        performApiCall(activity, identifier, serviceBase, this);
    }
}
