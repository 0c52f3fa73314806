package app.billing.purchase

import ads.base.AbstractAdHelper
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType
import app.ads.launch.ClosedListener
import app.bratazo.LanviTecController
import app.bratazo.LazyMessage
import app.privatra.LanviTecInstaller
import app.preload.ListUtils
import app.billing.product.ProductRequest
import app.billing.product.ProductSuccessEvent
import connection.IllegalBranchException
import listeners.ListenerEvent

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
                target as AbstractAdHelper
                val e = arg1 as Enum<*>
                val preloaded = arg2 as MutableSet<*>
                val listener = arg3 as ListenerEvent
                target.dispatchListeners(e, preloaded, listener)
            }

            // Kinds 2 to 26 (calls into ad SDK, WorkManager and ExoPlayer internals that nothing
            // dispatches here) were dropped. Kind 28 and the link-opening default (29) are out until
            // app.selector and app.uri compile.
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
        }
    }
}
