/*
 * Casts context to the type its opcode expects and runs one short action on it. Opcodes 0 to 28
 * each have a branch, and every other value falls into the AppLovinFullscreenActivity branch. A
 * context of the wrong type for its opcode fails with ClassCastException when run. Many branches
 * only forward to one method of the cast object; the rest release held resources, count down a
 * tracker, report an ad load result or send lifecycle events.
 */
package app.ui.dialog

import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.c0_2
import androidx.room.q0_2
import androidx.webkit.WebViewCompat
import app.ads.dispatch.ClickableTarget
import app.aderror.AdError2
import app.aderror.AdErrorCode
import app.adunit.AdUnitApi
import app.adunit.AdUnitRequest
import app.animation.AnimationConsumer
import app.bidmachine.BidMachineNetworkAdapter
import app.bidmachine.BidMachineViewAdapter
import app.bridge2.ImageViewHelper
import app.bridge2.StateReceiver
import app.bridge2.TaggedHolder
import app.buildinfo.AppInfoProvider
import app.consumer.ResultConsumer
import app.countdown.CountdownTracker
import app.deferred.DeferredAction
import app.di.Injector
import app.environment.DefaultEnvironmentInfo
import app.errors.ErrorReporter
import app.fetch.JsonFetchBlock
import app.loader.JsonResultHandler
import app.refresh.RefreshTask
import app.rewarded.RewardedShowTask
import app.rtb4.RtbFullscreenAd
import app.rtb4.RtbNativeAd
import app.rtb4.RtbRewardedAd
import app.smaato.ModuleConsumer
import app.snapshot.ListSnapshot
import app.tasks.PairedRunnable
import app.util2.AppUtils
import app.vast.VastViewHolder
import app.vastui.ElementPresenter
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.bugsnag.android.ndk.NativeBridge
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.renlarix.sdk.omid.viewtree.ViewTreeInspector
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor
import com.smaato.sdk.video.vast.model.VastBeaconEvent
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl
import com.smaato.sdk.video.vast.widget.element.VastElementView
import org.json.JSONException
import org.json.JSONObject
import rtb2.RtbAdapter
import sdk.adapter.CallbackAdapter

/**
 * Runs one of several small tasks on [context], chosen by [opcode].
 */
class DispatchRunnable(@JvmField val context: Any, @JvmField val opcode: Int) : Runnable {

    override fun run() {
        when (opcode) {
            0 -> {
                (context as ProgressBar).invalidate()
            }
            1 -> {
                val callback = context as JsonResultHandler
                // The result of e_2.J is taken as a nullable String and parsed; a null string or
                // any JSONException leaves jsonObject null, and then nothing is posted. Only a
                // parsed object reaches the handler, on the main thread, through PairedRunnable
                // with opcode 23.
                val jsonObject = try {
                    (e_2.J(JsonFetchBlock(2, null)) as String?)?.let { JSONObject(it) }
                } catch (e: JSONException) {
                    null
                }
                if (jsonObject != null) {
                    AppUtils.runOnMainThread(PairedRunnable(23, callback, jsonObject))
                }
            }
            2 -> {
                ((context as TaggedHolder<*>).second as StateReceiver).update(true)
            }
            3 -> {
                val imageViewHelper = context as ImageViewHelper
                // The pending image is applied only while isDetached is false.
                if (!imageViewHelper.isDetached) {
                    imageViewHelper.applyImage(imageViewHelper.pendingImage)
                }
            }
            4 -> {
                (context as RewardedShowTask).adapter.rewardedAdDelegate.showAd()
            }
            5 -> {
                DeferredAction.execute(context as DeferredAction)
            }
            6 -> {
                // The surface is first detached from every listener's renderer, and only then are
                // the SurfaceTexture and surface released. Both fields are then cleared, so a
                // second run finds nulls and does nothing.
                val textureView = context as ClickableTarget
                val subtitleLayout = textureView.surface
                if (subtitleLayout != null) {
                    for (renderer in textureView.listeners) {
                        renderer.renderer.setOutputSurface(null)
                    }
                }
                val surfaceTexture = textureView.surfaceTexture
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (null != subtitleLayout) {
                    subtitleLayout.release()
                }
                textureView.surfaceTexture = null
                textureView.surface = null
            }
            7 -> {
                (context as RefreshTask).execute()
            }
            8 -> {
                (context as NativeBridge).refreshSymbolTable()
            }
            9 -> {
                LevelPlayNativeAd.c(context as LevelPlayNativeAd)
            }
            10 -> {
                val adapter = context as BidMachineNetworkAdapter
                // A throw from destroy is reported instead of propagated, and mraidView is cleared
                // in every case, so the adapter does not keep the view after this branch.
                try {
                    val mraidView = adapter.mraidView
                    mraidView?.destroy()
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
                adapter.mraidView = null
            }
            11 -> {
                // Same pattern as opcode 10, for adView.
                val adapter = context as BidMachineViewAdapter
                try {
                    val adView = adapter.adView
                    adView?.destroy()
                } catch (e: Throwable) {
                    ErrorReporter.report(e)
                }
                adapter.adView = null
            }
            12 -> {
                (context as MraidInteractor).handleVisibilityParamsCheck()
            }
            13 -> {
                val adUnitRequest = context as AdUnitRequest
                // A new AdUnitApi service comes from the injected api factory on each run. The URL
                // is baseUrl with each parameter appended after "&" and none after "?". The
                // response goes to CallbackAdapter with the request and opcode 27.
                val configService = Injector.getComponent().apiFactory().create(AdUnitApi::class.java) as AdUnitApi
                val executor = adUnitRequest.baseUrl
                val environmentInfo = AppInfoProvider.environmentInfo() as DefaultEnvironmentInfo
                val builder = StringBuilder(executor)
                    .append("&uid=").append(environmentInfo.getUid())
                    .append("&platform=").append(environmentInfo.getPlatform2())
                    .append("&appId=").append(environmentInfo.lazyAppId.value)
                    .append("&v=").append(environmentInfo.getAdvertisingId())
                    .append("&lv=34.4.0")
                    .append("&rts=0")
                    .append("&plv=34.4.0")
                    .append("&f=iC")
                AppInfoProvider.environmentInfo()
                AppInfoProvider.environmentInfo()
                configService.request(builder.toString()).enqueue(CallbackAdapter(adUnitRequest, 27))
            }
            14 -> {
                val holder = context as VastViewHolder
                // The view is cleared after t() is called, so a repeated run skips the call.
                val vastView = holder.vastView
                vastView?.t()
                holder.vastView = null
            }
            15 -> {
                val uri = WebViewCompat.a
                val result = RtbAdapter(4)
                (context as WebViewCompat.WebViewStartUpCallback).onSuccess(result)
            }
            16 -> {
                ApsInterstitialActivity.b(context as ApsInterstitialActivity)
            }
            17 -> {
                val tracker = context as CountdownTracker
                // Under tracker.lock, each run lowers remaining by one unless finished is set.
                // Exactly 0 calls complete(), and below 0 stores an IllegalStateException in
                // failure instead. Example: remaining 1 becomes 0 and completes; another run with
                // finished still false gives -1 and records the failure. The inner synchronized on
                // the same lock re-enters without blocking, since JVM monitors are reentrant.
                synchronized(tracker.lock) {
                    if (!tracker.finished) {
                        tracker.remaining -= 1L
                        val remaining = tracker.remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val e = IllegalStateException()
                                synchronized(tracker.lock) {
                                    tracker.failure = e
                                }
                            } else {
                                tracker.complete()
                            }
                        }
                    }
                }
            }
            18 -> {
                val player = context as com.smaato.sdk.video.vast.vastplayer.a_2
                player.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION)
                Objects.onNotNull(player.c.get() as VastVideoPlayer.EventListener?, ModuleConsumer(7))
            }
            19 -> {
                ViewTreeInspector.a(context as ViewTreeInspector)
            }
            20 -> {
                val emptyList = wr.y_2.a
                val snapshot = ListSnapshot(emptyList)
                (context as ResultConsumer).accept(snapshot)
            }
            21 -> {
                val rtbFullscreenAd = context as RtbFullscreenAd
                // A bid result without an error counts as loaded. Any error is reported as NO_FILL
                // with its message, network name and details kept. Opcodes 22 and 23 do the same
                // for rewarded and native ads.
                val error = rtbFullscreenAd.bidResult.error
                if (error == null) {
                    rtbFullscreenAd.notifyLoaded()
                } else {
                    rtbFullscreenAd.notifyFailed(AdError2(AdErrorCode.NO_FILL, error.message, error.networkName, error.details))
                }
            }
            22 -> {
                val rtbRewardedAd = context as RtbRewardedAd
                val error = rtbRewardedAd.bidResult.error
                if (error == null) {
                    rtbRewardedAd.notifyLoaded()
                } else {
                    rtbRewardedAd.notifyFailed(AdError2(AdErrorCode.NO_FILL, error.message, error.networkName, error.details))
                }
            }
            23 -> {
                val rtbNativeAd = context as RtbNativeAd
                val error = rtbNativeAd.bidResult.error
                if (error == null) {
                    rtbNativeAd.notifyLoaded()
                } else {
                    rtbNativeAd.notifyFailed(AdError2(AdErrorCode.NO_FILL, error.message, error.networkName, error.details))
                }
            }
            24 -> {
                // Sends the delayed pause and, once nothing is started any more, the stop event
                val owner = context as c0_2
                val resumedCount = owner.b
                val registry: LifecycleRegistry = owner.f
                // ON_PAUSE is sent only when b is 0, and it sets c. ON_STOP needs a to be 0 and c
                // true, so when b and a are both 0, one run sends pause and then stop, in that
                // order.
                if (resumedCount == 0) {
                    owner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            25 -> {
                q0_2.`_access$invalidated`(context as q0_2)
            }
            26 -> {
                VastElementPresenterImpl.c(context as VastElementPresenterImpl)
            }
            27 -> {
                VastElementView.e(context as VastElementView)
            }
            28 -> {
                val presenter = context as ElementPresenter
                presenter.shown = false
                val view = presenter.view
                val animationHelper = presenter.animationHelper
                // A null animationHelper fails here with NullPointerException after shown is
                // already false, while a null view is skipped by onNotNull and gets no
                // AnimationConsumer.
                java.util.Objects.requireNonNull(animationHelper)
                Objects.onNotNull(view, AnimationConsumer(animationHelper, 27))
            }
            else -> {
                // Every opcode outside 0 to 28, negative ones included, lands here, so context
                // must then be an AppLovinFullscreenActivity or the cast throws.
                AppLovinFullscreenActivity.d(context as AppLovinFullscreenActivity)
            }
        }
    }
}
