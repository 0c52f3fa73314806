package applovin.ads

import com.applovin.mediation.ads.MaxRewardedAd

/**
 * One cached slot per adUnit. [owner] = the adapter instance that registered it;
 * only that owner may release it.
 */
internal class RewardedAdHolder(
    val owner: Any,
    val rewardedAd: MaxRewardedAd,
)
