// Stand-in for the metrics client library (not served): the stream a recorded event belongs to.
package com.amazon.client.metrics;

public enum Channel {
    ANONYMOUS,
    NON_ANONYMOUS,
    LOCATION
}
