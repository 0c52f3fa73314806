/*
 * Holds the state of a suspended start-preload step. On resume it stores the value, sets the sign
 * bit of state and re-enters through PreloadWebViewManager._access$startPreload. L$0 is a slot for
 * a Mutex, and I$0 and I$1 are int slots.
 */
package app.preload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

public final class StartPreloadContinuation extends ContinuationImpl {
    public Mutex L$0;
    public int I$0;
    public int I$1;
    public Object result;
    public int state;
    public final PreloadWebViewManager this$0;

    public StartPreloadContinuation(PreloadWebViewManager preloadWebViewManager, Continuation continuation) {
        super(continuation);
        this.this$0 = preloadWebViewManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return PreloadWebViewManager._access$startPreload(this.this$0, this);
    }
}
