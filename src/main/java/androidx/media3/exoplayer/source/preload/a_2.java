/*
 * Listener event that dispatches on its kind. Kind 0 treats the stored target as a MediaSource and
 * calls BasePreloadManager.e, and any other kind treats it as a PreloadException and calls
 * BasePreloadManager.d, each with the listener cast to PreloadManagerListener.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaSource;

import callbacks.ListenerEvent;

public final class a_2 implements ListenerEvent {
    public final int a;
    public final Object b;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.a) {
            case 0:
                // If kind and target type disagree, this cast throws ClassCastException.
                BasePreloadManager.e((MediaSource) this.b, (PreloadManagerListener) listener);
                return;
            default:
                BasePreloadManager.d((PreloadException) this.b, (PreloadManagerListener) listener);
                return;
        }
    }
}
