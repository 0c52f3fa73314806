package app.tasks

import ads.load.AdLoadParameters
import ads2.AdAdapter
import ads2.BaseAdAdapter
import app.ads5.AdLoadHandler
import app.telemetry.LifecycleTelemetry
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.withLock

/**
 * Posted by BridgeLoader.loadAdContinuation (kind 5, the only kind in the tree): hands [handler] to
 * the adapter's callback dispatcher and starts the adapter's load, unless the wait already ended.
 */
internal class LoadRunnable(
    private val cleanedUp: AtomicBoolean,
    private val continuation: CancellableContinuation<*>,
    private val adapter: AdAdapter,
    private val parameters: AdLoadParameters,
    private val handler: AdLoadHandler,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (!continuation.isActive || cleanedUp.get()) return
        val base = adapter as BaseAdAdapter
        val dispatcher = base.callbackDispatcher as LifecycleTelemetry
        dispatcher.lock.withLock { dispatcher.adRequestCallback = handler }
        base.startLoad(parameters.getActivity() ?: parameters.applicationContext)
    }
}
