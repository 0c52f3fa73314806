// Stand-in for the ad network SDK's ads and callbacks (the SDK and its ad server are not served):
// every load reports no fill, so no ad object is ever handed out.
package sg.bigo.ads.api

import android.app.Activity
import android.view.View

class AdError(val code: Int, val message: String)

interface Ad {
    fun setAdInteractionListener(listener: AdInteractionListener?)

    fun destroy()
}

interface BannerAd : Ad {
    fun adView(): View?
}

interface InterstitialAd : Ad {
    fun show(activity: Activity?)
}

interface RewardVideoAd : Ad {
    fun show(activity: Activity?)
}

interface AdLoadListener<in T : Ad> {
    fun onError(error: AdError)

    fun onAdLoaded(ad: T)
}

interface AdInteractionListener {
    fun onAdError(error: AdError)

    fun onAdImpression()

    fun onAdClicked()

    fun onAdOpened()

    fun onAdClosed()
}

interface RewardAdInteractionListener : AdInteractionListener {
    fun onAdRewarded()
}

enum class AdSize { BANNER }

/** One ad request: the slot, the bid that won it (if any) and the banner sizes. */
open class AdRequest internal constructor(val slotId: String?, val bid: String?, val adSizes: List<AdSize>)

class BannerAdRequest private constructor(slotId: String?, bid: String?, sizes: List<AdSize>) : AdRequest(slotId, bid, sizes) {
    class Builder {
        private var slotId: String? = null
        private var bid: String? = null
        private var sizes = emptyList<AdSize>()

        fun withSlotId(slotId: String?) = apply { this.slotId = slotId }

        fun withBid(bid: String?) = apply { this.bid = bid }

        fun withAdSizes(vararg sizes: AdSize) = apply { this.sizes = sizes.toList() }

        fun build() = BannerAdRequest(slotId, bid, sizes)
    }
}

class InterstitialAdRequest private constructor(slotId: String?, bid: String?) : AdRequest(slotId, bid, emptyList()) {
    class Builder {
        private var slotId: String? = null
        private var bid: String? = null

        fun withSlotId(slotId: String?) = apply { this.slotId = slotId }

        fun withBid(bid: String?) = apply { this.bid = bid }

        fun build() = InterstitialAdRequest(slotId, bid)
    }
}

class RewardVideoAdRequest private constructor(slotId: String?, bid: String?, val activatedTime: Long) : AdRequest(slotId, bid, emptyList()) {
    class Builder {
        private var slotId: String? = null
        private var bid: String? = null
        private var activatedTime = 0L

        fun withSlotId(slotId: String?) = apply { this.slotId = slotId }

        fun withBid(bid: String?) = apply { this.bid = bid }

        fun withActivatedTime(time: Long) = apply { this.activatedTime = time }

        fun build() = RewardVideoAdRequest(slotId, bid, activatedTime)
    }
}

/** Loads one kind of ad; with no ad server the listener always hears no fill. */
open class AdLoader<T : Ad, R : AdRequest> internal constructor(private val listener: AdLoadListener<T>?) {
    fun loadAd(request: R) {
        val error = if (request.slotId.isNullOrEmpty()) AdError(1001, "Slot id is empty") else AdError(1003, "No fill")
        listener?.onError(error)
    }
}

class BannerAdLoader private constructor(listener: AdLoadListener<BannerAd>?) : AdLoader<BannerAd, BannerAdRequest>(listener) {
    class Builder {
        private var listener: AdLoadListener<BannerAd>? = null

        fun withAdLoadListener(listener: AdLoadListener<BannerAd>?) = apply { this.listener = listener }

        fun build() = BannerAdLoader(listener)
    }
}

class InterstitialAdLoader private constructor(listener: AdLoadListener<InterstitialAd>?) : AdLoader<InterstitialAd, InterstitialAdRequest>(listener) {
    class Builder {
        private var listener: AdLoadListener<InterstitialAd>? = null

        fun withAdLoadListener(listener: AdLoadListener<InterstitialAd>?) = apply { this.listener = listener }

        fun build() = InterstitialAdLoader(listener)
    }
}

class RewardVideoAdLoader private constructor(listener: AdLoadListener<RewardVideoAd>?) : AdLoader<RewardVideoAd, RewardVideoAdRequest>(listener) {
    class Builder {
        private var listener: AdLoadListener<RewardVideoAd>? = null

        fun withAdLoadListener(listener: AdLoadListener<RewardVideoAd>?) = apply { this.listener = listener }

        fun build() = RewardVideoAdLoader(listener)
    }
}
