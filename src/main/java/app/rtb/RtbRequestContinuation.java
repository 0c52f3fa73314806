/*
 * Suspension state for RtbRequestBuilder.device, saving a string and RtbBodyData across
 * suspension. invokeSuspend stores the resumed value, marks re-entry with the sign bit of label
 * and calls device again with null arguments.
 */
package app.rtb;

import com.ixtenix.felis.core.rtb.dto.RtbBodyData;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RtbRequestContinuation extends ContinuationImpl {
    public Object result;
    public String stringValue;
    public RtbBodyData bodyData;
    public final RtbRequestBuilder builder;
    public int label;
    public RtbRequestContinuation(RtbRequestBuilder builder, ContinuationImpl completion) {
        super(completion);
        this.builder = builder;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        return builder.device(null, null, this);
    }
}
