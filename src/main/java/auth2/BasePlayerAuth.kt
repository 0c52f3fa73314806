/*
 * Tracks a player's sign-in state for an authentication service and reports each outcome to
 * analytics and to registered listeners. load must run first, because it fills the scope and
 * dispatchers that the launch-based entry points use. Each sign-in request waits for
 * initialization, which a shared Deferred runs once, before it runs its own step. Failures arrive
 * as AuthenticationException and go to handleError, and successes go to handleSuccess. Both
 * complete any pending result and notify a copy of authListeners. The second group of overrides
 * maps the splash's and AuthManager's calls onto these members.
 */
package auth2

import analytics.AnalyticsEventSink
import app.navigation.Destination.AlertDestination
import app.ads.show.ActivityResultHandler as ErrorDialogCallback
import app.navigation.findNavController
import app.preload.PelneFenCheck
import app.preload.ListUtils
import auth.AuthErrorCode
import auth.AuthListener
import auth.AuthProvider
import app.authentication.Authentication
import auth.AuthenticationException
import auth.AuthenticationInfo
import auth.SignInProvider
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import di.AppDependencies
import analytics.events2.AnalyticsEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import state.StateListener
import startup.FelisCore
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.Calendar

public abstract class BasePlayerAuth: AuthComponent(), SignInProvider, AuthProvider, Authentication {
  /**
   * These lateinit fields are filled only by load, so startSignIn or signIn called before load
   * throws UninitializedPropertyAccessException when it reads scope.
   */
  protected lateinit var analytics: AnalyticsEventSink
  protected lateinit var scope: CoroutineScope
  protected lateinit var mainDispatcher: CoroutineDispatcher
  protected lateinit var defaultDispatcher: CoroutineDispatcher

  // once set, waitInitialization returns without suspending
  @Volatile
  protected var initialized: Boolean = false
  /**
   * The first caller of waitInitialization stores its Deferred here, so later callers await that
   * same job instead of starting another one.
   */
  protected var initJob: Deferred<Unit>? = null
  /**
   * Both results are completed and then set to null by handleSuccess or handleError, so a later
   * attempt needs a new deferred assigned here.
   */
  protected var autoSignInResult: CompletableDeferred<Boolean>? = null
  protected var signInResult: CompletableDeferred<Boolean>? = null

  private var isAuthenticated: Boolean = false
    private set
  final override fun isAuthenticated() = isAuthenticated

  private var playerId: String? = null
    private set
  private var playerDisplayName: String? = null
    private set
  final override fun getPlayerId() = playerId
  final override fun getPlayerDisplayName() = playerDisplayName

  private val authListeners = ArrayList<AuthListener>()
  internal val stateListeners = ArrayList<StateListener>()
  /**
   * onClose is called at the start of both handleSuccess and handleError, before any state or
   * listener changes.
   */
  private val closeHandler = CloseHandler(this)

  override fun isSignInHandledBy(activity: MainActivity?): Boolean = false

  override fun isAvailable(): Boolean = true

  /**
   * When the check passes, the result is the current year minus 19. Otherwise it returns 0, not
   * null.
   */
  override fun getBirthYear(context: Context): Int? {
    if (PelneFenCheck.isPassed(context)) {
      return Calendar.getInstance().get(Calendar.YEAR) - 19
    }
    return 0
  }

  override fun showErrorDialog(activity: FragmentActivity, failedAction: AuthErrorCode,
                               statusCode: Int, listener: () -> Unit) {
    // The title depends only on whether initialization failed. Every other error code shares the
    // sign-in title.
    val title = when(failedAction) {
      AuthErrorCode.INIT ->  activity.getString(R.string.auth_alert_init)
      else ->  activity.getString(R.string.auth_alert_signin)
    }
    val hint = when(failedAction) {
      AuthErrorCode.INIT -> {
        when(statusCode) {
          1202 -> activity.getString(R.string.auth_alert_init_conflict)
          1204 -> activity.getString(R.string.auth_alert_init_license_check)
          1207 -> activity.getString(R.string.auth_alert_init_network)
          1208 -> activity.getString(R.string.auth_alert_init_internal_failure)
          1209 -> activity.getString(R.string.auth_alert_init_internal_not_found)
          1210 -> activity.getString(R.string.auth_alert_init_version)
          1212 -> activity.getString(R.string.auth_alert_api_not_available)
          else ->  activity.getString(R.string.auth_alert_init_default)
        }
      }
      else -> {
        // For a sign-in error, the status code picks one reason line placed under a common header.
        // For example, LOGIN with 1206 gives the reason header, a newline, then the
        // account-disabled text. An unlisted code gives the unknown text.
        val reason = when(statusCode) {
          1001 -> activity.getString(R.string.auth_alert_canceled)
          1201 -> activity.getString(R.string.auth_alert_signin_required)
          1202 -> activity.getString(R.string.auth_alert_conflict)
          1204 -> activity.getString(R.string.auth_alert_determine_acceptance)
          1206 -> activity.getString(R.string.auth_alert_account_disabled)
          else -> activity.getString(R.string.auth_alert_unknown)
        }
        activity.getString(R.string.auth_alert_reason) + '\n' + reason
      }
    }

    // The result listener is registered before navigation, so the dialog's result reaches listener
    // once the dialog is dismissed.
    val resultListener = ErrorDialogCallback(activity, listener)
    activity.findNavController().addResultListener(activity, resultListener)

    activity.findNavController().navigateTo(
        AlertDestination(
            title = title,
            message = hint,
            positiveButton = activity.getString(R.string.auth_alert_ok)
        ),
        20)
  }

  override fun load(context: Context) {
    analytics = FelisCore.component.getAnalytics()
    AppDependencies.get().run {
      this@BasePlayerAuth.scope = scope
      this@BasePlayerAuth.mainDispatcher = mainDispatcher
      this@BasePlayerAuth.defaultDispatcher = defaultDispatcher
    }
  }

  /**
   * The listener is dropped when the activity reaches ON_DESTROY, so a destroyed screen gets no
   * further callbacks.
   */
  override fun addAuthListener(activity: FragmentActivity, authListener: AuthListener) {
    ListUtils.addSynchronized(authListeners, authListener)
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) {
        ListUtils.remove(authListeners, authListener)
      }
    })
  }

  /**
   * This version has no lifecycle binding, so the caller must call removeListener itself.
   */
  override fun addAuthListener(authListener: AuthListener) {
    ListUtils.addSynchronized(authListeners, authListener)
  }

  override fun removeListener(listener: AuthListener) {
    ListUtils.remove(authListeners, listener)
  }

  override fun addStateListener(activity: FragmentActivity, listener: StateListener) {
    ListUtils.addSynchronized(stateListeners, listener)
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) {
        ListUtils.remove(stateListeners, listener)
      }
    })
  }

  // The splash's and AuthManager's names for the members above.
  private var listener: AuthListener? = null
  /**
   * The previous listener is removed before the new one is added, so this path keeps at most one
   * listener registered. Passing null only clears it.
   */
  override fun setListener(listener: AuthListener?) {
    this.listener?.let { removeListener(it) }
    this.listener = listener?.also { addAuthListener(it) }
  }
  /**
   * The result reports whether load has run, judged by whether the lateinit scope is set.
   */
  override fun initialize() = ::scope.isInitialized
  override fun isLoggedIn() = isAuthenticated()
  override fun signInAutomatically(activity: FragmentActivity) = startSignIn(activity)
  override fun canSignIn() = isAvailable()
  override fun setConsent(splashCallback: AuthListener) = removeListener(splashCallback)
  override fun signInWithListener(activity: FragmentActivity, listener: AuthListener) = addAuthListener(activity, listener)
  override suspend fun awaitAuthentication(activity: FragmentActivity) = awaitSignIn(activity)
  override fun requestAuthorization(activity: FragmentActivity, type: AuthErrorCode, requestCode: Int, callback: () -> Unit) =
    showErrorDialog(activity, type, requestCode, callback)
  /**
   * A safe cast turns any activity that is not a MainActivity into null. Here isSignInHandledBy
   * returns false in every case.
   */
  override fun onBackPressed(activity: FragmentActivity) = isSignInHandledBy(activity as? MainActivity)
  override fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) =
    onActivityResult(activity as? MainActivity, requestCode, resultCode, data)
  // The service has no privacy screen of its own: the caller goes on at once.
  override fun showPrivacy(activity: FragmentActivity, callback: () -> Unit) = callback()

  override suspend fun awaitSignIn(activity: FragmentActivity) {
    waitInitialization(activity)
  }

  /**
   * Runs in the shared scope with an empty block, so the only work is initialization plus
   * AUTO_LOGIN error mapping.
   */
  override fun startSignIn(activity: FragmentActivity) {
    scope.launch {
      runWithErrorHandling(activity, AuthErrorCode.AUTO_LOGIN) { }
    }
  }

  override fun signIn(activity: FragmentActivity) {
    scope.launch {
      runWithErrorHandling(activity, AuthErrorCode.LOGIN) { }
    }
  }

  /**
   * Only clears local state. No listener is notified and no analytics event is sent.
   */
  override fun signOut(activity: FragmentActivity) {
    playerId = null
    playerDisplayName = null
    isAuthenticated = false
  }

  // suspends until initialization has finished, returns at once when already initialized
  private suspend fun waitInitialization(activity: Activity) {
    // When initialized is false, the method falls through to the shared initialization job.
    if (initialized) {
      return
    }
    // The first call starts the service; later calls wait for that start and get its failure.
    coroutineScope {
      (initJob ?: async { signIn(activity) }.also { initJob = it }).await()
    }
  }

  /**
   * Only AuthenticationException is caught here. Any other exception from initialization or block
   * propagates to the launching scope.
   */
  protected suspend fun runWithErrorHandling(activity: FragmentActivity, errorType: AuthErrorCode, block: (Activity) -> Unit) {
    try {
      waitInitialization(activity)
      block(activity)
    } catch (e: AuthenticationException) {
      // initialization errors are reported as errors of the requested action
      if (e.type == AuthErrorCode.INIT) {
        // For example, an INIT failure during startSignIn is rethrown as AUTO_LOGIN, so
        // handleError completes autoSignInResult with false instead of skipping it.
        handleError(AuthenticationException(e.errorCode, e.errorMessage, errorType))
      } else {
        handleError(e)
      }
    }
  }

  /**
   * The player fields are set before the results complete and before listeners run, so any
   * awaiting code or callback already sees the signed-in state.
   */
  internal fun handleSuccess(info: AuthenticationInfo) {
    closeHandler.onClose()
    isAuthenticated = true
    playerId = info.id
    playerDisplayName = info.displayName

    when (info.type) {
      AuthErrorCode.AUTO_LOGIN -> analytics.track(
          AnalyticsEvent(
              groupId = "store-login",
              eventId = "auto-signin-successful",
              immediate = true
          )
      )
      AuthErrorCode.LOGIN -> analytics.track(
          AnalyticsEvent(
              groupId = "store-login",
              eventId = "signin-successful",
              immediate = true
          )
      )
      else -> { /* no op  */ }
    }
    signInResult?.complete(true)
    signInResult = null
    autoSignInResult?.complete(true)
    autoSignInResult = null
    // The list is copied under its lock, so a listener can remove itself during onSignIn without
    // changing the list being iterated.
    val listeners = synchronized(authListeners) { ArrayList(authListeners) }
    listeners.forEach {
      it.onSignIn(info)
    }
  }

  /**
   * The breadcrumb is recorded for every error type. Analytics is tracked only for LOGIN failures.
   */
  internal fun handleError(e: AuthenticationException) {
    FelisErrorReporting.reportBreadcrumb(
        "AuthenticationError",
        e.toString()
    )
    closeHandler.onClose()

    // AUTO_LOGIN failures complete only autoSignInResult and are not tracked. INIT and other types
    // affect neither pending result.
    when (e.type) {
      AuthErrorCode.AUTO_LOGIN -> {
        autoSignInResult?.complete(false)
        autoSignInResult = null
      }
      AuthErrorCode.LOGIN -> {
        analytics.track(
            AnalyticsEvent(
                groupId = "store-login",
                eventId = "signin-failed",
                immediate = true,
                data = "${e.errorCode}: ${e.message}"
            )
        )
        signInResult?.complete(false)
        signInResult = null
      }
      else -> { /* no op  */ }
    }
    // Same snapshot as in handleSuccess, so an onError callback may remove its own listener
    // without disturbing this loop.
    val listeners = synchronized(authListeners) { ArrayList(authListeners) }
    listeners.forEach {
      it.onError(e)
    }
  }

}
