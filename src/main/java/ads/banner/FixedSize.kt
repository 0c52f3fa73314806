package ads.banner

/** Specifies a fixed width and height in dp for the banner ad size.  */
data class Fixed(val widthDp: Int, val heightDp: Int)
