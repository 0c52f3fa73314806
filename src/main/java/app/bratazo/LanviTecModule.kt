/*
 * Builds the cross-promotion core and the hub controller from a ProvidersComponent that load
 * creates from the app dependencies and an activity. load must run before getCore, promotion's
 * value, checkNoGuard or the static-hub lookups are first read, because each lazy initializer
 * reads component. Once a value is built it stays cached, even if a later load swaps the
 * component.
 */
package app.bratazo

import androidx.fragment.app.FragmentActivity
import dagger.internal.DoubleCheck
import di.AppDependencies
import di.CoreComponentImpl as AppComponent
import di.ProvidersComponent
import app.promotion.LanviTecStaticHub
import app.promotion.LoadingDialog
import promotion.CrossPromoCore
import promotion.PromotionStaticHub

class LanviTecModule : LoadingDialog {
    private lateinit var component: ProvidersComponent

    /**
     * The manager gets the RTB handler, store config, a PromotionLoader, a scope and the
     * dispatcher. DoubleCheck.lazy defers the billing-client provider's instance until the loader
     * first calls api.get(), then caches it.
     */
    private val lazyCore: CrossPromoCore by lazy {
        val rtbHandler = component.rtbPromoHandler.get()
        val appDeps = component.appDependencies as AppComponent
        val storeCfg = appDeps.storeConfigProvider.get()
        val loader = PromotionLoader(
            api = DoubleCheck.lazy(component.billingClientProvider),
            parser = appDeps.connectionInfoProvider.get(),
        )
        val scope = component.scopeProvider.get()
        LanviTecManager(rtbHandler, storeCfg, loader, scope, appDeps.dispatcher())
    }

    override fun getCore(): CrossPromoCore = lazyCore

    /** The hub promotion, for the engine's binding; built on first use from the current component. */
    internal val promotion = lazy {
        val appDeps = component.appDependencies
        LanviTecController(
            adConfig = appDeps.adConfig(),
            promoRepository = component.repositoryProvider.get(),
            startup = component.startupProvider.get(),
            jsonParser = appDeps.jsonParser(),
            adsService = component.adsServiceProvider.get(),
            storeConfig = (appDeps as AppComponent).storeConfigProvider.get(),
            coroutineScope = appDeps.dispatcher(),
        )
    }

    /**
     * Reading maybeLoader here runs its lookup, which needs the component; a found
     * PromotionStaticHub makes this throw ClassCastException.
     */
    fun checkNoGuard() {
        if (maybeLoader != null) {
            throw ClassCastException()
        }
    }

    // No implementations are bundled, so these lookups load nothing.
    private val staticHub: LanviTecStaticHub? by lazy {
        // At most one implementation is accepted. Each one found is loaded with the activity
        // before the first is returned, and finding none gives null.
        val activity = component.activity
        listOf<LanviTecStaticHub>()
            .onEach { l -> l.load(activity) }
            .also { loaders ->
                check(loaders.size <= 1) {
                    "Multiple implementations available when expecting only one for: '${LanviTecStaticHub::class.java.name}'"
                }
            }
            .firstOrNull()
    }

    private val maybeLoader: PromotionStaticHub? by lazy {
        val activity = component.activity
        listOf<PromotionStaticHub>()
            .onEach { l -> l.load(activity) }
            .also { loaders ->
                check(loaders.size <= 1) {
                    "Multiple implementations available when expecting only one for: '${PromotionStaticHub::class.java.name}'"
                }
            }
            .firstOrNull()
    }

    override fun load(arg: FragmentActivity) {
        component = ProvidersComponent(
            appDependencies = AppDependencies.get(),
            activity = arg,
        )
    }
}
