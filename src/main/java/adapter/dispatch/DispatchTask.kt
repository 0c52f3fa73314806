/*
 * Runs one of five actions, chosen by the integer kind when invoke is called: loading an AppLovin
 * banner, interstitial or rewarded ad, following a NavDirections action, or popping the back stack
 * with an optional result. The meaning of target, first and second depends on kind. For the three
 * ad loads, target is the adapter, first is AdapterParameters and second is a Context. For the two
 * navigation branches, first is a NavigationHost. Each ad branch checks that the adapter still has
 * a listener, then that the SDK is initialized, before it builds listeners and starts a load.
 */
package adapter.dispatch

import android.content.Context
import android.os.Bundle
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.AdapterParameters
import app.ads6.AdLoadCallback as LoadListener
import app.ads6.AppLovinBannerAdapter as BannerAdapter
import app.ads6.AppLovinInitializer
import app.ads6.ClickListener
import app.ads6.DisplayListener
import app.ads6.AppLovinInterstitialAdapter as InterstitialAdapter
import app.ads6.AppLovinRewardedAdapter as RewardedAdapter
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import java.lang.ref.WeakReference
import androidx.navigation.NavDirections
import app.navigation2.NavigationHost

class DispatchTask : Function0<Any?> {
    /**
     * Branch selector: 17 banner, 18 interstitial, 19 rewarded, 21 navigate, and every other value
     * pops the back stack. A value that does not match what the branch expects makes its casts
     * throw ClassCastException.
     */
    val kind: Int
    /**
     * The adapter for kinds 17 to 19, a NavDirections for 21, and a nullable Int request code for
     * every other kind.
     */
    val target: Any?
    val first: Any?
    val second: Any?

    constructor(kind: Int, target: Any?, first: Any?, second: Any?) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind other than 17 to 19 and 21 reaches the else branch, which reads target as a nullable
        // request code.
        when (kind) {
            17 -> {
                val adapter = target as BannerAdapter
                // A null listener counts as a destroyed adapter, so the branch only logs and
                // reports no error.
                if (adapter.listener == null) {
                    adapter.log("loadBannerAd() - Ignoring, adapter was destroyed")
                } else {
                    val sdk = AppLovinInitializer.getSdk()
                    if (sdk == null) {
                        adapter.log("loadBannerAd() - SDK not initialized")
                        // The listener is read into a local so the null check and the call act on
                        // the same value.
                        val listener = adapter.listener
                        if (listener != null) {
                            listener.handleError(AdRequestError(AdErrorType.SDK_NOT_INITIALIZED, "AppLovin SDK not initialized", null, null))
                        }
                    } else {
                        // The three listeners hold the adapter only through this weak reference,
                        // so they do not keep it reachable.
                        val reference = WeakReference<Any>(adapter)
                        val context = (first as AdapterParameters).resolveContext(second as Context)
                        val zoneId = adapter.placementData.zoneId
                        // All three listeners in this branch get 0 as their first argument, while
                        // the interstitial and rewarded branches pass 1 and 2.
                        val displayListener = DisplayListener(0, reference)
                        val loadListener = LoadListener(0, reference)
                        val clickListener = ClickListener(0, reference)
                        // The view gets all three listeners, and the same load listener is also
                        // passed to the ad service call below.
                        val adView = AppLovinAdView(sdk, AppLovinAdSize.BANNER, context)
                        adView.setAdClickListener(clickListener)
                        adView.setAdDisplayListener(displayListener)
                        adView.setAdLoadListener(loadListener)
                        // A missing or blank zone id falls back to the default banner zone
                        if (zoneId != null && zoneId.trim { it <= ' ' }.isNotEmpty()) {
                            // The zone id is used as given, untrimmed: " z1 " passes the blank
                            // check and is sent with its spaces.
                            sdk.adService.loadNextAdForZoneId(zoneId, loadListener)
                        } else {
                            sdk.adService.loadNextAd(AppLovinAdSize.BANNER, loadListener)
                        }
                        // adView is set only on this path, so after either early exit it keeps its
                        // previous value.
                        adapter.adView = adView
                        adapter.log("loadBannerAd() - Exit")
                    }
                }
                return Unit
            }
            18 -> {
                val adapter = target as InterstitialAdapter
                if (adapter.listener == null) {
                    adapter.log("load() - Ignoring, adapter was destroyed")
                } else {
                    // Here getSdk is only an initialization check, because the load below uses
                    // AppLovinSdk.getInstance on the application context.
                    if (AppLovinInitializer.getSdk() == null) {
                        adapter.log("load() - SDK not initialized")
                        val listener = adapter.listener
                        if (listener != null) {
                            listener.handleError(AdRequestError(AdErrorType.SDK_NOT_INITIALIZED, "AppLovin SDK not initialized", null, null))
                        }
                    } else {
                        val context = (first as AdapterParameters).resolveContext(second as Context)
                        val zoneId = adapter.placementData.zoneId
                        val reference = WeakReference<Any>(adapter)
                        val loadListener = LoadListener(1, reference)
                        val instance = AppLovinSdk.getInstance(context.applicationContext)
                        // This uses the same blank check as the banner branch, and a blank id
                        // falls back to the default interstitial size.
                        if (zoneId != null && zoneId.trim { it <= ' ' }.isNotEmpty()) {
                            instance.adService.loadNextAdForZoneId(zoneId, loadListener)
                        } else {
                            instance.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener)
                        }
                        adapter.log("load() - Exit")
                    }
                }
                return Unit
            }
            19 -> {
                val adapter = target as RewardedAdapter
                if (adapter.listener == null) {
                    adapter.logMessage("load() - Ignoring, adapter was destroyed")
                } else {
                    // The rewarded adapter reports through onLoadError, where the other two ad
                    // branches use handleError.
                    if (AppLovinInitializer.getSdk() == null) {
                        adapter.logMessage("load() - SDK not initialized")
                        val listener = adapter.listener
                        if (listener != null) {
                            listener.onLoadError(AdRequestError(AdErrorType.SDK_NOT_INITIALIZED, "AppLovin SDK not initialized", null, null))
                        }
                    } else {
                        val context = (first as AdapterParameters).resolveContext(second as Context)
                        val zoneId = adapter.placementData.zoneId
                        val reference = WeakReference<Any>(adapter)
                        val loadListener = LoadListener(2, reference)
                        // A zone id that is not blank gives a zone-bound rewarded ad; otherwise
                        // the default zone is used. Both use the application-context SDK instance.
                        val interstitial = if (zoneId != null && zoneId.trim { it <= ' ' }.isNotEmpty()) {
                            AppLovinIncentivizedInterstitial.create(
                                zoneId,
                                AppLovinSdk.getInstance(context.applicationContext))
                        } else {
                            AppLovinIncentivizedInterstitial.create(
                                AppLovinSdk.getInstance(context.applicationContext))
                        }
                        interstitial.preload(loadListener)
                        // interstitial is assigned only after preload has started.
                        adapter.interstitial = interstitial
                        adapter.logMessage("load() - Exit")
                    }
                }
                return Unit
            }
            21 -> {
                val directions = target as NavDirections
                val fragment = first as NavigationHost
                val navController = fragment.navController
                val destination = navController.currentDestination
                // If there is no current destination, or it defines no action with this id,
                // nothing happens and no request code is recorded.
                if (destination != null && destination.getAction(directions.actionId) != null) {
                    val requestCode = second as Int?
                    if (requestCode != null) {
                        // The request code is recorded before navigating, and only when second is
                        // a non-null Int.
                        fragment.resultStore.record(requestCode)
                    }
                    // The action id and arguments are taken from directions.
                    navController.navigate(directions.actionId, directions.arguments)
                }
                return Unit
            }
            else -> {
                val requestCode = target as Int?
                val fragment = first as NavigationHost
                // The result is delivered only for a non-null request code. popBackStack() runs
                // either way.
                if (requestCode != null) {
                    // second may be null, and then a null Bundle is passed along with the request
                    // code.
                    fragment.setResult(requestCode, second as Bundle?)
                }
                // The back stack is popped after the result is set, so the result is in place
                // before the pop.
                fragment.navController.popBackStack()
                return Unit
            }
        }
    }
}
