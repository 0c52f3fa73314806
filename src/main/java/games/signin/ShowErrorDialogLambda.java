/*
 * A suspend block that shows the Google Play Services error dialog for a user-recoverable error
 * code. It captures the GoogleApiAvailability, the Activity and the code at construction, and
 * create copies those captures into a new instance bound to a given completion. When run, it
 * rethrows any failure it was resumed with and then asks for the dialog. It shows the dialog and
 * returns Unit, or returns null when no dialog is available. It never suspends.
 */
package games.signin;

import kotlinx.coroutines.CoroutineScope;

import android.app.Activity;
import android.app.Dialog;

import kotlin.Unit;

import com.google.android.gms.common.GoogleApiAvailability;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ShowErrorDialogLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GoogleApiAvailability $this_runCatching;
    public final int $userRecoverableErrorCode;
    public final Activity $wrapper;

    /**
     * The 2 passed to super is the block's arity, matching the scope and completion arguments that
     * invoke receives.
     */
    public ShowErrorDialogLambda(GoogleApiAvailability googleApiAvailability, Activity activity, int errorCode, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = googleApiAvailability;
        this.$wrapper = activity;
        this.$userRecoverableErrorCode = errorCode;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke runs a fresh copy bound to the given completion, so this instance can be
        // launched more than once.
        return ((ShowErrorDialogLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored, because the block reads only its three captured fields.
        return new ShowErrorDialogLambda(this.$this_runCatching, this.$wrapper, this.$userRecoverableErrorCode, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the block was resumed with a failed Result, this throws before any dialog is
        // requested.
        ResultKt.throwOnFailure(result);
        // 1002 is the request code passed back to the activity
        Dialog errorDialog = this.$this_runCatching.getErrorDialog(this.$wrapper, this.$userRecoverableErrorCode, 1002);
        Unit outcome;
        if (errorDialog != null) {
            // Dialog.show must run on the main thread, so callers must launch this block there.
            errorDialog.show();
            outcome = Unit.INSTANCE;
        } else {
            // A null return tells the caller that no dialog was shown, which is different from the
            // Unit returned on success.
            outcome = null;
        }
        return outcome;
    }
}
