// Stand-in for the Google Mobile Ads SDK's ad format enum (the SDK is not served): the formats the project names.
package com.google.android.gms.ads

enum class AdFormat { BANNER, INTERSTITIAL, REWARDED }
