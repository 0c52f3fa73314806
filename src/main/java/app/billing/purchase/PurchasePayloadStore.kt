/*
 * Keeps one pending purchase in shared preferences as a product id and payload pair, and records
 * that a restore completed. Reads and clears act only when the stored product id equals the one
 * given. Both are synchronized on the store, so neither can run while the other is in progress.
 */
package app.billing.purchase

import android.content.SharedPreferences
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PurchasePayloadStore(
    private val storageDispatcher: CoroutineDispatcher,
    val prefs: Lazy<SharedPreferences>,
) : PurchasePreferences {
    @Synchronized
    override fun getPayload(productId: String): String? {
        return if (prefs.get().getString("BillingPreferences.productId", null) == productId) {
            prefs.get().getString("BillingPreferences.payload", null)
        } else {
            null
        }
    }

    @Synchronized
    override fun clearPurchaseState(productId: String) {
        if (prefs.get().getString("BillingPreferences.productId", null) != productId) {
            return
        }
        val editor = prefs.get().edit()
        editor.remove("BillingPreferences.productId")
        editor.remove("BillingPreferences.payload")
        // apply writes in the background, unlike the commit used for the restore flag.
        editor.apply()
    }

    override suspend fun markRestoreCompleted() {
        withContext(storageDispatcher) {
            RestoreCompletedWriter(this@PurchasePayloadStore).invoke(this)
        }
    }
}
