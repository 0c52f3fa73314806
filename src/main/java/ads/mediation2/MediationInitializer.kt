/*
 * Initializes mediation adapters one at a time per adapter name, then either runs or rejects an ad
 * load based on the outcome. Every awaitInit call runs initialize() again while holding that
 * name's mutex, so concurrent callers for one adapter queue up rather than share a result. Each
 * attempt is bounded by AdTimeouts.initTimeout. initializeAndRun then drops the load if the caller
 * was cleaned up and reports SDK_NOT_INITIALIZED on failure. Otherwise it passes the load to
 * loadAdapter, which turns thrown errors into SDK_INTERNAL_ERROR callbacks.
 */
package ads.mediation2

import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.Adapter2
import ads.mediation.AdapterParameters
import ads.mediation.InitResult
import config.AdTimeouts
import android.content.Context
import app.logging2.ApiEndpoints
import app.tree.TreeRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext

object MediationInitializer {
	/**
	 * Mutexes are created lazily per adapter name and never removed; if two callers race, getOrPut
	 * on a concurrent map stores only one of them.
	 */
	private val mutexes = ConcurrentHashMap<String, Mutex>()

	private suspend fun awaitInit(
		adapterName: String,
		adapter: Adapter2,
		context: Context,
		params: AdapterParameters
	): Pair<InitResult, String?> {
		val mutex = mutexes.getOrPut(adapterName) { Mutex() }

		return mutex.withLock {
			log("check init status for $adapterName")

			val maxAwaitTime = AdTimeouts.initTimeout

			// On timeout, withTimeoutOrNull cancels the pending init and yields null, which the
			// elvis turns into a failure pair carrying the timeout value.
			withTimeoutOrNull(maxAwaitTime) {
				AdapterInitAction(context, adapter, params, adapterName).run()
			} ?: Pair(
				InitResult.INITIALIZED_FAILURE,
				"Initialization timed out after $maxAwaitTime"
			)
		}
	}

	suspend fun initializeAndRun(
		adapterName: String,
		adapter: Adapter2,
		context: Context,
		params: AdapterParameters,
		isCleanedUp: () -> Boolean = { false },
		onFailure: (AdRequestError) -> Unit,
		load: suspend () -> Unit
	) {
		val (status, error) = awaitInit(adapterName, adapter, context, params)

		// Checked after init because init can take up to the full timeout, during which the caller
		// may have torn the load down; in that case neither onFailure nor load runs.
		if (isCleanedUp()) {
			log("$adapterName load was cleaned up during init ($status) - skipping it")
			return
		}

		if (status == InitResult.INITIALIZED_FAILURE) {
			log("$adapterName failed to initialize: $error")
			// A null error message falls back to a generic text, so onFailure always receives a
			// non-null message.
			onFailure(
				AdRequestError(
					AdErrorType.SDK_NOT_INITIALIZED,
					error ?: "Initialization failed",
					"0",
					null
				)
			)
			return
		}

		log("$adapterName initialized ($status) - running load")
		loadAdapter(adapterName, load, onFailure)
	}

	suspend fun getInitStatus(
		adapterName: String,
		adapter: Adapter2,
		context: Context,
		params: AdapterParameters
	): InitResult {
		val (status, _) = awaitInit(adapterName, adapter, context, params)
		return status
	}

	/**
	 * Any exception from load is logged and reported through onFailure instead of escaping to the
	 * caller.
	 */
	suspend fun loadAdapter(adapterName: String, load: suspend () -> Unit, onFailure: (AdRequestError) -> Unit) {
		try {
			load()
		} catch (throwable: Throwable) {
			// only a cancellation of this coroutine itself is propagated
			if (throwable is CancellationException && !coroutineContext.isActive) throw throwable

			ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-init")
				.error(throwable, adapterName + " load threw")

			onFailure(
				AdRequestError(
					AdErrorType.SDK_INTERNAL_ERROR,
					throwable.message ?: "Adapter load threw",
					"0",
					null
				)
			)
		}
	}

	private fun log(message: String) {
		ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-init")
			.info(message)
	}
}
