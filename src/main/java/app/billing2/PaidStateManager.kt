package app.billing2

import android.content.SharedPreferences
import dagger.Lazy

/** The paid-user flags that a finished purchase sets, kept in the billing core's preferences. */
class PaidStateManager(private val preferences: Lazy<SharedPreferences>) {
    fun isAdsFree(): Boolean = preferences.get().getBoolean(ADS_FREE, false)

    fun setAdsFree(adsFree: Boolean) = put(ADS_FREE, adsFree)

    fun setPaid(paid: Boolean) = put(PAID, paid)

    /** Keeps a later config from overriding the paid state. */
    fun setIgnoreConfigUpdate(ignore: Boolean) = put(IGNORE_CONFIG_UPDATE, ignore)

    private fun put(key: String, value: Boolean) = preferences.get().edit().putBoolean(key, value).apply()

    private companion object {
        const val ADS_FREE = "PaidUser.isAdsFree"
        const val PAID = "PaidUser.isPaidUser"
        const val IGNORE_CONFIG_UPDATE = "PaidUser.ignoreConfigUpdate"
    }
}
