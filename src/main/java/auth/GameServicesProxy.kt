/*
 * Forwards sign-in, player and listener calls to a platform provider that is built lazily on first
 * use. Most methods call the delegate through a safe call, so when no provider exists they do
 * nothing, boolean queries answer false and getters return null. The provider is resolved the
 * first time any forwarding method or isAvailable runs. load is the only override that never
 * touches the delegate.
 */
package auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import util.LazyFactory
import providers.ProviderFactory
import state.StateListener

object GameServicesProxy : SignInProvider {
    /**
     * Read through getService; the Lazy computes the provider once, so a null result stays null
     * for the life of the process.
     */
    private val serviceHolder: Lazy<SignInProvider?> = LazyFactory.create(ProviderFactory(29))

    // The platform implementation, or null when no game services are available.
    fun getService(): SignInProvider? = serviceHolder.value

    override fun onActivityResult(activity: MainActivity?, requestCode: Int, resultCode: Int, data: Intent?) {
        getService()?.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Comparing with true turns a missing delegate (null) into false; isAuthenticated and
     * isSignOutSupported use the same rule.
     */
    override fun supportsAutoSignIn(): Boolean = getService()?.supportsAutoSignIn() == true

    override fun addAuthListener(activity: FragmentActivity, listener: AuthListener) {
        getService()?.addAuthListener(activity, listener)
    }

    override fun startSignIn(activity: FragmentActivity) {
        getService()?.startSignIn(activity)
    }

    override fun getBirthYear(context: Context): Int? = getService()?.getBirthYear(context)

    override fun getPlayerDisplayName(): String? = getService()?.getPlayerDisplayName()

    override fun getPlayerId(): String? = getService()?.getPlayerId()

    override fun addAuthListener(listener: AuthListener) {
        getService()?.addAuthListener(listener)
    }

    override fun isAuthenticated(): Boolean = getService()?.isAuthenticated() == true

    /**
     * The only query that reports directly whether a delegate exists, since the other calls
     * silently do nothing without one.
     */
    override fun isAvailable(): Boolean = getService() != null

    override fun isSignOutSupported(): Boolean = getService()?.isSignOutSupported() == true

    /**
     * The elvis fallback gives false when there is no delegate, the same result as the == true
     * checks elsewhere.
     */
    override fun isSignInHandledBy(activity: MainActivity?): Boolean = getService()?.isSignInHandledBy(activity) ?: false

    override fun load(arg: Context) {
        // Nothing to load here; the delegate is resolved lazily.
    }

    override fun signOut(activity: FragmentActivity) {
        getService()?.signOut(activity)
    }

    override fun showErrorDialog(activity: FragmentActivity, type: AuthErrorCode, requestCode: Int, listener: () -> Unit) {
        getService()?.showErrorDialog(activity, type, requestCode, listener)
    }

    /**
     * With no delegate this returns at once without suspending, so callers cannot tell it apart
     * from a completed sign-in.
     */
    override suspend fun awaitSignIn(activity: FragmentActivity) {
        getService()?.awaitSignIn(activity)
    }

    override fun signIn(activity: FragmentActivity) {
        getService()?.signIn(activity)
    }

    override fun addStateListener(activity: FragmentActivity, listener: StateListener) {
        getService()?.addStateListener(activity, listener)
    }

    override fun removeListener(listener: AuthListener) {
        getService()?.removeListener(listener)
    }
}
