/*
 * Builds and caches the cross-promotion objects for one activity after load has created the
 * provider graph. Every public value is a lazy that reads the lateinit component, so load must run
 * first. Each object is then built once on first access and shared after that. Two private lazies
 * each look up at most one promotion implementation through ServiceLoader.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import app.core.AppComponent
import app.core.AppComponentFields
import app.promotion.EmbeddedPromotion
import app.promotion.HubPromotion
import app.promotion.PromotionComponent
import app.promotion.PromotionController
import app.provider.ProviderComponent
import dagger.internal.DoubleCheck
import java.util.ServiceLoader

class LanviTecComponentHolder : PromotionComponent {

    /**
     * Set only by load, so reading any lazy below before load throws because this lateinit field
     * is unset.
     */
    private lateinit var component: ProviderComponent

    val billingHolder by lazy {
        val core = component.coreComponent
        BillingHolder(
            core.configRepository(),
            core.dispatcher(),
        )
    }

    val controller: PromotionController by lazy {
        val core = component.coreComponent
        // The cast is needed to reach trackerProvider, and it also smart-casts core, so
        // requestExecutorProvider resolves on core; a core of any other type throws
        // ClassCastException here.
        LanviTecController(
            component.requestBuilderProvider.get(),
            (core as AppComponentFields).trackerProvider.get(),
            ApiAvailabilityChecker(
                DoubleCheck.lazy(component.apiProvider),
                core.requestExecutorProvider.get(),
            ),
            DoubleCheck.lazy(component.lifecycleScopeProvider),
            core.dispatcher(),
        )
    }

    val dreamBubbleController by lazy {
        val core = component.coreComponent
        // Gets its own ApiAvailabilityChecker, separate from the one in controller, though both
        // wrap the API provider in DoubleCheck.lazy so it is built only on first get.
        LanviTecController2(
            core.configRepository(),
            component.runtimeContextProvider.get(),
            core.jsonParser(),
            ApiAvailabilityChecker(
                DoubleCheck.lazy(component.apiProvider),
                (core as AppComponentFields).requestExecutorProvider.get(),
            ),
            component.adsProvider.get(),
            core.trackerProvider.get(),
            core.dispatcher(),
        )
    }

    val hubPromoManager by lazy {
        val core = component.coreComponent
        HubPromoManager(
            core.configRepository(),
            component.hubRepositoryProvider.get(),
            component.hubConfigManagerProvider.get(),
            core.jsonParser(),
            component.adsProvider.get(),
            (core as AppComponentFields).trackerProvider.get(),
            core.dispatcher(),
        )
    }

    private val embeddedPromotion by lazy {
        val activity = component.activity
        val iterator = ServiceLoader.load(EmbeddedPromotion::class.java).iterator()
        val list = ArrayList<EmbeddedPromotion>()
        // Each implementation found is loaded with the activity before the count check, so with
        // two present both load calls run before the exception; with none the value is null.
        while (iterator.hasNext()) {
            val promotion = iterator.next()
            promotion.load(activity)
            list.add(promotion)
        }
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${EmbeddedPromotion::class.java.name}'"
            )
        }
        list.firstOrNull()
    }

    private val hubPromotion by lazy {
        val activity = component.activity
        val iterator = ServiceLoader.load(HubPromotion::class.java).iterator()
        val list = ArrayList<HubPromotion>()
        while (iterator.hasNext()) {
            val promotion = iterator.next()
            promotion.load(activity)
            list.add(promotion)
        }
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${HubPromotion::class.java.name}'"
            )
        }
        list.firstOrNull()
    }

    override fun load(arg: FragmentActivity) {
        val appComponent =
            AppComponent.create()
        // Each call builds a fresh AppComponent and replaces component, but lazies that were
        // already read keep objects from the earlier graph.
        component = ProviderComponent(appComponent, arg)
    }

    // Fails when a hub promotion implementation has been loaded
    fun requireNoHubPromotion() {
        // Reading hubPromotion triggers the service lookup and load calls on the first call only;
        // later calls reuse the cached result.
        if (hubPromotion != null) {
            throw ClassCastException()
        }
    }
}
