/*
 * Runs one pass of bid-signal collection as a coroutine body that never suspends: it reads the Job
 * stored in the shared AtomicReference and does nothing unless that Job exists and is active.
 * Otherwise it asks the collector's adapter to collect bid signals for the given context and
 * request parameters. The adapter gets a callback built around the same reference. If the adapter
 * throws, the error is logged under the collector's sdkId and not rethrown, and the reference is
 * answered with an empty map.
 */
package app.mediation.headerbidding;

import dramerex.v_2;

import android.content.Context;

import app.logging2.ApiEndpoints;
import app.tree.TreeRegistry;
import kotlin.ResultKt;

import ads.mediation.AdapterParameters;

import collections.EmptyMap;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CollectBidSignalsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BidSignalsCollector $collector;
    public final Context $context;
    /**
     * Shared with the callback and the error path, so every outcome of this run is reported
     * through this one reference.
     */
    public final AtomicReference $signalsRef;
    public final AdapterParameters $requestParams;

    public CollectBidSignalsAction(AtomicReference atomicReference, BidSignalsCollector bidSignalsCollector, Context context, AdapterParameters adapterParameters, Continuation continuation) {
        super(2, continuation);
        this.$signalsRef = atomicReference;
        this.$collector = bidSignalsCollector;
        this.$context = context;
        this.$requestParams = adapterParameters;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the four captured values into a fresh instance bound to the given continuation,
        // so each run has its own continuation.
        return new CollectBidSignalsAction(this.$signalsRef, this.$collector, this.$context, this.$requestParams, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The value of invokeSuspend is discarded, so invoke always returns Unit, whether
        // collection ran or was skipped.
        CollectBidSignalsAction action = (CollectBidSignalsAction) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BidSignalsCollector collector = this.$collector;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming value carries a failure, before any collection work starts.
        ResultKt.throwOnFailure(obj);
        AtomicReference atomicReference = this.$signalsRef;
        // A null value means no request is pending, and that is treated the same as a finished
        // Job.
        Job job = (Job) atomicReference.get();
        // Only collect while the pending signals request is still active.
        if (job == null || !job.isActive()) {
            return Unit.INSTANCE;
        }
        try {
            collector.adapter.collectBidSignals(this.$context, this.$requestParams, new androidx.lifecycle.b_2(atomicReference));
            return Unit.INSTANCE;
        } catch (Throwable th) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-hb").e(th, v_2.n(collector.sdkId, " collectBidSignals threw"));
            // Hands the reference and an empty map to the collector's answer helper, so a throwing
            // adapter still leads to an answer, just an empty one.
            BidSignalsCollector._access$requestSignals$lambda$5$answer(atomicReference, EmptyMap.INSTANCE);
            return Unit.INSTANCE;
        }
    }
}
