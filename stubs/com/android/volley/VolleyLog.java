// Stand-in for the maker's modified Volley (not served anywhere): the marker log that times the stages of a request.
package com.android.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VolleyLog {
    public static final String TAG = "Volley";

    /** Markers with the time each was added; toAdd tells a subclass whether the stage is reported. */
    public static class MarkerLog {

        public static class Marker {
            public final String name;
            public final long thread;
            public final long time;
            public final boolean toAdd;

            public Marker(String name, long thread, long time, boolean toAdd) {
                this.name = name;
                this.thread = thread;
                this.time = time;
                this.toAdd = toAdd;
            }
        }

        public final List<Marker> mMarkers = new ArrayList<Marker>();
        public boolean mFinished = false;

        /** Markers added after finish are dropped. */
        public synchronized void add(String name, long threadId, boolean toAdd) {
            if (mFinished) {
                return;
            }
            mMarkers.add(new Marker(name, threadId, SystemClock.elapsedRealtime(), toAdd));
        }

        /** Time from the first marker to the last, 0 with fewer than two markers. */
        public long getTotalDuration() {
            if (mMarkers.size() < 2) {
                return 0;
            }
            return mMarkers.get(mMarkers.size() - 1).time - mMarkers.get(0).time;
        }

        public synchronized void finish(String header) {
            mFinished = true;
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "(" + getTotalDuration() + " ms) " + header);
            }
        }
    }
}
