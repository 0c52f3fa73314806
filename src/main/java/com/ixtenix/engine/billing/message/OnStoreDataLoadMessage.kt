package com.ixtenix.engine.billing.message

/** One loaded store product, sent to the engine in the "_OnStoreDataLoad" list. */
data class OnStoreDataLoadMessage(
    val productId: String,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Float?,
    val formattedPrice: String,
    val price: Float?,
    val currencyId: String?,
    val isSubscribed: Boolean?,
    val isPending: Boolean
)
