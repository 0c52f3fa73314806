package adscreen

/** An ad screen that an end-card promo covers: its [banner] and [content] are told when the promo closes. */
class AdScreen(val content: Part, val banner: Part? = null) {
    fun interface Part {
        fun onPromoClosed()
    }
}
