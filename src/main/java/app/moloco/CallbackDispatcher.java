/*
 * Packs four small callbacks into one Function1, chosen by kind at construction, and each casts
 * target to the type it needs. Kinds 0 and 1 and the default take a Throwable they ignore. They
 * set an AtomicBoolean to true, call cancel on target, or clear an AtomicReference, and return
 * Unit. Kind 2 instead wraps a q_2 message with a fresh id and the listener in a b0.h_2.
 */
package app.moloco;

import b0.q_2;

import b0.r_2;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

public final class CallbackDispatcher implements Function1 {
    public final int    kind;
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                Throwable e = (Throwable) p1;
                AtomicBoolean flag = (AtomicBoolean) target;
                // compareAndSet changes only false to true, so repeated calls leave the flag set
                // and do nothing more.
                flag.compareAndSet(false, true);
                return Unit.INSTANCE;
            case 1:
                Throwable e2 = (Throwable) p1;
                N.e_2 handle = (N.e_2) target;
                handle.cancel();
                return Unit.INSTANCE;
            case 2:
                q_2 message = (q_2) p1;
                long id;
                // Reserve the next id under the shared lock.
                synchronized (r_2.c) {
                    // Reading and incrementing r_2.e inside one lock gives each caller a distinct
                    // id; for example, with e at 5 this call takes 5 and leaves 6.
                    id = r_2.e;
                    r_2.e = r_2.e + 1L;
                }
                Function1 listener = (Function1) target;
                return new b0.h_2(id, message, listener);
            default:
                Throwable e3 = (Throwable) p1;
                AtomicReference ref = (AtomicReference) target;
                ref.set(null);
                return Unit.INSTANCE;
        }
    }
}
