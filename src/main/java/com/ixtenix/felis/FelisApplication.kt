package com.ixtenix.felis

import android.app.Application
import android.content.SharedPreferences

import gn.SharedPrefsHelper

class FelisApplication : Application() {
    /**
     * Every preferences file opened through this context is returned wrapped by SharedPrefsHelper.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        return SharedPrefsHelper.wrap(
            this,
            name,
            super.getSharedPreferences(name, mode)
        )
    }
}
