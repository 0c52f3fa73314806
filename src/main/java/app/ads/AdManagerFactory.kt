/*
 * Supplies activity-scoped objects as a no-argument function; AdManagerProvider passes one to its
 * ActivityCache together with the activity. Each call builds new objects from the core dependency
 * graph or from ServiceLoader and keeps no state of its own between calls. For the ads graph,
 * order matters. Each manager's fields are filled first. Only then is it added as a lifecycle
 * observer and subscribed to config changes, so those callbacks find its fields set.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import app.addons.AddonService
import app.di.ServiceLocator as AppComponent
import di.CoreComponentImpl as AppComponentImpl
import ads.wiring.ComponentGraph
import adsapi.O7Ads
import android.app.Activity
import app.ads7.AdsComponent
import app.extensions.ExtensionService
import app.extensions.ExtensionServiceWrapper
import app.feature.FeatureController
import app.feature.FeatureState
import app.feature.FeatureStorage
import app.featuresync.FeatureRepository
import app.featuresync.FeatureSync
import dagger.internal.DoubleCheck
import app.modules.ExtensionModule
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.plugins.PluginService
import app.remoteconfig.ConfigRepository
import re.ConfigCollectLambda
import javax.inject.Provider
import com.google.ads.interactivemedia.v3.impl.e_2
import java.util.ServiceLoader
import config.ads
import org.json.JSONObject

/**
 * Builds an activity-scoped object picked by kind: 0 the ads' ComponentGraph with its full-screen ads
 * wired, 1 to 3 the single ServiceLoader implementation of a plugin, extension or addon service, 4
 * a FeatureController, 5 the video gallery's AdsComponent.
 */
class ActivityScopedFactory(val activity: FragmentActivity, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Each kind-0 call builds a fresh graph; keeping it for the activity is left to
                // the caller.
                val appComponent = AppComponent.getDependencies()
                val component = ComponentGraph(appComponent, activity, activity.lifecycle)
                @Suppress("UNCHECKED_CAST")
                for (observer in component.viewModelProvider.get() as Set<AbstractAdManager>) {
                    observer.activity = component.activityProvider.get() as Activity
                    val app = component.owner as AppComponentImpl
                    val config = app.adConfig()
                    e_2.g(config)
                    observer.environmentInfo = config
                    e_2.g(app.environmentProviderProvider.get())
                    val scope = app.coroutineScope()
                    e_2.g(scope)
                    observer.defaultScope = scope
                    observer.mainScope = app.scope
                    val mainDispatcher = app.mainDispatcher
                    e_2.g(mainDispatcher)
                    observer.mainDispatcher = mainDispatcher
                    // lifecycle must be set before the observer registrations below, which all go
                    // through it.
                    observer.lifecycle = component.lifecycleOwner
                    observer.session = app.sessionManagerProvider.get()
                    val connectivity = app.connectivityObserver()
                    e_2.g(connectivity)
                    observer.connectivityObserver = connectivity
                    // The SDK handle comes from the graph's rulesProvider; the nullable cast lets
                    // it be absent.
                    observer.o7Ads = component.rulesProvider.get() as O7Ads?
                    observer.lifecycle.addObserver(observer)
                    // observeForever is not bound to a lifecycle, so config updates arrive
                    // whatever the activity state, until the activity is destroyed.
                    // The config's ads part reaches the observer (a config without one, nothing).
                    val configData = (observer.environmentInfo as ConfigRepository).observeConfig { (ConfigCollectLambda()(it) as? JSONObject)?.ads }
                    val configObserver = Observer<Any> { observer.onConfigChanged(it) }
                    configData.observeForever(configObserver)
                    // Keyed to the same lifecycle the manager observes, so once the activity is
                    // destroyed no config observer from this call stays registered.
                    observer.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) = configData.removeObserver(configObserver)
                    })
                    // All four timing fields start at zero for each newly wired manager.
                    val stats = observer.timings
                    stats.startMillis = 0L
                    stats.endMillis = 0L
                    stats.counter = 0L
                    stats.threshold = 0L
                }
                // The graph is returned only after every manager in its set has been wired.
                component
            }
            1 -> {
                // Each implementation ServiceLoader finds is loaded with the activity before the
                // count check. With two registered, both get load(activity), and then the call
                // throws.
                val iterator = ServiceLoader.load(PluginService::class.java, PluginService::class.java.classLoader).iterator()
                val list = ArrayList<PluginService>()
                while (iterator.hasNext()) {
                    val service = iterator.next()
                    service.load(activity)
                    list.add(service)
                }
                // At most one implementation may be registered
                if (list.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${PluginService::class.java.name}'")
                }
                // With no implementation registered, the result is null rather than an error.
                list.firstOrNull()
            }
            2 -> {
                activity.applicationContext
                val dependency = ExtensionModule.provideDependency()
                e_2.h(dependency)
                val iterator = ServiceLoader.load(ExtensionService::class.java, ExtensionService::class.java.classLoader).iterator()
                val list = ArrayList<ExtensionService>()
                while (iterator.hasNext()) {
                    val service = iterator.next()
                    service.load(activity)
                    list.add(service)
                }
                if (list.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${ExtensionService::class.java.name}'")
                }
                val service = list.firstOrNull()
                // The only extension service is returned wrapped with the module's dependency;
                // with none registered the result is null, not a wrapper.
                if (service != null) ExtensionServiceWrapper(service, dependency) else null
            }
            3 -> {
                val iterator = ServiceLoader.load(AddonService::class.java, AddonService::class.java.classLoader).iterator()
                val list = ArrayList<AddonService>()
                while (iterator.hasNext()) {
                    val service = iterator.next()
                    service.load(activity)
                    list.add(service)
                }
                if (list.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${AddonService::class.java.name}'")
                }
                // Same rule as kinds 1 and 2: the only addon service, or null when none is
                // registered.
                list.firstOrNull()
            }
            4 -> {
                val appComponent = AppComponent.getDependencies()
                // The scope and the core are wrapped as providers so DoubleCheck.lazy below can
                // defer and memoize them; the scope is read from the core only on the first get.
                val mainScopeProvider = Provider { appComponent.scope }
                val dependencyProvider = Provider { appComponent }
                val context = (appComponent as AppComponentImpl).context
                val featureStorage = FeatureStorage(context)
                val featureState = FeatureState()
                val jsonParser = appComponent.jsonParser()
                e_2.g(jsonParser)
                val mainDispatcher = appComponent.mainDispatcher
                e_2.g(mainDispatcher)
                val ioDispatcher = appComponent.dispatcherProvider.get()
                e_2.g(ioDispatcher)
                val mainScope = DoubleCheck.lazy(mainScopeProvider)
                var featureSync: FeatureSync? = null
                // FeatureSync is built only when this boolean resource is true; otherwise
                // FeatureController receives null for it.
                if (context.resources.getBoolean(2131034136)) {
                    val repository = FeatureRepository(jsonParser, mainDispatcher, ioDispatcher)
                    featureSync = FeatureSync(repository, mainScope)
                }
                val lazyDependency = DoubleCheck.lazy(dependencyProvider)
                FeatureController(activity, featureStorage, featureState, featureSync, lazyDependency)
            }
            // The video gallery's ads component (banner, MREC, interstitial), on the core's parts.
            5 -> AdsComponent(null, AppComponent.getDependencies(), AppComponent.getDependencies(), activity)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
