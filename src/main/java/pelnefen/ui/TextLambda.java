/*
 * Replays a TextRow call against the given Composer, using the stored value, style, text, enabled
 * flag and click callback, and ORs 1 into flags to form the changed mask.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class TextLambda implements kotlin.jvm.functions.Function2 {
    public final int value;
    public final CreateAdapterContinuation style;
    public final String text;
    public final boolean enabled;
    public final functions.Callback onClick;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        // first must be a Composer and second a non-null Integer; the int is not otherwise used.
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
        widgets.StringJoinUtils.TextRow(this.value, this.style, this.text, this.enabled, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }

    public TextLambda(int value, CreateAdapterContinuation style, String text, boolean enabled, functions.Callback onClick, int flags) {
        this.value = value;
        this.style = style;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }
}
