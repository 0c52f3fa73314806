package auth2

import android.app.Activity

/**
 * A store's game service: [signIn] starts it, and throws an AuthenticationException of type INIT
 * when it can't. BasePlayerAuth runs it once, before the first sign-in.
 */
abstract class AuthComponent {
    abstract suspend fun signIn(activity: Activity)
}
