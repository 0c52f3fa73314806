/*
 * Builds a new AuthenticationBindingImpl on every call from four inputs: the held
 * FragmentActivity, its lifecycleScope, the Environment from the injected provider, and the
 * AuthProvider from AdView2. Each lookup is a hard cast, so a wrong type throws
 * ClassCastException.
 */
package app.di.provider

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.auth2.AuthenticationBindingImpl
import auth.AuthProvider

class SessionProvider(
    private val activityHolder: inject.ActivityHolder,
    private val engineMessengerProvider: inject.ConfigProvider
) : inject.Provider2 {
    override fun get(): Any {
        val activity = activityHolder.activity as FragmentActivity
        val engineMessenger = engineMessengerProvider.get() as engine.Environment
        val authentication = AdView2.authProvider.get() as AuthProvider
        val queue = activity.lifecycleScope
        return AuthenticationBindingImpl(activity, queue, engineMessenger, authentication) as Any
    }
}
