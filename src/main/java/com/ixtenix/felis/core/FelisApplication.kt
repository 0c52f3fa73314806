package com.ixtenix.felis.core

import android.app.Application
import android.content.SharedPreferences
import preferences.PreferencesWrapper

open class FelisApplication() : Application() {

    @JvmField
    val preferencesWrapper = PreferencesWrapper(this)

    /**
     * Final so subclasses cannot skip the wrapping: every preference file passes through
     * PreferencesWrapper.
     */
    final override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return PreferencesWrapper.from(this)
            .wrap(super.getSharedPreferences(name, mode), name)
    }
}
