// Stand-in for the Amazon Publisher Services SDK, which isn't served: the ad formats a request names.
package com.amazon.aps.ads.model

enum class ApsAdFormat { BANNER, INTERSTITIAL, REWARDED_VIDEO }
