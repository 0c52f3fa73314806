/*
 * Coroutine body that builds the five injectors and runs each inject in list order. Any throwable
 * is turned into a failure result instead of stopping the loop, so later injectors still run.
 * invoke creates a fresh runner and calls its body directly on the calling thread. The body never
 * suspends and always finishes with the unit value.
 */
package app.ads.executor;

import bs.I_2;

import java.util.Iterator;

import app.graphics.E_2;
import kotlin.ResultKt;

import logging.TagLogger;

import vr.J_2;
import vr.q_2;
import vr.r_2;

public final class ThreadPoolInjectionRunner extends Dr.i_2 implements Nr.g_2 {
    public ThreadPoolInjectionRunner(int arity, Br.e_2 completion) {
        super(arity, completion);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        Cr.a_2 coroutineSuspended = Cr.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Each injector's constructor reads the shared lazy pools, so building this list creates
        // them unless something resolved them earlier.
        final Iterable<ThreadPoolInjector> injectors = (Iterable<ThreadPoolInjector>) E_2.n(new ThreadPoolInjector[]{
                new AdsExecutorInjector(),
                new InMobiExecutorInjector(),
                new MbridgeExecutorInjector(),
                new TaurusExecutorInjector(),
                new InneractiveConfigInjector(),
        });
        Iterator<ThreadPoolInjector> iterator = injectors.iterator();
        // Each injector runs on its own; a failure becomes its result and the next one still runs.
        while (iterator.hasNext()) {
            ThreadPoolInjector coroutinesInjector = iterator.next();
            // res stays the unit value unless inject throws. Catching Throwable also turns runtime
            // errors and errors beyond the declared exceptions into a failure object.
            Object res = J_2.a;
            try {
                int resultHolders = r_2.b;
                coroutinesInjector.inject();
            } catch (Throwable e) {
                int resultHolders = r_2.b;
                res = ResultKt.createFailure(e);
            }
            if (r_2.a(res) != null) {
                TagLogger logger = InjectorLog.log;
            }
            if (!(res instanceof q_2)) {
                J_2 unit = (J_2) res;
                TagLogger logger = InjectorLog.log;
            }
        }
        // The result is unit no matter how many injectors failed.
        return J_2.a;
    }
    @Override
    public final Br.e_2 create(Object value, Br.e_2 completion) {
        // The incoming value is ignored. Each call builds a new runner with arity 2, so
        // invocations share no coroutine state.
        return new ThreadPoolInjectionRunner(2, completion);
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        // Runs invokeSuspend synchronously and returns unit without waiting on any suspension.
        ThreadPoolInjectionRunner runner = (ThreadPoolInjectionRunner) this.create((I_2) p1, (Br.e_2) p2);
        J_2 unit = J_2.a;
        runner.invokeSuspend(unit);
        return unit;
    }
}
