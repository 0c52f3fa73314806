package app.promo.news;

import com.ixtenix.engine.inventory.InventoryBinding;

/**
 * Gives the binding an app-side type that provider casts can target, with the toggles that the
 * promo news controller sets on the legacy manager.
 */
public interface PromoNewsBridge extends InventoryBinding.PromoNewsBinding {

    /** When false, news button image updates and impression reports are ignored. */
    boolean getEnabled();

    void setEnabled(boolean enabled);

    /** Whether a news button image is ready and its impression not yet reported. */
    boolean getTalbeVioReady();

    void setTalbeVioReady(boolean ready);
}
