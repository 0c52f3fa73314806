package admob

import app.ads.adapters.AdapterStatus
import app.ads.adapters.AdapterStatusListener
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicInteger

/** Logs the reported adapter statuses and arrives at the boot counter. */
class BootStatusListener(
    private val arrivals: AtomicInteger,
    private val completion: CancellableContinuation<Unit>,
) : AdapterStatusListener {
    /**
     * Statuses are logged before arrive is handed the counter and continuation.
     */
    override fun onStatusReceived(status: AdapterStatus) {
        AdsInitializer.logAdapterStatuses(status)
        AdsInitializer.arrive(arrivals, completion)
    }
}
