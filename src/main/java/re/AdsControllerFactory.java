/*
 * Builds a new InventoryBindingImpl on every get call from fourteen dependencies. The activity and
 * the context come straight from the holders' instance fields. The rest are fetched either from
 * the injected providers or from the static providers on ServiceLocator, then cast to the expected
 * type. A provider that yields another type therefore fails with a ClassCastException only when
 * the controller is built. The arguments must be passed in the exact order of the
 * InventoryBindingImpl constructor's parameters.
 */
package re;

import Bn.ActivityHolder;
import Bn.ConfigProvider;
import Bn.Provider2;
import Ee.AdAdapter;
import Jf.Analytics;
import Ug.FoldScreenProvider;
import Ug.ServiceLocator;
import Wf.AnalyticsHolder;
import android.content.Context;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;
import app.foldable.FoldScreenController;
import ge.AppStateMetadataTracker;
import app.billing.BillingService;
import te.Environment;
import app.network6.JsonParser;
import app.tracing.EventDispatcher;

public final class AdsControllerFactory implements Provider2 {

    public final ActivityHolder activityProvider;
    public final ConfigProvider adapterProvider;
    public final ConfigProvider layoutProvider;
    public final ConfigProvider analyticsProvider;
    public final ConfigProvider inventoryProvider;
    public final ConfigProvider loadingScreenProvider;
    public final FoldScreenProvider adsProvider;
    public final ConfigProvider bridgeProvider;
    public final ActivityHolder contextProvider;

    /**
     * Parameter order differs from the field order: the bridge provider comes fourth and the
     * context holder sixth, so callers must follow this signature rather than the field list.
     */
    public AdsControllerFactory(ActivityHolder activityHolder, ConfigProvider adapterProvider, ConfigProvider layoutProvider,
                                ConfigProvider bridgeProvider, ConfigProvider analyticsProvider, ActivityHolder contextProvider,
                                ConfigProvider inventoryProvider, ConfigProvider loadingScreenProvider, FoldScreenProvider adsProvider) {
        this.activityProvider = activityHolder;
        this.adapterProvider = adapterProvider;
        this.layoutProvider = layoutProvider;
        this.bridgeProvider = bridgeProvider;
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.inventoryProvider = inventoryProvider;
        this.loadingScreenProvider = loadingScreenProvider;
        this.adsProvider = adsProvider;
    }

    @Override // Bn.Provider2
    public Object get() {
        FragmentActivity activity = (FragmentActivity) activityProvider.instance;
        AdAdapter ads = (AdAdapter) adapterProvider.get();
        RelativeLayout bannerContainer = (RelativeLayout) layoutProvider.get();
        // The analytics holder, billing service, analytics, event dispatcher and JSON parser all
        // come from ServiceLocator's shared providers, not from constructor arguments.
        AnalyticsHolder analyticsHolder = (AnalyticsHolder) ServiceLocator.analyticsHolderProvider.get();
        Environment messenger = (Environment) bridgeProvider.get();
        BillingService billingService = (BillingService) ServiceLocator.billingServiceProvider.get();
        Analytics analytics = (Analytics) ServiceLocator.analyticsProvider.get();
        EventDispatcher eventDispatcher = (EventDispatcher) ServiceLocator.eventDispatcherProvider.get();
        // Despite its field name, analyticsProvider supplies the app-state metadata tracker; the
        // Analytics object itself is taken from ServiceLocator.
        AppStateMetadataTracker appStateMetadataTracker = (AppStateMetadataTracker) analyticsProvider.get();
        Context context = (Context) contextProvider.instance;
        InventoryBinding.PromoNewsBinding promoNewsBinding = (InventoryBinding.PromoNewsBinding) inventoryProvider.get();
        JsonParser jsonParser = (JsonParser) ServiceLocator.jsonParserProvider.get();
        LoadingScreenBinding loadingScreenBinding = (LoadingScreenBinding) loadingScreenProvider.get();
        // The field named adsProvider is the source of the fold-screen controller.
        FoldScreenController foldController = (FoldScreenController) adsProvider.get();
        return new InventoryBindingImpl(activity, ads, bannerContainer, analyticsHolder, messenger, billingService, analytics, eventDispatcher, appStateMetadataTracker, context, promoNewsBinding, jsonParser, loadingScreenBinding, foldController);
    }
}
