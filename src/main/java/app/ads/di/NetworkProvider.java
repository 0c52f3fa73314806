/*
 * On each get, registers Analytics.environmentInfo() with Navigation and returns that same object.
 */
package app.ads.di;

public final class NetworkProvider implements inject.Factory {
  @Override public Object get() {
    environment.EnvironmentInfo deviceInfo = analytics.Analytics.environmentInfo();
    navigation.Navigation.register(deviceInfo);
    return deviceInfo;
  }
}
