/*
 * Reports a volume change on the captured OM media events object, using a volume fixed when the
 * block is built, and logs the outcome through the owning controller. create() copies the
 * controller, media events and volume into each new instance. The body runs straight through
 * without suspending.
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

public final class SignalVolumeChangeCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final MediaEvents mediaEvents;
    /**
     * This value is handed to volumeChange() exactly as stored, with no range check in this block.
     */
    public final float volume;
    public final OmController owner;

    public SignalVolumeChangeCoroutine(OmController owner, MediaEvents mediaEvents, float volume, Continuation completion)
    {
        super(2, completion);
        this.mediaEvents = mediaEvents;
        this.volume = volume;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new SignalVolumeChangeCoroutine(owner, mediaEvents, this.volume, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((SignalVolumeChangeCoroutine)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result)
    {
        OmController $this = this.owner;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        try
        {
            // The success message is written after this call inside the try, so it appears only
            // when volumeChange() returns normally.
            mediaEvents.volumeChange(volume);
            OmController.logInfo($this, "Signal volume change OM media event.");
        }
        catch (IllegalStateException e)
        {
            // IllegalStateException is logged with its cause and absorbed, and the block returns
            // Unit. Any other exception type is not caught and propagates.
            OmController.logError($this, "Failed to call volumeChange().", e);
        }

        return Unit.INSTANCE;
    }
}
