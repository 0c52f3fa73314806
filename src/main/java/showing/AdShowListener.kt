package showing

/**
 * Told of a rendered ad's show (app.inventory.renderer.InventoryRenderer's show listener). Each event does
 * nothing unless overridden, but the close, which a shown ad always reports.
 */
fun interface AdShowListener {
    fun onShown() {}

    fun onImpression() {}

    fun onClicked() {}

    fun onInteraction() {}

    fun onCompleted() {}

    fun onShowError(message: String) {}

    fun onClosed()
}
