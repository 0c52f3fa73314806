package ads.event

import formatting.formatPrice
import app.logging2.`internal`
import app.tree.TreeRegistry
import java.math.BigDecimal

/** Caps a price above [ecpmUpdateCap] and logs it, else returns it. */
fun capPrice(price: BigDecimal, ecpmUpdateCap: BigDecimal?, adCallId: String, which: String?): BigDecimal {
    // compareTo ignores scale, so 1000.00 against a cap of 1000 counts as equal and passes through
    // unchanged.
    if (ecpmUpdateCap == null || price.compareTo(ecpmUpdateCap) <= 0) return price

    TreeRegistry.nullTree.`internal`("yo").warn(
        "[LordeTor_EcpmUpdateCap] $adCallId: $which ${price.formatPrice()} above ecpmUpdateCap " +
            "${ecpmUpdateCap.formatPrice()}, capping it"
    )

    // The cap object itself is returned, with its own scale.
    return ecpmUpdateCap
}

/** Caps [price], or returns null when absent, as [capPrice]. */
fun capPriceOrNull(price: BigDecimal?, ecpmUpdateCap: BigDecimal?, adCallId: String, which: String?): BigDecimal? =
    price?.let {
        capPrice(it, ecpmUpdateCap, adCallId, which)
    }

/** Lowest ecpmUpdateCap accepted. */
@JvmField
val THOUSAND: BigDecimal = BigDecimal("1000")
