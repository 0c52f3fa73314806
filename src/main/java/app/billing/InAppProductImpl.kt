/*
 * Product record whose isActive simply reports the removeAds flag.
 */
package app.billing

import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType

data class InAppProductImpl (
    override val id: String,
    override val type: InAppProductType,
    val removeAds: Boolean
): InAppProduct {
    override fun isActive() = removeAds
}
