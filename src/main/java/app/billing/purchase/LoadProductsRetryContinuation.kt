/*
 * Keeps calling the owner's product load until it succeeds, backing off between failures. After
 * each failed attempt it sleeps for the current delay, doubles that delay up to a cap, then waits
 * for the app lifecycle to reach started and for connectivity.
 */
package app.billing.purchase

import billing.ProductDescriptor
import billing.StoreProduct
import connectivity.awaitConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import util.awaitStarted
import java.util.concurrent.CancellationException
import kotlin.time.Duration

class LoadProductsRetryContinuation(private val owner: PurchaseManager, private val productIds: List<ProductDescriptor>) {
    /**
     * Kept across attempts, so the backoff keeps growing for the life of this instance.
     */
    private var delayMillis: Duration = ProductLoadRetry.INITIAL_DELAY

    // Retries with a doubling delay, waiting for the app lifecycle and connectivity between attempts.
    suspend operator fun invoke(scope: CoroutineScope): List<StoreProduct> {
        while (true) {
            // Checked before every attempt so a cancelled scope ends the loop instead of retrying.
            if (!scope.coroutineContext.isActive) {
                throw CancellationException()
            }
            try {
                return owner.load(productIds)
            } catch (t: Throwable) {
                delay(delayMillis)
                val next = delayMillis * 2
                delayMillis = minOf(next, ProductLoadRetry.MAX_DELAY)
                owner.lifecycleProvider.lifecycle().awaitStarted()
                owner.retryWaiter.awaitConnection()
            }
        }
    }
}
