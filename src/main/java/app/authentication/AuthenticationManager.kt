package app.authentication

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import auth.AuthListener
import auth.AuthProvider
import auth.AuthType
import auth.AuthenticationException

/**
 * Stand-in for the sign-in service of the splash's authentication (app.auth.AuthController) and of
 * auth.AuthManager, which is not rebuilt: it initializes, and every sign-in answers "not signed in"
 * to the listener.
 */
object AuthenticationManager : Authentication, AuthProvider {
    private var listener: AuthListener? = null
    private val authListeners = ArrayList<AuthListener>()

    override fun initialize() = true
    override fun isAuthenticated() = false
    override fun isLoggedIn() = false

    override fun setListener(listener: AuthListener?) {
        this.listener = listener
    }

    override fun signIn(activity: FragmentActivity) {
        listener?.onError(AuthenticationException(-1, "Not signed in", AuthType.MANUAL))
    }

    override fun signInAutomatically(activity: FragmentActivity) {
        listener?.onError(AuthenticationException(-1, "Not signed in", AuthType.AUTOMATIC))
    }

    override fun getBirthYear(context: Context): Int? = null

    override fun isAvailable() = false
    override fun isSignOutSupported() = false
    override fun getPlayerId(): String? = null
    override fun getPlayerDisplayName(): String? = null

    override fun getPlayServicesCode(context: Context): Int? = null
    override fun load(arg: Context) {}
    override fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun canSignIn() = false

    override fun setConsent(splashCallback: AuthListener) {
        synchronized(authListeners) { authListeners.remove(splashCallback) }
    }

    override fun signInWithListener(activity: FragmentActivity, listener: AuthListener) {
        synchronized(authListeners) { authListeners.add(listener) }
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) synchronized(authListeners) { authListeners.remove(listener) }
        })
    }

    // Nothing to wait for: the stand-in is ready at once and never signs in.
    override suspend fun awaitAuthentication(activity: FragmentActivity) {}

    // The service shows no screens of its own, so there is nothing to tell or to go back from.
    override fun requestAuthorization(activity: FragmentActivity, type: AuthType, requestCode: Int, callback: () -> Unit) = callback()
    override fun showPrivacy(activity: FragmentActivity, callback: () -> Unit) {}
    override fun onBackPressed(activity: FragmentActivity) = false

    override fun signOut(activity: FragmentActivity) {}
    override fun showAchievements(activity: FragmentActivity) {}
}
