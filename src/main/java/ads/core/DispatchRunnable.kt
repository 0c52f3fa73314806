/*
 * Runs one deferred action on a target with a boolean flag, and kind picks the action. Three kinds
 * turn skip-silence on or off on an audio player and notify its listeners only when the value
 * changes. One reports an ad dismissal at most once and may then clean up the adapter, and another
 * applies the flag as ad view visibility. The remaining kinds pass the target and flag on to
 * static helpers. All fields are fixed at construction, so each run of an instance repeats the
 * same action.
 */
package ads.core

import adcall.ShowCallbackBridge
import ads2.BaseAdAdapter
import android.content.Context
import android.webkit.WebView
import app.bidmachine.BidMachineNetworkAdapter
import com.applovin.impl.q4
import com.applovin.impl.t8
import com.elvelin.sirius.api.AdParams
import com.inmobi.media.kh_2
import com.ironsource.j9
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView
import exoaudio.ExoAudioEventDispatcher
import exoutil.ExoUtil
import app.telemetry.lifecycle.EventSink
import app.logging2.Logger2
import mediaplayback.BooleanListenerEvent
import ads.mediation.AdType2
import mediautil.MediaUtil
import playeraudio.PlayerAudioEventDispatcher
import playerutil.PlayerUtil
import support.ErrorReporter
import app.telemetry.AdLifecycleEvents
import telemetry.LifecycleTelemetry

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val bits: Boolean,
) : Runnable
{
    override fun run()
    {
        val bits = this.bits
        val target = this.target
        when (this.kind)
        {
            // Kinds 0, 9 and the fallback differ only in dispatcher type and in the second
            // BooleanListenerEvent argument (1, 5 and 7); each sends event 23.
            0 ->
            {
                val targetInstance = target as MediaAudioEventDispatcher
                val wasEnabled = MediaUtil.sdkInt
                val player = targetInstance.listener.player
                // Comparing first means a run with the flag already in place sends no event.
                if (player.skipSilenceEnabled != bits)
                {
                    player.skipSilenceEnabled = bits
                    val currentState2 = BooleanListenerEvent(bits, 1)
                    player.listeners.sendEvent(23, currentState2)
                }
            }

            // Kinds 1 and 4 through 8 pass the target, cast to a nullable type, and the flag
            // unchanged.
            1 -> kh_2.a(target as Context?, bits)

            2 ->
            {
                // In this kind, bits decides whether the adapter is cleaned up after the dismissal
                // is handled.
                val baseAdAdapter = target as BaseAdAdapter
                val showCallback = baseAdAdapter.callbackDispatcher as LifecycleTelemetry
                Logger2.get().log("AdAdapter = ${baseAdAdapter.adAdapterId}")

                when
                {
                    // revenueSent acts as a once-only guard: the first run sets it, and later runs
                    // only log.
                    showCallback.revenueSent ->
                    {
                        Logger2.get().log("Ad already dismissed, ignore others.")
                    }
                    else ->
                    {
                        showCallback.revenueSent = true
                        val adCallback = showCallback.showCallback
                        when
                        {
                            adCallback != null ->
                            {
                                val response = baseAdAdapter.response
                                if (response != null)
                                {
                                    // Track the closure event
                                    val adType = response.details.adType
                                    // Banner and MREC ads get no close event. For other types the
                                    // event carries the response end time minus its start time, so
                                    // 1500 and 9500 give 8000.
                                    if (adType != AdType2.BANNER && adType != AdType2.MREC)
                                    {
                                        val eventTracker = showCallback.appServices.eventTracker
                                        val event = AdLifecycleEvents.adapterLifecycleEvent(
                                            "adp-ad-closed",
                                            baseAdAdapter,
                                            response.endTime() - response.startTime(),
                                        )
                                        (eventTracker as EventSink).track(event)
                                    }
                                }

                                // Log the ad dismissed event
                                val showCallback2 = showCallback.showCallback
                                // The callback is read again, so a null here skips only the
                                // dismissal notice and not a close event already tracked.
                                when
                                {
                                    (showCallback2 != null) ->
                                    {
                                        ShowCallbackBridge.log(baseAdAdapter, "adDismissed")
                                        val adInfo = baseAdAdapter.createAdInfo()
                                        val ad2 = AdParams.fromAdapter(baseAdAdapter)
                                        showCallback2.sink.onAdDismissed(adInfo, ad2)
                                    }
                                }
                            }
                            else ->
                            {
                                Logger2.get().log("adAdapterShowCallback = null")
                            }
                        }
                    }
                }
                // Cleanup follows the flag alone, whether or not a dismissal was reported in this
                // run.
                if (bits)
                {
                    baseAdAdapter.cleanup()
                }
            }

            3 ->
            {
                val bidMachineNetworkAdapter = target as BidMachineNetworkAdapter
                try
                {
                    // Nothing happens without an ad process. Without a presenter, the controller
                    // refreshes visibility itself.
                    val mraidView = bidMachineNetworkAdapter.adProcess
                    if (mraidView != null)
                    {
                        val adState = mraidView.controller
                        adState.visible = bits
                        val presenterState = adState.presenter
                        if (presenterState != null)
                        {
                            val propertyBuilder = presenterState.tracker
                            // The tracker resumes when visible and pauses otherwise; the presenter
                            // is told only while its active flag is set.
                            if (bits)
                            {
                                propertyBuilder.resume()
                            }
                            else
                            {
                                propertyBuilder.pause()
                            }
                            if (presenterState.active.get())
                            {
                                presenterState.setVisible(bits)
                            }
                        }
                        else
                        {
                            adState.refreshVisibility()
                        }
                    }
                } catch (throwable: Throwable)
                {
                    // Any throwable, errors included, is reported and not rethrown, so run returns
                    // normally.
                    ErrorReporter.report(throwable)
                }
            }

            4 -> VastVideoAdPlayerView.c(target as VastVideoAdPlayerView?, bits)

            5 -> q4.k(target as q4?, bits)

            6 -> t8.c(target as WebView?, bits)

            7 -> j9.b(target as j9?, bits)

            8 -> com.mbridge.msdk.system.a_2.c(target as com.mbridge.msdk.system.a_2?, bits)

            9 ->
            {
                val dispatcher = target as ExoAudioEventDispatcher
                val deviceInfo = ExoUtil.deviceInfo
                val videoRendererEventListener = dispatcher.listener.player
                if (videoRendererEventListener.skipSilenceEnabled != bits)
                {
                    videoRendererEventListener.skipSilenceEnabled = bits
                    val listenerBase = BooleanListenerEvent(bits, 5)
                    videoRendererEventListener.listeners.sendEvent(23, listenerBase)
                }
            }

            else ->
            {
                val dispatcher = target as PlayerAudioEventDispatcher
                val sdkInt = PlayerUtil.sdkInt
                val audioRendererEventListener = dispatcher.listener.player
                if (audioRendererEventListener.skipSilenceEnabled != bits)
                {
                    audioRendererEventListener.skipSilenceEnabled = bits
                    val listenerBase = BooleanListenerEvent(bits, 7)
                    audioRendererEventListener.listeners.sendEvent(23, listenerBase)
                }
            }
        }
    }
}
