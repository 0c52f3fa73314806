package analyticsevents

/** Analytics event of an ad load that succeeded. */
data class AdLoadedEvent(
    val adUnits: List<String>,
    val adUnitId: String,
    val elapsedTime: Long,
    val data: String,
    val networkId: String?,
    val requestTime: Long,
    val timeout: Long,
    val duration: Long?,
    val requestId: String?,
)
