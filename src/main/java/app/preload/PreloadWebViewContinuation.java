/*
 * Holds the state of a suspended PreloadWebViewManager.preloadWebView call. Resuming stores the
 * value, sets the sign bit of label and calls preloadWebView again on the same manager.
 */
package app.preload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PreloadWebViewContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PreloadWebViewManager this$0;

    public PreloadWebViewContinuation(PreloadWebViewManager preloadWebViewManager, Continuation continuation) {
        super(continuation);
        this.this$0 = preloadWebViewManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.preloadWebView(this);
    }
}
