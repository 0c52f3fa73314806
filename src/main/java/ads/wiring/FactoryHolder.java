package ads.wiring;

/**
 * Holds the shared {@link AdsModuleProvider} instance.
 */
public abstract class FactoryHolder {

  /**
   * One AdsModuleProvider, created when this class is first initialized and then shared.
   */
  public static final AdsModuleProvider factory = new AdsModuleProvider();
}
