/*
 * Holds the label and the resume value for PromotionRenderer.render. invokeSuspend stores the
 * incoming value, sets the sign bit of label and returns owner.render(this) unchanged.
 */
package app.lanvitec;

public final class RenderingCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final PromotionRenderer owner;
    public int       label;
    public Object result;

    public RenderingCoroutine(PromotionRenderer owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        label |= Integer.MIN_VALUE;
        Object render = owner.render(this);
        return render;
    }
}
