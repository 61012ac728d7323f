package com.amazon.client.metrics.configuration;

/**
 * {@link CodecType} describes all of the supported codecs which can be configured for a pipeline.
 */
public enum CodecType {

    /**
     * fromString accepts these strings in any letter case, and renaming one changes which
     * configuration values parse.
     */
    PROTOCOL_BUFFERS("ProtocolBuffers"), STRING("String");

    public final String mName;

    private CodecType(String name) {
        mName = name;
    }

    /**
     * Parses a {@link CodecType} from the {@code String} representation returned by the
     * {@link #getName()} method. This method is primarily useful for the parsing of configuration
     * files.
     * 
     * @param name
     *            the {@code String} containing a serialized {@link CodecType}
     * @return the deserialized {@link CodecType}
     * @throws MetricsConfigurationException
     *             if the given {@code String} does not contain a serialized {@link CodecType}
     */
    public static CodecType fromString(String name) throws MetricsConfigurationException {
        for (final CodecType type : values()) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }

        // Reached for unknown or null input. A null name gives the message "null is not a valid
        // Codec".
        throw new MetricsConfigurationException(name + " is not a valid Codec");
    }

    /**
     * @return the {@link String} representation of this {@link CodecType}
     */
    public String getName() {
        return mName;
    }
}
