package com.belvovex.apimanager.utils.metrics;

import com.amazon.client.metrics.MetricEvent;
import com.android.volley.VolleyLog;

/**
 * Helper for in-memory recording of intermediate times and logging over the
 * course of an Metric.
 */
public class AmazonMarkerLog extends VolleyLog.MarkerLog {

    public MetricEvent metricEvent;

    public AmazonMarkerLog(final MetricEvent metricEvent) {
        this.metricEvent = metricEvent;
    }

    /**
     * Mark the completion of the Metric.
     */
    @Override
    public synchronized void finish(final String header) {
        mFinished = true;
        long duration = getTotalDuration();
        // A zero or negative total duration adds no timers, but the log is still marked finished
        // first.
        if (duration <= 0) {
            return;
        }

        // The first marker is the baseline, so its own timer is 0. For markers at 100, 130 and 180
        // ms, the timers are 0, 30 and 50.
        long prevTime = mMarkers.get(0).time;
        metricEvent.addTimer("complete", duration);

        // Each marker's timer is the time elapsed since the previous marker.
        for (VolleyLog.MarkerLog.Marker mark : mMarkers) {
            long thisTime = mark.time;
            // prevTime moves on for every marker, so a skipped marker's gap is counted in the next
            // added marker.
            if (mark.toAdd) {
                metricEvent.addTimer(mark.name, thisTime - prevTime);
            }
            prevTime = thisTime;
        }
    }

    public boolean isFinished(){
        return mFinished ;
    }
}
