/*
 * Implements a single two-argument function object whose behaviour is fixed by the integer kind
 * given at construction, so one class can serve as many unrelated callbacks. invoke switches on
 * kind, casts target and both arguments to the types that branch needs, and then either delegates
 * to target or works on it directly. Any kind outside 0 to 28 goes to a header-copying branch.
 * Branches 13, 14 and 15 scan packed metadata arrays in groups of eight slots while holding a
 * lock. Branches 14 and 15 hold any continuation or channel they find and signal it only after the
 * lock is released.
 */
package app.dispatch2

import valvabex.AdEvent
import app.ads.overlay.InterstitialManager
import pelnefen.PelneFenContent
import android.content.res.Resources
import android.os.Bundle
import com.a11.compliance.core.ui.pelnefen.PelneFenActivity
import com.inmobi.media.d6_2
import com.inmobi.media.hb_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.J_2
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import engine.EngineMessenger
import fullscreenad.FullscreenAdController
import inlinead.AdFormat
import inlinead.DisplayState
import inlinead.ExpandAdAction
import inlinead.InlineAdController
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lambdas.BoundLambda

/**
 * Two-argument callback whose behaviour is selected by [kind]; [target] is the object the
 * selected callback works on.
 */
class LambdaDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * This form takes kind before target and ignores its first Int, so (0, 17, controller) builds
     * the same dispatcher as LambdaDispatcher(controller, 17).
     */
    constructor(unused: Int, kind: Int, target: Any?) : this(target, kind)

    /**
     * Marks changed objects for recomposition under recomposer.d. If recomposer.v() then returns a
     * continuation, it is resumed only after the lock is released.
     */
    private fun applyRecomposerChanges(p1: Any?, p2: Any?): Any? {
        val recomposer = target as Q.i1_2
        val changed = p1 as Set<Any?>
        // The block's value is the continuation to resume, or null when the recomposer's state is
        // below Idle and the change set is ignored.
        val continuation: Continuation<Unit>? = synchronized(recomposer.d) {
            if ((Q.i1_2.`access$get_state$p`(recomposer) as Iq.T0_2).value as Q.c1_2 >= Q.c1_2.Idle) {
                val invalidations = recomposer.i
                // An R.h_2 is scanned through its backing arrays instead of its iterator. Both
                // paths keep the same filter, so they must be changed together.
                if (changed is R.h_2) {
                    val scatterSet = changed.a
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    // The last metadata word is not scanned, so lastIndex is size minus 2. For
                    // example, size 3 gives lastIndex 1, and size 1 gives -1, which skips the
                    // scan.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        // Walks the occupied slots of each 8-slot metadata group.
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                // This is 8 for every group before lastIndex and 7 at lastIndex.
                                // For example, i=0 and lastIndex=1 gives 8 - (0 ushr 31) = 8, and
                                // i=1 gives 8 - (-1 ushr 31) = 7, which also ends the loop below.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        // Slot j of group i holds element index 8i+j. For example,
                                        // i=2 and j=5 reads elements[21].
                                        val element = elements[(i shl 3) + j]
                                        // An e0.C_2 is added only when its g(1) returns true.
                                        // Every other element is always added.
                                        if (element is e0.C_2) {
                                            if (element.g(1)) {
                                                invalidations.d(element)
                                            }
                                        } else {
                                            invalidations.d(element)
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                } else {
                    // This is the general path for any other Set. It applies the same e0.C_2 rule
                    // as the fast path.
                    for (element in changed) {
                        if (element is e0.C_2 && !element.g(1)) {
                            continue
                        }
                        invalidations.d(element)
                    }
                }
                // v() is called only in the Idle-or-later branch, after all invalidations for this
                // set are recorded.
                recomposer.v()
            } else {
                null
            }
        }
        // Resuming here means whatever the continuation runs does not hold recomposer.d.
        if (continuation != null) {
            continuation.resume(Unit)
        }
        return Unit
    }

    /**
     * Decides, under observer.a, whether this change set touches what the observer tracks. If it
     * does, the observer's channel gets Unit once, after the lock is released.
     */
    private fun applyObserverChanges(p1: Any?, p2: Any?): Any? {
        val observer = target as Q.r1_2
        val changed = p1 as Set<Any?>
        val channel = synchronized(observer.a) {
            val tracked = observer.d
            // With no tracked set, only the single object observer.b is checked for membership in
            // the changes.
            if (tracked == null) {
                if (observer.b in changed) observer.f else null
            } else {
                val elements = tracked.b
                val metadata = tracked.a
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    // Walks the occupied slots of each 8-slot metadata group.
                    while (true) {
                        var slot = metadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // The first tracked element found in changed ends the whole scan,
                                // so at most one signal is sent per call.
                                if ((slot and 0xffL) < 128L && changed.contains(elements[(i shl 3) + j])) {
                                    return@synchronized observer.f
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                null
            }
        }
        // channel stays null when nothing tracked changed, and then no signal is sent.
        if (channel != null) {
            channel.g(Unit)
        }
        return Unit
    }

    /**
     * Return values differ by kind. Most branches give Unit, kind 8 gives null, kind 7 gives an
     * Int, and kinds 2 to 4 give boxed packed values. A target or argument of the wrong type for
     * the kind throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            // Sends a fixed message with an empty payload through the binding's messenger and
            // ignores both arguments.
            0 -> {
                ((target as LanviTecBindingImpl).engineMessenger as EngineMessenger)
                    .sendMessage("NativeInterface", "OnIxbeNiaIconAdClosed", "")
                Unit
            }
            1 -> {
                F.o_2.a(target as h0.A_2, p1 as Q.q_2, Q.k.c(1))
                Unit
            }
            2 -> {
                // The width is the high 32 bits of the packed p1. For example, (300L shl 32) or
                // 200 gives width 300.
                val width = ((p1 as f1.A_2).unbox_impl() shr 32).toInt()
                // The computed value is placed in the high 32 bits and the low 32 bits are left
                // zero.
                f1.w_2.box_impl(
                    (target as h0.f_2).a(0, width, p2 as f1.C_2).toLong() shl 32 or (0xffffffffL and 0L)
                )
            }
            3 -> {
                // The height is the low 32 bits of p1. For example, (300L shl 32) or 200 gives
                // height 200.
                val height = ((p1 as f1.A_2).unbox_impl() and 0xffffffffL).toInt()
                // The result has zero in the high half and round((1 + a) * height / 2) in the low
                // half. For height 200, a=0 gives 100, a=1 gives 200 and a=-1 gives 0.
                f1.w_2.box_impl(
                    0L shl 32 or (0xffffffffL and Math.round((1 + (target as h0.g_2).a) * (height / 2.0f)).toLong())
                )
            }
            4 -> {
                val size = p1 as f1.A_2
                // The target's a is called with the zero value as its first argument and the full
                // packed size as its second.
                val zero = f1.A_2.`access$getZero$cp`()
                f1.w_2.box_impl((target as h0.h_2).a(zero, size.unbox_impl(), p2 as f1.C_2))
            }
            // The arguments are passed in reverse, the Iterable p2 first and the String p1 second.
            // Kind 10 follows the same order.
            5 -> {
                (target as Gp.O_2).i.c(p2 as Iterable<*>, p1 as String)
                Unit
            }
            6 -> {
                (target as J.L_2).a(p1 as Q.q_2, Q.k.c(1))
                Unit
            }
            7 -> {
                // Folds coroutine context elements into a running count. p1 is the count so far
                // and p2 is the next element.
                val count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = (target as Jq.E_2).s[key]
                // Only the job element is checked by walking its parent chain. Every other key is
                // compared by identity against the collecting context's element.
                if (key === Fq.z0_2.a) {
                    val collectJob = collectElement as Fq.A0_2?
                    var job = element as Fq.A0_2?
                    var emissionParent: Fq.A0_2? = null
                    // Climbs through scope coroutines to the job that did the emission.
                    while (job != null) {
                        // The climb stops at the collecting job itself or at the first job that is
                        // not a Kq.C_2.
                        if (job === collectJob || job !is Kq.C_2) {
                            emissionParent = job
                            break
                        }
                        val handle = Fq.M0_2.b.get(job) as Fq.r_2?
                        job = if (handle != null) handle.parent else null
                    }
                    // A different emission parent, including null when the chain runs out, throws
                    // instead of returning a count.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // For the job key, 1 is added only when the collecting context has a job.
                    if (collectJob != null) count + 1 else count
                } else {
                    // A mismatched element returns Int.MIN_VALUE in place of a count. A matching
                    // one adds 1.
                    if (element !== collectElement) Int.MIN_VALUE else 1 + count
                }
            }
            8 -> {
                // Completes the pending result with Unit and then clears it, so a second call
                // finds null and does nothing.
                val manager = target as InterstitialManager
                val result = manager.pendingResult
                if (result != null) {
                    (result as Fq.v_2).j0(Unit)
                }
                manager.pendingResult = null
                null
            }
            9 -> {
                val change = p1 as B0.F_2
                val offset = p2 as n0.e_2
                // change.a() runs before the offset is stored into the target's field a.
                change.a()
                (target as kotlin.jvm.internal.K_2).a = offset.unbox_impl()
                Unit
            }
            10 -> {
                (target as Mp.v_2).c(p2 as Iterable<*>, p1 as String)
                Unit
            }
            11 -> {
                // The three type checks below are independent ifs, so an object that matches more
                // than one type is handled by each matching branch in order.
                val dispatcher = target as O5.k
                if (p2 is Q.m_2) {
                    var releasing = dispatcher.i as w.Q_2?
                    if (releasing == null) {
                        // The releasing collection is created on first need and kept in
                        // dispatcher.i for later calls.
                        releasing = w.d0_2.a()
                        dispatcher.i = releasing
                    }
                    releasing.i(p2)
                    (dispatcher.g as R.e_2).b(p2)
                }
                if (p2 is Q.k1_2) {
                    dispatcher.e(p2)
                }
                if (p2 is Q.X0_2) {
                    p2.d()
                }
                Unit
            }
            12 -> {
                val changed = p2 as Int
                val composer = p1 as Q.b0_2
                // The second flag is true unless the low two bits of changed are 2. For example,
                // changed=2 gives (0, false) and changed=3 gives (1, true).
                if (composer.P(changed and 1, (3 and changed) != 2)) {
                    // This content is not expected to be composed.
                    throw NullPointerException()
                }
                // When P returns false, S() is called and no content is emitted.
                composer.S()
                Unit
            }
            13 -> {
                // Under state.a, this runs the action for every key in state.b, then signals every
                // channel in state.d, then calls state.d.e(). All three steps happen inside the
                // lock.
                val state = target as Q.z0_2
                val changed = p1 as Set<Any?>
                synchronized(state.a) {
                    val observed = state.b
                    // The action is built once per call from the change set and the state, and is
                    // then applied to each observed key.
                    val action = B.b_2(23, changed, state)
                    val keys = observed.b
                    val metadata = observed.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                // This uses the same group arithmetic as the helpers: eight slots
                                // per group before the last group, and seven at channelLastIndex.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        action.invoke(keys[(i shl 3) + j])
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Channels are signalled only after every key has been given to the action.
                    val pending = state.d
                    val channels = pending.b
                    val channelMetadata = pending.a
                    val channelLastIndex = channelMetadata.size - 2
                    if (channelLastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = channelMetadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                val count = 8 - ((i - channelLastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        (channels[(i shl 3) + j] as Hq.y0_2).g(Unit)
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == channelLastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // e() runs last, after every pending channel has received Unit.
                    state.d.e()
                }
                Unit
            }
            // Kinds 14 and 15 forward both arguments to the private helpers above.
            14 -> applyRecomposerChanges(p1, p2)
            15 -> applyObserverChanges(p1, p2)
            16 -> {
                (target as H0.e_2).invoke(p1)
                Unit
            }
            17 -> {
                // p1 is the raw event code and p2 is an optional Bundle of error details.
                val code = p1 as Int
                val bundle = p2 as Bundle?
                val error = if (bundle != null) {
                    Pair(bundle.getString("ERROR_CODE"), bundle.getString("ERROR_MESSAGE"))
                } else {
                    null
                }
                val event = AdEvent.from(code, error?.first, error?.second)
                val controller = target as InlineAdController
                when (event) {
                    // LOADED and SHOWN are not forwarded to the listener while the controller is
                    // EXPANDED.
                    AdEvent.LOADED ->
                        if (controller.state != DisplayState.EXPANDED) {
                            controller.listener.onLoaded()
                        }
                    AdEvent.SHOWN ->
                        if (controller.state != DisplayState.EXPANDED) {
                            controller.listener.onShown()
                        }
                    AdEvent.CLICKED -> controller.listener.onClicked()
                    AdEvent.COMPLETED -> controller.listener.onCompleted()
                    AdEvent.CLOSED -> controller.listener.onClosed()
                    AdEvent.LOAD_FAILED ->
                        controller.listener.onLoadFailed("Error code: " + event.errorCode + ", message: " + event.errorMessage)
                    AdEvent.SHOW_FAILED ->
                        controller.listener.onShowFailed("Error code: " + event.errorCode + ", message: " + event.errorMessage)
                    AdEvent.EXPANDED -> {
                        // State and format change before the activity checks, so the expansion is
                        // recorded even when no activity is held. Any later EXPANDED event is then
                        // skipped because the format is already INTERSTITIAL.
                        if (controller.format != AdFormat.INTERSTITIAL) {
                            controller.state = DisplayState.EXPANDED
                            controller.format = AdFormat.INTERSTITIAL
                            val holder = controller.activityHolder
                            if (holder != null) {
                                val activity = holder.activity
                                if (activity != null) {
                                    // The expansion action runs on the main dispatcher in the
                                    // controller's own scope.
                                    controller.scope.launch(
                                        Dispatchers.Main,
                                        block = ExpandAdAction(controller, activity, null),
                                    )
                                }
                            }
                        }
                    }
                    else -> {}
                }
                Unit
            }
            18 -> {
                val code = p1 as Int
                val bundle = p2 as Bundle?
                val error = if (bundle != null) {
                    Pair(bundle.getString("ERROR_CODE"), bundle.getString("ERROR_MESSAGE"))
                } else {
                    null
                }
                val event = AdEvent.from(code, error?.first, error?.second)
                val controller = target as FullscreenAdController
                when (event) {
                    // Unlike kind 17, no event is held back by display state and EXPANDED is
                    // ignored.
                    AdEvent.LOADED -> controller.listener.onLoaded()
                    AdEvent.SHOWN -> controller.listener.onShown()
                    AdEvent.CLICKED -> controller.listener.onClicked()
                    AdEvent.COMPLETED -> controller.listener.onCompleted()
                    AdEvent.CLOSED -> {
                        // CLOSED uses the two-argument onClosed only when an error code is
                        // present.
                        val errorCode = event.errorCode
                        if (errorCode != null) {
                            controller.listener.onClosed(errorCode, event.errorMessage)
                        } else {
                            controller.listener.onClosed()
                        }
                    }
                    AdEvent.LOAD_FAILED ->
                        controller.listener.onLoadFailed("Error code: " + event.errorCode + ", message: " + event.errorMessage)
                    AdEvent.SHOW_FAILED ->
                        controller.listener.onShowFailed("Error code: " + event.errorCode + ", message: " + event.errorMessage)
                    else -> {}
                }
                Unit
            }
            19 -> {
                // Kinds 19 and 20 log the same retry details, field b as the attempt number and
                // a.a as its subject, and differ only in the log tag.
                val retry = p1 as yp.a0_2
                MolocoLogger.info("ChunkedMediaDownloader", "Retry attempt #" + retry.b + " for " + retry.a.a)
                Unit
            }
            20 -> {
                val retry = p1 as yp.a0_2
                MolocoLogger.info("LegacyMediaDownloader", "Retry attempt #" + retry.b + " for " + retry.a.a)
                Unit
            }
            21 -> {
                // Pairs the file with p2 into one event and passes it to the target's g.
                val event = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.g_2(
                    p1 as File,
                    p2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.h_2,
                )
                (target as Hq.r_2).g(event)
                Unit
            }
            22 -> {
                // The packed size is unpacked by n0.e_2.c and n0.e_2.d, and each part is divided
                // by the system display density. For example, 300 by 150 at density 2.0 becomes
                // 150 by 75.
                val packedSize = (p1 as n0.e_2).unbox_impl()
                // The density comes from Resources.getSystem(), not from a context the caller
                // passes in.
                val width = n0.e_2.c(packedSize).toInt() / Resources.getSystem().displayMetrics.density
                val height = n0.e_2.d(packedSize).toInt() / Resources.getSystem().displayMetrics.density
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(width, height)
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2).i = size
                Unit
            }
            23 -> {
                val firstTap = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2
                val state = target as J_2
                val companion = state.a_5 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2
                // The tapped position is always stored. The click is dispatched only when state.d
                // is a q_2.
                companion.i = firstTap
                if (state.d is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.q_2) {
                    val onClick = state.b
                    if (onClick != null) {
                        // A non-null onClick takes priority. Without one, the companion's c
                        // handles the tap itself.
                        onClick.invoke()
                    } else {
                        (state.a_5 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2)
                            .c(firstTap)
                    }
                }
                Unit
            }
            24 -> {
                val controller = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.m_2
                // g is called with p1 before f is called with p2.
                controller.g(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
                controller.f(p2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2)
                Unit
            }
            25 -> {
                // Merges p1 into the observer's pending changes with a compare-and-set loop. If
                // the value changed under it, the read is retried until the swap succeeds.
                val changed = p1 as Set<Any?>
                while (true) {
                    val observer = target as e0.y_2
                    val pending = observer.b
                    val old = pending.get()
                    val updated: Collection<*> = when (old) {
                        // With nothing pending, the change set itself is stored. A pending Set is
                        // combined with the new one through L, and a pending List gets the new
                        // changes appended.
                        null -> changed
                        is Set<*> -> G3.a_2.L(arrayOf<Set<*>>(old, changed))
                        is List<*> -> old + G3.a_2.K(changed)
                        else -> Q.r_2.b("Unexpected notification")
                    }
                    // After exactly one successful swap, observer.a() decides whether a follow-up
                    // task is handed to observer.a.
                    if (pending.compareAndSet(old, updated)) {
                        if (observer.a()) {
                            observer.a.invoke(
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.h_2(observer, 7)
                            )
                        }
                        return Unit
                    }
                }
            }
            26 -> {
                val composer = p1 as Q.q_2
                val changed = p2 as Int
                val composerImpl = composer as Q.b0_2
                // The same flag rule as kind 12 applies. When P returns false, the whole body is
                // skipped through S().
                if (composerImpl.P(changed and 1, (changed and 3) != 2)) {
                    var factory = composerImpl.M()
                    // Q.p_2.a marks an empty remembered slot. The factory is created and stored
                    // only then, so recompositions reuse it.
                    if (factory === Q.p_2.a) {
                        factory = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.u_2(29)
                        composerImpl.i0(factory)
                    }
                    val visibleState = d0.b_2.b(arrayOf<Any>(), factory as () -> Any?, composer) as Q.I0_2
                    val visible = visibleState.value as Boolean
                    val activity = target as PelneFenActivity
                    // The non-short-circuit or runs both change checks on the composer, even when
                    // the first one already reports a change.
                    val invalid = composerImpl.f(visibleState) or composerImpl.h(activity)
                    var onResult = composerImpl.M()
                    // The callback is rebuilt when the state or activity changed or when the slot
                    // is empty. Otherwise the remembered one is reused.
                    if (invalid || onResult === Q.p_2.a) {
                        onResult = BoundLambda(26, activity, visibleState)
                        composerImpl.i0(onResult)
                    }
                    // The current visibility and the remembered callback are passed to the content
                    // with a null first argument and 0 as the last.
                    PelneFenContent.show(null, visible, onResult as sq.e_2, composer, 0)
                } else {
                    composerImpl.S()
                }
                Unit
            }
            // Kinds 27 and 28 pass the target, a String and a Map to static helpers of the
            // target's own type.
            27 -> d6_2.a(target as d6_2, p1 as String, p2 as Map<*, *>)
            28 -> hb_2.a(target as hb_2, p1 as String, p2 as Map<*, *>)
            else -> {
                // This branch handles every kind other than 0 to 28, including negative ones. p1
                // is a header name and p2 is its values.
                val key = p1 as String
                val values = p2 as List<String>
                // Content-Length and Content-Type are never passed to the block.
                if ("Content-Length" != key && "Content-Type" != key) {
                    val block = target as wp.c_2
                    // Names in vp.p_2.a get one block call per value. Every other name gets a
                    // single call with its values joined.
                    if (vp.p_2.a.contains(key)) {
                        for (value in values) {
                            block.invoke(key, value)
                        }
                    } else {
                        // For example, Cookie with values a and b yields "a; b", while any other
                        // name yields "a,b".
                        val separator = if ("Cookie" == key) "; " else ","
                        block.invoke(key, values.joinToString(separator))
                    }
                }
                Unit
            }
        }
}
