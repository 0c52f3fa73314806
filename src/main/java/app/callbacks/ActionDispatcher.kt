/*
 * Packs many small callbacks into one invokable class: each instance holds a case number and two
 * untyped values, and invoke() picks a branch by that number, casts both values to the types that
 * branch expects, and returns either Unit or an object it built. Most branches undo a
 * registration, such as a listener, an observer or a child view. Others build or start ad
 * presenters and a measurement session, cut a path out of a URL, build a JSON name map, cancel
 * work, or run the main activity's whole creation sequence. Any number without its own branch
 * falls to the else branch. Case 17 also reads saveState, which only the secondary constructor can
 * set.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnAttach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import app.cinema.InterstitialManager
import app.deeplink3.VideoGalleryAvailabilityMonitor
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.NavHostFragment
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.CancelWorkRunnable
import com.iab.omid.library.aurion11.Omid
import com.iab.omid.library.aurion11.adsession.AdSession
import com.iab.omid.library.aurion11.adsession.AdSessionConfiguration
import com.iab.omid.library.aurion11.adsession.AdSessionContext
import com.iab.omid.library.aurion11.adsession.CreativeType
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.aurion11.adsession.ImpressionType
import com.iab.omid.library.aurion11.adsession.Owner
import com.iab.omid.library.aurion11.adsession.Partner
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video
import com.ixtenix.inventory.renderer.common.RendererContent
import app.ads.facade.AdServiceFacade
import app.compliance.web.DeferredAction
import app.ads.AdManagerProvider
import app.heartbeat.HeartbeatTracker
import app.installedapps.collectAppsFlow
import app.installedapps.collectLifecycle
import loader.Loadable
import app.loader.NativeModule
import app.loading.LoadingControllerImpl
import app.loading.screen.LoadingPreferences
import app.loading.screen.LoadingScreenPresenter
import app.loading.screen.LoadingTracker
import app.logging2.Logger2
import logging.LoggerFactory2
import app.mraid.FullscreenAdPresenter
import app.mraid.MraidController as MraidPresenter
import app.mraid.PresenterState
import app.navigation.destinations.NavigatorViewModels
import app.navigation2.NavigationHost
import app.dialogs.DialogFactory
import app.navigation.DialogHost
import app.network2.ConnectivityListener
import app.network2.ConnectivityMonitor
import app.overlay.FloatingButtonPanel
import app.tracing.PerformanceTracker
import app.util.ChinaRegionCheck
import ads.fullscreen2.CallbackSender as RendererEventSender
import obstructions.ScreenConfigContainerImpl
import okhttp3.HttpUrl
import app.splash2.SplashAdController as PostLoadingContext
import app.auth.AuthController
import app.auth.StartupCoroutine
import app.auth.UserAuthPreferencesProvider as ProviderFactory
import app.loading.ServiceProvider as SwitchingProvider
import app.video.InlineVideoView
import app.felis.startup.LifecycleLaunchCoroutine
import app.felis.startup.deferredEventCoroutine
import app.felis.startup.MainActivityStep
import di.CoreComponent
import di.CoreComponentImpl
import dagger.internal.DoubleCheck
import startup.FelisCore
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.ServiceConfigurationError
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import video.gallery.VideoGalleryHolder
import video.gallery.tracker.TrackerKey
import video.gallery.tracker.VideoGalleryTrackerImpl

// Runs one of several small callbacks, selected by [caseIndex], on the two captured values.
class ActionDispatcher(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    /**
     * Builds a case-17 dispatcher. Its body runs after the primary constructor has already applied
     * the field's false initializer, so the flag passed here is the one popBackStack() sees.
     */
    constructor(state: NavigatorState, popUpTo: NavBackStackEntry, saveState: Boolean) : this(17, state, popUpTo) {
        this.saveState = saveState
    }

    /**
     * Passed as the second argument of pop() in case 17; every instance made through the primary
     * constructor keeps false.
     */
    private var saveState: Boolean = false

    /**
     * Removes the listener under the tracker's lock. stopTracking() runs only when this call actually
     * removed something and the set is now empty. A repeated or unknown listener removes nothing
     * and never triggers it a second time.
     */
    private fun removeTrackerListener(): Any {
        // first and second are read as a tracker and its listener, so this helper only fits case
        // 14, which is its sole caller.
        val tracker = first as ConstraintTracker<Any?>
        val listener = second as ConstraintListener<Any?>
        tracker.removeListener(listener)
        return Unit
    }

    /**
     * Rebuilds the back stack from the entries that come before popUpTo. popUpTo and every entry
     * after it are dropped. If popUpTo isn't present, every entry is kept. The read and the write
     * both happen under the state's back-stack lock, so no other holder of it sees a half-built list.
     */
    private fun popBackStack(): Any {
        // Only case 17 reaches this; the entry and the saveState flag go to NavigatorState.pop
        // unchanged.
        val state = first as NavigatorState
        val popUpTo = second as NavBackStackEntry
        state.pop(popUpTo, saveState)
        return Unit
    }

    // A name that already stands for another element is refused.
    private fun putName(map: MutableMap<String, Int>, descriptor: SerialDescriptor, name: String, index: Int) {
        // Example: if element 0, named tint, already holds "colour" and element 2, named shade,
        // also offers "colour", the message reads "The name 'colour' for shade is already one of
        // the names of tint in …".
        if (name in map) throw SerializationException("The name '$name' for ${descriptor.getElementName(index)} is already one of the names of ${descriptor.getElementName(map.getValue(name))} in $descriptor")
        map[name] = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch casts first and second to its own types without checks, so a mismatched pair
        // fails with ClassCastException here, not when the instance is built.
        when (caseIndex) {
            2 -> {
                // An empty list returns "" whatever the URL; otherwise the encoded path is cut out
                // of the URL text.
                return if (!((first as ArrayList<*>).isEmpty())) {
                    val urlCharSequence = second as HttpUrl
                    var strUrl = ""
                    val inputStart = urlCharSequence.toString().indexOf('/', urlCharSequence.scheme.length + 3)
                    // With no '/' after the host, the result stays "".
                    if (inputStart != -1) {
                        // In the example the '?' sits at 15, so substring(11, 15) gives "/c/d".
                        val inputEnd = urlCharSequence.toString().indexOfAny(charArrayOf('?', '#'), inputStart)
                        // The path ends before the first '?' or '#' after it. When neither
                        // follows, it runs to the end of the URL.
                        strUrl = if (inputEnd == -1) {
                            urlCharSequence.toString().substring(inputStart)
                        } else {
                            urlCharSequence.toString().substring(inputStart, inputEnd)
                        }
                    }
                    strUrl
                } else {
                    ""
                }
            }
            3 -> {
                val navController = (second as NavigationHost).navController
                // With a destination id the pop includes that destination; with null it pops back
                // to the home fragment and keeps it, since inclusive is then false. The last false
                // asks not to save the popped entries' state.
                val destinationId = first as Int?
                navController.popBackStack(destinationId ?: R.id.fragment_home, destinationId != null, false)
                return Unit
            }
            // Unregisters the listener from the connectivity monitor; the branch returns Unit.
            5 -> {
                (first as ConnectivityMonitor).removeListener(second as ConnectivityListener)
                return Unit
            }
            7 -> {
                // A new panel is built for the given video view and activity on every call;
                // nothing here caches it.
                return FloatingButtonPanel(first as InlineVideoView, second as Activity)
            }
            10 -> {
                val controller = first as FullscreenAdPresenter
                // Preloaded content already carries its presenter, which is reused. AdTag content
                // gets a new presenter, and any other content is refused with
                // IllegalArgumentException.
                val content = controller.content
                val presenter: MraidPresenter
                if (content is RendererContent.Preloaded) {
                    presenter = content.presenter
                } else {
                    if (content !is RendererContent.AdTag) {
                        throw IllegalArgumentException("AdTag is required.")
                    }
                    val adTag = content.adTag
                    // A presenter built here always starts EXPANDED and runs on the coroutine
                    // scope passed as second.
                    val state = PresenterState.EXPANDED
                    // eventSender.value is cast, so it must already hold a renderer event sender
                    // when this branch runs.
                    val eventSender = controller.eventSender.value as RendererEventSender
                    val settings = controller.content.settings
                    val activity = controller.activity
                    val scope = second as LifecycleCoroutineScope
                    presenter = MraidPresenter(activity, adTag, state, scope, eventSender, settings)
                }
                return presenter
            }
            11 -> {
                val presenter = first as MraidPresenter
                // Only an explicit true sends event 0; false or null sends nothing.
                if (presenter.rendererSettings.notifyShown == true) {
                    (second as RendererEventSender).send(0)
                }
                val garleBex = presenter.rendererSettings.garleBex
                // With the setting off, no measurement session is created and presenter.adSession
                // keeps whatever it held.
                if (garleBex.enabled) {
                    val active = Omid.isActive()
                    val webView = presenter.webView
                    // Activation runs only when OMID is not already active, using the web view's
                    // application context.
                    if (!active) {
                        Omid.activate(webView.context.applicationContext)
                    }
                    Omid.isActive()
                    val creativeType = CreativeType.HTML_DISPLAY
                    val impressionType = ImpressionType.BEGIN_TO_RENDER
                    val owner = Owner.JAVASCRIPT
                    // Describes an HTML display creative whose impression counts from the start of
                    // rendering. JavaScript in the creative owns both impression and media events,
                    // and the final false leaves verification scripts unisolated.
                    val configuration = AdSessionConfiguration.createAdSessionConfiguration(
                        creativeType,
                        impressionType,
                        owner,
                        owner,
                        false
                    )
                    val partnerVersion = garleBex.partnerVersion
                    val partner = Partner.createPartner(garleBex.partnerName, partnerVersion)
                    partner.name
                    partner.version
                    // The context ties the partner to the web view; the two nulls are the content
                    // URL and the custom reference data.
                    val adSession = AdSession.createAdSession(
                        configuration,
                        AdSessionContext.createHtmlAdSessionContext(partner, webView, null, null)
                    )
                    adSession.registerAdView(webView)
                    Objects.toString(webView)
                    val activity = presenter.activity
                    // Each control is looked up by ID in the presenter's activity and declared a
                    // friendly obstruction only when found, so measurement doesn't count it as
                    // covering the ad. The two close controls use CLOSE_AD and the sound control
                    // uses OTHER.
                    val llItem = activity.findViewById<LinearLayout>(2131428732)
                    if (llItem != null) {
                        adSession.addFriendlyObstruction(
                            llItem,
                            FriendlyObstructionPurpose.CLOSE_AD,
                            "This is the close ad button"
                        )
                    }
                    val ivClose = activity.findViewById<View>(2131428731)
                    if (ivClose != null) {
                        adSession.addFriendlyObstruction(
                            ivClose,
                            FriendlyObstructionPurpose.CLOSE_AD,
                            "This is the close ad button"
                        )
                    }
                    val llSoundControl = activity.findViewById<View>(2131428733)
                    if (llSoundControl != null) {
                        adSession.addFriendlyObstruction(
                            llSoundControl,
                            FriendlyObstructionPurpose.OTHER,
                            "This is the mute sound button"
                        )
                    }
                    // start() comes after the web view and every found obstruction are registered;
                    // the started session is then kept on the presenter.
                    adSession.start()
                    presenter.adSession = adSession
                }
                return Unit
            }
            12 -> {
                // Runs the main activity's creation work in a fixed order: traced injection step
                // 1, back handling, views and navigation, loading screen and startup, native
                // modules, tracker restore, monitors, then the launched coroutines.
                val mainActivity = first as MainActivity
                (mainActivity.performanceTracker as PerformanceTracker).trace(
                    "ActivityDepInjection",
                    MainActivityStep(mainActivity, 1)
                )
                // The callback is bound to the activity's lifecycle, so the dispatcher drops it
                // when the activity is destroyed.
                mainActivity.onBackPressedDispatcher.addCallback(mainActivity, DeferredAction(mainActivity, 1))
                // mainView must be set before the immersive-mode attach and the insets listener
                // below, which both use it.
                mainActivity.mainView =
                    mainActivity.findViewById<View>(R.id.main_activity_container) as ConstraintLayout
                val window = mainActivity.window
                window.takeSurface(null)
                window.setFormat(2)
                mainActivity.immersiveMode.attach(mainActivity.mainView)
                // Q.q1_2 (a window-focus listener) was missing from the tree; nothing tells what it did, so none is added.
                val navigation = mainActivity.navigation
                val container = mainActivity.findViewById<View>(R.id.rl_ad_container) as ViewGroup
                val navHostFragment: Int? = R.id.nav_host_fragment
                val navigationHost = navigation as NavigationHost
                // Inflated against the ad container for its layout parameters but not attached,
                // since attachToRoot is false; addView below adds it exactly once.
                val itemView = LayoutInflater.from(container.context).inflate(2131624207, container, false)
                navigationHost.navContainer = itemView
                val activity = navigationHost.activity
                val navigationContext = navigationHost.navigationContext
                // Without a navigation context, attach() is skipped, but the container is still
                // added and the nav controller is still looked up.
                if (navigationContext != null) {
                    navigationContext.activity = activity
                    navigationContext.container = itemView
                    navigationContext.navHostId = navHostFragment
                    navigationHost.attach(activity, navigationContext)
                }
                container.addView(navigationHost.navContainer)
                // The fragment is cast to NavHostFragment, so a missing or different fragment
                // under that ID fails here. Its controller is then shared with the destination
                // listener and the result store.
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
                navigationHost.navController = (fragment as NavHostFragment).navController
                navigationHost.navController.addOnDestinationChangedListener(navigationHost)
                navigationHost.resultStore.navController = navigationHost.navController
                val engineNavigation = mainActivity.navigation
                (engineNavigation as NavigationHost).addClickableListener(mainActivity, mainActivity.navigationEngineHandler)
                DialogHost.install(mainActivity, mainActivity.navigation, DialogFactory())
                // Cast to the implementation so its attach hook can be called from the insets
                // listener below.
                val displayObstructions = mainActivity.displayObstructions as ScreenConfigContainerImpl
                val viewObstructed: View = mainActivity.mainView
                // Each insets change re-reads the cutout, as the attach to the window does.
                viewObstructed.setOnApplyWindowInsetsListener { view, insets ->
                    displayObstructions.onAttachedToWindow()
                    view.onApplyWindowInsets(insets)
                }
                val activityScope = mainActivity.lifecycleScope
                // StartupTasks was missing from the tree; nothing tells which tasks its run() started (for the
                // task's root activity while the ready state below was missing or false).
                // Collection starts on the activity scope for any non-null state, whether or not this
                // is the task root.
                val readyState = AdServiceFacade.readyState()
                // When the facade gives no state, nothing is collected; otherwise each emitted
                // value is consumed and dropped until the activity scope is cancelled.
                if (readyState != null) {
                    // Ye.j_2 was missing from the tree; nothing tells what it did with each value.
                    activityScope.launch { readyState.collect {} }
                }
                mainActivity.permissionsBinding.attach(mainActivity)
                mainActivity.updateSystemBars()
                mainActivity.updateSystemBars()
                // The controller's value is cast to the implementation. Its activity supplies the
                // scope and navigation that the loading screen and the splash controller use.
                val loadingController = mainActivity.loadingController.value as LoadingControllerImpl
                val loadingActivity = loadingController.activity
                val coreComponent = CoreComponent.requireInstance() as CoreComponentImpl
                val loadingScope = loadingActivity.lifecycleScope
                val loadingNavigation = NavigatorViewModels.obtainNavController(loadingActivity)
                val configProvider = SwitchingProvider(coreComponent, 1)
                val sessionProvider = SwitchingProvider(coreComponent, 0)
                val sessionFactory = ProviderFactory(sessionProvider)
                val config = coreComponent.complianceCheckerProvider.get()
                val analytics = FelisCore.getAnalytics()
                val mainScope = coreComponent.getCoroutineScope()
                // DoubleCheck.lazy runs the provider's get() at most once and returns that first
                // value on every later get().
                val cachedConfigProvider = DoubleCheck.lazy(configProvider)
                val loadingTracker = LoadingTracker(mainScope, cachedConfigProvider)
                val coreComponentImpl = coreComponent as CoreComponentImpl
                val context = coreComponentImpl.context
                val loadingPreferences = LoadingPreferences(context)
                val loadingPresenter = LoadingScreenPresenter(
                    loadingActivity,
                    loadingScope,
                    loadingNavigation,
                    analytics,
                    loadingTracker,
                    loadingPreferences
                )
                val gameServices = AdManagerProvider.getAdManager(loadingActivity).splashAd
                val eventRegistry = coreComponent.getConfig()
                val startupState = coreComponent.getConfig()
                val defaultScope = coreComponentImpl.scopeDispatcherProvider.get()
                val isChina = ChinaRegionCheck.isChinaGeneral(context)
                val postLoadingContext = PostLoadingContext(
                    loadingActivity,
                    gameServices,
                    eventRegistry,
                    startupState,
                    defaultScope,
                    isChina
                )
                val heartbeat = coreComponentImpl.heartbeatProvider.get() as HeartbeatTracker
                val china = ChinaRegionCheck.isChinaGeneral(context)
                val splashAnalytics = FelisCore.getAnalytics()
                val splashScope = coreComponent.dispatcherProvider.get()
                // Same caching for the session factory, so the controller gets one session
                // provider result however often it asks.
                val cachedSessionProvider = DoubleCheck.lazy(sessionFactory)
                val splashController = AuthController(
                    loadingActivity,
                    loadingScope,
                    config,
                    loadingPresenter,
                    postLoadingContext,
                    heartbeat,
                    china,
                    splashAnalytics,
                    splashScope,
                    cachedSessionProvider
                )
                mainActivity.getLoadingScreen().showLoadingScreen(mainActivity, splashController)
                val onStarted = MainActivityStep(mainActivity, 2)
                Logger2.get().log("Running onStart() (china: $china)...")
                // Outside the China region the heartbeat is flagged as started and its job begun;
                // inside it, neither happens.
                if (!china) {
                    Logger2.get().log("Enable heartbeat")
                    heartbeat.started = true
                    heartbeat.startJob()
                }
                // The startup coroutine runs on the loading activity's scope, so it is cancelled
                // with that activity; it is handed step 2.
                loadingScope.launch { StartupCoroutine(splashController, onStarted).run() }
                FelisErrorReporting.reportBreadcrumb(
                    LoggerFactory2.create("MainActivity").tag,
                    "onCreate (native part)"
                )
                val unit = Unit
                // Any failure while obtaining the iterator is rethrown as
                // ServiceConfigurationError with the original as cause.
                val iterator = try {
                    Arrays.asList(*arrayOfNulls<NativeModule>(0)).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                val modules = ArrayList<Loadable>()
                // Each module is loaded before it is kept, so a failing load stops the loop with
                // that load's exception.
                while (iterator.hasNext()) {
                    val module = iterator.next() as Loadable
                    module.load(unit)
                    modules.add(module)
                }
                // More than one implementation is refused; with none, nativeModule is null.
                if (modules.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '" +
                            NativeModule::class.java.name + "'"
                    )
                }
                val nativeModule = modules.firstOrNull() as NativeModule?
                val tracker = VideoGalleryHolder.tracker() as VideoGalleryTrackerImpl
                val lifecycle = mainActivity.lifecycle
                // The tracker observes the activity's lifecycle before its stored state is
                // restored.
                lifecycle.addObserver(tracker)
                val storage = tracker.storage
                // A missing sequence starts at 0, and a missing session, video, ads or screen
                // stays null. onRestored() runs only after all five fields are set.
                val sequence = storage.get(TrackerKey.Sequence) as Long?
                tracker.sequence = sequence ?: 0L
                tracker.session = storage.get(TrackerKey.Session) as Session?
                tracker.video = storage.get(TrackerKey.Video) as Video?
                tracker.ads = storage.get(TrackerKey.Ad) as Ads?
                tracker.screen = storage.get(TrackerKey.Screen) as Screen?
                tracker.onRestored()
                // The engine is told whether the video gallery is available, now and on each loaded config.
                val galleryConfig = coreComponent.getConfig()
                val galleryMonitor = VideoGalleryAvailabilityMonitor(
                    mainActivity, galleryConfig, mainActivity, InterstitialManager.factory, mainActivity.lifecycleScope
                )
                galleryConfig.configState.observe(mainActivity, galleryMonitor)
                // The two collections run as separate jobs on the binding's own scope, so neither
                // waits for the other.
                val installedAppsBinding = mainActivity.installedAppsMonitor
                val installedAppsScope = installedAppsBinding.scope
                installedAppsScope.launch { installedAppsBinding.collectLifecycle() }
                installedAppsScope.launch { installedAppsBinding.collectAppsFlow() }
                // When second holds a bundle, the activity restarts itself with CLEAR_TOP and
                // SINGLE_TOP, so an instance already on top receives the intent through
                // onNewIntent instead of a new one being stacked.
                if ((second as Bundle?) != null) {
                    val intent = Intent(mainActivity, mainActivity.javaClass)
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    mainActivity.startActivity(intent)
                    // M5.a_2.N(activity) was missing from the tree; nothing tells what it did after the restart.
                }
                // Both coroutines run on the main activity's lifecycle scope and are cancelled
                // with it; the branch returns Unit without waiting for them.
                mainActivity.lifecycleScope.launch { LifecycleLaunchCoroutine(mainActivity).run() }
                // Hands the engine the in-app event of a deep link that the app received before this activity.
                mainActivity.lifecycleScope.launch { deferredEventCoroutine(mainActivity) }
                return unit
            }
            14 -> {
                return removeTrackerListener()
            }
            15 -> {
                // Removes the layout-change listener from the view; the branch returns Unit.
                val view = first as View
                val listener = second as View.OnLayoutChangeListener
                view.removeOnLayoutChangeListener(listener)
                return Unit
            }
            17 -> {
                return popBackStack()
            }
            // Unregisters the observer from the lifecycle; the branch returns Unit.
            18 -> {
                (first as Lifecycle).removeObserver(second as LifecycleObserver)
                return Unit
            }
            19 -> {
                // Maps each accepted JSON key to the index of the element it decodes to, in
                // element order.
                val map = LinkedHashMap<String, Int>()
                val json = second as Json
                val descriptor = first as SerialDescriptor
                // Lowercasing applies only when decodeEnumsCaseInsensitive is set and the descriptor
                // is an enum.
                val lowercaseNames = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                json.configuration.namingStrategy
                val count = descriptor.elementsCount
                for (index in 0 until count) {
                    // Only a single JsonNames annotation counts: with none, or with more than one,
                    // singleOrNull gives null and no alternative names are added.
                    val jsonNames = descriptor.getElementAnnotations(index).filterIsInstance<JsonNames>().singleOrNull()
                    if (jsonNames != null) {
                        for (name in jsonNames.names) {
                            val key = if (lowercaseNames) name.lowercase(Locale.ROOT) else name
                            putName(map, descriptor, key, index)
                        }
                    }
                    // The element's own name is stored only in lowercase mode. Example: under
                    // case-insensitive enum decoding, element 0 "Red" with JsonNames("crimson")
                    // maps both "crimson" and "red" to 0.
                    val elementName = if (lowercaseNames) {
                        descriptor.getElementName(index).lowercase(Locale.ROOT)
                    } else {
                        null
                    }
                    if (elementName != null) {
                        putName(map, descriptor, elementName, index)
                    }
                }
                // An empty result is returned as the shared empty map instead of the new
                // LinkedHashMap.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            20 -> {
                val workManager = first as WorkManagerImpl
                val workDatabase = workManager.workDatabase
                val id = second as UUID
                // The cancel runnable runs in one database transaction, so Schedulers.schedule
                // below reads the database with the cancellation already committed.
                val task = CancelWorkRunnable.forId(id, workManager)
                workDatabase.runInTransaction(task)
                Schedulers.schedule(workManager.configuration, workManager.workDatabase, workManager.schedulers)
                return Unit
            }
            21 -> {
                val frameLayout = first as FrameLayout
                // If the layout is attached, the action runs now with it; otherwise doOnAttach
                // runs it once, on the next attach.
                val attachedToWindow = frameLayout.isAttachedToWindow
                val action = second as (View) -> Unit
                if (attachedToWindow) {
                    action(frameLayout)
                } else {
                    frameLayout.doOnAttach(action)
                }
                return Unit
            }
            // Forwards the status to the listener as received.
            22 -> {
                (first as MolocoInitializationListener).onMolocoInitializationStatus(second as MolocoInitStatus)
                return Unit
            }
            // Removes the attach-state listener from the view; the branch returns Unit.
            23 -> {
                (first as View).removeOnAttachStateChangeListener(second as View.OnAttachStateChangeListener)
                return Unit
            }
            // Unregisters the observer from the lifecycle; the branch returns Unit.
            24 -> {
                (first as Lifecycle).removeObserver(second as LifecycleObserver)
                return Unit
            }
            // Hands the string to the callback.
            26 -> {
                (first as (String) -> Unit).invoke(second as String)
                return Unit
            }
            27 -> {
                // A null view is ignored, and a view whose parent is not this container is left in
                // place, so only a direct child of the container is removed.
                val view = first as View?
                if (view != null) {
                    val parent = view.parent
                    val container = second as ViewGroup
                    if (parent === container) {
                        container.removeView(view)
                    }
                }
                return Unit
            }
            28 -> {
                // A dead ViewTreeObserver throws IllegalStateException when listeners are changed,
                // so the removal is skipped for it.
                val view = first as View

                // Check if the ViewTreeObserver is alive before removing the listener
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnPreDrawListener(second as ViewTreeObserver.OnPreDrawListener)
                }

                return Unit
            }
            else -> {
                // Reached by every case number without its own branch. The flag becomes true
                // before the callback runs, so the callback already sees it.
                MolocoLogger.info("AdWebViewRenderer", "Countdown finished - skip button is now available")
                (first as MutableState<Boolean>).value = true
                (second as () -> Any?).invoke()
                return Unit
            }
        }
    }
}
