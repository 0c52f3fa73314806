package com.ixtenix.engine.billing.message

/** Sent to the engine as "_OnBuyComplete"; price and currency are both set or both null. */
data class OnBuyCompleteMessage(
    val productId: String,
    val transactionId: String,
    val price: Float?,
    val currency: String?
)
