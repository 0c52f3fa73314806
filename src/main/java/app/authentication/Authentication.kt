package app.authentication

import android.content.Context
import androidx.fragment.app.FragmentActivity
import auth.AuthListener

/**
 * The platform sign-in service.
 */
interface Authentication {
    fun initialize(): Boolean
    fun isAuthenticated(): Boolean
    fun isLoggedIn(): Boolean
    fun setListener(listener: AuthListener?)
    fun signIn(activity: FragmentActivity)
    fun signInAutomatically(activity: FragmentActivity)
    fun getBirthYear(context: Context): Int?
}
