/*
 * Cleans text read from address input fields and reorders saved addresses so the primary one comes
 * first.
 */
package com.belvovex.app.fragment.address;

import android.text.TextUtils;
import android.widget.EditText;

import com.belvovex.apimanager.response.addressgetalladdress.Address;

import java.util.ArrayList;

public class AddressUtils {
    /**
     * Returns "" for a null field or empty text. Otherwise it trims and removes square brackets
     * and every space, so " [050] 123 4567 " becomes "0501234567".
     */
    public static String getRectifiedNumber(EditText editText) {
        if (editText != null) {
            String value = editText.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                return value.trim().replace("[", "").replace("]", "").replace(" ", "");
            }
        }
        return "";
    }

    /**
     * Same cleanup as getRectifiedNumber but inner spaces are kept, so "[Al Barsha] " becomes "Al
     * Barsha".
     */
    public static String getRectifiedString(EditText editText) {
        if (editText != null) {
            String value = editText.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                return value.trim().replace("[", "").replace("]", "");
            }
        }
        return "";
    }

    /**
     * Swaps the first address with is_primary == 1 into slot 0 and changes the given list in
     * place. With no primary, slot 0 swaps with itself. The list must be non-empty because entry 0
     * is always read.
     */
    public static ArrayList<Address> getPrimaryOnTop(ArrayList<Address> addressList) {
        int primaryIndex = 0;
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getIs_primary() == 1) {
                primaryIndex = i;
                break;
            }
        }
        Address address = addressList.get(0);
        addressList.set(0, addressList.get(primaryIndex));
        addressList.set(primaryIndex, address);
        return addressList;
    }
}
