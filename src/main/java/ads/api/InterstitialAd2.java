/*
 * Interstitial AdController adding createView, which returns an AdSize2, and a View-returning
 * show.
 */
package ads.api;

import android.app.Activity;
import android.view.View;

import ads.model.AdSize2;

public interface InterstitialAd2 extends AdController {

    AdSize2 createView(Activity activity);

    View show();
}
