/*
 * Stored purchases are loaded on the repository's coroutine context, and an SQLiteException ends
 * the sync before queued purchases or updates are handled. Each stored purchase is initialized and
 * then processed, while queued ones are only processed.
 */
package app.billing2

import android.database.sqlite.SQLiteException
import kotlinx.coroutines.withContext
import repository.PurchaseRepositoryImpl

/**
 * Processes the stored purchases and the queued ones, then keeps handling purchase updates.
 */
internal suspend fun syncPurchases(manager: PurchaseProcessor) {
    val purchases = try {
        val repository = manager.purchaseRepository as PurchaseRepositoryImpl
        withContext(repository.scope.coroutineContext) {
            repository.loadAll()
        }
    } catch (e: SQLiteException) {
        return
    }
    for (purchase in purchases) {
        manager.initPurchase(purchase)
        manager.processPurchase(purchase)
    }
    // Copying and clearing under the list's lock makes them one step for any code locking the same
    // list, and processing then runs outside the lock.
    val queuedPurchases = synchronized(manager.queuedPurchases) {
        ArrayList(manager.queuedPurchases).also {
            manager.queuedPurchases.clear()
        }
    }
    for (purchase in queuedPurchases) {
        manager.processPurchase(purchase)
    }
    (manager.purchaseRepository as PurchaseRepositoryImpl).purchaseUpdates.collect { event ->
        event.invokeOnMainThread {
            handlePurchaseUpdate(manager, it)
        }
    }
}
