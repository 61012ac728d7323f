// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider (the maker's SDK: not taken from a registry): names the identity pool; no identity service can be reached, so it hands out no credentials and requests go unsigned.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
