/*
 * Supplies the private "UserAuthentication" shared preferences. Each get call fetches the Context
 * again from the wrapped provider.
 */
package app.provider.registry

import Bn.c_2
import android.content.Context
import android.content.SharedPreferences

class UserAuthPrefsProvider(
    private val context: ServiceProvider
) : c_2 {
    override fun get(): SharedPreferences = (context.get() as Context).getSharedPreferences(
        "UserAuthentication", Context.MODE_PRIVATE)
}
