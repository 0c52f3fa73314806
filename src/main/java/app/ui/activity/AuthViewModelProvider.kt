/*
 * Builds a new AuthenticationBinding on each get call from the held activity, the messenger from
 * messengerProvider, the sign-in provider from AdapterImpl3 and a scope derived from the activity.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.v0_2
import app.engine.bridge.EngineListener
import auth.SignInProvider
import authentication.AuthenticationBinding
import inject.ContextHolder
import inject.DataProvider
import inject.Factory

class AuthViewModelProvider (
    private val activityProvider: ContextHolder,
    private val messengerProvider : DataProvider
) : Factory {
    override fun get(): Any {
        // Each cast throws ClassCastException when a supplier returns another type.
        val activity = activityProvider.context as FragmentActivity
        val messenger = messengerProvider.get() as EngineListener
        val provider = AdapterImpl3.authenticationProvider.get() as SignInProvider
        val scope = v0_2.d(activity)
        return AuthenticationBinding(activity, scope,messenger,provider)
    }
}
