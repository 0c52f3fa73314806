/*
 * Dependency accessor for one slot. Each instance is bound to a ServiceLocator and a fixed index,
 * and get() returns the dependency for that index, so this one class can back thirty separate
 * injection points. Most branches call a ServiceLocator method. Others cast the locator to
 * AppComponent and read its context field or one of its providers. Every branch except the context
 * and dependency() ones passes the value to e_2.g before returning it.
 */
package app.provider.registry;

import inject.ConfigProvider;

import tasks.TaskRunner;

import purchases.PurchaseTracker;

import di.AppComponent;

import di.ServiceLocator;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.CoroutineScope;

import environment.EnvironmentInfo;

import app.buildinfo.AppInfo;

import app.tracing.SchedulerHolder;

import app.network2.ConnectivityObserver;

import tracking.TrackerSource;

import app.network6.JsonParser;

import app.remoteconfig.AnalyticsHolder;

import app.cache.ApplicationState;

import app.analytics.Analytics;

import rtb.RtbRequester;

import android.content.SharedPreferences;

import com.google.ads.interactivemedia.v3.impl.e_2;

public final class ServiceProvider implements ConfigProvider {
    /**
     * Fixed at construction and used only to pick the branch in get(); the values 0 to 28 have
     * their own cases, and any other value, including a negative one, falls to the default.
     */
    public final int index;
    /**
     * Branches that read context or the sharedPreferences, appInfo, trackerSource or rtbRequester
     * providers cast this to AppComponent, so those indices throw ClassCastException when the
     * locator is any other ServiceLocator.
     */
    public final ServiceLocator factory;

    public ServiceProvider(ServiceLocator factory, int index) {
        this.index = index;
        this.factory = factory;
    }

    /**
     * Resolves lazily: nothing is fetched until get() is called, and each call asks the locator or
     * provider again, so whether repeated calls return the same instance depends on those sources.
     */
    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                // Indices 0, 4, 17, 23 and 28 all return the AppComponent context field directly,
                // without the e_2.g call.
                return ((AppComponent) factory).context;
            case 1: {
                // Indices 1, 12 and 26 all take their value from the same sharedPreferences
                // provider.
                SharedPreferences obj = (SharedPreferences) ((AppComponent) factory).sharedPreferencesProvider.get();
                e_2.g(obj);
                return obj;
            }
            case 2: {
                // Several indices share a source: analyticsHolder at indices 2 and 15,
                // connectivityObserver at 3 and 16, environmentInfo at 7 and 13, jsonParser at 19
                // and 24, and purchaseTracker at 21, 25 and 27.
                AnalyticsHolder obj = factory.analyticsHolder();
                e_2.g(obj);
                return obj;
            }
            case 3: {
                ConnectivityObserver obj = factory.connectivityObserver();
                e_2.g(obj);
                return obj;
            }
            case 4:
                return ((AppComponent) factory).context;
            case 5: {
                CoroutineScope obj = factory.coroutineScope();
                e_2.g(obj);
                return obj;
            }
            case 6: {
                AppInfo obj = (AppInfo) ((AppComponent) factory).appInfoProvider.get();
                e_2.g(obj);
                return obj;
            }
            case 7: {
                EnvironmentInfo obj = factory.environmentInfo();
                e_2.g(obj);
                return obj;
            }
            case 8:
                // Indices 8 and 20 return dependency() as a plain Object, with no cast and no
                // e_2.g call.
                return factory.dependency();
            case 9: {
                CoroutineDispatcher obj = factory.coroutineDispatcher();
                e_2.g(obj);
                return obj;
            }
            case 10: {
                SchedulerHolder obj = factory.schedulerHolder();
                e_2.g(obj);
                return obj;
            }
            case 11: {
                TaskRunner obj = factory.taskRunner();
                e_2.g(obj);
                return obj;
            }
            case 12: {
                SharedPreferences obj = (SharedPreferences) ((AppComponent) factory).sharedPreferencesProvider.get();
                e_2.g(obj);
                return obj;
            }
            case 13: {
                EnvironmentInfo obj = factory.environmentInfo();
                e_2.g(obj);
                return obj;
            }
            case 14: {
                ApplicationState obj = factory.applicationState();
                e_2.g(obj);
                return obj;
            }
            case 15: {
                AnalyticsHolder obj = factory.analyticsHolder();
                e_2.g(obj);
                return obj;
            }
            case 16: {
                ConnectivityObserver obj = factory.connectivityObserver();
                e_2.g(obj);
                return obj;
            }
            case 17:
                return ((AppComponent) factory).context;
            case 18: {
                TrackerSource obj = (TrackerSource) ((AppComponent) factory).trackerSourceProvider.get();
                e_2.g(obj);
                return obj;
            }
            case 19: {
                JsonParser obj = factory.jsonParser();
                e_2.g(obj);
                return obj;
            }
            case 20:
                return factory.dependency();
            case 21: {
                PurchaseTracker obj = factory.purchaseTracker();
                e_2.g(obj);
                return obj;
            }
            case 22: {
                RtbRequester obj = (RtbRequester) ((AppComponent) factory).rtbRequesterProvider.get();
                e_2.g(obj);
                return obj;
            }
            case 23:
                return ((AppComponent) factory).context;
            case 24: {
                JsonParser obj = factory.jsonParser();
                e_2.g(obj);
                return obj;
            }
            case 25: {
                PurchaseTracker obj = factory.purchaseTracker();
                e_2.g(obj);
                return obj;
            }
            case 26: {
                SharedPreferences obj = (SharedPreferences) ((AppComponent) factory).sharedPreferencesProvider.get();
                e_2.g(obj);
                return obj;
            }
            case 27: {
                PurchaseTracker obj = factory.purchaseTracker();
                e_2.g(obj);
                return obj;
            }
            case 28:
                return ((AppComponent) factory).context;
            // Reached for index 29 and for any value outside 0 to 28, so a wrong index returns the
            // Analytics instance instead of raising an error.
            default: {
                Analytics obj = factory.analytics();
                e_2.g(obj);
                return obj;
            }
        }
    }
}
