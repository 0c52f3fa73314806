package adcall

import ads2.AdAdapter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Completion and cancellation handler for the load. Routes through the
 * idempotent cleanup path so the adapter is cleaned up at most once.
 */
internal class CleanupCallback(
  private val cleanupFlag: AtomicBoolean,
  private val adapter: AdAdapter,
  private val index: Int,
) : (Throwable?) -> Unit {
  /**
   * Every index and cause, including null on normal completion, takes the same cleanup path, which
   * the shared flag limits to one run.
   */
  override fun invoke(cause: Throwable?) {
    when (index) {
      0 -> cleanupAdapterOnce(cleanupFlag, adapter)
      1 -> cleanupAdapterOnce(cleanupFlag, adapter)
      else -> cleanupAdapterOnce(cleanupFlag, adapter)
    }
  }
}

/** Cleans [adapter] up unless [flag] shows that this was already done. */
internal fun cleanupAdapterOnce(flag: AtomicBoolean, adapter: AdAdapter) {
  if (flag.compareAndSet(false, true)) adapter.cleanup()
}
