/*
 * Builds a PromoNewsManager on each get call from seven inputs: four come from the providers given
 * to the constructor and three from the static ActivityProviders. The activity and the engine
 * binding are read straight from their holders' fields rather than through get, while the other
 * inputs are fetched on each call. Each value is cast to the type the manager's constructor takes,
 * so a provider holding another type fails here with a ClassCastException.
 */
package app.promo.news;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;
import app.config.AdConfig2;
import app.engine.bridge.EngineListener;
import app.ui.activity.ActivityProviders;
import app.viewmodel.ApplicationState;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.promo.PromoNewsManager;

import inject.ContextHolder;
import inject.DataProvider;
import inject.Factory;

import kotlinx.coroutines.CoroutineScope;

public final class PromoNewsManagerFactory implements Factory {
    public final ContextHolder activityProvider;
    public final DataProvider consentProvider;
    public final ContextHolder engineBindingProvider;
    public final DataProvider adsProvider;

    public PromoNewsManagerFactory(ContextHolder activityProvider, DataProvider provider, ContextHolder bindingProvider, DataProvider adsProvider) {
        this.activityProvider = activityProvider;
        // The constructor's second argument lands here, and its value is used as the
        // EngineListener.
        this.consentProvider = provider;
        this.engineBindingProvider = bindingProvider;
        this.adsProvider = adsProvider;
    }

    @Override
    public Object get() {
        FragmentActivity activity = (FragmentActivity) (activityProvider).value;
        EngineListener manager = (EngineListener) consentProvider.get();
        EngineBinding newsBinding = (EngineBinding) engineBindingProvider.context;
        AdConfig2 adConfig = (AdConfig2) ActivityProviders.configProvider.get();
        AdManager appService = (AdManager) adsProvider.get();
        CoroutineScope scope = (CoroutineScope) ActivityProviders.scopeProvider.get();
        ApplicationState state = (ApplicationState) ActivityProviders.applicationStateProvider.get();

        return new PromoNewsManager(activity, manager, newsBinding, adConfig, appService, scope, state);
    }

}
