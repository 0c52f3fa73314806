package app.foldable

/** Fold state of the screen that FoldScreenController reports and OrientationController follows. */
enum class FoldState {
    FOLDED,
    UNFOLDED
}
