/*
 * Packs many unrelated two-argument callbacks into one Function2: each constructor stores a kind
 * and two captured values, and invoke casts its arguments and those values to the types the chosen
 * branch needs, so a wrong pairing fails with a cast exception only at call time. Branches 1, 3
 * and 13 run their content only when builder1.P accepts the decoded flag bits, while 4, 5 and the
 * fallback pass fixed flags. Branch 0 builds a BoxConstraintsScope and a kind-1 instance of this
 * class to carry it into later content, and the other branches report ad results, count threads by
 * SDK, or forward measured sizes.
 */
package app.layout

import F0.W0_2
import Q.U0_2
import Q.X0_2
import Q.k1_2
import Q.o1_2
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import app.adload.AdLoadController
import adblocks.AdBlock
import adselection.AdSelection
import adselection.AdSelectionRun
import pelnefen.PelneFenKt
import analytics.events2.AnalyticsEvent
import bundles.ErrorBundle
import callbacks.ErrorHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.R0_2
import diagnostics.DebugEvent
import interstitial.InterstitialController
import mediation.MediationState
import mediation.ProviderImpression
import results.ResultSender
import threads.StackTraceMatcher
import tracking.EventTracker
import org.json.JSONException
import org.json.JSONObject

/**
 * Two-argument lambda shared by several call sites; [kind] selects the body,
 * [first] and [second] hold the values it captured.
 */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    /**
     * Selects the body of invoke; 0 to 14 each have a branch, and any other value runs the final
     * PelneFen branch.
     */
    @JvmField val kind: Int
    /**
     * Read as code2 inside invoke; the kind-1 constructor puts the BoxConstraintsScope here.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // code1 is second and code2 is first, the reverse of declaration order; each branch casts
        // them to the types its constructor stored.
        val unit = Unit
        val code1 = second
        val code2 = first
        return when (kind) {
            0 -> {
                // Branch 0 wraps the incoming constraints in a BoxConstraintsScope and builds a
                // kind-1 lambda that hands that scope to sub, so the content gets the same density
                // and constraints used in this call.
                val measure = p1 as W0_2
                val constraints = p2 as f1.b_2
                val boxScope = BoxConstraintsScope(measure, constraints.unbox_impl())
                val sub = code1 as a0.x_2
                val content = ComposeLambda(sub, boxScope)
                // The kind-1 lambda is wrapped in an a0.x_2 and passed with Unit to measure.u0;
                // its result and the unboxed constraints then go to the policy held in code2.
                val mutable = measure.u0(unit, a0.x_2(-431986394, content, true))
                val policy = code2 as F0.d0_2
                policy.measure_3p2s80s(measure, mutable, constraints.unbox_impl())
            }
            1 -> {
                val builder = p1 as Q.q_2
                val flags = p2 as Int
                // Flag decoding shared by branches 1, 3 and 13: flags 2 gives changed false and
                // force 0, flags 3 gives true and 1, and flags 0 gives true and 0.
                val changed = (3 and flags) != 2
                val force = flags and 1
                val builder1 = builder as Q.b0_2
                // The content is invoked only when builder1.P returns true for these values;
                // otherwise builder1.S is called instead.
                if (builder1.P(force, changed)) {
                    (code1 as a0.x_2).invoke(code2 as BoxConstraintsScope, builder, 0)
                } else {
                    builder1.S()
                }
                unit
            }
            2 -> {
                val providerId = p1 as String
                // Only the type is checked; the Boolean value has no effect on this branch.
                p2 as Boolean
                val controller = code2 as InterstitialController
                // The shared last impression is overwritten before tracking, so MediationState
                // already holds this provider even if the tracking call throws.
                MediationState.lastImpression = ProviderImpression(true, providerId)
                val event = AnalyticsEvent("vg-interstitial", "impression", providerId = providerId)
                (controller.tracker as EventTracker).track(event)
                (code1 as Fq.u_2 as Fq.v_2).j0(true)
                // Returns null rather than Unit, unlike most branches.
                null
            }
            3 -> {
                val builder = p1 as Q.q_2
                val flags = p2 as Int
                val changed = (3 and flags) != 2
                val force = flags and 1
                val builder1 = builder as Q.b0_2
                if (builder1.P(force, changed)) {
                    // Passes field i of the captured M.w0_2, plus the content wrapped in M.C_2, to
                    // M.v0_2.a with the fixed value 48.
                    val textStyle = (code2 as M.w0_2).i
                    val content = code1 as a0.x_2
                    M.v0_2.a(textStyle, a0.y_2.f(905505767, builder, M.C_2(content)), builder, 48)
                } else {
                    builder1.S()
                }
                unit
            }
            4 -> {
                val builder = p1 as Q.q_2
                // The incoming flags are only type-checked, and a non-Int p2 throws; the fixed
                // value from Q.k.c(49) is passed instead.
                p2 as Int
                val updated = Q.k.c(49)
                val content = code1 as a0.x_2
                M.v0_2.a(code2 as S0.i0_2, content, builder, updated)
                unit
            }
            5 -> {
                val builder = p1 as Q.q_2
                // As in branch 4, p2 is only type-checked and the fixed value from Q.k.c(57) is
                // passed instead.
                p2 as Int
                val updated = Q.k.c(57)
                val content = code1 as a0.x_2
                Q.y_2.a(code2 as U0_2, content, builder, updated)
                unit
            }
            6 -> {
                val flags = p1 as Int
                // Branch 6 dispatches on p2's type in this order: Q.m_2, then o1_2, which is
                // ignored, then k1_2, then X0_2; an object matching several takes the first match,
                // and any other type does nothing.
                val observer = p2 is Q.m_2
                val context = code2 as O5.k
                if (observer) {
                    val wrap = p2 as Q.m_2
                    val radius = context.g as R.e_2
                    radius.b(wrap)
                } else if (p2 is o1_2) {
                } else {
                    val src = p2 is k1_2
                    val flags2 = code1 as T.m_2
                    if (src) {
                        // Q.c0_2.d is called with the captured T.m_2 and the flags before the
                        // type-specific call, both here and in the X0_2 case.
                        Q.c0_2.d(flags2, flags, p2)
                        val enter = p2 as k1_2
                        context.e(enter)
                    } else {
                        val node = p2 is X0_2
                        if (node) {
                            Q.c0_2.d(flags2, flags, p2)
                            (p2 as X0_2).d()
                        }
                    }
                }
                unit
            }
            7 -> {
                val code = p1 as String
                val msg = p2 as String
                val bundle = Bundle()
                // Branch 7 stores the code and message in a Bundle, records it with 3 and sends 6,
                // and only after sender.send returns does the optional onFailure callback run.
                ErrorBundle.putError(bundle, code, msg)
                val sender = code2 as ResultSender
                sender.record(3, bundle)
                sender.send(6)
                val callback = (code1 as ErrorHandler).onFailure
                if (callback != null) {
                    callback.invoke()
                }
                unit
            }
            8 -> {
                // Sorts the thread into an SDK bucket by its name (and stack for generic pools) and counts it.
                val thread = p1 as Thread
                val elements = p2 as Array<StackTraceElement>
                // Lowercased first, so every check below ignores case, and the first matching test
                // wins: cb-firebase-io becomes firebase, not chartboost.
                val name = thread.name.lowercase()
                val category = if (name.startsWith("lottie-")) {
                    "lottie"
                } else if (name.contains("firebase")) {
                    "firebase"
                } else if (name.startsWith("cb")) {
                    "chartboost"
                } else if (name.startsWith("backgroundhandlerthread")) {
                    "bidmachine"
                } else if (name.contains("fyber") || name.contains("iaconcurrencyutil") || name.contains("eventcollectorhandlerthread")) {
                    "fyber"
                } else if (name.contains("iron") || name.contains("networkservice") || name.contains("eventthread") || name.contains("isadplayer") || name == "publisher-callbacks" || name == "tt" || name == "javabridge" || name.contains("mediationbackground") || name.contains("adapterbackground")) {
                    "ironsource"
                } else if (name.contains("adworker")) {
                    "google"
                } else if (name.contains("applovin")) {
                    "applovin"
                } else if (name.contains("bugsnag")) {
                    "bugsnag"
                } else if (name.contains("mbridge") || name.contains("mb-") || name.contains("mb_") || name.startsWith("rv-") || name.startsWith("loader:") || name == "networkdispatcher" || name == "nwtthreadpool" || name == "socketthreadpool" || name == "report_timer" || name == "commonthreadpool") {
                    "mobvista"
                } else if (name.contains("fyber")) {
                    "fyber"
                } else if (name.contains("billing")) {
                    "billing"
                } else if (name.contains("exo")) {
                    "exoplayer"
                } else if (name.contains("okhttp")) {
                    "okhttp"
                } else if (name.startsWith("tim-") || name.startsWith("imagereader-") || name == "lthread" || name == "configbootstraphandler" || name == "pinghandlerthread" || name == "threadpoolforeg" || name == "yc") {
                    "inmobi"
                } else if (name.startsWith("binder")) {
                    "binder"
                } else if (name.startsWith("pool-")) {
                    // Generic pool- and thread- names are told apart by scanning the thread's
                    // current stack; pool-3-thread-1 starts with pool-, so it is scanned here and
                    // never reaches the thread- test.
                    val stackTrace = thread.stackTrace
                    if (StackTraceMatcher.containsFrame(stackTrace, "amazon")) {
                        "pool-amazon"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "chartboost")) {
                        "pool-chartboost"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "dorlebex")) {
                        "pool-dorlebex"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "smaato")) {
                        "pool-smaato"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "unity3d")) {
                        "pool-applifier"
                    } else {
                        "pool"
                    }
                } else if (name.startsWith("thread-")) {
                    val stackTrace = thread.stackTrace
                    if (StackTraceMatcher.containsFrame(stackTrace, "okhttp")) {
                        "thread-okhttp"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "exoplayer")) {
                        "thread-exoplayer"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "dorlebex")) {
                        "thread-dorlebex"
                    } else if (StackTraceMatcher.containsFrame(stackTrace, "applovin")) {
                        "thread-applovin"
                    } else {
                        "thread"
                    }
                } else if (name.startsWith("asynctask")) {
                    "asynctask"
                } else if (name.startsWith("timer-")) {
                    "timer"
                } else if (name.startsWith("gads-")) {
                    "gads"
                } else {
                    "other"
                }
                val counts = code1 as LinkedHashMap<String, Int>
                // getValue throws NoSuchElementException for a missing key, so the map must
                // already hold every category this branch can produce, including other.
                counts[category] = counts.getValue(category) + 1
                unit
            }
            9 -> {
                val context = p1 as Context
                val flow = p2 as Iq.m_2
                val size = code2 as Int
                // Branch 9 scales the optional captured padding by the context's display density
                // and truncates it: 8 at density 2.75 gives 22, and null gives 0.
                val padding = ((code1 as Int?) ?: 0) * context.resources.displayMetrics.density
                // Unlike most branches, this one returns the g0_2 result instead of Unit.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.g0_2(context, flow, size, padding.toInt())
            }
            10 -> {
                val size1 = p1 as n0.e_2
                val size2 = p2 as n0.e_2
                val unboxed = size1.unbox_impl()
                // Branch 10 takes the two components read by n0.e_2.c and n0.e_2.d, truncates each
                // to Int and maps it through Mb.b_2.c, then stores the resulting g_2 in
                // viewModel.i.
                val p1Val = Mb.b_2.c(n0.e_2.c(unboxed).toInt())
                val p2Val = Mb.b_2.c(n0.e_2.d(unboxed).toInt())
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(p1Val, p2Val)
                val viewModel = code2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2
                viewModel.i = size
                // A captured callback runs in place of viewModel.c; without one, viewModel.c gets
                // a g_2 built the same way from size1.
                val onReadyHider = code1 as Function0<*>?
                if (onReadyHider != null) {
                    onReadyHider.invoke()
                } else {
                    val unboxed2 = size1.unbox_impl()
                    val p1Val2 = Mb.b_2.c(n0.e_2.c(unboxed2).toInt())
                    val p2Val2 = Mb.b_2.c(n0.e_2.d(unboxed2).toInt())
                    viewModel.c(com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(p1Val2, p2Val2))
                }
                unit
            }
            11 -> {
                val size1 = p1 as n0.e_2
                val size2 = p2 as n0.e_2
                val onReadyHider = code2 as Function0<*>?
                if (onReadyHider != null) {
                    onReadyHider.invoke()
                } else {
                    val unboxed = size1.unbox_impl()
                    // Branch 11 divides each truncated component by the system display density
                    // rather than a context's, so 300 at density 2.0 gives 150.0.
                    val width = n0.e_2.c(unboxed).toInt() / Resources.getSystem().displayMetrics.density
                    val height = n0.e_2.d(unboxed).toInt() / Resources.getSystem().displayMetrics.density
                    val localSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(width, height)
                    val decController = code1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.d_2
                    val thumbUrl: String? = decController.a.b
                    // Nothing is reported or launched unless decController.a.b holds a non-null
                    // string.
                    if (thumbUrl != null) {
                        val sender = decController.e
                        val obj1 = sender.b
                        if (obj1 != null) {
                            val list = (sender.e as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.x_2).b()
                            val tracker = sender.a
                            R0_2.a(sender.f, obj1, null, null, null, list, tracker, localSize, 14, null)
                            // Because sender.b is cleared after the R0_2.a call, a later size
                            // change with the same sender skips that call until b is set again.
                            sender.b = null
                        }
                        // After the optional report, the string goes to decController.b.a and a
                        // ClickThrough action is launched on decController.c.
                        decController.b.a(thumbUrl)
                        val clickThrough = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2.ClickThrough
                        val clickAction = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2(decController, clickThrough, null)
                        Fq.k.`launch$default`(decController.c, null, null, clickAction, 3, null)
                    }
                }
                unit
            }
            12 -> {
                val size1 = p1 as n0.e_2
                val size2 = p2 as n0.e_2
                val onReadyHider = code2 as Function0<*>?
                if (onReadyHider != null) {
                    onReadyHider.invoke()
                } else {
                    val unboxed = size1.unbox_impl()
                    // Same density conversion as branch 11; the result goes to obj0.h with true
                    // unless a captured callback runs instead.
                    val width = n0.e_2.c(unboxed).toInt() / Resources.getSystem().displayMetrics.density
                    val height = n0.e_2.d(unboxed).toInt() / Resources.getSystem().displayMetrics.density
                    val localSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(width, height)
                    val obj0 = code1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2
                    obj0.h(true, localSize)
                }
                unit
            }
            13 -> {
                val builder = p1 as Q.q_2
                val flags = p2 as Int
                val changed = (3 and flags) != 2
                val force = flags and 1
                val builder1 = builder as Q.b0_2
                if (builder1.P(force, changed)) {
                    // Passes the two captured strings, code2 first, and an empty argument array,
                    // but only when the flag check allows it.
                    d1.a_2.c(code2 as String, code1 as String, builder, arrayOf<Any?>())
                } else {
                    builder1.S()
                }
                unit
            }
            14 -> {
                // Reports the outcome of one ad-selection block as a debug event.
                val block = p1 as AdBlock
                val success = p2 as Boolean
                val controller = code2 as AdLoadController
                if (success) {
                    val winner = block.winner
                    // The last winner source is written only on success, and a successful block
                    // with no winner sets it to null.
                    controller.lastWinnerSource = if (winner != null) winner.source else null
                }
                val services = controller.services
                // Without services the debug event is skipped entirely, but the winner update
                // above has already happened.
                if (services != null) {
                    val logger = services.analytics
                    val selectionRun = code1 as AdSelectionRun
                    val startTime = selectionRun.startTime
                    val blockId = block.blockId
                    val position = block.position.toLong()
                    // Only 1 and 4 reach the when below, so this branch logs only finished-fill or
                    // finished-fail.
                    val status = if (success) 1 else 4
                    val duration = Bq.e_2.e(block.duration)
                    controller.debugEvents()
                    val placementId = selectionRun.placement.id
                    val payload = JSONObject()
                    // A JSONException is caught and ignored, which leaves the payload as {}
                    // instead of failing the report.
                    try {
                        payload.put("blockId", blockId)
                    } catch (e: JSONException) {
                    }
                    val json = payload.toString()
                    val result = when (status) {
                        1 -> "finished-fill"
                        2 -> "finished-no-fill"
                        3 -> "finished-timeout"
                        4 -> "finished-fail"
                        5 -> "not-finished-loading"
                        else -> throw NullPointerException()
                    }
                    logger.log(DebugEvent("ad-selection-block-finished", "navidad-debug", placementId, blockId, startTime, position, result, json, duration, true))
                }
                unit
            }
            else -> {
                // Passes code2 as h0.A_2 and code1 as String with the fixed flags from Q.k.c(1);
                // the incoming Int is only type-checked.
                val builder = p1 as Q.q_2
                p2 as Int
                val updated = Q.k.c(1)
                PelneFenKt.PelneFen(code2 as h0.A_2, code1 as String, builder, updated)
                unit
            }
        }
    }

    /**
     * General constructor: callers must pair kind with the values its branch casts, with first
     * becoming code2 and second becoming code1.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Used by branch 0: scope goes into first and content into second, so kind 1 reads the content
     * as code1 and the scope as code2.
     */
    constructor(content: a0.x_2, scope: BoxConstraintsScope) {
        this.kind = 1
        this.second = content
        this.first = scope
    }

    /**
     * Builds the kind-14 reporter, in which the controller becomes code2 and the selection run
     * becomes code1.
     */
    constructor(controller: AdLoadController, selection: AdSelection, selectionRun: AdSelectionRun) {
        this.kind = 14
        this.first = controller
        this.second = selectionRun
    }

    /**
     * Same fields as the general constructor, but with the values first and kind last.
     */
    constructor(first: Any?, second: Any?, flags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }
}
