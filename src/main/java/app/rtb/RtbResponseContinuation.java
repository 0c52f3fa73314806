/*
 * Suspension state for RtbRequestBuilder.buildDevice, keeping a string and two ints across
 * suspension. On resume it records the value, sets the sign bit of label and re-enters buildDevice
 * with this object in place of a fresh argument.
 */
package app.rtb;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RtbResponseContinuation extends ContinuationImpl {
    public Object result;
    public String text;
    public int firstNumber;
    public int secondNumber;
    public final RtbRequestBuilder builder;
    public int label;
    public RtbResponseContinuation(RtbRequestBuilder builder, Continuation completion) {
        super(completion);
        this.builder = builder;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        label |= Integer.MIN_VALUE;
        return builder.buildDevice(null, this);
    }
}
