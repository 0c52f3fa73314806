package app.ads2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.adlifecycle.AdLifecycle;

/**
 * DefaultArgumentsHelper fills in unset callbacks before calling setCallbacks and showAd.
 */
public interface LoadShowController extends AdLifecycle {
    void dispose();
    Object fetchNext(Continuation continuation);
    void setCallbacks(sq.a_2 onLoaded, sq.a_2 onShowRequested);
    boolean showAd(Function1 onShown, Function2 onClicked, Function1 onError);
}
