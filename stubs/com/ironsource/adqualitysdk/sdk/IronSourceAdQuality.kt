// Stand-in for the ironSource Ad Quality SDK (not served): only the members that the project calls.
package com.ironsource.adqualitysdk.sdk

class IronSourceAdQuality private constructor() {
    companion object {
        private val instance = IronSourceAdQuality()

        @JvmStatic fun getInstance(): IronSourceAdQuality = instance
    }
}
