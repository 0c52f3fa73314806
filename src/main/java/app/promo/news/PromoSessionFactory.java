/*
 * Builds a PromoNewsController on each get call from nine inputs: five come from the constructor's
 * providers and four from the static ActivityProviders. Values are fetched in the order shown and
 * cast to the controller's parameter types. Any provider yielding another type therefore fails
 * with a ClassCastException before the controller exists. Only the activity is read from a holder
 * field; every other input comes from a get call.
 */
package app.promo.news;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;
import app.config.AdConfig2;
import app.engine.bridge.EngineListener;
import app.network.Network2;
import app.promo.settings.PromoSettings;
import app.ui.activity.ActivityProviders;
import app.ui.activity.ServiceProvider;
import app.promotion.LoadingDialog;

import inject.ContextHolder;
import inject.DataProvider;
import inject.Factory;

import kotlinx.coroutines.CoroutineScope;

public final class PromoSessionFactory implements Factory {
    public final DataProvider lcProvider;
    public final ContextHolder activityProvider;
    /**
     * Supplies the PromoNewsBridge, not a settings object; the promo settings come from
     * ActivityProviders.
     */
    public final DataProvider settingsProvider;
    public final DataProvider adsProvider;
    /**
     * Supplies the LoadingDialog handed to the controller.
     */
    public final ServiceProvider inventoryProvider;


    public PromoSessionFactory(DataProvider provider, ContextHolder activityProvider, DataProvider settingsProvider, DataProvider adsService, ServiceProvider inventoryProvider) {
        this.lcProvider = provider;
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.adsProvider = adsService;
        this.inventoryProvider = inventoryProvider;
    }

    @Override
    public Object get() {
        EngineListener manager = (EngineListener) lcProvider.get();
        FragmentActivity activity = (FragmentActivity) (activityProvider).value;
        PromoNewsBridge promoNewsBridge = (PromoNewsBridge) settingsProvider.get();
        AdManager appService = (AdManager) adsProvider.get();

        PromoSettings config = (PromoSettings) ActivityProviders.promoSettingsProvider.get();

        LoadingDialog dialog = (LoadingDialog) inventoryProvider.get();

        Network2 networkConfig = (Network2) ActivityProviders.network2Provider.get();
        AdConfig2 adConfig = (AdConfig2) ActivityProviders.configProvider.get();
        CoroutineScope scope = (CoroutineScope) ActivityProviders.scopeProvider.get();

        return new PromoNewsController(manager, activity, promoNewsBridge, appService, config, dialog, networkConfig, adConfig, scope);
    }

}
