/*
 * Evaluates each Feature against one Android Context held for the checker's lifetime.
 */
package com.amazon.identity.auth.device.features;

import android.content.Context;

public class ContextFeatureChecker extends FeatureChecker {
    public final Context mContext;

    public ContextFeatureChecker(final Context context) {
        // Null fails fast here, so fetchValue never receives a null context.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    @Override
    public boolean isEnabled(final Feature feature) {
        return feature.fetchValue(mContext);
    }
}
