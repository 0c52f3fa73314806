/*
 * Keeps a TimerRecorder and its MetricEvent across the suspension of InitService.trackInit.
 * invokeSuspend records the resumed result and re-enters trackInit with this continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.MetricEvent;
import com.moloco.sdk.acm.recorder.TimerRecorder;

// Suspension state of InitService.trackInit
public final class InitTrackerContinuation extends Dr.c_2 {
    public TimerRecorder L$0;
    public MetricEvent L$1;
    public int label;
    public Object result;
    public final InitService this$0;

    public InitTrackerContinuation(InitService initService, Dr.c_2 continuation2) {
        super(continuation2);
        this.this$0 = initService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.trackInit(null, null, this);
    }
}
