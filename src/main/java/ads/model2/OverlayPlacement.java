/*
 * Six placements: three along the top edge, three along the bottom.
 */
package ads.model2;

public enum OverlayPlacement {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
