/*
 * Carries a suspended EventsService.sendEvents call across its suspension points. The L$ fields
 * keep the live locals, label holds the resume point, and invokeSuspend feeds the resumed result
 * back into sendEvents.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.EventInfo;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.RequestService;

// Suspension state of EventsService.sendEvents
public final class EventsServiceContinuation extends Dr.c_2 {
    public EventsService L$0;
    public RequestService L$1;
    public EventInfo L$2;
    public EventInfo L$3;
    public EventInfo L$4;
    public long L$5;
    public int label;
    public Object result;
    public final EventsService this$0;

    public EventsServiceContinuation(EventsService eventsService, Br.e_2 continuation2) {
        super(continuation2);
        this.this$0 = eventsService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, which marks this as a resumed call under the Kotlin coroutine
        // convention. The lower bits still name the resume point.
        this.label |= Integer.MIN_VALUE;
        return EventsService.sendEvents(this.this$0, 0L, null, this);
    }
}
