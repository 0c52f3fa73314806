package auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import state.StateListener

/**
 * The store's game service as the engine's sign-in and game center bindings use it: the player's
 * sign-in and its outcome, which goes to the listeners.
 */
interface SignInProvider {
    fun isAuthenticated(): Boolean
    fun isAvailable(): Boolean
    fun isSignOutSupported(): Boolean
    fun supportsAutoSignIn(): Boolean
    fun getPlayerId(): String?
    fun getPlayerDisplayName(): String?
    fun getBirthYear(context: Context): Int?
    fun load(context: Context)
    fun onActivityResult(activity: MainActivity?, requestCode: Int, resultCode: Int, data: Intent?)
    fun isSignInHandledBy(activity: MainActivity?): Boolean

    /** Tells [listener] of each sign-in outcome until [activity] is destroyed. */
    fun addAuthListener(activity: FragmentActivity, listener: AuthListener)
    fun addAuthListener(listener: AuthListener)
    fun removeListener(listener: AuthListener)
    fun addStateListener(activity: FragmentActivity, listener: StateListener)

    /** Returns once the service has started; throws its AuthenticationException when it could not. */
    suspend fun awaitSignIn(activity: FragmentActivity)
    fun startSignIn(activity: FragmentActivity)
    fun signIn(activity: FragmentActivity)
    fun signOut(activity: FragmentActivity)
    fun showErrorDialog(activity: FragmentActivity, failedAction: AuthErrorCode, statusCode: Int, listener: () -> Unit)
}
