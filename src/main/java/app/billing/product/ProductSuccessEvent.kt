package app.billing.product

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * Was missing from the tree: tells a purchase listener that a product's purchase went through,
 * with its purchase data.
 */
class ProductSuccessEvent(val product: InAppProductDetails, val request: ProductRequest)
