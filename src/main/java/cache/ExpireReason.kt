package cache

/** Why a cached ad was purged unshown; [reason] goes out with the purge telemetry. */
data class ExpireReason(val reason: String)
