// Stand-in for Google Maps' OnMapReadyCallback: told once a map stand-in is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
