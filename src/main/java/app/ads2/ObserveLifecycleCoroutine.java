/*
 * Coroutine body that, once started, registers its PromoAdContext with that context's own
 * lifecycleObserver and then finishes. create makes a fresh instance bound to the same owner for
 * each new completion, and invoke starts that instance at once with Unit.
 */
package app.ads2;

import Fq.J_2;

import G3.a_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ObserveLifecycleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final PromoAdContext owner;

	public ObserveLifecycleCoroutine(PromoAdContext owner, Continuation continuation) {
		super(2, continuation);
		this.owner = owner;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ObserveLifecycleCoroutine(this.owner, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		// scope must be a J_2, or the cast throws ClassCastException.
		ObserveLifecycleCoroutine observeLifecycleCoroutine = (ObserveLifecycleCoroutine) create((J_2) scope, (Continuation) completion);
		Unit unit = Unit.INSTANCE;
		// The body has no suspension point, so invoke returns Unit rather than passing on the
		// body's result.
		observeLifecycleCoroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		a_2.X(obj);
		PromoAdContext promoAdContext = this.owner;
		promoAdContext.lifecycleObserver.observe(promoAdContext);
		return Unit.INSTANCE;
	}
}
