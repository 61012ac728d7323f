/*
 * Rewrites each Appboy SDK endpoint URI by swapping one SDK host name for another; URIs without
 * that host come back unchanged.
 */
package com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy;

import android.net.Uri;

import com.appboy.IAppboyEndpointProvider;

public class EndpointInterface implements IAppboyEndpointProvider {

    @Override
    public Uri getApiEndpoint(Uri originalEndpoint) {
        return Uri.parse(originalEndpoint.toString()
                .replaceAll("sdk.iad-01.braze.com", "sdk.fra-01.braze.eu"));
    }
}
