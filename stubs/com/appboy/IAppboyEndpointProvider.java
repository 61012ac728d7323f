// Stand-in for Appboy's endpoint provider interface: lets the app rewrite the SDK's API endpoint.
package com.appboy;

import android.net.Uri;

public interface IAppboyEndpointProvider {
    Uri getApiEndpoint(Uri appboyEndpoint);
}
