/*
 * Continuation state for SiriusSdk's initializeSdk. Across suspensions it keeps the application,
 * app key, adapter, placement config, the attempt and retries counters and a scope.
 */
package app.ads.sdk;

import android.app.Application;

import app.buildinfo.InstalledAppsSource;

import app.sirius.SiriusPlacementData;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitializeSdkContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final SiriusSdk owner;

    public Application application;
    public String appKey;
    public InstalledAppsSource adapter;
    public SiriusPlacementData config;
    public int attempt;
    public int retries;
    public ks.a_2 scope;


    public InitializeSdkContinuation(SiriusSdk siriusSdk, Continuation continuation) {
        super(continuation);
        this.owner = siriusSdk;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters through the static accessor with null for the four arguments and this frame,
        // after setting label's top bit.
        return SiriusSdk._access$initializeSdk(owner, null, null, null, null, this);
    }
}
