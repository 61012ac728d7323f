// Stand-in for the metrics client library (not served): records one metric event again and again at a fixed period.
package com.amazon.client.metrics;

import java.util.concurrent.TimeUnit;

public interface PeriodicMetricReporter {
    void startRecordingPeriodically(long period, TimeUnit unit);

    MetricEvent getMetricEvent();
}
