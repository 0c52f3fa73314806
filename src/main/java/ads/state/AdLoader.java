package ads.state;

import android.app.Activity;

import ads.model.LegislationData;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * What a network's factory creates for one placement: it sets up the network's SDK, loads one ad
 * for a callback and lets it go. Written in Java so that implementations may take the callbacks
 * as nullable or not.
 */
public interface AdLoader {

    /**
     * Sets up the SDK with the user's consent: onStatus gets the network's consent applier
     * before the SDK starts, and onResult is told how the set-up ended.
     */
    void initialize(Activity activity, LegislationData data, Function1<? super FetchState, Unit> onResult,
            Function1<Object, Unit> onStatus);

    /**
     * Loads one ad (suspending); its outcome reaches the callback.
     */
    Object loadAd(Activity activity, AdCallback callback, AdContext context, Continuation<? super Unit> continuation);

    void destroy();
}
