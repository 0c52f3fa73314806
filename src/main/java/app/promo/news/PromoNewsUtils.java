package app.promo.news;

/**
 * Abstract holder for static helpers, never instantiated directly.
 */
public abstract class PromoNewsUtils {

    public static void setPromoNewsEnabled(PromoNewsBridge promoNewsBridge, boolean isEnabled) {
    }
}
