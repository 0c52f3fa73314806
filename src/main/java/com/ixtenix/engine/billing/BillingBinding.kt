package com.ixtenix.engine.billing

/** The engine's calls to the store: product data, purchases and the subscription centre. */
interface BillingBinding {
    fun startLoadingStoreDataWithType(json: String)

    fun startBuying(iapId: String)

    fun startBuying(iapId: String, offerId: String?)

    fun startBuying(iapId: String, offerId: String?, extra: String?)

    fun confirmPurchaseProcessed(iapId: String)

    fun confirmPurchaseProcessed(iapId: String, extra: String?)

    fun openSubscriptionCenter(source: String?)

    fun isPaidUser(): Boolean

    fun isStoreAvailable(): Boolean

    fun isSubscriptionCenterAvailable(): Boolean
}
