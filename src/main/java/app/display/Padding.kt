package app.display

/** Space in pixels that the display keeps from each edge, such as a camera cutout. */
data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)
