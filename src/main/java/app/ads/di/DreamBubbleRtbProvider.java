/*
 * Casts the delegate's value to EventDispatcher, which throws on another type, and returns
 * ExtrasMaps.create over it, tagged "DreamBubbleRtb" with the flag false.
 */
package app.ads.di;

import shared.ExtrasMaps;

public final class DreamBubbleRtbProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public DreamBubbleRtbProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "DreamBubbleRtb", instance, false);
  }
}
