package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

/**
 * Legacy "GetCBTCountries" request; it carries only the base country and language.
 */
public class CbtCountriesRequestObject extends BaseRequestLegacyObject {
}
