/*
 * Keeps a running "wasted" total in shared preferences. On construction, it adds a
 * PurchaseEventHandler built around itself to the notifier's event handlers.
 */
package app.billing2

import android.content.SharedPreferences
import app.iap2.PurchaseEventHandler
import app.util5.addSynchronized
import dagger.Lazy

public class PurchaseGuard(
    purchaseNotifier: PurchaseNotifier,
    sharedPreferencesInject: Lazy<SharedPreferences>
) : PurchaseGuardApi {

    private val preferences by lazy {
        sharedPreferencesInject.get()
    }

    init {
        purchaseNotifier.eventHandlers.addSynchronized(PurchaseEventHandler(this, 3))
    }

    // Adds the given amount to the stored wasted total
    fun updateCurrentWasted(wasted: Double) {
        val editor = preferences.edit()
        // A missing key counts as 0, so a first call with 2.5 stores 2.5; the Double is narrowed
        // to Float before adding.
        editor.putFloat(WASTED_KEY, preferences.getFloat(WASTED_KEY, 0.0f) + wasted.toFloat())
        editor.apply()
    }

    companion object {
        private const val WASTED_KEY = "PurchaseGuard.wasted"
    }
}
