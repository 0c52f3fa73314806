/*
 * Works through purchases in three stages: stored purchases are initialised and processed, then
 * queued retries are processed, then repository updates are collected for as long as the flow
 * runs. A database error while reading stored purchases ends the run before any stage starts.
 */
package app.billing.purchase

import android.database.sqlite.SQLiteException
import com.ixtenix.felis.billing.core.database.Purchase
import repository.PurchaseRepositoryImpl

class ProcessPendingPurchases(private val owner: PurchaseProcessor) {
    // Processes stored purchases, then the retries queued meanwhile, then follows repository updates.
    suspend operator fun invoke() {
        val savedPurchases = try {
            (owner.purchaseRepository as PurchaseRepositoryImpl).getPurchases()
        } catch (e: SQLiteException) {
            return
        }
        for (saved in savedPurchases) {
            owner.initPurchase(saved)
            owner.processPurchase(saved)
        }

        val retries: List<Purchase>
        // Copying and clearing under the list's lock means each retry queued so far is taken
        // exactly once.
        synchronized(owner.pendingRetries) {
            retries = ArrayList(owner.pendingRetries)
            owner.pendingRetries.clear()
        }

        for (purchase in retries) {
            owner.processPurchase(purchase)
        }

        (owner.purchaseRepository as PurchaseRepositoryImpl).purchaseUpdates.collect(PurchaseUpdateCollector(owner, 1))
    }
}
