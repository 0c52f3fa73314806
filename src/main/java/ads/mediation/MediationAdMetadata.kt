package ads.mediation

import ads.model.RevenuePrecision
import java.math.BigDecimal

/**
 * Metadata captured from a partner SDK's loaded ad object.
 *
 * All fields default to null unless specified otherwise.
 */
data class MediationAdMetadata(
    /** Source platform or publisher identifier. */
    val revenuePartner: String? = null,

    /** Revenue amount, or null if unavailable. */
    val revenue: BigDecimal? = null,

    /** Precision of the revenue value. */
    val revenuePrecision: RevenuePrecision? = null,

    /** Creative ID for this ad. */
    val creativeId: String? = null,

    /** Partner-internal placement key. */
    val networkPlacement: String? = null,

    /** DSP name related to creativeId. */
    val dspName: String? = null,

    /** DSP id. */
    val dspId: String? = null,

    /** Partner-assigned ad review creative id. */
    val adReviewCreativeId: String? = null,

    /** Additional extra params. */
    val extraParams: Map<String, String> = emptyMap(),

    /** Revenue currency code or null. */
    val revenueCurrency: String? = null,

    /**
     * SDK-specific extra parameters for the ad info.
     */
    val adInfoExtraParameters: Map<*, *> = emptyMap<Any?, Any?>(),

    /**
     * True when the partner SDK has marked this ad as a priority ad.
     * Defaults to false.
     */
    val isPriorityAd: Boolean = false,

    /**
     * Absolute wall-clock time when this ad's content expires (epoch millis), or null if unknown.
     */
    val expiresAtMillis: Long? = null,
)
