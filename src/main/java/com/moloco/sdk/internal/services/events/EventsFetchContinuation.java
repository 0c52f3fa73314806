/*
 * Holds the saved state of a suspended EventsService.fetchEvents call. invokeSuspend records the
 * incoming result and calls fetchEvents again with this object as the continuation, so that call
 * picks up where it stopped.
 */
package com.moloco.sdk.internal.services.events;

// Suspension state of EventsService.fetchEvents
public final class EventsFetchContinuation extends Dr.c_2 {
    public String L$0;
    public int label;
    public Object result;
    public final EventsService this$0;

    public EventsFetchContinuation(EventsService eventsService, Br.e_2 continuation2) {
        super(continuation2);
        this.this$0 = eventsService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchEvents(0L, null, null, this);
    }
}
