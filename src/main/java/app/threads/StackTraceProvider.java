package app.threads;

import inject.Provider2;

/**
 * Hands out the {@link StackTraceMatcher}.
 */
public final class StackTraceProvider implements Provider2 {
  
  /**
   * The matcher keeps no state, so every call returns the one instance.
   */
  @Override
  public Object get() { return StackTraceMatcher.INSTANCE; }
}
