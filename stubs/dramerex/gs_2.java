// Stand-in for the next-gen Google Mobile Ads SDK's rewarded implementation (obfuscated; not served):
// its show state b holds two flags (o, p) that the adapter sets; show tells the listener of the reward.
package dramerex;

import android.app.Activity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class gs_2 extends Yb.d_2 {
    public final mo1.State b = new mo1.State();

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
