/*
 * Coroutine body that snapshots the stack traces of all live threads and summarises them. create
 * stores the incoming value, which invokeSuspend treats as the CoroutineScope. After taking the
 * snapshot it checks that the scope is still active, then hands each thread entry to a MultiLambda
 * holding the tracker and a fresh map. It returns a ThreadStatistics built from the snapshot size
 * and that map.
 */
package app.threads;

import pelnefen.ui.MultiLambda;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the stack traces of all live threads into {@link ThreadStatistics}.
 */
public final class ThreadStackCollector extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object value;
  public final ThreadTracker tracker;

  public ThreadStackCollector(final ThreadTracker tracker, final Continuation completion) {
    super(2, completion);
    this.tracker = tracker;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    final ThreadStackCollector collector = new ThreadStackCollector(tracker, completion);
    // invokeSuspend reads the scope from this field, so a copy made without setting it has no
    // scope to check.
    collector.value = value;
    return collector;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((ThreadStackCollector) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    final CoroutineScope scope = (CoroutineScope) this.value;
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    Map stackTraces = Thread.getAllStackTraces();
    // Throws CancellationException if the scope was cancelled, which skips the per-thread work on
    // the snapshot just taken.
    CoroutineScopeKt.ensureActive(scope);
    LinkedHashMap threadTraces = new LinkedHashMap();
    stackTraces.forEach((new MultiLambda(5, this.tracker, threadTraces))::invoke);
    // The count is the snapshot's size, not the map's: a snapshot of 40 threads reports 40 even if
    // the lambda put fewer entries in threadTraces.
    return new ThreadStatistics(stackTraces.size(), threadTraces);
  }
}
