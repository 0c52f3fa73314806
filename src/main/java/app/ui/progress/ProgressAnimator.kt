package app.ui.progress

import app.ui.state.FloatStateHolder

/** Holds the progress (0 to 1) that a progress bar shows. */
class ProgressAnimator {
    val progressState = FloatStateHolder(0f)
}
