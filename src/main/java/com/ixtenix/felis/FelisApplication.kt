package com.ixtenix.felis

import android.app.Application
import android.content.SharedPreferences

import app.preferences.PreferencesProvider

class FelisApplication : Application() {
    val preferencesProvider = PreferencesProvider(this)

    /**
     * Every preferences file opened through this context is returned wrapped by PreferencesProvider.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return preferencesProvider.getPreferences(
            super.getSharedPreferences(name, mode),
            name
        )
    }
}
