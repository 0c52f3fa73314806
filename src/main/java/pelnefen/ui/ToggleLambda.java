/*
 * Replays one of two composables with stored arguments, picked by toggleTag, which each
 * constructor fixes: tag 0 calls Toggle and tag 1 calls CustomSlider. style, typeface and extra
 * are Object fields that hold different types per tag. invoke casts them back, so their types must
 * match the constructor that set the tag.
 */
package pelnefen.ui;

import app.dispatch2.SliderKt;

import kotlin.Unit;

public final class ToggleLambda implements kotlin.jvm.functions.Function2 {
    public final int toggleTag;
    public final int index;
    public final int count;
    /**
     * Holds an Integer for tag 0 and a MediaFileMetadata for tag 1.
     */
    public final Object style;
    /**
     * Holds a CreateAdapterContinuation for tag 0 and a ranges.ConfigState for tag 1.
     */
    public final Object typeface;
    public final kotlin.jvm.functions.Function2 content;
    public final functions.Callback leading;
    public final functions.Callback trailing;
    public final int flags;
    /**
     * Holds a Callback for tag 0 and an AwaitBidContinuation for tag 1.
     */
    public final Object extra;
    @Override
    public final Object invoke(Object first, Object second) {
        switch (toggleTag) {
            case 0: {
                compose.Composer composer = (compose.Composer) first;
                ((Integer) second).getClass();
                // Both tags build the changed mask the same way, from flags with bit 0 set.
                int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
                functions.Callback trailing = this.trailing;
                functions.Callback extra = (functions.Callback) this.extra;
                widgets.StringJoinUtils.Toggle(this.index, this.count, (Integer) this.style, (CreateAdapterContinuation) this.typeface, this.content, this.leading, trailing, extra, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                compose.Composer composer2 = (compose.Composer) first;
                ((Integer) second).getClass();
                int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
                ranges.ConfigState state = (ranges.ConfigState) this.typeface;
                AwaitBidContinuation colors = (AwaitBidContinuation) this.extra;
                // For the slider, leading and trailing fill the two Callback slots that follow
                // content.
                functions.Callback content2 = this.leading;
                functions.Callback endOptions = this.trailing;
                SliderKt.CustomSlider((media.MediaFileMetadata) this.style, this.index, state, this.count, colors, this.content, content2, endOptions, composer2, changed);
                return Unit.INSTANCE;
            }
        }

    }
    public ToggleLambda(int index, int count, Integer style, CreateAdapterContinuation typeface, kotlin.jvm.functions.Function2 content, functions.Callback leading, functions.Callback trailing, functions.Callback extra, int flags) {
        this.toggleTag = 0;
        this.index = index;
        this.count = count;
        this.style = style;
        this.typeface = typeface;
        this.content = content;
        this.leading = leading;
        this.trailing = trailing;
        this.extra = extra;
        this.flags = flags;
    }
    /**
     * Takes style first and typeface third, matching the order of CustomSlider's arguments.
     */
    public ToggleLambda(media.MediaFileMetadata style, int index, ranges.ConfigState typeface, int count, AwaitBidContinuation extra, kotlin.jvm.functions.Function2 content, functions.Callback leading, functions.Callback trailing, int flags) {
        this.toggleTag = 1;
        this.style = style;
        this.index = index;
        this.typeface = typeface;
        this.count = count;
        this.extra = extra;
        this.content = content;
        this.leading = leading;
        this.trailing = trailing;
        this.flags = flags;
    }
}
