/*
 * Describes a purchasable product by id, kind and ownership; Keep protects the kind enum from
 * shrinking.
 */
package com.ixtenix.felis.billing.api

import androidx.annotation.Keep

interface InAppProduct {
    val id: String

    val type: InAppProductType

    val isOwned: Boolean

    @Keep
    enum class InAppProductType {
        Consumable,

        NonConsumable,

        Subscription
    }
}
