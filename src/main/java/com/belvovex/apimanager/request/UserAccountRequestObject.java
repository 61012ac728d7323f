/*
 * Adds nothing to the legacy base request; it only gives this call its own type.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class UserAccountRequestObject extends BaseRequestLegacyObject {}
