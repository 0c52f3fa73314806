/*
 * Forwards each paid event of a rewarded ad to its post() as CallbackRunnable kind 2, which
 * converts the AdValue and calls notifyPaid on the same ad.
 */
package ads.gam;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class RewardedPaidEventListener implements OnPaidEventListener {
    public final GamRewardedAd rewardedAd;

    public RewardedPaidEventListener(GamRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        rewardedAd.post(new CallbackRunnable(2, this, adValue));
    }
}
