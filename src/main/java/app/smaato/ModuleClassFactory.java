/*
 * Adapts one ClassFactory type to several dependency-injection providers. Each instance pairs a
 * target with an integer kind, and get switches on the kind to build or return the matching
 * object. The target must have the type its kind casts to; a mismatch throws ClassCastException
 * only when get runs, not at construction.
 */
package app.smaato;

import android.app.Application;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.appconfigcheck.ExpectedManifestEntries;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.util.AppMetaData;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;

// Shared class factory; the kind selects which instance is built.
public final class ModuleClassFactory implements ClassFactory {

    /**
     * Values 0 to 4 select the listed cases. Any other value, negative included, builds an
     * AppConfigChecker.
     */
    public final int kind;

    public final Object target;

    /**
     * The target comes first and the kind second.
     */
    public ModuleClassFactory(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Kinds 0 to 3 pass the held module interface and the DI constructor to a static
                // helper on that interface and return its result.
                return InterstitialModuleInterface.a((InterstitialModuleInterface) obj, diConstructor);
            case 1:
                return NativeModuleInterface.f((NativeModuleInterface) obj, diConstructor);
            case 2:
                return RewardedAdsModuleInterface.e((RewardedAdsModuleInterface) obj, diConstructor);
            case 3:
                return BannerModuleInterface.c((BannerModuleInterface) obj, diConstructor);
            case 4:
                // Returns the held Application itself, so every call to get on this factory yields
                // the same instance.
                return (Application) obj;
            default:
                // The logger and AppMetaData are resolved from the container, and the expected
                // manifest entries come from the target.
                return new AppConfigChecker(DiLogLayer.getLoggerFrom(diConstructor), (ExpectedManifestEntries) obj, (AppMetaData) diConstructor.get(AppMetaData.class));
        }
    }
}
