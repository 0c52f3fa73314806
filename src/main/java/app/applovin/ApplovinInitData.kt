/*
 * Groups the SDK key, host activity, flag, ad network name and app services into one immutable
 * value.
 */
package app.applovin

import ads.AppServices
import android.app.Activity

data class ApplovinInitData (
    val sdkKey: String,
    val activity: Activity,
    val isIba: Boolean,
    val adNetworkName: String = "AppLovin",
    val appServices: AppServices
)
