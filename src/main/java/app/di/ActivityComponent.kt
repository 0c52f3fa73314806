package app.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.ads.AbstractAdManager
import app.ads.AdController
import app.ads.AdManager
import app.ads.ComponentProvider
import app.ads.NoFillAdController
import app.ads.NoFillDreamBubble
import app.ads.NoFillMediumRectangle
import app.ads.NoFillNativeAd
import app.ads.NoFillNews
import app.ads.NoFillSplashAd
import app.ads.manager.AdsManager
import app.ads2.LoadShowController
import app.tracing.PerformanceTracker
import banner.BannerController
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import javax.inject.Provider

/**
 * The ads' per-activity component: the activity's [AdManager] with its parts, and the ad
 * controllers that follow the activity's lifecycle and the remote config.
 */
class ActivityComponent(val appComponent: CoreComponentImpl, activity: FragmentActivity, val lifecycle: Lifecycle) {
    val activityProvider: Provider<FragmentActivity> = Provider { activity }

    // No class of the app implements AdsManager, so there is no inventory to hand on; the parts then load and show nothing.
    val inventoryProvider: Provider<AdsManager?> = Provider { null }

    val splashAdProvider: Provider<LoadShowController<*>> = Provider { NoFillSplashAd }

    // The AdManager's full-screen slots; a slot that has no manager stays empty.
    private val interstitialProvider: Provider<AdController?> = Provider { null }
    private val videoGalleryInterstitialProvider: Provider<AdController?> = Provider { null }
    private val rewardedProvider: Provider<AdController?> = Provider { null }
    private val ixbeNiaGridProvider: Provider<AdController> = Provider { NoFillAdController }

    /** The AdManager's parts that follow the activity's lifecycle, the session and the remote config. */
    val observersProvider: Provider<Set<AbstractAdManager>> = DoubleCheck.provider(Provider {
        listOf(interstitialProvider, videoGalleryInterstitialProvider, rewardedProvider, ixbeNiaGridProvider)
            .mapNotNull { it.get() as? AbstractAdManager }.toSet()
    })

    private val bannerProvider = DoubleCheck.provider(Provider {
        BannerController(appComponent.coroutineScope(), appComponent.mainDispatcher, null, activity, appComponent.environmentInfo())
    })

    // One AdManager per component, so every caller of the activity shares it.
    val adManagerProvider: Provider<AdManager> = DoubleCheck.provider(Provider {
        ComponentProvider(
            bannerProvider, interstitialProvider, videoGalleryInterstitialProvider, Provider { NoFillMediumRectangle }, rewardedProvider,
            Provider { NoFillNews }, Provider { NoFillNews }, Provider { NoFillDreamBubble }, splashAdProvider,
            Provider { NoFillNativeAd }, ixbeNiaGridProvider, Provider { null }, activityProvider,
            Provider { appComponent.performanceMonitorProvider.get() as PerformanceTracker }, Provider { lifecycle },
            Provider { appComponent.adConfig() }).get() as AdManager
    })
}
