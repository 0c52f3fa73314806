package pe

/** A fixed screen area in the display's natural coordinates: landscape ones when [landscape], else portrait. */
data class SafeArea(val left: Int, val top: Int, val right: Int, val bottom: Int, val landscape: Boolean)
