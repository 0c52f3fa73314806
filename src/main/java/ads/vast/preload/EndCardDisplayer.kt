/*
 * Sets the controller's state to SHOWING_END_CARD when an end card is shown, otherwise to DONE
 * only if finishIfHidden is set.
 */
package ads.vast.preload

internal class EndCardDisplayer(
    private val controller: VastController,
    private val finishIfHidden: Boolean,
) {
    suspend fun run() {
        when {
            controller.showEndCardIfAvailable() -> {
                controller._state.value = VideoState.SHOWING_END_CARD
            }
            finishIfHidden -> {
                controller._state.value = VideoState.DONE
            }
        }
    }
}
