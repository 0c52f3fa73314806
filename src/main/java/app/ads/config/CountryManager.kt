package app.ads.config

import app.buildinfo.AppInfoProvider
import com.ixtenix.engine.countrymanager.CountryManagerBinding

/** The country that the app works for: the one that the user picked, else the detected one. */
class CountryManager(private val userChoice: CountryManagerBinding, private val appInfo: AppInfoProvider) {
    fun getCountryCode(): String = userChoice.getUserCountryCodeOverride() ?: appInfo.getCountryCode()
}
