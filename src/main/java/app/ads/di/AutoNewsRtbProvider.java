/*
 * Casts the delegate's value to EventDispatcher, which throws on another type, then returns
 * ExtrasMaps.create over it tagged "AutoNewsRtb" with the flag false.
 */
package app.ads.di;

import shared.ExtrasMaps;

public final class AutoNewsRtbProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public AutoNewsRtbProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "AutoNewsRtb", instance, false);
  }
}
