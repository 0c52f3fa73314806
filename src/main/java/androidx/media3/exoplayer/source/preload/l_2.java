/*
 * Runnable with two dispatch cases: kind 0 hands a ListenerAction to DownloadCallback.b on the
 * stored callback, and any other kind passes an h0_2 value to PreloadMediaSource.f.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.h0_2;

import callbacks.ListenerAction;

public final class l_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Kind comes first in this constructor, and the target and argument types must match it.
     */
    public l_2(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    public final void run() {
        switch (this.a) {
            case 0:
                PreCacheHelper.DownloadCallback.b((PreCacheHelper.DownloadCallback) this.b, (ListenerAction) this.c);
                return;
            default:
                PreloadMediaSource.f((PreloadMediaSource) this.b, (h0_2) this.c);
                return;
        }
    }
}
