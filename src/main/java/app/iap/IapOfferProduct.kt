/*
 * IapOfferState case that holds an offer's id and its price as a display string.
 */
package app.iap

data class AutoNewsIapOfferProduct(
    val iapId: String,
    val formattedPrice: String,
) : IapOfferState()
