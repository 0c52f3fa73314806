package tracking

/**
 * The media of the promo news pages that were clicked while the process lives (promo.PromoNewsController
 * records each click; written from that one caller, like StoreLinkTracker nothing reads them yet).
 */
object ClickTracker {
    private val urls = LinkedHashSet<String>()

    @Synchronized
    fun track(url: String?) {
        url?.let(urls::add)
    }
}
