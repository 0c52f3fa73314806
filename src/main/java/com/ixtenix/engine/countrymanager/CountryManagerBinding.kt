package com.ixtenix.engine.countrymanager

/** The engine's calls for a country that the user picks in place of the detected one. */
interface CountryManagerBinding {
    fun getUserCountryCodeOverride(): String?

    fun setUserCountryCodeOverride(countryCode: String)

    fun mustShowCountryCodeOverride(): Boolean
}
