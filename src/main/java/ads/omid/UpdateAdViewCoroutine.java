/*
 * Points an existing OM ad session at a main ad view and replaces the session's friendly
 * obstructions with the entries of a map. The block logs, removes every registered obstruction,
 * registers the view, and then adds the map's entries one by one. A failing entry is logged and
 * the loop carries on with the next. Unlike the signal blocks, this one returns the session itself
 * rather than Unit.
 */
package ads.omid;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import app.result.Result;
import kotlin.Unit;

import android.view.View;

import com.iab.omid.library.aurion11.adsession.AdSession;
import com.iab.omid.library.aurion11.adsession.FriendlyObstructionPurpose;

import java.util.Map;
import java.util.Set;

public final class UpdateAdViewCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final OmController owner;
    public final AdSession adSession;
    public final View adView;
    /**
     * Keys are cast to View and values to FriendlyObstructionPurpose inside the loop's try, so an
     * entry of the wrong type is logged as a failed obstruction and does not stop the loop.
     */
    public final Map obstructions;

    public UpdateAdViewCoroutine(OmController owner, AdSession adSession, View adView, Map obstructions, Continuation completion)
    {
        super(2, completion);
        this.owner = owner;
        this.adSession = adSession;
        this.adView = adView;
        this.obstructions = obstructions;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new UpdateAdViewCoroutine(owner, adSession, adView, obstructions, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((UpdateAdViewCoroutine)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        OmController $this = owner;
        OmController.logInfo($this, "Update main ad view.");
        AdSession session = adSession;
        // Removing first makes the session's obstructions after this call exactly the map's
        // entries, with none left over from an earlier update. These two calls are outside any
        // try, so an exception thrown here ends the block.
        session.removeAllFriendlyObstructions();
        session.registerAdView(adView);

        for (Map.Entry entry : (Set<Map.Entry>)obstructions.entrySet())
        {
            Object outcome;
            try
            {
                // The third argument is passed as null for every entry.
                session.addFriendlyObstruction((View)entry.getKey(), (FriendlyObstructionPurpose)entry.getValue(), null);
                outcome = Unit.INSTANCE;
            }
            catch (Throwable e)
            {
                // Any Throwable, including a cast failure, is wrapped as a failure value instead
                // of breaking out of the loop, so one bad entry does not keep the remaining
                // entries from being added.
                outcome = ResultKt.createFailure(e);
            }

            // This yields null when outcome is Unit (the success case); otherwise it yields the
            // caught throwable, which is then logged with the controller.
            Throwable error = Result.exceptionOrNull(outcome);
            if (error != null)
            {
                OmController.logError($this, "Failed to add friendly obstruction.", error);
            }
        }

        return session;
    }
}
