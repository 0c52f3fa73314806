package app.compose;

import draw.DrawModifierNode;
import draw.DrawScope;

import modifier.ModifierNode;

import kotlin.jvm.functions.Function1;

public final class DrawModifier extends ModifierNode implements DrawModifierNode {
    /**
     * This must be set before draw runs. A null block throws before any content is drawn.
     */
    public Function1 drawBlock;

    // runs the block first, then draws the content
    @Override
    public final void draw(DrawScope drawScope) {
        this.drawBlock.invoke(drawScope);
        drawScope.drawContent();
    }
}
