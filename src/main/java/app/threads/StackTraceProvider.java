package app.threads;

import inject.Provider2;

/**
 * Creates a new {@link StackTraceMatcher} on each call.
 */
public final class StackTraceProvider implements Provider2 {
  
  /**
   * Not cached: every call returns a distinct matcher.
   */
  @Override
  public Object get() { return new StackTraceMatcher(); }
}
