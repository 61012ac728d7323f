// Stand-in for the metrics client library (not served): records its event through the factory each period, then clears it.
package com.amazon.client.metrics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PeriodicMetricReporterImpl implements PeriodicMetricReporter {
    public final MetricsFactory mFactory;
    public final MetricEvent mMetricEvent;
    public ScheduledExecutorService mScheduler;

    public PeriodicMetricReporterImpl(MetricsFactory factory, String program, String source) {
        mFactory = factory;
        mMetricEvent = factory.createConcurrentMetricEvent(program, source);
    }

    @Override
    public synchronized void startRecordingPeriodically(long period, TimeUnit unit) {
        if (mScheduler != null) {
            return;
        }
        mScheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "PeriodicMetricReporter");
                thread.setDaemon(true);
                return thread;
            }
        });
        mScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mFactory.record(mMetricEvent);
                mMetricEvent.clear();
            }
        }, period, period, unit);
    }

    @Override
    public MetricEvent getMetricEvent() {
        return mMetricEvent;
    }
}
