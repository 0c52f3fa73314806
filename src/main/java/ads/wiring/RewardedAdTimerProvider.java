/*
 * Supplies the single RewardedAdTimer behind ComponentGraph's cacheProvider, in the same steps as
 * RepoHolderProvider: cast the context, build the candidates, load and collect each one, reject
 * more than one, and return through CollectionUtils2.firstOrNull.
 */
package ads.wiring;

import dramerex.v_2;

import android.content.Context;

import app.adsource.AdSource;
import app.auth.ServiceProvider;
import app.rewarded.RewardedAdTimer;

import collections.CollectionUtils2;

import inject.Provider2;


import util.ListFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Loads the available {@link RewardedAdTimer} implementations and returns the only one, if any.
 */
public final class RewardedAdTimerProvider implements Provider2 {

  public final ServiceProvider contextProvider;
  public RewardedAdTimerProvider(ServiceProvider contextProvider) { this.contextProvider = contextProvider; }

  @Override
  public Object get() {
    Context context = (Context) this.contextProvider.get();
    Iterator iterator;
    try {
      iterator = Arrays.asList(new RewardedAdTimer[]{
          new RewardedAdTimer()}).iterator();
    } catch (Throwable e) {
      throw new ServiceConfigurationError(e.getMessage(), e);
    }
    final ArrayList result = ListFactory.newList(iterator, "iterator(...)");
    while (iterator.hasNext()) {
      // A RewardedAdTimer that is not an AdSource fails here with ClassCastException before load
      // is called.
      final AdSource candidate = (AdSource) iterator.next();
      candidate.load(context);
      result.add(candidate);
    }
    // The size check follows loading, so every collected timer has already been loaded when the
    // IllegalStateException naming RewardedAdTimer is thrown.
    if (result.size() > 1) {
      throw new IllegalStateException(
          v_2.C(
              "Multiple implementations available when expecting only one for: '",
              RewardedAdTimer.class.getName(),
              "'"));
    }
    return CollectionUtils2.firstOrNull(result);
  }
}
