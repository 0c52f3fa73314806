/*
 * Persists price-discovery values in a private SharedPreferences file. Prices are stored as plain
 * decimal strings so that getPrice can parse them back into BigDecimal, and an entry that is
 * missing or cannot be parsed reads as null.
 */
package admob.pricing

import android.content.Context
import androidx.core.content.edit
import java.math.BigDecimal

class PriceDiscoveryStateStore(context: Context) : PriceDiscoveryStore {
    private val prefs = context.applicationContext
        .getSharedPreferences("a11_price_discovery_state", Context.MODE_PRIVATE)

    override fun getPrice(key: String): BigDecimal? =
        getString(key)?.let { runCatching { BigDecimal(it) }.getOrNull() }

    /** A value stored under another type yields null as well. */
    override fun getString(key: String): String? = runCatching { prefs.getString(key, null) }.getOrNull()

    override fun putPrice(key: String, decimal: BigDecimal) {
        // toPlainString avoids exponent notation, so a value such as 1E+3 is stored as 1000.
        prefs.edit { putString(key, decimal.toPlainString()) }
    }

    override fun putString(key: String, value: String) {
        prefs.edit { putString(key, value) }
    }

    override fun removeValue(key: String) {
        prefs.edit { remove(key) }
    }
}
