/*
 * Resolves one dependency per instance: the id fixed at construction picks a branch in get(). Each
 * branch pulls its value from AppDependencies, either through an accessor method or, after a cast
 * to CoreComponentImpl, through a nested provider's get(). Most branches pass the value through
 * Preconditions.checkNotNullFromProvides, which throws NullPointerException on null, before
 * returning it. Many ids duplicate one another, so instances with different ids can yield the same
 * kind of object.
 */
package app.auth;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import device.time.DeviceTime;

import di.AppDependencies;
import di.CoreComponentImpl;

import environment.EnvironmentProvider;

import inject.Provider;

import networking.NetworkService;

import rtb.RtbRequester;

public final class ServiceProvider implements Provider {
    /**
     * Branch selector for get(). Any int is accepted, and values outside 0 to 28 fall to the
     * default branch.
     */
    public final int id;
    /**
     * Source of every returned value. Branches that cast it need a CoreComponentImpl.
     */
    public final AppDependencies dependencies;

    public ServiceProvider(AppDependencies appDependencies, int id) {
        this.id = id;
        this.dependencies = appDependencies;
    }

    // Supplies the dependency selected by id; provided values are checked for null.
    @Override
    public final Object get() {
        // Several ids resolve to the same source: 0, 4, 17, 23 and 26 return the context, while
        // 1, 12 and the default read the app storage. Every call asks the dependencies
        // again; this class caches nothing.
        switch (this.id) {
            case 0:
                // Branches that read fields cast dependencies to CoreComponentImpl, so any other
                // implementation throws ClassCastException here. The context is returned without
                // a null check.
                return ((CoreComponentImpl) this.dependencies).getContext();
            // The null check runs before the cast, so a null value throws NullPointerException,
            // while a non-SharedPreferences value throws ClassCastException.
            case 1:
                Object storage = ((CoreComponentImpl) this.dependencies).getAppStorageProvider().get();
                Preconditions.checkNotNullFromProvides(storage);
                return (SharedPreferences) storage;
            // Ids 2 and 15 both return adConfig().
            case 2: {
                Object adConfig = this.dependencies.adConfig();
                Preconditions.checkNotNullFromProvides(adConfig);
                return adConfig;
            }
            // Ids 3 and 16 both return connectivityObserver().
            case 3: {
                Object connectivityObserver = this.dependencies.connectivityObserver();
                Preconditions.checkNotNullFromProvides(connectivityObserver);
                return connectivityObserver;
            }
            case 4:
                return ((CoreComponentImpl) this.dependencies).getContext();
            // Ids 5 and 18 both return coroutineScope().
            case 5: {
                Object coroutineScope = this.dependencies.coroutineScope();
                Preconditions.checkNotNullFromProvides(coroutineScope);
                return coroutineScope;
            }
            // Asks the component's environment provider for a value on every call, then checks it
            // for null and casts it to EnvironmentProvider.
            case 6:
                Object environmentProvider = ((CoreComponentImpl) this.dependencies).getEnvironmentProviderProvider().get();
                Preconditions.checkNotNullFromProvides(environmentProvider);
                return (EnvironmentProvider) environmentProvider;
            // Ids 7 and 13 both return environmentInfo().
            case 7: {
                Object environmentInfo = this.dependencies.environmentInfo();
                Preconditions.checkNotNullFromProvides(environmentInfo);
                return environmentInfo;
            }
            // Returns newInstance() directly, without the null check that most other branches
            // apply.
            case 8:
                return this.dependencies.newInstance();
            // Only id 9 returns coroutineDispatcher().
            case 9: {
                Object coroutineDispatcher = this.dependencies.coroutineDispatcher();
                Preconditions.checkNotNullFromProvides(coroutineDispatcher);
                return coroutineDispatcher;
            }
            // Ids 10 and 28 both return loadingConfig().
            case 10: {
                Object loadingConfig = this.dependencies.loadingConfig();
                Preconditions.checkNotNullFromProvides(loadingConfig);
                return loadingConfig;
            }
            // Only id 11 returns sessionHolder().
            case 11: {
                Object sessionHolder = this.dependencies.sessionHolder();
                Preconditions.checkNotNullFromProvides(sessionHolder);
                return sessionHolder;
            }
            case 12:
                Object appStorage = ((CoreComponentImpl) this.dependencies).getAppStorageProvider().get();
                Preconditions.checkNotNullFromProvides(appStorage);
                return (SharedPreferences) appStorage;
            case 13: {
                Object environmentInfo = this.dependencies.environmentInfo();
                Preconditions.checkNotNullFromProvides(environmentInfo);
                return environmentInfo;
            }
            // Only id 14 returns applicationState().
            case 14: {
                Object applicationState = this.dependencies.applicationState();
                Preconditions.checkNotNullFromProvides(applicationState);
                return applicationState;
            }
            case 15: {
                Object adConfig = this.dependencies.adConfig();
                Preconditions.checkNotNullFromProvides(adConfig);
                return adConfig;
            }
            case 16: {
                Object connectivityObserver = this.dependencies.connectivityObserver();
                Preconditions.checkNotNullFromProvides(connectivityObserver);
                return connectivityObserver;
            }
            case 17:
                return ((CoreComponentImpl) this.dependencies).getContext();
            case 18: {
                Object coroutineScope = this.dependencies.coroutineScope();
                Preconditions.checkNotNullFromProvides(coroutineScope);
                return coroutineScope;
            }
            // Reads device time through the component's nested provider, then checks it for null
            // and casts it to DeviceTime.
            case 19:
                Object deviceTime = ((CoreComponentImpl) this.dependencies).getDeviceTimeProvider().get();
                Preconditions.checkNotNullFromProvides(deviceTime);
                return (DeviceTime) deviceTime;
            // Ids 20 and 24 both return jsonParser().
            case 20: {
                Object jsonParser = this.dependencies.jsonParser();
                Preconditions.checkNotNullFromProvides(jsonParser);
                return jsonParser;
            }
            // Ids 21 and 25 both return httpClient().
            case 21: {
                Object httpClient = this.dependencies.httpClient();
                Preconditions.checkNotNullFromProvides(httpClient);
                return httpClient;
            }
            // Goes through the component's RTB requester provider, with a null check and then a
            // cast to RtbRequester.
            case 22:
                Object rtbRequester = ((CoreComponentImpl) this.dependencies).getRtbRequesterProvider().get();
                Preconditions.checkNotNullFromProvides(rtbRequester);
                return (RtbRequester) rtbRequester;
            case 23:
                return ((CoreComponentImpl) this.dependencies).getContext();
            case 24: {
                Object jsonParser = this.dependencies.jsonParser();
                Preconditions.checkNotNullFromProvides(jsonParser);
                return jsonParser;
            }
            case 25: {
                Object httpClient = this.dependencies.httpClient();
                Preconditions.checkNotNullFromProvides(httpClient);
                return httpClient;
            }
            case 26:
                return ((CoreComponentImpl) this.dependencies).getContext();
            // Goes through the component's network service provider, with a null check and then a
            // cast to NetworkService.
            case 27:
                Object networkService = ((CoreComponentImpl) this.dependencies).getNetworkServiceProvider().get();
                Preconditions.checkNotNullFromProvides(networkService);
                return (NetworkService) networkService;
            case 28: {
                Object loadingConfig = this.dependencies.loadingConfig();
                Preconditions.checkNotNullFromProvides(loadingConfig);
                return loadingConfig;
            }
            // Also handles unknown ids such as -1 or 29, with the same behaviour as ids 1 and 12.
            default:
                Object fallbackStorage = ((CoreComponentImpl) this.dependencies).getAppStorageProvider().get();
                Preconditions.checkNotNullFromProvides(fallbackStorage);
                return (SharedPreferences) fallbackStorage;
        }
    }
}
