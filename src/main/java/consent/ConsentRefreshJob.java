/*
 * A coroutine body that passes a captured ConsentInfo to the owning ConsentManager's compliance
 * object and finishes with Unit. It runs to completion without suspending, and create copies both
 * captured references into each new instance.
 */
package consent;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.Objects;

import kotlin.ResultKt;

import privacy.ConsentInfo;

import kotlin.Unit;

public final class ConsentRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConsentInfo $consentInfo;
    public final ConsentManager owner;

    public ConsentRefreshJob(ConsentInfo consentInfo, ConsentManager consentManager, Continuation continuation) {
        super(2, continuation);
        this.$consentInfo = consentInfo;
        this.owner = consentManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConsentRefreshJob(this.$consentInfo, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy at once with Unit as the resume value.
        return ((ConsentRefreshJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the update is applied.
        ResultKt.throwOnFailure(obj);
        ConsentInfo consentInfo = this.$consentInfo;
        Objects.toString(consentInfo);
        // The update receives the same ConsentInfo captured at construction; nothing here checks
        // it, so a null is passed through as is.
        this.owner.compliance.update(consentInfo);
        return Unit.INSTANCE;
    }
}
