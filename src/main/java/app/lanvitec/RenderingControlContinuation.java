/*
 * Resumes PromotionRenderer's rendering-control lookup. Each resume stores the value, flags label
 * with Integer.MIN_VALUE and calls the static _access$getRenderingControl with the owner and this
 * continuation.
 */
package app.lanvitec;

public final class RenderingControlContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PromotionRenderer owner;
    public int     label;
    public Object result;

    public RenderingControlContinuation(PromotionRenderer owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        return PromotionRenderer._access$getRenderingControl(owner, this);
    }
}
