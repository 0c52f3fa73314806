/*
 * Runnable that calls one of three AdsMediaSource callbacks, chosen by the type tag given at
 * construction. Tag 0 passes a period id to AdPrepareListener.b, tag 1 passes a playback state to
 * ComponentListener.a, and any other tag passes a timeline to AdsMediaSource.c.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.h0_2;
import androidx.media3.exoplayer.source.MediaSource;

public final class e_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(int type, Object target, Object argument) {
        this.a = type;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                AdsMediaSource.AdPrepareListener.b((AdsMediaSource.AdPrepareListener) this.b, (MediaSource.MediaPeriodId) this.c);
                break;
            case 1:
                AdsMediaSource.ComponentListener.a((AdsMediaSource.ComponentListener) this.b, (androidx.media3.common.c_2) this.c);
                break;
            // Every unmatched tag, not only 2, ends here, and wrong argument classes fail only
            // when run.
            default:
                AdsMediaSource.c((AdsMediaSource) this.b, (h0_2) this.c);
                break;
        }
    }

}
