package app.billing.purchase

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType
import app.ads.launch.ClosedListener
import app.bratazo.LanviTecController
import app.bratazo.LazyMessage
import app.privatra.LanviTecInstaller
import app.imageloader.BackgroundExecutor
import app.preload.ListUtils
import app.selector.PurchaseFlowRequest
import app.state.StateNotifier
import app.state.listeners.StateListener
import app.uri.UriExecutor
import app.uri.UriResults
import app.uri.UriHelper
import app.uri.UriNormalizer
import app.uri.Base64Utils
import app.uri.UrlSchemeHandler
import app.uri.resolveIntent
import app.uri.toIntent
import app.billing.product.ProductRequest
import app.billing.product.ProductSuccessEvent
import app.selector.FlowController
import app.selector.FlowPresenter
import app.selector.ScopeHolder
import connection.IllegalBranchException
import org.json.JSONObject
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

            // Kinds 2 to 26 (calls into ad SDK, WorkManager and ExoPlayer internals that nothing
            // dispatches here) were dropped.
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
                        null -> onClosed.onClosed()

                        EmbeddedPromotionActionType.OPEN_STORE -> {
                            val data = embeddedPromotion.payload
                            if (data == null) {
                                onClosed.onClosed()
                            } else {
                                // The store opens only when the payload's own action type is
                                // OPEN_STORE and it names a non-empty store link; every other case
                                // falls through to onClosed.
                                if (data.actionType == EmbeddedPromotionActionType.OPEN_STORE) {
                                    val packageName = data.actionUrl
                                    if (packageName.isNotEmpty()) {
                                        val message = LazyMessage({ onClosed.onClosed() }, 0)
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
                                onClosed.onClosed()
                            }
                        }

                        EmbeddedPromotionActionType.AD -> {
                            // The ad's markup is shown full screen; the payload's action types
                            // name no image-only kind, so the markup is what is shown.
                            // AdManager.showFullscreenAd does this job: onClosed runs when the ad
                            // closes, or at once when no fullscreen renderer can be made.
                            target.adsService.showFullscreenAd(emptyMap(), embeddedPromotion.rawAdm, embeddedPromotion.fallbackCreativeType) { onClosed.onClosed() }
                        }

                        else -> throw IllegalBranchException()
                    }
                } else {
                    onClosed.onClosed()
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
