/*
 * Replays a SwitchRow call against the Composer given to invoke, using the stored metadata, style,
 * checked state and change callback, with bit 0 ORed into flags.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class SwitchLambda implements kotlin.jvm.functions.Function2 {
    public final media.MediaFileMetadata metadata;
    public final CreateAdapterContinuation style;
    /**
     * Captured at construction and final, so showing a different state needs a new instance.
     */
    public final boolean checked;
    public final functions.Callback onCheckedChange;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        // first must be a Composer and second a non-null Integer; the int is ignored.
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
        boolean checked = this.checked;
        functions.Callback onCheckedChange = this.onCheckedChange;
        widgets.StringJoinUtils.SwitchRow(this.metadata, this.style, checked, onCheckedChange, composer, changed);
        return Unit.INSTANCE;
    }

    public SwitchLambda(media.MediaFileMetadata metadata, CreateAdapterContinuation style, boolean checked, functions.Callback onCheckedChange, int flags) {
        this.metadata = metadata;
        this.style = style;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.flags = flags;
    }
}
