/*
 * Continuation state for AgeRangeChecker.loadConfiguration: the fields hold the locals kept across
 * its suspension points, the step it resumes at and the last resume value.
 */
package age.signals;

import app.ads3.AdEventRouter;
import access.AgeSignalsAccess;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.app.Activity;

public final class AwaitContinuation extends ContinuationImpl {
    public Activity L$0;
    public PreferencesHolder L$1;
    public AgeSignalsAccess L$2;
    public Object L$3;
    public AdEventRouter L$4;
    public int I$0;
    public long J$0;
    /**
     * Records the step reached; its high bit is set on resume.
     */
    public int label;
    public final AgeRangeChecker owner;
    public Object result;

    public AwaitContinuation(AgeRangeChecker checker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = checker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label to flag a resume, then re-enters loadConfiguration with this
        // object and a null first argument.
        return this.owner.loadConfiguration(null, this);
    }
}
