package config.fetch

/**
 * Immediate retry delay (ms) between host attempts on retryable failures.
 */
data class FetchPolicy(
    val immediateRetryDelayMs: Long = 100,
)
