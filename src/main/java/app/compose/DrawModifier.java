/*
 * Compose draw node that paints with drawBlock beneath the wrapped content; drawBlock must be
 * assigned before the first draw, because it is invoked without a null check.
 */
package app.compose;

import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

public final class DrawModifier extends Modifier.Node implements DrawModifierNode {
    public Function1 drawBlock;

    // runs the block first, then draws the content
    @Override
    public final void draw(ContentDrawScope drawScope) {
        this.drawBlock.invoke(drawScope);
        drawScope.drawContent();
    }
}
