/*
 * Registers consent loaders and starts ad SDK initialization on the app's task scope. initialize
 * registers two loaders and launches InitSdkCoroutine, which calls initializeSdk. initializeSdk
 * double-checks the initialized flag around a Mutex and builds the host URL list. It adds the log
 * forwarder and runs SdkInitCall on the main thread. It then sets the user id and installed apps
 * before marking itself initialized.
 */
package app.ads.sdk

import android.app.Activity
import android.app.Application
import ads.AppServices
import ads.state.FetchState as InitResult
import ads.state.Initialized as AlreadyInitialized
import app.auth.SplashCallback
import app.buildinfo.InstalledAppsSource
import app.consent.DefaultConsentLoader
import app.legislation.Loader
import app.sirius.SiriusPlacementData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ads.sdk.A11 as Sirius
import ads.sdk.core.A11Core as SiriusCore
import app.ads.sdk.SdkSettings as SiriusSettings
import app.tree.TreeRegistry

public object SiriusSdk {

  /**
   * Set once the SDK has been initialized. Checked before and after taking [mutex]
   * so that initialization runs only once.
   */
  @Volatile
  public var initialized: Boolean = false

  /**
   * Set at the end of addLogger2, and a non-null value makes later calls return at once.
   */
  public var logger: LogForwarder? = null

  public val mutex: Mutex = Mutex()

  public fun addLogger2() {
    if (logger != null) return
    val newLogger = LogForwarder()
    val sirius = Sirius
    val core = sirius.core
    synchronized(core) {
      SiriusCore.debug("addLogger(logger=$newLogger)")
      core.loggers.add(newLogger)
      // The first registered logger starts the SDK's log tree.
      if (core.loggers.size == 1) {
        TreeRegistry.nullTree.plant(core.loggingTree.value)
      }
    }
    logger = newLogger
  }

  internal suspend fun initializeSdk(
    application: Application,
    placements: SiriusPlacementData,
    userId: String?,
    installedAppsSource: InstalledAppsSource?,
  ): InitResult {
    if (initialized) return AlreadyInitialized
    return mutex.withLock {
      // This second check catches a caller that waited on the mutex while another finished init.
      if (initialized) return AlreadyInitialized
      // Example: a hostUrl of only spaces trims to empty and gives an empty list, while any
      // non-blank value becomes a one-element list.
      val hostUrls = placements.hostUrl.trim()
        .takeIf { it.length > 0 }
        ?.let { listOf(it) }
        ?: emptyList()
      if (hostUrls.isEmpty()) {
        // initialized stays false on this path, so a later call tries again.
        return InitResult.Loaded(token = "Sirius SDK init failed: hostUrl is empty.")
      }
      addLogger2()
      Sirius.setTestMode(SiriusSettings.testMode)
      // withContext suspends here until SdkInitCall completes on the main thread, and the mutex
      // stays held meanwhile.
      withContext(Dispatchers.Main, SdkInitCall(application, placements, hostUrls))
      // A null or blank user id is skipped.
      userId?.takeUnless { it.isBlank() }?.let { Sirius.core.profile.setUserId(it) }
      if (installedAppsSource != null) {
        // Errors from the installed-apps source are caught so they do not abort init. Duplicate
        // package names are removed, and an empty list is not sent.
        runCatching {
          installedAppsSource.getInstalledApps(true, false)
            .map { it.packageName }
            .distinct()
        }.onSuccess { packages ->
          if (packages.isNotEmpty()) {
            Sirius.core.profile.setInstalledApps(packages)
            packages.size
          }
        }.onFailure {
          it.message
        }
      }
      // This is set only after every step above, so the unlocked check at the top returns early
      // only after a full init.
      initialized = true
      InitResult.Ready()
    }
  }

  public fun initialize(
    activity: Activity,
    placements: SiriusPlacementData,
    appServices: AppServices,
    onResult: SplashCallback,
    registerLoader: (Loader) -> Unit,
  ) {
    registerLoader(DefaultConsentLoader)
    registerLoader(AdsConsentHandler(appServices))
    appServices.taskExecutorService.scope.launch(
      block = InitSdkCoroutine(onResult, activity, placements, appServices)
    )
  }
}
