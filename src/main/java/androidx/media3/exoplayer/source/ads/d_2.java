/*
 * Runnable that stores a target and two arguments at construction and, when run, dispatches on a
 * type tag. Type 0 passes a period id and an IOException to AdsMediaSource.AdPrepareListener.a;
 * every other type passes a map and a timeline to ServerSideAdInsertionMediaSource.a.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.h0_2;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;

public final class d_2 implements Runnable {
    /**
     * The target comes before the type tag here, unlike e_2, where the tag comes first.
     */
    public d_2(Object target, int type, Object argument, Object extra) {
        this.a = type;
        this.b = target;
        this.c = argument;
        this.d = extra;
    }

    @Override
    public final void run() {
        int type = this.a;
        Object target = this.b;
        Object argument = this.c;
        Object error = this.d;
        switch (type) {
            case 0:
                AdsMediaSource.AdPrepareListener.a((AdsMediaSource.AdPrepareListener) target, (MediaSource.MediaPeriodId) argument, (IOException) error);
                return;
            // Every type other than 0 lands here. A target or arguments of the wrong class throw
            // ClassCastException when run, not when constructed.
            default:
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) target, (ImmutableMap) argument, (h0_2) error);
                return;
        }
    }

    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
}
