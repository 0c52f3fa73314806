/*
 * On each get, registers Analytics.mediaCacheProvider() with Navigation and returns it;
 * AdsComponent stores this factory as clockProvider.
 */
package app.ads.di;

public final class StorageProvider implements inject.Factory {
  @Override public Object get() {
    environment.MediaCacheProvider storageInfo = analytics.Analytics.mediaCacheProvider();
    navigation.Navigation.register(storageInfo);
    return storageInfo;
  }
}
