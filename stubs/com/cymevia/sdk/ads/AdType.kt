// Stand-in for the ad SDK's ad formats (the SDK is not served).
package com.cymevia.sdk.ads

enum class AdType { BANNER, INTERSTITIAL, REWARDED }
