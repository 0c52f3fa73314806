/*
 * Lifecycle and status contract for a fullscreen renderer's controller; the renderer asks
 * isFinished to choose between finish() and skipped(), and reads isClosable.
 */
package ads.fullscreen2;

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity;

public interface FullscreenController {
    void attachActivity(FullscreenRendererActivity activity);

    void finish();

    int getProgress();

    boolean isClosable();

    boolean isFinished();

    boolean isRewarded();

    void onPause();

    void skipped();

    void start();
}
