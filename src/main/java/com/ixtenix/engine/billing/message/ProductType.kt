/*
 * Maps each product kind to a fixed integer from 0 to 2.
 */
package com.ixtenix.engine.billing.message

import androidx.annotation.Keep

@Keep
enum class ProductType(val value: Int) {
    Consumable(0),
    NonConsumable(1),
    Subscription(2)
}
