/*
 * Keeps a full PelneFenContent argument list so the call can be replayed against whichever
 * Composer invokes it, returning Unit each time.
 */
package pelnefen.ui;

import kotlin.Unit;

/**
 * Calls PelneFenContent with every stored argument in constructor order. invoke sets bit 0 on flags
 * to build the changed mask.
 */
public final class ButtonLambda implements kotlin.jvm.functions.Function2 {
    public final media.MediaFileMetadata metadata;
    public final int value;
    /**
     * Kept boxed and passed on without unboxing, so a null here reaches PelneFenContent unchanged.
     */
    public final Integer number;
    public final CreateAdapterContinuation style;
    public final functions.Callback onClick;
    public final functions.Callback secondary;
    public final functions.Callback onLongClick;
    public final kotlin.jvm.functions.Function2 content;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        // first must be a Composer and second a non-null Integer, or the cast and getClass throw;
        // the int itself is ignored.
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
        functions.Callback onLongClick = this.onLongClick;
        kotlin.jvm.functions.Function2 content = this.content;
        PelneFenSliderKt.PelneFenContent(this.metadata, this.value, this.number, this.style, this.onClick, this.secondary, onLongClick, content, composer, changed);
        return Unit.INSTANCE;
    }

    /**
     * flags is stored as given and bit 0 is added only inside invoke, so repeated invocations send
     * the same mask.
     */
    public ButtonLambda(media.MediaFileMetadata metadata, int value, Integer number, CreateAdapterContinuation style, functions.Callback onClick, functions.Callback secondary, functions.Callback onLongClick, kotlin.jvm.functions.Function2 content, int flags) {
        this.metadata = metadata;
        this.value = value;
        this.number = number;
        this.style = style;
        this.onClick = onClick;
        this.secondary = secondary;
        this.onLongClick = onLongClick;
        this.content = content;
        this.flags = flags;
    }
}
