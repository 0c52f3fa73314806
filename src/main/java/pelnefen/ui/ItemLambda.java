/*
 * Replays an Item call with the stored index and style against the Composer it is given, setting
 * bit 0 of flags through updateChangedFlags before the call.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class ItemLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final CreateAdapterContinuation style;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
        widgets.StringJoinUtils.Item(this.index, this.style, composer, changed);
        return Unit.INSTANCE;
    }

    public ItemLambda(int index, CreateAdapterContinuation style, int flags) {
        this.index = index;
        this.style = style;
        this.flags = flags;
    }
}
