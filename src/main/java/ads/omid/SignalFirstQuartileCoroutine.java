/*
 * Sends the first-quartile media event to the captured OM media events object and reports the
 * result through the owning controller's log. create() pairs the same controller and media events
 * with each new continuation, and invoke runs the body straight through without suspending.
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

public final class SignalFirstQuartileCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final MediaEvents mediaEvents;
    public final OmController owner;

    public SignalFirstQuartileCoroutine(OmController owner, MediaEvents mediaEvents, Continuation completion)
    {
        super(2, completion);
        this.mediaEvents = mediaEvents;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new SignalFirstQuartileCoroutine(owner, mediaEvents, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((SignalFirstQuartileCoroutine)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result)
    {
        OmController $this = this.owner;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        try
        {
            // Success is logged only when firstQuartile() returns, because the log line follows it
            // inside the try.
            mediaEvents.firstQuartile();
            OmController.logInfo($this, "Signal first quartile OM media event.");
        }
        catch (IllegalStateException e)
        {
            // IllegalStateException is logged and absorbed, and Unit is still returned. Any other
            // exception type leaves invokeSuspend unhandled.
            OmController.logError($this, "Failed to call firstQuartile().", e);
        }

        return Unit.INSTANCE;
    }
}
