/*
 * Compose draw node that hands the scope only to drawBlock and never calls drawContent, so wrapped
 * content is not drawn here.
 */
package app.compose;

import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

public final class Drawer extends Modifier.Node implements DrawModifierNode {
    public Function1 drawBlock;

    @Override
    public final void draw(ContentDrawScope drawScope) {
        this.drawBlock.invoke(drawScope);
    }
}
