/*
 * ConfigProvider whose get returns one value from an AppComponent, chosen by kind. Kinds 0 and 4
 * return analytics, 1 and 5 the application, 2 the component dependency and 3 the coroutine
 * dispatcher. Any other kind returns the environment info. Accessor results are each passed to the
 * same static helper before they are returned.
 */
package app.provider4;

import app.analytics.Analytics;

import environment.EnvironmentInfo;

import kotlinx.coroutines.CoroutineDispatcher;

import deps.ComponentDependency;

import di.AppComponent;
import di.AppComponentImpl;

import inject.ConfigProvider;

public final class ValueSupplier implements ConfigProvider {
    public final int kind;
    public final AppComponent source;

    public ValueSupplier(AppComponent source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // inject.ConfigProvider
    public final Object get() {
        switch (this.kind) {
            case 0:
                Analytics analytics = this.source.analytics();
                com.google.ads.interactivemedia.v3.impl.e_2.g(analytics);
                return analytics;
            case 1:
                // Reads the field directly, so kinds 1 and 5 need the source to be an
                // AppComponentImpl or the cast throws.
                return ((AppComponentImpl) this.source).application;
            case 2:
                ComponentDependency dependency = this.source.componentDependency();
                com.google.ads.interactivemedia.v3.impl.e_2.g(dependency);
                return dependency;
            case 3:
                CoroutineDispatcher dispatcher = this.source.coroutineDispatcher();
                com.google.ads.interactivemedia.v3.impl.e_2.g(dispatcher);
                return dispatcher;
            case 4:
                Analytics secondAnalytics = this.source.analytics();
                com.google.ads.interactivemedia.v3.impl.e_2.g(secondAnalytics);
                return secondAnalytics;
            case 5:
                return ((AppComponentImpl) this.source).application;
            default:
                EnvironmentInfo environmentInfo = this.source.environmentInfo();
                com.google.ads.interactivemedia.v3.impl.e_2.g(environmentInfo);
                return environmentInfo;
        }
    }
}
