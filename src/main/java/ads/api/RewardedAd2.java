/*
 * Rewarded AdController adding a show call that takes an Activity and returns nothing.
 */
package ads.api;

import android.app.Activity;

public interface RewardedAd2 extends AdController {

    void show(Activity activity);
}
