package app.ads.di;

import shared.ExtrasMaps;

public final class TalbeVioRtbAProvider implements inject.Factory {
  public final inject.DataProvider delegate;

  public TalbeVioRtbAProvider(inject.DataProvider delegate) {
    this.delegate = delegate;
  }

  /**
   * The delegate's value is cast to EventDispatcher, which throws on another type. Tagged
   * "TalbeVioRtbA" with the flag false.
   */
  @Override public Object get() {
    valvabex.EventDispatcher instance = (valvabex.EventDispatcher) delegate.get();
    return ExtrasMaps.create(instance, "lifecycleObserver", "TalbeVioRtbA", instance, false);
  }
}
