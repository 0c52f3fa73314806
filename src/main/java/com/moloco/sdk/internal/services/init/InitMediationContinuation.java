/*
 * Keeps the state of a suspended InitService.initMediation call. The service, a string, the
 * MediationInfo and a CountRecorder live in the L$ fields across suspension. invokeSuspend stores
 * the result and re-enters initMediation with this object.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.CountRecorder;
import com.moloco.sdk.publisher.MediationInfo;

// Suspension state of InitService.initMediation
public final class InitMediationContinuation extends Dr.c_2 {
    public InitService L$0;
    public String L$1;
    public MediationInfo L$2;
    public CountRecorder L$3;
    public int label;
    public Object result;
    public final InitService this$0;

    public InitMediationContinuation(InitService initService, Br.e_2 continuation2) {
        super(continuation2);
        this.this$0 = initService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return InitService.initMediation(this.this$0, null, null, null, this);
    }
}
