/*
 * Routes the result of one ad load to one of four ad owners, chosen by kind: 0 is BannerBidAd, 1
 * is AdmobBannerAd, 2 is AdxAdapter and any other value is AdxBannerAd. The owner, the helper and
 * the activity are all held through weak references, so a load that finishes after any of them has
 * been collected is dropped without notice. On success, g is called with the ad and activity, an
 * event callback is attached, and then onLoaded is sent. On failure, only the owner is needed.
 */
package ads.adapter2

import admob.adapter.toAdRequestError
import admob.ads.AdEventForwarder
import admob.ads.AdmobBannerAd
import ads.adapter.RewardedAdCallbackAdapter
import ads.fullscreen.AdxAdapter
import ads.adx.adapter.AdxBannerAd
import android.app.Activity
import app.ads.adapter.WeakAdEventForwarder
import Nb.c_2
import Nb.d_2
import Ob.h_2
import Ob.x_2
import java.lang.ref.WeakReference

/**
 * callbackRef must hold the type that matches kind, because the plain as casts below throw
 * ClassCastException on any other type.
 */
class WeakAdListener(
    private val callbackRef: WeakReference<Any>,
    private val helperRef: WeakReference<Any>,
    private val activityRef: WeakReference<Any>,
    private val kind: Int // selects which ad owner the load results are forwarded to
) : h_2<d_2> {
    override fun onAdFailedToLoad(error: x_2) {
        when (kind) {
            0 -> (callbackRef.get() as BannerBidAd?)?.callback?.onLoadFailed(error.toAdRequestError())
            1 -> (callbackRef.get() as AdmobBannerAd?)?.listener?.onLoadFailed(error.toAdRequestError())
            // Kinds 2 and above pass true to toAdRequestError; kinds 0 and 1 use its default.
            2 -> (callbackRef.get() as AdxAdapter?)?.callback?.onLoadFailed(error.toAdRequestError(true))
            else -> (callbackRef.get() as AdxBannerAd?)?.loadCallback?.onLoadFailed(error.toAdRequestError(true))
        }
    }

    override fun onAdLoaded(ad: d_2) {
        when (kind) {
            0 -> {
                // If any of the three references has been cleared, the method returns before g
                // runs, so a load is never half set up.
                val callback = callbackRef.get() as BannerBidAd? ?: return
                val helper = helperRef.get() as c_2? ?: return
                val activity = activityRef.get() as Activity? ?: return

                helper.g(ad, activity)
                // Kinds 0 and 2 attach the event callback and send onLoaded only when a callback
                // is present. The callback is wrapped in a WeakReference so that the ad does not
                // keep it alive.
                callback.callback?.let { cb ->
                    ad.setAdEventCallback(RewardedAdCallbackAdapter(1, WeakReference(cb)))
                    cb.onLoaded()
                }
            }

            1 -> {
                val callback = callbackRef.get() as AdmobBannerAd? ?: return
                val helper = helperRef.get() as c_2? ?: return
                val activity = activityRef.get() as Activity? ?: return

                helper.g(ad, activity)
                callback.listener?.let { cb ->
                    ad.setAdEventCallback(AdEventForwarder(cb, ad, 0))
                }
                // The ad is stored on the owner before onLoaded so that the listener can reach it
                // when it is notified. Kinds 0 and 2 never store the ad on the owner.
                callback.ad = ad
                callback.listener?.onLoaded()
            }

            2 -> {
                val callback = callbackRef.get() as AdxAdapter? ?: return
                val helper = helperRef.get() as c_2? ?: return
                val activity = activityRef.get() as Activity? ?: return

                helper.g(ad, activity)
                callback.callback?.let { cb ->
                    ad.setAdEventCallback(WeakAdEventForwarder(2, WeakReference(cb)))
                    cb.onLoaded()
                }
            }

            else -> {
                val callback = callbackRef.get() as AdxBannerAd? ?: return
                val helper = helperRef.get() as c_2? ?: return
                val activity = activityRef.get() as Activity? ?: return

                helper.g(ad, activity)
                callback.loadCallback?.let { cb ->
                    ad.setAdEventCallback(AdEventForwarder(cb, ad, 2))
                }
                callback.ad = ad
                callback.loadCallback?.onLoaded()
            }
        }
    }
}
