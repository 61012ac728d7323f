/*
 * Holds the string keys for the fields of the metrics configuration, plus numeric lower and upper
 * limits for its size, count and time values. Every member is a public static final constant, so
 * each int and long expression below is a compile-time constant with nothing computed at run time.
 */
package com.amazon.client.metrics.configuration;

/**
 * The class declares only static constants and no constructor, so the compiler supplies a public
 * no-argument one.
 */
public class MetricsConfigurationConstants {
    /**
     * Configuration asset file path.
     */
    public static final String CONFIGURATION_ASSET_FILE_PATH = "metrics_configuration";

    /**
     * Configuration field names.
     */
    public static final String HIGH_PRIORITY_PIPELINE_FIELD = "HighPriority";
    public static final String NORMAL_PRIORITY_PIPELINE_FIELD = "NormalPriority";

    public static final String TYPE_FIELD = "Type";
    public static final String PIPELINE_CONFIGURATION_FIELD = "PipelineConfiguration";
    public static final String CODEC_CONFIGURATION_FIELD = "CodecConfiguration";
    /**
     * CODEC_TYPE_FIELD and TYPE_FIELD hold the same text "Type", so a lookup with either constant
     * matches the same key name.
     */
    public static final String CODEC_TYPE_FIELD = "Type";
    public static final String CODEC_VERSION_FIELD = "Version";
    public static final String CHANNEL_TYPE_FIELD = "Channels";
    public static final String BATCH_QUEUE_CONFIGURATION_FIELD = "BatchQueueConfiguration";
    public static final String BATCH_QUEUE_TYPE_FIELD = "BatchQueueType";
    public static final String BATCH_QUEUE_DIRECTORY_PREFIX_FIELD = "BatchQueueDirectoryPrefix";
    public static final String BATCH_TRANSMITTER_TYPE_FIELD = "BatchTransmitterType";
    public static final String HTTP_CONFIGURATION_FIELD = "HttpConfiguration";
    public static final String HTTP_URL_ENDPOINT_FIELD = "UrlEndpoint";
    public static final String HTTP_STATIC_CREDENTIAL_URL_ENDPOINT_FIELD = "StaticCredentialUrlEndpoint";
    public static final String HTTP_CONNECT_TIMEOUT_FIELD = "ConnectTimeout";
    public static final String HTTP_READ_TIMEOUT_FIELD = "ReadTimeout";
    public static final String HTTP_WAKE_LOCK_TIMEOUT_FIELD = "WakeLockTimeout";
    public static final String HTTP_REQUEST_SIGNER_TYPE_FIELD = "RequestSignerType";
    public static final String MAX_NUM_ENTRIES_PER_BATCH_FIELD = "MaxBatchEntries";
    public static final String MAX_SIZE_PER_BATCH_BYTES_FIELD = "MaxBatchSizeBytes";
    public static final String EXPIRY_TIME_MILLIS_FIELD = "ExpiryTimeMillis";
    public static final String PURGE_PERIOD_MILLIS_FIELD = "PurgePeriodMillis";
    public static final String TRANSMISSION_PERIOD_MILLIS_FIELD = "TransmissionPeriodMillis";
    public static final String CHECK_BATCH_OPEN_TIME_MILLIS_FIELD = "CheckBatchOpenTimeMillis";
    public static final String MAX_BATCH_OPEN_TIME_MILLIS_FIELD = "MaxBatchOpenTimeMillis";
    public static final String MAX_BATCH_QUEUE_CAPACITY_BYTES_FIELD = "MaxBatchQueueCapacityBytes";
    public static final String MAX_BATCH_QUEUE_ENTRIES_FIELD = "MaxBatchQueueEntries";
    public static final String NETWORK_TYPES_FIELD = "NetworkTypes";
    public static final String DIRECTORY_PREFIX_FIELD = "DirectoryPrefix";
    public static final String TRANSPORT_TYPE_FIELD = "TransportType";
    public static final String RESERVED_FOR_NON_ANONYMOUS_METRICS_PRIORITY_PIPELINE_FIELD =
            "ReservedForNonAnonymousMetricsPriority";
    public static final String RESERVED_FOR_LOCATION_SERVICE_PRIORITY_PIPELINE_FIELD =
            "ReservedForLocationServicePriority";

    /**
     * Limits imposed on the configuration values.
     */
    public static final int MAX_MAX_BATCH_QUEUE_ENTRIES = 10000;
    /**
     * 1024 * 1024 * 10 gives 10,485,760 bytes, which is 10 MiB, while the next line gives
     * 1,048,576 bytes, which is 1 MiB.
     */
    public static final int MAX_MAX_BATCH_QUEUE_CAPACITY_BYTES = 1024 * 1024 * 10;
    public static final int MAX_MAX_SIZE_PER_BATCH_BYTES = 1024 * 1024;
    public static final int MAX_MAX_NUM_ENTRIES_PER_BATCH = 1000 * 1000;
    /**
     * The product is computed in int arithmetic and then widened to long; 604,800,000 fits below
     * the int limit of 2,147,483,647.
     */
    public static final long MAX_MAX_BATCH_OPEN_TIME_MILLIS = 7 * 24 * 60 * 60 * 1000; // 1 week
    public static final long MAX_CHECK_BATCH_OPEN_TIME_MILLIS = 24 * 60 * 60 * 1000; // 1 day
    /**
     * The 45L suffix forces long arithmetic, because 45 days is 3,888,000,000 ms, which would
     * overflow int.
     */
    public static final long MAX_EXPIRY_TIME_MILLIS = 45L * 24 * 60 * 60 * 1000; // 45 days
    public static final long MAX_TRANSMISSION_PERIOD_MILLIS = 24 * 60 * 60 * 1000; // 1 day
    /**
     * 3 days is 259,200,000 ms, which still fits in int, so no L suffix is needed here.
     */
    public static final long MAX_PURGE_PERIOD_MILLIS = 3 * 24 * 60 * 60 * 1000; // 3 days

    /**
     * These lower limits pair with the upper limits above; for example, queue entries range from 1
     * to 10,000 and per-batch bytes range from 1,024 to 1,048,576.
     */
    public static final int MIN_MAX_BATCH_QUEUE_ENTRIES = 1;
    public static final int MIN_MAX_BATCH_QUEUE_CAPACITY_BYTES = 1024;
    public static final int MIN_MAX_SIZE_PER_BATCH_BYTES = 1024;
    public static final int MIN_MAX_NUM_ENTRIES_PER_BATCH = 1;
    public static final long MIN_MAX_BATCH_OPEN_TIME_MILLIS = 500;
    public static final long MIN_CHECK_BATCH_OPEN_TIME_MILLIS = 500;
    public static final long MIN_EXPIRY_TIME_MILLIS = 24 * 60 * 60 * 1000; // 1 day
    /**
     * 10 * 1000 is 10,000 ms, which is ten seconds, so the transmission period ranges from ten
     * seconds to one day.
     */
    public static final long MIN_TRANSMISSION_PERIOD_MILLIS = 10 * 1000;
    /**
     * 60 * 60 * 1000 is 3,600,000 ms, which is one hour, so the purge period ranges from one hour
     * to three days.
     */
    public static final long MIN_PURGE_PERIOD_MILLIS = 60 * 60 * 1000;
}
