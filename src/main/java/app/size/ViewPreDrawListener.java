/*
 * Waits for a view's size during pre-draw passes and hands it to a suspended coroutine. On every
 * pre-draw it asks the target for its size. While the size is null it keeps listening. On the
 * first non-null size it unregisters itself from the observer and resumes the continuation with
 * that size. kind picks how the target is read: 0 for a ViewSizeResolver, any other value for a
 * SizedView.
 */
package app.size;

import android.view.ViewTreeObserver;

import async.CancellableContinuation;

import coil.size.ViewSizeResolver$DefaultImpls;

import sizing.SizedView;
import sizing.ViewSize;

import core.Result;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;
    public final ViewTreeObserver observer;
    public final CancellableContinuation continuation;
    /**
     * Ensures the continuation is resumed at most once, even if another pre-draw arrives before
     * the removal takes effect.
     */
    public boolean resumed;
    @Override
    public final boolean onPreDraw() {
        CancellableContinuation continuation = this.continuation;
        ViewTreeObserver observer = this.observer;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ViewSizeResolver resolver = (ViewSizeResolver) target;
                IxbeNiaGridAd size = ViewSizeResolver$DefaultImpls.getSize(resolver);
                if (size != null) {
                    ViewSizeResolver$DefaultImpls.removePreDrawListenerSafe(resolver, observer, this);
                    if (!this.resumed) {
                        this.resumed = true;
                        int i = Result.marker;
                        continuation.resumeWith(size);
                    }
                }
                // Returning true lets the current frame draw whether or not the size was ready.
                return true;
            }
            default: {
                SizedView sized = (SizedView) target;
                ViewSize size = sized.getSize();
                if (size != null) {
                    SizedView._access$removePreDrawListenerSafe(sized, observer, this);
                    if (!this.resumed) {
                        this.resumed = true;
                        int i = Result.marker;
                        continuation.resumeWith(size);
                    }
                }
                return true;
            }
        }
    }

    /**
     * kind must match the target's type, because onPreDraw casts target by it and throws
     * ClassCastException otherwise.
     */
    public ViewPreDrawListener(Object obj, ViewTreeObserver viewTreeObserver, CancellableContinuation cancellableContinuation, int i) {
        this.kind = i;
        this.target = obj;
        this.observer = viewTreeObserver;
        this.continuation = cancellableContinuation;
    }
}
