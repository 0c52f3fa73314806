package app.overlay

/** A creative that shows the floating button panel over its video. */
interface CreativeView {
    val videoNavigation: FloatingButtonPanel
}
