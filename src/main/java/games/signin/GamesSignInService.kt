/*
 * Signs the player into Play Games through a two-step chain of task listeners. startSignIn and
 * signIn(FragmentActivity) launch on the base class scope. They ask the sign-in client for
 * isAuthenticated or an interactive signIn and attach a silent-mode AuthCompleteListener. That
 * listener calls trySilentSignIn, which, for an authenticated result, requests the current player
 * with a plain AuthCompleteListener that ends in handleSuccess or handleError. The suspending
 * signIn(Activity) checks Play services availability first and throws an INIT error when they are
 * unusable.
 */
package games.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import auth.AuthErrorCode
import auth.AuthenticationException
import auth2.BasePlayerAuth
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.PlayGames
import com.google.android.gms.internal.games_v2.zzaq
import com.google.android.gms.internal.games_v2.zzbw
import com.google.android.gms.internal.games_v2.zzem
import com.google.android.gms.tasks.Task
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamesSignInService : BasePlayerAuth() {

    override fun onActivityResult(activity: MainActivity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override suspend fun signIn(activity: Activity) {
        // Throws only on cancellation. Any other failure caught by runCatching gives false.
        val isServiceAvailable = isGooglePlayServicesAvailable(activity)
        // False also covers a user-resolvable problem for which an error dialog was already shown,
        // so the caller gets error 1205 in that case too.
        if (!isServiceAvailable) {
            throw AuthenticationException(
                1205,
                "Play services not supported",
                AuthErrorCode.INIT
            )
        } else {
            // Reached only when services are usable, and uses the application context rather than
            // the activity.
            zzbw.zza(activity.applicationContext)
        }
    }

    override fun startSignIn(activity: FragmentActivity) {
        // Returns at once; the outcome arrives later through the listener chain and handleSuccess
        // or handleError, never as a return value.
        scope.launch {
            runWithErrorHandling(activity, AuthErrorCode.AUTO_LOGIN) {
                // Passing the activity selects silent mode, so this result is completed by
                // trySilentSignIn.
                PlayGames.getGamesSignInClient(it).isAuthenticated().addOnCompleteListener(AuthCompleteListener(this@GamesSignInService, activity))
            }
        }
    }

    override fun signIn(activity: FragmentActivity) {
        scope.launch {
            runWithErrorHandling(activity, AuthErrorCode.LOGIN) {
                // Uses the same silent-mode listener as startSignIn, so an interactive sign-in
                // that ends authenticated is also completed by trySilentSignIn.
                PlayGames.getGamesSignInClient(it).signIn().addOnCompleteListener(AuthCompleteListener(this@GamesSignInService, activity))
            }
        }
    }

    /**
     * Gives the raw ConnectionResult code from GoogleApiAvailability, never null here.
     */
    override fun getPlayServicesCode(context: Context): Int? = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

    override fun showAchievements(activity: FragmentActivity) {
        // Only success is handled; if the intent task fails, nothing is started or reported.
        PlayGames.getAchievementsClient(activity).achievementsIntent.addOnSuccessListener { activity.startActivity(it) }
    }

    override fun supportsAutoSignIn(): Boolean {
        return false
    }

    override fun isSignOutSupported(): Boolean {
        return false
    }

    private suspend fun isGooglePlayServicesAvailable(activity: Activity) =
        runCatching {
            // The availability query runs on defaultDispatcher; only the dialog switches to
            // mainDispatcher, because it shows UI.
            withContext(defaultDispatcher) {
                val api = GoogleApiAvailability.getInstance()
                val result = api.isGooglePlayServicesAvailable(activity.applicationContext)
                if (result == ConnectionResult.SUCCESS) {
                    return@withContext true
                }

                // Non-resolvable codes leave only a breadcrumb. Resolvable ones show the dialog
                // with REQUEST_CODE_PLAY_SERVICES_ERROR, and onActivityResult here ignores the
                // outcome.
                if (!api.isUserResolvableError(result)) {
                    FelisErrorReporting.reportBreadcrumb("Google play services is not supported")
                } else {
                    withContext(mainDispatcher) {
                        api.showErrorDialogFragment(activity, result, REQUEST_CODE_PLAY_SERVICES_ERROR)
                    }
                }

                return@withContext false
            }
        }.getOrElse { if (it is CancellationException) throw it else false }

    fun trySilentSignIn(task: Task<*>): Boolean {
        runCatching {
            // isSuccessful is checked first because reading result on a failed task throws; the
            // cast still throws if the result is not an AuthenticationResult.
            if (task.isSuccessful && (task.result as AuthenticationResult).isAuthenticated) {
                zzbw.zzb()
                // Attaches a non-silent listener, so the player lookup ends in handleSuccess or
                // error 1102.
                zzem(zzaq.zza(zzbw.zzc())).currentPlayer.addOnCompleteListener(AuthCompleteListener(this))
                return true
            }
        }.exceptionOrNull()?.let {
            // After reporting error 1102 the method still returns false, so the silent listener
            // also reports error 1003.
            handleError(AuthenticationException(1102, it.message))
            it.message?.let { message -> FelisErrorReporting.reportBreadcrumb(message) }
        }
        // Reached when the task failed, was not authenticated, or threw.
        return false
    }

    private companion object {
        const val REQUEST_CODE_PLAY_SERVICES_ERROR = 0
    }
}
