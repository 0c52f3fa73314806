// Stand-in for the Google Mobile Ads SDK (not served): the reward that a rewarded ad grants.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val type: String

    val amount: Int
}
