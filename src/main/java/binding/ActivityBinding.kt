package binding

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.ads.manager.AdsManager
import app.ads2.BaseAdController
import app.rewarded.RewardedVideoTimer
import ads.interstitial.InterstitialAdController
import dagger.Lazy
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import javax.inject.Provider

/**
 * The activity's full-screen ad controllers (the promo ones are wired by the promo context) with
 * what they are wired from: the core component, the activity and its lifecycle.
 */
class ActivityBinding(val deps: CoreComponentImpl, activity: Activity, val lifecycle: Lifecycle) {
    val activityLazy: Lazy<Activity> = Lazy { activity }

    // No class of the app implements AdsManager, so there is none to hand on; the controllers then load and show nothing.
    val adManagerLazy: Lazy<AdsManager?> = Lazy { null }

    val controllers: Lazy<Set<BaseAdController>> = DoubleCheck.lazy(Provider { setOf(InterstitialAdController(), RewardedVideoTimer()) })
}
