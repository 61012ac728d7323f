// Stand-in for the metrics client library (not served): creates metric events and records them.
package com.amazon.client.metrics;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    /** An event that several threads may write to at once. */
    MetricEvent createConcurrentMetricEvent(String program, String source);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority, Channel channel);
}
