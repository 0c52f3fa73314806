package admob.pricing

import java.math.BigDecimal

/** Persists price discovery state by key. */
interface PriceDiscoveryStore {
    fun getPrice(key: String): BigDecimal?
    fun getString(key: String): String?
    fun putPrice(key: String, decimal: BigDecimal)
    fun putString(key: String, value: String)
    fun removeValue(key: String)
}
