/*
 * Holds one shared OneValueProvider, created when this class first loads.
 */
package app.ads.config;

public abstract class DefaultProviders {
    public static final OneValueProvider defaultProvider = new OneValueProvider();
}
