/*
 * Suspended-state holder for ActivityIteratorBlock's invoke, keeping an activity, an orientation,
 * an iterator and an int state across suspension. On resume it records the result, sets the
 * label's top bit and calls invoke again with null arguments and itself.
 */
package app.device;

import android.app.Activity;

import java.util.Iterator;

import orientation.ActivityOrientation;

public final class ActivityIteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
	public Activity activity;
	public ActivityOrientation orientation;
	public Iterator iterator;
	public int state;
	public Object result;
	public int label;
	public final ActivityIteratorBlock block;

	public ActivityIteratorContinuation(ActivityIteratorBlock block, kotlin.coroutines.jvm.internal.ContinuationImpl continuation)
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
