/*
 * Wraps a Google Maps support fragment so a host screen can centre the map on a typed address or a
 * Location, turn the camera centre into an Address, and manage markers. initialize must run first,
 * because it obtains the GoogleMap asynchronously, stores it in googleMap, installs the camera
 * listener and then calls ActionListener.onMapReady, and most other methods dereference googleMap.
 * Address and coordinate lookups run on AsyncTasks whose onPostExecute hands the result to an
 * AddressCallback on the main thread, where callers animate the camera and notify the
 * ActionListener. Shared fields such as zoomLevel, cameraUpdateType, isFirstUpdate and
 * lastSelectedMarker tie the camera listener to the update and marker methods, while a FrameLayout
 * wrapper records touches for isMapTouched.
 */
package com.belvovex.app.fragment.map;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.RuntimePermissionHelper;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.map.UrlSigner;
import com.belvovex.businesslayer.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment is used to show a map for a given
 * location
 *
 */
public class GoogleMapFragment extends SupportMapFragment{

    /**
     * Zoom levels accepted by setZoom; a higher Google Maps zoom shows a smaller area, so
     * COUNTRY_ZOOM (8) shows more ground than CITY_ZOOM (11), which shows more than REGION_ZOOM
     * (13).
     */
    public static final float CITY_ZOOM = 11f;
    public static final float REGION_ZOOM = 13f;
    public static final float COUNTRY_ZOOM = 8f;
    public Context context;
    /**
     * Zoom used when centring on a location; the camera listener overwrites it with the map's
     * current zoom, and a difference from the stored value is how a zoom gesture is told apart
     * from a pan.
     */
    public float zoomLevel = GoogleMapFragment.REGION_ZOOM;
    /**
     * Last touch action seen by TouchableWrapper; null until the first touch and never set back to
     * null here.
     */
    public TouchEvent touchEvent;
    public ActionListener actionListener;
    public GoogleMap googleMap;
    /**
     * Set by the marker selection methods and by zoomToBoundMarkers, and cleared only by reset.
     */
    public Marker lastSelectedMarker;
    public MarkerClickListener markerClickListener;
    public TouchableWrapper touchView;
    public View originalContentView;
    /**
     * Holds one of the CAMERA_UPDATE_TYPE_* codes; SPINNER makes the camera listener skip exactly
     * one camera change, while setCameraUpdateType copies the old value into lastCameraUpdateType.
     */
    public byte cameraUpdateType;
    public byte lastCameraUpdateType;
    public static byte CAMERA_UPDATE_TYPE_DEFAULT = 1;
    public static byte CAMERA_UPDATE_TYPE_SPINNER = 2;
    public static byte CAMERA_UPDATE_TYPE_MAP = 3;
    /**
     * Last list handed to zoomToBoundMarkers, stored even when the zoom step threw.
     */
    public ArrayList<Marker> markerList;
    /**
     * Code passed to ActionListener.onError when an address string is null or empty.
     */
    public final byte ERROR_TYPE_UNKNOWN = 3;
    /**
     * True until the camera listener has seen its first change; while true the camera change is
     * not geocoded and updateLocationOnMap(Location) withholds the resolved address from the
     * listener.
     */
    public boolean isFirstUpdate =  true;

    public enum TouchEvent{
        touchUp,
        touchDown;
    }

    /**
     * Callback for results of asynchronous lookups
     */
    public interface AddressCallback{
        /**
         * Receives an Address from getAddressFromLocation or a Location from
         * getLocationFromAddress, or null on any failure, so each implementation casts to the type
         * its lookup produces.
         */
        void onUpdate(Object object);
    }

    /**
     * Initialize the fragment with required components
     * @param context
     */
    public void initialize(Context context){
     // The context is kept for the Geocoder and the connectivity check, so it must be set before
     // any camera change or reverse lookup runs.
     this.context = context;
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Stored before anything else in the callback, since initializeGoolgeMap and the
                // listener's onMapReady both rely on googleMap being set.
                GoogleMapFragment.this.googleMap = googleMap;

                SouqLog.i("Map is ready");
                initializeGoolgeMap();

                // The home marker needs fine location permission; getMyLocation returns null until
                // the my-location layer has a fix, and then no marker is added.
                if (RuntimePermissionHelper.newInstance().checkForPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                    Location location = googleMap.getMyLocation();
                    if (location!=null){
                        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_home_marker)).title("Home");
                        googleMap.addMarker(markerOptions);
                    }

                }
                // Fired last, after the map, its camera listener and the optional home marker are
                // in place, so the listener may call the other methods of this fragment.
                if (actionListener!=null){
                    actionListener.onMapReady();
                }
            }
        });
    }

    /**
     * Enable/Disable my location on map
     * @param setCurrentLocation
     */
    public void setCurrentGPSLocation(boolean setCurrentLocation){
        // Without fine location permission the call is skipped and the my-location layer keeps its
        // previous state; googleMap must already be set.
        if (RuntimePermissionHelper.newInstance().checkForPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
            googleMap.setMyLocationEnabled(setCurrentLocation);
        }
    }

    /**
     * Listener for callbacks
     * @param actionListener
     */
    public void setActionListener(ActionListener actionListener){
        this.actionListener = actionListener;
    }

    /**
     * Set current update type
     * @param cameraUpdateType
     */
    public void setCameraUpdateType(byte cameraUpdateType){
        // The previous code is kept, so for example setting MAP then SPINNER leaves
        // cameraUpdateType at 2 and lastCameraUpdateType at 3.
        this.lastCameraUpdateType = this.cameraUpdateType;
        this.cameraUpdateType = cameraUpdateType;
    }

    /**
     * Update the location on map and callback with Address object
     * @param location
     */
    private void updateLocationOnMap(Location location){
        // A null result from a lookup only hides the progress indicator, so a spinner shown by the
        // caller does not stay on screen.
        if (location==null){
            if (actionListener!=null){
                actionListener.hideProgress();
            }
            return;
        }
        // Animation errors, such as googleMap not yet being set, are logged and swallowed so the
        // reverse lookup below still runs.
        try {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition cameraPosition = CameraPosition.builder().target(latLng).zoom(zoomLevel).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

            googleMap.animateCamera(cameraUpdate);
        }catch (Exception ex){
            SouqLog.e("GoogleMapFragment:  Map animate fails.",ex);
        }

        // The reverse lookup result is forwarded only after the first camera change has been seen,
        // but hideProgress is called either way, and the Address may be null.
        getAddressFromLocation(location, new AddressCallback() {
            @Override
            public void onUpdate(Object object) {
                final android.location.Address address = (android.location.Address)object;

                if (actionListener!=null){
                    if (!isFirstUpdate) {
                        //Dont call on first update
                        actionListener.onAddressUpdate(address);
                    }
                    actionListener.hideProgress();
                }
            }
        });
    }

    /**
     * Update the map without any address callback
     * @param location
     */
    private void updateLocationWithoutAddressUpdate(Location location){
        // Same null handling as updateLocationOnMap(Location): log, hide progress, stop.
        if (location==null){
            SouqLog.e("updateLocationWithoutAddressUpdate : locaiton is null");
            if (actionListener!=null){
                actionListener.hideProgress();
            }
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        // The camera move is skipped if the map is not ready yet, but the listener is still told
        // about the location.
        if (googleMap!=null){
            CameraPosition cameraPosition = CameraPosition.builder().target(latLng).zoom(zoomLevel).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            googleMap.animateCamera(cameraUpdate);
        }

        // Progress is hidden before onLocationChange, and no reverse lookup is started on this
        // path.
        if (actionListener!=null){
            actionListener.hideProgress();
            actionListener.onLocationChange(location);
        }
    }

    /**
     * Called once from onMapReady; sets up the my-location layer, map type and the camera change
     * listener that drives address lookups after the user moves the map.
     */
    private void initializeGoolgeMap(){
        setCurrentGPSLocation(true);

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                // Both cases clear isFirstUpdate and return before zoomLevel is read, so the first
                // camera change is always ignored and every change while offline is ignored too.
                if (!Utility.isOnline(context) || isFirstUpdate){
                    SouqLog.e("onCameraChange : no internet connectivity or may be first location update");
                    isFirstUpdate = false;
                    return;
                }

                // One camera change after the host sets SPINNER is ignored and the code drops back
                // to DEFAULT, so the next change is processed normally; zoomLevel is not refreshed
                // for the ignored change.
                if (cameraUpdateType==CAMERA_UPDATE_TYPE_SPINNER) {
                    setCameraUpdateType(CAMERA_UPDATE_TYPE_DEFAULT);
                    return;
                }

                // Exact float comparison: with zoomLevel 13 and the camera at 13 the move counts
                // as a pan and is geocoded; at 14 zoomLevel becomes 14 and nothing is looked up; a
                // later pan at 14 then compares equal and is geocoded.
                boolean zoomChange = zoomLevel!=cameraPosition.zoom;
                zoomLevel = cameraPosition.zoom;

                if (!zoomChange){
                    if (actionListener!=null){
                        // Progress is shown here and hidden only in the reverse lookup callback,
                        // and only when a listener is set.
                        actionListener.showProgress();
                    }

                    // The camera target is read back from the map, and the listener learns of the
                    // move before the address lookup starts.
                    LatLng latLng = googleMap.getCameraPosition().target;

                    if (actionListener != null)
                        actionListener.onAddressLocationChange();

                    // A Location is built from the camera target so the same value feeds
                    // onLocationChange and the Geocoder.
                    Location location = new Location("");
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                    if (actionListener!=null) {
                        actionListener.onLocationChange(location);
                    }

                    getAddressFromLocation(location, new AddressCallback() {
                        @Override
                        public void onUpdate(Object object) {
                            final android.location.Address address = (android.location.Address)object;

                            if (actionListener!=null){
                                // The type is set to MAP before the address is forwarded, marking
                                // this update as coming from a map drag; the address may be null
                                // if the lookup failed.
                                setCameraUpdateType(CAMERA_UPDATE_TYPE_MAP);
                                actionListener.onAddressUpdate(address);
                                actionListener.hideProgress();
                            }
                        }
                    });

                }else{
                    SouqLog.w("onCameraChange : not updating because of zoom");
                }
            }
        });
    }

    /**
     * Get address location from Google Maps API
     * @param address
     * @param callback
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private synchronized Location getLocationFromAddress(String address, final AddressCallback callback){
        // Coordinates are looked up on a background thread through the HTTP geocoding web service;
        // the method itself always returns null at once, and the result, or null, reaches the
        // callback on the main thread. synchronized only covers starting the task.
        try {
            new AsyncTask<String, Integer, Location>() {
                @Override
                protected Location doInBackground(String... params){
                    try {
                        String addressToSend = params[0];

                        // At most one comma is stripped from each end, for example ",Main St,"
                        // becomes ",Main St" and then "Main St".
                        if (addressToSend.endsWith(",")) {
                            addressToSend = addressToSend.substring(0, addressToSend.length() - 1);
                        }

                        if (addressToSend.startsWith(",")){
                            addressToSend = addressToSend.substring(1);
                        }
                        // URL-encoded as UTF-8 so spaces become "+" and reserved characters are
                        // percent-escaped before being placed in the query.
                        addressToSend = URLEncoder.encode(addressToSend,"UTF-8");

                        String url = "https://maps.googleapis.com/maps/api/geocode/json?address="+addressToSend+"&client=YOUR_CLIENT_ID";

                        URL uri = new URL(url);

                        UrlSigner signer = new UrlSigner();
                        // The signer gets the path and query separately, and its result is
                        // appended directly after the host, so it is used as the signed path plus
                        // query.
                        String signature = signer.signRequest(uri.getPath(),uri.getQuery());

                        SouqLog.i("Sending http get for rev-geocoding");
                        URL urlConn = new URL("https://maps.googleapis.com"+signature);
                        JSONObject json = null;

                        // Retry while the quota is exceeded or nothing was found
                        for (int index = 0; index < 3; index++) {
                            // Each of the up to three attempts opens a new connection to the same
                            // signed URL, with no delay between attempts.
                            HttpURLConnection urlConnection = (HttpURLConnection) urlConn.openConnection();

                            urlConnection.setRequestMethod("GET");
                            urlConnection.setDoOutput(false);
                            urlConnection.connect();

                            StringBuffer sb = new StringBuffer();
                            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                            String line = null;
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }

                            SouqLog.i("Response : " + sb.toString());

                            String jsonResponseString = sb.toString();

                            // Statuses are found by substring search on the raw body; if all three
                            // attempts hit one of them, json stays null and the callback receives
                            // null.
                            if(jsonResponseString.contains("OVER_QUERY_LIMIT") || jsonResponseString.contains("ZERO_RESULTS")){
                                continue;
                            }else {
                                json = new JSONObject(jsonResponseString);
                                break;
                            }
                        }

                        if (json==null)
                            return  null;

                        Location location = null;
                        // Only the first result's geometry.location is used; an empty results
                        // array yields a null Location.
                        if (((JSONArray)json.get("results")).length()>0) {
                            double longitude = ((JSONArray) json.get("results")).getJSONObject(0).getJSONObject("geometry")
                                    .getJSONObject("location").getDouble("lng");
                            double latitude = ((JSONArray) json.get("results")).getJSONObject(0).getJSONObject("geometry")
                                    .getJSONObject("location").getDouble("lat");

                             location = new Location("");
                            location.setLongitude(longitude);
                            location.setLatitude(latitude);
                       }
                        return location;

                    }catch (Exception ex){
                        // Network, HTTP and JSON errors all end here, and the callback is then
                        // given null.
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Location location) {
                    super.onPostExecute(location);
                    // onPostExecute runs on the main thread, so the callback may touch the map and
                    // views.
                    callback.onUpdate(location);
                }
            }.execute(address);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The real result only reaches the caller through the callback.
        return null;
    }

    /**
     * Get Address from location point
     * @param location
     * @param callback
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized void getAddressFromLocation(Location location, final AddressCallback callback) {
        // Reverse lookup with the platform Geocoder on a background thread, asking for one result
        // in the default locale; every failure path delivers null to the callback.
        new AsyncTask<Location, Integer, Address>() {
                    @Override
                    protected Address doInBackground(Location ... locationParam) {
                        SouqLog.i("Getting address from location async");

                        Location location = locationParam[0];
                        if (location == null) {
                            SouqLog.i("location not available");
                            return null;
                        }

                        // isPresent is false when the device has no geocoding backend, and then no
                        // lookup is tried.
                        if (!Geocoder.isPresent()) {
                            SouqLog.w("Geocoder not available");
                            return null;
                        }

                        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
                        List<android.location.Address> addresses;

                        try {
                            // A coordinate exactly equal to 0 on either axis is treated as having
                            // no location, so such points always resolve to null.
                            if ( location.getLatitude() == 0 || location.getLongitude() == 0)
                            {
                                SouqLog.w("Location not available");
                                return null;
                            }

                            // maxResults is 1, so at most one Address comes back and the first is
                            // used.
                            addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                return addresses.get(0);
                            }
                        } catch (IOException e) {
                            // The Geocoder throws IOException when its service or the network is
                            // unreachable; that also gives null.
                            SouqLog.w("Unable connect to Geocoder");
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Address address) {
                        super.onPostExecute(address);
                        // Delivered on the main thread; callers cast the Object back to Address
                        // and must handle null.
                        callback.onUpdate(address);
                    }
                }.execute(location);
    }

    /**
     * Update location on map without address callback
     * @param address
     */
    public void updateLocationOnMap(String address){
        // Resolves the text to coordinates and centres the map on them without a reverse lookup; a
        // failed lookup only hides progress through updateLocationWithoutAddressUpdate.
        if (address!=null && address.length()>0){
            getLocationFromAddress(address, new AddressCallback() {
                @Override
                public void onUpdate(Object object) {
                    Location location = (Location)object;
                    updateLocationWithoutAddressUpdate(location);
                }
            });
        }else{
            SouqLog.e("setLocation : address string not valid : "+address);
            // Assumes an ActionListener has been set.
            actionListener.onError(ERROR_TYPE_UNKNOWN);
        }
    }

    /**
     * Update location on map and notify the location change
     * @param address
     */
    public void updateLocationWithCallback(String address){
        // Resolves the text, centres the map with a reverse lookup, then reports onLocationChange
        // with whatever came back, including null after a failed lookup.
        if (address!=null && address.length()>0){
            getLocationFromAddress(address, new AddressCallback() {
                @Override
                public void onUpdate(Object object) {
                    Location location = (Location)object;
                    updateLocationOnMap(location);

                    actionListener.onLocationChange(location);
                }
            });
        }else{
            SouqLog.e("setLocation : address string not valid : "+address);
            actionListener.onError(ERROR_TYPE_UNKNOWN);
        }
    }

    /**
     * Update location on map
     * @param location
     * @param callbackRequired
     */
    public void updateLocationOnMap(Location location, final boolean callbackRequired){
        // Centres the map, reports the location at once, then starts its own reverse lookup in
        // addition to the one started inside updateLocationOnMap(Location), so the Address-taking
        // listener may be called from both.
        if (location!=null){
            updateLocationOnMap(location);
            actionListener.onLocationChange(location);
            getAddressFromLocation(location, new AddressCallback() {
                @Override
                public void onUpdate(Object object) {
                    StringBuilder address;
                    Address addressObject = (android.location.Address) object;
                    if (addressObject!=null){
                        address = new StringBuilder();
                        if (addressObject.getAddressLine(0)!=null && addressObject.getAddressLine(0).length()>0)
                            address.append(addressObject.getAddressLine(0)+", ");

                        if (addressObject.getAddressLine(1)!=null && addressObject.getAddressLine(1).length()>0)
                            address.append(addressObject.getAddressLine(1)+", ");

                        if (addressObject.getAddressLine(2)!=null && addressObject.getAddressLine(2).length()>0)
                            address.append(addressObject.getAddressLine(2)+", ");

                        if (addressObject.getSubLocality()!=null && addressObject.getSubLocality().length()>0)
                            address.append(addressObject.getSubLocality()+", ");

                        if (addressObject.getCountryName()!=null && addressObject.getCountryName().length()>0)
                            address.append(addressObject.getCountryName());

                        // With callbackRequired both overloads fire, first the String form here
                        // and then the Address form below.
                        if (callbackRequired)
                            actionListener.onAddressUpdate(address.toString());

                    }else{
                        SouqLog.e("updateLocationOnMap : cannot get address");
                    }

                    // This runs even when the lookup failed, so the listener receives a null
                    // Address in that case.
                    if (callbackRequired)
                       actionListener.onAddressUpdate(addressObject);
                }
            });
        }else{
            SouqLog.e("setLocation : null location");
        }
    }

    /**
     * Set zoom type of the map
     * @param cityZoom
     */
    public void setZoom(float cityZoom){
        // Only the three zoom constants are accepted, compared exactly; for example 12f leaves
        // zoomLevel unchanged.
        if (cityZoom==REGION_ZOOM || cityZoom==CITY_ZOOM || cityZoom==COUNTRY_ZOOM) {
            this.zoomLevel = cityZoom;
        }
    }

    /**
     * Return true if the map has received a touch
     * @return
     */
    public boolean isMapTouched(){
        boolean touched = false;

        // Becomes true after the first recorded touch and stays true afterwards, since touchEvent
        // is never cleared.
        if (touchEvent!=null && (touchEvent==TouchEvent.touchDown || touchEvent==TouchEvent.touchUp)){
            touched = true;
        }
        return touched;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        // The map's own view is wrapped in TouchableWrapper so touches pass through it before
        // reaching the map.
        originalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        touchView = new TouchableWrapper(getActivity());

        touchView.addView(originalContentView);

        return touchView;
    }

    @Override
    public View getView(){
        // Returns the inner map view rather than the wrapper that onCreateView gave to the
        // framework.
        return  originalContentView;
    }

    /**
     * Transparent view to intercept touch events
     * for MAP
     */
    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only DOWN and UP are recorded; MOVE and CANCEL leave the last value, and every event
            // still goes to super so the map keeps handling gestures.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchEvent = TouchEvent.touchDown;
                    break;
                case MotionEvent.ACTION_UP:
                    touchEvent = TouchEvent.touchUp;
                    break;
            }

            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Change the whole marker data to newly selected marker
     * @param globalSelectedMarker
     */
    public void changeGlobalSelectedMarkerAndAnimateCamera(Marker globalSelectedMarker, int zoom){
        // Centres on the marker at REGION_ZOOM and then records it; an exception, for example from
        // a null marker, is printed and lastSelectedMarker stays as it was.
        try {
            double zoomLatitude = globalSelectedMarker.getPosition().latitude;
            double zoomLongitude = globalSelectedMarker.getPosition().longitude;

            animateCamera(zoomLatitude, zoomLongitude);
            this.lastSelectedMarker = globalSelectedMarker;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Animate camera to new location
     * @param latitude
     * @param longitude
     */
    private void animateCamera(double latitude, double longitude){
        LatLng latLng = new LatLng(latitude, longitude);
        // Uses the fixed REGION_ZOOM (13) rather than zoomLevel and does not update zoomLevel.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, GoogleMapFragment.REGION_ZOOM);
        googleMap.animateCamera(cameraUpdate);
    }

    /**
     * Blur the previous selected marker
     */
    public void changeSelectedMarkerExternally(Marker selectedMarker){
        try {
            if (lastSelectedMarker!=null){
                // The previously selected marker is given the default marker drawable; the new
                // marker's icon is left as it is.
                lastSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.android_map_marker));
            }

            this.lastSelectedMarker = selectedMarker;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public Marker getSelectedMarker(){
        return lastSelectedMarker;
    }

    /**
     * Zoom markers in bounds in map
     * @param markerList
     */
    public void zoomToBoundMarkers(ArrayList<Marker> markerList){
 try {
            // Markers that carry a title become lastSelectedMarker and lose the title, so the last
            // titled marker in the list wins; an empty list makes build throw, which is caught,
            // and the list is still stored.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Marker m : markerList) {
                if (m.getTitle()!=null) {
                    lastSelectedMarker = m;
                    m.setTitle(null);
                }
                builder.include(m.getPosition());
            }
            LatLngBounds bounds = builder.build();

            if (markerList.size()==1) {

                // With one marker the bounds centre is that marker's position, and the camera goes
                // to zoom 15.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(bounds.getCenter().latitude, bounds.getCenter().longitude), 15);
                googleMap.animateCamera(cameraUpdate);

            }else {

                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Padding is 16% of the screen width, for example 1080 px gives 172 px after
                // truncating 172.8; full screen size is used, not the fragment's size.
                int padding = (int) (width * 0.16);

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                googleMap.animateCamera(cu);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        this.markerList = markerList;

    }

    /**
     * Add single marker to map
     * @param snippet
     * @param latitude
     * @param longitude
     * @param drawableId
     */
    public Marker addMarker(String snippet, double latitude, double longitude, int drawableId){
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
        // The icon is set after the marker is added, and googleMap must already be ready.
        Marker marker = googleMap.addMarker(markerOptions);
        marker.setIcon(BitmapDescriptorFactory.fromResource(drawableId));

        return marker;
    }

    /**
     * Remove all markers from MAP
     */
    public void removeAllMarker(){
        // clear removes every marker and overlay, including the home marker added in initialize.
        if (googleMap!=null)
            googleMap.clear();
    }

    /**
     * Register click listener on map marker
     */
    public void registerMarkerClick(){
        // Replaces any earlier marker listener; returning false keeps the map's default behaviour
        // of centring on the marker and opening its info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                animateCamera(marker.getPosition().latitude, marker.getPosition().longitude);

                if (markerClickListener != null)
                markerClickListener.onMarkerClick(marker);
                return false;
            }
        });
    }

    /**
     * Set marker click event listener
     * @param markerClickListener
     */
    public void setMarkerClickListener(MarkerClickListener markerClickListener){
        this.markerClickListener = markerClickListener;
    }

    /**
     * Set collection of markers in MAP
     * @param markerList
     * @param globalSelectedId
     */
    public void setMarkersOnMap(List<Marker> markerList, String globalSelectedId){
        // New markers are created at the positions of the given ones, with the marker whose id
        // matches globalSelectedId drawn with android_map_marker and the rest with
        // map_home_marker, all titled "Home"; globalSelectedId must not be null when the list is
        // non-empty.
        if (markerList!=null && markerList.size()>0) {
            for (Marker marker : markerList) {

                if (globalSelectedId.equals(marker.getId()))
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.android_map_marker)).title("Home"));
               else
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_home_marker)).title("Home"));

                // Runs once per marker, but each call only replaces the same single listener.
                registerMarkerClick();
            }
        }else{
            SouqLog.w("Marker list null or have no elements in it.");
        }
    }

    /**
     * Clear the selected marker
     */
    public void reset(){
        // Only the reference is dropped; the marker's icon on the map is left unchanged.
        lastSelectedMarker = null;
    }

    /**
     * Callbacks for location state on map
     */
    public static interface ActionListener{
        /**
         * May receive null when a reverse lookup fails, in the camera listener as well as in
         * updateLocationOnMap(Location, boolean).
         */
        void onAddressUpdate(Address address);
        void onMapReady();
        void onLocationChange(Location location);
        void onAddressLocationChange();
        void onAddressUpdate(String address);
        void showProgress();
        void hideProgress();
        /**
         * Receives ERROR_TYPE_UNKNOWN when an address string is null or empty.
         */
        void onError(byte type);

    }

    /**
     * Callback when marker will be clicked
     */
    public static interface MarkerClickListener{
        void onMarkerClick(Marker marker);
    }

}
