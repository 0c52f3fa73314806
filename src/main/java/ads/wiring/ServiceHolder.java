package ads.wiring;

/**
 * Holds the shared {@link PrivateConstructorHolder} instance.
 */
public abstract class ServiceHolder {

  /**
   * Created once when the class initializes, with a null argument; every reader shares this one
   * instance.
   */
  public static final PrivateConstructorHolder defaults = new PrivateConstructorHolder(null);
}
