/*
 * On each get, takes hostInfo from Analytics.networkComponent(), registers it with Navigation and
 * returns it.
 */
package app.ads.di;

public final class HostInfoProvider implements inject.Factory {
  @Override public Object get() {
    networking.NetworkService hostInfo = analytics.Analytics.networkComponent().hostInfo;
    navigation.Navigation.register(hostInfo);
    return hostInfo;
  }
}
