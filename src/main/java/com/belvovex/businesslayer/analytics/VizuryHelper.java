/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.belvovex.businesslayer.analytics;

public class VizuryHelper {
}
