package app.loading.screen

import android.content.Context
import androidx.core.content.edit

/** Remembers which external permissions were already asked for, so each is asked once. */
class LoadingPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("FelisGlobalLoadingScreen", Context.MODE_PRIVATE)

    fun wasAsked(permission: String): Boolean = prefs.getBoolean("LoadingScreen.asked.$permission", false)

    fun setAsked(permissions: Collection<String>) {
        prefs.edit { permissions.forEach { putBoolean("LoadingScreen.asked.$it", true) } }
    }
}
