/*
 * Holds the key, activity, flags and services used to initialize AppLovin.
 */
package applovin

import android.app.Activity
import ads.AppServices

data class ApplovinInitData(
    val sdkKey: String,
    val activity: Activity,
    val isIba: Boolean,
    val adNetworkName: String = "AppLovin",
    val appServices: AppServices
)
