package auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.auth.ConfigState
import callbacks.Callback
import com.explorestack.protobuf.adcom.f_2
import com.ixtenix.felis.MainActivity

/**
 * Every member delegates to the provider. With no provider, boolean members report false and
 * nullable members return null.
 */
object AuthManager : AuthProvider {
    /**
     * Created on first access and then reused. Kotlin's lazy is synchronized by default, so
     * concurrent first calls share one instance.
     */
    private val provider = lazy { GamesAuth() as AuthProvider? }

    private fun getProvider(): AuthProvider? {
        return provider.value
    }

    override val isAvailable: Boolean
        get() = getProvider() != null

    override val isSignOutSupported: Boolean
        get() = getProvider()?.isSignOutSupported ?: false

    override val isAuthenticated: Boolean
        get() = getProvider()?.isAuthenticated ?: false

    override val playerId: String?
        get() = getProvider()?.playerId

    override val playerDisplayName: String?
        get() = getProvider()?.playerDisplayName

    override fun getPlayServicesCode(context: Context): Int? {
        return getProvider()?.getPlayServicesCode(context)
    }

    override fun setListener(listener: BaseFragment) {
        getProvider()?.setListener(listener)
    }

    /**
     * Does nothing and never reaches the provider, unlike every other member.
     */
    override fun load(arg: Context) {}
    override fun onActivityResult(activity: MainActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        getProvider()?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun canSignIn(): Boolean {
        return getProvider()?.canSignIn() ?: false
    }

    override fun setConsent(splashCallback: ConfigState) {
        getProvider()?.setConsent(splashCallback)
    }

    override fun signIn(activity: FragmentActivity) {
        getProvider()?.signIn(activity)
    }

    override fun signInWithListener(activity: FragmentActivity, listener: BaseFragment) {
        getProvider()?.signInWithListener(activity, listener)
    }

    /**
     * Returns at once when there is no provider, so callers cannot assume they are authenticated
     * afterwards.
     */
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
        callback: Callback
    ) {
        getProvider()?.requestAuthorization(activity, type, requestCode, callback)
    }

    override fun showAchievements(activity: FragmentActivity) {
        getProvider()?.showAchievements(activity)
    }

    override fun showPrivacy(activity: FragmentActivity, callback: f_2) {
        getProvider()?.showPrivacy(activity, callback)
    }

    override fun onBackPressed(activity: MainActivity): Boolean {
        return getProvider()?.onBackPressed(activity) ?: false
    }
}
