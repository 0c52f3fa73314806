/*
 * Makes sure the OM SDK is active. When Omid reports it is already active, the block returns at
 * once. Otherwise it logs through the owning controller and activates the SDK with the stored
 * context. The body has no suspension points, so it runs to completion inside a single
 * invokeSuspend call.
 */
package ads.omid;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

import android.content.Context;

import com.iab.omid.library.aurion11.Omid;

public final class ActivateOmCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final OmController owner;
    public final Context context;

    public ActivateOmCoroutine(OmController owner, Context context, Continuation completion)
    {
        super(2, completion);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new ActivateOmCoroutine(owner, context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        // create builds a fresh instance that carries the same controller and context but is bound
        // to the new continuation, and invoke then starts it with Unit as the first result.
        return ((ActivateOmCoroutine)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the value delivered to this block is a failure, it is rethrown here, before any SDK
        // call is made.
        ResultKt.throwOnFailure($result);
        boolean active = Omid.isActive();
        Unit unit = Unit.INSTANCE;
        // Because of this check, launching the block again after activation only returns Unit and
        // does not call activate a second time.
        if (active)
        {
            return unit;
        }
        OmController.logInfo(owner, "Activate OM SDK.");
        Omid.activate(context);
        return unit;
    }
}
