package listeners

/**
 * The listener that the promo news controller hands to each of its loaders ([kind] 5): a loader reaches
 * the controller ([target]) through it.
 */
class PromoListener(val target: Any, val kind: Int)
