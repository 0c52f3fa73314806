/*
 * Continuation for HubPromoManager.hasHubAdUnit. invokeSuspend saves the resume value, sets the
 * top bit of label and returns the result of hasHubAdUnit(this).
 */
package app.lanvitec;

public final class OwnerCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final HubPromoManager owner;
    public int       label;
    public Object result;

    public OwnerCoroutine(HubPromoManager owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return owner.hasHubAdUnit(this);
    }
}
