/*
 * Runs as a two-argument suspend block bound to one host. create copies it onto a new
 * continuation, and invoke runs that copy at once. invokeSuspend cancels each record held in the
 * host's map before emptying the map.
 */
package transition;

import java.util.Map;
import java.util.Set;

import Fq.J_2;

import aq.K_2;

/**
 * Suspend block that cancels every record of the host and then forgets them.
 */
public final class ClearRecordsContinuation extends iq.i_2 implements sq.g_2 {

    public final TransitionHost host;

    public ClearRecordsContinuation(TransitionHost transitionHost, gq.d_2 continuation) {
        super(2, continuation);
        this.host = transitionHost;
    }

    @Override
    public final gq.d_2 create(Object obj, gq.d_2 continuation) {
        return new ClearRecordsContinuation(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke ignores what invokeSuspend returns and always hands back K_2.a itself.
        ClearRecordsContinuation clearRecords = (ClearRecordsContinuation) create((J_2) obj, (gq.d_2) obj2);
        K_2 unit = K_2.a;
        clearRecords.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hq.a_2 coroutineSingletons = hq.a_2.COROUTINE_SUSPENDED;
        G3.a_2.X(obj);
        TransitionHost transitionHost = this.host;
        // Records are cancelled while iterating, and the map is cleared only after the loop ends,
        // so the set being iterated is never changed mid-loop.
        for (Map.Entry entry : (Set<Map.Entry>) TransitionHost.getRecords(transitionHost).entrySet()) {
            ((TransitionRecord) entry.getValue()).cancel();
        }
        TransitionHost.getRecords(transitionHost).clear();
        return K_2.a;
    }
}
