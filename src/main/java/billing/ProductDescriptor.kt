package billing

import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType

/**
 * A product as the game lists it: its id, its type and whether owning it removes ads.
 */
interface ProductDescriptor {
    val id: String
    val type: InAppProductType
    val removeAds: Boolean
}
