// Stand-in for the sign-in SDK's FeatureChecker (not served): tells whether a feature is enabled.
package com.amazon.identity.auth.device.features;

public abstract class FeatureChecker {
    public abstract boolean isEnabled(Feature feature);
}
