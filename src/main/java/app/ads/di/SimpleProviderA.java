/*
 * Each get call returns a new common.SimpleProvider.
 */
package app.ads.di;

public final class SimpleProviderA implements inject.Factory {
  @Override public Object get() {
    return new common.SimpleProvider();
  }
}
