/*
 * Suspends the caller until something holding the continuation resumes it. The continuation, both
 * flags and the adapter are handed to an AdLoadHandler and a LoadRunnable posted to the task
 * executor.
 */
package adcall

import ads.load.AdLoadParameters
import ads2.AdAdapter
import app.ads5.AdLoadHandler
import app.lifecycle.util.MainThreadExecutor
import app.tasks.LoadRunnable
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Suspends until the load posted to [taskExecutorService] resumes the
 * continuation; cancellation cleans up the adapter.
 */
internal suspend fun BridgeLoader.loadAdContinuation(
  loadedFlag: AtomicBoolean,
  loadedAdapter: AdAdapter,
  primaryLoadedFlag: AtomicBoolean,
  loadParameters: AdLoadParameters,
): AdapterLoadResult =
  suspendCancellableCoroutine {
    // Registered before posting, so a cancellation during the load still reaches cleanup, which
    // runs only while loadedFlag is false.
    it.invokeOnCancellation(CleanupCallback(loadedFlag, loadedAdapter, 0))

    val handler = AdLoadHandler().apply {
      first = primaryLoadedFlag
      second = it
      third = loadedFlag
      fourth = loadedAdapter
    }

    // The cast throws ClassCastException unless taskExecutorService is a MainThreadExecutor.
    val mainExecutor = taskExecutorService as MainThreadExecutor
    mainExecutor.post(
      LoadRunnable(loadedFlag, it, loadedAdapter, loadParameters, handler, 5),
    )
  }
