package rewards

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Reward listener that GAM rewarded ads are shown with (kind 28). The class was missing from the
 * tree, and no show listener or process callback that the project calls takes a reward, so an
 * earned reward ends here.
 */
class RewardListener(@JvmField val kind: Int) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {}
}
