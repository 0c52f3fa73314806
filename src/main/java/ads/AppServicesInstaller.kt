/*
 * Registers the app's ad adapter factories with the ad provider registry held by AppServices. run
 * builds a one-element list holding a new InstallerService. For that installer it casts
 * services.adProviderService to AdProviderRegistry and calls register once per factory, in the
 * fixed listing order below. Some factories receive the shared services object and others receive
 * an integer argument. Several factory classes are registered more than once, each time with a
 * different integer.
 */
package ads

import adprovider.AdProviderRegistry
import adapters.applovin.AppLovinAdapterFactory
import prirerio.adapter.FacebookBannerFactory as BannerAdFactory2
import prirerio.adapter.FacebookAdFactory as BannerAdapterFactory2
import adapters.bigo.BigoAdFormat
import ads.facebook.FacebookBannerFactory
import ads.facebook.FacebookFullScreenFactory
import fyber.AdapterFactory as FyberAdapterFactory
import installer.InstallerService
import adapter.dorlebex.DorlebexAdapterFactory
import app.ads.adapter.RewardedVideoAdapter
import adapters.superawesome.SuperAwesomeAdapterFactory
import ads.tornerel.TorneRelAdapterFactory
import app.ads.unity.UnityAdapterFactory
import app.ads.adapter2.VerveAdFactory
import facebook.VideoOrInterstitialAdapter
import vungle.VungleAdapterFactory
import vungle.VungleLegacyAdapterFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

class AppServicesInstaller(private val services: AppServices) {
	suspend fun run() {
		// The installers bundled with the app
		val installers = try {
			// Only one installer is listed, so the registration block runs once per call to run.
			// Calling run again calls register again for every factory.
			Arrays.asList(InstallerService()).iterator()
		} catch (e: Throwable) {
			// Any Throwable raised while building the list, including one from the
			// InstallerService constructor, is rethrown as ServiceConfigurationError with the
			// original message and cause. In that case no factory is registered.
			throw ServiceConfigurationError(e.message, e)
		}
		// adProviderService must be an AdProviderRegistry. Otherwise the cast throws
		// ClassCastException before the first register call, and nothing is registered.
		installers.forEach { installer ->
			installer.javaClass
			(services.adProviderService as AdProviderRegistry).apply {
				// Registration follows this listing order exactly, including out-of-sequence
				// indices such as Vungle's 0, 1, 4, 3, 2, 5; reorder only if the registry ignores order.
				register(ads.amazon2.BannerAdapterFactory())
				register(ads.amazon2.InterstitialAdapterFactory())
				register(ads.amazon2.RewardedAdapterFactory())
				register(AppLovinAdapterFactory(0))
				register(AppLovinAdapterFactory(1))
				register(AppLovinAdapterFactory(2))

				// These three factories and the services-taking banner factories further down hold
				// a reference to the same AppServices instance that this installer was built with.
				register(ads.adapter3.AdapterFactory(services, 0))
				register(ads.adapter3.AdapterFactory(services, 1))
				register(ads.adapter3.AdapterFactory(services, 2))
				register(FyberAdapterFactory(0))
				register(FyberAdapterFactory(1))
				register(FyberAdapterFactory(2))
				register(FyberAdapterFactory(3))
				register(ads.adapter4.BannerAdapter())
				register(ads.adapter4.InterstitialAdapter())
				register(ads.adapter4.RewardedAdapter())
				register(DorlebexAdapterFactory(0))
				register(DorlebexAdapterFactory(1))
				register(DorlebexAdapterFactory(2))
				register(BigoAdFormat(0))
				register(BigoAdFormat(1))
				register(BigoAdFormat(2))
				// FacebookBannerFactory, app.ads.facebook.BannerAdFactory, BannerAdFactory2 and
				// ads.banner2.BannerAdFactory take services rather than an integer, unlike the
				// factories registered next to them.
				register(FacebookBannerFactory(services))
				register(FacebookFullScreenFactory(0))
				register(FacebookFullScreenFactory(1))
				register(app.ads.facebook.BannerAdFactory(services))
				register(VideoOrInterstitialAdapter(0))
				register(VideoOrInterstitialAdapter(1))
				register(SuperAwesomeAdapterFactory(0))
				register(SuperAwesomeAdapterFactory(1))
				register(SuperAwesomeAdapterFactory(2))
				register(VungleAdapterFactory(0))
				register(VungleAdapterFactory(1))
				register(VungleAdapterFactory(4))
				register(VungleAdapterFactory(3))
				register(VungleAdapterFactory(2))
				register(VungleAdapterFactory(5))
				register(VungleLegacyAdapterFactory(0))
				register(VungleLegacyAdapterFactory(1))
				register(VungleLegacyAdapterFactory(2))
				register(VungleLegacyAdapterFactory(3))
				register(BannerAdFactory2(services))
				register(BannerAdapterFactory2(0))
				register(BannerAdapterFactory2(1))
				register(BannerAdapterFactory2(2))
				register(ads.banner2.BannerAdFactory(services))
				register(ads.banner2.PangleAdFactory(0))
				register(ads.banner2.PangleAdFactory(1))
				register(adapters.unity.AdapterFactory(0))
				register(adapters.unity.AdapterFactory(1))
				register(adapters.unity.AdapterFactory(2))
				register(TorneRelAdapterFactory(0))
				register(TorneRelAdapterFactory(1))
				register(
					TorneRelAdapterFactory(
						2
					)
				)
				register(VerveAdFactory(0))
				register(VerveAdFactory(1))
				register(VerveAdFactory(2))
				register(UnityAdapterFactory(0))
				register(UnityAdapterFactory(1))
				register(UnityAdapterFactory(2))
				// The last four registrations take no constructor arguments, and
				// RewardedVideoAdapter is the final entry in the order.
				register(ads.adapter.RewardedAdapterFactory())
				register(app.ads.adapter.BannerAdapter())
				register(app.ads.adapter.InterstitialAdapter())
				register(RewardedVideoAdapter())
			}
		}
	}
}
