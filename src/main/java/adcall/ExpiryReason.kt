package adcall

/** Why a cached fill expired: its configured max age, or an earlier bid expiry. */
enum class ExpiryReason { AGE, BID_EXPIRY }
