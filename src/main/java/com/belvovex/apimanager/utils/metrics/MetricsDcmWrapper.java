/*
 * Wraps a metrics factory as a singleton that creates events under the service name from
 * MetricKeys and records them. A caller creates an event, adds its own timers or values, and
 * passes it to a logMetricEvent overload. Every overload ends in the three-argument version, which
 * first stamps the current pivots from MetricKeys onto the event and then records it with the
 * given priority and channel. The factory is obtained through DcmUtil, so SqApiManager's shared
 * context must be available when the singleton is first used.
 */
package com.belvovex.apimanager.utils.metrics;

import com.amazon.client.metrics.Channel;
import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.belvovex.apimanager.utils.metrics.dcm.DcmUtil;

import java.util.Map;

public class MetricsDcmWrapper {
    public static final String TAG = "MetricsDcmWrapper";
    public static final boolean DEBUG = false;

    public MetricsFactory mDcmMetricsFactory = null;


    public static MetricsDcmWrapper getInstance() {
        return MetricsDcmWrapperHolder.INSTANCE;
    }
    /**
     * Meta-data set on the DCM classes
     *
     * @param metricEvent
     */
    private void populateMetricEvent(MetricEvent metricEvent) {
        if (DEBUG) {
            String programInfo = "ProgramName: " + metricEvent.getProgram() + ", SourceName: " + metricEvent.getSource();
        }

        /**
         * Meta Data entries.
         */
        for (Map.Entry<String, String> entry : MetricKeys.getInstance().getMetricClassData().entrySet()) {
            metricEvent.addString(entry.getKey(), entry.getValue());
        }
        if (DEBUG) {
            String eventInfo = "MetricEvent: " + metricEvent.toString();
        }
    }
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String methodName) {
        String metricServiceName = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createClickStreamMetricEvent(metricServiceName, methodName);
    }
    public MetricEvent createConcurrentMetricEvent(String methodName) {

        String metricServiceName = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createConcurrentMetricEvent(metricServiceName, methodName);
    }
    public MetricEvent createMetricEvent(String methodName) {

        String metricServiceName = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createMetricEvent(metricServiceName, methodName);
    }
    public void logMetricEvent(final MetricEvent event) {
        // Defaults to normal priority on the anonymous channel.
        logMetricEvent(event, Priority.NORMAL, Channel.ANONYMOUS);
    }

    private MetricsDcmWrapper() {
        // Fetched once, when the holder class initializes; the create methods all use this stored
        // factory.
        mDcmMetricsFactory = DcmUtil.getDcmMetricsFactory();
    }

    @SuppressWarnings("nls")
    @Deprecated
    public void logMetricEvent(final MetricEvent event, final Priority priority) {
        // Reserved priorities are mapped to their matching channels.
        if (Priority.RESERVED_FOR_LOCATION_SERVICE.equals(priority)) {
            // The two reserved priorities select a channel instead and are then sent at normal
            // priority; for example, RESERVED_FOR_LOCATION_SERVICE becomes NORMAL on
            // Channel.LOCATION.
            logMetricEvent(event, Priority.NORMAL, Channel.LOCATION);
        } else if (Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS.equals(priority)) {
            logMetricEvent(event, Priority.NORMAL, Channel.NON_ANONYMOUS);
        } else {
            // Any other priority is passed through unchanged, on the anonymous channel.
            logMetricEvent(event, priority, Channel.ANONYMOUS);
        }

    }

    public void logMetricEvent(final MetricEvent event, Priority priority, Channel channel) {
        try {
            // Pivots must be added before record, or the recorded event would lack them.
            populateMetricEvent(event);
            // Records through a factory looked up again from DcmUtil, not through
            // mDcmMetricsFactory.
            DcmUtil.getDcmMetricsFactory().record(event,priority,channel);
        }catch (IllegalArgumentException e){
            e.getMessage();
        }
    }

    public static class MetricsDcmWrapperHolder {
        public static final MetricsDcmWrapper INSTANCE = new MetricsDcmWrapper();
    }
}
