/*
 * Default-argument bridge for triggerRequest: it nulls out selected arguments, wraps the work in a
 * TriggerRequestCoroutine bound to the implementation, and runs it through k.c with the
 * implementation's dispatcher and the caller's continuation.
 */
package app.lanvitec;

import Fq.k;

import com.ixtenix.felis.core.rtb.dto.RtbBodyData;
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit;

import kotlin.coroutines.Continuation;

public abstract class LanviTecRequestHelper {
    /**
     * Bit 1 clears body and bit 2 clears extra. No bit affects unit. requester must be a
     * LanviTecRequestImpl or the cast throws.
     */
    public static Object triggerRequestWithDefaults(LanviTecRequester requester, LanviTecAdUnit unit, RtbBodyData body, String extra, Continuation continuation, int defaultMask, Object unused) {
        // A non-null marker means a super call, which is rejected.
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: triggerRequest");
        }
        // With mask 6 both body and extra are null when the coroutine is built; mask 2 nulls only
        // body and keeps extra.
        if ((defaultMask & 2) != 0) {
            body = null;
        }
        if ((defaultMask & 4) != 0) {
            extra = null;
        }
        LanviTecRequestImpl impl = (LanviTecRequestImpl) requester;
        TriggerRequestCoroutine coroutine = new TriggerRequestCoroutine(impl, body, unit, extra, null);
        return k.c(continuation, impl.dispatcher, coroutine);
    }
}
