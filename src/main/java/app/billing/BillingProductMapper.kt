/*
 * Converts store product details into the SDK's price records, using the caller's product list to
 * decide whether each entry is read as a subscription or as a one-time purchase. Subscriptions
 * yield a regular price and an optional intro price; any other type yields only the one-time
 * price.
 */
package app.billing

import com.android.billingclient.api.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.domain.SdkProductDetails

object BillingProductMapper {
    fun toSdkProductDetails(
        detailsList: List<ProductDetails>?,
        products: List<InAppProduct>,
    ): List<SdkProductDetails> {
        // Maps product id to type; if an id appears twice, toMap keeps the last entry.
        val productMap = products.map { it.id to it.type }.toMap()

        // A null details list gives an empty result, and any product id missing from the map
        // throws IllegalStateException.
        return detailsList?.map { details ->
            val productType =
                productMap[details.productId]
                    ?: error("Can't find product type for '${details.productId}'")

            when (productType) {
                InAppProductType.Subscription -> {
                    // Only the first offer is read; an empty offer list makes first() throw
                    // NoSuchElementException.
                    val offerDetails =
                        details.subscriptionOfferDetails?.first()
                            ?: error("Subscriptions offers are not available for: '${details.productId}'")

                    // Example: phases [0, 990000, 4990000] give intro 990000 and full price
                    // 4990000, while [0, 4990000] give no intro because the phase before last is
                    // free.
                    val pricingPhases = offerDetails.pricingPhases.pricingPhaseList

                    // The phase before the last one is the intro offer
                    val introPricingPhase =
                        if (pricingPhases.size > 1 && pricingPhases[pricingPhases.size - 2].priceAmountMicros > 0) {
                            pricingPhases[pricingPhases.size - 2]
                        } else {
                            null
                        }

                    // The last phase is the regular recurring price; an empty phase list throws
                    // here.
                    val pricingPhase = pricingPhases.last()

                    // Micros are divided by one million, so 4990000 becomes 4.99.
                    SdkProductDetails(
                        details.productId,
                        pricingPhase.formattedPrice,
                        pricingPhase.priceAmountMicros / 1000000.0,
                        introPricingPhase?.formattedPrice,
                        introPricingPhase?.priceAmountMicros?.run {
                            // Runs only when an intro phase exists, otherwise the intro amount
                            // stays null.
                            introPricingPhase.priceAmountMicros / 1000000.0
                        },
                        pricingPhase.priceCurrencyCode,
                    )
                }
                else -> {
                    // Every non-subscription type must carry one-time offer details; null throws
                    // IllegalArgumentException.
                    val oneTimePurchaseOfferDetails =
                        requireNotNull(details.oneTimePurchaseOfferDetails)

                    SdkProductDetails(
                        details.productId,
                        oneTimePurchaseOfferDetails.formattedPrice,
                        oneTimePurchaseOfferDetails.priceAmountMicros / 1000000.0,
                        null,
                        null,
                        oneTimePurchaseOfferDetails.priceCurrencyCode,
                    )
                }
            }
        } ?: emptyList()
    }
}
