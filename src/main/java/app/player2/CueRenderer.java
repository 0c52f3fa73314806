package app.player2;

import java.util.List;

public interface CueRenderer {
    /**
     * Renders one batch of cues with the given style and measurements.
     */
    void render(List cues, CaptionStyle style, float textSizePx, int edgeColor, float bottomEdgePx);
}
