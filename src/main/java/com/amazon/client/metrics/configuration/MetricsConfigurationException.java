package com.amazon.client.metrics.configuration;

/**
 * {@link MetricsConfigurationException} indicates that a metrics configuration value is invalid.
 */
public class MetricsConfigurationException extends Exception {
    /**
     * Checked, so callers of fromString must catch or declare it.
     */
    public static final long serialVersionUID = 1L;

    public MetricsConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetricsConfigurationException(String message) {
        super(message);
    }
}
