package rtb;

import ads.model.CreativeApi;

import android.app.Activity;

import async.Continuation2;

/**
 * Size and extras hooks implemented by the RTB banner and interstitial adapters.
 */
public abstract interface RtbAdapterHooks {
    public abstract CreativeApi getBannerSize();

    public abstract Object getExtras(Activity activity, Continuation2 continuation);
}
