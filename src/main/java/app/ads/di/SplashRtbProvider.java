/*
 * Casts the delegate's value to EventDispatcher, which throws on another type, and returns
 * ExtrasMaps.create over it, tagged "SplashRtb" with the flag false.
 */
package app.ads.di;

import shared.ExtrasMaps;

public final class SplashRtbProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public SplashRtbProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "SplashRtb", instance, false);
  }
}
