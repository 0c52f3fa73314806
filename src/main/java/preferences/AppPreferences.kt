package preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's default preferences, where older versions kept their flags. */
object AppPreferences {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDefault(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
