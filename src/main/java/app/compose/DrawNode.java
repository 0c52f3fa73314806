/*
 * Modifier element that draws itself into a supplied DrawScope.
 */
package app.compose;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import androidx.compose.ui.Modifier;

public interface DrawNode extends Modifier.Element {
    void draw(DrawScope drawScope);
}
