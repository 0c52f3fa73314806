/*
 * Builds the ad object graph for one FragmentActivity. The constructor wraps the activity in an
 * ActivityHolder and builds activity-bound helpers and several PrefsProvider instances from the
 * shared CoreComponentImpl. It passes these into factories, and DependencyFactory.create turns
 * them into the banner, MREC, manager and interstitial providers. The steps must keep their order:
 * the interstitial factory takes managerProvider and the shared factory field, so both are
 * assigned before it is built.
 */
package app.ads7;

import inject.ActivityHolder;
import inject.ConfigProvider;
import inject.DependencyFactory;
import ads5.ActivityFactory;
import ads5.DefaultFactory;
import ads5.HelperFactory;
import ads5.LookupFactory;
import androidx.fragment.app.FragmentActivity;
import di.CoreComponent;
import di.CoreComponentImpl;
import app.player.ManagerFactory;
import app.player.PlayerProvider;
import ads5.BannerAdController;
import ads5.InterstitialAdManager;
import ads5.MrecAdController;
import prefs2.PrefsProvider;

public final class AdsComponent implements InstanceHolder {

    public final CoreComponent config;

    public final CoreComponentImpl settings;

    public final ActivityHolder activity;

    public final javax.inject.Provider<InterstitialAdManager> interstitialProvider;

    public final javax.inject.Provider<?> managerProvider;

    public final javax.inject.Provider<BannerAdController> bannerProvider;

    public final javax.inject.Provider<MrecAdController> mrecProvider;

    public final PrefsProvider factory;

    public AdsComponent(
            Object platform,
            CoreComponentImpl settings,
            CoreComponent config,
            FragmentActivity activity) {
        this.settings = settings;
        this.config = config;
        // The same ActivityHolder goes to ActivityModule, ActivityLookup, ActivityScope and
        // ActivityBinder, so every activity-bound helper here works on one wrapped activity.
        this.activity = ActivityHolder.create(activity);

        ActivityModule activityModule = new ActivityModule(this.activity);
        bannerProvider = DependencyFactory.create(new ActivityFactory(activityModule));

        ActivityLookup activityLookup = new ActivityLookup(this.activity);
        this.mrecProvider = DependencyFactory.create(new LookupFactory(activityLookup));

        PrefsProvider factory23 = new PrefsProvider(settings, 23);

        PrefsProvider factory26 = new PrefsProvider(settings, 26);
        VideoServiceProvider videoServiceProvider =
                new VideoServiceProvider(platform, factory26);
        // factory26 feeds both VideoServiceProvider and AdManagerProvider, and each of them casts
        // what it yields to Retrofit, so this PrefsProvider has to produce a Retrofit. Both
        // constructors accept platform but do not store it.
        AdManagerProvider adManagerProvider = new AdManagerProvider(platform, factory26);

        PrefsProvider factory19 = new PrefsProvider(settings, 19);
        PrefsProvider factory20 = new PrefsProvider(settings, 20);

        PrefsProvider factory24 = new PrefsProvider(settings, 24);
        PlayerProvider playerProvider = new PlayerProvider(factory24);

        DefaultFactory defaultFactory = new DefaultFactory();

        PrefsProvider factory22 = new PrefsProvider(settings, 22);

        // Kept in a field because both managerProvider and interstitialProvider take it.
        this.factory = new PrefsProvider(settings, 21);
        // ManagerFactory takes its arguments by position, and several share the PrefsProvider
        // type. Swapping two of them still compiles, so keep each numbered PrefsProvider in its
        // own slot when editing this call.
        managerProvider = DependencyFactory.create(new ManagerFactory(factory23,
                videoServiceProvider, adManagerProvider, factory19, factory20,
                playerProvider, defaultFactory, factory22, factory));

        PrefsProvider factory25 = new PrefsProvider(settings, 25);
        ActivityScope activityScope = new ActivityScope(this.activity);
        ActivityBinder activityBinder = new ActivityBinder(this.activity);
        PrefsProvider factory18 = new PrefsProvider(settings, 18);
        // managerProvider must already exist here because it is an input to the interstitial.
        interstitialProvider = DependencyFactory.create(new HelperFactory(factory25, activityScope, activityBinder,
                managerProvider, factory, factory18));
    }

}
