// Stand-in for the metrics client library (not served): named timers, counters and strings of one program and source.
package com.amazon.client.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {
    public final String mProgram;
    public final String mSource;
    public final Map<String, Double> mTimers = new LinkedHashMap<String, Double>();
    public final Map<String, Double> mCounters = new LinkedHashMap<String, Double>();
    public final Map<String, String> mStrings = new LinkedHashMap<String, String>();

    public MetricEvent(String program, String source) {
        mProgram = program;
        mSource = source;
    }

    public String getProgram() {
        return mProgram;
    }

    public String getSource() {
        return mSource;
    }

    public synchronized void addTimer(String name, double milliseconds) {
        mTimers.put(name, milliseconds);
    }

    public synchronized void addCounter(String name, double value) {
        mCounters.put(name, value);
    }

    public synchronized void incrementCounter(String name, double value) {
        Double current = mCounters.get(name);
        mCounters.put(name, current == null ? value : current + value);
    }

    public synchronized void addString(String name, String value) {
        mStrings.put(name, value);
    }

    public synchronized void clear() {
        mTimers.clear();
        mCounters.clear();
        mStrings.clear();
    }

    /** A copy of the current values, so that recording keeps them after clear(). */
    public synchronized MetricEvent copy() {
        MetricEvent copy = new MetricEvent(mProgram, mSource);
        copy.mTimers.putAll(mTimers);
        copy.mCounters.putAll(mCounters);
        copy.mStrings.putAll(mStrings);
        return copy;
    }

    @Override
    public synchronized String toString() {
        return mProgram + "/" + mSource + " timers=" + mTimers + " counters=" + mCounters + " strings=" + mStrings;
    }
}
