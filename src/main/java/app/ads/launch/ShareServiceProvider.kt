/*
 * Builds one object on each invoke, chosen by the integer kind: a store launcher (0), a navigation
 * host (1), a share coordinator (2), an activity binding with its controllers wired (3), a loading
 * dialog (4), or an auth-gated bridge for any other kind. Kinds 0, 4 and the default follow one
 * pattern. A fixed candidate list is walked, each entry is loaded with the activity, more than one
 * entry throws, and an empty list yields null. The return type is Any?, so callers such as
 * ShareLauncher cast the result themselves.
 */
package app.ads.launch

import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.bridge2.ActivityLoader as AuthBridge
import app.bridge2.AuthGatedBridge
import app.bratazo.LanviTecModule
import app.navigation2.DestinationFormatter
import app.navigation2.NavigationHost
import app.navigation2.NavigationResultStore
import app.promotion.LoadingDialog
import auth.GameServicesProxy
import binding.ActivityBinding
import java.util.Objects
import app.remoteconfig.ConfigRepository
import re.ConfigCollectLambda
import config.ads
import org.json.JSONObject
import app.media.ShareService as ShareCoordinator
import app.di.ServiceLocator as AppComponent
import di.CoreComponentImpl as DependencyHolder
import app.intent.PlayStoreIntentLauncher as DefaultLauncher
import inlineinstall.ActivityResultHandler as Launcher
import dagger.internal.DoubleCheck
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.navigation4.NavigationDispatchers as ProgressController
import javax.inject.Provider
import java.util.ServiceConfigurationError

/**
 * Supplies the object selected by [kind] for [activity]: service implementations,
 * navigation and share helpers, or the activity's controller binding.
 */
class ShareServiceProvider(
    private val activity: FragmentActivity,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> { 
               // The list holds exactly one launcher, so the multiple-implementation check cannot
               // trip here. Any exception thrown while building the list is rethrown as
               // ServiceConfigurationError.
               val iterator = try { listOf<Launcher>(DefaultLauncher()).iterator() }
                       catch (e: Throwable) { throw ServiceConfigurationError(e.message, e) }
                   val providers = ArrayList<Launcher>()
                   while (iterator.hasNext()) {
                       val entry = iterator.next() 
                       // load runs before the count check, so each candidate is initialised
                       // against the activity even if the check then throws.
                       entry.load(activity)  
                       providers.add(entry)
                   }
                   if (providers.size > 1) throw IllegalStateException("Multiple implementations available when expecting only one for: '${Launcher::class.java.name}'")
                   // This is null only when the candidate list is empty.
                   providers.firstOrNull() 
            }
            
            
            1 -> {
                val component = AppComponent.getDependencies()
                // The host queues its navigation on the activity's main-thread scope, so nothing
                // queued outlives the activity.
                val depCache = Provider { activity.lifecycleScope }
                // The component must be the core implementation, or this cast throws
                // ClassCastException before anything is built.
                val context = (component as DependencyHolder).context
                val resultStore = DestinationFormatter(context)
                val navigationResults = NavigationResultStore()
                val sessionData = component.sessionHolder()
                // These checks throw NullPointerException if the component returns null for the
                // session holder or either dispatcher, stopping construction before the host
                // exists.
                Objects.requireNonNull(sessionData)
                val defaultScope = component.defaultDispatcher
                Objects.requireNonNull(defaultScope)
                val mainDispatcher = component.mainDispatcher
                Objects.requireNonNull(mainDispatcher)
                // The bool resource decides whether progress is tracked
                val calculator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.resources.getBoolean(2131034134)) {
                    ProgressController()
                } else {
                    null 
                }
                // DoubleCheck.lazy delays reading lifecycleScope until the host first asks for it,
                // then hands back that same scope on later reads.
                NavigationHost(activity, resultStore, navigationResults, calculator, DoubleCheck.lazy(depCache))
            }
            
            2 -> {
                AppComponent.getDependencies()
                // The share service takes its files and dispatchers itself; it needs only the activity.
                ShareCoordinator(activity)
            }
            
            3 -> {
                val entryPoint = AppComponent.getDependencies()

                val lifecycle = activity.lifecycle

                // The binding gets the entry point, activity and lifecycle, and its controllers
                // provider yields the list wired below.
                val manager = ActivityBinding(entryPoint, activity, lifecycle)
                val controllers = manager.controllers.get()

                // Each controller is filled field by field. lifecycle and environmentInfo must be
                // set before the observer registration and the ConfigRepository cast further down,
                // which read them.
                for (controller in controllers) {
                    // 3.1. Wiring: Link Controller fields to Manager dependencies
                    controller.activity = manager.activityLazy.get()
                    
                    val ep = manager.deps
                    
                    val config = ep.adConfig()
                    Objects.requireNonNull(config)
                    controller.environmentInfo = config
                    Objects.requireNonNull(ep.environmentProviderProvider.get())
                    val coroutineScope = ep.coroutineScope()
                    Objects.requireNonNull(coroutineScope)
                    controller.defaultScope = coroutineScope
                    // Shows launch on the main dispatcher in the core's scope.
                    controller.mainScope = ep.scope
                    val dispatcher = ep.mainDispatcher
                    Objects.requireNonNull(dispatcher)
                    controller.mainDispatcher = dispatcher

                    controller.lifecycle = manager.lifecycle
                    val sessionHolder = ep.sessionHolder()
                    Objects.requireNonNull(sessionHolder)
                    controller.session = sessionHolder
                    val connectivity = ep.connectivityObserver()
                    Objects.requireNonNull(connectivity)
                    controller.connectivityObserver = connectivity
                    
                    controller.adUnit = manager.adManagerLazy.get()

                    // environmentInfo must also be a ConfigRepository, or the cast below throws.
                    // Its config is turned into a JSON object and reduced to its ads section,
                    // where a non-JSON result gives null. Each change, observed with the activity
                    // as owner, goes to onConfigChanged.
                    controller.lifecycle.addObserver(controller)
                    
                    (controller.environmentInfo as ConfigRepository)
                        .observeConfig { (ConfigCollectLambda()(it) as? JSONObject)?.ads }
                        .observe(activity, Observer { controller.onConfigChanged(it) })
                    
                    // Reset session timers for the controller
                    val timer = controller.sessionTimings
                    // The four timings are zeroed after the observers are attached, so every
                    // controller returned in the binding starts with cleared timings.
                    timer.startMs = 0L
                    timer.endMs = 0L
                    timer.pauseMs = 0L
                    timer.windowMs = 0L

                }

                // The binding itself is returned, not a controller, so callers reach the wired
                // controllers through it.
                manager      
            }
            
                
                4 -> {
                    // This follows the same single-candidate pattern as kind 0, with one
                    // LoadingDialog implementation loaded with the activity.
                    val iterator = try { listOf<LoadingDialog>(LanviTecModule() ).iterator() }
                       catch (e: Throwable) { throw ServiceConfigurationError(e.message, e) }
                   val providers = ArrayList<LoadingDialog>()
                   while (iterator.hasNext()) {
                       val entry = iterator.next() 
                       entry.load(activity)  
                       providers.add(entry)
                   }
                   if (providers.size > 1) throw IllegalStateException("Multiple implementations available when expecting only one for: '${LoadingDialog::class.java.name}'")
                   providers.firstOrNull() 
            }

            else -> {
                activity.applicationContext
                GameServicesProxy
                // The candidate list is empty, so the loop body never runs, raw is null, and this
                // branch returns null.
                val iterator = try { listOf<AuthBridge>().iterator() }
                       catch (e: Throwable) { throw ServiceConfigurationError(e.message, e) }
                   val providers = ArrayList<AuthBridge>()
                   while (iterator.hasNext()) {
                       val entry = iterator.next() 
                       entry.load(activity)  
                       providers.add(entry)
                   }
                   if (providers.size > 1) throw IllegalStateException("Multiple implementations available when expecting only one for: '${AuthBridge::class.java.name}'")
                   val raw = providers.firstOrNull() 
                // A found bridge is wrapped in AuthGatedBridge; null passes through without
                // wrapping.
                raw?.let { AuthGatedBridge(it) }
              
            }
        }
    }
}
