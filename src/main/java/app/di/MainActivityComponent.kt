package app.di

import app.ads.analytics.UserSupportImpl
import app.media.ShareService
import app.ads.AdManagerProvider
import app.promo.news.PromoNewsController
import app.promotion.LoadingDialog
import app.ui.activity.ServiceProvider
import inject.ContextHolder
import auth.GameServicesProxy
import app.preload.PreloadWebViewManager
import lanvitec.InterstitialLanvitecFactory
import localnotifications.LocalNotifications
import permission.PermissionRequesterImpl
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.antiaddiction.AntiAddictionManager
import app.billing.BillingServiceLocator
import app.engine.bridge.EngineBridge
import app.engine.bridge.EngineListener
import app.foldable.FoldScreenController
import app.foldable.OrientationController
import app.iap2.StoreBillingBinding
import app.icon.AppIconBinding
import app.loadingscreen.LoadingScreenController
import app.permissions.NativePermissionBinding
import app.talkback.TalkbackBindingImpl
import app.ads.launch.ShareServiceProvider
import app.bridge2.BridgeAvailability
import audio.AudioRecordController
import app.session.UserStateBindingAdapter
import app.signing.RequestSigner
import app.userdata.UserDataDialogs
import app.loading.screen.LoadingScreenImpl
import authentication.FelisAuthenticationBinding
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.compliance.ComplianceBindingImpl
import com.ixtenix.engine.countrymanager.CountryManagerBindingImpl
import com.ixtenix.engine.dreambubble.DreamBubbleBinding
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import com.ixtenix.engine.promo.PromoNewsManager
import com.ixtenix.felis.R
import dagger.internal.DoubleCheck
import di.CoreComponentImpl
import gamecenter.GameCenterBindingImpl
import javax.inject.Provider
import network.api.AppUsersApi
import network.client.DeviceParamsBuilder
import retrofit2.Retrofit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import notifications.NotificationBinder
import obstructions.DisplayObstructionsReporter
import re.InventoryBindingImpl
import share.ShareFileManager
import startup.FelisCore
import usersupport.EngineUserSupportBinding

/**
 * Builds the main activity's parts on first use, one of each per activity; the core's parts come
 * from [FelisCore].
 */
class MainActivityComponent(
    val context: Context,
    val activity: FragmentActivity,
    val engineBinding: EngineBinding,
    private val lifecycleOwner: LifecycleOwner,
) {
    private val core = FelisCore.component as CoreComponentImpl

    private fun <T : Any> single(make: () -> T): Provider<T> = DoubleCheck.provider(Provider(make))

    // One coroutine at a time, so messages and calls keep their order.
    private val singleScope: CoroutineScope by lazy {
        CoroutineScope(core.scopeDispatcherProvider.get().limitedParallelism(1) + SupervisorJob())
    }

    val engineMessengerProvider: Provider<EngineListener> = single {
        EngineBridge(engineBinding, core.getPerformanceMonitor(), core.getConfig(), lifecycleOwner, singleScope)
    }
    val rootLayoutProvider: Provider<RelativeLayout> = single { activity.findViewById(R.id.rl_ad_container) }
    private val foldScreenControllerProvider = single { FoldScreenController(activity) }
    val largeScreenHandlerProvider = single { OrientationController(foldScreenControllerProvider.get(), activity, activity.lifecycleScope) }
    val billingBindingProvider = single {
        StoreBillingBinding(
            activity.lifecycle, activity, singleScope, BillingServiceLocator, engineMessengerProvider.get(),
            FelisCore.getAnalytics(), AntiAddictionManager, core.mainDispatcherProvider.get(), core.jsonParserProvider.get()
        )
    }
    val changeableIconBindingProvider = single { AppIconBinding(context) }
    val talkbackBindingProvider = single { TalkbackBindingImpl(AudioRecordController().apply { load(activity) }, engineBinding) }
    // The activity's cross-promotion module (LanviTecModule), as the first commit's ServiceProvider supplies it; the
    // loading screen, the promo news and the LanviTec binding share it.
    private val promoProviderProvider = single { ServiceProvider(ContextHolder.of(activity)).get() as LoadingDialog }
    val loadingScreenBindingProvider = single {
        LoadingScreenController(engineBinding, engineMessengerProvider.get(), context, activity, LoadingScreenImpl(), promoProviderProvider.get(), core.getPerformanceMonitor(), singleScope)
    }
    private val promoNewsManagerProvider = single {
        PromoNewsManager(activity, engineMessengerProvider.get(), engineBinding, core.getConfig(), AdManagerProvider.getAdManager(activity), singleScope, core.applicationStateProvider.get())
    }
    val inventoryBindingProvider = single {
        InventoryBindingImpl(
            activity, AdManagerProvider.getAdManager(activity), rootLayoutProvider.get(), core.getConfig(), engineMessengerProvider.get(), BillingServiceLocator,
            FelisCore.getAnalytics(), core.appStateMetadataTrackerProvider.get(), InterstitialLanvitecFactory, context,
            PromoNewsController(
                engineMessengerProvider.get(), activity, promoNewsManagerProvider.get(), AdManagerProvider.getAdManager(activity), BillingServiceLocator,
                promoProviderProvider.get(), core.connectivityObserverProvider.get(), core.getConfig(), singleScope
            ),
            core.jsonParserProvider.get(), loadingScreenBindingProvider.get(), foldScreenControllerProvider.get()
        )
    }
    val lanviTecBindingProvider = single {
        LanviTecBindingImpl(
            engineMessengerProvider.get(), promoProviderProvider.get(), activity, AdManagerProvider.getAdManager(activity), core.jsonParserProvider.get(),
            core.getPerformanceMonitor(), singleScope, core.getConfig()
        )
    }
    val complianceBindingProvider = single {
        val preload = PreloadWebViewManager(
            context, core.environmentInfoProvider.get(), core.connectivityObserverProvider.get(), core.getPerformanceMonitor(),
            core.getCoroutineScope(), core.scopeDispatcherProvider.get()
        )
        ComplianceBindingImpl(activity, lifecycleOwner, engineMessengerProvider.get(), preload, singleScope)
    }
    val authenticationBindingProvider = single {
        FelisAuthenticationBinding(activity, activity.lifecycleScope, engineMessengerProvider.get(), GameServicesProxy)
    }
    val gameCenterBindingProvider = single {
        GameCenterBindingImpl(
            activity, activity.lifecycleScope, engineMessengerProvider.get(), GameServicesProxy,
            ShareServiceProvider(activity, 5)() as BridgeAvailability?
        )
    }
    val fileManagerBindingProvider = single { ShareFileManager(ShareService(activity), engineMessengerProvider.get(), singleScope) }
    val permissionsBindingProvider = single {
        NativePermissionBinding(engineMessengerProvider.get(), PermissionRequesterImpl(activity), core.jsonParserProvider.get())
    }
    val notificationBindingProvider = single { NotificationBinder(activity, FelisCore.getAnalytics(), LocalNotifications(context), singleScope) }
    val userSupportBindingProvider = single { EngineUserSupportBinding(engineMessengerProvider.get(), UserSupportImpl) }
    val userStateBindingProvider = single {
        val signer = DeviceParamsBuilder(
            context, core.getConfig(), core.complianceCheckerProvider.get(), core.environmentInfoProvider.get(), RequestSigner(context)
        )
        val api = DoubleCheck.lazy(ServiceProvider { Retrofit.Builder().baseUrl(context.getString(R.string.server_base_url)).build() })
        UserStateBindingAdapter(
            UserDataDialogs(activity, api, signer, core.environmentInfoProvider.get(), activity.lifecycleScope, core.getCoroutineScope())
        )
    }
    // The dream bubble binding has no calls of its own: the engine only holds it.
    val dreamBubbleBindingProvider: Provider<DreamBubbleBinding> = single { object : DreamBubbleBinding {} }
    // No in-app messaging binding is bundled: the start only asks for one, so a plain object stands.
    val inAppMessagingBindingProvider: Provider<Any> = single { Any() }
    val countryManagerBindingProvider = single { CountryManagerBindingImpl(core.appStorageProvider.get(), core.getConfig()) }
    val displayObstructionsBindingProvider = single {
        DisplayObstructionsReporter(engineMessengerProvider.get(), core.jsonParserProvider.get(), activity)
    }
}
