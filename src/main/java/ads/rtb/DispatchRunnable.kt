/*
 * Runs one of many small deferred actions chosen by an integer code, which lets callers post a
 * single Runnable type with a target object and one argument. Codes 0–2 report a bid outcome to
 * the RTB banner, interstitial or rewarded adapter as loaded or failed. Codes 25 and 26 settle an
 * AdLoader's load state. The other codes forward video sizes, decoder counters, player messages,
 * clicks and listener events, or put a gate dialog in front of a video ad action. Each branch
 * casts target and argument to the types it expects, so the code and the pair of objects must be
 * chosen together.
 */
package ads.rtb

import ads2.BaseAdAdapter as AdAdapter
import valvabex.BrokenCreativeEvent
import valvabex.PrivacySheetParams
import ads.mediation.AdRequestError
import adError.AdErrorCode as AdLoadErrorType
import adview.AdController
import analyticsevents.AdLoadedEvent
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.media3.exoplayer.audio.AudioRendererEventListener.EventDispatcher as AudioEventBridge
import bid.BidOutcome
import clicks.AdClickEvent
import com.inmobi.ads.InMobiBanner
import com.ixtenix.engine.exception.EngineException
import com.ixtenix.felis.MainActivity
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter
import common.DispatchAction
import executors.ExecutorHolder
import androidx.media3.exoplayer.DecoderCounters
import android.app.Dialog
import androidx.core.util.Consumer
import gate.GateDialog
import inmobiresponse.BannerAdResponse
import js.JavascriptAdapter
import loadstate.AdLoader
import loadstate.DefaultLoadState
import app.logging2.Logger2
import androidx.media3.common.VideoSize
import mediation.MediationCallback
import mediation.MediationCallbackTask
import app.navigation.destinations.NavDestination as Destination
import app.navigation.destinations.NavigatorViewModels
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.PlayerMessage
import renderer.PlaybackController
import androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher as RendererEventDispatcher
import results.LoadFailure
import results.LoadSuccess
import scheduling.CallbackScheduler
import screens.ActivityHandler
import app.mraid.command.ScriptCommand
import serialization.Serializer
import state.StateHolder
import statemodel.StateValue
import androidx.media3.common.util.Log
import videoplayback.VideoEventForwarder
import videoview.ContextAction
import videoview.VideoAdView

/**
 * Runnable that performs one of several small tasks, selected by [taskType],
 * on [target] with [argument].
 */
class DispatchRunnable(
  val taskType: Int,
  val target: Any?,
  val argument: Any?,
) : Runnable {

  /**
   * Any code not matched below, such as 10, 14, 16 or 20, falls into the final else branch and is
   * treated as a VideoAdView click. A target or argument of the wrong type throws
   * ClassCastException at its cast.
   */
  override fun run() {
    when (taskType) {
      // With no error the banner adapter is told the ad loaded; otherwise the error fields are
      // copied into an AdRequestError. Cases 1 and 2 repeat this for the interstitial and rewarded
      // adapters.
      0 -> {
        val result = target as BidOutcome
        val loadError = result.error
        val dispatchable: AdAdapter = argument as RtbBannerAdapter
        if (loadError == null) {
          Logger2.getInstance().debug("Loaded ad for ${dispatchable.adAdapterId} and network: ${dispatchable.adNetworkName}")
          dispatchable.invokeAdLoaded()
        } else {
          Logger2.getInstance().debug("Load failed for ${dispatchable.adAdapterId} and network: ${dispatchable.adNetworkName}")
          val rawError = result.error
          // The error is non-null in this branch, so only a missing type falls back: an error
          // whose type is null is reported as NO_FILL, with its message, code and details passed
          // on unchanged.
          val code = rawError?.type ?: AdLoadErrorType.NO_FILL
          val errorCode = rawError?.errorCode
          val errorMessage = rawError?.errorMessage
          val description = rawError?.details
          // AdRequestError takes the message before the code, which is not the order the fields
          // are read above.
          dispatchable.invokeAdLoadFailed(AdRequestError(code, errorMessage, errorCode, description))
        }
      }
      1 -> {
        val result = target as BidOutcome
        val loadError = result.error
        val dispatchable: AdAdapter = argument as RtbInterstitialAdapter
        if (loadError == null) {
          Logger2.getInstance().debug("Loaded ad for ${dispatchable.adAdapterId} and network: ${dispatchable.adNetworkName}")
          dispatchable.invokeAdLoaded()
        } else {
          Logger2.getInstance().debug("Load failed for ${dispatchable.adAdapterId} and network: ${dispatchable.adNetworkName}")
          val rawError = result.error
          val code = rawError?.type ?: AdLoadErrorType.NO_FILL
          val errorCode = rawError?.errorCode
          val errorMessage = rawError?.errorMessage
          val description = rawError?.details
          dispatchable.invokeAdLoadFailed(AdRequestError(code, errorMessage, errorCode, description))
        }
      }
      2 -> {
        val result = target as BidOutcome
        val loadError = result.error
        val dispatchable: AdAdapter = argument as RtbRewardedAdapter
        if (loadError == null) {
          Logger2.getInstance().debug("Loaded ad for ${dispatchable.adAdapterId} and network: ${dispatchable.adNetworkName}")
          dispatchable.invokeAdLoaded()
        } else {
          Logger2.getInstance().debug("Load failed for ${dispatchable.adAdapterId} and network: ${dispatchable.adNetworkName}")
          val rawError = result.error
          val code = rawError?.type ?: AdLoadErrorType.NO_FILL
          val errorCode = rawError?.errorCode
          val errorMessage = rawError?.errorMessage
          val description = rawError?.details
          dispatchable.invokeAdLoadFailed(AdRequestError(code, errorMessage, errorCode, description))
        }
      }
      3 -> AdQualityViolationReporter.a(
        target as AdQualityViolationReporter, argument as String)
      4 -> {
        val jsAdapter = target as JavascriptAdapter
        // The executing flag is cleared before open is called, so open runs with the adapter not
        // marked as executing.
        jsAdapter.executing = false
        jsAdapter.open(argument as Uri)
      }
      5 -> MRAIDNativeFeatureProvider.b(
        target as MRAIDNativeFeatureProvider, argument as String)
      // Reaches the video listener through the forwarder's controller, which must be a
      // PlaybackController.
      6 -> ((target as VideoEventForwarder).controller as PlaybackController)
        .videoListener.onVideoSizeChanged(argument as VideoSize)
      7 -> (target as RendererEventDispatcher).videoSizeChanged(argument as VideoSize)
      8 -> (target as RendererEventDispatcher).disabled(argument as DecoderCounters)
      9 -> {
        val callback = argument as MediationCallback
        // The callback is not called here; it is wrapped in a MediationCallbackTask and handed to
        // the scheduler.
        val task = MediationCallbackTask(callback, 0)
        (target as CallbackScheduler).submit(task)
      }
      11 -> (target as ActivityHandler).handle(argument as Activity)
      12 -> {
        val message = target as String
        val args = argument as Array<String>
        // This branch only raises an EngineException, built from the message and the argument
        // array, on whichever thread runs it.
        throw EngineException.create(message, args)
      }
      13 -> {
        val activity = target as MainActivity
        // A boolean resource chooses between in-app navigation to the URL and the progress-dialog
        // path below.
        val useInAppPage = activity.resources.getBoolean(2131034137)
        val url = argument as String
        if (useInAppPage) {
          val navigator = NavigatorViewModels.obtainNavController(activity)
          val destination = Destination.UrlDestination(url, "Destination.DEFAULT_VALUE", false, true)
          navigator.navigate(destination, null)
        } else {
          val uri = Uri.parse(url)
          val dialog = Dialog(activity)
          dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
          val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleLarge)
          dialog.requestWindowFeature(1)
          dialog.setContentView(progressBar)
          // The dialog is not cancelable, so a back press cannot dismiss the spinner.
          dialog.setCancelable(false)
          dialog.setOwnerActivity(activity)
          // A failure to show is swallowed, so the follow-up task is still queued.
          try {
            dialog.show()
          } catch (e: Exception) {
            // Showing the progress dialog is best effort.
          }
          // The dialog, the parsed URI and the activity go to a DispatchTask with code 3, which
          // runs on ExecutorHolder's executor rather than inline.
          ExecutorHolder.executor.execute(DispatchTask(3, dialog, uri, activity))
        }
      }
      // A canceled message is dropped without being marked processed. A delivered message is
      // marked processed even if its handler throws.
      15 -> {
        val message = argument as PlayerMessage
        try {
          // Acquires the message's monitor before delivery.
          synchronized(message) {}
          if (message.isCanceled) return
          try {
            message.target.handleMessage(message.type, message.payload)
          } finally {
            message.markAsProcessed(true)
          }
        } catch (e: ExoPlaybackException) {
          Log.e("DispatchRunnable", "Unexpected error delivering message on external thread.", e)
          throw RuntimeException(e)
        }
      }
      // The cast is unchecked, and the consumer receives the argument as is, including null.
      17 -> (target as Consumer<Any?>).accept(argument)
      18 -> (target as StateHolder).update(argument as StateValue)
      19 -> (target as AudioEventBridge).disabled(argument as DecoderCounters)
      21 -> {
        // The script's result is discarded, because no result callback is passed.
        val script = (argument as ScriptCommand).getScript()
        (target as WebView).evaluateJavascript(script, null)
      }
      // Cases 22–24 forward click, broken-creative and privacy-sheet events to the controller's
      // listener; with no listener set they do nothing.
      22 -> {
        val ad = target as AdController
        ad.listener?.onAdClicked(ad, argument as AdClickEvent)
      }
      23 -> {
        val ad = target as AdController
        val brokenEvent = argument as BrokenCreativeEvent
        ad.listener?.onBrokenCreativeEvent(ad, brokenEvent)
      }
      24 -> {
        val ad = target as AdController
        val sheetParams = argument as PrivacySheetParams
        ad.listener?.onOpenPrivacySheet(ad, sheetParams)
      }
      // The succeeded flag lets the AdLoadedEvent and the listener fire at most once per load
      // state, but complete is called on every delivery.
      25 -> {
        val outerLoader = target as AdLoader
        val multiLoader = outerLoader.loadState as DefaultLoadState
        if (!multiLoader.succeeded) {
          multiLoader.succeeded = true
          if (multiLoader.loadListener != null) {
            val session = outerLoader.session
            val tracker = multiLoader.environment.eventTracker
            val adUnits = session.adUnits
            val elapsedTime = session.elapsedTime()
            val result = argument as LoadSuccess
            val serializedData = Serializer.serialize(result.data)
            val timeout = session.timeout
            // Duration is the session end time minus its start time; for example, 1500 − 1200
            // gives 300.
            val duration: Long? = session.endTime() - session.startTime()
            val adUnitId = outerLoader.id
            val networkId = session.networkId
            val requestTime = session.requestTime
            val requestId = result.requestId
            // The loaded event is tracked before the listener is told, and the data is serialized
            // separately for each.
            tracker.track(AdLoadedEvent(adUnits, adUnitId, elapsedTime, serializedData,
              networkId, requestTime, timeout, duration, requestId))
            multiLoader.loadListener.onLoaded(outerLoader, Serializer.serialize(result.data))
          }
        }
        outerLoader.complete()
      }
      // In a multi-load session every failure reaches the error listener under the lock, and the
      // loader is not completed here. Otherwise only the first failure is reported, guarded by the
      // failed flag, and complete runs every time.
      26 -> {
        val result = argument as LoadFailure
        val outerLoader = target as AdLoader
        val session = outerLoader.session
        // A null session counts as single-load.
        val isMulti = session != null && session.isMultiLoad
        val state = outerLoader.loadState
        if (isMulti) {
          val ikBLoader = state as DefaultLoadState
          val lock = ikBLoader.lock
          lock.lock()
          try {
            ikBLoader.errorListener?.onError(outerLoader, result)
          } finally {
            lock.unlock()
          }
        } else {
          val ikBLoader = state as DefaultLoadState
          if (!ikBLoader.failed) {
            // The flag is set before the listener is called, so any later failure finds it set and
            // skips the listener.
            ikBLoader.failed = true
            // Notifies the error listener while holding the lock.
            val lock = ikBLoader.lock
            lock.lock()
            try {
              ikBLoader.errorListener?.onError(outerLoader, result)
            } finally {
              lock.unlock()
            }
          }
          outerLoader.complete()
        }
      }
      27 -> InMobiBanner.a(target as InMobiBanner, argument as BannerAdResponse)
      // With the gate off, a ContextAction for the context runs at once. With the gate on, any
      // open gate dialog is closed and replaced by a new one that runs the action only once the
      // gate is passed.
      28 -> {
        val view = target as VideoAdView
        val context = argument as Context
        val action = ContextAction(context, 0)
        if (view.gateEnabled) {
          val viewContext = view.context
          view.gateDialog?.close()
          val dialog = GateDialog()
          view.gateDialog = dialog
          dialog.onPassed = action
          dialog.show(viewContext)
        } else {
          action.invoke()
        }
      }
      else -> {
        // The URL goes straight to handleClick only when the gate is off and the creative is
        // absent or its g is false. Otherwise a gate dialog is shown, and its onPassed is a
        // DispatchAction with code 11 that carries the view and the URL.
        val view = target as VideoAdView
        val ad = view.ad
        val url = argument as String
        val creative = ad?.s
        if ((creative == null || !creative.g) && !view.gateEnabled) {
          view.handleClick(url)
          return
        }
        val viewContext = view.context
        val action = DispatchAction(11, view, url)
        // Closing the previous dialog first leaves the view holding only one gate dialog.
        view.gateDialog?.close()
        val dialog = GateDialog()
        view.gateDialog = dialog
        dialog.onPassed = action
        dialog.show(viewContext)
      }
    }
  }
}
