package ui

/**
 * Redraws [view] for its layout-bounds setting: kind 2 after the setting was re-read and changed,
 * kind 3 re-reads it first and redraws only on a change.
 */
class HostViewTask(private val view: ComposeHostView, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) {
            val show = ComposeHostView.readLayoutBoundsSetting()
            if (show == view.showLayoutBounds) return
            view.showLayoutBounds = show
        }
        view.invalidate()
    }
}
