/*
 * Hosts the game engine in one activity and answers its callback interface: most callbacks leave a
 * breadcrumb with FelisErrorReporting, then return an injected binding, read a value from
 * FelisCore's app info or services, or hand a runnable to the UI thread. Engine pauses are counted
 * in pauseCount, which pauseEngine, resumeEngine, isEnginePaused, onWindowFocusChanged and
 * setRequestedOrientation all share, so nested pauses resume the engine only when the last one is
 * released. A focus gain that arrives while a Unity engine is paused is held in focusDeferred and
 * delivered by the resume that brings the count back to zero. Lifecycle callbacks wrap the base
 * call in a synchronous trace and then run an app-side step through measureSync. onCreate must
 * assign performanceTracker and displayObstructions first, because later callbacks cast and use
 * both.
 */
package com.ixtenix.felis

import app.felis.startup.ActionRunnable
import activity.DispatchRunnable
import app.felis.startup.MainActivityStep
import activity.MultiWindowModeConsumer
import app.felis.startup.DispatchRunnable as NativeHtmlRunnable
import activity.ScreenMetadataTracker
import app.felis.FelisAdsFacade
import dramerex.H7_2
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.Window
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import appstate.AppStateHolder
import auth.AuthManager
import app.billing.BillingServiceLocator
import app.errorreporting.BreadcrumbType
import callbacks.EngineCallbacks
import dagger.internal.Preconditions
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.lanvitec.LanviTecBinding
import com.ixtenix.engine.dreambubble.DreamBubbleBinding
import com.ixtenix.engine.exception.EngineException
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.notifications.NotificationBinding
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.info.AppGameEngine
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingProviderId
import compat.Api34Helper
import di.CoreComponentImpl
import app.network2.ConnectionType2
import app.network2.ConnectivityObserver
import app.network2.ConnectivityMonitor
import startup.FelisCore
import app.callbacks.ActionDispatcher
import cutout.CutoutCompat
import app.deeplink2.DeepLinkLauncher
import app.links.LinkEventParser
import deeplink.InAppEventParser
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import engineevents.EngineEvent
import factories.ComplianceFactoryImpl
import app.flow.ProviderFactories
import gallery.GalleryCloseCallback
import app.analytics3.AnalyticsEventType
import app.analytics3.ParamEvent
import app.loading.LoadingControllerImpl
import app.navigation.BooleanCallback
import app.di.MainActivityComponent
import app.bridge2.TaggedHolder
import inlineinstall.ActivityResultHandler
import inlineinstall.ActivityResultProvider
import install.ActivityResultHolder
import app.installedapps.InstalledAppsMonitor
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import app.network6.JsonParser
import json.JsonParserImpl
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.foldable.FoldState
import app.foldable.OrientationController
import logging.TagLogger
import logging.LoggerFactory2
import app.engine.bridge.EngineListener
import app.engine.bridge.EngineBridge
import app.navigation.destinations.NavController
import app.navigation2.NavigationHost
import app.plugins.Plugin
import obstructions.ScreenConfigContainer
import obstructions.ScreenConfigContainerImpl
import obstructions.ScreenConfigLoader
import org.json.JSONObject
import orientation.ActivityInfoUtils
import app.tracing.AdEventType
import app.tracing.EventDispatcher
import app.tracing.SchedulerHolder
import app.tracing.PerformanceTracker
import app.tracing.TraceMode
import app.preferences.awaitPendingWrites
import query.toQueryString
import network.client.DeviceParamsBuilder as CommonQueryParams
import review.InAppReview
import reviewfactory.InAppReviewFactory
import security.SecurityHelper
import session.SessionControllerImpl
import splash.SplashController
import app.referrer.SdkBootstrap
import store.StoreInfo
import app.util.queryIntentActivitiesCompat
import systembars.ImmersiveModeHelper
import tasks.ReviewCompleteListener
import uithread.ShareRunnable
import ads.rtb.DispatchRunnable as UiRunnable
import app.cinema.InterstitialManager
import orientation.OrientationLockable

/**
 * Open for subclassing, but the lifecycle and engine-control overrides are final, so a subclass
 * can change only the non-final engine callbacks.
 */
open class MainActivity : EngineActivity(), LegacyEngineBinding, EngineCallbacks, OrientationLockable {
    /**
     * Each injected member is lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var permissionsBinding: PermissionsBinding
    @Inject
    lateinit var displayObstructionsBinding: DisplayObstructionsBinding
    @Inject
    lateinit var notificationBinding: NotificationBinding
    @Inject
    lateinit var countryManagerBinding: CountryManagerBinding
    @Inject
    internal lateinit var _userSupportBinding: UserSupportBinding
    @Inject
    internal lateinit var _userStateBinding: UserStateBinding
    @Inject
    internal lateinit var installedAppsMonitor: InstalledAppsMonitor
    @Inject
    lateinit var changeableIconBinding: ChangeableIconBinding
    @Inject
    lateinit var immersiveMode: TaggedHolder
    @Inject
    lateinit var largeScreenHandler: OrientationController
    @Inject
    lateinit var screenMetadataTracker: ScreenMetadataTracker
    /**
     * Must be empty whenever onStop runs, because onStop throws as soon as its iterator has an
     * element.
     */
    @Inject
    internal lateinit var widgets: ArrayList<Any>

    /**
     * Nullable, so onCreate and onResume call onForeground only when a session has been set.
     */
    var gameSession: SessionControllerImpl? = null
    lateinit var activityPlugins: List<Plugin>
    @Inject
    lateinit var jsonParser: JsonParser
    /**
     * Assigned first thing in onCreate. Every lifecycle trace and loadGridData casts it to
     * PerformanceTracker, so it must be that implementation.
     */
    lateinit var performanceTracker: SchedulerHolder
    @Inject
    lateinit var connectivityObserver: ConnectivityObserver

    lateinit var mainView: ConstraintLayout
    /**
     * Nesting depth of engine pauses requested through pauseEngine; 0 means running.
     * isEnginePaused reports it, and the Unity focus and orientation guards read it.
     */
    private var pauseCount = 0
    /**
     * Set when a focus gain is held back during a Unity pause. resumeEngine replays it once the
     * count reaches zero, and any focus event that passes through clears it.
     */
    private var focusDeferred = false
    /**
     * Set by handlePause and consumed by handleResume, so that only a resume that follows a pause
     * advances resumeCount.
     */
    private var wasPaused = false

    /** Resumes that followed a pause, so the launch resume is not counted. */
    internal var resumeCount = 0
        private set
    /**
     * Assigned in onCreate from ScreenConfigLoader; onAttachedToWindow casts it to
     * ScreenConfigContainerImpl, so it must be that implementation.
     */
    lateinit var displayObstructions: ScreenConfigContainer
    @Inject
    lateinit var engineMessenger: EngineListener
    @Inject
    lateinit var lanviTecBinding: LanviTecBinding
    @Inject
    lateinit var dreamBubbleBinding: DreamBubbleBinding
    @Inject
    lateinit var inventoryBinding: InventoryBinding
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var complianceBinding: ComplianceBinding
    @Inject
    lateinit var billing: BillingServiceLocator
    @Inject
    lateinit var billingBinding: BillingBinding
    @Inject
    lateinit var appStateMetadataTracker: EventDispatcher
    @Inject
    lateinit var authenticationBinding: AuthenticationBinding
    @Inject
    lateinit var gameCenterBinding: GameCenterBinding
    lateinit var rootLayout: RelativeLayout
    @Inject
    lateinit var navigation: NavController
    @Inject
    lateinit var securityHelper: SecurityHelper
    @Inject
    lateinit var splashController: SplashController
    @Inject
    lateinit var loadingScreenBinding: LoadingScreenBinding
    @Inject
    lateinit var fileManagerBinding: FileManagerBinding
    @Inject
    lateinit var talkbackBinding: TalkbackBinding

    /**
     * Evaluated on the first read of value; onCreate casts the result to MainActivityComponent and
     * takes its activity to load the screen config.
     */
    internal val lazyActivityHost = lazy(MainActivityStep(this, 3))

    /**
     * Cached on first read; alignAbsoluteScreenCenter casts the result to Boolean, so any other
     * result type makes that getter throw ClassCastException.
     */
    private val lazyAlignAbsoluteScreenCenter = lazy(MainActivityStep(this, 4))

    /**
     * Built once and reused by parseJsonMap as the ParameterizedType that decodes JSON objects
     * into maps.
     */
    private val jsonMapType = lazy(ProviderFactories(12))

    /**
     * Filled by showNativeHtml from the native_html array and keyed by the text before the comma.
     * A repeated key overwrites the earlier value, while insertion order is kept.
     */
    internal val nativeHtmlPages = LinkedHashMap<String, String>()

    /**
     * The loading controller is only created when value is first read.
     */
    internal val loadingController = lazy { LoadingControllerImpl(this) }

    /** Told of every window focus change, after the engine. */
    private val windowFocusListeners = ArrayList<(Boolean) -> Unit>()
    /**
     * Created on first use and then kept for the activity's lifetime.
     */
    val share by lazy { app.media.ShareService(this) }

    /**
     * Returns the live list, so callers add and remove listeners directly. onWindowFocusChanged
     * iterates a copy, so a listener can remove itself while focus is being dispatched.
     */
    internal fun windowCallbacks(): MutableList<(Boolean) -> Unit> = windowFocusListeners

    /**
     * While a native screen takes the clicks the engine is paused; the pause nests with the
     * engine's own, so closing the screen resumes only what it paused.
     */
    internal val navigationEngineHandler = BooleanCallback { covered ->
        if (covered) pauseEngine() else resumeEngine()
    }

    /**
     * Performs the same bar hiding that onWindowFocusChanged does on focus gain, using the
     * activity and content view held by immersiveMode.
     */
    internal fun updateSystemBars() {
        ImmersiveModeHelper.hideSystemBars(immersiveMode.activity as FragmentActivity, immersiveMode.contentView)
    }

    internal val alignAbsoluteScreenCenter: Boolean
        get() = lazyAlignAbsoluteScreenCenter.value as Boolean

    /**
     * Builds a new logger on every read; the callbacks here use only its tag, as the breadcrumb
     * source.
     */
    internal val logMarker: TagLogger
        get() = LoggerFactory2.create("MainActivity")

    internal fun handlePause() {
        wasPaused = true
    }

    /**
     * Example: pause, resume, resume raises resumeCount by one, because the second resume finds
     * wasPaused already cleared.
     */
    internal fun handleResume() {
        if (wasPaused) {
            wasPaused = false
            resumeCount++
        }
    }

    /**
     * Unlike the fallback in applicationQuit, this home intent does not set
     * FLAG_ACTIVITY_NEW_TASK.
     */
    internal fun navigateHome() {
        startActivity(Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"))
    }

    // Lets callbacks outside this class reach the base implementations.
    internal fun superSetRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Bypasses the pauseCount bookkeeping in pauseEngine, so the count stays where it was. A later
     * resumeEngine that finds the count at zero still resumes the base engine.
     */
    internal fun superPauseEngine() {
        super.pauseEngine()
    }

    /**
     * Each byte array is one legacy event passed to the tracker's parser; analytics must be an
     * AnalyticsTracker, or the cast throws.
     */
    override fun addBqEvent(data: ByteArray) {
        (analytics as AnalyticsTracker).parseLegacyEvent(data)
    }

    override fun addBqEvents(data: Array<out ByteArray?>) {
        val tracker = analytics as AnalyticsTracker
        // Null entries are skipped instead of being handed to the parser.
        for (event in data.filterNotNull()) {
            tracker.parseLegacyEvent(event)
        }
    }

    override fun addErrorReportingMetadata(section: String, metadataJson: String) {
        // parseJsonMap returns null for a null or empty string, so empty metadata makes the !!
        // throw NullPointerException.
        FelisErrorReporting.addMetadata(
            section,
            parseJsonMap(metadataJson)!!
        )
    }

    override fun addErrorReportingMetadata(
        section: String,
        key: String,
        metadata: String
    ) {
        FelisErrorReporting.addMetadata(section, key, metadata)
    }

    override fun afterFirstRoomSceneLoad() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "afterFirstRoomSceneLoad")
        // Promo news is switched on here, so it stays off until the engine reports its first room
        // scene.
        inventoryBinding.getPromoNews().enableNews()
    }

    override fun applicationQuit() {
        // AuthManager is asked first; when it reports the back press handled, the method returns
        // without quitting.
        val quitHandled = AuthManager.onBackPressed(this)
        if (quitHandled) return
        // The resource flag chooses between finishing every activity with this affinity and
        // showing the home screen in a new task, which leaves this task alive behind it.
        if (resources.getBoolean(R.bool.engine_application_quit_logout_away_widen)) {
            finishAffinity()
        } else {
            val intent = (Intent("android.intent.action.MAIN")).apply {
                addCategory("android.intent.category.HOME")
                flags = FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
    }

    override fun canSendEmail(): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "canSendEmail")
        val emailIntent = Intent(
            Intent.ACTION_VIEW,
            "mailto:test@test.com?subject=test&body=test".toUri()
        )
        // Probes with a sample mailto URI and flags 0; the result is true when at least one
        // activity resolves ACTION_VIEW for it.
        return !packageManager.queryIntentActivitiesCompat(emailIntent, 0).isEmpty()
    }

    override fun checkCameraHardware(): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "checkCameraHardware")
        // Reads the camera entry from the app info's system feature set instead of querying the
        // package manager here.
        return FelisCore.getAppInfo().systemFeatures.hasFeature("camera")
    }

    override fun clearFirebaseDeepLink() {
        // Only seeds the launcher's context when none is set yet; an existing context is left in
        // place.
        if (DeepLinkLauncher.appContext == null) {
            DeepLinkLauncher.appContext = applicationContext
        }
        // A set Firebase deep link handler is not supported.
        if (DeepLinkLauncher.primaryHandler.value != null) {
            throw ClassCastException()
        }
    }

    override fun clearReminders() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "clearReminders")
        notificationBinding.clearReminders()
    }

    override fun dispatchException(msg: String, stackTrace: Array<out String>) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "dispatchException")
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so the engine may call this from any thread.
        runOnUiThread(UiRunnable(12, msg, stackTrace))
    }

    final override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Escape with any action, or Back on key-down only, is offered to the navigation host
        // first. When the host consumes it, the event stops here; otherwise, and always for Back
        // key-up, the base class dispatches it.
        if ((event.keyCode == KeyEvent.KEYCODE_ESCAPE ||
                (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN)) &&
            (navigation as NavigationHost).handleBackPressed()
        ) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Only the first of nested pauses reaches the base engine. Example: two calls raise the count
     * to 2, and the engine runs again only after two resumeEngine calls.
     */
    final override fun pauseEngine() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "pauseEngine")
        pauseCount++
        if (pauseCount == 1) {
            super.pauseEngine()
        }
    }

    override fun getAdManager(): InventoryBinding {
        return inventoryBinding
    }

    override fun getAndroidApiVersion(): Int {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAndroidApiVersion")
        return Build.VERSION.SDK_INT
    }

    override fun getAppBuild(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAppBuild")
        return FelisCore.getAppInfo().getAppVersion()
    }

    override fun getAppId(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAppId")
        return FelisCore.getAppInfo().appId
    }

    override fun getAppLanguage(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAppLanguage")
        return FelisCore.getAppInfo().getAppLanguage()
    }

    override fun getAppLocale(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAppLocale")
        return FelisCore.getAppInfo().appLocale
    }

    override fun getAppToken(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAppToken")
        return FelisCore.getAppInfo().appToken
    }

    override fun getAppVersion(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getAppVersion")
        return FelisCore.getAppInfo().getAppVersion()
    }

    override fun getAudioManager(): TalkbackBinding {
        return talkbackBinding
    }

    override fun getAuthentication(): AuthenticationBinding {
        return authenticationBinding
    }

    override fun getBatteryInfo(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getBatteryInfo")
        val parser = jsonParser
        // Registering a null receiver for the sticky battery broadcast returns the last intent
        // without subscribing, so nothing has to be unregistered afterwards.
        val intent = (FelisCore.getAppInfo().systemFeatures.contextProvider.get() as Context)
            .registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        var level = 0.0f
        var charging = false
        if (intent != null) {
            val rawLevel = intent.getIntExtra("level", -1)
            val scale = intent.getIntExtra("scale", -1)
            val status = intent.getIntExtra("status", -1)
            // Missing extras, or no intent at all, leave level at 0. Example: level 37 of scale 50
            // gives 74.0, which rounds to 74.
            if (rawLevel != -1 && scale != -1) {
                level = rawLevel.toFloat() / scale * 100.0f
            }
            // A full battery is also reported as charging.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                charging = true
            }
        }
        val info = BatteryInfo(level.roundToInt(), charging)
        // Serialized through the concrete JsonParserImpl, so jsonParser must be that class.
        return (parser as JsonParserImpl).toJson(BatteryInfo::class.java, info)
    }

    override fun getBuildTimestamp(): Long {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getBuildTimestamp")
        return FelisCore.getAppInfo().buildTimestamp
    }

    override fun getChangeableIcon(): ChangeableIconBinding {
        return changeableIconBinding
    }

    override fun getCommonQueryParams(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getCommonQueryParams")
        // A missing uid is sent as the literal text null, not omitted.
        val uid = FelisCore.getAppInfo().getUid() ?: "null"
        val parameters = (FelisCore.getServices().queryParams as CommonQueryParams).buildDeviceParams(null, uid)

        // Values are copied key by key into a JSONObject. A JSONException from put yields the
        // empty-object string instead of a partial result.
        return try {
            val jsonObject = JSONObject()
            for (key in parameters.keys) {
                jsonObject.put(key, parameters[key])
            }
            jsonObject.toString()
        } catch (e: org.json.JSONException) {
            "{}"
        }
    }

    override fun getCommonQueryParamsString(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getCommonQueryParamsString")
        val uid = FelisCore.getAppInfo().getUid() ?: "null"
        val parameters = (FelisCore.getServices().queryParams as CommonQueryParams).buildDeviceParams(null, uid)
        // Uses the same parameters as getCommonQueryParams, encoded as a query string instead of
        // JSON.
        return parameters.toQueryString()
    }

    override fun getCompactAppName(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getCompactAppName")
        return FelisCore.getAppInfo().context.getString(R.string.app_name_compact)
    }

    override fun getComplianceManagerWrapper(): ComplianceBinding {
        return complianceBinding
    }

    override fun getCountryCode(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getCountryCode")
        return FelisCore.getAppInfo().getCountryCode()
    }

    override fun getDisplayObstructionsInfo(): String {
        return displayObstructionsBinding.getDisplayObstructionsInfo()
    }

    override fun getDreamBubble(): DreamBubbleBinding {
        return dreamBubbleBinding
    }

    override fun getFileManager(): FileManagerBinding {
        return fileManagerBinding
    }

    override fun getFirebaseDeepLink(): String? {
        // Same context seeding as clearFirebaseDeepLink.
        if (DeepLinkLauncher.appContext == null) {
            DeepLinkLauncher.appContext = applicationContext
        }
        // A set Firebase deep link handler is not supported.
        if (DeepLinkLauncher.primaryHandler.value != null) {
            throw ClassCastException()
        }
        // Every call that does not throw returns null.
        return null
    }

    override fun getGameCenter(): GameCenterBinding {
        return gameCenterBinding
    }

    override fun getGplay(): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getGplay")
        return StoreInfo.isGooglePlay(this)
    }

    override fun getHubMapPlugin(): LanviTecBinding {
        return lanviTecBinding
    }

    override fun getInAppEventData(): String {
        if (DeepLinkLauncher.appContext == null) {
            DeepLinkLauncher.appContext = applicationContext
        }
        // Without a fallback handler the stored event name is left untouched and the empty-object
        // string is returned.
        val fallbackHandler = DeepLinkLauncher.fallbackHandler.value as InAppEventParser?
        if (fallbackHandler != null) {
            val inAppEventData = LinkEventParser.lastEventName
            // Read and cleared together, so each event name is returned only once; a second call
            // gets the empty-object string.
            LinkEventParser.lastEventName = null
            if (inAppEventData != null) {
                return inAppEventData
            }
        }
        return "{}"
    }

    override fun getInternalStoragePath(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getInternalStoragePath")
        return FelisCore.getAppInfo().internalStoragePath
    }

    override fun getInternetConnectionType(): Int {
        val type = connectivityObserver.connectionType()

        // Maps to engine codes: 0 for no connection, 1 for cellular, 2 for wifi. The when covers
        // null and both enum values, so a new ConnectionType2 value will not compile until it is
        // mapped.
        return when (type) {
            null -> 0
            ConnectionType2.Wifi -> 2
            ConnectionType2.Cellular -> 1
        }
    }

    override fun getLibraryVersion(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getLibraryVersion")
        // Fixed string, identical to the one getPromoLibraryVersion returns.
        return "34.4.0"
    }

    override fun getLoadingScreen(): LoadingScreenBinding {
        return loadingScreenBinding
    }

    override fun getPermissions(): PermissionsBinding {
        return permissionsBinding
    }

    override fun getPlatform(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getPlatform")
        return FelisCore.getAppInfo().getPlatform()
    }

    override fun getPromoLibraryVersion(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getPromoLibraryVersion")
        return "34.4.0"
    }

    override fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding {
        return inventoryBinding.getPromoNews()
    }

    override fun getPublisherId(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getPublisherId")
        return FelisCore.getAppInfo().context.getString(R.string.app_publisher_id)
    }

    override fun getPurchaseManagerWrapper(): BillingBinding {
        return billingBinding
    }

    override fun getRestoreId(): String? {
        val uid = getAuthentication().playerId
        // Null for a missing or empty player id. Otherwise salt, app name and player id are joined
        // with |: salt s, name n and id 42 give s|n|42, and an empty name gives s|42.
        return if (!uid.isNullOrEmpty()) {
            val prefix = getString(R.string.restore_id_salt)
            val id = getString(R.string.app_name)
            // An empty salt fails require with IllegalArgumentException instead of producing an
            // id.
            require(prefix.isNotEmpty()) { "invalid restore id prefix: $prefix" }
            if (id.isEmpty()) {
                "$prefix|$uid"
            } else {
                "$prefix|$id|$uid"
            }
        } else {
            null
        }
    }

    override fun getServerBaseUrl(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getServerBaseUrl")
        return FelisCore.getServices().environment.getBaseUrl()
    }

    /**
     * Every preferences file the activity opens passes through the application's provider. The
     * provider receives the platform instance and the name and returns what callers get; the
     * application must be a FelisApplication.
     */
    final override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        val provider = (application as FelisApplication).preferencesProvider
        val prefs = super.getSharedPreferences(name, mode)
        return provider.getPreferences(prefs, name)
    }

    override fun getStoreGroup(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getStoreGroup")
        return FelisCore.getAppInfo().context.getString(R.string.engine_store_group)
    }

    override fun getSystemFeatureController(feature: String): SystemFeature? {
        return FelisCore.getAppInfo().systemFeatures.getFeature(feature)
    }

    override fun getUid(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getUid")
        return FelisCore.getAppInfo().getUid()
    }

    override fun getUserAgentName(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getUserAgentName")
        // Removes every occurrence of the " (gzip)" marker, not just a trailing one.
        return FelisCore.getAppInfo().userAgent.replace(" (gzip)", "")
    }

    override fun getUserCountryCodeOverride(): String? {
        return countryManagerBinding.getUserCountryCodeOverride()
    }

    override fun getUserStateBinding(): UserStateBinding {
        return _userStateBinding
    }

    override fun getUserSupportBinding(): UserSupportBinding {
        return _userSupportBinding
    }

    override fun getWebQueryParamsString(): String {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "getWebQueryParamsString")
        val params = FelisCore.getServices().webQueryParams
        val appInfo = params.appInfo
        // Keys keep insertion order: uid, then utm_source, then aGP, which is added only when the
        // compliance state gives a non-null value. A missing uid is sent as the text null.
        val parameters = linkedMapOf<String, Any>().also {
            it["uid"] = appInfo.getUid() ?: "null"
            it["utm_source"] = appInfo.appId
        }

        params.compliance.getComplianceState().getPelneFenPassed()?.let { gxpAppId ->
            parameters["aGP"] = gxpAppId
        }
        return parameters.toQueryString()
    }

    final override fun resumeEngine() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "resumeEngine")
        // The count never drops below zero. Example: 2 becomes 1 and nothing else happens; 1
        // becomes 0, the deferred focus gain is replayed, and then the base engine resumes.
        if (pauseCount > 0) {
            pauseCount--
        }
        if (pauseCount == 0) {
            // The held-back focus gain is delivered before the base resume, so the engine already
            // has focus when it restarts.
            if (focusDeferred) {
                focusDeferred = false
                super.onWindowFocusChanged(true)
            }
            super.resumeEngine()
        }
    }

    final override fun isEnginePaused(): Boolean {
        return pauseCount > 0
    }

    override fun isFeatureEnabled(feature: String): Boolean {
        // Only bugsnag is recognised, ignoring case; any other name throws IllegalStateException
        // instead of returning false.
        return if (feature.equals("bugsnag", ignoreCase = true)) {
            FelisErrorReporting.isErrorReportingEnabled(FelisErrorReportingProviderId.Bugsnag)
        } else {
            throw IllegalStateException("Unknown feature: '${feature}'")
        }
    }

    override fun launchInAppReview() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "launchInAppReview")
        // A new DoubleCheck provider is built on every call, so the InAppReview instance is not
        // cached between launches.
        val inAppReview = DoubleCheck.provider(
            InAppReviewFactory(InstanceFactory.create(applicationContext))
        ).get() as InAppReview?
        if (inAppReview != null) {
            val manager = ReviewManagerFactory.create(inAppReview.context)
            val request = manager.requestReviewFlow()
            // The outcome of the review-flow request is handled by the listener, which is given
            // the InAppReview and this activity.
            request.addOnCompleteListener(ReviewCompleteListener(23, inAppReview, this))
        }
    }

    override fun launchInlineInstall(packageName: String, fallbackUrl: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "launchInlineInstall")
        // When ActivityResultProvider starts the install, the package is recorded with the install
        // tracker. Otherwise the fallback URL opens through openUrl, which also tracks any id
        // query parameter, and a cross-promo redirect event is queued.
        if (ActivityResultProvider.launch(
                packageName, fallbackUrl, this
            )
        ) {
            FelisCore.getInstallTracker().trackInstall(packageName)
        } else {
            openUrl(fallbackUrl)
            val tracker = analytics
            val event = AnalyticsEvent("cross-promo", "redirect-on-click")
            tracker.enqueueEvent(event)
        }
    }

    override fun loadGridData(): String? {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "loadGridData")
        // Runs the load step inside a synchronous measurement named LoadGridData and returns its
        // result cast to a nullable String.
        return (performanceTracker as PerformanceTracker).measureSync("LoadGridData", ProviderFactories(11)) as String?
    }

    override fun logExternalAnalyticsEvent(eventName: String, jsonMap: String?) {
        val tracker = analytics
        // A null or empty jsonMap leaves params null. The event is typed GAME and goes only to
        // external trackers.
        val params = parseJsonMap(jsonMap)
        val type = AnalyticsEventType.GAME
        val event = ParamEvent(type, eventName, params, null)
        tracker.dispatchToExternalTrackers(event)
    }

    override fun mustShowCountryCodeOverride(): Boolean {
        return countryManagerBinding.mustShowCountryCodeOverride()
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseJsonMap(json: String?): Map<String, Any>? {
        return if (json.isNullOrEmpty()) {
            null
        } else {
            val parser = jsonParser
            (parser as JsonParserImpl).fromJsonType(jsonMapType.value as ParameterizedType, json) as Map<String, Any>?
        }
    }

    override fun nativeLogging(enabled: Boolean) {
        // The enabled flag is not read; only the breadcrumb is recorded.
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "nativeLogging")
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the base class, billing and AuthManager in that order, whatever its
        // request code.
        super.onActivityResult(requestCode, resultCode, data)
        billing.onActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(this, requestCode, resultCode, data)
        val handler = ActivityResultProvider.getInstance(this, ComplianceFactoryImpl(this, 3)) as ActivityResultHandler?
        if (handler != null) {
            val holder = handler as ActivityResultHolder
            // Only this request code closes and then clears the inline-install listener, so it is
            // told at most once per registration.
            if (requestCode == 7123) {
                holder.listener?.onClosed()
                holder.listener = null
            }
        }
    }

    override fun onAdjustmentChange() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onAdjustmentChange")
        // tryEmit does not suspend; whether the event is delivered depends on the event bus having
        // room.
        FelisCore.getEventBus().tryEmit(EngineEvent.UserStateAdjusted)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (displayObstructions as ScreenConfigContainerImpl).onAttachedToWindow()
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        // Promo news, the large-screen log and the loading screen see the new configuration before
        // the base class handles it.
        inventoryBinding.getPromoNews().onConfigurationChanged(newConfig)
        largeScreenHandler.logLifecycle("onConfigurationChanged")
        getLoadingScreen().onConfigurationChanged()
        super.onConfigurationChanged(newConfig)
        val tracker = screenMetadataTracker
        // The screen metadata refresh is launched on the tracker's scope after the base call and
        // does not block this callback.
        tracker.scope.launch { tracker.updateScreenMetadata() }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Has to come first, because every later trace in this method and in the other lifecycle
        // callbacks casts this field.
        performanceTracker = FelisCore.getPerformanceTracker()
        val listener = (FelisCore.component as CoreComponentImpl).lifecycleTrackerProvider.get()
        // The observer is added only when the listener does not already report isAttached, so a
        // recreated activity does not add it again.
        if (!listener.isAttached) {
            lifecycle.addObserver(listener)
        }
        SdkBootstrap.initialize(applicationContext)
        val hostActivity = (lazyActivityHost.value as MainActivityComponent).activity
        val displayObstructions = ScreenConfigLoader.from(hostActivity)
        Preconditions.checkNotNullFromProvides(displayObstructions)
        // Assigned before the base onCreate, because the window setup below and the later
        // onAttachedToWindow use it.
        this.displayObstructions = displayObstructions
        val obstructions = displayObstructions as ScreenConfigContainerImpl
        val sdkInt = Build.VERSION.SDK_INT
        // From API 28 the no-title feature is requested and cutout use is allowed.
        // requestWindowFeature must be called before any content is set, so this stays ahead of
        // the base onCreate.
        if (sdkInt >= Build.VERSION_CODES.P) {
            val activity = obstructions.activity
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = activity.window
            val attributes = window.attributes
            CutoutCompat.allowCutout(attributes)
            // Assigning the attributes back to the window is what applies the cutout change.
            window.attributes = attributes
        }
        // Ends the app-loading trace, if it is still running, so that it covers startup only up to
        // this point.
        if ((performanceTracker as PerformanceTracker).isRunning("AppLoading")) {
            (performanceTracker as PerformanceTracker).stop("AppLoading", "AppLoading")
        }
        val createTracker = performanceTracker as PerformanceTracker
        // Each trace id gets a counter suffix, such as OnCreateGame0 and then OnCreateGame1, so
        // traces with the same name stay distinct. The finally block stops the trace even when the
        // base onCreate throws.
        val createTraceId = "OnCreateGame" + createTracker.syncCounter.getAndIncrement()
        createTracker.startTracking(createTraceId, "OnCreateGame", TraceMode.SYNC)
        try {
            FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onCreate (engine part)")
            super.onCreate(savedInstanceState)
        } finally {
            createTracker.stop(createTraceId, "OnCreateGame")
        }
        // The API 34 configuration runs only after the base onCreate has set up the activity.
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Api34Helper.configure(this)
        }
        (performanceTracker as PerformanceTracker).measureSync("OnCreateFelis", ActionDispatcher(12, this, savedInstanceState))
        // onResume calls this too, so on a fresh launch onForeground runs once from each method.
        gameSession?.onForeground()
        val tracker = screenMetadataTracker
        addOnMultiWindowModeChangedListener(MultiWindowModeConsumer(tracker, 0))
        // Activity tracking runs on the tracker's own dispatcher; onCreate does not wait for it.
        tracker.scope.launch(tracker.dispatcher) { tracker.trackActivity(this@MainActivity) }
        appStateMetadataTracker.trackAppState(AdEventType.ACTIVITY_CREATED)
    }

    final override fun onDestroy() {
        val preferencesProvider = (application as FelisApplication).preferencesProvider
        // When the resource flag is set, the main thread blocks until pending preference writes
        // finish, so they complete before the base destroy runs.
        if (preferencesProvider.application.resources.getBoolean(R.bool.reset_primary_user_enabled)) {
            runBlocking {
                preferencesProvider.awaitPendingWrites()
            }
        }
        super.onDestroy()
    }

    final override fun onEnterParentalMode() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onEnterParentalMode")
        (analytics as AnalyticsTracker).setExternalTrackersEnabled(false)
    }

    override fun onEnterVideoGallery(source: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onEnterVideoGallery")
        // Launched on the manager's scope without waiting, so the gallery bookkeeping may finish
        // after this returns.
        InterstitialManager.scope.launch {
            InterstitialManager.onEnter(source)
        }
    }

    final override fun onExitParentalMode() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onExitParentalMode")
        (analytics as AnalyticsTracker).setExternalTrackersEnabled(true)
    }

    override fun onExitVideoGallery() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onExitVideoGallery")
        InterstitialManager.scope.launch {
            InterstitialManager.onExit()
        }
    }

    override fun onGameTransition(transitionType: Int) {
        // Forwards the raw transition code to the ads facade together with this activity.
        FelisAdsFacade.update(this, transitionType)
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return the newest one; billing
        // then checks it for its own data.
        setIntent(intent)
        billing.handleActivityIntent(intent)
    }

    final override fun onPause() {
        val pauseTracker = performanceTracker as PerformanceTracker
        val pauseTraceId = "OnPauseGame" + pauseTracker.syncCounter.getAndIncrement()
        pauseTracker.startTracking(pauseTraceId, "OnPauseGame", TraceMode.SYNC)
        try {
            super.onPause()
        } finally {
            pauseTracker.stop(pauseTraceId, "OnPauseGame")
        }

        (performanceTracker as PerformanceTracker).measureSync("OnPauseFelis", MainActivityStep(this, 0))
    }

    final override fun onResume() {
        // The resumed flag is set every time. onResumed is skipped while the ad state flow reports
        // true, and a null flow counts as no ad showing.
        AppStateHolder.resumed = true
        val adShowing = FelisAdsFacade.observeState()
        if (adShowing == null || adShowing.value != true) {
            AppStateHolder.onResumed()
        }
        gameSession?.onForeground()

        val resumeTracker = performanceTracker as PerformanceTracker
        val resumeTraceId = "OnResumeGame" + resumeTracker.syncCounter.getAndIncrement()
        resumeTracker.startTracking(resumeTraceId, "OnResumeGame", TraceMode.SYNC)
        try {
            super.onResume()
        } finally {
            resumeTracker.stop(resumeTraceId, "OnResumeGame")
        }

        (performanceTracker as PerformanceTracker).measureSync("OnResumeFelis", MainActivityStep(this, 6))
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When the boolean resource, read through the navigation host's activity, is false, the
        // saved fragment state is removed from the bundle, so fragments are not restored when the
        // activity is recreated.
        if (!(navigation as NavigationHost).activity.resources.getBoolean(2131034135)) {
            val fragmentState = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
            fragmentState?.remove("android:support:fragments")
        }
    }

    final override fun onStart() {
        // The start state is recorded before the base onStart runs.
        appStateMetadataTracker.trackAppState(AdEventType.ACTIVITY_STARTED)

        val startTracker = performanceTracker as PerformanceTracker
        val startTraceId = "OnStartGame" + startTracker.syncCounter.getAndIncrement()
        startTracker.startTracking(startTraceId, "OnStartGame", TraceMode.SYNC)
        try {
            super.onStart()
        } finally {
            startTracker.stop(startTraceId, "OnStartGame")
        }
    }

    final override fun onStop() {
        appStateMetadataTracker.trackAppState(AdEventType.ACTIVITY_STOPPED)
        // No widget may be registered at this point.
        val iterator = widgets.iterator()
        if (iterator.hasNext()) {
            throw H7_2.g(iterator)
        }

        // Like the other lifecycle traces, the counter-suffixed id keeps the traces distinct, and
        // the finally block stops the trace even if the base onStop throws.
        val stopTracker = performanceTracker as PerformanceTracker
        val stopTraceId = "OnStopGame" + stopTracker.syncCounter.getAndIncrement()
        stopTracker.startTracking(stopTraceId, "OnStopGame", TraceMode.SYNC)
        try {
            super.onStop()
        } finally {
            stopTracker.stop(stopTraceId, "OnStopGame")
        }
    }

    override fun onUserStateRestore() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "onUserStateRestore")
        FelisCore.getEventBus().tryEmit(EngineEvent.UserStateRestored)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only a focus gain is held back, and only while a Unity engine is paused. A focus loss
        // always passes through and cancels any pending gain.
        val deferFocus =
            hasFocus && FelisCore.getAppInfo()
                .gameEngine === AppGameEngine.UNITY && pauseCount > 0
        if (deferFocus) {
            focusDeferred = true
        } else {
            focusDeferred = false
            super.onWindowFocusChanged(hasFocus)
        }
        val holder = immersiveMode
        // System bars are hidden again on every focus gain, whether or not the gain was deferred.
        if (hasFocus) {
            ImmersiveModeHelper.hideSystemBars(holder.activity as FragmentActivity, holder.contentView)
        }
        // Listeners receive the actual focus value after the engine's handling, from a copy of the
        // list.
        for (listener in ArrayList(windowFocusListeners)) listener(hasFocus)
    }

    override fun openApp(appId: String): Boolean {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "openApp")
        // Any Throwable from resolving the launch intent or starting the activity is caught and
        // reported as false.
        return try {
            startActivity(packageManager.getLaunchIntentForPackage(appId))
            true
        } catch (global: Throwable) {
            false
        }
    }

    override fun openAppInfoDialog() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "openAppInfoDialog")
        // Opens the system app-details screen for this package in a new task.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = "package:$packageName".toUri()
        intent.data = uri
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun openShareDialog(title: String?, body: String, image: String?) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "openShareDialog")
        // The share UI is started through runOnUiThread, so this can be called off the UI thread.
        runOnUiThread(ShareRunnable(5, this, title, body))
    }

    override fun openUrl(url: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "openUrl")
        // For a URL such as one ending in ?id=com.example.app, that id is recorded as an install
        // before the URL opens. Uri.getQueryParameter throws UnsupportedOperationException for
        // non-hierarchical URIs such as mailto ones.
        val id = Uri.parse(url).getQueryParameter("id")
        id?.let {
            FelisCore.getInstallTracker().trackInstall(id)
        }
        runOnUiThread(UiRunnable(13, this, url))
    }

    override fun openVideoGallery(url: String?, source: String?) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "openVideoGallery")
        // Both the open action and the close callback are passed in, so the manager decides when
        // each one runs.
        InterstitialManager.open(
            this,
            url,
            source,
            { MainActivityStep(this, 5)() },
            GalleryCloseCallback(3, source, this)
        )
    }

    override fun pauseToHome() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "pauseToHome")
        // Both pauseToHome and the settings and email callbacks below hand a DispatchRunnable to
        // the UI thread, differing only in the integer passed.
        runOnUiThread(DispatchRunnable(this, 2))
    }

    override fun readyToReceiveMessages() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "readyToReceiveMessages")
        val messenger = engineMessenger as EngineBridge
        // engineReady is set before the flush, so flushIfReady sees the engine as ready and
        // delivers any queued messages.
        messenger.engineReady.set(true)
        messenger.flushIfReady()
        (connectivityObserver as ConnectivityMonitor).addListener(ActionRunnable(this, 0))
    }

    override fun reportBreadcrumb(message: String) {
        FelisErrorReporting.reportBreadcrumb(message)
    }

    override fun reportBreadcrumbWithMetadata(
        message: String,
        metadataJson: String,
        type: String
    ) {
        // type must match a BreadcrumbType constant name exactly, or valueOf throws
        // IllegalArgumentException; empty metadata throws NullPointerException through the !!.
        FelisErrorReporting.reportBreadcrumbWithMetadata(
            message,
            parseJsonMap(metadataJson)!!,
            BreadcrumbType.valueOf(type)
        )
    }

    override fun reportNonFatalError(message: String, stackTrace: Array<out String>) {
        // The engine's message and string stack frames are rebuilt into an EngineException so the
        // reporter receives a Throwable.
        FelisErrorReporting.reportNonFatalError(
            EngineException.fromStackTrace(message, stackTrace)
        )
    }

    override fun reportNonFatalError(exception: Throwable) {
        FelisErrorReporting.reportNonFatalError(exception)
    }

    override fun saveAndSendStackTrace(message: String, stackTrace: Array<out String>) {
        val exception = EngineException.fromStackTrace(message, stackTrace)
        // The rebuilt exception is passed to sendLogs together with this activity.
        FelisErrorReporting.sendLogs(exception, false, this)
    }

    override fun setReminders(jsonString: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "setReminders")
        notificationBinding.setReminders(jsonString)
    }

    final override fun setRequestedOrientation(requestedOrientation: Int) {
        largeScreenHandler.logLifecycle("before setRequestedOrientation(${largeScreenHandler.toOrientationName(requestedOrientation)})")
        // Off the main thread, while a Unity engine is paused, the request is dropped entirely;
        // the before and after log lines are still written.
        val dropRequest =
            (FelisCore.getAppInfo()
                .gameEngine === AppGameEngine.UNITY && pauseCount > 0 && !Looper.getMainLooper().isCurrentThread)
        if (!dropRequest) {
            val handler = largeScreenHandler
            val orientation: Int
            // On a device that is not folded, with adjustment enabled, the request is stored as
            // appOrientation and the window gets FULL_SENSOR. Example: a landscape request there
            // records landscape and lets the sensor rotate freely.
            if (handler.foldStateFlow != FoldState.FOLDED && handler.isAdjustEnabled.value) {
                handler.appOrientation = requestedOrientation
                orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                orientation = requestedOrientation
            }
            super.setRequestedOrientation(orientation)
        }

        largeScreenHandler.logLifecycle("after setRequestedOrientation(${largeScreenHandler.toOrientationName(requestedOrientation)})")
    }

    override fun setUserCountryCodeOverride(countryCode: String) {
        countryManagerBinding.setUserCountryCodeOverride(countryCode)
    }

    override fun showNativeHtml(what: String) {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "showNativeHtml")

        // runCatching swallows any failure while reading or splitting the array and keeps the
        // entries added so far; each call puts every entry again.
        runCatching {
            val entries = resources.getStringArray(R.array.native_html)
            for (entry in entries) {
                val parts = entry.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Only entries that split into exactly two parts once trailing empties are dropped
                // are kept: terms,terms.html maps terms to terms.html, while a,b,c and a, are
                // skipped.
                if (parts.size == 2) {
                    nativeHtmlPages[parts[0]] = parts[1]
                }
            }
        }
        // Keeps the current orientation family: portrait maps to sensor portrait, anything else to
        // sensor landscape.
        val orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // The chosen orientation travels with the page key to the runnable, which runs on the UI
        // thread.
        runOnUiThread(NativeHtmlRunnable(this, what, orientation, 0))
    }

    override fun showSettingsActivity() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "showSettingsActivity")
        runOnUiThread(DispatchRunnable(this, 1))
    }

    override fun startSendingLogsViaEmail() {
        FelisErrorReporting.reportBreadcrumb(logMarker.tag, "startSendingLogsViaEmail")
        runOnUiThread(DispatchRunnable(this, 0))
    }

    fun resetOrientation(): Boolean {
        largeScreenHandler.logLifecycle("before resetOrientation()")
        var orientationChanged = false
        // Returns true only when the manifest declares an orientation and the computed value
        // differs from the current request. It uses the same fold and adjust substitution as
        // setRequestedOrientation, but calls the base directly, so the Unity drop check does not
        // apply.
        ActivityInfoUtils.getManifestOrientation(this)?.let { orientation ->
            var requestedOrientation = orientation
            val handler = largeScreenHandler
            if (handler.foldStateFlow != FoldState.FOLDED && handler.isAdjustEnabled.value) {
                handler.appOrientation = requestedOrientation
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
            if (getRequestedOrientation() != requestedOrientation) {
                super.setRequestedOrientation(requestedOrientation)
                orientationChanged = true
            }
        }
        largeScreenHandler.logLifecycle("after resetOrientation()")
        return orientationChanged
    }
}
