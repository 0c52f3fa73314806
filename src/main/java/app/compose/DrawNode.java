package app.compose;

import draw.DrawScope;

import modifier.ModifierElement;

public interface DrawNode extends ModifierElement {
    /**
     * The only method, given the scope to draw into.
     */
    void draw(DrawScope drawScope);
}
