// Stand-in for the metrics client library (not served): how urgently a recorded event is to be sent.
package com.amazon.client.metrics;

public enum Priority {
    NORMAL,
    HIGH,
    RESERVED_FOR_LOCATION_SERVICE,
    RESERVED_FOR_NON_ANONYMOUS_METRICS
}
