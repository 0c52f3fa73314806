/*
 * Casts the delegate's value to EventDispatcher, which throws on another type, and returns
 * ExtrasMaps.create over it, tagged "DefaultInterstitial" with the flag false.
 */
package app.ads.di;

import shared.ExtrasMaps;

public final class DefaultInterstitialProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public DefaultInterstitialProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "DefaultInterstitial", instance, false);
  }
}
