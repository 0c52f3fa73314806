/*
 * Replays a Label call with the stored metadata, text and long color against the given Composer,
 * ORing 1 into flags first.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class LabelLambda implements kotlin.jvm.functions.Function2 {
    public final media.MediaFileMetadata metadata;
    public final String text;
    /**
     * Passed on as a long without any conversion.
     */
    public final long color;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        // The same mask is rebuilt on every invocation, since flags itself is never changed.
        int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
        String text = this.text;
        long color = this.color;
        widgets.StringJoinUtils.Label(this.metadata, text, color, composer, changed);
        return Unit.INSTANCE;
    }

    public LabelLambda(media.MediaFileMetadata metadata, String text, long color, int flags) {
        this.metadata = metadata;
        this.text = text;
        this.color = color;
        this.flags = flags;
    }
}
