/*
 * A single FlowCollector implementation carries many unrelated collection behaviours, picked by
 * the integer kind and fed by two untyped slots, primary and secondary, that each branch casts to
 * the types it needs. Each emitted value runs through exactly one when branch. Some branches
 * forward the value, changed or unchanged, to a downstream collector held in a slot; others write
 * it into shared state such as Ref holders or manager fields, or start side effects like logging,
 * JavaScript evaluation or adapter initialisation. The Ref holders let the code that builds a
 * collector share state with it across emissions. If kind does not match what the slots hold, the
 * first emit fails with ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.mediation

import activityevents.ActivityEvent
import adcall.AdState
import adcall.AdAdapterCall as AdWatcher
import adcall.LoadedAd
import adcall.Available
import android.app.Activity
import binding.BindState
import binding.StateBinder
import bindtarget.BindTarget
import com.elvelin.mediation.config.AdapterInitType
import com.ixtenix.felis.ui.webview.WebViewFragment
import serialization.obstructionsToJson
import app.config2.ConfigState as ConfigSnapshot
import app.foldable.OrientationController as FoldOrientationController
import app.foldable.FoldState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.withContext
import app.logging2.ApiEndpoints
import app.logging2.Logger2 as SdkLogger
import app.tree.TreeRegistry
import adapter.init.MediationNetworkManager
import app.ads.rtb.RtbResponse as PromoResponse
import app.bratazo.LanviTecManager as PromoState
import app.rtb.promo.RtbPromoHandler as PromoButtonRepository
import app.safearea.DetailedObstructions as DisplayObstructions
import session.SessionTracker

/**
 * Flow collector whose behaviour on each emitted value is chosen by [kind].
 */
class MultiFlowCollector : FlowCollector<Any?> {
    val kind: Int
    val primary: Any?
    val secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Both constructors take three values, but this one takes them in a different order and stores
     * the Ref in primary, so callers choose between them by argument types.
     */
    constructor(secondary: Any?, result: Ref.ObjectRef<Any?>, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = result
    }

    /** Emits [SharingCommand.START] once, as soon as there is at least one subscriber. */
    suspend fun onSubscriptionCount(subscriptionCount: Int) {
        // Zero or negative counts do nothing. Because the flag stays true once set, START goes out
        // only once, even if the count drops to zero and rises again.
        if (subscriptionCount > 0) {
            val started = primary as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (secondary as FlowCollector<SharingCommand>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val loadedAd = value as LoadedAd?
                val lastId = primary as Ref.ObjectRef<String?>
                // Logging happens only when the best ad id differs from the one held in the
                // ObjectRef. For example, emissions A, A, null log twice: once for A and once as
                // none.
                if (loadedAd?.id != lastId.element) {
                    lastId.element = loadedAd?.id
                    val logger = ApiEndpoints.internal(TreeRegistry.nullTree, "mediation")
                    val name = (secondary as AdUnitController).logTag
                    logger.debug("%s bestLoadedAd: %s", name, loadedAd?.adInfo?.toString() ?: "none")
                }
            }

            // The response is stored before the callback runs, so the callback sees the new
            // response.
            2 -> {
                val response = value as PromoResponse
                (primary as PromoState).latestResponse = response
                (secondary as () -> Any?).invoke()
            }

            5 -> {
                val config = (value as ConfigSnapshot).config
                if (config != null) {
                    // Networks are initialised only when the adapter init type equals EAGER. A
                    // null config is skipped silently, and any other type is only logged.
                    val type = AdapterInitType.EAGER
                    val initType = config.adapterInitType
                    if (initType != type) {
                        SdkLogger.get().log("SDK_INIT: Eager adapter init disabled by config (aIT=$initType)")
                    } else {
                        (primary as MediationNetworkManager).initializeNewNetworks(secondary as CoroutineScope, config)
                    }
                }
            }

            6 -> {
                val response = value as PromoResponse
                val downstream = primary as FlowCollector<Any?>
                (secondary as PromoButtonRepository).resolvePromoButtonCreative(response)
                // The creative lookup call finishes before the response goes downstream.
                downstream.emit(response)
            }

            7 -> {
                val obstructions = value as DisplayObstructions
                val fragment = primary as WebViewFragment
                val view = fragment.webView
                val parser = fragment.jsonParser
                // The obstruction JSON is placed inside a single-quoted JavaScript string
                // argument, and the evaluation result is discarded.
                view.evaluateJavascript(
                    "setDisplayObstructions('" +
                        obstructionsToJson(parser, secondary as Activity, obstructions) +
                        "')",
                    null
                )
            }

            11 -> {
                val invalidatedTables = value as Set<String>
                // Matching ignores case, but the result keeps the observed array's spelling. For
                // example, observed ["Users", "Ads"] and invalidated {"users"} give {"Users"}.
                val observed = buildSet {
                    for (tableName in secondary as Array<String>) {
                        for (invalidated in invalidatedTables) {
                            if (tableName.equals(invalidated, ignoreCase = true)) {
                                add(tableName)
                            }
                        }
                    }
                }
                if (observed.isNotEmpty()) {
                    (primary as FlowCollector<Any?>).emit(observed)
                }
            }

            13 -> {
                // The downstream failure is recorded in the ObjectRef before it is rethrown, so
                // the owner can later tell that the exception came from downstream.
                try {
                    (secondary as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (primary as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }

            15 -> {
                val downstream = primary as FlowCollector<Any?>
                // The transform's result is emitted, whereas branch 18 runs its function only for
                // effect and emits the original value.
                val transformed = (secondary as suspend (Any?) -> Any?)(value)
                downstream.emit(transformed)
            }

            18 -> {
                val downstream = primary as FlowCollector<Any?>
                (secondary as suspend (Any?) -> Any?)(value)
                downstream.emit(value)
            }

            19 -> onSubscriptionCount((value as Number).toInt())

            20 -> {
                val foldState = value as FoldState
                val controller = primary as FoldOrientationController
                // The new fold state is assigned before the orientation adjustment runs with the
                // callback in secondary, and it is logged last.
                controller.foldStateFlow = foldState
                controller.adjustOrientationOnFoldStateChange(secondary as (Int) -> Unit)
                controller.logLifecycle("foldState:$foldState")
            }

            21 -> {
                val state = value as BindState
                val target = secondary as BindTarget
                (primary as StateBinder).bind(target, state)
            }

            22 -> {
                val event = value as ActivityEvent
                // The tracker's last event time is stamped before the switch to the tracker's
                // dispatcher.
                val now = System.currentTimeMillis()
                val tracker = primary as SessionTracker
                tracker.lastEventTime = now
                val activity = secondary as Activity
                // SessionEventTask was missing from the tree and nothing tells what it does with the
                // event and activity; the switch to the tracker's dispatcher stays, with an empty task.
                withContext(tracker.dispatcher) { }
            }

            else -> {
                // For any state other than Available, the death watcher is cancelled for the ad held in
                // secondary, not for the emitted state. Refresh runs in both cases.
                val isNoAd = (value as AdState) == Available.INSTANCE
                // This branch also handles every kind not listed above, so any other kind needs an
                // AdState value and an AdWatcher in primary.
                val watcher = primary as AdWatcher
                if (!isNoAd) {
                    watcher.cancelDeathWatcher((secondary as LoadedAd).id)
                }
                watcher.refreshError()
            }
        }
    }
}
