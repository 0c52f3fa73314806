/*
 * Listener action that applies a stored download callback to a PreCacheHelper listener, with kind
 * deciding how the stored argument is read. Kind 0 casts it to MediaItem for DownloadCallback.a,
 * and any other kind casts it to PreCacheHelper.Task for DownloadCallback.e.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;

import callbacks.ListenerAction;

public final class k implements ListenerAction {
    public final int a;
    public final PreCacheHelper.DownloadCallback b;
    public final Object c;

    public k(PreCacheHelper.DownloadCallback callback, Object argument, int kind) {
        this.a = kind;
        this.b = callback;
        this.c = argument;
    }

    public final void accept(Object listener) {
        int kind = this.a;
        // The listener is cast before the switch, so a listener of the wrong type fails for every
        // kind.
        PreCacheHelper.Listener preCacheListener = (PreCacheHelper.Listener) listener;
        switch (kind) {
            case 0:
                // The argument must be a MediaItem when kind is 0, or this cast throws.
                PreCacheHelper.DownloadCallback.a(this.b, (MediaItem) this.c, preCacheListener);
                return;
            default:
                PreCacheHelper.DownloadCallback.e(this.b, (PreCacheHelper.Task) this.c, preCacheListener);
                return;
        }
    }
}
