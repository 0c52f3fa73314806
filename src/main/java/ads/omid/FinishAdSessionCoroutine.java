/*
 * Tears down the owning controller's current OM ad session. If a session exists, it is finished;
 * the block then logs and clears the controller's adSession field. That field is the state shared
 * with the controller, so a second run finds null, skips finish(), and only logs.
 */
package ads.omid;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

import com.iab.omid.library.aurion11.adsession.AdSession;

public final class FinishAdSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final OmController owner;

    public FinishAdSessionCoroutine(OmController owner, Continuation completion)
    {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new FinishAdSessionCoroutine(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((FinishAdSessionCoroutine)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        OmController $this = this.owner;
        AdSession session = $this.adSession;
        // A null session means none was started or it was already finished. In that case finish()
        // is skipped, but the log and the clear below still run.
        if (session != null)
        {
            session.finish();
        }

        OmController.log($this, "Finish OM ad session.");
        // The field is cleared after finishing so that later code sees no live session and a
        // repeat call cannot finish the same session twice.
        $this.adSession = null;
        return Unit.INSTANCE;
    }
}
