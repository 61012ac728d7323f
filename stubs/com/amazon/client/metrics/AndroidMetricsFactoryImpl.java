// Stand-in for the metrics client library (not served): keeps recorded events in memory instead of sending them.
package com.amazon.client.metrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AndroidMetricsFactoryImpl implements MetricsFactory {
    /** The oldest records are dropped beyond this count. */
    public static final int MAX_RECORDS = 500;

    public static AndroidMetricsFactoryImpl sInstance;
    public static String sDeviceType;
    public static String sDeviceId;
    public static String sPreferredMarketplace;
    public static String sCountryOfResidence;

    public static class Record {
        public final MetricEvent event;
        public final Priority priority;
        public final Channel channel;
        public final long timeMs;

        public Record(MetricEvent event, Priority priority, Channel channel, long timeMs) {
            this.event = event;
            this.priority = priority;
            this.channel = channel;
            this.timeMs = timeMs;
        }
    }

    public final List<Record> mRecords = new ArrayList<Record>();

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    public static synchronized void shutdown() {
        sInstance = null;
    }

    public static void setDeviceType(Context context, String deviceType) {
        sDeviceType = deviceType;
    }

    public static void setDeviceId(Context context, String deviceId) {
        sDeviceId = deviceId;
    }

    public static void setPreferredMarketplace(Context context, String marketplace) {
        sPreferredMarketplace = marketplace;
    }

    public static void setCountryOfResidence(Context context, String country) {
        sCountryOfResidence = country;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source) {
        return new ClickStreamMetricsEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
        record(event, Priority.NORMAL, Channel.ANONYMOUS);
    }

    /** Keeps a copy of the event as it stands, so later changes to the event do not alter the record. */
    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        if (event == null) {
            throw new IllegalArgumentException("event is null");
        }
        synchronized (mRecords) {
            mRecords.add(new Record(event.copy(), priority, channel, System.currentTimeMillis()));
            if (mRecords.size() > MAX_RECORDS) {
                mRecords.remove(0);
            }
        }
    }
}
