package app.auth

import android.content.Context
import android.content.SharedPreferences
import inject.Factory

class UserAuthPreferencesProvider(
    val contextProvider: ContextProvider
) : Factory {
    override fun get(): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE. Stored values depend on the file name staying
        // "UserAuthentication".
        return (contextProvider.get() as Context).getSharedPreferences("UserAuthentication", 0)
    }
}
