package app.di2;

import app.analytics.Analytics;

public final class ServiceProvider implements Bn.c_2 {

  public final Bn.a_2 first;
  public final Bn.a_2 second;

  public ServiceProvider(Bn.a_2 first, Bn.a_2 second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public Object get() {
    final Bn.a_2 provider = this.first;
    final Bn.a_2 provider2 = this.second;
    // Each call returns a new PreferencesUidProvider. first is handed to Bn.b_2.a unresolved,
    // while second is resolved immediately.
    return new PreferencesUidProvider(Bn.b_2.a(provider), (Analytics) provider2.get());
  }
}
