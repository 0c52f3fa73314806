/*
 * Each get call returns a new AdPolicyFactory.
 */
package app.ads.di;

public final class SimpleProviderB implements inject.Factory {
  @Override public Object get() {
    return new app.ads4.AdPolicyFactory();
  }
}
