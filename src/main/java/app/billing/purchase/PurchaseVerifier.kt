/*
 * Verifies pending purchases one at a time, oldest first, by enqueuing a background worker for
 * each and waiting for that work's final state. The first purchase reported valid, or reaching a
 * sixth purchase, clears pending verification in billingPreferences and ends the run.
 */
package app.billing.purchase

import android.content.Context

import androidx.lifecycle.asFlow
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker

import config.BillingConfig
import history.HistoryRepository
import json.JsonParser
import mapper.toPurchase
import model.PendingPurchase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.sync.Mutex

class PurchaseVerifier(
    private val context: Context,
    private val config: BillingConfig,
    private val jsonParser: JsonParser,
    private val historyRepository: HistoryRepository,
    private val billingPreferences: BillingPreferences,
    private val defaultDispatcher: CoroutineDispatcher,
) {
    private val mutex = Mutex()

    private suspend fun verifyPurchases(purchases: List<PendingPurchase>) {
        val workManager = WorkManager.getInstance(context)
        // With seven pending purchases, indexes 0–4 are tried and index 5 clears and returns.
        purchases.sortedBy { it.purchase.purchaseTime }.forEachIndexed { index, pendingPurchase ->
            // Stop after five verification attempts
            if (index >= 5) {
                billingPreferences.clearPendingVerification()
                return
            }
            val productDetails = pendingPurchase.productDetails
            val purchase = toPurchase(pendingPurchase.purchase, null, null)
            val workId = VerificationBackgroundWorker.enqueue(context, jsonParser, productDetails, purchase, true)
            // Follow the verification work until it reaches a final state
            val workInfo = workManager.getWorkInfoByIdLiveData(workId).asFlow()
                .transformWhile { info ->
                    if (info != null) {
                        emit(info)
                    }
                    // The finished info is emitted before the loop stops, so lastOrNull yields the
                    // terminal state, or null if nothing was emitted.
                    info != null && !info.state.isFinished
                }
                .lastOrNull()
            // Only SUCCEEDED work whose output sets purchaseValid to true counts, and a missing
            // key reads as false.
            if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED &&
                workInfo.outputData.getBoolean("purchaseValid", false)
            ) {
                billingPreferences.clearPendingVerification()
                return
            }
            // If every attempt fails and there are fewer than six purchases, pending verification
            // stays set.
            delay(11000L)
        }
    }
}
