/*
 * Carries the suspended state of EmbeddedPromotionCollector.handleResponse: an RtbResponse, a
 * String key, the label and the last resume value. On each resume it records the value, sets the
 * top bit of label and calls handleResponse(null, this).
 */
package app.lanvitec;

import app.rtb2.RtbResponse;

public final class KeyedCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final EmbeddedPromotionCollector owner;
    public RtbResponse                 request;
    public String                 key;
    public int                label;
    public Object result;

    public KeyedCoroutine(EmbeddedPromotionCollector owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return owner.handleResponse(null, this);
    }
}
