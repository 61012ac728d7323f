/*
 * Records web-service call metrics through one shared static recorder, created lazily from a
 * static application context. recordNetworkFailure first tries to create the recorder and then
 * records a "NetworkFailure" phase, while recordWebserviceCall drops events until a recorder
 * exists, so appContext must be set first.
 */
package com.amazon.identity.auth.device.metrics;

import android.content.Context;

import com.amazon.identity.platform.metric.FeatureChecker;
import com.amazon.identity.platform.metric.MetricRecorder;
import com.amazon.identity.platform.metric.MetricRecorderFactory;

public final class WebserviceMetrics {
    public static Context appContext;
    public static MetricRecorder metricRecorder;

    public static void recordWebserviceCall(String phaseName, String... metricDimensions) {
        // Copying the field to a local makes the null check and the call use the same recorder.
        MetricRecorder metricRecorder = WebserviceMetrics.metricRecorder;
        if (metricRecorder == null) {
            return;
        }
        metricRecorder.recordEvent("GenericMetrics_WebserviceCall", phaseName, metricDimensions);
    }

    public static void recordNetworkFailure(String throwableName) {
        initMetricRecorder();
        recordWebserviceCall("NetworkFailure", FeatureChecker.toMetricDimension(throwableName));
    }

    // Lazily creates the recorder once a context has been provided.
    public static synchronized void initMetricRecorder() {
        // While appContext is null nothing is created, so events keep being dropped.
        if (appContext != null && metricRecorder == null) {
            metricRecorder = MetricRecorderFactory.createRecorder(appContext);
        }
    }
}
