package com.ixtenix.felis.core

import android.app.Application
import android.content.SharedPreferences
import app.preferences.PreferencesProvider

open class FelisApplication() : Application() {

    @JvmField
    val preferencesWrapper = PreferencesProvider(this)

    /**
     * Final so subclasses cannot skip the wrapping: every preference file passes through
     * PreferencesProvider.
     */
    final override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return preferencesWrapper
            .getPreferences(super.getSharedPreferences(name, mode), name)
    }
}
