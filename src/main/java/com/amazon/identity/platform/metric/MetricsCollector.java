/*
 * Keeps one process-wide metric event that a periodic reporter records every five minutes.
 * getInstance lazily builds a single instance under the class lock. The constructor starts the
 * reporter only when metrics are enabled, and leaves collector null if they are disabled or if
 * setup throws. incrementCounter and createMetric write into the reporter's event, and do nothing
 * or hand out a no-op metric when no collector or event exists.
 */
package com.amazon.identity.platform.metric;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.PeriodicMetricReporter;
import com.amazon.client.metrics.PeriodicMetricReporterImpl;
import com.amazon.identity.auth.device.utils.AppLogger;

import java.util.concurrent.TimeUnit;

public final class MetricsCollector {
    public static final String TAG = "c";
    /**
     * Filled once by getInstance and never reset, so the first context passed decides the
     * reporter's package name.
     */
    public static MetricsCollector instance = null;

    public MetricsCollector(final Context ctx) {
        if (MetricUtils.isMetricsEnabled()) {
            try {
                collector = new PeriodicCollector(ctx);
            } catch (final Exception e) {
                AppLogger.error(TAG, "Cannot initialize PeriodicMetricsCollector", e);
            }
        }
    }

    public static synchronized MetricsCollector getInstance(final Context ctx) {
        if (null == instance) {
            instance = new MetricsCollector(ctx);
        }
        return instance;
    }

    public void incrementCounter(final String metricName) {
        if (MetricUtils.isMetricsEnabled()) {
            if (null != collector && null != collector.metricEvent) {
                collector.metricEvent.incrementCounter(metricName, 1.0);
            }
        }
    }

    public Metric createMetric(final String metricName) {
        if (MetricUtils.isMetricsEnabled()) {
            if (null != collector && null != collector.metricEvent) {
                return new CounterMetric(collector.metricEvent, metricName);
            }
        }
        // Returned when metrics are disabled or no event exists, so callers can use the handle
        // without null checks.
        return new Metric.NoOpMetric(metricName);
    }

    /**
     * Holder class for the reporter that records its periodic metric event every five minutes.
     */
    public static class PeriodicCollector {
        public final PeriodicMetricReporter reporter;
        public final MetricEvent metricEvent;

        public PeriodicCollector(final Context ctx) {
            final MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(ctx);
            reporter = new PeriodicMetricReporterImpl(
                    factory,
                    ctx.getPackageName(),
                    "MAPAndroidPeriodicMetric"
            );

            // The reporter owns this event, so counters added to it are sent on the five-minute
            // schedule rather than by an explicit record call.
            reporter.startRecordingPeriodically(5L, TimeUnit.MINUTES);
            metricEvent = reporter.getMetricEvent();
        }
    }

    public PeriodicCollector collector;
}
