/*
 * Stores the two live locals and the resume point of a suspended UserTracker.track call. On
 * resume, invokeSuspend saves the result and calls track again with this object, which is track's
 * only argument.
 */
package com.moloco.sdk.internal.services.usertracker;

// Suspension state of UserTracker.track
public final class UserTrackerContinuation extends Dr.c_2 {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final UserTracker this$0;

    public UserTrackerContinuation(UserTracker userTracker, Dr.c_2 continuation2) {
        super(continuation2);
        this.this$0 = userTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.track(this);
    }
}
