package di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager as AdsService
import app.ads.AdManagerProvider
import app.bratazo.PromotionApi
import app.rtb.promo.RtbPromoHandler
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import lanvitec.AdStartupController
import lanvitec.LanviTecRepository
import retrofit2.Retrofit
import rtb.RtbRequester

/** The cross-promotion's parts for one activity, over the core's; each is made once, when first asked for. */
internal class ProvidersComponent(val appDependencies: AppDependencies, val activity: FragmentActivity) {
    private fun <T : Any> single(make: () -> T): Provider<T> = DoubleCheck.provider(Provider(make))

    private val core get() = appDependencies as CoreComponentImpl
    val scopeProvider: Provider<CoroutineScope> = single { activity.lifecycleScope }
    // The promotion links are whole URLs, so the base URL is never used.
    val billingClientProvider: Provider<PromotionApi> = single {
        Retrofit.Builder().baseUrl("https://localhost/").client(appDependencies.httpClient()).build().create(PromotionApi::class.java)
    }
    val rtbRequesterProvider: Provider<RtbRequester> = single { core.rtbRequesterProvider.get() }
    val rtbPromoHandler: Provider<RtbPromoHandler> = single {
        RtbPromoHandler(
            activity.applicationContext, appDependencies.adConfig(), rtbRequesterProvider.get(), appDependencies.jsonParser(),
            appDependencies.applicationState(), appDependencies.connectivityObserver(), core.deviceTimeProvider.get()
        )
    }
    val repositoryProvider: Provider<LanviTecRepository> = single {
        LanviTecRepository(
            appDependencies.adConfig(), rtbRequesterProvider.get(), appDependencies.applicationState(),
            appDependencies.connectivityObserver(), core.deviceTimeProvider.get()
        )
    }
    val startupProvider: Provider<AdStartupController> = single { AdStartupController(activity, appDependencies.adConfig()) }
    val adsServiceProvider: Provider<AdsService> = single { AdManagerProvider.getAdManager(activity) }
}
