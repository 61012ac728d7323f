// Stand-in for the metrics client library (not served): a metric event of the click stream.
package com.amazon.client.metrics;

public class ClickStreamMetricsEvent extends MetricEvent {
    public ClickStreamMetricsEvent(String program, String source) {
        super(program, source);
    }
}
