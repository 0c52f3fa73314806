/*
 * Sends the start media event with a stored duration and volume to the captured OM media events
 * object, then logs through the owning controller. Both floats are fixed when the block is built.
 * create() copies them, the controller and the media events into each new instance, and the body
 * runs to completion without suspending.
 */
package ads.omid;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

import com.iab.omid.library.aurion11.adsession.media.MediaEvents;

public final class SignalStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final MediaEvents mediaEvents;
    /**
     * The duration and the volume below are passed unchanged to start(); this block neither checks
     * nor rescales them.
     */
    public final float duration;
    public final float volume;
    public final OmController owner;

    public SignalStartCoroutine(OmController owner, MediaEvents mediaEvents, float duration, float volume, Continuation completion)
    {
        super(2, completion);
        this.mediaEvents = mediaEvents;
        this.duration = duration;
        this.volume = volume;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new SignalStartCoroutine(owner, mediaEvents, duration, this.volume, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((SignalStartCoroutine)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result)
    {
        OmController $this = owner;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        try
        {
            // The success log comes after this call in the same try, so it is written only when
            // start() returns normally.
            mediaEvents.start(duration, volume);
            OmController.logInfo($this, "Signal start OM media event.");
        }
        catch (IllegalStateException e)
        {
            // Only IllegalStateException is caught; it is logged with its cause, and the block
            // still returns Unit. Other exception types propagate.
            OmController.logError($this, "Failed to call start().", e);
        }

        return Unit.INSTANCE;
    }
}
