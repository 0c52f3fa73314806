@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.mediation

import N.l1_2
import activityevents.ActivityEvent
import adcall.AdState
import adwatch.AdWatcher
import adcall.LoadedAd
import adwatch.NoAd
import dramerex.G7_2
import dramerex.P1_2
import dramerex.Ub_2
import dramerex.ca_2
import dramerex.g9_2
import dramerex.i01
import dramerex.lx2
import dramerex.q01
import dramerex.qx2
import dramerex.rx2
import dramerex.si1
import actions.Action
import android.app.Activity
import android.os.Build
import android.util.Log
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import binding.BindState
import binding.StateBinder
import bindtarget.BindTarget
import com.elvelin.mediation.config.AdapterInitType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.S_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.T_2
import com.ixtenix.felis.ui.webview.WebViewFragment
import configstate.ConfigSnapshot
import fold.FoldOrientationController
import fold.FoldState
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.withContext
import logging.LogChannel
import logutil.Loggers
import logutil.SdkLogger
import adapter.init.MediationNetworkManager
import obstruction.DisplayObstructions
import promo.PromoResponse
import promobutton.PromoButtonRepository
import promoui.PromoState
import session.SessionEventTask
import session.SessionTracker
import t3.N0_2
import t3.a1_2
import t3.j0_2
import t3.k1_2

/**
 * Flow collector whose behaviour on each emitted value is chosen by [kind].
 */
class MultiFlowCollector : FlowCollector<Any?> {
    /**
     * Selects the branch in emit; values 0 to 24 each have their own branch, and any other value
     * falls to the final AdState branch. What primary and secondary hold depends on the kind.
     */
    val kind: Int
    val primary: Any?
    val secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The result holder goes into primary and the other argument into secondary, matching what the
     * result-writing branches read.
     */
    constructor(secondary: Any?, result: Ref.ObjectRef<Any?>, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = result
    }

    /**
     * Kind 14 reads the predicate from primary and the downstream from secondary. This is the
     * reverse of kinds 15 and 18, so keep the slot roles tied to the kind.
     */
    constructor(predicate: suspend (Any?) -> Boolean, downstream: FlowCollector<Any?>) {
        this.kind = 14
        this.primary = predicate
        this.secondary = downstream
    }

    /**
     * Kind 17 reads the predicate from secondary and writes the match into the holder in primary.
     */
    constructor(predicate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) {
        this.kind = 17
        this.secondary = predicate
        this.primary = result
    }

    /** Emits [SharingCommand.START] once, as soon as there is at least one subscriber. */
    suspend fun onSubscriptionCount(subscriptionCount: Int) {
        // START is sent only on the first count above zero. Later counts, including a drop back to
        // zero, emit nothing because the flag is never reset.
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
                // Logs only when the id changes, so repeated emissions of the same ad, or repeated
                // nulls, stay silent. A change to null logs "none".
                if (loadedAd?.id != lastId.element) {
                    lastId.element = loadedAd?.id
                    val logger = Loggers.forTag(LogChannel.DEFAULT, "mediation")
                    val name = (secondary as MediationUnit).name
                    logger.debug("%s bestLoadedAd: %s", name, loadedAd?.adInfo?.toString() ?: "none")
                }
            }

            1 -> {
                val interaction = value as Interaction
                val interactions = primary as u.K_2
                // Start interactions are added, and each end interaction removes the start it
                // refers to. Any other interaction changes nothing, but the flags are still
                // recomputed below.
                if (interaction !is HoverInteraction.Enter &&
                    interaction !is FocusInteraction.Focus &&
                    interaction !is PressInteraction.Press
                ) {
                    if (interaction is HoverInteraction.Exit) {
                        interactions.k(interaction.enter)
                    } else if (interaction is FocusInteraction.Unfocus) {
                        interactions.k(interaction.focus)
                    } else if (interaction is PressInteraction.Release) {
                        interactions.k(interaction.press)
                    } else if (interaction is PressInteraction.Cancel) {
                        interactions.k(interaction.press)
                    }
                } else {
                    interactions.g(interaction)
                }
                val content = interactions.a
                val size = interactions.b
                // Flags are rebuilt from every interaction still active. For example, with a hover
                // and a press active, ending the press leaves only the hovered bit set.
                var flags = 0
                val target = secondary as H.y_2
                var index = 0
                while (index < size) {
                    val active = content[index] as Interaction
                    if (active is HoverInteraction.Enter) {
                        flags = flags or target.hovered
                    } else if (active is FocusInteraction.Focus) {
                        flags = flags or target.focused
                    } else if (active is PressInteraction.Press) {
                        flags = flags or target.pressed
                    }
                    index++
                }
                (target.b as l1_2).j(flags)
            }

            2 -> {
                val response = value as PromoResponse
                (primary as PromoState).latestResponse = response
                (secondary as Action).invoke()
            }

            3 -> {
                val interaction = value as Interaction
                val instance = primary as M.a_2
                if (interaction is PressInteraction.Press) {
                    var container = instance.h
                    // The ripple container is created on the first press and cached, so later
                    // presses reuse it.
                    if (container == null) {
                        container = M.q_2.createAndAttachRippleContainerIfNeeded(instance.g)
                        instance.h = container
                    }
                    val ripple = container.a(instance)
                    ripple.b(
                        interaction,
                        instance.c,
                        instance.k,
                        instance.l,
                        instance.e.value as app.graphics.I_2,
                        (instance.f.value as M.g_2).d,
                        instance.m
                    )
                    instance.i.value = ripple
                } else if (interaction is PressInteraction.Release) {
                    (instance.i.value as M.l_2?)?.d()
                } else if (interaction is PressInteraction.Cancel) {
                    (instance.i.value as M.l_2?)?.d()
                } else {
                    // Non-press interactions go to the state layer on the given scope.
                    instance.b.l(interaction, secondary as CoroutineScope)
                }
            }

            4 -> {
                val interaction = value as Interaction
                val node = primary as M.o_2
                if (interaction is PressInteraction) {
                    // Presses are handled directly only when w is set; otherwise they are queued
                    // in x.
                    if (node.w) {
                        node.T0(interaction)
                    } else {
                        node.x.g(interaction)
                    }
                } else {
                    node.updateStateLayer(interaction, secondary as CoroutineScope)
                }
            }

            5 -> {
                val config = (value as ConfigSnapshot).config
                // A snapshot with no config is ignored. Networks are initialized only for EAGER;
                // any other type just logs.
                if (config != null) {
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
                downstream.emit(response)
            }

            7 -> {
                val obstructions = value as DisplayObstructions
                val fragment = primary as WebViewFragment
                val view = fragment.getWebView()
                val parser = fragment.jsonParser
                // The encoded obstructions are wrapped in single quotes as a JavaScript string
                // argument. No callback reads the script result.
                view.evaluateJavascript(
                    "setDisplayObstructions('" +
                        com.google.ads.interactivemedia.v3.impl.e_2.R(secondary as Activity, parser, obstructions) +
                        "')",
                    null
                )
            }

            8 -> {
                // Only q01 is transformed, by applying c to its payload; i01 is forwarded
                // unchanged.
                val result = when (val loaded = value as ca_2) {
                    is q01 -> q01(((secondary as P1_2).c as (Any?) -> Any?)(loaded.b))
                    is i01 -> loaded
                    else -> throw NoWhenBranchMatchedException()
                }
                (primary as FlowCollector<Any?>).emit(result)
            }

            9 -> {
                val result = value as ca_2
                val source = secondary as si1
                val downstream = primary as FlowCollector<Any?>
                val pair = if (result is q01) {
                    val response = result.b
                    // Trace metadata is copied field by field into the shared target only when A0
                    // is false, so the target keeps its own values otherwise.
                    if (!(response as Ub_2).b().A0) {
                        val target = source.h
                        val traceMetaSet = response.a()
                        val sourceMeta = traceMetaSet.c
                        val targetMeta = target.c
                        targetMeta.b = sourceMeta.b
                        targetMeta.d = sourceMeta.d
                        targetMeta.e = sourceMeta.e
                        targetMeta.a = sourceMeta.a
                        targetMeta.c = sourceMeta.c
                        targetMeta.f = sourceMeta.f
                        targetMeta.h = sourceMeta.h
                        val sourceTrace = traceMetaSet.d
                        val targetTrace = target.d
                        targetTrace.b = sourceTrace.b
                        targetTrace.c = sourceTrace.c
                    }
                    val responseBuilder = source.e
                    val adResponse = response as Ub_2
                    val json = adResponse.g()
                    val responseId = responseBuilder.e?.b()
                    val adapterName = responseBuilder.b
                    val extras = responseBuilder.a(json)
                    val responseInfo = Ob.F_2(
                        responseId,
                        adapterName,
                        extras,
                        responseBuilder.e,
                        responseBuilder.f
                    )
                    // The built response info is attached to the response and also emitted
                    // alongside it.
                    adResponse.a(responseInfo)
                    Pair(result, responseInfo)
                } else if (result is i01) {
                    val responseInfo = source.e.a()
                    source.j.a(result, responseInfo)
                    Pair(result, responseInfo)
                } else {
                    throw NoWhenBranchMatchedException()
                }
                downstream.emit(pair)
            }

            10 -> {
                val event = value as g9_2
                val handler = secondary as G7_2
                val context = primary as CoroutineContext
                // Events other than rx2 and qx2 are ignored. Each handled event runs on the given
                // context, and emit suspends until it finishes.
                if (event is rx2) {
                    withContext(context, lx2(handler, event, null, 0) as suspend CoroutineScope.() -> Any?)
                } else if (event is qx2) {
                    withContext(context, lx2(handler, event, null, 2) as suspend CoroutineScope.() -> Any?)
                }
            }

            11 -> {
                val invalidatedTables = value as Set<String>
                // Table names match case-insensitively, and the names are emitted as spelled in
                // the observed array. The set collapses duplicates.
                val observed = buildSet {
                    for (tableName in secondary as Array<String>) {
                        for (invalidated in invalidatedTables) {
                            if (tableName.equals(invalidated, ignoreCase = true)) {
                                add(tableName)
                            }
                        }
                    }
                }
                // Nothing is emitted when no observed table was invalidated.
                if (observed.isNotEmpty()) {
                    (primary as FlowCollector<Any?>).emit(observed)
                }
            }

            12 -> {
                val ad = value as T_2?
                val matches = wr.v_2.h0(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2.b(
                        secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2
                    )
                ) == ad
                val renderer = if (ad is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.O_2) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.H_2(ad.a, matches)
                } else if (ad is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.Q_2) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.J_2(ad.a, matches)
                } else if (ad is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.P_2) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.I_2(ad.a, matches)
                } else if (ad is S_2) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.K_2(ad.a, matches)
                } else {
                    // A null ad maps to a null renderer; an unrecognised non-null ad throws.
                    if (ad != null) {
                        throw NoWhenBranchMatchedException()
                    }
                    null
                }
                (primary as FlowCollector<Any?>).emit(renderer)
            }

            13 -> {
                // A downstream failure is recorded in the holder before it is rethrown, so the
                // caller can tell it apart from an upstream failure.
                try {
                    (secondary as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (primary as Ref.ObjectRef<Throwable?>).element = e
                    throw e
                }
            }

            14 -> {
                if ((primary as suspend (Any?) -> Boolean)(value)) {
                    (secondary as FlowCollector<Any?>).emit(value)
                } else {
                    // The first value that fails the predicate stops collection. Passing this as
                    // the owner lets the catcher recognise its own abort.
                    throw AbortFlowException(this)
                }
            }

            15 -> {
                val downstream = primary as FlowCollector<Any?>
                val transformed = (secondary as suspend (Any?) -> Any?)(value)
                downstream.emit(transformed)
            }

            16 -> {
                // The first matching value is stored and collection stops. If nothing matches, the
                // holder keeps its previous value.
                if ((secondary as suspend (Any?) -> Boolean)(value)) {
                    (primary as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }

            17 -> {
                // Same first-match rule as kind 16, with the same slot layout.
                if ((secondary as suspend (Any?) -> Boolean)(value)) {
                    (primary as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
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
                // The new state is stored before the orientation is adjusted, so the adjustment
                // sees it.
                controller.foldState = foldState
                controller.adjustOrientationOnFoldStateChange(secondary as (Any?) -> Any?)
                controller.log("foldState:$foldState")
            }

            21 -> {
                val state = value as BindState
                val target = secondary as BindTarget
                (primary as StateBinder).bind(target, state)
            }

            22 -> {
                val event = value as ActivityEvent
                val now = System.currentTimeMillis()
                val tracker = primary as SessionTracker
                // The event time is recorded on the collecting thread before the task is
                // dispatched.
                tracker.lastEventTime = now
                val activity = secondary as Activity
                withContext(
                    tracker.dispatcher,
                    SessionEventTask(tracker, event, activity, null) as suspend CoroutineScope.() -> Any?
                )
            }

            23 -> {
                val hint = value as t3.N_2
                (primary as N0_2).doLoad(secondary as t3.b0_2, hint)
            }

            24 -> {
                val event = value as j0_2
                if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
                    val message = "Collected $event"
                }
                val presenter = primary as t3.g_2
                val context = presenter.a
                val pagingData = secondary as a1_2
                withContext(context, k1_2(event, presenter, pagingData, null) as suspend CoroutineScope.() -> Any?)
            }

            else -> {
                // For any state other than NoAd, the death watcher is cancelled for the ad held in
                // secondary, not for the emitted state. Refresh runs in both cases.
                val isNoAd = (value as AdState) == NoAd
                val watcher = primary as AdWatcher
                if (!isNoAd) {
                    watcher.cancelDeathWatcher((secondary as LoadedAd).id)
                }
                watcher.refresh()
            }
        }
    }
}
