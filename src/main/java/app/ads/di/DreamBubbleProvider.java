/*
 * Casts the delegate's value to EventDispatcher, which throws on another type, and returns
 * ExtrasMaps.create over it, tagged "DreamBubble" with the flag false.
 */
package app.ads.di;

import shared.ExtrasMaps;

public final class DreamBubbleProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public DreamBubbleProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "DreamBubble", instance, false);
  }
}
