/*
 * Builds, once per activity, the providers that the ad components are created from, and keeps them
 * in public final fields. The constructor turns the app-level owner into ServiceProvider
 * instances, each with a different integer argument. It wraps the activity and the lifecycle in
 * ActivityHolder scopes. It then builds each factory from providers assigned before it and stores
 * the DependencyFactory.cached result. The class has no methods besides the constructor, so
 * callers only read the fields. ComponentProvider and FullScreenAdsProvider come last because they
 * draw on most of the other fields.
 */
package ads.wiring;

import app.ads.ComponentProvider;
import app.fetch.FetcherFactory;
import app.fetch.TokenSourceFactory;
import app.ixbenia.BuilderFactory;
import app.interstitial.RepositoryFactory;
import app.parser.ParserFactory;
import app.auth.ServiceProvider;
import app.session.SessionFactory;
import app.timer.TimerFactory;
import app.token.TokenFactory;

import ads3.MrecPresenterProvider;

import banner.PresenterFactory;

import di.AppDependencies;

import inject.ActivityHolder;
import inject.ConfigProvider;
import inject.DependencyFactory;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

/**
 * Wires the providers of the ad components for one activity.
 */
public final class ComponentGraph {
  /**
   * Source of every ServiceProvider built in the constructor, each created from this owner and its
   * own integer argument.
   */
  public final AppDependencies owner;
  public final ConfigProvider activityProvider;
  public final ConfigProvider adapterProvider;
  public final ServiceProvider appContextProvider;
  public final ActivityHolder fragmentScope;
  public final ServiceProvider contextProvider;
  public final ConfigProvider rulesProvider;
  public final ServiceProvider schedulerProvider;
  public final ServiceProvider clockProvider;
  public final ServiceProvider storageProvider;
  public final ActivityHolder lifecycleScope;
  public final ServiceProvider handlerProvider;
  public final ServiceProvider networkProvider;
  public final ServiceProvider settingsProvider;
  public final ConfigProvider controllerProvider;
  public final ConfigProvider tokenProvider;
  public final ConfigProvider fetcherProvider;
  public final ConfigProvider timerProvider;
  public final Lifecycle lifecycleOwner;
  public final ConfigProvider reportProvider;
  public final ConfigProvider cacheProvider;
  public final ConfigProvider parserProvider;
  public final ConfigProvider sessionFactory;
  public final ConfigProvider builderProvider;
  public final ConfigProvider presenterProvider;
  public final ConfigProvider repositoryProvider;
  public final ConfigProvider viewModelProvider;

  /**
   * The blocks are ordered by dependency: each factory receives only providers already assigned
   * above it, so a block cannot move ahead of the assignments it reads.
   */
  public ComponentGraph(
      final AppDependencies owner, final FragmentActivity activity, final Lifecycle lifecycleOwner) {
    this.owner = owner;
    this.lifecycleOwner = lifecycleOwner;
    {
      // FactoryHolder.factory is a static field, so every ComponentGraph passes this one
      // AdsModuleProvider instance to its own DependencyFactory.cached call.
      final AdsModuleProvider factory = FactoryHolder.factory;
      this.rulesProvider = DependencyFactory.cached(factory);
    }
    this.contextProvider = new ServiceProvider(owner, 5);
    this.handlerProvider = new ServiceProvider(owner, 9);
    // ComponentProvider receives this holder directly, and FragmentActivityProvider reads the
    // activity through it.
    this.fragmentScope = ActivityHolder.of(activity);
    {
      final FragmentActivityProvider factory =
          new FragmentActivityProvider(this.fragmentScope);
      this.activityProvider = DependencyFactory.cached(factory);
    }
    // Kept as a local rather than a field because only PresenterFactory uses it; serviceProvider,
    // tokenSourceProvider and dataProvider below are likewise each fed to a single factory.
    final ServiceProvider sessionProvider = new ServiceProvider(owner, 7);
    {
      final PresenterFactory factory =
          new PresenterFactory(
              this.contextProvider,
              this.handlerProvider,
              this.rulesProvider,
              this.activityProvider,
              sessionProvider);
      this.presenterProvider = DependencyFactory.cached(factory);
    }
    // Shared by RepoHolderProvider and RewardedAdTimerProvider, whose get methods cast its value
    // to Context before loading their implementation.
    this.appContextProvider = new ServiceProvider(owner, 4);
    {
      final RepoHolderProvider factory = new RepoHolderProvider(this.appContextProvider);
      // adapterProvider is backed by RepoHolderProvider, whose get loads an InterstitialAdPolicy
      // with that context and rejects more than one result.
      this.adapterProvider = DependencyFactory.cached(factory);
    }
    this.clockProvider = new ServiceProvider(owner, 2);
    this.schedulerProvider = new ServiceProvider(owner, 6);
    this.storageProvider = new ServiceProvider(owner, 8);
    this.lifecycleScope = ActivityHolder.of(lifecycleOwner);
    this.settingsProvider = new ServiceProvider(owner, 11);
    this.networkProvider = new ServiceProvider(owner, 3);
    {
      // RepositoryFactory, SessionFactory, ParserFactory and BuilderFactory take the same ten
      // providers in the same order. FetcherFactory takes that same list with tokenSourceProvider
      // in front.
      final RepositoryFactory factory =
          new RepositoryFactory(
              this.activityProvider,
              this.clockProvider,
              this.schedulerProvider,
              this.contextProvider,
              this.storageProvider,
              this.handlerProvider,
              this.lifecycleScope,
              this.settingsProvider,
              this.networkProvider,
              this.rulesProvider);
      this.repositoryProvider = DependencyFactory.cached(factory);
    }
    {
      // MrecPresenterProvider and TimerFactory get the same four providers (storage, handler,
      // rules, activity) in that order; TokenFactory gets three of them, without handler.
      final MrecPresenterProvider factory =
          new MrecPresenterProvider(
              this.storageProvider,
              this.handlerProvider,
              this.rulesProvider,
              this.activityProvider);
      this.reportProvider = DependencyFactory.cached(factory);
    }
    {
      final RewardedAdTimerProvider factory =
          new RewardedAdTimerProvider(this.appContextProvider);
      // cacheProvider is backed by RewardedAdTimerProvider, which loads one RewardedAdTimer with
      // the context from appContextProvider.
      this.cacheProvider = DependencyFactory.cached(factory);
    }
    // Reaches a factory only through tokenSourceProvider, which makes FetcherFactory the one
    // factory here with that extra input.
    final ServiceProvider serviceProvider = new ServiceProvider(owner, 12);
    final ConfigProvider tokenSourceProvider =
        DependencyFactory.cached(new TokenSourceFactory(serviceProvider));
    {
      final FetcherFactory factory =
          new FetcherFactory(
              tokenSourceProvider,
              this.activityProvider,
              this.clockProvider,
              this.schedulerProvider,
              this.contextProvider,
              this.storageProvider,
              this.handlerProvider,
              this.lifecycleScope,
              this.settingsProvider,
              this.networkProvider,
              this.rulesProvider);
      this.fetcherProvider = DependencyFactory.cached(factory);
    }
    {
      final SessionFactory factory =
          new SessionFactory(
              this.activityProvider,
              this.clockProvider,
              this.schedulerProvider,
              this.contextProvider,
              this.storageProvider,
              this.handlerProvider,
              this.lifecycleScope,
              this.settingsProvider,
              this.networkProvider,
              this.rulesProvider);
      this.sessionFactory = DependencyFactory.cached(factory);
    }
    {
      final TokenFactory factory =
          new TokenFactory(
              this.storageProvider,
              this.rulesProvider,
              this.activityProvider);
      this.tokenProvider = DependencyFactory.cached(factory);
    }
    {
      final ParserFactory factory =
          new ParserFactory(
              this.activityProvider,
              this.clockProvider,
              this.schedulerProvider,
              this.contextProvider,
              this.storageProvider,
              this.handlerProvider,
              this.lifecycleScope,
              this.settingsProvider,
              this.networkProvider,
              this.rulesProvider);
      this.parserProvider = DependencyFactory.cached(factory);
    }
    {
      final TimerFactory factory =
          new TimerFactory(
              this.storageProvider,
              this.handlerProvider,
              this.rulesProvider,
              this.activityProvider);
      this.timerProvider = DependencyFactory.cached(factory);
    }
    {
      final BuilderFactory factory =
          new BuilderFactory(
              this.activityProvider,
              this.clockProvider,
              this.schedulerProvider,
              this.contextProvider,
              this.storageProvider,
              this.handlerProvider,
              this.lifecycleScope,
              this.settingsProvider,
              this.networkProvider,
              this.rulesProvider);
      this.builderProvider = DependencyFactory.cached(factory);
    }
    // Used only by ComponentProvider, where it sits between fragmentScope and lifecycleScope in
    // the argument list.
    final ServiceProvider dataProvider = new ServiceProvider(owner, 10);
    {
      // Takes eleven factory-backed fields plus rulesProvider, both ActivityHolder scopes,
      // dataProvider and clockProvider (sixteen arguments), so it must be built after all of them.
      final ComponentProvider factory =
          new ComponentProvider(
              this.presenterProvider,
              this.adapterProvider,
              this.repositoryProvider,
              this.reportProvider,
              this.cacheProvider,
              this.fetcherProvider,
              this.sessionFactory,
              this.tokenProvider,
              this.parserProvider,
              this.timerProvider,
              this.builderProvider,
              this.rulesProvider,
              this.fragmentScope,
              dataProvider,
              this.lifecycleScope,
              this.clockProvider);
      this.controllerProvider = DependencyFactory.cached(factory);
    }
    {
      // Takes eight ConfigProvider fields and no ServiceProvider or ActivityHolder value, so it
      // depends only on the factory blocks above.
      final FullScreenAdsProvider factory =
          new FullScreenAdsProvider(
              this.adapterProvider,
              this.repositoryProvider,
              this.cacheProvider,
              this.rulesProvider,
              this.fetcherProvider,
              this.sessionFactory,
              this.parserProvider,
              this.builderProvider);
      this.viewModelProvider = DependencyFactory.cached(factory);
    }
  }
}
