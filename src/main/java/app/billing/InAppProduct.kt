package app.billing

import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType

/**
 * Read-only view of a product: its id, type and active flag.
 */
interface InAppProduct {
    val id: String

    val type: InAppProductType

    fun isActive(): Boolean
}
