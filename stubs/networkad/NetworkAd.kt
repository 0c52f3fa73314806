// Stand-in for the BidMachine SDK's network-ad base classes (the SDK isn't served): one ad of one network
// for one waterfall ad unit, with what its subclasses and their callbacks call.
package networkad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import io.bidmachine.AdsFormat
import io.bidmachine.g_2
import io.bidmachine.protobuf.Waterfall
import requests.RequestContext
import sdkerrors.SdkError

/** Extras of an ad request. */
open class AdParams

/** Extras of a banner request. */
open class BannerAdParams : AdParams()

/** What a network ad reports about its loaded ad: the estimated price and the responding adapter. */
class LoadedAdInfo(val price: Waterfall.Result.EstimatedPrice?, val adapterClass: String?)

interface LoadListener {
    fun onLoaded(ad: NetworkAd, info: LoadedAdInfo?)
    fun onLoadFailed(ad: NetworkAd, error: SdkError)
}

interface ShowListener

/** A show listener of an ad process; [handle] is that process's handle. */
open class ProcessShowListener(@JvmField val handle: Any?) : ShowListener

abstract class NetworkAd(
    @JvmField val request: RequestContext?,
    @JvmField val params: AdParams?,
    @JvmField val adsFormat: AdsFormat?,
    @JvmField val adUnit: Waterfall.Configuration.AdUnit,
    @JvmField val callback: g_2?,
) {
    /** Set once the network has loaded an ad; null before and after a failed load. */
    var loadedInfo: LoadedAdInfo? = null
        private set

    /** The last price that a paid event reported. */
    var paidPrice: Waterfall.Result.EstimatedPrice? = null
        private set

    abstract fun load(context: Context, loadListener: LoadListener)
    abstract fun destroy()

    /** Network callbacks arrive on any thread; their work runs on the main thread. */
    fun post(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }

    fun setLoadedInfo(info: LoadedAdInfo?) {
        loadedInfo = info
    }

    fun notifyPaid(price: Waterfall.Result.EstimatedPrice?) {
        paidPrice = price
    }
}

abstract class BannerNetworkAd(request: RequestContext?, params: BannerAdParams?, adsFormat: AdsFormat?, adUnit: Waterfall.Configuration.AdUnit, callback: g_2?) :
    NetworkAd(request, params, adsFormat, adUnit, callback) {
    abstract fun getAdView(): View?
}

abstract class InterstitialNetworkAd(request: RequestContext?, params: AdParams?, adsFormat: AdsFormat?, adUnit: Waterfall.Configuration.AdUnit, callback: g_2?) :
    NetworkAd(request, params, adsFormat, adUnit, callback) {
    abstract fun show(activity: Activity, showListener: ShowListener)
}

abstract class RewardedNetworkAd(request: RequestContext?, params: AdParams?, adsFormat: AdsFormat?, adUnit: Waterfall.Configuration.AdUnit, callback: g_2?) :
    NetworkAd(request, params, adsFormat, adUnit, callback) {
    abstract fun show(activity: Activity, showListener: ShowListener)
}
