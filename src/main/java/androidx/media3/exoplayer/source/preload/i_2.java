/*
 * Runnable that carries a target and two long values and dispatches on kind when run: kind 0
 * passes them to PreCacheHelper.b, and any other kind passes them to VideoPlayerView.a.
 */
package androidx.media3.exoplayer.source.preload;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class i_2 implements Runnable {
    public final int a;
    public final Object d;
    public final long b;
    public final long c;

    public i_2(Object target, long first, long second, int kind) {
        this.a = kind;
        // The target type must agree with kind, or run throws ClassCastException.
        this.d = target;
        this.b = first;
        this.c = second;
    }

    public final void run() {
        switch (this.a) {
            case 0:
                PreCacheHelper.b((PreCacheHelper) this.d, this.b, this.c);
                return;
            default:
                VideoPlayerView.a((VideoPlayerView) this.d, this.b, this.c);
                return;
        }
    }
}
