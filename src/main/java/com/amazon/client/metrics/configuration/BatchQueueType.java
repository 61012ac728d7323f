package com.amazon.client.metrics.configuration;

/**
 * {@link BatchQueueType} describes all of the persistence levels which are available for batches
 * that are in a queue and awaiting submission.
 */
public enum BatchQueueType {
    /**
     * The strings in parentheses are what fromString matches, so renaming one changes which
     * configuration text parses to that constant.
     */
    VOLATILE("Volatile"), NON_VOLATILE("NonVolatile"), SEMI_VOLATILE("SemiVolatile");

    public final String mName;

    private BatchQueueType(String name) {
        mName = name;
    }

    /**
     * Parses a {@link BatchQueueType} from the {@code String} representation returned by the
     * {@link #getName()} method. This method is primarily useful for the parsing of configuration
     * files.
     * 
     * @param name
     *            the {@code String} containing a serialized {@link BatchQueueType}
     * @return the deserialized {@link BatchQueueType}
     * @throws MetricsConfigurationException
     *             if the given {@code String} does not contain a serialized {@link BatchQueueType}
     */
    public static BatchQueueType fromString(String name) throws MetricsConfigurationException {
        for (final BatchQueueType type : values()) {
            // Matching ignores case, so "volatile" also yields VOLATILE. A null name matches
            // nothing and falls through to the exception.
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }

        throw new MetricsConfigurationException(name + " is not a valid BatchQueueType");
    }

    /**
     * @return the {@link String} representation of this {@link BatchQueueType}
     */
    public String getName() {
        return mName;
    }
}
