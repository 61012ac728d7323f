// Stand-in for Google Maps' Marker: a marker on the map stand-in, with its id, place, icon and title.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public Marker(String id, LatLng position, BitmapDescriptor icon, String title) {
        this.id = id;
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
