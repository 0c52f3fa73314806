package app.billing.purchase

import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.work.impl.WorkDatabase
import com.amazon.aps.shared.util.APSNetworkManager
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.f2_2
import com.applovin.impl.g1_2
import com.applovin.impl.g2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.v2_2
import com.applovin.sdk.AppLovinAd
import com.google.android.ump.FormError
import com.ironsource.Ca_2
import com.ironsource.L2_2
import com.ironsource.f3_2
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.vungle.ads.internal.w2
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.enums.YNEnumPlacementType
import app.adapters.DelegatingAdapter
import app.ads.launch.ClosedListener
import app.ads2.PromoAdContext
import app.callbacks.RendererCloseCallback
import app.bratazo.LanviTecController
import app.bratazo.LazyMessage
import app.privatra.LanviTecInstaller
import app.imageloader.BackgroundExecutor
import app.inventory.fullscreen.FullscreenInventoryRenderer
import app.inventory.loader.FullscreenAdLoader
import app.inventory.renderer.CreativeType
import app.inventory.renderer.RenderPlacement
import app.player.PlayerType
import app.preload.ListUtils
import app.selector.PurchaseFlowRequest
import app.state.StateNotifier
import app.state.listeners.StateListener
import app.work.task.TaskInfo
import app.work.config.WorkConfig
import app.work.WorkListener
import app.work.WorkScheduler
import app.loader.LoaderListener
import app.loader.TrackPool
import app.uri.UriExecutor
import app.uri.UriResults
import app.uri.UriHelper
import app.uri.UriNormalizer
import app.uri.Base64Utils
import app.uri.UrlSchemeHandler
import app.uri.resolveIntent
import app.uri.toIntent
import app.garlebex.GarleBex
import dispatch2.EventDispatchRunnable
import app.billing.product.ProductRequest
import app.billing.product.ProductSuccessEvent
import app.selector.FlowController
import app.selector.FlowPresenter
import app.selector.ScopeHolder
import connection.IllegalBranchException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.locks.Lock

/**
 * Runs one of several actions chosen by kind. The three arg slots mean something different for
 * each kind and are cast on entry, so a slot holding the wrong type throws ClassCastException
 * before any work is done.
 */
class DispatchTask(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val store = target as SerialTaskQueue
                val list = arg1 as InAppProductDetails
                val req = arg3 as ProductRequest
                // Copies the listeners while holding their lock, so listeners added or removed
                // during delivery don't disturb this loop.
                val snapshot = synchronized(store.listeners) { ArrayList(store.listeners) }
                for (d in snapshot) {
                    d.onEvent(ProductSuccessEvent(list, req))
                }
                // Every listener gets the success event first, and only then the purchase event
                // built from the Purchase in arg2.
                ListUtils.runOnEach(store.listeners, PurchaseEventInvoker(list, arg2 as Purchase, 0))
            }

            1 -> {
                target as StateNotifier
                val e = arg1 as Enum<*>
                val preloaded = arg2 as Set<*>
                val listener = arg3 as StateListener
                target.publish(e, preloaded, listener)
            }

            // Kinds 2 through 26 only cast the slots and forward them to a static helper; each
            // cast must match the type stored in that slot.
            2 -> {
                val vungle = target as w2
                val ctx = arg1 as Context
                val appId = arg2 as String
                val cb = arg3 as Lazy<*>
                w2.a(vungle, ctx, appId, cb)
            }

            3 -> {
                val loader = target as com.vungle.ads.internal.downloader.k
                val req = arg1 as com.vungle.ads.internal.load.g_2
                val adLoader = arg2 as com.vungle.ads.internal.load.c_2
                val listener = arg3 as com.vungle.ads.internal.downloader.b_2
                com.vungle.ads.internal.load.c_2.a(loader, req, adLoader, listener)
            }

            4 -> {
                val out = target as File
                val ver = arg1 as com.vungle.ads.internal.load.c_2
                val loader = arg2 as com.vungle.ads.internal.downloader.k
                val req = arg3 as com.vungle.ads.internal.load.g_2
                com.vungle.ads.internal.load.c_2.a(out, ver, loader, req)
            }

            5 -> {
                val workListeners = target as List<WorkListener>
                val workInfo = arg1 as TaskInfo
                val config = arg2 as WorkConfig
                val db = arg3 as WorkDatabase
                // Listeners hear about the update before scheduleAll runs with the same listener
                // list.
                workListeners.forEach {
                    it.onWorkUpdated(workInfo.id)
                }
                WorkScheduler.scheduleAll(config, db, workListeners)
            }

            6 -> {
                target as AudioTrack
                arg1 as DelegatingAdapter?
                arg2 as Handler?
                arg3 as LoaderListener?
                try {
                    // The flush comes before the release; the finally block runs even if either
                    // call throws.
                    target.flush()
                    target.release()
                } finally {
                    arg1?.let {
                        // arg2 must be non-null whenever arg1 is set. The event is posted only
                        // while the handler's looper thread is alive.
                        if (arg2!!.looper.thread.isAlive) {
                            arg2.post(
                                EventDispatchRunnable(
                                    19,
                                    it,
                                    arg3
                                )
                            )
                        }
                    }
                    // The count is changed under releaseLock so concurrent releases don't lose a
                    // decrement. The release that brings it to zero shuts down the shared executor
                    // and clears it.
                    synchronized(TrackPool.releaseLock) {
                        TrackPool.pendingReleaseCount = TrackPool.pendingReleaseCount - 1
                        if (TrackPool.pendingReleaseCount == 0) {
                            TrackPool.releaseExecutor.shutdown()
                            TrackPool.releaseExecutor = null
                        }
                    }
                }
            }

            7 -> {
                target as AudioTrack
                arg1 as AudioSink.Listener
                arg2 as Handler
                arg3 as AudioSink.AudioTrackConfig
                DefaultAudioSink.c(target, arg1, arg2, arg3)
            }

            8 -> {
                target as APSNetworkManager
                arg1 as String
                arg2 as String
                arg3 as String
                APSNetworkManager.a(target, arg1, arg2, arg3)
            }

            9 -> {
                target as g1_2
                arg1 as AppLovinNativeAdImpl
                arg2 as Activity
                arg3 as Uri
                g1_2.c(target, arg1, arg2, arg3)
            }

            10 -> {
                target as g1_2
                arg1 as com.applovin.impl.adview.a_2
                arg2 as Activity
                arg3 as Uri
                g1_2.d(target, arg1, arg2, arg3)
            }

            11 -> {
                target as g2_2
                arg1 as String
                arg2 as f2_2
                arg3 as JSONObject
                g2_2.a(
                    target,
                    arg1,
                    arg2,
                    arg3
                )
            }

            12 -> {
                target as com.applovin.impl.j_2
                arg1 as com.applovin.impl.j_2.b_2
                arg2 as String
                arg3 as String
                com.applovin.impl.j_2.a(target, arg1, arg2, arg3)
            }

            13 -> {
                target as MaxFullscreenAdImpl
                arg1 as Activity
                arg2 as Context
                arg3 as com.applovin.impl.i_2
                MaxFullscreenAdImpl.r(target, arg1, arg2, arg3)
            }

            14 -> {
                target as MaxFullscreenAdImpl
                arg1 as String
                arg2 as String
                arg3 as Activity
                MaxFullscreenAdImpl.m(target, arg1, arg2, arg3)
            }

            15 -> {
                target as p2_2
                arg1 as ViewGroup
                arg2 as Activity
                arg3 as AppLovinFullscreenAdViewObserver
                // The helper takes the slots in a different order from the fields: arg2, arg3,
                // then arg1.
                p2_2.d(target, arg2, arg3, arg1)
            }

            16 -> {
                target as com.applovin.impl.privacy.cmp.a_2
                arg1 as FormError
                arg2 as com.applovin.impl.m0_2
                arg3 as com.applovin.impl.privacy.cmp.a_2.a_3
                // Parameter order here is arg2, arg3, target, arg1; keep it when changing the
                // slots.
                com.applovin.impl.privacy.cmp.a_2.f(
                    arg2,
                    arg3,
                    target,
                    arg1
                )
            }

            17 -> {
                target as s1_2
                arg1 as String
                arg2 as String
                arg3 as Throwable
                s1_2.e(target, arg1, arg2, arg3)
            }

            18 -> {
                target as EventServiceImpl
                arg1 as String
                arg2 as Map<String, Any?>
                arg3 as Map<String, String>
                EventServiceImpl.b(target, arg1, arg2, arg3)
            }

            19 -> {
                target as com.applovin.impl.sdk.d_2
                arg1 as File
                arg2 as com.applovin.impl.sdk.d_2.c_2
                arg3 as com.applovin.impl.sdk.d_2.a_2
                com.applovin.impl.sdk.d_2.b(target, arg1, arg2, arg3)
            }

            20 -> {
                target as String
                arg1 as com.applovin.impl.sdk.l_2
                arg2 as ImageView
                arg3 as Uri
                ImageViewUtils.b(target, arg1, arg2, arg3)
            }

            21 -> {
                target as AppLovinAdViewEventListener
                arg1 as AppLovinAd
                arg2 as AppLovinAdView
                arg3 as AppLovinAdViewDisplayErrorCode
                v2_2.y(target, arg1, arg2, arg3)
            }

            22 -> {
                target as Ca_2
                arg1 as L2_2
                arg2 as f3_2
                arg3 as Long
                Ca_2.b(target, arg1, arg2, arg3)
            }

            23 -> {
                target as com.mbridge.msdk.config.manager.a_2
                arg1 as String
                arg2 as Context
                arg3 as String
                com.mbridge.msdk.config.manager.a_2.a(target, arg1, arg2, arg3)
            }

            24 -> {
                target as LinkHandler
                arg1 as String
                arg2 as Runnable
                arg3 as Runnable
                LinkHandler.d(target, arg1, arg2, arg3)
            }

            25 -> {
                target as SmaatoSdkRepository
                arg1 as Consumer<*>
                arg2 as SomaAdRequest
                arg3 as Consumer<*>
                SmaatoSdkRepository.i(target, arg1, arg2, arg3)
            }

            26 -> {
                target as Activity
                arg1 as YNManager.YNRequest
                arg2 as YNEnumPlacementType
                arg3 as String
                YNManager.e(target, arg1, arg2, arg3)
            }

            27 -> {
                target as LanviTecController
                val onClosed = arg1 as ClosedListener
                // With no pending promotion there is nothing to act on, so the only result is the
                // close callback.
                val embeddedPromotion = target.embeddedPromotion

                if (embeddedPromotion != null) {
                    // The promotion is cleared before acting, so a repeated dispatch finds null
                    // and just closes.
                    target.embeddedPromotion = null
                    val actionTypeStr = arg2 as String
                    // An action name that matches no entry gives null, which closes without
                    // acting.
                    val type = EmbeddedPromotionActionType.entries.find { it.name == actionTypeStr }
                    when (type) {
                        null -> onClosed.invoke()

                        EmbeddedPromotionActionType.OPEN_STORE -> {
                            val data = embeddedPromotion.payload
                            if (data == null) {
                                onClosed.invoke()
                            } else {
                                // The store opens only when the payload's own action type is
                                // OPEN_STORE and it names a non-empty package; every other case
                                // falls through to onClosed.
                                if (data.actionType == EmbeddedPromotionActionType.OPEN_STORE) {
                                    val packageName = data.packageName
                                    if (packageName.isNotEmpty()) {
                                        val message = LazyMessage(onClosed, 0)
                                        val request = target.storeConfig
                                        LanviTecInstaller.openAppInAppStore(
                                            arg3 as FragmentActivity,
                                            null,
                                            packageName,
                                            request,
                                            message
                                        )
                                        // onClosed is handed to the installer inside LazyMessage,
                                        // so it is not invoked here.
                                        return
                                    }
                                }
                                onClosed.invoke()
                            }
                        }

                        EmbeddedPromotionActionType.EXPAND_AD -> {
                            val embeddedPromotionData = embeddedPromotion.payload
                            val actionType = embeddedPromotionData?.actionType
                            // Uses the payload image when the payload asks for EXPAND_IMAGE,
                            // otherwise the promotion url. An EXPAND_IMAGE payload with an empty
                            // imageUrl gives null and closes. The !! holds because a non-null
                            // actionType implies a non-null payload.
                            val fullscreenImage =
                                when (actionType) {
                                    EmbeddedPromotionActionType.EXPAND_IMAGE -> embeddedPromotionData!!.imageUrl.takeIf { it.isNotEmpty() }
                                    else -> embeddedPromotion.url
                                }

                            if (fullscreenImage == null) {
                                onClosed.invoke()
                                return
                            }

                            val creativeType = embeddedPromotion.creativeType
                            val context = target.adsService as PromoAdContext

                            // Without a fullscreen renderer nothing can be shown, so the promotion
                            // closes at once.
                            val inventoryRenderer =
                                context.rendererFactory?.createInventoryRenderer(RenderPlacement.FULLSCREEN)
                            if (inventoryRenderer == null) {
                                onClosed.invoke()
                                return
                            }
                            // The close callback wraps both onClosed and the renderer.
                            val closeAction = RendererCloseCallback(2, onClosed, inventoryRenderer)
                            val renderer = inventoryRenderer as FullscreenInventoryRenderer
                            (renderer.loader as FullscreenAdLoader).loadHtml(
                                fullscreenImage,
                                emptyMap(),
                                if (creativeType == CreativeType.MRAID) PlayerType.MRAID else PlayerType.VAST,
                                context.activity,
                                DelegatingAdapter(closeAction, 14),
                                GarleBex(false)
                            )
                        }

                        else -> throw IllegalBranchException()
                    }
                } else {
                    onClosed.invoke()
                }
            }

            28 -> {
                val request = arg3 as PurchaseFlowRequest
                target as FlowController
                (arg1 as Semaphore).release()
                val presenter = target.presenter
                presenter as FlowPresenter
                val activity = arg2 as Activity
                (presenter.scope as ScopeHolder).clear()
                // The controller, the pending request and the attach are set under one lock, so
                // other holders of the lock see all three together.
                val lock = presenter.lock.value as Lock
                lock.lock()
                try {
                    presenter.state.controller = target
                    presenter.pendingRequest = request
                    presenter.attach(activity)
                } finally {
                    lock.unlock()
                }
            }

            else -> {
                // Opens a link. Every path reports exactly one outcome to the executor: FAILURE
                // for an empty, unnormalizable or unparsable link. Successful direct launches
                // report SUCCESS here; the other paths hand the executor on.
                target as BackgroundExecutor
                arg1 as Context
                var url = (arg2 as Uri).toString()
                val executor = arg3 as UriExecutor

                if (url.isEmpty()) {
                    executor.execute(UriResults.FAILURE)
                } else {
                    // Despite its name, this holds the application context, not a URL.
                    val dispatchableUrl = arg1.applicationContext
                    val normalizedUrl = UriNormalizer.normalize(url)
                    if (normalizedUrl.isNullOrEmpty()) {
                        executor.execute(UriResults.FAILURE)
                    } else {
                        // A parse failure yields null, which leaves bmcp empty and the flag set
                        // empty.
                        val uri = try {
                            UriHelper.parse(normalizedUrl)
                        } catch (e: Throwable) {
                            null
                        }
                        val bmcp = uri?.getQueryParameter("bmcp") ?: ""
                        // Flags are underscore-separated and blank pieces are dropped. For
                        // example, "lraw_rcp" gives {lraw, rcp}, and "_lraw__" gives {lraw}.
                        val bmcpSet = bmcp
                            .split("_")
                            .filterNot { it.isBlank() }
                            .toSet()

                        when {
                            // lraw launches the raw, unnormalized url rather than the normalized
                            // one.
                            bmcpSet.contains("lraw") -> {
                                // Open the URL directly, first stripping the custom parameters if requested
                                if (bmcpSet.contains("rcp")) {
                                    var uriCopy = try {
                                        UriHelper.parse(url)
                                    } catch (e: Throwable) {
                                        null
                                    }
                                    if (uriCopy != null) {
                                        // With rcp, only the bmcp parameter is removed. If the raw
                                        // url doesn't parse, it is used unchanged.
                                        url = UriHelper
                                            .removeQueryParams(uriCopy, listOf("bmcp"))
                                            .toString()
                                    }
                                }

                                val uriToDispatch = try {
                                    UriHelper.parse(url)
                                } catch (e: Throwable) {
                                    null
                                }
                                if (uriToDispatch == null) {
                                    executor.execute(UriResults.FAILURE)
                                } else {
                                    // SUCCESS is reported only after startActivity returns; a
                                    // thrown launch error reports FAILURE.
                                    runCatching {
                                        arg1.startActivity(uriToDispatch.toIntent())
                                        executor.execute(UriResults.SUCCESS)
                                    }.onFailure {
                                        executor.execute(UriResults.FAILURE)
                                    }
                                }
                            }

                            Base64Utils.isEncoded(normalizedUrl) -> {
                                // Each encoded link gets its own new single-thread executor
                                // running UrlOpenTask.
                                Executors.newSingleThreadExecutor().execute(
                                    UrlOpenTask(dispatchableUrl, 17, normalizedUrl, executor)
                                )
                            }

                            else -> {
                                UrlSchemeHandler.handle(
                                    resolveIntent(dispatchableUrl, normalizedUrl),
                                    executor
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
