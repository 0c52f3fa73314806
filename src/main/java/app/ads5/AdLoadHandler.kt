package app.ads5

import ads2.AdAdapter
import ads2.BaseAdAdapter
import ads.mediation.AdRequestError
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import app.collection.KeyedMap
import app.compat.ReceiverRegistrar
import app.data.Part
import app.diagnostics.DiagLog
import app.logging2.Logger2
import app.logging2.Loggers
import app.pending.PendingResult
import app.persistent.ArrayValueList
import app.persistent.ValueList
import app.request.RequestError
import app.request.RequestHandle
import app.request.ResultListener
import adcall.Fill
import app.res.LoadFailure
import app.res.OutcomeCleanup
import app.state.StateHolder
import app.state.StateSnapshot
import app.telemetry.AdLifecycleEvents
import app.telemetry.LifecycleTelemetry
import app.telemetry.lifecycle.EventSink
import app.tree.TreeRegistry
import app.watchdog.PropertyChangeReceiver
import kotlinx.serialization.KSerializer
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

/**
 * Holds up to four values whose meaning depends on the constructor used.
 */
class AdLoadHandler : ResultListener {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * The query string starts empty, so the first addQueryParameter call opens it with "?".
     */
    constructor(serializer: KSerializer<*>) {
        third = ""
        fourth = ""
        first = serializer
        second = serializer.descriptor.h()
    }

    constructor(
        pending: PendingResult,
        onSuccessResult: (RequestHandle, Any?) -> Any?,
        onErrorResult: (RequestHandle, RequestError) -> Any?,
    ) {
        first = pending
        second = onSuccessResult
        third = onErrorResult
    }

    constructor(source: ArrayValueList?, second: Part, third: Part, fourth: Part) {
        // A null source becomes ArrayValueList.EMPTY; any other source goes through
        // ValueList.copyOf.
        val values: ValueList = if (source != null) {
            ValueList.copyOf(source)
        } else {
            ArrayValueList.EMPTY
        }
        first = values
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor()

    /** Registers the property change receiver once, if a context is set. */
    fun start() {
        DiagLog.log("%s : start", "OneDTPropertyWatchdog")
        // Does nothing until a context is held in second.
        val context = second as Context?
        if (context != null) {
            val receiver = first as PropertyChangeReceiver?
            if (receiver != null && !receiver.registered) {
                val filter = IntentFilter("com.dt.ignite.service.action.PROPERTY_CHANGED")
                // API 33 and above go through ReceiverRegistrar; older levels call
                // Context.registerReceiver directly.
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverRegistrar.register(context, receiver, filter)
                } else {
                    context.registerReceiver(receiver, filter)
                }
                (first as PropertyChangeReceiver).registered = true
            }
        }
    }

    fun onLoadError(adapter: BaseAdAdapter, loadError: AdRequestError) {
        ((adapter as AdAdapter).callbackDispatcher as LifecycleTelemetry).onAdLoadFailed(adapter, loadError)
        val pending = second as PendingResult
        // Only the first outcome reaches a still-active pending result; later errors are dropped.
        // Tag 1 marks a failure, and onAdLoaded uses 2 for a fill.
        if (pending.isActive) {
            val failure = LoadFailure(loadError)
            pending.resume(
                OutcomeCleanup(third as AtomicBoolean, fourth as BaseAdAdapter, 1),
                failure,
            )
        }
    }

    fun onAdLoaded(adapter: AdAdapter) {
        (first as AtomicBoolean).set(true)
        val telemetry = adapter.callbackDispatcher as LifecycleTelemetry
        val adapterKey = adapter.adAdapterId
        Logger2.get().log("AdAdapter = $adapterKey")

        adapter.response?.let { adResponse ->
            if (telemetry.loading) {
                Logger2.get().log("Ad already loaded, ignore others.")
            } else {
                telemetry.loading = true
                val auctionTook = adResponse.endTime() - adResponse.startTime()
                (telemetry.dependencies.lifecycleTracker as EventSink).trackLifecycleEvent(
                    AdLifecycleEvents.adapterLifecycleEvent("adp-ad-loaded", adapter, auctionTook, success = true)
                )
            }
        }

        val pending = second as PendingResult
        if (pending.isActive) {
            pending.resume(
                OutcomeCleanup(third as AtomicBoolean, fourth as BaseAdAdapter, 2),
                Fill(adapter),
            )
        } else if (pending.isCompleted) {
            Loggers.tagged(TreeRegistry.root, "mediation")
                .info("Late fill after load outcome decided — cleaning up adapter %s", adapter.adAdapterId)
            adapter.cleanup2()
        }
    }

    /** Appends `name=value` to the query string, starting it with `?` when empty. */
    fun addQueryParameter(name: String, value: String) {
        // Starting from "", adding a=1 then b=2 gives "?a=1&b=2".
        val separator = if ((fourth as String).length == 0) "?" else "&"
        fourth = (fourth as String) + separator + name + "=" + value
    }

    /** Depth-first visit that adds [node] after all of its dependencies. */
    @Suppress("UNCHECKED_CAST")
    fun topologicalVisit(node: Any?, sorted: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // Checking sorted first lets shared dependencies be visited only once.
        if (sorted.contains(node)) {
            return
        }
        // visiting holds the current path, so reaching a node on it again means a cycle.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        val edges = (second as KeyedMap<Any?, Any?>).get(node) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                topologicalVisit(edges[i], sorted, visiting)
            }
        }
        // A node is appended only after its dependencies. With A→B and B→C the result is [C, B,
        // A].
        visiting.remove(node)
        sorted.add(node)
    }

    fun update(snapshot: StateSnapshot?, block: (StateHolder, StateHolder) -> Any?) {
        // The snapshot swap and the block run under one lock. A null snapshot keeps the current
        // one, and unlock runs even if the block throws.
        val lock = fourth as ReentrantLock
        try {
            lock.lock()
            if (snapshot != null) {
                third = snapshot
            }
            block(first as StateHolder, second as StateHolder)
        } finally {
            lock.unlock()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: RequestError) {
        val pending = first as PendingResult
        // Once the result has stopped being active, a late callback is ignored.
        if (!pending.isActive) {
            return
        }
        pending.resumeWith((third as (RequestHandle, RequestError) -> Any?)(fourth as RequestHandle, error))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val pending = first as PendingResult
        if (!pending.isActive) {
            return
        }
        pending.resumeWith((second as (RequestHandle, Any?) -> Any?)(fourth as RequestHandle, result))
    }
}
