/*
 * On each get, registers Analytics.adsConfig() with Navigation and returns it.
 */
package app.ads.di;

public final class SettingsProvider implements inject.Factory {
  @Override public Object get() {
    config.AdsConfig2 sdkConfig = analytics.Analytics.adsConfig();
    navigation.Navigation.register(sdkConfig);
    return sdkConfig;
  }
}
