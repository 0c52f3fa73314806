/*
 * Packs many small callbacks into one function class. The constructor's kind picks a branch,
 * firstArg and secondArg carry values captured when the callback was made, and p1 is the argument
 * supplied at call time. Each branch casts these three to the types it expects, so a kind paired
 * with arguments of other types fails with ClassCastException when invoked, not when built. Kind
 * 26 builds a kind-27 instance to defer a banner load, and any kind outside 0 to 28 runs the
 * rewarded branch. Most branches return Unit; kind 8 returns a View and kind 23 returns what
 * DbUtils.changedRowCount gives.
 */
package app.support2

import garderex.GardeRex
import adrequest.AdUnitRequest
import admob.AdMobBannerAdapter
import admob.AdmobRequs
import admob.MrecAdapter
import admob.MrecCallback
import admob.mediation.BannerAdapter
import admob.mediation.InterstitialAdapter
import admob.mediation.RewardedAdapter
import ads.loader.RequestContract
import ads.mediation.AdapterParameters
import ads.webview.MraidWebView
import android.content.Context
import android.view.View
import android.webkit.WebView
import app.analytics.event.NavidadAdShowEvent
import app.core.Closeables
import app.mediation.block.MediationBlock
import app.mraid.command.CloseCommand
import app.mraid.command.CustomCloseCommand
import app.mraid.command.ExpandCommand
import app.mraid.command.JsCommand
import app.mraid.command.OpenCommand
import app.mraid.command.RewardGrantedCommand
import app.mraid.command.UnloadCommand
import app.mraid.event.CustomCloseEvent
import app.mraid.event.ExpandEvent
import app.mraid.event.OpenEvent
import app.mraid.event.RewardEvent
import app.mraid.event.UnloadEvent
import app.res.SupportSqliteDb
import app.sdkutil.SdkUtils
import app.uri.UriActionHandler
import banner.BannerAdRequest
import banner.BannerAdSize
import banner.BannerAdView
import callbacks.BannerAdCallback
import channels.ProducerChannel
import com.moloco.sdk.publisher.createAdInfo
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockStarted
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.FullscreenRendererConfig
import constraints.ConstraintsState
import convert.StatusConverters
import dbutil.DbUtils
import age.signals.DelegatingListener
import dispatch.IoDispatcher
import geometry.Offsets
import json.JsonMapper
import kotlinx.coroutines.Job
import layout.NodeCoordinates
import layout.Positions
import listeners.ListenerBridge
import rewarded.RewardedAdHandle
import runtime.StateHolder
import app.mediation.headerbidding.BidSignalsCollector
import sync.OwnedWaiter
import sync.OwnerLock
import workdata.PayloadSerializer
import workdata.WorkPayload
import workdata.WorkStatus
import workdb.IdentityDao
import workdb.IdentityRow
import workdb.LabelDao
import workdb.LabelRow
import workdb.LinkDao
import workdb.LinkRow
import workdb.MarkerDao
import workdb.MarkerRow
import workdb.ProgressDao
import workdb.ProgressRow
import workdb.SettingDao
import workdb.SettingRow
import workdb.TagDao
import workdb.TagRow
import java.lang.ref.WeakReference

/**
 * All three properties are read-only, so one instance always runs the same branch with the same
 * captured context.
 */
class DispatchingLambda(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : (Any?) -> Any? {

    /**
     * Casts to function types and generic types are unchecked at runtime, so a wrong lambda shape
     * only fails later, when it is called.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val holder = firstArg as MapHolder
                val key = secondArg as Key
                val value = p1 as ValueHolder<*>
                // Flagged values are stored, all others drop the entry.
                synchronized(holder.lock) {
                    // Holding holder.lock makes the put or remove atomic for other code locking
                    // the same object; put replaces any earlier value stored for the key.
                    if (value.isFlagged) {
                        holder.entries.put(key, value)
                    } else {
                        holder.entries.remove(key)
                    }
                }
                Unit
            }
            1 -> {
                val block = p1 as MediationBlock
                val selector = firstArg as GardeRex
                val services = selector.services
                // Without services nothing is tracked, and the block start is skipped silently.
                if (services != null) {
                    val tracker = services.eventTracker
                    val request = secondArg as AdUnitRequest
                    val adUnit = request.adUnit
                    val selectorId = selector.getSelectorId().id
                    val index = block.index
                    val blockId = block.blockName
                    // The selector id is the only value serialized into the event's JSON payload.
                    val json: String = JsonMapper.get().toJson(
                        AdSelectionBlockStarted.JsonData::class.java,
                        AdSelectionBlockStarted.JsonData(selectorId)
                    )
                    // Arguments in order: two fixed strings, ad unit id, block name, session id,
                    // block index, null, the JSON built above, null and true.
                    val event = NavidadAdShowEvent(
                        "ad-selection-block-started",
                        "navidad-debug",
                        adUnit.id,
                        blockId,
                        request.sessionId,
                        index,
                        null,
                        json,
                        null,
                        true
                    )
                    tracker.trackEvent(event)
                }
                Unit
            }
            2 -> {
                ListenerBridge.deliver(firstArg as DelegatingListener, secondArg as ListenerBridge, p1 as List<*>)
                Unit
            }
            // Builds ad info from a field of secondArg and passes it to onRewardedVideoCompleted
            // on firstArg.
            3 -> {
                (firstArg as com.moloco.sdk.internal.publisher.m_2).onRewardedVideoCompleted(
                    (secondArg as com.moloco.sdk.internal.publisher.k).b
                        .createAdInfo()
                )
                Unit
            }
            4 -> {
                val stateMachine = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l_2
                val helper = firstArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0_2
                val stateFlow = helper.h
                // Three specific values only set the value of the helper's field h to true. Every
                // other value goes to the optional listener, so with a null listener those values
                // have no effect.
                if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.h_2.a) {
                    stateFlow.value = true
                } else if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2.a) {
                    stateFlow.value = true
                } else if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.e_2.a) {
                    stateFlow.value = true
                } else {
                    // Matched values call listener methods a, b or j. Two further values are
                    // accepted with no action, and any value matched by no branch throws
                    // NoWhenBranchMatchedException.
                    val listener = secondArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.C_2?
                    if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.j_2.a) {
                        listener?.a(true)
                    } else if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k.a) {
                        listener?.a()
                    } else if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2.a) {
                        listener?.a(false)
                    } else if (stateMachine == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.a) {
                        listener?.b()
                    } else if (stateMachine is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.g_2) {
                        listener?.j(stateMachine.a)
                    } else if (stateMachine != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.i_2.a &&
                        stateMachine != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.f_2.a
                    ) {
                        throw NoWhenBranchMatchedException()
                    }
                }
                Unit
            }
            5 -> {
                // The no-argument callback always runs before the URL is handed to the optional
                // second callback; when secondArg is null only the first runs.
                val url = p1 as String
                (firstArg as () -> Any?).invoke()
                (secondArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.n_2?)?.a(url)
                Unit
            }
            6 -> {
                // The holder is updated before the callback runs, so anything the callback reads
                // from the holder already sees newState.
                val newState = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (secondArg as StateHolder).value = newState
                (firstArg as (Any?) -> Any?).invoke(newState)
                Unit
            }
            7 -> {
                val rootNode = p1 as NodeCoordinates
                val currentState = firstArg as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val buttonType = currentState.a

                // Each coordinate is the root offset in pixels, truncated to Int and then
                // converted to dp; the offset is computed once per axis.
                val positionXDp: Float = SdkUtils.pxToDp(Offsets.x(Positions.rootOffset(rootNode)).toInt())
                val positionYDp: Float = SdkUtils.pxToDp(Offsets.y(Positions.rootOffset(rootNode)).toInt())
                val panelSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(
                    positionXDp,
                    positionYDp
                )
                // The packed size holds the width in the high 32 bits and the height in the low 32 bits.
                val l: Long = rootNode.size
                // Example: a size packed from width 300 and height 250 keeps 250 in its low 32
                // bits and yields 300 after the shift; each is then converted to dp.
                val heightDp: Float = SdkUtils.pxToDp((l and 0xFFFFFFFFL).toInt())
                val widthDp: Float = SdkUtils.pxToDp((rootNode.size shr 32).toInt())
                val containerSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2(
                    widthDp,
                    heightDp
                )
                val updatedState = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2(
                    buttonType,
                    panelSize,
                    containerSize
                )
                // The callback is skipped while either dimension is zero or negative, and when the
                // rebuilt state equals the current one by equals, so an unchanged layout raises no
                // update.
                if (heightDp > 0.0f && widthDp > 0.0f && updatedState != currentState) {
                    (secondArg as (Any?) -> Any?).invoke(updatedState)
                }
                Unit
            }
            8 -> {
                // Unlike most branches this returns the built view; a factory result that is
                // neither null nor a View throws ClassCastException.
                val context = p1 as Context
                (firstArg as (Context, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2) -> Any?)
                    .invoke(context, secondArg as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2)
                    as View?
            }
            // Passes secondArg to removeCallbacks on the dispatcher's handler, so its pending runs
            // there are dropped.
            9 -> {
                (firstArg as IoDispatcher).handler.removeCallbacks(
                    secondArg as com.unity3d.ironsourceads.internal.services.c_2
                )
                Unit
            }
            10 -> {
                // The captured job is cancelled first and the new constraints state is emitted
                // afterwards, on every call.
                val message = p1 as ConstraintsState
                (firstArg as Job).cancel()
                (secondArg as ProducerChannel).emit(message)
                Unit
            }
            11 -> {
                val delay = (firstArg as FullscreenRendererConfig).options.closeDelay
                // A null closeDelay launches nothing; otherwise the activity starts its coroutine
                // with that delay and a null second argument.
                if (delay != null) {
                    (secondArg as FullscreenRendererActivity)
                        .launchCoroutine(delay, null)
                }
                Unit
            }
            12 -> {
                val adapter = firstArg as AdMobBannerAdapter
                val loadAd = secondArg as (BannerAdView, AdmobRequs) -> Any?
                val adView = p1 as BannerAdView
                // With no listener left there is nobody to report to, so the fresh view is
                // destroyed instead of being kept.
                if (adapter.listener == null) {
                    adView.destroy()
                } else {
                    adapter.loadedAd = adView
                    // The adapter keeps the view in loadedAd, but the request holds the adapter
                    // only through a WeakReference, so a pending load does not keep the adapter
                    // reachable on its own.
                    loadAd.invoke(adView, AdmobRequs(WeakReference(adapter)))
                }
                Unit
            }
            13 -> {
                val signals = p1 as String?
                val signalMap: Map<String, Any?> = if (signals != null && !signals.isBlank()) {
                    val size = firstArg as BannerAdSize?
                    if (size == null) {
                        mapOf("gdem_signals" to signals)
                    } else {
                        mapOf(
                            "gdem_signals" to signals,
                            "banner_w" to size.width,
                            "banner_h" to size.height
                        )
                    }
                } else {
                    emptyMap()
                }
                // The answer is sent in every case, including with the empty map.
                BidSignalsCollector.requestSignalsAnswer(
                    (secondArg as androidx.lifecycle.b_2).a,
                    signalMap
                )
                Unit
            }
            14 -> {
                val adapter = firstArg as MrecAdapter
                val request = secondArg as BannerAdRequest
                val adView = p1 as BannerAdView
                // Same rule as kind 12, but here the view loads the request itself, with an
                // MrecCallback that holds the adapter weakly.
                if (adapter.listener == null) {
                    adView.destroy()
                } else {
                    adapter.loadedAd = adView
                    adView.loadAd(
                        request,
                        MrecCallback(WeakReference(adapter))
                    )
                }
                Unit
            }
            15 -> {
                // Unlocks firstArg for the owner recorded in the waiter.
                val owner = (secondArg as OwnedWaiter).owner
                (firstArg as OwnerLock).unlock(owner)
                Unit
            }
            16 -> {
                val sdkMessage = p1 as JsCommand
                val webView = firstArg as MraidWebView
                // Every command is logged on arrival; unrecognized commands are logged a second
                // time in the else branch.
                MraidWebView.log("inboundCommand: $sdkMessage")
                val receiver = webView.receiver
                if (sdkMessage is OpenCommand) {
                    receiver.dispatch(OpenEvent)
                    // Prefers the context found from the WebView and falls back to the app context
                    // when none is found; openExternally is passed through to openUri.
                    val activity = Closeables.findContext(secondArg as WebView)
                        ?: webView.appContext
                    UriActionHandler.openUri(
                        activity,
                        sdkMessage.url,
                        webView.rendererSettings.openExternally
                    )
                } else if (sdkMessage is CloseCommand) {
                    // Close dispatches no event and only runs the optional bridge, so a null
                    // bridge makes it a no-op.
                    webView.viewBridge?.invoke()
                } else if (sdkMessage is UnloadCommand) {
                    receiver.dispatch(UnloadEvent)
                    webView.webView?.invoke()
                } else if (sdkMessage is CustomCloseCommand) {
                    receiver.dispatch(CustomCloseEvent)
                } else if (sdkMessage is ExpandCommand) {
                    receiver.dispatch(ExpandEvent)
                } else if (sdkMessage is RewardGrantedCommand) {
                    receiver.dispatch(RewardEvent)
                    webView.actionBridge?.invoke()
                } else {
                    MraidWebView.log(sdkMessage.toString())
                }
                Unit
            }
            17 -> {
                // Inserts the captured row through the DAO's insert adapter, on the database
                // supplied at call time. Kinds 18 to 21, 24 and 25 do the same for their own DAO
                // and row types.
                val database = p1 as SupportSqliteDb
                (firstArg as LinkDao).insertAdapter.insert(database, secondArg as LinkRow)
                Unit
            }
            18 -> {
                val database = p1 as SupportSqliteDb
                (firstArg as SettingDao).insertAdapter.insert(database, secondArg as SettingRow)
                Unit
            }
            19 -> {
                val database = p1 as SupportSqliteDb
                (firstArg as IdentityDao).insertAdapter.insert(database, secondArg as IdentityRow)
                Unit
            }
            20 -> {
                val database = p1 as SupportSqliteDb
                (firstArg as LabelDao).insertAdapter.insert(database, secondArg as LabelRow)
                Unit
            }
            21 -> {
                val database = p1 as SupportSqliteDb
                (firstArg as MarkerDao).insertAdapter.insert(database, secondArg as MarkerRow)
                Unit
            }
            22 -> {
                val payload = firstArg as WorkPayload
                val id = secondArg as String
                val database = p1 as SupportSqliteDb
                // Parameters are 1-based: the serialized payload fills output and id selects the
                // row. An id that matches no row updates nothing.
                val binding = database.prepare("UPDATE workspec SET output=? WHERE id=?")
                // The finally block closes the statement even when binding or step throws.
                try {
                    binding.bindBlob(1, PayloadSerializer.toBytes(payload))
                    binding.bindText(2, id)
                    binding.step()
                } finally {
                    binding.close()
                }
                Unit
            }
            23 -> {
                val status = firstArg as WorkStatus
                val id = secondArg as String
                val database = p1 as SupportSqliteDb
                val binding = database.prepare("UPDATE workspec SET state=? WHERE id=?")
                // The try block is the branch's value, so this kind returns
                // DbUtils.changedRowCount's result rather than Unit. The status is stored as its
                // numeric code.
                try {
                    binding.bindLong(1, StatusConverters.toCode(status))
                    binding.bindText(2, id)
                    binding.step()
                    DbUtils.changedRowCount(database)
                } finally {
                    binding.close()
                }
            }
            24 -> {
                val database = p1 as SupportSqliteDb
                (firstArg as ProgressDao).insertAdapter.insert(database, secondArg as ProgressRow)
                Unit
            }
            25 -> {
                val database = p1 as SupportSqliteDb
                (firstArg as TagDao).insertAdapter.insert(database, secondArg as TagRow)
                Unit
            }
            26 -> {
                val ad = p1 as BannerAdView
                val request = secondArg as BannerAdRequest
                // The kind-27 instance captures the view and the request, so the adapter can start
                // the load later by invoking it with a BannerAdCallback.
                val newAdView = DispatchingLambda(
                    27,
                    ad,
                    request
                )
                (firstArg as BannerAdapter).onViewBuilt(
                    ad, newAdView
                )
                Unit
            }
            27 -> {
                val bannerAd = p1 as BannerAdCallback
                (firstArg as BannerAdView).loadAd(
                    secondArg as BannerAdRequest,
                    bannerAd
                )
                Unit
            }
            28 -> {
                // Passes the loaded ad and the parameters' mediation hint to the interstitial
                // adapter.
                val ad = p1 as RequestContract
                val mediationHint = (secondArg as AdapterParameters).mediationHint
                (firstArg as InterstitialAdapter).onLoaded(ad, mediationHint)
                Unit
            }
            else -> {
                // Reached by kind 29 and by any other value outside 0 to 28.
                val ad = p1 as RewardedAdHandle
                val mediationHint = (secondArg as AdapterParameters).mediationHint
                (firstArg as RewardedAdapter).onLoaded(ad, mediationHint)
                Unit
            }
        }
    }
}
