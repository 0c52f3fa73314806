/*
 * On each get, fetches the connectivity observer from Analytics.networkComponent(), registers it
 * with Navigation and returns it.
 */
package app.ads.di;

public final class HostDataProvider implements inject.Factory {
  @Override public Object get() {
    app.network2.ConnectivityObserver connectivityMonitor = analytics.Analytics.networkComponent().connectivityObserver;
    navigation.Navigation.register(connectivityMonitor);
    return connectivityMonitor;
  }
}
