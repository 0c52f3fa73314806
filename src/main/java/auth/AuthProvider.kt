package auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * The platform's sign-in service as AuthManager hands it on: the player's state, sign-in and
 * sign-out, listeners, and the activity's results and back presses while the service shows its
 * own screens.
 */
interface AuthProvider {
    fun isAvailable(): Boolean
    fun isSignOutSupported(): Boolean
    fun isAuthenticated(): Boolean
    fun getPlayerId(): String?
    fun getPlayerDisplayName(): String?
    fun getPlayServicesCode(context: Context): Int?
    fun setListener(listener: AuthListener?)
    fun load(arg: Context)
    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?)
    fun canSignIn(): Boolean

    /** Removes a listener that was added with [signInWithListener]. */
    fun setConsent(splashCallback: AuthListener)
    fun signIn(activity: FragmentActivity)

    /** Tells [listener] of each sign-in outcome until [activity] is destroyed. */
    fun signInWithListener(activity: FragmentActivity, listener: AuthListener)
    suspend fun awaitAuthentication(activity: FragmentActivity)
    fun signOut(activity: FragmentActivity)

    /** Tells the player why an authorization of [type] failed with [requestCode], then calls [callback]. */
    fun requestAuthorization(activity: FragmentActivity, type: AuthType, requestCode: Int, callback: () -> Unit)
    fun showAchievements(activity: FragmentActivity)
    fun showPrivacy(activity: FragmentActivity, callback: () -> Unit)
    fun onBackPressed(activity: FragmentActivity): Boolean
}
