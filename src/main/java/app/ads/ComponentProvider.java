/*
 * Assembles an AdManager from sixteen injected providers, one for each constructor argument. The
 * constructor only stores the providers and resolves none of them. When get() runs, it queries
 * each provider once, casts the result to the type AdManager expects and passes all sixteen values
 * to a single constructor call. A provider that supplies an object of the wrong type fails with
 * ClassCastException at its cast in get(), not when this object is built.
 */
package app.ads;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.Lifecycle;

import inject.Provider2;

import javax.inject.Provider;

import banner.BannerPresenter;

import adsapi.O7Ads;

import app.ads2.LoadShowController;

import app.autonews.AutoNews;

import app.talbevio.TalbeVio;

import com.ixtenix.felis.ads.dreambubble.DreamBubble;

import com.ixtenix.felis.ads.nat.NativeAd;

import app.tracing.PerformanceTracker;

import app.remoteconfig.AnalyticsHolder;

public final class ComponentProvider implements Provider2 {
    /**
     * The fields are public and final and are set only by the constructor, so the set of sources
     * cannot change after construction.
     */
    public final Provider<?> configProvider;

    public final Provider<?> primaryRepoProvider;

    public final Provider<?> secondaryRepoProvider;

    public final Provider<?> dataSourceProvider;

    public final Provider<?> storageProvider;

    public final Provider<?> networkProvider;

    public final Provider<?> parserProvider;

    public final Provider<?> mapperProvider;

    public final Provider<?> cacheProvider;

    public final Provider<?> serializerProvider;

    public final Provider<?> loaderProvider;

    public final Provider<?> stateProvider;

    /**
     * Only activityHolder, lifecycleHolder and analyticsProvider have names that line up with what
     * get() casts them to: FragmentActivity, Lifecycle and AnalyticsHolder.
     */
    public final Provider<?> activityHolder;

    public final Provider<?> schedulerProvider;

    public final Provider<?> lifecycleHolder;

    public final Provider<?> analyticsProvider;

    /**
     * Stores the providers without calling them, so building this object has no side effects and
     * cannot fail on a missing dependency; the parameter order fixes which AdManager slot each
     * provider ends up filling.
     */
    public ComponentProvider(Provider<?> configProvider, Provider<?> primaryRepoProvider, Provider<?> secondaryRepoProvider, Provider<?> dataSourceProvider, Provider<?> storageProvider, Provider<?> networkProvider, Provider<?> parserProvider, Provider<?> mapperProvider, Provider<?> cacheProvider, Provider<?> serializerProvider, Provider<?> loaderProvider, Provider<?> stateProvider, Provider<?> activityHolder, Provider<?> schedulerProvider, Provider<?> lifecycleHolder, Provider<?> analyticsProvider) {
        this.configProvider = configProvider;
        this.primaryRepoProvider = primaryRepoProvider;
        this.secondaryRepoProvider = secondaryRepoProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.parserProvider = parserProvider;
        this.mapperProvider = mapperProvider;
        this.cacheProvider = cacheProvider;
        this.serializerProvider = serializerProvider;
        this.loaderProvider = loaderProvider;
        this.stateProvider = stateProvider;
        this.activityHolder = activityHolder;
        this.schedulerProvider = schedulerProvider;
        this.lifecycleHolder = lifecycleHolder;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Each call queries every provider again and builds a new AdManager, so a caller that needs a
     * single manager must keep the result; whether the parts are shared between managers depends
     * on the providers.
     */
    @Override
    public Object get() {
        // The providers are named by position, not by what they supply: configProvider supplies
        // the banner, the two repo providers the interstitials, and so on in AdManager's order.
        BannerPresenter banner = (BannerPresenter) this.configProvider.get();
        AdController interstitial = (AdController) this.primaryRepoProvider.get();
        AdController videoGalleryInterstitial = (AdController) this.secondaryRepoProvider.get();
        // The medium rectangle is cast to ads3.AdController, a different type from the
        // AdController used for the interstitial, rewarded and grid slots, so its provider must
        // supply that type.
        ads3.AdController mediumRectangle = (ads3.AdController) this.dataSourceProvider.get();
        AdController rewarded = (AdController) this.storageProvider.get();
        AutoNews autoNews = (AutoNews) this.networkProvider.get();
        TalbeVio talbeVio = (TalbeVio) this.parserProvider.get();
        DreamBubble dreamBubble = (DreamBubble) this.mapperProvider.get();
        // The cast uses a wildcard, so the controller's type argument is not checked here.
        LoadShowController<?> splashAd = (LoadShowController<?>) this.cacheProvider.get();
        NativeAd nativeAd = (NativeAd) this.serializerProvider.get();
        AdController ixbeNiaGrid = (AdController) this.loaderProvider.get();
        // The O7Ads value fills the inventory argument of AdManager.
        O7Ads inventory = (O7Ads) this.stateProvider.get();
        FragmentActivity activity = (FragmentActivity) this.activityHolder.get();
        PerformanceTracker performanceTracker = (PerformanceTracker) this.schedulerProvider.get();
        Lifecycle lifecycle = (Lifecycle) this.lifecycleHolder.get();
        AnalyticsHolder config = (AnalyticsHolder) this.analyticsProvider.get();
        // Argument order must match the AdManager constructor. The interstitials and the rewarded
        // ad share a type, so swapping them still compiles.
        return new AdManager(banner, interstitial, videoGalleryInterstitial, mediumRectangle, rewarded, autoNews, talbeVio, dreamBubble, splashAd, nativeAd, ixbeNiaGrid, inventory, activity, performanceTracker, lifecycle, config);
    }
}
