/*
 * Static helpers for the order summary. One shows a dialog saying the cart could not be synced,
 * and pressing OK pops the fragment back stack. The others build string keys that identify a
 * shipment, or the whole set of shipments, by shipping provider and service IDs.
 * makeShippingServiceKey joins the per-shipment keys from makeShipmentKey with "###".
 */
package com.belvovex.app.fragment.ordersummary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.response.ordersummarygetshipping.Shipment;
import com.belvovex.apimanager.response.ordersummarygetshipping.ShipmentServices;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SouqLog;

import java.util.ArrayList;

public class OrderSummaryHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showCartSyncFailedDialog(Activity activity, final FragmentManager fragmentManager) {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller continues.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(activity.getString(R.string.fetching_update_cart))
                    .setMessage(activity.getString(R.string.fetching_update_cart_msg))
                    .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // OK pops the top back stack entry, which takes the user off the
                            // current screen.
                            fragmentManager.popBackStack();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Produces "provider-service". For example, provider 3 and service 7 give "3-7". A null
     * shipment gives an empty string, while a shipment with a null service throws.
     */
    public static String makeShipmentKey(Shipment shipment) {
        String key = "";
        if (shipment != null) {
            key = shipment.getService().getId_shipping_provider() + "-" + shipment.getService().getId_shipping_service();
        }
        return key;
    }

    public static String makeShippingServiceKey(ShipmentServices shippingServices) {
        // Null input or a null shipment list returns null, while an empty list returns an empty
        // string, so callers must handle both.
        if (shippingServices == null || shippingServices.getShipment() == null) {
            SouqLog.w("Error in makeShipping service key.");
            return null; // Un-expected case!!!
        }

        StringBuilder serviceKey = new StringBuilder();

        ArrayList<Shipment> shipments = shippingServices.getShipment();

        if (shipments != null && shipments.size() > 0) {
            for (int i = 0; i < shipments.size(); i++) {
                serviceKey.append(makeShipmentKey(shipments.get(i)));
                // The separator goes only between entries. For example, two shipments give
                // "3-7###4-1".
                if (i + 1 < shipments.size()) {
                    serviceKey.append("###");
                }
            }
        }
        return serviceKey.toString();
    }
}
