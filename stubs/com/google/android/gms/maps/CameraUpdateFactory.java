// Stand-in for Google Maps' CameraUpdateFactory: the camera moves the app asks for (a position, a point
// at a zoom, bounds that fit a view).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return newCameraPosition(CameraPosition.builder().target(latLng).zoom(zoom).build());
    }

    /** Centres the bounds at the greatest zoom (of 256-pixel tiles, up to 21) at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double fitLng = Math.log((width - 2.0 * padding) * 360 / (256 * lngSpan)) / Math.log(2);
        double fitLat = Math.log((height - 2.0 * padding) * 180 / (256 * latSpan)) / Math.log(2);
        float zoom = (float) Math.max(0, Math.min(21, Math.min(fitLng, fitLat)));
        return newLatLngZoom(bounds.getCenter(), zoom);
    }
}
