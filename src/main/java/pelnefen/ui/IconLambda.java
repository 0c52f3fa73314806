/*
 * Stores the arguments of an ArrowButton call and replays them with the Composer passed to invoke,
 * ORing 1 into flags for the changed mask.
 */
package pelnefen.ui;

import kotlin.Unit;

public final class IconLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final int count;
    public final IconStyle iconStyle;
    public final boolean enabled;
    public final functions.Callback icon;
    public final functions.Callback content;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        // The cast fails if first is not a Composer. second must be a non-null Integer, but its
        // value is unused.
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
        IconStyle iconStyle = this.iconStyle;
        functions.Callback icon = this.icon;
        functions.Callback content = this.content;
        PelneFenSliderKt.ArrowButton(this.index, this.count, iconStyle, this.enabled, icon, content, composer, changed);
        return Unit.INSTANCE;
    }

    /**
     * Every argument is kept as passed; bit 0 is added to flags only in invoke.
     */
    public IconLambda(int index, int count, IconStyle iconStyle, boolean enabled, functions.Callback icon, functions.Callback content, int flags) {
        this.index = index;
        this.count = count;
        this.iconStyle = iconStyle;
        this.enabled = enabled;
        this.icon = icon;
        this.content = content;
        this.flags = flags;
    }
}
