/*
 * Runnable that performs one startup preload job chosen by taskId. Some jobs only hand off work.
 * Task 1 starts a new thread that runs task 2, and task 5 runs task 6 on a single-thread pool, so
 * that work stays off the calling thread. The other ids do their work on whatever thread calls
 * run.
 */
package app.splash;

import android.content.ComponentName;
import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstaller;

import app.analytics.Analytics;
import environment.EnvironmentProvider;
import app.locale.LocaleStorage;
import app.performance.LoadingConfig;
import app.performance.PerformanceTracker;

import com.ixtenix.felis.core.info.AppGameEngine;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.pubnative.lite.sdk.utils.SoundUtils;
import net.pubnative.lite.sdk.vpaid.utils.FileUtils;

import player.PlayerRunnable;

import startup.FelisCore;

public final class SplashPreloadTask implements Runnable {
    public final int taskId;
    public final Context context;

    public SplashPreloadTask(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // A boolean resource gates the player warm-up; when it is false, this case does
                // nothing.
                if (context.getResources().getBoolean(2131034121)) {
                    // Get current game engine
                    final AppGameEngine engine = (AppGameEngine) ((EnvironmentProvider) Analytics.getEnvironmentProvider()).getAppGameEngine().getValue();

                    // Only these two engines get a warm-up thread. Any other engine value,
                    // including null, skips it.
                    if (engine == AppGameEngine.UNITY || engine == AppGameEngine.STARLITE) {
                        new Thread(new PlayerRunnable(engine, 20)).start();
                    }
                }
                break;
            case 1:
                new Thread(new SplashPreloadTask(context, 2)).start();
                break;
            case 2:
                {
                    // Times the class-loader lookup from SplashLazyProvider task 0 under the label
                    // "PreloadPlayServices". That task catches its own errors.
                    final LoadingConfig loadingConfig = FelisCore.INSTANCE.getComponent().getPerformanceMonitor();
                    final SplashLazyProvider provider = new SplashLazyProvider(context, 0);
                    ((PerformanceTracker) loadingConfig).measureSync("PreloadPlayServices", provider);
                    break;
                }
            case 3:
                OMViewabilityPlugin.e(context);
                break;
            case 4:
                {
                    final int sdkInt = Build.VERSION.SDK_INT;
                    // The app-level LocaleManager exists only from API 33, so older devices skip
                    // this whole case.
                    if (sdkInt >= 33) {
                        final ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");

                        // 1 is COMPONENT_ENABLED_STATE_ENABLED. Once the holder service is enabled
                        // below, later runs skip this block.
                        if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                            // Stored locales are applied only when the platform holds none, so a
                            // choice already made through the system wins.
                            if (AppCompatDelegate.getApplicationLocales().isEmpty()) {
                                final String tag = LocaleStorage.readLocales(context);
                                final LocaleManager localeManager = context.getSystemService(LocaleManager.class);

                                if (localeManager != null) {
                                    localeManager.setApplicationLocales(LocaleList.forLanguageTags(tag));
                                }
                            }

                            // The flag 1 is DONT_KILL_APP, so enabling the component does not
                            // restart the process.
                            context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                        }
                    }
                    break;
                }
            case 5:
                // With no core threads and a zero keep-alive, the one worker exits once task 6
                // finishes, and the pool itself is not kept.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new SplashPreloadTask(context, 6));
                break;
            case 6:
                // Writes the app's profile for ART with a direct executor, no diagnostics and no
                // forced write.
                ProfileInstaller.writeProfile(context);
                break;
            case 7:
                SoundUtils.a(context);
                break;
            default:
                FileUtils.a(context);
        }
    }
}
