/*
 * Continuation for PageProvider.loadPage that keeps only the label and the resume value. Each
 * resume sets the top bit of label and calls loadPage(null, this).
 */
package app.lanvitec;

public final class ServiceCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PageProvider owner;
    public int     label;
    public Object result;

    public ServiceCallContinuation(PageProvider owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return owner.loadPage(null, this);
    }
}
