package usersupport

import ads.banner.layout.BannerAdImpl
import ads.banner.layout.RewardedAdImpl
import ads.error.SiriusError
import ads.model.AdInfo
import ads.model.AdLoadListener
import ads.util.AdUtils.Companion.toLoadFailureReason
import com.elvelin.sirius.api.AdParams
import facade.RewardedAds
import java.util.HashMap

/**
 * One object serves many callback roles, and requestCode records which role it plays; callback is
 * the object that role works on.
 */
class CallbackAdapter(
    @JvmField var callback: Any?,
    @JvmField val requestCode: Int
) : AdLoadListener {

    /**
     * Callback comes from initCallback, and codes it does not list leave callback null.
     */
    constructor(requestCode: Int) : this(initCallback(requestCode), requestCode)

    /**
     * marker is ignored. It only selects this overload so callback starts null instead of going
     * through initCallback.
     */
    constructor(requestCode: Int, marker: Boolean) : this(null, requestCode)

    constructor(params: Map<*, *>) : this(params, 25)

    override fun onAdLoaded(adInfo: AdInfo, params: AdParams) {
        // Code 2 forwards to the banner's load callback. Every other code treats callback as a
        // RewardedAdImpl and logs before passing adInfo on.
        when (requestCode) {
            2 -> {
                (callback as BannerAdImpl).bannerCallback.onAdLoaded(adInfo, params)
            }

            else -> {
                val message = "onRewardedAdLoaded adInfo=$adInfo"
                val adapter = callback as RewardedAdImpl
                adapter.logMessage(message)
                val details = adapter.listener
                if (details != null) {
                    details.onPaidEvent(adInfo)
                }
            }
        }
    }

    override fun onAdLoadFailed(error: SiriusError) {
        when (requestCode) {
            2 -> {
                // With code 2 the failure is only logged, and no listener hears of it.
                val message = "SDK-initiated reload failed, not reported to the publisher: " + error.toLoadFailureReason()
                (callback as BannerAdImpl).logApi(message)
            }

            else -> {
                val loadError = error.toLoadFailureReason()
                val message = "onRewardedAdLoadFailed $loadError"
                val adapter = callback as RewardedAdImpl
                adapter.logMessage(message)
                // The load listener is told only while adapter.listener is non-null.
                if (adapter.listener != null) {
                    val listener = RewardedAds.loadListener
                    if (listener != null) {
                        listener(loadError)
                    }
                }
            }
        }
    }

    companion object {
        private fun initCallback(requestCode: Int): Any? {
            // Only code 22 gets an initial callback, the map that a cache pool keeps.
            return when (requestCode) {
                22 -> {
                    HashMap<Any, Any>()
                }

                else -> {
                    null
                }
            }
        }
    }

}
