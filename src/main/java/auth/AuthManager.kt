/*
 * Exposes one process-wide AuthProvider that forwards its calls to the service returned by
 * GameServicesProxy.getService(), which is looked up on first use and then cached. When that
 * lookup yields null, each call does nothing: boolean queries return false, getters and
 * getPlayServicesCode return null, and awaitAuthentication returns at once. isAvailable reports
 * whether a provider was found.
 */
package auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

object AuthManager : AuthProvider {
    /**
     * Kotlin's default synchronized lazy runs the lookup once even when the first calls come from
     * several threads, and it caches a null result too, so a missing service is never looked up
     * again. A non-null service that is not an AuthProvider makes the cast throw
     * ClassCastException.
     */
    private val provider = lazy { GameServicesProxy.getService() as AuthProvider? }

    private fun getProvider(): AuthProvider? {
        return provider.value
    }

    override fun isAvailable(): Boolean = getProvider() != null

    override fun isSignOutSupported(): Boolean = getProvider()?.isSignOutSupported() ?: false

    override fun isAuthenticated(): Boolean = getProvider()?.isAuthenticated() ?: false

    override fun getPlayerId(): String? = getProvider()?.getPlayerId()

    override fun getPlayerDisplayName(): String? = getProvider()?.getPlayerDisplayName()

    override fun getPlayServicesCode(context: Context): Int? {
        return getProvider()?.getPlayServicesCode(context)
    }

    override fun setListener(listener: AuthListener?) {
        getProvider()?.setListener(listener)
    }

    /**
     * load ignores its context and never reaches the provider.
     */
    override fun load(arg: Context) {}
    override fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        getProvider()?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun canSignIn(): Boolean {
        return getProvider()?.canSignIn() ?: false
    }

    override fun setConsent(splashCallback: AuthListener) {
        getProvider()?.setConsent(splashCallback)
    }

    override fun signIn(activity: FragmentActivity) {
        getProvider()?.signIn(activity)
    }

    override fun signInWithListener(activity: FragmentActivity, listener: AuthListener) {
        getProvider()?.signInWithListener(activity, listener)
    }

    override suspend fun awaitAuthentication(activity: FragmentActivity) {
        getProvider()?.awaitAuthentication(activity)
    }

    override fun signOut(activity: FragmentActivity) {
        getProvider()?.signOut(activity)
    }

    override fun requestAuthorization(
        activity: FragmentActivity,
        type: AuthType,
        requestCode: Int,
        callback: () -> Unit
    ) {
        getProvider()?.requestAuthorization(activity, type, requestCode, callback)
    }

    override fun showAchievements(activity: FragmentActivity) {
        getProvider()?.showAchievements(activity)
    }

    override fun showPrivacy(activity: FragmentActivity, callback: () -> Unit) {
        getProvider()?.showPrivacy(activity, callback)
    }

    override fun onBackPressed(activity: FragmentActivity): Boolean {
        return getProvider()?.onBackPressed(activity) ?: false
    }
}
