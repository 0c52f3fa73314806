/*
 * Saves the state of a suspended InitStorage.store call, holding a timer, a metric event, and the
 * storage and event settings across suspension. It resumes store by passing itself back in place
 * of the null arguments.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.MetricEvent;
import com.moloco.sdk.acm.recorder.TimerRecorder;
import com.moloco.sdk.internal.services.EventSettings;
import com.moloco.sdk.internal.services.StorageSettings;

// Suspension state of InitStorage.store
public final class InitStorageContinuation extends Dr.c_2 {
    public InitStorage L$0;
    public Object L$1;
    public Object L$2;
    public TimerRecorder L$3;
    public MetricEvent L$4;
    public StorageSettings L$5;
    public EventSettings L$6;
    public int label;
    public Object result;
    public final InitStorage this$0;

    public InitStorageContinuation(InitStorage initStorage, Dr.c_2 continuation2) {
        super(continuation2);
        this.this$0 = initStorage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so the lower bits of label still select where store resumes.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.store(null, null, null, this);
    }
}
