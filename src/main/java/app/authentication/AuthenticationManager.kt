package app.authentication

import android.content.Context
import androidx.fragment.app.FragmentActivity
import auth.AuthListener
import auth.AuthType
import auth.AuthenticationException

/**
 * Stand-in for the sign-in service, which is not rebuilt: it initializes, and every sign-in
 * answers "not signed in" to the listener.
 */
object AuthenticationManager : Authentication {
    private var listener: AuthListener? = null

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
}
