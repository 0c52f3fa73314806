/*
 * Replays one of two composable calls with stored arguments, chosen by tag, which each constructor
 * fixes. Tag 0 comes from the constructor taking an int first and calls ContentField. Tag 1 comes
 * from the constructor taking a Callback first and calls RenderToggleItem. The Object fields are
 * shared by both and hold different types per tag, and invoke casts them back to the types its
 * constructor accepted.
 */
package pelnefen.ui;

import render.AdRenderer;

import app.common.AppUtils;
import app.graphics.ModifierSpec;

import kotlin.Unit;

public final class ContentFieldLambda implements kotlin.jvm.functions.Function2 {
    public final int tag;
    public final int value;
    /**
     * Typed Object because each slot carries a different type per tag. For example, secondary is a
     * Callback for tag 0 and a ColorSet for tag 1.
     */
    public final Object item;
    public final Object adapter;
    public final Object text;
    public final boolean enabled;
    public final Object content;
    public final functions.Callback onClick;
    public final Object secondary;
    public final Object extra;
    public final Object function;
    public final int flags;
    @Override
    public final Object invoke(Object first, Object second) {
        int tag = this.tag;
        compose.Composer composer = (compose.Composer) first;
        ((Integer) second).getClass();
        switch (tag) {
            case 0: {
                // Tag 0 builds the changed mask from flags with bit 0 set and passes value as
                // ContentField's first argument.
                int changed = compose.ComposerUtil.updateChangedFlags(this.flags | 1);
                functions.Callback style = (functions.Callback) this.extra;
                functions.ActivityResultLauncher style2 = (functions.ActivityResultLauncher) this.function;
                widgets.StringJoinUtils.ContentField(value, (Integer) item, (CreateAdapterContinuation) adapter, (String) text, this.enabled, (kotlin.jvm.functions.Function2) content, onClick, (functions.Callback) this.secondary, style, style2, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                // Tag 1 builds the changed mask from value, not flags, and passes flags unchanged
                // as the final int, so the two ints must stay in these roles.
                int changed = compose.ComposerUtil.updateChangedFlags(this.value | 1);
                components.ColorSet colors = (components.ColorSet) this.secondary;
                layout.PaddingValues style3 = (layout.PaddingValues) this.function;
                int i = this.flags;
                AppUtils.RenderToggleItem(onClick, (media.MediaFileMetadata) item, this.enabled, (components.ClickHandler) adapter, (ModifierSpec) text, (slots.ContentSlot) content, colors, (AdRenderer) this.extra, style3, composer, changed, i);
                return Unit.INSTANCE;
            }
        }
    }

    public ContentFieldLambda(int value, Integer item, CreateAdapterContinuation adapter, String text, boolean enabled, kotlin.jvm.functions.Function2 content, functions.Callback onClick, functions.Callback secondary, functions.Callback extra, functions.ActivityResultLauncher function, int flags) {
        this.tag = 0;
        this.value = value;
        this.item = item;
        this.adapter = adapter;
        this.text = text;
        this.enabled = enabled;
        this.content = content;
        this.onClick = onClick;
        this.secondary = secondary;
        this.extra = extra;
        this.function = function;
        this.flags = flags;
    }
    /**
     * Takes value and flags last, in that order. In invoke, value becomes the source of the
     * changed mask for this tag.
     */
    public ContentFieldLambda(functions.Callback onClick, media.MediaFileMetadata item, boolean enabled, components.ClickHandler adapter, ModifierSpec text, slots.ContentSlot content, components.ColorSet secondary, AdRenderer extra, layout.PaddingValues function, int value, int flags) {
        this.tag = 1;
        this.onClick = onClick;
        this.item = item;
        this.enabled = enabled;
        this.adapter = adapter;
        this.text = text;
        this.content = content;
        this.secondary = secondary;
        this.extra = extra;
        this.function = function;
        this.value = value;
        this.flags = flags;
    }
}
