/*
 * Declares everything a host must expose to the engine beyond EngineBinding: app and build
 * identifiers as strings, accessors that hand out feature bindings, error, breadcrumb and event
 * reporting, and lifecycle or UI callbacks. None of its own members has a body, so an implementer
 * writes every one, plus those required by the display obstruction, notification and country
 * manager bindings it also extends.
 */
package com.ixtenix.engine

import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.lanvitec.LanviTecBinding
import com.ixtenix.engine.dreambubble.DreamBubbleBinding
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
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

/**
 * Inheriting EngineBinding keeps its defaults: isEnginePaused returns false unless overridden, and
 * sendEngineMessage can be called without the message argument.
 */
interface LegacyEngineBinding: EngineBinding, DisplayObstructionsBinding, NotificationBinding, CountryManagerBinding {

    fun getAppBuild(): String
    fun getAppId(): String
    fun getAppLanguage(): String
    fun getAppLocale(): String
    fun getAppToken(): String
    fun getAppVersion(): String
    fun getBuildTimestamp(): Long
    /**
     * The feature accessors here through getPromoNewsManager return non-null binding types, so an
     * implementer must supply an object for each one.
     */
    fun getChangeableIcon(): ChangeableIconBinding
    fun getDreamBubble(): DreamBubbleBinding
    /**
     * Typed as LanviTecBinding despite the name.
     */
    fun getHubMapPlugin(): LanviTecBinding
    fun getCompactAppName(): String
    fun getCommonQueryParams(): String
    fun getCommonQueryParamsString(): String
    fun getComplianceManagerWrapper(): ComplianceBinding
    fun getCountryCode(): String
    fun getGameCenter(): GameCenterBinding
    fun getPromoLibraryVersion(): String
    fun getAdManager(): InventoryBinding
    fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding
    fun getInAppEventData(): String
    fun getInternalStoragePath(): String
    fun openShareDialog(title: String?, body: String, image: String?)
    fun getInternetConnectionType(): Int
    fun getUserAgentName(): String
    fun getPurchaseManagerWrapper(): BillingBinding
    fun getServerBaseUrl(): String
    fun getPublisherId(): String
    fun getGplay(): Boolean
    fun getStoreGroup(): String
    /**
     * Nullable, like getRestoreId, getFirebaseDeepLink and loadGridData, so callers must handle a
     * null result.
     */
    fun getUid(): String?
    fun getPermissions(): PermissionsBinding
    fun getAuthentication(): AuthenticationBinding
    fun getUserStateBinding(): UserStateBinding
    fun getUserSupportBinding(): UserSupportBinding
    fun getAudioManager(): TalkbackBinding
    fun getLibraryVersion(): String
    fun getFileManager(): FileManagerBinding
    fun getRestoreId(): String?
    fun getPlatform(): String
    fun getAndroidApiVersion(): Int
    fun getBatteryInfo(): String
    fun getWebQueryParamsString(): String
    fun getLoadingScreen(): LoadingScreenBinding
    /**
     * Stack traces arrive as an array of strings rather than a Throwable; Array<out String> lets
     * callers pass any String array.
     */
    fun saveAndSendStackTrace(message: String, stackTrace: Array<out String>)
    fun dispatchException(msg: String, stackTrace: Array<out String>)
    fun reportBreadcrumb(message: String)
    fun reportBreadcrumbWithMetadata(message: String, metadataJson: String, type: String)
    fun reportNonFatalError(message: String, stackTrace: Array<out String>)
    /**
     * Overload for callers holding a Throwable; the other form takes a message with its stack
     * lines as strings.
     */
    fun reportNonFatalError(exception: Throwable)
    fun addBqEvent(data: ByteArray)
    /**
     * Elements of the array may be null, so an implementation must cope with null entries.
     */
    fun addBqEvents(data: Array<out ByteArray?>)
    fun addErrorReportingMetadata(section: String, metadataJson: String)
    /**
     * Single-entry form of the overload above, taking one key and one value instead of a JSON
     * string.
     */
    fun addErrorReportingMetadata(section: String, key: String, metadata: String)
    fun showNativeHtml(what: String)
    fun applicationQuit()
    fun onGameTransition(transitionType: Int)
    fun onUserStateRestore()
    fun onAdjustmentChange()
    fun readyToReceiveMessages()
    fun pauseToHome()
    fun checkCameraHardware(): Boolean
    fun isFeatureEnabled(feature: String): Boolean
    /**
     * Looks the feature up by its name string; the nullable result means a name can have no
     * controller.
     */
    fun getSystemFeatureController(feature: String): SystemFeature?
    fun nativeLogging(enabled: Boolean)
    /**
     * Paired with onExitParentalMode; both are notifications with no return value.
     */
    fun onEnterParentalMode()
    fun afterFirstRoomSceneLoad()
    fun openUrl(url: String)
    fun openApp(appId: String): Boolean
    fun startSendingLogsViaEmail()
    fun canSendEmail(): Boolean
    fun launchInAppReview()
    fun clearFirebaseDeepLink()
    fun getFirebaseDeepLink(): String?
    fun launchInlineInstall(packageName: String, fallbackUrl: String)
    fun openAppInfoDialog()
    fun onExitParentalMode()
    fun loadGridData(): String?
    fun openVideoGallery(url: String?, source: String?)
    /**
     * Paired with onExitVideoGallery; only the entry call carries the source string.
     */
    fun onEnterVideoGallery(source: String)
    fun onExitVideoGallery()
    /**
     * The event parameters are passed as a JSON string and may be null.
     */
    fun logExternalAnalyticsEvent(eventName: String, jsonMap: String?)

}
