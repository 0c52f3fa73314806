/*
 * Acts as a shared holder whose four untyped fields take a different role for each method: a
 * serializer with its descriptor and two strings, a pending continuation with success and error
 * mappers, a list with three extra values, or whatever a caller of the no-argument constructor
 * assigns. Each method casts the fields to the types it expects, so it works only on an instance
 * filled for that role, and a mismatch throws ClassCastException. The ad-load and request
 * callbacks resume a continuation only while it is still active, and start registers the receiver
 * only once.
 */
package app.ads5

import ads2.BaseAdAdapter
import ads.mediation.AdRequestError
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.collection.SimpleArrayMap
import app.logging2.Logger2
import app.logging2.ApiEndpoints
import app.request.RequestError
import app.request.RequestHandle
import app.request.ResultListener
import adcall.CleanupCallback
import adcall.Fill
import adcall.NoFill
import com.google.common.collect.ImmutableList
import app.telemetry.AdLifecycleEvents
import app.telemetry.LifecycleTelemetry
import app.tree.TreeRegistry
import app.watchdog.PropertyChangeReceiver
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.KSerializer
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

/**
 * Holds up to four values whose meaning depends on the constructor used.
 */
internal class AdLoadHandler : ResultListener {
    /**
     * Depending on the caller, this holds a serializer, a continuation, an immutable list, a
     * receiver or an AtomicBoolean, and the other three fields vary in the same way.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Starts fourth as an empty query string, so the first addQueryParameter call begins it with ?
     * and later calls add &, e.g. a=1 then b=2 gives ?a=1&b=2.
     */
    constructor(serializer: KSerializer<*>) {
        third = ""
        fourth = ""
        first = serializer
        second = serializer.descriptor
    }

    /**
     * Leaves fourth unset, although onSuccess and onError pass fourth to the mappers as the
     * RequestHandle.
     */
    constructor(
        pending: CancellableContinuation<*>,
        onSuccessResult: (RequestHandle, Any?) -> Any?,
        onErrorResult: (RequestHandle, RequestError) -> Any?,
    ) {
        first = pending
        second = onSuccessResult
        third = onErrorResult
    }

    constructor(source: Collection<*>?, second: Any?, third: Any?, fourth: Any?) {
        // A null source becomes the empty list; any other source goes through
        // ImmutableList.copyOf.
        val values: ImmutableList<*> = if (source != null) {
            ImmutableList.copyOf(source)
        } else {
            ImmutableList.of<Any>()
        }
        first = values
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor()

    /** Registers the property change receiver once, if a context is set. */
    fun start() {
        TreeRegistry.nullTree.debug("%s : start", "OneDTPropertyWatchdog")
        val context = second as Context?
        if (context != null) {
            // The registered flag keeps a repeated start from registering the same receiver twice.
            val receiver = first as PropertyChangeReceiver?
            if (receiver != null && !receiver.registered) {
                val filter = IntentFilter("com.dt.ignite.service.action.PROPERTY_CHANGED")
                // API 33 and above must flag the receiver as exported, since the broadcast comes
                // from another app; older levels call Context.registerReceiver directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                } else {
                    context.registerReceiver(receiver, filter)
                }
                (first as PropertyChangeReceiver).registered = true
            }
        }
    }

    /**
     * Reports the failure to telemetry in every case, then resumes with NoFill only while the
     * continuation is active, giving the cleanup callback the flag in third, the adapter in fourth
     * and code 1.
     */
    fun onLoadError(adapter: BaseAdAdapter, loadError: AdRequestError) {
        (adapter.callbackDispatcher as LifecycleTelemetry).onAdLoadFailed(adapter, loadError)
        val pending = second as CancellableContinuation<Any?>
        if (pending.isActive) {
            val failure = NoFill(loadError)
            pending.resume(failure, CleanupCallback(third as AtomicBoolean, fourth as BaseAdAdapter, 1))
        }
    }

    /**
     * Sets the shared flag first, tracks only the first loaded response per telemetry object, and
     * delivers the adapter as a Fill. A fill that arrives after the continuation has completed is
     * cleaned up instead.
     */
    fun onAdLoaded(adapter: BaseAdAdapter) {
        (first as AtomicBoolean).set(true)
        val telemetry = adapter.callbackDispatcher as LifecycleTelemetry
        val adapterKey = adapter.adAdapterId
        Logger2.get().log("AdAdapter = $adapterKey")

        adapter.response?.let { adResponse ->
            if (telemetry.loading) {
                Logger2.get().log("Ad already loaded, ignore others.")
            } else {
                telemetry.loading = true
                // Auction time is the load time minus the request time, e.g. a request at 1000 and
                // a load at 1250 give 250.
                val auctionTook = adResponse.loadedAt - adResponse.requestedAt
                telemetry.appServices.lifecycleTelemetry.track(
                    AdLifecycleEvents.adapterLifecycleEvent("adp-ad-loaded", adapter, auctionTook)
                )
            }
        }

        val pending = second as CancellableContinuation<Any?>
        if (pending.isActive) {
            pending.resume(Fill(adapter), CleanupCallback(third as AtomicBoolean, fourth as BaseAdAdapter, 2))
        } else if (pending.isCompleted) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                .info("Late fill after load outcome decided — cleaning up adapter %s", adapter.adAdapterId)
            adapter.cleanup()
        }
    }

    /** Appends `name=value` to the query string, starting it with `?` when empty. */
    fun addQueryParameter(name: String, value: String) {
        val separator = if ((fourth as String).length == 0) "?" else "&"
        fourth = (fourth as String) + separator + name + "=" + value
    }

    /** Depth-first visit that adds [node] after all of its dependencies. */
    @Suppress("UNCHECKED_CAST")
    fun topologicalVisit(node: Any?, sorted: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // A node already in sorted was finished on an earlier path, so a shared dependency is
        // added only once.
        if (sorted.contains(node)) {
            return
        }
        // Reaching a node that is still on the current path means there is a cycle. For example,
        // if A needs B and B needs A, visiting A and then B finds A in visiting and throws.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // second maps each node to its list of dependencies, and a node with no entry is treated
        // as a leaf.
        val edges = (second as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                topologicalVisit(edges[i], sorted, visiting)
            }
        }
        visiting.remove(node)
        // Because a node is added only after all its dependencies, each dependency comes before
        // its dependent in sorted.
        sorted.add(node)
    }

    /**
     * Under the lock held in fourth, a non-null snapshot replaces third while null keeps the old
     * value, then block runs with first and second. The finally releases the lock even if block
     * throws.
     */
    fun update(snapshot: Any?, block: (Any?, Any?) -> Any?) {
        val lock = fourth as ReentrantLock
        try {
            lock.lock()
            if (snapshot != null) {
                third = snapshot
            }
            block(first, second)
        } finally {
            lock.unlock()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: RequestError) {
        val pending = first as CancellableContinuation<Any?>
        if (!pending.isActive) {
            return
        }
        // The mapper's return value is cast to Result and passed to resumeWith, so the mapper
        // decides between success and failure.
        pending.resumeWith((third as (RequestHandle, RequestError) -> Any?)(fourth as RequestHandle, error) as Result<Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val pending = first as CancellableContinuation<Any?>
        if (!pending.isActive) {
            return
        }
        pending.resumeWith((second as (RequestHandle, Any?) -> Any?)(fourth as RequestHandle, result) as Result<Any?>)
    }
}
