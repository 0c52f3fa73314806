/*
 * Carries the suspended state of a next-delay calculation (a log entry, the next delay, the result
 * and a label); on resume it stores the result, sets the label's top bit and calls the calculation
 * again with itself.
 */
package ads.rtb.refresh;

import aq.LogEntry;

import kotlin.coroutines.Continuation;

public final class DelayCalculationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
	public LogEntry context;
	public long nextDelay;
	public Object result;
	public int label;

	public DelayCalculationContinuation(Continuation continuation)
	{
		super(continuation);
	}

	@Override
	public final Object invokeSuspend(Object object)
	{
		result = object;
		label |= 0x80000000;
		return RtbRefreshKt._access$calculateNextDelay(null, null, null, null, this);
	}
}
