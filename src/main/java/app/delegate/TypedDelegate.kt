/*
 * Routes ad SDK callbacks to one target object chosen by an integer type. For the AdListener2
 * callbacks, type 4 treats the target as a BannerAdImpl and any other type treats it as a
 * RewardedAdImpl; each event is logged on that ad and then forwarded to its own listener or to a
 * facade listener. The AdShowListener callbacks ignore type and always cast the target to
 * AbstractAdManager, so an instance only handles the callbacks its target's class supports. Called
 * as a function, it returns the A11 core's log tree.
 */
package app.delegate

import ads.banner.layout.BannerAdImpl
import ads.banner.layout.RewardedAdImpl
import ads.error.SiriusError
import ads.sdk.A11
import ads.model.AdListener2
import ads.model.AdInfo
import ads.model.AdShowError
import app.ads.AbstractAdManager
import app.iap.AdShowListener
import com.elvelin.sirius.api.AdParams
import com.ixtenix.inventory.api.core.AdUnits
import facade.BannerAds
import facade.RewardedAds
import mapping.ShowErrorMapper
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance serves a single target, so which callbacks are valid depends on the class of the
 * object passed in.
 */
class TypedDelegate :
    AdListener2,
    AdShowListener,
    () -> Any {
    /**
     * Chooses the branch in the AdListener2 callbacks: 4 is the banner path and every other value
     * is the rewarded path; the AdShowListener callbacks never read it.
     */
    @JvmField
    val type: Int

    /**
     * Every callback casts this to the class it expects, so a target whose runtime class does not
     * match the callback throws ClassCastException.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Types 15 and 28 get their own fresh holder, and any other type gets an empty HashSet.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            15 -> LinkedHashSet<Any?>()
            28 -> AtomicBoolean(false)
            else -> HashSet<Any?>()
        }
    }

    /** Kind 2, the lazy of SdkInitializer: the A11 core's log tree, made on first use. */
    override fun invoke(): Any = A11.core.loggingTree.value

    private fun doNothing() {}

    private fun ignore() {}

    // Load, impression and completion events are not part of the banner and rewarded show role.
    override fun onAdLoaded(adInfo: AdInfo, params: AdParams) {}

    override fun onAdImpression(adInfo: AdInfo, params: AdParams) {}

    override fun onAdCompleted(adInfo: AdInfo, params: AdParams) {}

    /**
     * On the banner path, a failure raised by a refresh is reported as REFRESH_FAILED instead of
     * the mapped SDK error, so refresh failures stay separate from the other show errors.
     */
    override fun onAdShowFailed(adInfo: AdInfo?, error: SiriusError, params: AdParams) {
        when (type) {
            4 -> {
                val showError: AdShowError = if (params.fromRefresh) {
                    AdShowError.REFRESH_FAILED
                } else {
                    ShowErrorMapper.toShowError(error)
                }
                val message = "onBannerAdShowFailed adInfo=$adInfo, error=$showError"
                val banner = target as BannerAdImpl
                banner.logApi(message)
                // The banner's own listener only gates the call, while the failure goes to the
                // shared BannerAds.showListener; for example, with banner.listener null the
                // failure is only logged.
                if (banner.listener != null) {
                    BannerAds.showListener?.onShowFailed(adInfo, showError)
                }
                return
            }

            else -> {
                val showError = ShowErrorMapper.toShowError(error)
                val message = "onRewardedAdShowFailed adInfo=$adInfo error=$showError"
                val rewarded = target as RewardedAdImpl
                rewarded.logMessage(message)
                // As with banners, the rewarded ad's listener only decides whether the shared
                // RewardedAds.showListener hears of the failure.
                if (rewarded.listener != null) {
                    RewardedAds.showListener?.onAdShowFailed(adInfo, showError)
                }
                return
            }
        }
    }

    /**
     * Like the click, revenue and reward callbacks, each branch logs first and then notifies the
     * ad's own listener; a null listener means the event is only logged.
     */
    override fun onAdShown(adInfo: AdInfo, params: AdParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdShown adInfo=$adInfo"
                val banner = target as BannerAdImpl
                banner.logApi(message)
                banner.listener?.onImpression(adInfo)
                return
            }

            else -> {
                val message = "onRewardedAdShown $adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.logMessage(message)
                rewarded.listener?.onAdDisplayed(adInfo)
                return
            }
        }
    }

    /**
     * The provider id is passed through unchanged, and type is not checked, so any instance
     * receiving this callback must hold an AbstractAdManager.
     */
    override fun onShowFailed(adProviderId: String) {
        (target as AbstractAdManager).adShowFailed(adProviderId)
    }

    override fun onShown(adUnits: AdUnits?, adProviderId: String, parameters: Map<String, String>) {
        (target as AbstractAdManager).adShown(adUnits, adProviderId, parameters)
    }

    override fun onAdClicked(adInfo: AdInfo, params: AdParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdClicked $adInfo"
                val banner = target as BannerAdImpl
                banner.logApi(message)
                banner.listener?.onClicked(adInfo)
                return
            }

            else -> {
                val message = "onRewardedAdClicked $adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.logMessage(message)
                rewarded.listener?.onAdTapped(adInfo)
                return
            }
        }
    }

    override fun onAdRevenue(adInfo: AdInfo, params: AdParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdRevenue $adInfo"
                val banner = target as BannerAdImpl
                banner.logApi(message)
                banner.listener?.onRecorded(adInfo)
                return
            }

            else -> {
                val message = "onRewardedAdRevenue $adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.logMessage(message)
                rewarded.listener?.onAdStored(adInfo)
                return
            }
        }
    }

    /**
     * Takes no ad data; it only tells the manager that an ad has entered the showing state.
     */
    override fun onShowing() {
        (target as AbstractAdManager).markAdAsShowing()
    }

    /**
     * On the banner path a dismissal stops at the log, as its message says, while the rewarded
     * path reports it to the listener as the ad finishing.
     */
    override fun onAdDismissed(adInfo: AdInfo, params: AdParams) {
        when (type) {
            4 -> {
                val message = "onBannerAdDismissed adInfo=$adInfo (not sent to API)"
                (target as BannerAdImpl).logApi(message)
                return
            }

            else -> {
                val message = "onRewardedAdClosed adInfo=$adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.logMessage(message)
                rewarded.listener?.onAdFinished(adInfo)
                return
            }
        }
    }

    /**
     * Passes the provider id and the flag through unchanged to the manager.
     */
    override fun onDismissed(adProviderId: String, flag: Boolean) {
        (target as AbstractAdManager).adDismissed(adProviderId, flag)
    }

    override fun onAdRewarded(adInfo: AdInfo, params: AdParams) {
        when (type) {
            4 -> {
                // Banners defer to the default onAdRewarded declared by AdListener2 and do not
                // touch the target.
                super<AdListener2>.onAdRewarded(adInfo, params)
                return
            }

            else -> {
                val message = "onRewardedAdRewardEarned adInfo=$adInfo"
                val rewarded = target as RewardedAdImpl
                rewarded.logMessage(message)
                rewarded.listener?.onAdCompleted(adInfo)
                return
            }
        }
    }

    companion object {
        /**
         * Volatile, so an instance assigned on one thread is seen by readers on other threads; it
         * stays null until some code assigns it.
         */
        @JvmField
        @Volatile
        var instance: TypedDelegate? = null
    }
}
