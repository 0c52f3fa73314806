package billing

/**
 * A verified price; PurchasePriceImpl carries price and currencyId.
 */
interface PurchasePrice
