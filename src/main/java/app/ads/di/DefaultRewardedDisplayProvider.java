/*
 * Casts the delegate's value to EventDispatcher and tags it "DefaultRewardedDisplay" with the flag
 * true, the only placement provider here passing true.
 */
package app.ads.di;

import shared.ExtrasMaps;

public final class DefaultRewardedDisplayProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public DefaultRewardedDisplayProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "DefaultRewardedDisplay", instance, true);
  }
}
