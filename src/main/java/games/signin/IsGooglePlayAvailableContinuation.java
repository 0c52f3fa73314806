/*
 * Holds the paused state of the Play Services availability check in GamesSignInService. When
 * resumed, invokeSuspend stores the value in result, sets the sign bit of label, and re-enters the
 * check through its access$ bridge with a null argument and this object.
 */
package games.signin;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsGooglePlayAvailableContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final GamesSignInService this$0;

    public IsGooglePlayAvailableContinuation(GamesSignInService gamesSignInService, Continuation continuation) {
        super(continuation);
        this.this$0 = gamesSignInService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GamesSignInService.access$isGooglePlayServicesAvailable(this.this$0, null, this);
    }
}
