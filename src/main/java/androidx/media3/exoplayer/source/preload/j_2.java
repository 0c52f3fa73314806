/*
 * Listener action pairing a download callback with an IOException. When applied to a listener,
 * kind 0 routes to DownloadCallback.c and any other kind routes to DownloadCallback.f, both
 * receiving the callback, the error and the listener cast to PreCacheHelper.Listener.
 */
package androidx.media3.exoplayer.source.preload;

import callbacks.ListenerAction;

import java.io.IOException;

public final class j_2 implements ListenerAction {
    public final int a;
    public final PreCacheHelper.DownloadCallback b;
    public final IOException c;

    public j_2(PreCacheHelper.DownloadCallback callback, IOException error, int kind) {
        this.a = kind;
        this.b = callback;
        this.c = error;
    }

    @Override
    public final void accept(Object listener) {
        switch (this.a) {
            case 0:
                // The fields are final, so one instance can be applied to several listeners with
                // the same callback and error.
                PreCacheHelper.DownloadCallback.c(this.b, this.c, (PreCacheHelper.Listener) listener);
                return;
            default:
                PreCacheHelper.DownloadCallback.f(this.b, this.c, (PreCacheHelper.Listener) listener);
                return;
        }
    }
}
