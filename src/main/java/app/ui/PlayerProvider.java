/*
 * Builds a new Task on every get from six values. These are a ScreenConfigContainer, the
 * JsonParser and D_2 from ServiceLocator, an Environment, a FragmentActivity and the I_2 value
 * from playerProvider.
 */
package app.ui;

import app.di.provider.FragmentViewModelProvider;
import app.di.provider.ManagerProvider;
import app.di.provider.ServiceLocator;
import app.network6.JsonParser;

import androidx.fragment.app.FragmentActivity;

import bs.D_2;
import bs.I_2;
import env.Environment;

public final class PlayerProvider implements Bn.c_2 {
    public final Bn.e_2 activityHolder;
    public final FragmentViewModelProvider playerProvider;
    public final ManagerProvider settingsProvider;
    public final Bn.d_2 configProvider;

    /**
     * Watch the argument order: the second argument is stored as activityHolder and is read as the
     * Environment, while the third is stored as configProvider and supplies the activity.
     */
    public PlayerProvider(ManagerProvider managerProvider, Bn.e_2 bootstrapTaskFactory, Bn.d_2 activityHolder, FragmentViewModelProvider playerProvider) {
        this.settingsProvider = managerProvider;
        this.activityHolder = bootstrapTaskFactory;
        this.configProvider = activityHolder;
        this.playerProvider = playerProvider;
    }

    @Override
    public Object get() {
        // Each value is cast to the type Task takes, so a provider that yields another type fails
        // here with ClassCastException.
        config.ScreenConfigContainer settings = (config.ScreenConfigContainer) settingsProvider.get();
        JsonParser jsonParser = (JsonParser) ServiceLocator.jsonParserProvider.get();
        Environment environment = (Environment) activityHolder.get();
        // The activity is read straight from the field a of configProvider, not through a get
        // call.
        FragmentActivity activity = (FragmentActivity) configProvider.a;
        I_2 playerTrackingHelper = (I_2) playerProvider.get();
        D_2 coroutineDispatcher = (D_2) ServiceLocator.dispatcherProvider.get();
        return new Task(settings, jsonParser, environment, activity, playerTrackingHelper, coroutineDispatcher);
    }
}
