package auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.splash2.SignInListener
import com.ixtenix.felis.MainActivity
import lazyinit.LazyFactory
import providers.ProviderFactory
import state.StateListener

/**
 * Each call forwards to the delegate from getService(); with no delegate, actions do nothing and
 * queries answer false or null.
 */
object GameServicesProxy : SignInProvider {
    private val serviceHolder: Lazy<SignInProvider?> = LazyFactory.create(ProviderFactory(29))

    // The platform implementation, or null when no game services are available.
    fun getService(): SignInProvider? = serviceHolder.value

    override fun onActivityResult(activity: MainActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        getService()?.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Comparing with true turns a missing delegate into false, not null.
     */
    override fun isInProgress(): Boolean = getService()?.isInProgress() == true

    override fun signIn(activity: FragmentActivity, listener: AuthListener) {
        getService()?.signIn(activity, listener)
    }

    override fun onStart(activity: FragmentActivity) {
        getService()?.onStart(activity)
    }

    override fun getAvailabilityCode(context: Context): Int? = getService()?.getAvailabilityCode(context)

    override fun getPlayerDisplayName(): String? = getService()?.getPlayerDisplayName()

    override fun getPlayerId(): String? = getService()?.getPlayerId()

    override fun setListener(listener: AuthListener) {
        getService()?.setListener(listener)
    }

    override fun isAuthenticated(): Boolean = getService()?.isAuthenticated() == true

    /**
     * Availability only means a delegate exists, not that sign-in can succeed.
     */
    override fun isAvailable(): Boolean = getService() != null

    override fun isSignOutSupported(): Boolean = getService()?.isSignOutSupported() == true

    /**
     * With no delegate, the back press is reported as not handled.
     */
    override fun handleActivityBack(activity: MainActivity): Boolean = getService()?.handleActivityBack(activity) ?: false

    /**
     * This forwards nothing, so the delegate's own load is not reached through this proxy.
     */
    override fun load(arg: Context) {
        // Nothing to load here; the delegate is resolved lazily.
    }

    override fun signOut(activity: FragmentActivity) {
        getService()?.signOut(activity)
    }

    override fun requestLeaderboard(activity: FragmentActivity, type: AuthErrorCode, requestCode: Int, listener: (() -> Unit)?) {
        getService()?.requestLeaderboard(activity, type, requestCode, listener)
    }

    /**
     * Returns at once, without waiting, when there is no delegate.
     */
    override suspend fun signInAndWait(activity: FragmentActivity) {
        getService()?.signInAndWait(activity)
    }

    override fun showAchievements(activity: FragmentActivity) {
        getService()?.showAchievements(activity)
    }

    override fun startSession(activity: FragmentActivity, listener: StateListener) {
        getService()?.startSession(activity, listener)
    }

    override fun sendEvent(listener: SignInListener) {
        getService()?.sendEvent(listener)
    }
}
