/*
 * Contract for turning an SQServiceDescription into a ready SouqRequest; ServiceBase implements
 * it.
 */
package com.belvovex.apimanager.serviceclass;

import com.android.volley.toolbox.SouqRequest;
import com.belvovex.apimanager.params.SQServiceDescription;

public interface SQService {
    public SouqRequest createRequestForServiceDescription(SQServiceDescription sqServiceDescription);
}
