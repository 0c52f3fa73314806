package app.tasks

import adapters.AdCallbackAdapter
import adcall.ShowCallbackBridge
import android.app.Activity
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import ads.show.FullscreenShowableAd
import ads2.AdShowCoordinator
import ads2.AdUnitConfig
import app.ads.events.AdEventForwarder
import app.ads.state.AdFill
import app.billing.OneTimeProduct
import app.billing.PurchaseImpl
import app.billing.SubscriptionProduct
import app.billing2.PurchaseNotifier
import app.lifecycle.util.setCutoutMode
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import handlers.AdCallbackTask
import io.bidmachine.t0_2
import java.io.File
import java.lang.ref.WeakReference
import listeners.ReleaseListener
import mapping.AdErrorMapper
import workers.ReleaseCallbackTask

/**
 * A single Runnable carries several jobs: kind picks which one runs and how the four untyped slots
 * are cast, so a slot given in the wrong order fails with ClassCastException only when the task
 * runs.
 */
class DispatchTask(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> releaseTrack()
            3 -> com.vungle.ads.internal.load.c_2.a(
                (primary as File),
                (secondary as com.vungle.ads.internal.load.c_2),
                (tertiary as com.vungle.ads.internal.downloader.k),
                (quaternary as com.vungle.ads.internal.load.g_2)
            )

            2 -> com.vungle.ads.internal.load.c_2.a(
                (primary as com.vungle.ads.internal.downloader.k),
                (secondary as com.vungle.ads.internal.load.g_2),
                (tertiary as com.vungle.ads.internal.load.c_2),
                (quaternary as com.vungle.ads.internal.downloader.b_2?)
            )

            1 -> {
                val notifier = primary as PurchaseNotifier
                val inAppDetails = secondary as InAppProductDetails
                val purchaseImpl = quaternary as PurchaseImpl
                // Listeners are copied under the lock and called outside it, so a listener can add
                // or remove listeners without a ConcurrentModificationException and without
                // holding the lock.
                val oneTimeSnapshot = synchronized(notifier.listeners) { ArrayList(notifier.listeners) }
                for (l in oneTimeSnapshot) {
                    l.handle(OneTimeProduct(inAppDetails, purchaseImpl))
                }

                val purchaseRecord = tertiary as Purchase
                // A fresh copy is taken, so changes made by listeners during the one-time pass are
                // seen here.
                val subsSnapshot = synchronized(notifier.listeners) { ArrayList(notifier.listeners) }
                for (l in subsSnapshot) {
                    l.handle(
                        SubscriptionProduct(
                            AdErrorMapper.toStoreProduct(inAppDetails, purchaseRecord),
                            AdErrorMapper.toPurchaseImpl(purchaseRecord)
                        )
                    )
                }
            }

            0 -> {
                val track = primary as AudioTrack
                val callback = secondary as AdCallbackAdapter?
                val mainHandler = tertiary as Handler?
                val notify = quaternary as ReleaseListener?
                try {
                    // Because the rest is in finally, the callback post and reference drop still
                    // happen if flush or release throws.
                    track.flush()
                    track.release()
                } finally {
                    // The callback is posted only while the handler's looper thread is alive;
                    // mainHandler must be non-null whenever callback is non-null.
                    if (callback != null && mainHandler!!.looper.thread.isAlive) {
                        mainHandler.post(AdCallbackTask(4, callback, notify))
                    }
                    // Shut the shared release executor down once no releases are pending.
                    synchronized(AudioReleasePool.lock) {
                        // Each pending release holds one count; the last one to finish shuts the
                        // executor down and clears it, so a later release must create a new one.
                        if (--AudioReleasePool.refCount == 0) {
                            AudioReleasePool.executor!!.shutdown()
                            AudioReleasePool.executor = null
                        }
                    }
                }
            }

            else -> {
                val adaptee = primary as FullscreenShowableAd
                val activity = secondary as Activity
                val coordinator = tertiary as AdShowCoordinator
                val sink = quaternary as AdEventForwarder
                if (adaptee.cutoutOverrideEnabled) {
                    if ((adaptee.config as AdUnitConfig).rendererId == "elvelin") {
                        FullscreenShowableAd.log("cutout: leaving window mode alone for our own renderer")
                    } else {
                        // Remember the publisher's cutout mode before overriding it.
                        var publisherMode: Int? = null
                        // layoutInDisplayCutoutMode exists only from API 28; on older devices the
                        // saved mode stays null.
                        if (Build.VERSION.SDK_INT >= 28) {
                            publisherMode = activity.window?.attributes?.layoutInDisplayCutoutMode
                        }
                        adaptee.publisherCutoutMode = publisherMode
                        // Held weakly so the stored activity can still be garbage collected once
                        // it finishes.
                        adaptee.activityRef = WeakReference(activity)
                        FullscreenShowableAd.log("cutout: forcing NEVER (publisher mode was ${adaptee.publisherCutoutMode})")
                        setCutoutMode(activity, FullscreenShowableAd.CUTOUT_MODE_NEVER)
                    }
                }
                coordinator.show(activity, ShowCallbackBridge(AdEventForwarder(adaptee, sink)))
            }
        }
    }

    /**
     * Same sequence as kind 0, with its own callback type, callback task code and the AdFill lock
     * and count.
     */
    private fun releaseTrack() {
        val track = primary as AudioTrack
        val callback = secondary as t0_2?
        val mainHandler = tertiary as Handler?
        val notify = quaternary as ReleaseListener?
        try {
            track.flush()
            track.release()
        } finally {
            if (callback != null && mainHandler!!.looper.thread.isAlive) {
                mainHandler.post(ReleaseCallbackTask(16, callback, notify))
            }
            synchronized(AdFill.lock) {
                if (--AdFill.refCount == 0) {
                    AdFill.executor!!.shutdown()
                    AdFill.executor = null
                }
            }
        }
    }
}
