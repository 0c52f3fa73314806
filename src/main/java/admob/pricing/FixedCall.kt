package admob.pricing

import java.math.BigDecimal

/** Ad call that bids for a fixed floor price. */
data class FixedCall(val floorPrice: BigDecimal) : CallType
