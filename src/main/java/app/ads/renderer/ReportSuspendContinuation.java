/*
 * Stores the value it is resumed with in result and sets the sign bit of label, leaving the lower
 * bits intact. It then calls e0_2.e with itself as the last argument.
 */
package app.ads.renderer;

import androidx.room.e0_2;

import com.bugsnag.android.d0_2;

import Dr.c_2;

public final class ReportSuspendContinuation extends c_2 {
    public Object result;
    public d0_2 crashReporter;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return e0_2.e(null, null, null, this);
    }

    public ReportSuspendContinuation(Br.e_2 continuation) {
        super(continuation);
    }
}
