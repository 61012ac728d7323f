// Stand-in for the sign-in SDK's Feature (not served): a feature that reads its own on/off value from a context.
package com.amazon.identity.auth.device.features;

import android.content.Context;

public interface Feature {
    boolean fetchValue(Context context);
}
