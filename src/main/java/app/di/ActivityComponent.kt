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
import ads.wiring.FactoryHolder
import ads.wiring.KeServiceProvider
import ads.wiring.MeServiceProvider
import adsapi.O7Ads
import app.ads2.LoadShowController
import app.tracing.PerformanceTracker
import banner.BannerController
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import inject.ConfigProvider
import javax.inject.Provider

/**
 * The ads' per-activity component: the activity's [AdManager] with its parts, and the ad
 * controllers that follow the activity's lifecycle and the remote config.
 */
class ActivityComponent(val appComponent: CoreComponentImpl, activity: FragmentActivity, val lifecycle: Lifecycle) {
    val activityProvider: Provider<FragmentActivity> = Provider { activity }

    // The inventory (O7AdsNavidad), one for the component, as the first commit's ComponentGraph finds it.
    val inventoryProvider: Provider<O7Ads?> = DoubleCheck.provider(Provider { FactoryHolder.factory.get() as O7Ads? })

    val splashAdProvider: Provider<LoadShowController<*>> = Provider { NoFillSplashAd }

    // The full-screen controllers, each the single implementation that its lookup loads with the app context.
    private val appContextProvider = object : ConfigProvider {
        override fun get(): Any = activity.applicationContext
    }
    private val interstitialProvider: Provider<AdController?> = DoubleCheck.provider(Provider { MeServiceProvider(appContextProvider).get() as AdController? })
    private val videoGalleryInterstitialProvider: Provider<AdController?> = Provider { null }
    private val rewardedProvider: Provider<AdController?> = DoubleCheck.provider(Provider { KeServiceProvider(appContextProvider).get() as AdController? })
    private val ixbeNiaGridProvider: Provider<AdController> = Provider { NoFillAdController }

    /** The AdManager's parts that follow the activity's lifecycle, the session and the remote config. */
    val observersProvider: Provider<Set<AbstractAdManager>> = DoubleCheck.provider(Provider {
        listOf(interstitialProvider, videoGalleryInterstitialProvider, rewardedProvider, ixbeNiaGridProvider)
            .mapNotNull { it.get() as? AbstractAdManager }.toSet()
    })

    private val bannerProvider = DoubleCheck.provider(Provider {
        BannerController(appComponent.coroutineScope(), appComponent.mainDispatcher, inventoryProvider.get(), activity, appComponent.environmentInfo())
    })

    // One AdManager per component, so every caller of the activity shares it.
    val adManagerProvider: Provider<AdManager> = DoubleCheck.provider(Provider {
        ComponentProvider(
            bannerProvider, interstitialProvider, videoGalleryInterstitialProvider, Provider { NoFillMediumRectangle }, rewardedProvider,
            Provider { NoFillNews }, Provider { NoFillNews }, Provider { NoFillDreamBubble }, splashAdProvider,
            Provider { NoFillNativeAd }, ixbeNiaGridProvider, inventoryProvider, activityProvider,
            Provider { appComponent.performanceMonitorProvider.get() as PerformanceTracker }, Provider { lifecycle },
            Provider { appComponent.adConfig() }).get() as AdManager
    })
}
