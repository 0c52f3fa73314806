package ads

import admob.ads.AdAdapterFactory
import ads.adapter2.BannerAdFormat
import ads.adapter2.InterstitialAdFormat
import ads.adapter2.RewardedAdFormat
import adloader.BannerLoader
import ads.amazon.RewardedInterstitialLoader
import ads.amazon.RewardedVideoLoader
import adprovider.AdProviderRegistry
import mediation.AdTypeFactory
import ads.adx.adapter.AdxAdFactory
import ads.fullscreen.FullscreenAdapter
import adapters.applovin.AppLovinAdapterFactory
import banners.BannerAdFactory2
import banners.BannerAdapterFactory2
import adapters.bigo.BigoAdFormat
import ads.facebook.FacebookBannerFactory
import ads.facebook.FacebookFullScreenFactory
import ads.adapter.MrecAdapterFactory
import renlarix.adapter.AdFormat2
import fyber.FyberAdapterFactory
import inmobi.InmobiAdFactory
import ads.inmobi.InmobiAdProvider
import installer.InstallerService
import adapter.dorlebex.DorlebexAdapterFactory
import app.zalnedor.RenlaRixAdapterFactory
import network.NetworkAdapter
import proxy.ProxyAdapterFactory
import app.ads.adapter.RewardedVideoAdapter
import rtb.RtbAppOpenFactory
import rtb.RtbBannerFactory
import rtb.RtbFullscreenFactory
import rtb.RtbMrecFactory
import rtb.RtbNativeFactory
import rtb.RtbRewardedFactory
import adapters.superawesome.SuperAwesomeAdapterFactory
import ads.tornerel.TorneRelAdapterFactory
import adapter.taurusx.InterstitialAdFactory
import adapter.taurusx.RewardedAdFactory
import app.ads.unity.UnityAdapterFactory
import app.ads.adapter2.VerveAdFactory
import facebook.VideoOrInterstitialAdapter
import vungle.VungleAdapterFactory
import vungle.VungleLegacyAdapterFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Registers every adapter factory below with the provider registry held by services.
 */
class AppServicesInstaller(private val services: AppServices) {
	/**
	 * Each call performs the full set of registrations again; nothing here tracks earlier runs.
	 */
	suspend fun run() {
		// The installers bundled with the app
		val installers = try {
			// A single-element list, so the loop body below runs exactly once per call.
			Arrays.asList(InstallerService()).iterator()
		} catch (e: Throwable) {
			// Any Throwable, errors included, is rethrown as ServiceConfigurationError with the
			// original kept as cause; the message may be null.
			throw ServiceConfigurationError(e.message, e)
		}
		// The cast throws ClassCastException before anything is registered if adProviderService is
		// not an AdProviderRegistry.
		installers.forEach { installer ->
			installer.javaClass
			(services.adProviderService as AdProviderRegistry).apply {
				// Registration follows this listing order exactly, including out-of-sequence
				// indices such as 0, 1, 3, 2, 4 here; reorder only if the registry ignores order.
				register(AdAdapterFactory(services, 0))
				register(AdAdapterFactory(services, 1))
				register(AdAdapterFactory(services, 3))
				register(AdAdapterFactory(services, 2))
				register(AdAdapterFactory(services, 4))
				register(BannerAdFormat(services))
				register(InterstitialAdFormat(services))
				register(RewardedAdFormat(services))

				register(AdTypeFactory(services, 0))
				register(AdTypeFactory(services, 1))
				register(AdTypeFactory(services, 2))
				// Indices run 1, 4, 2, 3, 0, 5, so all six variants from 0 to 5 are registered.
				register(AdxAdFactory(services, 1))
				register(AdxAdFactory(services, 4))
				register(AdxAdFactory(services, 2))
				register(AdxAdFactory(services, 3))
				register(AdxAdFactory(services, 0))
				register(AdxAdFactory(services, 5))
				register(amazon.BannerAdapter(services))

				register(FullscreenAdapter(services, 0))
				register(FullscreenAdapter(services, 1))
				register(adapterfactory.BannerAdapterFactory())
				register(adapterfactory.InterstitialAdapterFactory())
				register(adapterfactory.RewardedAdapterFactory())
				register(BannerLoader())
				register(adloader.InterstitialLoader())
				register(RewardedVideoLoader())
				register(RewardedInterstitialLoader())
				register(adapter.BannerAdapter())
				register(adapter.InterstitialAdapter())
				register(adapter.RewardedAdapter())
				register(AppLovinAdapterFactory(0))
				register(AppLovinAdapterFactory(1))
				register(AppLovinAdapterFactory(2))

				// Factories that take services all receive the same instance; the rest are built
				// without it.
				register(serviceadapter.AdapterFactory(services, 0))
				register(serviceadapter.AdapterFactory(services, 1))
				register(serviceadapter.AdapterFactory(services, 2))
				register(adapter3.AdapterFactory(services, 0))
				register(adapter3.AdapterFactory(services, 1))
				register(adapter3.AdapterFactory(services, 2))
				register(FyberAdapterFactory(0))
				register(FyberAdapterFactory(1))
				register(FyberAdapterFactory(2))
				register(FyberAdapterFactory(3))
				register(mediationadapter.BannerAdapter())
				register(mediationadapter.InterstitialAdapter())
				register(mediationadapter.RewardedAdapter())
				register(DorlebexAdapterFactory(0))
				register(DorlebexAdapterFactory(1))
				register(DorlebexAdapterFactory(2))
				register(BigoAdFormat(0))
				register(BigoAdFormat(1))
				register(BigoAdFormat(2))
				register(FacebookBannerFactory(services))
				register(FacebookFullScreenFactory(0))
				register(FacebookFullScreenFactory(1))
				register(videoadapter.BannerAdapter(services))
				register(VideoOrInterstitialAdapter(0))
				register(VideoOrInterstitialAdapter(1))
				register(SuperAwesomeAdapterFactory(0))
				register(SuperAwesomeAdapterFactory(1))
				register(SuperAwesomeAdapterFactory(2))
				// Six variants, 0 to 5, registered out of numeric order as 0, 1, 4, 3, 2, 5.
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
				register(bidmachine.BannerAdFactory(services))
				register(bidmachine.FullscreenAdFactory(0))
				register(bidmachine.FullscreenAdFactory(1))
				register(bidmachine.FullscreenAdFactory(2))
				// InmobiAdFactory and InmobiAdProvider each register indices 0 to 3, factories
				// first.
				register(InmobiAdFactory(services, 0))
				register(InmobiAdFactory(services, 1))
				register(InmobiAdFactory(services, 2))
				register(InmobiAdFactory(services, 3))
				register(InmobiAdProvider(services, 0))
				register(InmobiAdProvider(services, 1))
				register(InmobiAdProvider(services, 2))
				register(InmobiAdProvider(services, 3))
				register(BannerAdFactory2(services))
				register(BannerAdapterFactory2(0))
				register(BannerAdapterFactory2(1))
				register(BannerAdapterFactory2(2))
				register(adfactory.BannerAdFactory(services))
				register(adfactory.FullscreenAdFactory(0))
				register(adfactory.FullscreenAdFactory(1))
				register(basicadapter.AdapterFactory(0))
				register(basicadapter.AdapterFactory(1))
				register(basicadapter.AdapterFactory(2))
				register(RtbBannerFactory(services))
				register(RtbFullscreenFactory(services))
				register(RtbNativeFactory(services))
				register(RtbMrecFactory(services))
				register(RtbAppOpenFactory(services))
				register(RtbRewardedFactory(services))
				register(TorneRelAdapterFactory(0))
				register(TorneRelAdapterFactory(1))
				// Same call as the two above, only split across lines; index 2 completes 0 to 2.
				register(
					TorneRelAdapterFactory(
						2
					)
				)
				register(taurusxadapter.BannerAdFactory())
				register(InterstitialAdFactory())
				register(RewardedAdFactory())
				register(VerveAdFactory(0))
				register(VerveAdFactory(1))
				register(VerveAdFactory(2))
				register(UnityAdapterFactory(0))
				register(UnityAdapterFactory(1))
				register(UnityAdapterFactory(2))
				register(ProxyAdapterFactory(0))
				register(ProxyAdapterFactory(1))
				register(ProxyAdapterFactory(2))
				register(ProxyAdapterFactory(3))
				register(formatadapter.BannerAdapterFactory())
				register(MrecAdapterFactory())
				register(formatadapter.InterstitialAdapterFactory())
				register(formatadapter.RewardedAdapterFactory())
				register(rewardedvideo.BannerAdapter())
				register(rewardedvideo.InterstitialAdapter())
				register(RewardedVideoAdapter())
				register(RenlaRixAdapterFactory(0))
				register(RenlaRixAdapterFactory(1))
				register(RenlaRixAdapterFactory(2))

				register(AdFormat2(0))
				register(AdFormat2(1))
				register(AdFormat2(2))
				register(bannerservice.BannerAdapterFactory(services))
				register(bannerservice.InterstitialAdapterFactory())
				register(bannerservice.RewardedAdapterFactory())
				// The final three registrations share one services instance with indices 0, 1 and
				// 2.
				register(
					NetworkAdapter(
						services, 0
					)
				)
				register(NetworkAdapter(services,
					1))
				register(NetworkAdapter(services,
					2))
			}
		}
	}
}
