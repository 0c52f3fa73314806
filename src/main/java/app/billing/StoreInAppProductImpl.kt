/*
 * Holds store data for one in-app product, its prices, currency and optional purchase, and reports
 * the product as active whenever removeAds is set.
 */
package app.billing

import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType

data class StoreInAppProductImpl(
    override val id: String, override val type: InAppProductType,
    val removeAds: Boolean,
    val formattedPrice: String, val price: Double?,
    val formattedIntroductoryPrice: String?, val introductoryPrice: Double?,
    val currencyId: String?,
    val purchase: PurchaseInfo?
) : ManagedProduct {
    override fun isActive() = removeAds
}
