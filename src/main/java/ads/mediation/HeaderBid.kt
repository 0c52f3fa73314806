package ads.mediation

import java.math.BigDecimal

/**
 * Header-bidding creative supplied by the server.
 */
data class HeaderBid(
    /** Creative markup, or null. */
    val creative: String?,

    /** Bid identifier, or null. */
    val bidId: String?,

    /** Raw bid price. */
    val price: BigDecimal,

    /** Currency code for [price], or null if unknown. */
    val currency: String?,

    /**
     * Absolute wall-clock time when this bid creative expires (epoch millis).
     */
    val expiresAtMillis: Long,
)
