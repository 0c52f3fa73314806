/*
 * Holds the paused state of GamesSignInService.signIn, including the Activity in L$0. When
 * resumed, invokeSuspend stores the value in result, sets the sign bit of label, and re-enters
 * signIn with a null argument and this object, where the saved state lives.
 */
package games.signin;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GooglePlayCheckContinuation extends ContinuationImpl {
    public Activity L$0;
    public int label;
    public Object result;
    public final GamesSignInService this$0;

    public GooglePlayCheckContinuation(GamesSignInService gamesSignInService, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = gamesSignInService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.signIn(null, this);
    }
}
