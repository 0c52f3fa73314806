/*
 * Wraps one step of MainActivity's lifecycle as a no-argument function chosen by kind. Kind 0 runs
 * the pause path, 1 fills the activity's fields from its component and the core graph, and 2 and
 * the default branch resume it. Kind 3 builds the activity's component, 4 reads a boolean
 * resource, and 5 tells the engine that a native dialog was cancelled. Every step reads or writes
 * fields on the shared activity, so kind 1 must have run before any step that uses
 * engineMessenger, appStateMetadataTracker, immersiveMode or billing. Only kinds 3 and 4 return a
 * value, and the rest return Unit.
 */
package app.felis.startup

import app.activityplugins.ActivityPlugin
import app.bridge.InventoryEngineBridge
import app.di.MainActivityComponent
import app.di.SplashControllerFactory
import app.enginesettings.EngineSettingsPlugin
import activity.ScreenMetadataTracker
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.bridge2.TaggedHolder
import ui.window.EdgeToEdgeHelper
import app.navigation.destinations.NavigatorViewModels
import app.plugins.Plugin
import app.billing.BillingServiceLocator
import androidx.lifecycle.lifecycleScope
import app.installedapps.InstalledAppsMonitor
import app.tracing.AdEventType
import app.tracing.PerformanceTracker
import app.tracing.TraceMode
import app.visibility.AppVisibility

import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.info.AppGameEngine
import di.CoreComponentImpl
import startup.FelisCore
import store.InstalledAppsStore

import java.util.ArrayList
import java.util.Arrays
import java.util.ServiceConfigurationError

class MainActivityStep(val activity: MainActivity, val kind: Int) :
  () -> Any? {
  public override fun invoke(): Any? {
    when (kind) {
      0 -> {
        // Clearing both flags stops the activity from showing over the lock screen or dismissing
        // the keyguard while it is paused.
        val flagsToClear = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        activity.window.clearFlags(flagsToClear)
        activity.handlePause()
        // Visibility turns false only after handlePause, and listeners are notified after the flag
        // changes, so they read the new value.
        AppVisibility.isVisible = false
        AppVisibility.notifyChanged()
        val appMetaDataTracker = activity.appStateMetadataTracker
        appMetaDataTracker.trackAppState(AdEventType.ACTIVITY_PAUSED)
        return Unit
      }
      1 -> {
        // Most bindings come from this component's providers, while analytics, the state tracker,
        // the screen tracker's dispatcher and the JSON parser come from the core component.
        val component = activity.lazyActivityHost.value as MainActivityComponent
        val mainActivity = activity
        mainActivity.engineMessenger = component.engineMessengerProvider.get()
        mainActivity.lanviTecBinding = component.lanviTecBindingProvider.get()
        mainActivity.dreamBubbleBinding = component.dreamBubbleBindingProvider.get()
        component.inAppMessagingBindingProvider.get()
        mainActivity.inventoryBinding = component.inventoryBindingProvider.get()
        mainActivity.analytics = FelisCore.getAnalytics()
        mainActivity.complianceBinding = component.complianceBindingProvider.get()
        // billing holds the locator object itself, and the resume branch reads its delegate.
        mainActivity.billing = BillingServiceLocator
        mainActivity.billingBinding = component.billingBindingProvider.get()
        mainActivity.appStateMetadataTracker =
          (FelisCore.component as CoreComponentImpl).appStateMetadataTrackerProvider.get()
        mainActivity.authenticationBinding = component.authenticationBindingProvider.get()
        mainActivity.gameCenterBinding = component.gameCenterBindingProvider.get()
        mainActivity.rootLayout = component.rootLayoutProvider.get()
        mainActivity.navigation = NavigatorViewModels.obtainNavController(component.activity)
        mainActivity.securityHelper =
          InventoryEngineBridge(component.engineBinding, component.inventoryBindingProvider.get())
        mainActivity.splashController = SplashControllerFactory.create(component.activity)
        mainActivity.loadingScreenBinding = component.loadingScreenBindingProvider.get()
        mainActivity.fileManagerBinding = component.fileManagerBindingProvider.get()
        mainActivity.talkbackBinding = component.talkbackBindingProvider.get()
        mainActivity.permissionsBinding = component.permissionsBindingProvider.get()
        mainActivity.displayObstructionsBinding = component.displayObstructionsBindingProvider.get()
        mainActivity.notificationBinding = component.notificationBindingProvider.get()
        mainActivity.countryManagerBinding = component.countryManagerBindingProvider.get()
        mainActivity._userSupportBinding = component.userSupportBindingProvider.get()
        mainActivity._userStateBinding = component.userStateBindingProvider.get()
        // No widget is bundled: the set stays empty (onStop checks that it is).
        mainActivity.widgets = ArrayList()
        mainActivity.changeableIconBinding = component.changeableIconBindingProvider.get()
        mainActivity.immersiveMode = TaggedHolder(mainActivity)
        mainActivity.largeScreenHandler = component.largeScreenHandlerProvider.get()
        mainActivity.screenMetadataTracker =
          ScreenMetadataTracker((FelisCore.component as CoreComponentImpl).scopeDispatcherProvider.get())
        var pluginIterator: Iterator<*>
        try {
          // Any failure while building the iterator is rethrown as ServiceConfigurationError, and
          // each plugin is loaded with the activity before it is added, so the list holds only
          // loaded plugins.
          pluginIterator = (Arrays.asList(*arrayOfNulls<ActivityPlugin>(0))).iterator()
        } catch (error: Throwable) {
          throw ServiceConfigurationError(error.message, error)
        }
        val loadedPlugins = ArrayList<Plugin>()
        while (pluginIterator.hasNext()) {
          val activityPlugin = pluginIterator.next() as Plugin
          activityPlugin.load(component.activity)
          loadedPlugins.add(activityPlugin)
        }
        mainActivity.activityPlugins = loadedPlugins
        var iterator: Iterator<*>
        try {
          iterator = (Arrays.asList(*arrayOfNulls<EngineSettingsPlugin>(0))).iterator()
        } catch (error: Throwable) {
          throw ServiceConfigurationError(error.message, error)
        }
        val array = ArrayList<Plugin>()
        while (iterator.hasNext()) {
          val plugin = iterator.next() as Plugin
          plugin.load(component.activity)
          array.add(plugin)
        }
        // At most one engine-settings plugin may be present: two or more throw, and none leaves
        // loadedPlugin null.
        if (array.size > 1) throw IllegalStateException(
          "Multiple implementations available when expecting only one for: '${EngineSettingsPlugin::class.java.name}'"
        )
        val loadedPlugin = array.firstOrNull() as EngineSettingsPlugin?
        val core = FelisCore.component as CoreComponentImpl
        // The monitor runs on the activity's lifecycleScope, so its coroutines are cancelled when
        // the activity is destroyed.
        mainActivity.installedAppsMonitor = InstalledAppsMonitor(
          core.applicationStateProvider.get(), component.engineMessengerProvider.get(), core.installedAppsProvider.get(),
          InstalledAppsStore(component.activity), core.jsonParserProvider.get(), component.activity.lifecycleScope
        )
        mainActivity.jsonParser = (FelisCore.component as CoreComponentImpl).jsonParserProvider.get()
        mainActivity.connectivityObserver = (FelisCore.component as CoreComponentImpl).connectivityObserverProvider.get()
        return Unit
      }
      2 -> {
        activity.handleResume()
        return Unit
      }
      3 -> {
        // The activity fills three argument positions next to the application context.
        return MainActivityComponent(
          activity.applicationContext,
          activity,
          activity,
          activity,
        )
      }
      4 -> {
        return activity.resources.getBoolean(2131034129)
      }
      5 -> {
        // DispatchRunnable sends this same message when a requested native page is missing.
        activity.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        return Unit
      }
      else -> {
        val immersiveMode = activity.immersiveMode
        // Edge-to-edge is applied to the immersive holder's activity and content view before
        // handleResume runs.
        EdgeToEdgeHelper.enableEdgeToEdgeForActivity(immersiveMode.activity as FragmentActivity, immersiveMode.contentView)
        activity.handleResume()
        // A resumeCount above zero skips the first resume, so the engine is paused here only on
        // later resumes of a Unity build.
        if (activity.resumeCount > 0 &&
          FelisCore.getAppInfo().gameEngine == AppGameEngine.UNITY
        ) {
          val performanceTracker = activity.performanceTracker as PerformanceTracker
          // The counter gives each trace a unique name: at 3 the name is PauseEngineOnResume3 and
          // the counter becomes 4.
          val traceName = "PauseEngineOnResume" + performanceTracker.syncCounter.getAndIncrement()
          performanceTracker.startTracking(traceName, "PauseEngineOnResume", TraceMode.SYNC)
          try {
            activity.pauseEngine()
          } finally {
            performanceTracker.stop(traceName, "PauseEngineOnResume")
          }
        }
        // With no delegate, purchase restore is skipped.
        activity.billing.delegate?.restorePurchases(activity)
        if (FelisCore.getAppInfo().gameEngine == AppGameEngine.UNITY) {
          // For Unity, the main view's parent lays out again and the view is raised to elevation
          // 1.
          activity.mainView.parent.requestLayout()
          activity.mainView.elevation = 1.0f
        }
        val appMetaDataTracker = activity.appStateMetadataTracker
        // The resume is tracked last, after the engine and billing steps.
        appMetaDataTracker.trackAppState(AdEventType.ACTIVITY_RESUMED)
        return Unit
      }
    }
  }
}
