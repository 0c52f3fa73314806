/*
 * Packs nine different two-argument lambda bodies into one class, choosing one by an integer kind
 * and giving it three captured values. Most kinds cast p1 to a composer and call a composable
 * function with the captured values. Kind 3 records the outcome of an ad selection block. Kinds 5
 * and 6 forward an ad-creation result to the mediation adapter's static handlers. Every captured
 * value is cast to the type its kind expects, so a kind paired with the wrong values fails with
 * ClassCastException when invoked.
 */
package pelnefen.ui

import D.A0_2
import D.a0_2
import N.W_2
import N.x0_2
import adblock.AdSelectionBlock
import adrequest.AdSelectionContext
import adrequest.AdSelectionRequest
import adsession.AdSelectionSession
import androidx.compose.ui.tooling.PreviewActivity
import com.a11.compliance.core.ui.pelnefen.viewmodel.PelneFenViewModel
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockFinished
import debugevents.DebugEvent
import eventtypes.EventGroup
import eventtypes.EventName
import java.util.Arrays
import app.graphics.I_2
import screen.AgeGateScreen
import serialization.JsonSerializer

/**
 * Several lambda bodies behind one class: [kind] selects the body that [invoke] runs,
 * with [owner], [first] and [second] as its captured values.
 */
class ComposeDispatchLambda(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * This argument order puts owner first and kind last. The Int in second position is dropped.
     */
    constructor(owner: Any?, unusedFlag: Int, first: Any?, second: Any?, kind: Int) : this(kind, owner, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Kinds 0 through 7 have their own branches. Any other value, including a negative one,
        // runs the last branch.
        return when (kind) {
            // Kinds 0, 1, 7 and the last branch ignore p2 and pass a fixed changed value instead
            // of the one the caller supplied.
            0 -> {
                val composer = p1 as N.n_2
                val changed = N.i_2.c(1)
                AgeGateScreen(
                    owner as PelneFenViewModel,
                    first as PelneFenScreenConfig,
                    second as (Any?) -> Any?,
                    composer,
                    changed
                )
                Unit
            }
            1 -> {
                val composer = p1 as N.n_2
                val changed = N.i_2.c(3121)
                A0_2.a(owner as e0.y_2, first as e0.h_2, second as X.x_2, composer, changed)
                Unit
            }
            2 -> {
                val composer = p1 as N.n_2
                val changed = p2 as Int
                // From the caller's changed bits: changed = 2 gives shouldRun false and forceFlag
                // 0; changed = 3 gives shouldRun true and forceFlag 1; changed = 0 gives shouldRun
                // true and forceFlag 0.
                val shouldRun = (3 and changed) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as W_2
                // When P returns false the body is not run and S is called instead. Kind 4 follows
                // the same pattern.
                if (composerImpl.P(forceFlag, shouldRun)) {
                    N.o_2.a
                    // owner must be an x0_2 whose value is an I_2. The provided result wraps the
                    // composable built from first and second.
                    val provided = K.e_2.a.a((owner as x0_2).value as I_2)
                    N.v_2.a(
                        provided,
                        X.y_2.f(-869936862, composer, K.b_2(first as a0_2, second as X.x_2, 0)),
                        composer,
                        56
                    )
                } else {
                    composerImpl.S()
                }
                Unit
            }
            3 -> {
                val block = p1 as AdSelectionBlock
                val finished = p2 as Boolean
                val session = owner as AdSelectionSession
                val selectionContext = first as AdSelectionContext
                // winnerId is set only when the block finished, and it becomes null if there was
                // no winner. On failure, any earlier winnerId is left as it was.
                if (finished) {
                    val winner = block.winner
                    session.winnerId = winner?.id
                    selectionContext.config
                } else {
                    selectionContext.config
                }
                val eventContext = session.eventContext
                // Without an eventContext the winner is still recorded, but no debug event is
                // sent.
                if (eventContext != null) {
                    val eventTracker = eventContext.eventTracker
                    val request = second as AdSelectionRequest
                    val adUnit = request.adUnit
                    val startTime = block.startTime
                    // 1 = finished with fill, 4 = finished with failure
                    val outcome = if (finished) 1 else 4
                    val endTime = Xr.d_2.e(block.endTime)
                    val blockId = block.blockId
                    EventName.values()
                    EventGroup.values()
                    val adUnitId = adUnit.id
                    val requestTime = request.requestTime
                    // The JSON payload carries only the block id. The ad unit id, the request time
                    // and the block's start and end times travel as separate fields of the
                    // DebugEvent.
                    val jsonData = JsonSerializer.getInstance()
                        .toJson(AdSelectionBlockFinished.JsonData::class.java, AdSelectionBlockFinished.JsonData(blockId))
                    val outcomeName = when (outcome) {
                        1 -> "finished-fill"
                        2 -> "finished-no-fill"
                        3 -> "finished-timeout"
                        4 -> "finished-fail"
                        5 -> "not-finished-loading"
                        else -> throw NullPointerException()
                    }
                    eventTracker.track(
                        DebugEvent(
                            "ad-selection-block-finished",
                            "navidad-debug",
                            adUnitId,
                            blockId,
                            requestTime,
                            startTime,
                            outcomeName,
                            jsonData,
                            endTime,
                            true
                        )
                    )
                }
                Unit
            }
            4 -> {
                val composer = p1 as N.n_2
                val changed = p2 as Int
                PreviewActivity.b
                val shouldRun = (3 and changed) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as W_2
                if (composerImpl.P(forceFlag, shouldRun)) {
                    N.o_2.a
                    // The captured array is copied before it is spread, so the callee receives a
                    // new array with the same elements. second must be an Array or the cast
                    // throws.
                    val args = Arrays.copyOf(second as Array<Any?>, (second as Array<Any?>).size)
                    a1.a_2.c(owner as String, first as String, composer, *args)
                } else {
                    composerImpl.S()
                }
                Unit
            }
            // Unlike the composable kinds, kinds 5 and 6 return whatever the adapter's static
            // method returns. Either the ad or the error may be null.
            5 -> {
                val ad = p1 as InterstitialAd?
                val error = p2 as MolocoAdError.AdCreateError?
                val adapter = owner as MolocoMediationAdapter
                val parameters = second as MaxAdapterResponseParameters?
                MolocoMediationAdapter.a(adapter, first as MaxInterstitialAdapterListener?, parameters, ad, error)
            }
            6 -> {
                val ad = p1 as RewardedInterstitialAd?
                val error = p2 as MolocoAdError.AdCreateError?
                val adapter = owner as MolocoMediationAdapter
                val parameters = second as MaxAdapterResponseParameters?
                MolocoMediationAdapter.f(adapter, first as MaxRewardedAdapterListener?, parameters, ad, error)
            }
            7 -> {
                val composer = p1 as N.n_2
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g_2.d(
                    owner as e0.y_2,
                    first as String,
                    second as (Any?) -> Any?,
                    composer,
                    1
                )
                Unit
            }
            else -> {
                val composer = p1 as N.n_2
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.C_2.a(
                    owner as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.n_2,
                    first as () -> Any?,
                    second as e0.y_2,
                    composer,
                    385
                )
                Unit
            }
        }
    }
}
