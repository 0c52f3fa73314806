package app.threads;

/**
 * Holds the shared {@link StackTraceProvider} instance.
 */
public abstract class ProviderHolder {

  /**
   * One StackTraceProvider, created when this class is first initialized and then shared.
   */
  public static final StackTraceProvider provider = new StackTraceProvider();
}
