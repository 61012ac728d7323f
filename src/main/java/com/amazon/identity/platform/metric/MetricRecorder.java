package com.amazon.identity.platform.metric;

/**
 * Allows the recording of timers (such as the time spent executing a method) and
 * counters (for determining how many times a method was called or how many
 * times it recorded a specific value e.g. failure).
 */
public interface MetricRecorder {
	/**
	 * Records 'time' as timer 'name' in a new event whose program name is 'group'.
	 */
	void recordTimer(final String group, final String name, final long time);

	/**
	 * Records a new event in which each of the given counters is incremented once.
	 * 
	 * @param periodicRecord
	 *            the program name of the new event.
	 * @param metricType
	 *            the source name of the new event.
	 * @param counters
	 *            the counters to record for it.
	 */
	void recordEvent(final String periodicRecord, final String metricType, final String... counters);

	/**
	 * Adds to counter 'method'. If there are counters also adds to 'method:counter' for
	 * every 'counter'.
	 * 
	 * @param method
	 *            the method to create a counter for.
	 * @param counters
	 *            counters for 'method'. May be null.
	 */
	void addCounters(final String method, final String... counters);

	/**
	 * 
	 * @param counter
	 *            increments a counter.
	 */
	void increment(final String counter);

	/**
	 * 
	 * @param counter
	 *            counter name.
	 * @return a metric bound to the recorder's shared event and the counter name
	 */
	Metric createHandle(final String counter);

	/**
	 * Records the shared event's counters and then resets them, so each flush reports only what
	 * was added since the last one.
	 */
	void flush();

	/**
	 * Adds 'value' to counter 'name'. The default recorder first rounds it to one decimal place.
	 */
	void incrementCounter(final String name, final double value);
}
