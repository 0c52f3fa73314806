package app.compose;

import draw.DrawModifierNode;
import draw.DrawScope;

import modifier.ModifierNode;

import kotlin.jvm.functions.Function1;

public final class Drawer extends ModifierNode implements DrawModifierNode {
    public Function1 drawBlock;

    @Override
    public final void draw(DrawScope drawScope) {
        // Unlike DrawModifier, drawContent is not called here, so the block must call it if
        // content should appear.
        this.drawBlock.invoke(drawScope);
    }
}
