package repository

import app.billing3.InAppPurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A purchase that was saved, for the collectors of PurchaseRepositoryImpl.purchaseUpdates. */
class PurchaseUpdate(val purchase: InAppPurchase) {
    suspend fun invokeOnMainThread(block: (InAppPurchase) -> Unit) = withContext(Dispatchers.Main) { block(purchase) }
}
