package app.promo.news;

import com.ixtenix.engine.inventory.InventoryBinding;

/**
 * Adds no members. It gives the binding an app-side type that provider casts can target.
 */
public interface PromoNewsBridge extends InventoryBinding.PromoNewsBinding {
}
