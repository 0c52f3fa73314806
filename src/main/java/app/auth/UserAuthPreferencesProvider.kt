/*
 * Dagger factory that opens the private "UserAuthentication" SharedPreferences from the provided
 * Context on each get() call.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Factory
import javax.inject.Provider

class UserAuthPreferencesProvider(
    val contextProvider: Provider<*>
) : Factory<SharedPreferences> {
    override fun get(): SharedPreferences {
        return (contextProvider.get() as Context).getSharedPreferences("UserAuthentication", Context.MODE_PRIVATE)
    }
}
