package com.amazon.client.metrics.configuration;

/**
 * {@link HttpRequestSignerType} describes the available strategies for configuring the HTTP
 * Request Signer.
 */
public enum HttpRequestSignerType {
    /**
     * Names must stay distinct ignoring case, because fromString returns the first constant in
     * declaration order whose name matches.
     */
    DCP("Dcp"), DCP_OAUTH("DcpOAuth"), OAUTH("OAuth");

    public final String mName;

    private HttpRequestSignerType(String name) {
        mName = name;
    }

    /**
     * Parses a {@link HttpRequestSignerType} from the {@code String} representation returned by the
     * {@link #getName()} method. This method is primarily useful for the parsing of configuration
     * files.
     * 
     * @param name
     *            the {@code String} containing a serialized {@link HttpRequestSignerType}
     * @return the deserialized {@link HttpRequestSignerType}
     * @throws MetricsConfigurationException
     *             if the given {@code String} does not contain a serialized
     *             {@link HttpRequestSignerType}
     */
    public static HttpRequestSignerType fromString(String name) throws MetricsConfigurationException {
        for (final HttpRequestSignerType type : values()) {
            // equalsIgnoreCase returns false for a null argument, so null input ends in the
            // exception below.
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }

        throw new MetricsConfigurationException(name + " is not a valid RequestSignerType");
    }

    /**
     * @return the {@link String} representation of this {@link HttpRequestSignerType}
     */
    public String getName() {
        return mName;
    }
}
