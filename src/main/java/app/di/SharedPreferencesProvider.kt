/*
 * Reads SharedPreferences from the AppModule of the globally held component on every call.
 */
package app.di

import binding.Provider2
import android.content.SharedPreferences
import app.inject.AppModule
import component.ComponentHolder
import com.google.ads.interactivemedia.v3.impl.e_2

/**
 * Provides the [SharedPreferences] held by the application component.
 */
class SharedPreferencesProvider : Provider2 {
    override fun get(): Any {
        val moduleHolder = ComponentHolder.component
        // Throws ClassCastException if the held component is not an AppModule.
        val appModule = moduleHolder as AppModule
        val sharedPreferencesProvider = appModule.sharedPreferencesProvider
        val sharedPrefs = sharedPreferencesProvider.get() as SharedPreferences
        // The preferences go to e_2.h before they are returned, so this call runs on every get().
        e_2.h(sharedPrefs)
        return sharedPrefs
    }
}
