/*
 * Turns an adapter's callback-based initialize() into a suspending call that yields an init result
 * and an optional error message. The suspended continuation is wrapped in a CanceledTaskListener
 * and handed to the adapter. If initialize() throws before returning, the error is logged and the
 * caller gets INITIALIZED_FAILURE with the exception message.
 */
package ads.mediation2

import ads.mediation.Adapter2
import ads.mediation.AdapterParameters
import ads.mediation.InitResult
import age.signals.CanceledTaskListener
import android.content.Context
import app.logging2.ApiEndpoints
import app.tree.TreeRegistry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AdapterInitAction(
	private val context: Context,
	private val adapter: Adapter2,
	private val params: AdapterParameters,
	private val adapterName: String
) {
	suspend fun run(): Pair<InitResult, String?> {
		return suspendCancellableCoroutine { continuation ->
			try {
				@Suppress("UNCHECKED_CAST")
				val listener = CanceledTaskListener(continuation as CancellableContinuation<Any?>)
				// The application context is preferred, falling back to the given context when it
				// is null.
				adapter.initialize(context.applicationContext ?: context, params, listener)
			} catch (e: Throwable) {
				// Cancellation is rethrown so that a cancelled caller is not reported as an init
				// failure.
				if (e is CancellationException) throw e

				ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-init")
					.error(e, adapterName + " initialize() threw")

				// The listener may already have resumed the continuation before the throw, and
				// resuming it a second time would raise IllegalStateException.
				if (continuation.isActive) {
					continuation.resumeWith(Result.success(Pair(InitResult.INITIALIZED_FAILURE, e.message)))
				}
			}
		}
	}
}
