package app.billing2

import android.content.SharedPreferences
import app.billing.PurchaseState
import app.billing.PurchaseStateListener
import dagger.Lazy
import repository.PurchaseRepository
import repository.PurchaseRepositoryImpl

/**
 * Reads the paid-user flags from the billing core's preferences and tells purchaseListeners when
 * one of them changes.
 */
class AdFillImpl(
    @JvmField val preferences: Lazy<SharedPreferences>,
    private val purchaseRepository: PurchaseRepository,
) : AdFill {
    @JvmField val purchaseListeners: MutableList<PurchaseStateListener> = ArrayList()

    // Kept in a field: the preferences hold their change listeners weakly.
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        val listeners = synchronized(purchaseListeners) { ArrayList(purchaseListeners) }
        when (key) {
            "PaidUser.isPaidUser" -> listeners.forEach { it.onPaidUserChanged(prefs.getBoolean(key, false)) }
            "PaidUser.isAdsFree" -> listeners.forEach { it.onAdsFreeUserChanged(prefs.getBoolean(key, false)) }
        }
    }

    init {
        preferences.get().registerOnSharedPreferenceChangeListener(changeListener)
    }

    fun hasPendingPurchases(): Boolean {
        val purchases = (purchaseRepository as PurchaseRepositoryImpl).purchases
        return synchronized(purchases) { purchases.any { it.state == PurchaseState.Pending } }
    }
}
