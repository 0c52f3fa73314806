/*
 * Adapts an Android Handler to Executor: each runnable is posted to the handler's queue and runs
 * later on its thread, not inline.
 */
package androidx.media3.exoplayer.audio;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class p_2 implements Executor {
    public final Handler handler;

    public p_2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
