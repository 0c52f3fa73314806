/*
 * Contract for drawing a list of subtitle cues with a caption style, text size, edge color and
 * bottom offset in pixels.
 */
package app.player2;

import androidx.media3.ui.CaptionStyleCompat;

import java.util.List;

public interface CueRenderer {
    void render(List cues, CaptionStyleCompat style, float textSizePx, int edgeColor, float bottomEdgePx);
}
