/*
 * Records counters and timers through the metrics factory for the given context. addCounters,
 * increment, incrementCounter and handles from createHandle all write into one shared concurrent
 * event made in the constructor, which is sent only when flush is called. recordEvent and
 * recordTimer instead build a fresh event, fill it and record it at once.
 */
package com.amazon.identity.platform.metric;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

public class DefaultMetricRecorder implements MetricRecorder {
    public static final String TAG = "com.amazon.identity.platform.metric.d";
    public final MetricsFactory factory;
    public final MetricEvent event;

    /**
     * The factory and the shared event are fixed at construction, so every shared-event counter
     * goes under one program and operation name.
     */
    public DefaultMetricRecorder(final Context ctx, final String periodicRecord, final String operationName) {
        this.factory = AndroidMetricsFactoryImpl.getInstance(ctx);
        this.event = this.factory.createConcurrentMetricEvent(periodicRecord, operationName);
    }

    private MetricEvent createEvent(final String periodicRecord, final String metricType) {
        return this.factory.createMetricEvent(periodicRecord, metricType);
    }

    @Override
    public void addCounters(final String method, final String... counters) {
        // The bare method counter is bumped even when counters is null or empty; e.g. "login" with
        // "ok" adds 1 to "login" and 1 to "login:ok".
        this.event.addCounter(method, 1.0);

        if (counters != null) {
            for (final String counter : counters) {
                this.event.addCounter(method + ':' + counter, 1.0);
            }
        }
    }

    @Override
    public void recordEvent(final String periodicRecord, final String metricType, final String... counters) {
        final MetricEvent event = createEvent(periodicRecord, metricType);

        for (final String counter : counters) {
            event.incrementCounter(counter, 1.0);
        }

        this.factory.record(event);
    }

    @Override
    public void increment(final String counter) {
        this.event.incrementCounter(counter, 1.0);
    }

    @Override
    public Metric createHandle(final String counter) {
        return new CounterMetric(this.event, counter);
    }

    @Override
    public void flush() {
        this.factory.record(this.event);
        // Clearing after recording keeps counts already sent from being sent again by the next
        // flush.
        this.event.clear();
    }

    @Override
    public void incrementCounter(final String name, final double value) {
        // round to 1 decimal place
        this.event.incrementCounter(name, Math.round(value * 10.0) / 10.0);
    }

    @Override
    public void recordTimer(final String group, final String name, final long time) {
        final MetricEvent event = createEvent(group, name);
        event.addTimer(name, time);
        this.factory.record(event);
    }
}
