/*
 * Handles completion of a Play Games task in one of two modes picked by the constructor. The
 * activity constructor selects silent mode: the task goes to GamesSignInService.trySilentSignIn,
 * and a false result becomes an AUTOMATIC authentication error with code 1003. The one-argument
 * constructor expects a task whose result is a Player; it builds AuthenticationInfo from that
 * player and reports success. Any exception on that path becomes error 1102 plus a breadcrumb
 * carrying its message.
 */
package games.signin

import androidx.fragment.app.FragmentActivity
import auth.AuthErrorCode
import auth.AuthenticationException
import auth.AuthenticationInfo
import com.google.android.gms.games.Player
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.ixtenix.felis.errorreporting.FelisErrorReporting

internal class AuthCompleteListener<T> private constructor(private val silentSignIn: Boolean, private val service: GamesSignInService) :
    OnCompleteListener<T> {

    constructor(service: GamesSignInService) : this(false, service)

    /**
     * The activity is not stored; passing it only selects silent mode.
     */
    constructor(service: GamesSignInService, activity: FragmentActivity) : this(true, service)


    override fun onComplete(task: Task<T>) {
        if (silentSignIn) {
            // False covers an unauthenticated or failed task as well as an exception caught inside
            // trySilentSignIn.
            if (!service.trySilentSignIn(task)) {
                service.handleError(
                    AuthenticationException(
                        1003,
                        "Unable to auto sign in",
                        AuthErrorCode.AUTOMATIC
                    )
                )
            }
        } else {
            // Reading task.result throws if the task failed, and the cast throws if the result is
            // not a Player; both end in the error branch below.
            runCatching {
                val playerId: String = (task.result as Player).playerId
                val playerName: String? = (task.result as Player).l()
                val info = AuthenticationInfo(playerId, playerName)
                service.handleSuccess(info)
            }.exceptionOrNull()?.let {
                service.handleError(
                    AuthenticationException(
                        1102,
                        it.message
                    )
                )
                // A null message skips the breadcrumb, but the error above is still reported.
                it.message?.let { message -> FelisErrorReporting.reportBreadcrumb(message) }
            }
        }
    }
}
