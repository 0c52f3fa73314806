package promo

/** A promo's frame on the screen, by its edges in pixels, and whether it is shown. */
data class Frame(val left: Int, val top: Int, val right: Int, val bottom: Int, val enabled: Boolean)
