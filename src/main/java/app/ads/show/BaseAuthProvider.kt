/*
 * Implements the shared part of an auth provider on top of an ad shower. Sign-in requests run on
 * an injected coroutine scope, wait for a one-time initialization, then hand off to the subclass's
 * doSignIn. Subclasses report outcomes through onSignInSucceeded or onSignInFailed. These update
 * the player fields, send tracking events, complete whichever pending deferred is open and pass
 * the result to a snapshot of registered listeners. load must run before any sign-in call, because
 * it assigns the lateinit scope, dispatchers and analytics those paths read. showError maps an
 * auth type and error code to dialog text and shows it through the activity's navigation.
 */
package app.ads.show

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.analytics.Analytics
import app.auth.AuthObserver
import app.di.ComponentHolder
import app.graphics.ResultUtils
import app.navigation.destinations.NavDestination
import app.performance.Performance
import tracking.TrackingEvent
import app.util.ChinaRegionCheck
import app.util.ListenerRemover
import app.util.addSynchronized
import app.util.removeSynchronized
import auth.AuthListener
import auth.AuthProvider
import auth.AuthType
import auth.AuthenticationException
import auth.AuthenticationInfo
import com.explorestack.protobuf.adcom.f_2
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.Calendar
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

abstract class BaseAuthProvider : ActivityAdShower<Context>(), AuthProvider {

    /**
     * Read without locking as the fast path in waitInitialization; volatile so a value written on
     * one coroutine thread is seen on others.
     */
    @Volatile
    var initialized = false
    private lateinit var analytics: Analytics
    private lateinit var scope: CoroutineScope
    private lateinit var mainDispatcher: CoroutineDispatcher
    private lateinit var defaultDispatcher: CoroutineDispatcher
    /**
     * Set only by onSignInSucceeded and cleared by signOut; while it is true, autoSignIn starts no
     * sign-in.
     */
    private var authenticated = false
    /**
     * Open while a sign-in request is in flight; the result handlers complete it with true or
     * false and then set it back to null.
     */
    private var pendingSignIn: CompletableDeferred<Boolean>? = null
    /**
     * Same lifecycle as pendingSignIn, but for requests started through autoSignIn.
     */
    private var pendingAutoSignIn: CompletableDeferred<Boolean>? = null
    override var playerId: String? = null
    override var playerDisplayName: String? = null
    /**
     * Guarded by its own monitor: the synchronized add and remove helpers change it, and the
     * result handlers copy it inside synchronized(listeners).
     */
    private val listeners = ArrayList<AuthListener>()
    /**
     * Cached so that concurrent waiters share one initialization job instead of each starting load
     * again.
     */
    private var initialization: Deferred<Unit>? = null
    private val sessionCloser = SessionCloser(this)
    private val adcomListeners = ArrayList<f_2>()

    /**
     * Must run before autoSignIn, signIn or waitInitialization, since those read the lateinit
     * fields assigned here; reading them earlier throws UninitializedPropertyAccessException.
     */
    override fun load(arg: Context) {
        analytics = Performance.createAnalytics()
        val internalComponent = ComponentHolder.get()
        scope = internalComponent.scope()
        mainDispatcher = internalComponent.mainDispatcher()
        defaultDispatcher = internalComponent.defaultDispatcher()
    }

    /**
     * Opens the auto-sign-in deferred before calling signIn, which launches its own coroutine and
     * also opens pendingSignIn.
     */
    override fun autoSignIn(activity: FragmentActivity) {
        scope.launch {
            waitInitialization(activity)
            if (!authenticated) {
                pendingAutoSignIn = CompletableDeferred<Boolean>()
                signIn(activity)
            }
        }
    }

    override fun signIn(activity: FragmentActivity) {
        scope.launch {
            // Any AuthenticationException from initialization or doSignIn is sent to
            // onSignInFailed; one typed INIT is relabelled with SIGN_IN first.
            runWithErrorHandling(activity, AuthType.SIGN_IN) { signInActivity ->
                pendingSignIn = CompletableDeferred<Boolean>()
                doSignIn(signInActivity)
            }
        }
    }

    override fun registerListener(listener: AuthListener) {
        listeners.addSynchronized(listener)
    }

    override fun addListener(activity: FragmentActivity?, listener: AuthListener) {
        listeners.addSynchronized(listener)
        // Ties the listener to the activity lifecycle through ListenerRemover, unlike
        // registerListener, whose listeners stay until removeListener.
        activity!!.lifecycle.addObserver(ListenerRemover(2, this, listener))
    }

    override fun addAdcomListener(activity: FragmentActivity, request: f_2) {
        adcomListeners.addSynchronized(request)
        activity.lifecycle.addObserver(ListenerRemover(3, this, request))
    }

    override fun removeListener(observer: AuthObserver?) {
        listeners.removeSynchronized(observer)
    }

    override fun signOut(activity: FragmentActivity) {
        // Only the player and authenticated are reset; listeners are not notified.
        playerId = null
        playerDisplayName = null
        authenticated = false
    }

    override fun isAuthenticated(): Boolean {
        return authenticated
    }

    protected fun onSignInSucceeded(authenticationInfo: AuthenticationInfo) {
        // Every outcome path, success or failure, calls sessionCloser.onClose() once before
        // touching state or listeners.
        sessionCloser.onClose()
        authenticated = true
        playerId = authenticationInfo.userId
        playerDisplayName = authenticationInfo.displayName
        // An INIT success still updates the player fields but sends no tracking event.
        when (authenticationInfo.type) {
            AuthType.AUTO_SIGN_IN -> analytics.sendEvent(
                TrackingEvent(
                    groupId = "store-login",
                    eventId = "auto-signin-successful",
                    immediate = true,
                    success = true
                )
            )

            AuthType.SIGN_IN -> analytics.sendEvent(
                TrackingEvent(
                    groupId = "store-login",
                    eventId = "signin-successful",
                    immediate = true,
                    success = true
                )
            )

            AuthType.INIT -> {}
        }
        // Both deferreds are completed with true whichever type succeeded, then cleared so a later
        // request starts fresh.
        if (pendingSignIn != null) {
            pendingSignIn!!.complete(true)
        }
        pendingSignIn = null
        if (pendingAutoSignIn != null) {
            pendingAutoSignIn!!.complete(true)
        }
        pendingAutoSignIn = null
        // Listeners are copied under the lock and called outside it, so a callback can add or
        // remove listeners without a ConcurrentModificationException or holding the monitor.
        val copy: ArrayList<AuthListener>
        synchronized(listeners) {
            copy = ArrayList(listeners)
        }
        for (listener in copy) {
            listener.onSuccess(authenticationInfo)
        }
    }

    protected fun onSignInFailed(exception: AuthenticationException) {
        FelisErrorReporting.reportBreadcrumb("AuthenticationError", exception.toString())
        sessionCloser.onClose()
        // Unlike success, only the deferred matching the failed type is completed; AUTO_SIGN_IN
        // sends no event, and an INIT failure completes neither deferred and only reaches
        // listeners.
        when (exception.type) {
            AuthType.SIGN_IN -> {
                var message = exception.message
                // For example, errorCode 1202 with message "x" yields the event data "1202: x".
                message = exception.errorCode.toString() + ": " + message
                analytics.sendEvent(
                    TrackingEvent(
                        groupId = "store-login",
                        eventId = "signin-failed",
                        immediate = true,
                        data = message
                    )
                )
                if (pendingSignIn != null) {
                    pendingSignIn!!.complete(false)
                }
                pendingSignIn = null
            }

            AuthType.AUTO_SIGN_IN -> {
                if (pendingAutoSignIn != null) {
                    pendingAutoSignIn!!.complete(false)
                }
                pendingAutoSignIn = null
            }

            else -> {}
        }
        val copy: ArrayList<AuthListener>
        synchronized(listeners) {
            copy = ArrayList(listeners)
        }
        for (listener in copy) {
            listener.onFailure(exception)
        }
    }

    // Errors raised during initialization are reported with the type of the requested operation
    suspend fun runWithErrorHandling(
        activity: FragmentActivity,
        authType: AuthType,
        block: (FragmentActivity) -> Unit
    ) {
        try {
            // Example: if initialization throws an INIT exception with code 1202 during signIn, a
            // copy with the same code and message but type SIGN_IN is passed on. onSignInFailed
            // then sends signin-failed with data starting "1202: " and completes pendingSignIn
            // with false if one is open. Exceptions of other classes propagate.
            waitInitialization(activity)
            block(activity)
        } catch (exception: AuthenticationException) {
            if (exception.type == AuthType.INIT) {
                onSignInFailed(
                    AuthenticationException(
                        exception.errorCode,
                        exception.errorMessage,
                        authType
                    )
                )
            } else {
                onSignInFailed(exception)
            }
        }
    }

    private suspend fun waitInitialization(activity: Activity) {
        if (initialized) {
            return
        }
        coroutineScope {
            // The first caller creates the job on the main dispatcher and stores it, and later
            // callers await that same deferred. initialized is set only after await returns, so if
            // load throws, the exception reaches the caller and the flag stays false.
            val asyncAuth = initialization ?: async(mainDispatcher) { load(activity) }.also { initialization = it }
            asyncAuth.await()
            initialized = true
        }
    }

    override fun showError(
        activity: FragmentActivity,
        authType: AuthType,
        errorCode: Int,
        callback: () -> Unit
    ) {
        var title: String
        var message: String
        // INIT and all other types use separate code tables, so one code gives different text:
        // 1202 selects the service-unavailable message under INIT but the already-playing message
        // otherwise.
        when (authType) {
            AuthType.INIT -> {
                title = activity.getString(R.string.auth_error_title)
                message = when (errorCode) {
                    1202 -> activity.getString(R.string.error_message_signing_service_unavailable)
                    1204 -> activity.getString(R.string.error_message_signing_service_require_login)
                    1210 -> activity.getString(R.string.error_message_signing_service_unauthorized)
                    1212 -> activity.getString(R.string.error_message_signing_service_region_blocked)
                    1208 -> activity.getString(R.string.error_message_signing_service_version_unsupported)
                    1209 -> activity.getString(R.string.error_message_signing_service_version_not_updated)
                    1207 -> activity.getString(R.string.error_message_signing_service_play_game_signin)
                    else -> activity.getString(R.string.error_message_signing_service_error)
                }
            }

            else -> {
                title = activity.getString(R.string.error_message_sign_in)
                message = when (errorCode) {
                    1202 -> activity.getString(R.string.error_message_already_playing_game)
                    1204 -> activity.getString(R.string.error_message_not_supported)
                    1206 -> activity.getString(R.string.error_message_unspecified)
                    1001 -> activity.getString(R.string.error_message_sign_in_interrupted)
                    1201 -> activity.getString(R.string.error_message_not_authorized)
                    else -> activity.getString(R.string.error_message_sign_in_failed)
                }
                // Only non-INIT messages get the please-note line in front, separated by a
                // newline.
                message = activity.getString(R.string.error_message_please_note) + "\n" + message
            }
        }
        // The result listener is registered before navigating, so it is in place when the dialog
        // is shown and can run callback.
        val callbackShowWrapper = ErrorDialogListener(activity, callback)
        ResultUtils.findNavigation(activity).addOnResultListener(
            activity,
            callbackShowWrapper
        )
        val navigation = ResultUtils.findNavigation(activity)
        val okText = activity.getString(R.string.button_content_ok)
        // Shows an alert with a single OK button, built from the title and message chosen above.
        navigation.navigate(
            NavDestination.AlertDialogDestination(
                title,
                message,
                okText
            ),
            20
        )
    }

    override fun handleBack(activity: MainActivity): Boolean {
        return false
    }

    /**
     * In the region ChinaRegionCheck detects, returns the current calendar year minus 19, so a
     * current year Y gives Y − 19; elsewhere it returns 0, never null.
     */
    override fun getBirthYearCutoff(context: Context?): Int? {
        if (ChinaRegionCheck.isChinaGeneral(context)) {
            return Calendar.getInstance().get(Calendar.YEAR) - 19
        }
        return 0
    }

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Uses the same shared initialization wait and returns at once when initialized is already
     * true.
     */
    override suspend fun waitForInit(activity: FragmentActivity) {
        waitInitialization(activity)
    }
}
