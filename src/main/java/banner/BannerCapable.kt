package banner

/**
 * Marks an ad adapter that shows banners in a view, which gets a closed event and is recreated
 * with its ad unit.
 */
interface BannerCapable
