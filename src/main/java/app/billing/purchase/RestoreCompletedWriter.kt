/*
 * Sets the paid-user restore-completed flag with a blocking commit; markRestoreCompleted runs this
 * on its storage dispatcher.
 */
package app.billing.purchase

import kotlinx.coroutines.CoroutineScope

class RestoreCompletedWriter(private val store: PurchasePayloadStore) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val prefs = store.prefs.get()
        val editor = prefs.edit()
        editor.putBoolean("BillingPreferences.paidUserRestoreCompleted", true)
        editor.commit()
    }
}
