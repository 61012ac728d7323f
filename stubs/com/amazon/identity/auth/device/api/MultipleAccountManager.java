// Stand-in for the sign-in SDK's MultipleAccountManager (the sign-in SDK is not served): maps accounts to this app; with no account on the device no mapping is set.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class MultipleAccountManager {

    public static class PackageMappingType {

        final String packageName;

        public PackageMappingType(String packageName) {
            this.packageName = packageName;
        }
    }

    public MultipleAccountManager(Context context) {
    }

    /** Returns whether the mapping was set: never, as the account is not on this device. */
    public boolean setAccountMappings(String account, PackageMappingType mapping) {
        return false;
    }
}
