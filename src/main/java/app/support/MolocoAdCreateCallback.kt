/*
 * A two-argument function object whose branch is chosen by a. The fields b through f hold values
 * captured at construction, and they are cast back to concrete types on each call. Branch 0 passes
 * a created native ad or its error to MolocoMediationAdapter.c, along with the captured adapter,
 * format, listener, parameters and activity. Branch 1 finishes creating an interstitial for the
 * Unity bridge, posting results through a captured Handler. Any other value of a renders a slot
 * into the FrameSink given as the first argument.
 */
package app.support

import android.app.Activity
import android.os.Handler
import com.applovin.impl.P0_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.internal.unity_bridge.internal.e_2
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import runtime.FrameSink
import runtime.IntMath
import slot.SlotBinder
import slot.SlotHandle
import slot.SlotListener
import slot.SlotState

/**
 * Two-argument callback; [a] selects which of the captured values are used and how.
 */
class MolocoAdCreateCallback(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val a: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Always stores 2 in a, whatever a is passed, so objects built this way take the rendering
     * branch.
     */
    constructor(b: SlotState, c: SlotHandle, d: Float?, e: Float?, f: SlotListener, a: Int) :
        this(b as Any?, c as Any?, d as Any?, e as Any?, f as Any?, 2)

    /**
     * Only branch 0 returns a computed value (the result of c); the other branches always return
     * Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // A field holding the wrong type only throws ClassCastException when invoke reaches its
        // cast, not at construction.
        when (a) {
            0 -> {
                val nativeAd = first as NativeAd?
                val error = second as MolocoAdError.AdCreateError?
                val adapter = b as MolocoMediationAdapter
                val maxAdFormat = c as MaxAdFormat
                val maxAdapterResponseParameters = e as MaxAdapterResponseParameters
                val activity = f as Activity
                return MolocoMediationAdapter.c(
                    adapter,
                    maxAdFormat,
                    d as MaxAdViewAdapterListener,
                    maxAdapterResponseParameters,
                    activity,
                    nativeAd,
                    error
                )
            }
            1 -> {
                val interstitialAd = first as InterstitialAd?
                val error = second as MolocoAdError.AdCreateError?
                val handler = b as Handler
                val adUnitId = d as String
                val callback = f as MolocoUnityLoadCallback
                // An error short-circuits this branch: the failure is posted to the callback
                // through the handler, and no ad is loaded.
                if (error != null) {
                    handler.post(P0_2(callback, 20, adUnitId, error))
                } else {
                    // This non-null cast means the creator must supply either an error or an ad;
                    // if both are null, it throws.
                    val newAd = interstitialAd as InterstitialAd
                    val bridge = c as e_2
                    val existingAd = bridge.a.a.get(adUnitId) as InterstitialAd?
                    if (existingAd != null) {
                        // A loaded ad already stored for the same unit wins: its readiness is
                        // posted and the new ad is never loaded. An unloaded stored ad is
                        // destroyed before the new load starts.
                        if (existingAd.isLoaded) {
                            handler.post(com.moloco.sdk.internal.unity_bridge.internal.a_2(callback, adUnitId, 0))
                            return Unit
                        }
                        existingAd.destroy()
                    }
                    val loadListener = com.moloco.sdk.internal.unity_bridge.internal.b_2(
                        bridge,
                        adUnitId,
                        newAd,
                        handler,
                        callback
                    )
                    // The captured e supplies the string passed to load. The listener receives the
                    // bridge, unit id, new ad, handler and callback.
                    newAd.load(e as String, loadListener)
                }
                return Unit
            }
            else -> {
                val frameSink = first as FrameSink
                val flags = IntMath.forceFlags(1)
                // The second argument is ignored here. The captured slot values render into the
                // frame sink using the flags from IntMath.forceFlags(1).
                SlotBinder.render(b as SlotState, c as SlotHandle, d as Float?, e as Float?, f as SlotListener, frameSink, flags)
                return Unit
            }
        }
    }
}
