/*
 * Keeps the suspended state of ActivityBlock's invoke, an activity and an orientation plus the
 * result and a label. Resuming stores the result, sets the label's top bit and calls invoke again
 * with itself.
 */
package app.device;

import android.app.Activity;

import orientation.ActivityOrientation;

public final class ActivityContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
	public Activity activity;
	public ActivityOrientation orientation;
	public Object result;
	public int label;
	public final ActivityBlock block;

	public ActivityContinuation(ActivityBlock block, kotlin.coroutines.jvm.internal.ContinuationImpl continuation)
	{
		super(continuation);
		this.block = block;
	}

	@Override
	public final Object invokeSuspend(Object object)
	{
		result = object;
		label |= 0x80000000;
		return block.invoke(null, null, this);
	}
}
