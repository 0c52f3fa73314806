package app.di2;

import app.analytics.Analytics;

public final class ServiceProvider implements di.Provider2 {

  public final javax.inject.Provider first;
  public final javax.inject.Provider second;

  public ServiceProvider(javax.inject.Provider first, javax.inject.Provider second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public Object get() {
    // Each call returns a new PreferencesUidProvider. first is handed to DoubleCheck.lazy unresolved,
    // while second is resolved immediately.
    return new PreferencesUidProvider(dagger.internal.DoubleCheck.lazy(this.first), (Analytics) this.second.get());
  }
}
