/*
 * Holds the arguments of one ArrangedRow call so it can be run again with a fresh Composer. invoke
 * ORs 1 into flags through updateChangedFlags and then replays the call.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class ArrangeLambda implements kotlin.jvm.functions.Function2 {
    public final int arrangeTag;
    public final AwaitBidContinuation style;
    public final boolean enabled;
    public final media.MediaFileMetadata metadata;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        int arrangeTag = this.arrangeTag;
        // first must be a Composer. second must be a non-null Integer, which is unboxed and
        // otherwise unused.
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).intValue();
        // Both tag values run the same call, so arrangeTag does not change the outcome.
        switch (arrangeTag) {
            case 0:
                int changed2 = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
                widgets.StringJoinUtils.ArrangedRow(this.style, this.enabled, this.metadata, composer, changed2);
                return Unit.INSTANCE;
            default:
                int changed3 = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
                widgets.StringJoinUtils.ArrangedRow(this.style, this.enabled, this.metadata, composer, changed3);
                return Unit.INSTANCE;
        }
    }
    public ArrangeLambda(AwaitBidContinuation style, boolean enabled, media.MediaFileMetadata metadata, int flags, int tag) {
        this.arrangeTag = tag;
        this.style = style;
        this.enabled = enabled;
        this.metadata = metadata;
        this.flags = flags;
    }
}
