/*
 * Runs one of two deferred actions chosen by kind, casting its four untyped arguments to the types
 * that branch expects. Kind 1 notifies each purchase event handler twice: first with a one-time
 * product, then with a subscription product built from the same details. Any other kind shows a
 * fullscreen ad, first forcing the window's cutout mode to never unless the adapter's network is
 * "elvelin".
 */
package app.tasks

import adcall.ShowCallbackBridge
import android.app.Activity
import android.os.Build
import ads.show.FullscreenShowableAd
import ads2.BaseAdAdapter
import ads2.ShowCapableAdapter as AdShowCoordinator
import app.ads.events.AdEventForwarder
import app.billing.OneTimeProduct
import app.billing.PurchaseImpl
import app.billing.SubscriptionProduct
import app.billing2.PurchaseNotifier
import app.lifecycle.util.setCutoutMode
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import java.lang.ref.WeakReference
import mapping.AdErrorMapper

class DispatchTask(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val notifier = primary as PurchaseNotifier
                val inAppDetails = secondary as InAppProductDetails
                val purchaseImpl = quaternary as PurchaseImpl
                // Handlers are copied under their list's lock, so each loop walks a snapshot
                // rather than the live list.
                val oneTimeSnapshot = synchronized(notifier.eventHandlers) { ArrayList(notifier.eventHandlers) }
                for (l in oneTimeSnapshot) {
                    l.onPurchaseFinished(OneTimeProduct(AdErrorMapper.toStoreProduct(inAppDetails, purchaseImpl), purchaseImpl))
                }

                val purchaseRecord = tertiary as Purchase
                val subsSnapshot = synchronized(notifier.eventHandlers) { ArrayList(notifier.eventHandlers) }
                for (l in subsSnapshot) {
                    // A fresh subscription object is mapped from the purchase record for each
                    // handler.
                    val subscription = AdErrorMapper.toPurchaseImpl(purchaseRecord)
                    l.onPurchaseFinished(
                        SubscriptionProduct(AdErrorMapper.toStoreProduct(inAppDetails, subscription), subscription)
                    )
                }
            }

            else -> {
                val adaptee = primary as FullscreenShowableAd
                val activity = secondary as Activity
                val coordinator = tertiary as AdShowCoordinator
                val sink = quaternary as AdEventForwarder
                if (adaptee.cutoutOverrideEnabled) {
                    if ((adaptee.adapter as BaseAdAdapter).adNetworkName == "elvelin") {
                        FullscreenShowableAd.log("cutout: leaving window mode alone for our own renderer")
                    } else {
                        // Remember the publisher's cutout mode before overriding it.
                        var publisherMode: Int? = null
                        // layoutInDisplayCutoutMode exists only from API 28, so on older devices
                        // the saved publisher mode stays null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            publisherMode = activity.window?.attributes?.layoutInDisplayCutoutMode
                        }
                        adaptee.publisherCutoutMode = publisherMode
                        // Only a weak reference to the activity is kept on the ad, so the ad does
                        // not hold the activity alive.
                        adaptee.activityRef = WeakReference(activity)
                        FullscreenShowableAd.log("cutout: forcing NEVER (publisher mode was ${adaptee.publisherCutoutMode})")
                        activity.setCutoutMode(FullscreenShowableAd.CUTOUT_MODE_NEVER)
                    }
                }
                // The ad is shown whether or not the cutout override ran, and its callbacks reach
                // the sink through the forwarder and bridge.
                coordinator.show(activity, ShowCallbackBridge(AdEventForwarder(adaptee, sink)))
            }
        }
    }
}
