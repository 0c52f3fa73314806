/*
 * Holds one instance of each factory in static final fields, created when the class is
 * initialised. AdsComponent reads rootProvider, coreProvider, simpleProviderA, simpleProviderB,
 * bidProvider and adCacheProvider from here.
 */
package app.ads.di;

public abstract class Providers {
  public static final SimpleProviderB simpleProviderB = new SimpleProviderB();

  public static final AdCacheProvider adCacheProvider = new AdCacheProvider();

  public static final BidProvider bidProvider = new BidProvider();

  public static final SimpleProviderA simpleProviderA = new SimpleProviderA();

  public static final InsetsHostView coreProvider = new InsetsHostView();

  public static final AdRegistryProvider adRegistryProvider = new AdRegistryProvider();

  public static final ImmediateAdRegistryProvider immediateAdRegistryProvider = new ImmediateAdRegistryProvider();

  public static final RootProvider rootProvider = new RootProvider();
}
