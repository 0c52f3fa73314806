package ads.mediation

import android.content.Context

/**
 * Runtime parameters passed to a mediation adapter.
 */
data class AdapterParameters(
    /**
     * Privacy and consent state from the ad request.
     */
    val privacy: PrivacyConfig,

    /**
     * Mediation load eligibility state passed into adapter load.
     */
    val mediationHint: MediationLoadHint? = null,
    /**
     * If true, partner SDKs should show test ads for this request.
     */
    val showTestAds: Boolean = false,
    val customParameters: Map<*, *>? = null,
    /**
     * Available banner width in dp, or null when not supplied.
     */
    val availableBannerWidthDp: Int? = null,
    /**
     * Debug-mode flag.
     */
    val isDevMode: Boolean = false,
    /**
     * Per-adapter load timeout in seconds, or null when not supplied.
     */
    val adapterTimeoutSecs: Int? = null,
    /**
     * Header bid for this load request, or null.
     */
    val headerBid: HeaderBid? = null,

    /**
     * Caller-provided user identity, or null.
     */
    val userId: String? = null,
    /**
     * Optional Activity holder for this load call.
     *
     * Defaults to [ActivityHolder.Empty].
     */
    val loadActivity: ActivityHolder = ActivityHolder.Empty,
    /**
     * SDK identity slugs whose mediated demand is saturated.
     */
    val mediatedDemandSdkIds: Set<String> = emptySet(),
) {
    /** Returns the Activity from [loadActivity] if alive/non-finishing, else [fallback]. */
    fun resolveContext(fallback: Context): Context = loadActivity.getActivity() ?: fallback
}
