package com.ixtenix.engine.countrymanager

import android.content.SharedPreferences
import androidx.core.content.edit
import config.ConfigImpl

/**
 * Keeps the country that the user picked; the config's privacy settings ("pC") say whether the
 * engine offers the choice.
 */
class CountryManagerBindingImpl(
    private val prefs: SharedPreferences,
    private val config: ConfigImpl,
) : CountryManagerBinding {

    override fun getUserCountryCodeOverride(): String? = prefs.getString(KEY, null)

    override fun setUserCountryCodeOverride(countryCode: String) {
        prefs.edit { putString(KEY, countryCode) }
    }

    override fun mustShowCountryCodeOverride(): Boolean =
        config.getConfig()?.optJSONObject("pC")?.optBoolean("showCountryCodeOverride") == true

    private companion object {
        // The key that the ads' country lookup reads (UserCountryOverrideLoader).
        const val KEY = "CountryManagerRepository.userCountryCodeOverride"
    }
}
