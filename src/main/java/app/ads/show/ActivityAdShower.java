/*
 * Abstract base declaring showAd, which takes an Activity and a continuation.
 */
package app.ads.show;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ActivityAdShower {
    public abstract Object showAd(Activity activity, ContinuationImpl continuation);
}
