package ads.state;

import android.app.Activity;

/**
 * A full screen ad (interstitial, rewarded) that is shown over the activity once loaded.
 */
public interface AdFormatAdapter extends AdLoader {

    void show(Activity activity);
}
